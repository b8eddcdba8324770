// Stand-in for Minecraft's NarrationElementOutput: only what the triage mod calls.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Receives what a widget says about itself to the narrator. */
public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}

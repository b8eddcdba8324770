// Stand-in for Minecraft's NarratedElementType: only what the stand-in widgets narrate.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE
}

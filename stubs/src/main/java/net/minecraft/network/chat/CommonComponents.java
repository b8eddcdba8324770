// Stand-in for Minecraft's CommonComponents: only what the triage mod calls.
package net.minecraft.network.chat;

public final class CommonComponents {

    public static final Component GUI_DONE = Component.translatable("gui.done");

    private CommonComponents() {}
}

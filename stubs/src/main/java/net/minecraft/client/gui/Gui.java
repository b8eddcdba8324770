// Stand-in for Minecraft's Gui: only what the triage mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** The in-game HUD: the chat, the action-bar message and the ordered HUD layers. */
public class Gui {

    private final ChatComponent chat = new ChatComponent();
    private final GuiLayerManager layers = new GuiLayerManager();
    private final List<Component> overlayMessages = new ArrayList<>();

    public Gui() {
        // The vanilla layers the mod places itself against; the stand-in draws nothing for them.
        layers.add(VanillaGuiLayers.HOTBAR, (graphics, delta) -> { });
        layers.add(VanillaGuiLayers.PLAYER_HEALTH, (graphics, delta) -> { });
    }

    public ChatComponent getChat() {
        return chat;
    }

    public GuiLayerManager getLayers() {
        return layers;
    }

    public void setOverlayMessage(Component message, boolean animateColour) {
        overlayMessages.add(message);
    }

    /** Every action-bar message shown, oldest first. */
    public List<Component> getOverlayMessages() {
        return overlayMessages;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        layers.render(graphics, deltaTracker);
    }
}

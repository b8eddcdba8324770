/*
 * Builds a centred 220 by 108 panel holding a cycle button over the ClientConfig.HudPosition
 * values, an on/off toggle for showVanillaHearts and a Done button. Each widget's callback passes
 * its new value to the matching ClientConfig setter as soon as it changes, so closing applies
 * nothing extra and only returns to the parent screen, while isPauseScreen returning false keeps
 * the game running underneath.
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.ClientConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Options screen for the HUD: where the panel sits and whether the vanilla hearts stay visible.
 */
final class HudOptionsScreen extends Screen {

    private final Screen parent;

    HudOptionsScreen(Screen parent) {
        super(Component.translatable("triage.hud.options"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int panelW = 220;
        int panelH = 108;
        // With a 320 by 240 window this gives left 50 and top 66, and every widget below is placed
        // relative to these two values.
        int left = (width - panelW) / 2;
        int top = (height - panelH) / 2;

        addRenderableWidget(CycleButton.builder(ClientConfig.HudPosition::title)
                .withValues(ClientConfig.HudPosition.values())
                .withInitialValue(ClientConfig.hudPosition)
                .create(left + 10, top + 27, panelW - 20, 20,
                        Component.translatable("triage.hud.position"),
                        (button, value) -> ClientConfig.setHudPosition(value)));

        addRenderableWidget(CycleButton.onOffBuilder(ClientConfig.showVanillaHearts)
                .create(left + 10, top + 52, panelW - 20, 20,
                        Component.translatable("triage.hud.vanilla_hearts"),
                        (button, value) -> ClientConfig.setShowVanillaHearts(value)));

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(left + 60, top + 80, 100, 20)
                .build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Paper.sync();
        super.render(g, mouseX, mouseY, partialTick);
        // Recomputes the panel top from the same 108 height used in init, so the two must change
        // together or the title drifts off the panel.
        int top = (height - 108) / 2;
        g.drawCenteredString(font, title, width / 2, top + 7, -1);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }
}

/*
 * Supplies a 20×20 button that replaces the current screen with a fresh body screen when pressed.
 * It draws itself from filled rectangles and shows its translated label as a tooltip while
 * hovered.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.client.screen.BodyScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** The inventory's way in to the body screen. */
public final class BodyButton extends AbstractButton {
    private static final int SIZE = 20;

    public BodyButton(int x, int y) {
        super(x, y, SIZE, SIZE, Component.translatable("triage.screen.body"));
    }

    @Override
    public void onPress() {
        Minecraft.getInstance().setScreen(new BodyScreen());
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();

        // The whole square is filled with the edge colour first, then the plate is drawn one pixel
        // in from every side, so only a one-pixel border of edge colour remains.
        g.fill(x, y, x + SIZE, y + SIZE, COLOR_EDGE);
        g.fill(
                x + 1,
                y + 1,
                x + SIZE - 1,
                y + SIZE - 1,
                isHovered() ? COLOR_PLATE_HOVER : COLOR_PLATE);
        // Adds a faint translucent white line along the plate's top row as a highlight.
        g.fill(x + 1, y + 1, x + SIZE - 1, y + 2, COLOR_LIGHT);

        // The two bars are each 4 pixels thick and 12 long, centred on pixel 10 of the 20-pixel
        // square, and together form a cross.
        g.fill(x + 8, y + 4, x + 12, y + 16, COLOR_CROSS);
        g.fill(x + 4, y + 8, x + 16, y + 12, COLOR_CROSS);

        if (isHovered()) {
            g.renderTooltip(Minecraft.getInstance().font, getMessage(), mouseX, mouseY);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    private static final int COLOR_PLATE = 0xFF2A2438;
    private static final int COLOR_PLATE_HOVER = 0xFF3D3552;
    private static final int COLOR_EDGE = 0xFF07050C;
    private static final int COLOR_LIGHT = 0x30FFFFFF;
    private static final int COLOR_CROSS = 0xFFC42A2A;
}

// Stand-in for Minecraft's GuiGraphics: only what the triage mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the GUI. Shapes are not kept; the text drawn is recorded in order, with where it was
 * drawn, so a host can print what a screen shows.
 */
public class GuiGraphics {

    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private final List<Text> drawn = new ArrayList<>();

    /** A piece of text and the point it was drawn at, after the pose's translation. */
    public record Text(String text, int x, int y) {
    }

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public PoseStack pose() {
        return pose;
    }

    /** The text drawn so far, one entry per call. */
    public List<Text> drawn() {
        return drawn;
    }

    private void record(String text, int x, int y) {
        float[] at = pose.translation();
        drawn.add(new Text(text, Math.round(x + at[0]), Math.round(y + at[1])));
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colourFrom, int colourTo) {
    }

    public void renderOutline(int x, int y, int width, int height, int colour) {
    }

    public int drawString(Font font, String text, int x, int y, int colour, boolean shadow) {
        if (text == null) {
            return x;
        }
        record(text, x, y);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return drawString(font, text.getString(), x, y, colour, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        return text == null ? x : drawString(font, text.text(), x, y, colour, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int colour) {
        drawString(font, text, x - font.width(text) / 2, y, colour, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int colour) {
        drawCenteredString(font, text.getString(), x, y, colour);
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        record(text.getString(), mouseX + 12, mouseY - 12);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) {
            record(lines.get(i).getString(), mouseX + 12, mouseY - 12 + i * 10);
        }
    }
}

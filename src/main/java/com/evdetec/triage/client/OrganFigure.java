/*
 * Renders organ cells over the body grid and hit-tests mouse positions against those same cells.
 * Each organ has a fixed grid offset and a text mask. draw() first outlines the skeleton, then
 * fills the organs in array order, colouring each from its damage value in its body part. at()
 * walks the masks in reverse, so its answer matches what is painted on top. Callers must pass the
 * same origin and scale to both for hovering to line up with the picture.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Organ;
import com.evdetec.triage.body.PartState;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the organs inside the body figure and finds the organ under the mouse. Bruised organs are
 * tinted, torn ones pulse. Coordinates are cells of the body grid.
 */
public final class OrganFigure {

    /**
     * x and y are the mask's top-left cell in grid units. Mask rows may differ in length, and any
     * character other than '#', such as '.', is left blank and cannot be clicked.
     */
    private record Shape(Organ organ, int x, int y, String[] mask) {
    }

    // Position in grid cells and a mask per organ; only '#' cells are drawn.
    private static final Shape[] SHAPES = {
            new Shape(Organ.BRAIN, 12, 3, new String[]{
                    " ###### ",
                    "########",
                    "########",
                    "########",
                    " ##..## "}),
            new Shape(Organ.LEFT_LUNG, 8, 12, new String[]{
                    " ####",
                    "#####",
                    "#####",
                    "#### ",
                    "#### ",
                    "#####",
                    "#####",
                    " ####",
                    "  ## "}),
            new Shape(Organ.RIGHT_LUNG, 19, 12, new String[]{
                    "#### ",
                    "#####",
                    "#####",
                    " ####",
                    " ####",
                    "#####",
                    "#####",
                    "#### ",
                    " ##  "}),
            new Shape(Organ.HEART, 12, 15, new String[]{
                    "##  ##",
                    "######",
                    "######",
                    " #####",
                    " #### ",
                    "  ##  "}),
            new Shape(Organ.LIVER, 15, 24, new String[]{
                    "########",
                    " #######",
                    "   #####"}),
            new Shape(Organ.SPLEEN, 10, 24, new String[]{
                    "####",
                    "####"}),
            new Shape(Organ.KIDNEY, 9, 27, new String[]{
                    "##          ##",
                    "##          ##"}),
            new Shape(Organ.GUT, 11, 28, new String[]{
                    " ######## ",
                    "##########",
                    "##########",
                    " ######## "})
    };

    /**
     * Colours are ARGB ints with alpha in the top byte; the shade and cage colours are translucent
     * black, so they darken whatever lies beneath them.
     */
    private static final int COLOR_INTACT = 0xFF4E7F6B;
    private static final int COLOR_BRUISED = 0xFFC08F28;
    private static final int COLOR_TORN = 0xFFB0301F;
    private static final int COLOR_SHADE = 0x50000000;
    private static final int COLOR_CAGE = 0x33000000;
    private static final int COLOR_HIGHLIGHT = 0xFF7FE7FF;

    private OrganFigure() {
    }

    /** {@code originX/Y} are the body grid's top-left corner; {@code scale} is screen pixels per cell. */
    public static void draw(GuiGraphics graphics, BodyHealth body, int originX, int originY, int scale,
                            int tick, @Nullable Organ hovered) {
        cage(graphics, originX, originY, scale);
        for (Shape shape : SHAPES) {
            PartState state = body.part(shape.organ().part());
            int state0 = state.organ(shape.organ());
            // A damage value of 2 or more counts as torn, exactly 1 counts as bruised, and
            // anything else counts as intact.
            int color = state0 >= 2 ? COLOR_TORN : (state0 == 1 ? COLOR_BRUISED : COLOR_INTACT);
            // With alpha 170 + 85·sin(tick·0.25), the alpha swings between 85 and 255, giving one
            // full pulse roughly every 2π/0.25 ≈ 25 ticks.
            if (state0 >= 2) {
                // Torn organs pulse.
                color = BodyFigure.withAlpha(color, 170 + (int) (85 * Mth.sin(tick * 0.25F)));
            }
            // A highlight of 0 turns outlining off, so only the hovered organ is outlined in the
            // highlight colour.
            paint(graphics, shape, originX, originY, scale, color, hovered == shape.organ() ? COLOR_HIGHLIGHT : 0);
        }
    }

    /** Which organ (if any) a screen position rests on. Painter's order: later shapes win overlaps. */
    @Nullable
    public static Organ at(int originX, int originY, int scale, double mouseX, double mouseY) {
        for (int i = SHAPES.length - 1; i >= 0; i--) {
            Shape shape = SHAPES[i];
            for (int row = 0; row < shape.mask().length; row++) {
                String line = shape.mask()[row];
                for (int col = 0; col < line.length(); col++) {
                    if (line.charAt(col) != '#') {
                        continue;
                    }
                    // Example: the heart sits at (12, 15). Its cell at row 1, col 2, with origin
                    // (100, 50) and scale 4, starts at x 156 and y 114, and the next test accepts
                    // 156 ≤ mouseX < 160.
                    int x = originX + (shape.x() + col) * scale;
                    int y = originY + (shape.y() + row) * scale;
                    if (mouseX >= x && mouseX < x + scale && mouseY >= y && mouseY < y + scale) {
                        return shape.organ();
                    }
                }
            }
        }
        return null;
    }

    /** Faint outlines of skull, rib cage and pelvis behind the organs. */
    private static void cage(GuiGraphics graphics, int originX, int originY, int scale) {
        // The skull outline spans cells 11..20 by 2..8, framing the brain mask at 12..19 by 3..7.
        graphics.renderOutline(originX + 11 * scale, originY + 2 * scale, 10 * scale, 7 * scale, COLOR_CAGE);
        graphics.renderOutline(originX + 7 * scale, originY + 11 * scale, 18 * scale, 14 * scale, COLOR_CAGE);
        // Draws four two-cell rib stubs on each side, at rows 13, 16, 19 and 22, in columns 7-8
        // and 23-24.
        for (int i = 0; i < 4; i++) {
            int y = originY + (13 + i * 3) * scale;
            graphics.fill(originX + 7 * scale, y, originX + 9 * scale, y + scale, COLOR_CAGE);
            graphics.fill(originX + 23 * scale, y, originX + 25 * scale, y + scale, COLOR_CAGE);
        }
        // Draws the pelvis top bar across columns 8..23 at row 25. Its height is half a cell but
        // at least one pixel, so it stays visible at scale 1.
        graphics.fill(originX + 8 * scale, originY + 25 * scale, originX + 24 * scale,
                originY + 25 * scale + Math.max(1, scale / 2), COLOR_CAGE);
        graphics.renderOutline(originX + 9 * scale, originY + 25 * scale, 14 * scale, 9 * scale, COLOR_CAGE);
    }

    /**
     * Fills each '#' cell, shades its lower half where no cell lies below, and outlines the edge
     * cells when a highlight colour is given.
     */
    private static void paint(GuiGraphics graphics, Shape shape, int originX, int originY, int scale,
                              int fill, int highlight) {
        String[] mask = shape.mask();
        for (int row = 0; row < mask.length; row++) {
            String line = mask[row];
            for (int col = 0; col < line.length(); col++) {
                if (line.charAt(col) != '#') {
                    continue;
                }
                int x = originX + (shape.x() + col) * scale;
                int y = originY + (shape.y() + row) * scale;
                graphics.fill(x, y, x + scale, y + scale, fill);
                // Whether the cell below belongs to the same organ.
                boolean below = row + 1 < mask.length && col < mask[row + 1].length()
                        && mask[row + 1].charAt(col) == '#';
                // Shades only the bottom cell of each column: the lower half of the cell, for
                // example 2 pixels at scale 4, or the whole cell at scale 1.
                if (!below) {
                    graphics.fill(x, y + scale - Math.max(1, scale / 2), x + scale, y + scale, COLOR_SHADE);
                }
                // A cell counts as an edge when any neighbour is missing. The col == 0 and row ==
                // 0 tests come first, so short-circuiting never reads index -1, and the length
                // checks stop reads past the end of a shorter row.
                if (highlight != 0 && (col == 0
                        || col + 1 >= line.length()
                        || line.charAt(col - 1) != '#'
                        || line.charAt(col + 1) != '#'
                        || row == 0
                        || col >= mask[row - 1].length()
                        || mask[row - 1].charAt(col) != '#'
                        || !below)) {
                    // Each edge cell gets its own one-cell outline, so the highlight traces the
                    // organ's shape cell by cell rather than its bounding box.
                    graphics.renderOutline(x, y, scale, scale, highlight);
                }
            }
        }
    }
}

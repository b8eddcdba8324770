/*
 * Fills slanted shapes one pixel row at a time with GuiGraphics.fill. bar turns a start point,
 * unit direction, length and half-thickness into four corners and passes them to polygon. For each
 * row, polygon fills one span from the leftmost to the rightmost edge crossing.
 */
package com.evdetec.triage.client.screen;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Filled shapes beyond axis-aligned rectangles, drawn as one-pixel scanlines.
 */
final class Shapes {

    private Shapes() {
    }

    /** A straight band of the given half-thickness from a point along a unit direction. */
    static void bar(GuiGraphics graphics, float x, float y, float ux, float uy, float length, float thickness, int color) {
        // The side vector is the direction turned a quarter turn, so direction (1, 0) gives (0, 1)
        // and the thickness spreads vertically.
        float vx = -uy;
        float vy = ux;
        float endX = x + ux * length;
        float endY = y + uy * length;
        polygon(graphics,
                new float[] {x + vx * thickness, x - vx * thickness, endX - vx * thickness, endX + vx * thickness},
                new float[] {y + vy * thickness, y - vy * thickness, endY - vy * thickness, endY + vy * thickness},
                color);
    }

    /** Filled polygon by scanline — rectangles cannot do an angle. */
    static void polygon(GuiGraphics graphics, float[] xs, float[] ys, int color) {
        int n = xs.length;
        float lowY = ys[0];
        float highY = ys[0];
        for (int i = 1; i < n; i++) {
            lowY = Math.min(lowY, ys[i]);
            highY = Math.max(highY, ys[i]);
        }
        int from = Math.round(lowY);
        int to = Math.round(highY);
        for (int y = from; y <= to; y++) {
            // Each row is tested at its pixel centre.
            float scan = y + 0.5f;
            float left = Float.MAX_VALUE;
            float right = -Float.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                float ax = xs[i];
                float ay = ys[i];
                float bx = xs[(i + 1) % n];
                float by = ys[(i + 1) % n];
                // The half-open test counts a shared vertex once and skips horizontal edges, so by
                // - ay is never zero.
                if ((ay <= scan && by > scan) || (by <= scan && ay > scan)) {
                    float crossing = ax + (bx - ax) * (scan - ay) / (by - ay);
                    left = Math.min(left, crossing);
                    right = Math.max(right, crossing);
                }
            }
            // A row with no crossings keeps left above right and draws nothing.
            if (left > right) {
                continue;
            }
            int x0 = Math.round(left);
            // Keeps each drawn row at least one pixel wide: left 4.2 and right 4.4 both round to
            // 4, so x1 becomes 5.
            int x1 = Math.max(x0 + 1, Math.round(right));
            graphics.fill(x0, y, x1, y + 1, color);
        }
    }

}

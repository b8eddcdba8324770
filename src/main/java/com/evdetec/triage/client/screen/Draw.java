package com.evdetec.triage.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/** Small painting helpers shared by the minigames. */
public final class Draw {

    private Draw() {
    }

    /** A solid disc, row by row - a filled circle the size of a dot. */
    public static void disc(GuiGraphics g, int cx, int cy, int radius, int argb) {
        for (int dy = -radius; dy <= radius; dy++) {
            // Half-width of this row from Pythagoras; the max(0, ...) keeps the root real. For
            // radius 2, row 0 spans cx-2..cx+2 and rows ±2 get half 0 and are skipped.
            int half = (int) Math.sqrt(Math.max(0, radius * radius - dy * dy));
            if (half > 0) {
                g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, argb);
            }
        }
    }

    /** A ring of evenly spaced dots. */
    public static void ring(GuiGraphics g, int cx, int cy, float radius, int count, int dot, int argb) {
        for (int i = 0; i < count; i++) {
            // The dots are spread evenly over one full turn. A count of 0 draws nothing and never
            // reaches the division.
            double a = i * Mth.TWO_PI / count;
            int x = cx + (int) Math.round(Math.cos(a) * radius);
            int y = cy + (int) Math.round(Math.sin(a) * radius);
            // dot is a half-size, so each mark is a square 2*dot pixels across, centred on the
            // ring.
            g.fill(x - dot, y - dot, x + dot, y + dot, argb);
        }
    }

    /** A single dot on a ring at the given angle, for marks that move around one. */
    public static void onRing(GuiGraphics g, int cx, int cy, float radius, float angle, int dot, int argb) {
        int x = cx + (int) Math.round(Math.cos(angle) * radius);
        int y = cy + (int) Math.round(Math.sin(angle) * radius);
        g.fill(x - dot, y - dot, x + dot, y + dot, argb);
    }

    /** A thick line between two points, stepped pixel by pixel. */
    public static void line(GuiGraphics g, int x1, int y1, int x2, int y2, int thickness, int argb) {
        // Offsets each square so it centres on the path: thickness 3 gives half 1 and covers
        // x-1..x+1.
        int half = thickness / 2;
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // One square per pixel along the longer axis, so the squares touch without gaps. (0,0) to
        // (10,3) stamps 11 squares.
        int steps = Math.max(dx, dy);
        // Both ends are the same point; this also avoids dividing by zero in t.
        if (steps == 0) {
            g.fill(x1 - half, y1 - half, x1 - half + thickness, y1 - half + thickness, argb);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            int x = Math.round(Mth.lerp(t, x1, x2)) - half;
            int y = Math.round(Mth.lerp(t, y1, y2)) - half;
            g.fill(x, y, x + thickness, y + thickness, argb);
        }
    }

    /** The same colour with its alpha scaled - for fading marks out. */
    public static int alpha(int argb, float a) {
        // Alpha is clamped to 0-1 so the result stays within 0-255 and never spills into the
        // colour bits. 0xFF at 0.25 gives 63.
        int alpha = (int) (((argb >>> 24) & 0xFF) * Mth.clamp(a, 0f, 1f));
        return (argb & 0x00FFFFFF) | (alpha << 24);
    }

    /** The same colour brighter or darker, each channel clamped to 0-255. */
    public static int shade(int argb, float factor) {
        int r = Mth.clamp(Math.round(((argb >> 16) & 0xFF) * factor), 0, 255);
        int gg = Mth.clamp(Math.round(((argb >> 8) & 0xFF) * factor), 0, 255);
        int b = Mth.clamp(Math.round((argb & 0xFF) * factor), 0, 255);
        // The original alpha is kept; only the colour channels change.
        return (argb & 0xFF000000) | (r << 16) | (gg << 8) | b;
    }

    /** A vertical gradient, painted row by row. */
    public static void vGradient(GuiGraphics g, int x, int y, int w, int h, int top, int bottom) {
        for (int i = 0; i < h; i++) {
            // t runs from 0 on the first row to exactly 1 on the last, so the bottom colour is
            // reached. h <= 1 avoids dividing by zero.
            float t = h <= 1 ? 0f : (float) i / (h - 1);
            int r = Math.round(Mth.lerp(t, (top >> 16) & 0xFF, (bottom >> 16) & 0xFF));
            int gg = Math.round(Mth.lerp(t, (top >> 8) & 0xFF, (bottom >> 8) & 0xFF));
            int b = Math.round(Mth.lerp(t, top & 0xFF, bottom & 0xFF));
            // Always opaque; the alpha of top and bottom is ignored.
            g.fill(x, y + i, x + w, y + i + 1, 0xFF000000 | (r << 16) | (gg << 8) | b);
        }
    }

    /**
     * A raised surface.
     *
     * <p>Drawn brightest at the top and darkest at the bottom, with a lit edge on
     * the top and left, a shaded edge on the bottom and right, and darkened
     * corner pixels.
     */
    public static void body(GuiGraphics g, int x, int y, int w, int h, int base) {
        vGradient(g, x, y, w, h, shade(base, 1.10f), shade(base, 0.76f));

        // Edge light and shade: top-left catches it, bottom-right drops into shadow.
        g.fill(x, y, x + w, y + 1, shade(base, 1.30f));
        g.fill(x, y, x + 1, y + h, shade(base, 1.16f));
        g.fill(x, y + h - 1, x + w, y + h, shade(base, 0.58f));
        g.fill(x + w - 1, y, x + w, y + h, shade(base, 0.66f));

        // Darken the corner pixels so it reads as a shell, not a slab.
        int hole = shade(base, 0.50f);
        // The corners are painted last so they overwrite the edge lines drawn above.
        g.fill(x, y, x + 1, y + 1, hole);
        g.fill(x + w - 1, y, x + w, y + 1, hole);
        g.fill(x, y + h - 1, x + 1, y + h, hole);
        g.fill(x + w - 1, y + h - 1, x + w, y + h, hole);
    }

    /** A framed panel - the dark work surface inside the body. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h, int fill, int frame, int hi, int lo) {
        g.fill(x, y, x + w, y + h, frame);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        // Bevelled in: light up top-left, dark bottom-right.
        g.fill(x + 1, y + 1, x + w - 1, y + 2, hi);
        g.fill(x + 1, y + 1, x + 2, y + h - 1, hi);
        g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, lo);
        g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, lo);
    }

    /** A recessed well. */
    public static void well(GuiGraphics g, int x, int y, int w, int h, int fill, int edge, int shadow) {
        g.fill(x, y, x + w, y + h, fill);
        g.fill(x, y, x + w, y + 1, shadow);
        g.fill(x, y, x + 1, y + h, shadow);
        g.fill(x, y + h - 1, x + w, y + h, edge);
        g.fill(x + w - 1, y, x + w, y + h, edge);
    }

    /** A fill bar in a recessed trench, with a faint highlight along the top of the fill. */
    public static void bar(GuiGraphics g, int x, int y, int w, int h,
            float fraction, int fill, int trench, int edge, int shadow) {
        well(g, x, y, w, h, trench, edge, shadow);
        // w - 2 leaves room for the well's one-pixel border. w = 50 at half gives 24 filled
        // pixels.
        int filled = Math.round((w - 2) * Mth.clamp(fraction, 0f, 1f));
        if (filled > 0) {
            g.fill(x + 1, y + 1, x + 1 + filled, y + h - 1, fill);
            g.fill(x + 1, y + 1, x + 1 + filled, y + 2, alpha(0xFFFFFFFF, 0.25f));
        }
    }
}

package com.evdetec.triage.client.screen;

import com.evdetec.triage.ClientConfig;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The clinical record as a surface: paper sheets, rules, forms drawn with ink.
 *
 * <p>Two faces, one vocabulary. The default is a light sheet with dark ink; the dark theme swaps in
 * a charcoal sheet with light ink. Screens read their colours from here, so switching the theme
 * rewrites the palette in one place.
 */
public final class Paper {
    private Paper() {}

    /**
     * Holds the face last applied, not the config value; it starts false to match the light
     * colours the fields are initialised with.
     */
    private static boolean dark;

    /** The page the record is kept on. */
    public static int SHEET = 0xFFE8DFC6;
    /** Edges and shade of the page. */
    public static int SHEET_SHADE = 0xFFD5C9A8;
    /** The darker page edge. */
    public static int SHEET_DEEP = 0xFFB9AA85;
    /** The page behind the page, showing at the corner. */
    public static int BEHIND = 0xFFCFC2A0;
    /** A filled field: a box, a bar's inside. */
    public static int FIELD = 0xFFF3ECD9;

    /** Ink: letters. */
    public static int INK = 0xFF2A2118;
    /** Subsidiary ink: captions and scale marks. */
    public static int INK_SOFT = 0xFF6E6250;
    /** Ruled lines drawn across the sheet. */
    public static int INK_FAINT = 0x40241F16;
    public static int RED = 0xFFA8281E;
    public static int RED_DEEP = 0xFF7A1712;
    public static int BLUE = 0xFF2C5878;
    public static int GREEN = 0xFF3D6B33;
    public static int AMBER = 0xFF9A6B15;

    /** Shadow under the sheet, flat. */
    public static int SHADOW = 0x50000000;

    public static boolean dark() {
        return dark;
    }

    /**
     * Re-read the theme if the config says it changed — cheap to call every frame. Only rewrites
     * the palette on an actual change, so steady rendering costs one comparison.
     */
    public static void sync() {
        // Compares against the applied face, so a config that starts dark is picked up on the
        // first call.
        if (dark != ClientConfig.dark) {
            theme(ClientConfig.dark);
        }
    }

    /** Lay the palette out as the requested face, and pass the choice on to the treatment icons. */
    public static void theme(boolean night) {
        // Set first so dark() and highlight() agree with the colours written below.
        dark = night;
        if (night) {
            SHEET = 0xFF25231D;
            SHEET_SHADE = 0xFF302D25;
            SHEET_DEEP = 0xFF141310;
            BEHIND = 0xFF1B1915;
            FIELD = 0xFF17160F;
            INK = 0xFFE8DFC6;
            INK_SOFT = 0xFF9A907A;
            INK_FAINT = 0x40E8DFC6;
            RED = 0xFFDE5A48;
            RED_DEEP = 0xFFB03A2C;
            BLUE = 0xFF7FB6DC;
            GREEN = 0xFF7FBF6A;
            AMBER = 0xFFD9A93E;
            SHADOW = 0x70000000;
        } else {
            // These repeat the field initialisers; change both together, or switching back will
            // not restore the starting palette.
            SHEET = 0xFFE8DFC6;
            SHEET_SHADE = 0xFFD5C9A8;
            SHEET_DEEP = 0xFFB9AA85;
            BEHIND = 0xFFCFC2A0;
            FIELD = 0xFFF3ECD9;
            INK = 0xFF2A2118;
            INK_SOFT = 0xFF6E6250;
            INK_FAINT = 0x40241F16;
            RED = 0xFFA8281E;
            RED_DEEP = 0xFF7A1712;
            BLUE = 0xFF2C5878;
            GREEN = 0xFF3D6B33;
            AMBER = 0xFF9A6B15;
            SHADOW = 0x50000000;
        }
        // The icons follow the same flag, so they only change face through this method.
        TreatmentIcons.theme(night);
    }

    /** The sheet lying on the desk: a page, its edge, a shadow under it. */
    public static void sheet(GuiGraphics g, int x, int y, int w, int h) {
        // Back to front: a shadow 4 px down and right, the page behind 3 px right and 2 px up,
        // then the sheet and its edges. Top and left edges are lighter, right and bottom deeper.
        g.fill(x + 4, y + 4, x + w + 4, y + h + 4, SHADOW);
        g.fill(x + 3, y - 2, x + w + 2, y + h - 1, BEHIND);
        g.fill(x, y, x + w, y + h, SHEET);
        g.fill(x, y, x + w, y + 1, SHEET_SHADE);
        g.fill(x, y + h - 1, x + w, y + h, SHEET_DEEP);
        g.fill(x, y, x + 1, y + h, SHEET_SHADE);
        g.fill(x + w - 1, y, x + w, y + h, SHEET_DEEP);
    }

    /** A faint ruled line. */
    public static void rule(GuiGraphics g, int x, int y, int w) {
        g.fill(x, y, x + w, y + 1, INK_FAINT);
    }

    /** A heavy rule, double-struck. */
    public static void heavyRule(GuiGraphics g, int x, int y, int w) {
        g.fill(x, y, x + w, y + 1, INK);
        g.fill(x, y + 2, x + w, y + 3, INK_FAINT);
    }

    /** A filled field with an ink frame. */
    public static void box(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, FIELD);
        outline(g, x, y, w, h, INK_SOFT);
    }

    /** A one-pixel ink frame, drawn from four fills. */
    public static void outline(GuiGraphics g, int x, int y, int w, int h) {
        outline(g, x, y, w, h, INK_SOFT);
    }

    /** A one-pixel frame in the given colour. */
    public static void outline(GuiGraphics g, int x, int y, int w, int h, int ink) {
        g.fill(x, y, x + w, y + 1, ink);
        g.fill(x, y + h - 1, x + w, y + h, ink);
        g.fill(x, y, x + 1, y + h, ink);
        g.fill(x + w - 1, y, x + w, y + h, ink);
    }

    /** A soft lift under a cell (hover, selection). */
    public static void highlight(GuiGraphics g, int x, int y, int w, int h) {
        // Translucent: it lightens on the dark face and darkens on the light one.
        g.fill(x, y, x + w, y + h, dark ? 0x22FFFFFF : 0x18000000);
    }

    /**
     * A measure drawn as a scale: a flat field, a fill from left to right, a frame, and three tick
     * marks along the top. The fill colour comes from the caller.
     */
    public static void gauge(GuiGraphics g, int x, int y, int w, int h, float fraction, int fill) {
        g.fill(x, y, x + w, y + h, FIELD);
        // The fill stays inside the one-pixel frame, so a full bar is w - 2 wide. Fractions
        // outside 0 to 1 give an empty or a full bar; w = 50 at 0.5 fills 24 px.
        int span = Math.round((w - 2) * Mth.clamp(fraction, 0, 1));
        if (span > 0) {
            g.fill(x + 1, y + 1, x + 1 + span, y + h - 1, fill);
        }
        outline(g, x, y, w, h, INK_SOFT);
        // Tick marks at the quarters, on the top edge.
        for (int i = 1; i < 4; i++) {
            // Integer division: w = 50 puts ticks at 12, 25 and 37.
            int tx = x + (w * i) / 4;
            g.fill(tx, y, tx + 1, y + 2, INK_SOFT);
        }
    }

    /** A caption with a faint rule under it; returns the y the next row can start at. */
    public static int caption(GuiGraphics g, Font f, Component text, int x, int y, int w) {
        g.drawString(f, text, x, y, INK_SOFT, false);
        rule(g, x, y + 10, w);
        // The rule sits 10 px under the text, and the next row starts 3 px below it.
        return y + 14;
    }

    /** A legible ink colour to draw over the given background: dark ink on light, light on dark. */
    public static int inkOn(int background) {
        int r = (background >> 16) & 0xFF, g = (background >> 8) & 0xFF, b = background & 0xFF;
        // Weighted 30/59/11 per cent, alpha ignored. 0xFFE8DFC6 gives (232*30 + 223*59 + 198*11) /
        // 100 = 222, so dark ink.
        int luminance = (r * 30 + g * 59 + b * 11) / 100;
        // Fixed light-face INK and SHEET values, so the result does not follow the theme.
        return luminance > 120 ? 0xFF2A2118 : 0xFFE8DFC6;
    }
}

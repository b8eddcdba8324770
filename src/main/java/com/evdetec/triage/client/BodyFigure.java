package com.evdetec.triage.client;

import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.PartState;

import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * The wireframe body.
 *
 * <p>Geometry is in units of a scale factor; colours are ARGB
 * ({@code 0xFF......} is opaque).
 */
public final class BodyFigure {
    /**
     * In layout units, before scaling. The widest box ends at 26+5=31 and the lowest at 42+10=52.
     */
    public static final int WIDTH = 32;
    public static final int HEIGHT = 52;
    /** Boxes of {x, y, width, height} per part, indexed by the part's ordinal. */
    private static final int[][][] LAYOUT = {
        // head
        {{12, 0, 8, 2}, {11, 2, 10, 7}},
        // neck, shoulders, then ribs narrowing to the waist
        {{14, 9, 4, 2}, {6, 11, 20, 5}, {8, 16, 16, 9}},
        // stomach
        {{9, 25, 14, 7}},
        // arms
        {{2, 12, 5, 10}, {1, 22, 5, 10}},
        {{25, 12, 5, 10}, {26, 22, 5, 10}},
        // legs, with a gap so they read as two
        {{9, 33, 6, 9}, {10, 42, 5, 10}},
        {{17, 33, 6, 9}, {17, 42, 5, 10}}
    };

    /** Wholly intact. */
    private static final int COLOR_WHOLE = 0xFF5F9E52;

    /** Half health. */
    private static final int COLOR_HALF = 0xFFC08F28;

    /** No health left. */
    private static final int COLOR_GONE = 0xFFA8402A;

    /** Blacked out. */
    private static final int COLOR_BLACKED = 0xFF3B0F0F;

    /** Necrotic. */
    private static final int COLOR_DEAD = 0xFF3A1C42;

    /** A prosthetic limb. */
    private static final int COLOR_WOOD = 0xFF6B4A28;

    /** Outline of a missing part, and the shade along each box's bottom edge. */
    private static final int COLOR_SHADE = 0x40000000;

    private static final int COLOR_BLEED = 0xFFFF2020;

    /** An artery pumping out: brighter than the plain bleed, and pulsing. */
    private static final int COLOR_ARTERY = 0xFFFF7A5A;

    private static final int COLOR_FRACTURE = 0xFFFFE070;

    private static final int COLOR_CRACK = 0xFFB9A052;

    private static final int COLOR_TOURNIQUET = 0xFF7FE7FF;

    private static final int COLOR_INFECTION = 0xFF6FCF4A;
    private static final int COLOR_BURN = 0xFFFF8A33;
    private static final int COLOR_BURN_LIGHT = 0xFFFFC266;
    private static final int COLOR_BURN_DEEP = 0xFF8C4A3C;

    private static final int COLOR_HIGHLIGHT = 0xFF7FE7FF;

    /** Laid over parts that are not highlighted. */
    private static final int COLOR_DIM = 0x66000000;

    private BodyFigure() {}

    public static void draw(
            GuiGraphics g,
            BodyHealth health,
            int left,
            int top,
            int scale,
            int alpha,
            int tick,
            @Nullable Predicate<BodyPart> highlight) {
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = health.part(part);
            // The fill is faded by alpha, while the condition outline stays at full strength.
            int fill = withAlpha(fillColour(state), alpha);
            int edge = outlineFor(state, tick);

            /* With a highlight, matching parts are outlined and the rest dimmed. */
            boolean wanted = highlight == null || highlight.test(part);
            // LAYOUT needs one row per part in ordinal order; a missing row throws here.
            for (int[] r : LAYOUT[part.ordinal()]) {
                int x = left + r[0] * scale;
                int y = top + r[1] * scale;
                int w = r[2] * scale;
                int h = r[3] * scale;

                /* A part gone without a prosthetic is only an outline. */
                if (state.gone() && !state.prosthetic) {
                    // Doubled and then clamped by withAlpha. At alpha 255 the shade keeps its own
                    // 64; at alpha 100 it becomes 64×200/255 = 50.
                    g.renderOutline(x, y, w, h, withAlpha(COLOR_SHADE, alpha * 2));
                    continue;
                }

                /* Filled, with a shade along the bottom edge. */
                g.fill(x, y, x + w, y + h, fill);
                // The shade strip is one scale unit tall.
                g.fill(x, y + h - scale, x + w, y + h, withAlpha(COLOR_SHADE, alpha));
                if (edge != 0) {
                    g.renderOutline(x, y, w, h, edge);
                }
                if (highlight != null && !wanted) {
                    // The dim is drawn last so it also covers the fill, shade and outline.
                    g.fill(x, y, x + w, y + h, COLOR_DIM);
                }
            }

            if (highlight != null && wanted) {
                // The highlight alpha swings between 40 and 240, taking about 31 ticks per cycle
                // (2π/0.2).
                outlineWhole(g, part, left, top, scale, withAlpha(COLOR_HIGHLIGHT, 140 + (int)
                        (100 * Mth.sin(tick * 0.2F))));
            }

            int mark = secondaryFor(state);
            if (mark != 0) {
                // The mark sits in the top-right corner of the part's first box and is 2×2 scale
                // units. For the head box {12,0,8,2}, it starts at x = left + 18×scale.
                int[] r = LAYOUT[part.ordinal()][0];
                int x = left + (r[0] + r[2]) * scale - 2 * scale;
                int y = top + r[1] * scale;
                g.fill(x, y, x + 2 * scale, y + 2 * scale, mark);
            }
        }
    }

    /** Outlines every box of a part, just outside its edges. */
    private static void outlineWhole(
            GuiGraphics g, BodyPart part, int left, int top, int scale, int colour) {
        for (int[] r : LAYOUT[part.ordinal()]) {
            g.renderOutline(
                    left + r[0] * scale - 1,
                    top + r[1] * scale - 1,
                    r[2] * scale + 2,
                    r[3] * scale + 2,
                    colour);
        }
    }

    @Nullable
    public static BodyPart at(int left, int top, int scale, double mx, double my) {
        // Right and bottom edges are exclusive, and the first matching part in ordinal order wins.
        // Parts that are gone are still hit. Returns null outside every box.
        for (BodyPart part : BodyPart.VALUES) {
            for (int[] r : LAYOUT[part.ordinal()]) {
                int x = left + r[0] * scale;
                int y = top + r[1] * scale;
                if (mx >= x
                        && mx < x + r[2] * scale
                        && my >= y
                        && my < y + r[3] * scale) {
                    return part;
                }
            }
        }
        return null;
    }

    /** The fill's colour — health's, or a limb's own material. */
    public static int fillColour(PartState state) {
        // Order decides: prosthetic beats necrotic, which beats blacked out, and only then does
        // health pick the colour.
        if (state.prosthetic) {
            return COLOR_WOOD;
        }
        if (state.necrotic()) {
            return COLOR_DEAD;
        }
        if (state.blacked()) {
            return COLOR_BLACKED;
        }
        float ratio = ClientBody.shownRatio(state);
        // A ratio of 0.75 lands halfway from HALF to WHOLE, and 0.25 lands halfway from GONE to
        // HALF.
        return ratio >= 0.5F
                ? lerp(COLOR_HALF, COLOR_WHOLE, (ratio - 0.5F) * 2)
                : lerp(COLOR_GONE, COLOR_HALF, ratio * 2);
    }

    private static int outlineFor(PartState state, int tick) {
        if (state.tourniquet) {
            return COLOR_TOURNIQUET;
        }
        if (state.arterial()) {
            // Arterial flashes between two colours every 2 ticks. Bleed 2 blinks on and off every
            // 5 ticks, with 0 meaning no outline. Bleed 1 stays steady at alpha 170.
            return tick / 2 % 2 == 0 ? COLOR_ARTERY : COLOR_BLEED;
        }
        if (state.bleed == PartState.BLEED_HEAVY) {
            return tick / 5 % 2 == 0 ? COLOR_BLEED : 0;
        }
        if (state.bleed == PartState.BLEED_LIGHT) {
            return withAlpha(COLOR_BLEED, 170);
        }
        if (state.infected()) {
            // Infection 2 or above is opaque, and lower infection is drawn at 0xB4.
            return withAlpha(COLOR_INFECTION, state.infection >= 2 ? 0xFF : 0xB4);
        }
        if (state.burned) {
            return burnColour(state);
        }
        if (state.fractured()) {
            return COLOR_FRACTURE;
        }
        if (state.cracked) {
            return COLOR_CRACK;
        }
        return 0;
    }

    /** The colour for the burn's degree. */
    private static int burnColour(PartState state) {
        // Degree 1 is light and degree 3 is deep. Any other degree takes the middle colour.
        return switch (state.burn) {
            case 1 -> COLOR_BURN_LIGHT;
            case 3 -> COLOR_BURN_DEEP;
            default -> COLOR_BURN;
        };
    }

    /** What else, when more than one thing can be said about a part. */
    private static int secondaryFor(PartState state) {
        /* The second condition in priority order; the outline already shows the first. */
        int[] all = {
            state.tourniquet ? COLOR_TOURNIQUET : 0,
            state.bleeding() ? COLOR_BLEED : 0,
            state.infected() ? COLOR_INFECTION : 0,
            state.burned ? burnColour(state) : 0,
            state.fractured() ? COLOR_FRACTURE : 0,
            state.cracked ? COLOR_CRACK : 0
        };
        // The first condition present is skipped and the second is returned. Fewer than two
        // conditions gives 0, which draw treats as no mark.
        boolean skipped = false;
        for (int colour : all) {
            if (colour == 0) {
                continue;
            }
            if (skipped) {
                return colour;
            }
            skipped = true;
        }
        return 0;
    }

    private static int lerp(int a, int b, float t) {
        // t is clamped, so an out-of-range ratio stays between the two colours. The inputs' alpha
        // is ignored and the result is always opaque.
        t = Mth.clamp(t, 0, 1);
        int r = Math.round(Mth.lerp(t, a >> 16 & 0xFF, b >> 16 & 0xFF));
        int g = Math.round(Mth.lerp(t, a >> 8 & 0xFF, b >> 8 & 0xFF));
        int bl = Math.round(Mth.lerp(t, a & 0xFF, b & 0xFF));
        return 0xFF000000 | r << 16 | g << 8 | bl;
    }

    public static int withAlpha(int argb, int alpha) {
        // The given alpha scales the colour's own alpha rather than replacing it, so 0x40 at 255
        // stays 64.
        alpha = Math.min(255, Math.max(0, alpha));
        // The unsigned shift makes an 0xFF top byte read as 255 rather than -1.
        int a = (argb >>> 24) * alpha / 255;
        return argb & 0x00FFFFFF | a << 24;
    }
}

/*
 * Runs a drag-driven wrapping minigame, either a bandage wound upward from a pad or a three-turn
 * strap used as a tourniquet, and draws it. Mouse input moves the roll through take(), which arms
 * a side at a pass line and calls lay() when the roll crosses the limb centre. lay() checks the
 * turn against the window from windowTop() and windowBottom() and records it in the turns array.
 * progress(), complete(), quality() and instruction() read that shared turn state, and tick()
 * counts down slip feedback and times how long the roll has been held since arming.
 */
package com.evdetec.triage.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Bandaging (a pad on the wound, then turns of cloth wound up the limb) or,
 * as a tourniquet, a strap of {@link #STRAP_TURNS} turns laid around one spot.
 *
 * <p>Swinging the roll out to a pass line arms that side; bringing it back
 * across the centre of the limb lays a turn at the roll's height. The turn
 * must land inside the highlighted window above the previous one. Bandage
 * turns laid too quickly after arming tear and lower the quality.
 */
public final class WrapMinigame implements Minigame {

    /**
     * Half-size of the drawn limb in pixels; it sets the limb's box and limits rollY to limbTop +
     * 4 through limbBottom - 4.
     */
    private static final int LIMB_HALF_WIDTH = 17;
    private static final int LIMB_HALF_HEIGHT = 52;

    /**
     * Drawn height of one turn of cloth and of the aiming outline around the roll.
     */
    private static final float BAND = 9f;
    /**
     * Horizontal distance from centreX that arms a side; at 34, the roll must be at least 34 px
     * left or right of centre.
     */
    private static final float PASS_LINE = 34f;

    /**
     * A bandage turn must sit 2.5 to 8 px above the previous one; smaller y is higher on screen.
     */
    private static final float MIN_STEP = 2.5f;
    private static final float MAX_STEP = 8f;

    /**
     * Straps keep all turns within 4 px of the first, so three turns land around one spot.
     */
    private static final float STRAP_DRIFT = 4f;
    private static final int STRAP_TURNS = 3;

    /**
     * A bandage turn laid fewer than 5 held ticks after arming counts as torn.
     */
    private static final int MIN_PASS_TICKS = 5;
    private static final float PAD_REACH = 15f;
    private static final int PAD_HALF = 9;

    /**
     * Colours are ARGB; the guide and window colours have partial alpha so the limb shows through.
     */
    private static final int COLOR_LIMB = 0xFFB07A5A;
    private static final int COLOR_LIMB_EDGE = 0xFF6E4632;
    private static final int COLOR_LIMB_BLUE = 0xFF6E5A8A;
    private static final int COLOR_WOUND = 0xFF8E1616;
    private static final int COLOR_BAND = 0xFFF2ECE0;
    private static final int COLOR_STRAP = 0xFF6B4A28;
    private static final int COLOR_PAD = 0xFFFBF7EE;
    private static final int COLOR_PAD_EDGE = 0xFFC9C0AF;
    private static final int COLOR_GUIDE = 0x50FFFFFF;
    private static final int COLOR_WINDOW = 0x44FFE070;
    private static final int COLOR_WINDOW_EDGE = 0x99FFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;

    /** What went wrong with the last turn, for instruction feedback. */
    private enum Slip { NONE, GAP, SAME, TORN, DRIFT, SHORT }

    /**
     * Chooses between the tourniquet and bandage rules everywhere; there is no pad step when true.
     */
    private final boolean strap;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int centreX;
    private final int centreY;
    private final int limbTop;
    private final int limbBottom;
    /**
     * Bandage anchor is 11 px below centre and the finish is 15 px above, so the bandage must
     * climb 26 px; the strap uses the same point for both.
     */
    private final float anchorY;
    private final float finishY;

    /** Turn centres in the order laid: turn {@code i} winds at {@code turns[i]}. */
    private final float[] turns = new float[24];
    /** Whether turn {@code i} was laid quickly and so frayed. */
    private final boolean[] rough = new boolean[24];
    /**
     * Number of recorded turns; only the first turnCount entries of turns and rough are
     * meaningful.
     */
    private int turnCount;

    /**
     * True while the left button holds the roll; tick() uses it to grow passTicks.
     */
    private boolean held;
    private boolean padPlaced;
    private float padX, padY;
    private boolean padHeld;
    private float rollX, rollY;
    /** Side of the limb the roll was last on, and the side armed by reaching its pass line. */
    private float lastSide, readySide;
    /**
     * Held ticks since the current side was armed or the last turn was laid.
     */
    private int passTicks;

    private Slip slip = Slip.NONE;
    private int slipFlash;
    /**
     * Count of torn turns; each lowers quality by 0.15.
     */
    private int torn;

    public WrapMinigame(int left, int top, int width, int height) {
        this(left, top, width, height, false);
    }

    /** Strap variant used as a tourniquet. */
    public static WrapMinigame forTourniquet(int left, int top, int width, int height) {
        return new WrapMinigame(left, top, width, height, true);
    }

    private WrapMinigame(int left, int top, int width, int height, boolean strap) {
        this.strap = strap;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.centreX = left + width / 2;
        this.centreY = top + height / 2;
        this.limbTop = centreY - LIMB_HALF_HEIGHT;
        this.limbBottom = centreY + LIMB_HALF_HEIGHT;
        this.anchorY = strap ? centreY - 22f : centreY + 11f;
        this.finishY = strap ? centreY - 22f : centreY - 15f;
        // The pad waits beside the limb; the roll starts just past the right
        // pass line with that side already armed.
        this.padX = centreX + 52;
        this.padY = centreY + 36;
        this.rollX = centreX + PASS_LINE + 6;
        this.rollY = anchorY;
        this.readySide = 1f;
        this.lastSide = 1f;
    }

    // ---- Input ------------------------------------------------------------

    @Override
    public void tick() {
        // The pre-decrement clears the slip in the same tick the flash reaches zero, so
        // instruction() falls back to the normal hint.
        if (slipFlash > 0 && --slipFlash == 0) slip = Slip.NONE;
        if (held) passTicks++;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        // While a pad is needed, any left click picks the pad up and jumps it to the cursor
        // instead of moving the roll.
        if (needsPad()) {
            padHeld = true;
            padX = (float) mouseX;
            padY = (float) mouseY;
            return true;
        }
        held = true;
        take(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // Once complete, drags stop moving the roll so the finished wrap stays still.
        if (button != 0 || complete()) return false;
        if (padHeld) {
            padX = (float) mouseX;
            padY = (float) mouseY;
            return true;
        }
        if (needsPad()) return false;
        held = true;
        take(mouseX, mouseY);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) return;
        if (padHeld) {
            padHeld = false;
            // The pad snaps only if it is within 15 px of the limb centre on both axes; dropping
            // it at dx 10, dy 20 sends it back beside the limb.
            if (Math.abs(padX - centreX) <= PAD_REACH && Math.abs(padY - centreY) <= PAD_REACH) {
                padPlaced = true;
                padX = centreX;
                padY = centreY;
                play(SoundEvents.WOOL_PLACE, 1.1f);
            } else {
                // Returns the pad to the same rest spot the constructor uses.
                padX = centreX + 52;
                padY = centreY + 36;
            }
            return;
        }
        // Releasing stops passTicks growing but keeps readySide, so a turn can be finished over
        // several drags.
        held = false;
    }

    private void take(double mouseX, double mouseY) {
        // Clamps the roll to the play area, PAD_HALF - 2 = 7 px inside each side.
        rollX = Mth.clamp((float) mouseX, left + PAD_HALF - 2, left + width - PAD_HALF + 2);
        rollY = Mth.clamp((float) mouseY, limbTop + 4, limbBottom - 4);

        float from = rollX - centreX;
        float side = Math.signum(from);
        // Reaching a pass line arms that side; crossing the centre of the limb
        // from the armed side lays a turn.
        if (Math.abs(from) >= PASS_LINE) {
            if (readySide != side) {
                readySide = side;
                passTicks = 0;
            }
        } else if (side != 0f && side != lastSide && lastSide == readySide) {
            lay(rollY);
            readySide = 0f;
            passTicks = 0;
        }
        // Sitting exactly on the centre keeps the previous side, so a pause at centre cannot count
        // as a crossing.
        if (side != 0f) lastSide = side;
    }

    // ---- Geometry ----------------------------------------------------------

    /** Highest point (smallest y) the next turn may centre on. */
    private float windowTop() {
        // First bandage turn must land 5 to 18 px below centre, around the wound; the first strap
        // turn must land 30 to 14 px above centre.
        if (turnCount == 0) return strap ? centreY - 30f : centreY + 5f;
        // A later bandage turn may be at most 8 px above the last; for example, with the last turn
        // at centreY + 10, the window spans centreY + 2 to centreY + 7.5.
        return strap ? turns[0] - STRAP_DRIFT : turns[turnCount - 1] - MAX_STEP;
    }

    private float windowBottom() {
        if (turnCount == 0) return strap ? centreY - 14f : centreY + 18f;
        return strap ? turns[0] + STRAP_DRIFT : turns[turnCount - 1] - MIN_STEP;
    }

    private void lay(float at) {
        // Bandage turns laid too soon after arming tear; straps never do.
        boolean snatched = !strap && passTicks < MIN_PASS_TICKS;
        // Larger y is lower on screen, so a turn below the window has not moved up past the
        // previous one.
        if (at > windowBottom()) {
            fail(strap ? Slip.DRIFT : Slip.SAME);
            return;
        }
        if (at < windowTop()) {
            fail(strap ? Slip.DRIFT : Slip.GAP);
            return;
        }
        // Turns beyond the 24-slot arrays are not recorded.
        if (turnCount < turns.length) {
            rough[turnCount] = snatched;
            turns[turnCount++] = at;
        }
        if (snatched) torn++;
        slip = snatched ? Slip.TORN : Slip.NONE;
        slipFlash = snatched ? 16 : 0;
        // Clean turns rise in pitch by 0.05 per recorded turn; play() clamps pitch to 0.5–2.0.
        play(snatched ? SoundEvents.WOOL_BREAK : SoundEvents.WOOL_HIT,
                snatched ? 0.7f : 0.85f + 0.05f * turnCount);
    }

    /**
     * A rejected turn records nothing but shows its reason for 16 ticks; the side stays disarmed,
     * so the roll must swing back out.
     */
    private void fail(Slip why) {
        slip = why;
        slipFlash = 16;
        play(SoundEvents.ITEM_FRAME_ROTATE_ITEM, 0.7f);
    }

    /** A bandage cannot be wound on a pad that is not there. */
    private boolean needsPad() {
        return !strap && !padPlaced;
    }

    // ---- Progress ------------------------------------------------------------

    @Override
    public float progress() {
        // Strap progress moves in thirds: one turn gives 0.33, three give 1.
        if (strap) return Mth.clamp(turnCount / (float) STRAP_TURNS, 0f, 1f);
        if (!padPlaced) return 0f;
        if (turnCount == 0) return 0.05f;
        // Bandage progress follows the height of the last turn. With the last turn at centreY - 2,
        // it has travelled 13 of 26 px, so progress is 0.05 + 0.95 × 0.5 = 0.525.
        float travelled = anchorY - turns[turnCount - 1];
        return Mth.clamp(0.05f + 0.95f * (travelled / (anchorY - finishY)), 0.05f, 1f);
    }

    @Override
    public boolean complete() {
        if (strap) return turnCount >= STRAP_TURNS;
        // A bandage is done once its last turn reaches finishY or higher, whatever the number of
        // turns.
        return padPlaced && turnCount > 0 && turns[turnCount - 1] <= finishY;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public float quality() {
        // Seven or more torn turns clamp quality to 0.
        return Mth.clamp(1f - torn * 0.15f, 0f, 1f);
    }

    @Override
    public Component instruction() {
        if (slipFlash > 0) {
            // A recent slip overrides the normal hint until its flash runs out; SHORT has no
            // message of its own.
            String key = switch (slip) {
                case TORN -> "triage.minigame.wrap_torn";
                case GAP -> "triage.minigame.wrap_gap";
                case DRIFT -> "triage.minigame.strap_drift";
                case SAME -> "triage.minigame.wrap_same";
                case NONE, SHORT -> "triage.minigame.wrap_turn";
            };
            return Component.translatable(key);
        }
        if (strap) {
            // The strap hint is given the number of turns still needed, never below zero.
            return Component.translatable("triage.minigame.strap_turn", Math.max(0, STRAP_TURNS - turnCount));
        }
        if (!padPlaced) return Component.translatable("triage.minigame.wrap_pad");
        if (turnCount == 0) return Component.translatable("triage.minigame.wrap_start");
        return Component.translatable("triage.minigame.wrap_turn");
    }

    // ---- Rendering -------------------------------------------------------------

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        // Drawn back to front, so cloth covers the limb and wound, and the pad and roll sit on
        // top.
        limb(graphics);
        wound(graphics);
        aim(graphics);
        cloth(graphics);
        pad(graphics);
        roll(graphics);
    }

    private void limb(GuiGraphics graphics) {
        graphics.fill(centreX - LIMB_HALF_WIDTH - 1, limbTop - 1,
                centreX + LIMB_HALF_WIDTH + 1, limbBottom + 1, COLOR_LIMB_EDGE);
        Draw.body(graphics, centreX - LIMB_HALF_WIDTH, limbTop,
                LIMB_HALF_WIDTH * 2, LIMB_HALF_HEIGHT * 2, COLOR_LIMB);

        // Below the strap, starting 5 px under the first turn, the limb is recoloured to show
        // cut-off circulation.
        if (strap && turnCount > 0) {
            int from = Math.round(turns[0]) + 5;
            Draw.body(graphics, centreX - LIMB_HALF_WIDTH, from,
                    LIMB_HALF_WIDTH * 2, limbBottom - from, COLOR_LIMB_BLUE);
        }

        // Pass lines, lit when that side is armed.
        if (complete() || needsPad()) return;
        for (int s = -1; s <= 1; s += 2) {
            int x = centreX + Math.round(PASS_LINE) * s;
            int colour = readySide == s ? COLOR_GOOD : COLOR_GUIDE;
            graphics.fill(x - 1, limbTop + 8, x + 1, limbBottom - 8, colour);
        }
    }

    private void wound(GuiGraphics graphics) {
        // The pad covers the wound, so the wound is drawn only before placement.
        if (padPlaced) return;
        // Rough oval of the wound with a brighter core.
        for (int row = -6; row <= 4; row++) {
            // Row widths form a diamond widest at row -1 (half 11), shrinking by 2 per row to 1 at
            // rows -6 and 4.
            int half = 11 - Math.abs(row + 1) * 2;
            if (half > 0) {
                graphics.fill(centreX - half, centreY + row, centreX + half, centreY + row + 1, COLOR_WOUND);
            }
        }
        graphics.fill(centreX - 6, centreY - 3, centreX + 6, centreY + 1, 0xFFC42A2A);
        graphics.fill(centreX - 4, centreY - 2, centreX + 4, centreY - 1, 0xFFE04A42);
        // The outline marks where the pad must be dropped.
        graphics.renderOutline(centreX - 13, centreY - 9, 26, 17, COLOR_WINDOW_EDGE);
    }

    private void aim(GuiGraphics graphics) {
        if (complete() || needsPad()) return;
        int from = Math.round(windowTop());
        int to = Math.round(windowBottom());
        int x0 = centreX - LIMB_HALF_WIDTH;
        int x1 = centreX + LIMB_HALF_WIDTH;
        graphics.fill(x0, from, x1, to + 1, COLOR_WINDOW);
        graphics.fill(x0, from, x1, from + 1, COLOR_WINDOW_EDGE);
        graphics.fill(x0, to, x1, to + 1, COLOR_WINDOW_EDGE);

        // The band outline turns green when the roll's current height would be accepted as a turn,
        // and red when it would be rejected.
        boolean good = rollY >= windowTop() && rollY <= windowBottom();
        int y = Math.round(rollY - BAND / 2f);
        graphics.renderOutline(x0 - 2, y, LIMB_HALF_WIDTH * 2 + 4, Math.round(BAND),
                good ? COLOR_GOOD : COLOR_BAD);

        // Marks the height the bandage must reach.
        if (!strap) mark(graphics, finishY, 24, COLOR_GUIDE);
    }

    private void mark(GuiGraphics graphics, float y, int outer, int colour) {
        int row = Math.round(y);
        // Draws two 4 px ticks just outside ±outer from centre, leaving the limb itself clear.
        graphics.fill(centreX - outer - 4, row, centreX - outer, row + 1, colour);
        graphics.fill(centreX + outer, row, centreX + outer + 4, row + 1, colour);
    }

    private void cloth(GuiGraphics graphics) {
        int base = strap ? COLOR_STRAP : COLOR_BAND;
        int thickness = Math.round(BAND);

        for (int i = 0; i < turnCount; i++) {
            int y = Math.round(turns[i] - BAND / 2f);
            // A little wander on the edges so the bandage reads as worn cloth.
            int edgeLeft = centreX - LIMB_HALF_WIDTH - 2 + (i % 2);
            int edgeRight = centreX + LIMB_HALF_WIDTH + 2 - (i % 2);
            // Torn turns are drawn darker than clean ones.
            int shade = rough[i] ? Draw.shade(base, 0.74f) : base;
            Draw.vGradient(graphics, edgeLeft, y, edgeRight - edgeLeft, thickness,
                    Draw.shade(shade, 1.08f), Draw.shade(shade, 0.82f));
            // Highlight along the top edge, shadow along the bottom.
            graphics.fill(edgeLeft, y, edgeRight, y + 1, Draw.shade(shade, 1.22f));
            graphics.fill(edgeLeft, y + thickness - 1, edgeRight, y + thickness, Draw.shade(shade, 0.62f));
        }
    }

    private void pad(GuiGraphics graphics) {
        if (strap || padPlaced) return;
        int x = Math.round(padX);
        int y = Math.round(padY);
        graphics.fill(x - PAD_HALF - 1, y - PAD_HALF - 1, x + PAD_HALF + 1, y + PAD_HALF + 1, COLOR_PAD_EDGE);
        Draw.vGradient(graphics, x - PAD_HALF, y - PAD_HALF, PAD_HALF * 2, PAD_HALF * 2,
                COLOR_PAD, Draw.shade(COLOR_PAD, 0.88f));
        // Stripes run at offsets -7, -4, -1, 2 and 5 from the pad centre.
        for (int i = -7; i < 8; i += 3) {
            graphics.fill(x - PAD_HALF + 2, y + i, x + PAD_HALF - 2, y + i + 1, Draw.alpha(COLOR_PAD_EDGE, 0.5f));
        }
    }

    private void roll(GuiGraphics graphics) {
        if (complete() || needsPad()) return;
        int x = Math.round(rollX);
        int y = Math.round(rollY);
        int base = strap ? COLOR_STRAP : COLOR_BAND;

        // Cloth runs from the roll to the last turn, or to the anchor before the first.
        int anchorAt = Math.round(turnCount > 0 ? turns[turnCount - 1] : anchorY);
        // The cloth leaves the limb at the edge on the roll's side.
        int side = x < centreX ? centreX - LIMB_HALF_WIDTH : centreX + LIMB_HALF_WIDTH;
        Draw.line(graphics, x, y, side, anchorAt, 3, Draw.shade(base, 0.78f));
        Draw.line(graphics, x, y, side, anchorAt, 1, Draw.shade(base, 1.10f));

        Draw.vGradient(graphics, x - 6, y - 5, 12, 10, Draw.shade(base, 1.12f), Draw.shade(base, 0.80f));
        graphics.fill(x - 6, y - 5, x + 6, y - 4, Draw.shade(base, 1.28f));
        graphics.fill(x - 6, y + 4, x + 6, y + 5, Draw.shade(base, 0.58f));
        graphics.fill(x - 2, y - 3, x + 2, y + 3, Draw.shade(base, 0.66f));

        // Drawn before the held outline, so a held roll shows green over the red flash.
        if (slipFlash > 0) graphics.renderOutline(x - 7, y - 6, 14, 12, COLOR_BAD);
        if (held) graphics.renderOutline(x - 7, y - 6, 14, 12, COLOR_GOOD);
    }

    /**
     * Plays a UI sound with no position; pitch is clamped to 0.5–2.0.
     */
    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance()
                .getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

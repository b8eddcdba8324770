/*
 * A two-phase mouse minigame drawn around a circular limb cross-section. While aligning, pressing
 * or dragging the left button aims a marker at the mouse's angle from the centre. Releasing within
 * CROOKED degrees of a random target locks in an alignment score and starts stitching. Stitching
 * accepts input only near the next ring position, filling the ring clockwise from the top until
 * all stitches are placed. tick keeps the previous turn and counts down the flash, render reads
 * both, and progress, quality, complete and instruction report the state to the caller.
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
 * Grafting: the limb is first turned to line up with a target, then stitches
 * are placed one by one, in ring order, around the seam.
 *
 * <p>Quality depends only on how well the alignment was lined up when the
 * mouse was released.
 */
public final class GraftMinigame implements Minigame {

    /** Number of stitches around the seam. */
    private static final int STITCHES = 10;
    /**
     * With ten stitches each step is 36 degrees, so stitch i sits at i*36-90: stitch 0 straight
     * up, stitch 9 at 234.
     */
    private static final float STEP = 360f / STITCHES;

    /** How far off the next stitch may be, in degrees, before it will not land. */
    private static final float SLOP = 26f;

    /**
     * Largest alignment error, in degrees, at which releasing the mouse
     * accepts the alignment.
     */
    private static final float CROOKED = 42f;

    private static final int SKIN = 0xFFC89571;
    private static final int SKIN_LIT = 0xFFDCAA85;
    private static final int SKIN_DARK = 0xFF9A6A4C;
    private static final int MUSCLE = 0xFF9B3A33;
    private static final int MUSCLE_DARK = 0xFF6E2420;
    private static final int BONE = 0xFFE8E2CF;
    private static final int MARROW = 0xFFB8524A;
    private static final int THREAD = 0xFF2A2A2E;
    private static final int GOOD = 0xFF7FD46B;
    private static final int POOR = 0xFFFFD37F;
    private static final int QUIET = 0xFFBFC6CC;

    /** Phases. */
    private static final int ALIGN = 0;
    private static final int STITCH = 1;
    private static final int DONE = 2;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    /** Current turn, degrees. */
    private float turn;
    /**
     * Turn as of the previous tick, so render can blend between ticks.
     */
    private float lastTurn;

    /** Turn to line up with, degrees. */
    private final float target;

    /**
     * Moves only ALIGN to STITCH to DONE; nothing here moves it back.
     */
    private int phase = ALIGN;

    /** How well the alignment was lined up, 0 to 1. */
    private float alignment;

    /** Stitches placed, and which. */
    private final boolean[] placed = new boolean[STITCHES];
    private int stitches;

    /**
     * Ticks of highlight left after a stitch lands; it is set to 3 and counted down in tick.
     */
    private int flash;
    /**
     * Set only by a press accepted here, so a release without a matching press is ignored.
     */
    private boolean down;

    public GraftMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        // The minimums keep radius() at least 15, since min(80, 60) / 4 = 15.
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);

        net.minecraft.client.multiplayer.ClientLevel level = Minecraft.getInstance().level;
        // Without a level the roll is 0.5, giving a target of 0; otherwise the target falls in -70
        // up to but not including 70.
        float roll = level != null ? level.random.nextFloat() : 0.5f;
        this.target = -70f + roll * 140f;

        this.turn = 0f;
        this.lastTurn = 0f;
    }

    private int centreX() {
        return left + width / 2;
    }

    private int centreY() {
        return top + height / 2 - 2;
    }

    private int radius() {
        return Math.min(width, height) / 4;
    }

    /**
     * Shortest wrapped distance between turn and target, 0 to 180 degrees, so 170 and -170 are 20
     * apart.
     */
    private float off() {
        return Math.abs(Mth.degreesDifference(turn, target));
    }

    /** Angle of the stitch currently wanted, degrees. */
    private float nextAngle() {
        // For example, with 3 stitches placed this gives 3*36-90 = 18 degrees.
        return stitches * STEP - 90f;
    }

    // ------------------------------------------------------------------
    // input

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Other buttons, and any input once done, return false so the event is not consumed.
        if (button != 0 || phase == DONE) return false;
        down = true;
        act(mx, my);
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button) {
        if (button != 0 || phase == DONE) return false;
        // Dragging turns the limb while aligning and places stitches after.
        act(mx, my);
        return true;
    }

    @Override
    public void mouseReleased(double mx, double my, int button) {
        if (button != 0 || !down) return;
        down = false;
        // A release more than 42 degrees off leaves the phase at ALIGN so the player can try
        // again. Releasing 21 off gives an alignment of 1 - 21/42 = 0.5.
        if (phase == ALIGN && off() <= CROOKED) {
            alignment = 1f - Mth.clamp(off() / CROOKED, 0f, 1f);
            phase = STITCH;
            sound(SoundEvents.BONE_BLOCK_PLACE, 0.9f);
        }
    }

    private void act(double mx, double my) {
        // Screen y grows downward, so 0 degrees points right and 90 points down, matching the
        // angles used for drawing.
        float ang = (float) Math.toDegrees(Math.atan2((float) my - centreY(), (float) mx - centreX()));

        if (phase == ALIGN) {
            // While aligning, the turn simply follows the mouse angle with no limit.
            turn = ang;
            return;
        }

        if (stitches >= STITCHES) return;
        // The miss is wrapped. With the next angle at 18, a mouse at 40 misses by 22 and lands,
        // while one at 50 misses by 32 and is ignored. At most one stitch lands per event because
        // the wanted angle then moves on.
        float miss = Mth.degreesDifference(ang, nextAngle());
        if (Math.abs(miss) > SLOP) return;

        placed[stitches] = true;
        stitches++;
        flash = 3;
        sound(SoundEvents.LEASH_KNOT_PLACE, 1.4f);

        if (stitches >= STITCHES) {
            phase = DONE;
            sound(SoundEvents.PLAYER_LEVELUP, 1.1f);
        }
    }

    /**
     * forUI takes pitch then volume, so p is the pitch and every sound plays at volume 0.4.
     */
    private void sound(SoundEvent s, float p) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(s, p, 0.4f));
    }

    // ------------------------------------------------------------------
    // update + draw

    @Override
    public void tick() {
        // Saving before the next input lets render interpolate from this value to the newer turn.
        lastTurn = turn;
        if (flash > 0) flash--;
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float pt) {
        int x = centreX();
        int y = centreY();
        int r = radius();

        // Limb cutaway: skin, muscle, bone, marrow.
        ring(g, x, y, r, SKIN, SKIN_DARK);
        ring(g, x, y, Math.round(r * 0.74f), MUSCLE, MUSCLE_DARK);
        ring(g, x, y, Math.round(r * 0.30f), BONE, BONE);
        Draw.disc(g, x, y, Math.max(1, Math.round(r * 0.16f)), MARROW);

        // Cursor, shown smoothly between ticks.
        float faced = Mth.lerp(pt, lastTurn, turn);
        // The aim marker sits 12 pixels outside the skin ring; the target marker below uses the
        // same radius.
        int hx = x + Math.round(Mth.cos((float) Math.toRadians(faced)) * (r + 12));
        int hy = y + Math.round(Mth.sin((float) Math.toRadians(faced)) * (r + 12));

        int tx = x + Math.round(Mth.cos((float) Math.toRadians(target)) * (r + 12));
        int ty = y + Math.round(Mth.sin((float) Math.toRadians(target)) * (r + 12));

        if (phase == ALIGN) {
            Draw.ring(g, tx, ty, 6f, 8, 1, QUIET);
            // The colour uses a tighter 14.7-degree band than acceptance, so a yellow marker can
            // still be accepted on release.
            int c = off() <= 14.7f ? GOOD : POOR;
            Draw.disc(g, hx, hy, 5, c);
            Draw.disc(g, hx, hy, 2, MARROW);
        }

        // Stitches set, and the next one wanted.
        for (int i = 0; i < STITCHES; i++) {
            float a = (float) Math.toRadians(i * STEP - 90f);
            int sx = x + Math.round(Mth.cos(a) * r);
            int sy = y + Math.round(Mth.sin(a) * r);
            if (placed[i]) {
                g.fill(sx - 3, sy - 1, sx + 3, sy + 1, THREAD);
                g.fill(sx - 1, sy - 3, sx + 1, sy + 3, THREAD);
            } else if (phase == STITCH && i == stitches) {
                boolean right = flash > 0;
                Draw.ring(g, sx, sy, 5f, 6, 1, right ? GOOD : POOR);
            }
        }

        Component line;
        int col;
        if (phase == DONE) {
            line = Component.translatable("triage.minigame.graft_done");
            col = GOOD;
        } else if (phase == ALIGN) {
            boolean ok = off() <= 14.7f;
            line = Component.translatable(ok
                    ? "triage.minigame.graft_lined" : "triage.minigame.graft_turning");
            col = ok ? GOOD : POOR;
        } else {
            line = Component.translatable("triage.minigame.graft_stitch", stitches, STITCHES);
            col = POOR;
        }
        g.drawString(font, line, left + 2, top + height - 9, col, false);
    }

    /**
     * Each row's half-width comes from the circle equation, for example r=15, dy=9 gives
     * sqrt(225-81) = 12. Edge pixels are drawn only at the two row ends.
     */
    private static void ring(GuiGraphics g, int cx, int cy, int r, int fill, int edge) {
        for (int dy = -r; dy <= r; dy++) {
            int half = Math.round(Mth.sqrt(Math.max(0f, r * r - dy * dy)));
            if (half > 0) {
                g.fill(cx - half, cy + dy, cx + half, cy + dy + 1, fill);
                g.fill(cx - half, cy + dy, cx - half + 1, cy + dy + 1, edge);
                g.fill(cx + half - 1, cy + dy, cx + half, cy + dy + 1, edge);
            }
        }
    }

    // ------------------------------------------------------------------
    // result

    @Override
    public float progress() {
        return switch (phase) {
            // While aligning, progress stays at or below 0.15, for example 0.075 at 90 degrees
            // off. It jumps to 0.3 once stitching starts.
            case ALIGN -> 0.15f * (1f - Mth.clamp(off() / 180f, 0f, 1f));
            case STITCH -> 0.3f + 0.7f * (stitches / (float) STITCHES);
            default -> 1f;
        };
    }

    @Override
    public float quality() {
        // Before alignment is set this is 0.35; an alignment of 0.5 gives 0.675.
        return Mth.clamp(0.35f + 0.65f * alignment, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return phase == DONE;
    }

    @Override
    public boolean failed() {
        // This game never reports failure; only completion ends it.
        return false;
    }

    @Override
    public Component instruction() {
        return Component.translatable(switch (phase) {
            case ALIGN -> "triage.minigame.graft_hint_align";
            case STITCH -> "triage.minigame.graft_hint_stitch";
            default -> "triage.minigame.graft_done";
        });
    }
}

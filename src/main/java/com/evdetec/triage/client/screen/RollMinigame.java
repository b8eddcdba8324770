/*
 * Runs a three-stage recovery-roll exercise driven entirely by mouse events, with tick only
 * counting down the warning flash. A press or drag first grips the far arm and far knee targets.
 * Once both are held, rightward drag travel, measured from an anchor point, advances a roll
 * fraction from 0 to 1. After the roll is complete, dragging onto the head mark finishes the
 * exercise. The grip flags, roll fraction and head flag are shared by the input handlers,
 * progress, instruction and render, and each stage is checked only after the previous one is done.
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
 * Rolling someone into the recovery position.
 *
 * <p>Take the far arm and the far knee, drag to roll them over without
 * pulling back, then set the head at its mark.
 */
public final class RollMinigame implements Minigame {

    /** How far you have to drag to turn them over. */
    private static final float ROLL_TRAVEL = 66f;
    /** How close the hand has to be to a grip point. */
    private static final float GRAB = 15f;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    /**
     * Every target is placed relative to this centre: the far arm at (-34, -16), the far knee at
     * (-30, +22) and the head mark at (+26, -24).
     */
    private final int centreX;
    private final int centreY;

    private boolean armTaken;
    private boolean kneeTaken;
    /**
     * Roll fraction from 0 to 1; a backward drag is refused, so it can drop by at most 0.02.
     */
    private float rolled;
    private boolean headSet;

    private boolean held;
    private float handX;
    private float handY;
    /**
     * The roll is computed from the hand's x position and the roll value captured when the hold
     * last started. Re-anchoring on each new press lets a released drag resume without a jump.
     */
    private float grabX;
    private float grabRolled;
    /**
     * Ticks left on the backward-drag warning; it is set to 16 and counted down in tick.
     */
    private int flash;

    public RollMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.centreX = left + width / 2;
        this.centreY = top + height / 2;
        // The hand starts at the centre so render has a position before any click.
        this.handX = centreX;
        this.handY = centreY;
    }

    @Override
    public void tick() {
        if (flash > 0) flash--;
    }

    /** Both the far arm and the far knee are held. */
    private boolean holding() {
        return armTaken && kneeTaken;
    }

    /**
     * The grip hit tests treat GRAB as a square half-width, not a radius. A hand 15 pixels off in
     * both axes still takes the grip.
     */
    private int farArmX() {
        return centreX - 34;
    }

    private int farArmY() {
        return centreY - 16;
    }

    private int farKneeX() {
        return centreX - 30;
    }

    private int farKneeY() {
        return centreY + 22;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Once the exercise is complete, clicks are declined so the caller can handle them.
        if (button != 0 || complete()) return false;
        held = true;
        handX = (float) mouseX;
        handY = (float) mouseY;
        // Each press tries a grip at the pressed point. The arm and knee targets are 38 pixels
        // apart vertically, more than the 30-pixel hit square, so one press cannot take both.
        if (!holding()) {
            take();
            return true;
        }
        if (rolled < 1f) {
            grabX = handX;
            grabRolled = rolled;
            return true;
        }
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || !held || complete()) return false;
        handX = (float) mouseX;
        handY = (float) mouseY;

        if (!holding()) {
            take();
            return true;
        }

        if (rolled < 1f) {
            // For example, with an anchor at x=100 and rolled=0.5, a hand at x=133 gives 0.5 +
            // 33/66 = 1.0.
            float want = grabRolled + (handX - grabX) / ROLL_TRAVEL;
            // dragging back does not unroll them; it only flashes a warning
            if (want < rolled - 0.02f) {
                if (flash == 0) {
                    flash = 16;
                    play(SoundEvents.SLIME_SQUISH, 0.7f);
                }
                return true;
            }
            rolled = Mth.clamp(want, 0f, 1f);
            // This sound plays only once, because later drags no longer enter this branch after
            // rolled reaches 1.
            if (rolled >= 1f) play(SoundEvents.WOOL_PLACE, 0.9f);
            return true;
        }

        // once rolled over, set the head at its mark
        if (!headSet
                && Math.abs(handX - (centreX + 26)) <= GRAB
                && Math.abs(handY - (centreY - 24)) <= GRAB) {
            // The hit area is 30 pixels square, wider than the 16-pixel outline that render draws
            // around the mark.
            headSet = true;
            play(SoundEvents.WOOL_PLACE, 1.2f);
        }
        return true;
    }

    private void take() {
        if (!armTaken
                && Math.abs(handX - farArmX()) <= GRAB
                && Math.abs(handY - farArmY()) <= GRAB) {
            armTaken = true;
            play(SoundEvents.WOOL_HIT, 1.0f);
        }
        if (!kneeTaken
                && Math.abs(handX - farKneeX()) <= GRAB
                && Math.abs(handY - farKneeY()) <= GRAB) {
            kneeTaken = true;
            play(SoundEvents.WOOL_HIT, 1.1f);
        }
        // The grip that completes the hold anchors the roll, so the drag starts from here.
        if (holding()) {
            grabX = handX;
            grabRolled = rolled;
        }
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing the button only ends the drag; grips and roll progress are kept.
        if (button == 0) held = false;
    }

    @Override
    public float progress() {
        float grip = (armTaken ? 1 : 0) + (kneeTaken ? 1 : 0);
        // The weights are 0.15 per grip, 0.60 for a full roll and 0.10 for the head, which sum to
        // exactly 1. For example, both grips plus a half roll give 0.30 + 0.30 = 0.60.
        return Mth.clamp(grip * 0.15f + rolled * 0.60f + (headSet ? 0.10f : 0f),
                0f, 1f);
    }

    @Override
    public boolean complete() {
        return rolled >= 1f && headSet;
    }

    @Override
    public boolean failed() {
        // There is no failing path; a backward drag only triggers a warning.
        return false;
    }

    @Override
    public Component instruction() {
        if (!holding()) return Component.translatable("triage.minigame.roll_far");
        if (rolled < 1f) return Component.translatable("triage.minigame.roll_over");
        return Component.translatable("triage.minigame.roll_head");
    }

    // ---------------------------------------------------------------- //

    private static final int COLOR_BODY = 0xffb07a5a;
    private static final int COLOR_BODY_EDGE = 0xff6e4632;
    private static final int COLOR_LIMB = 0xff9a6a4e;
    private static final int COLOR_FACE = 0xffc08a6a;
    private static final int COLOR_GROUND = 0x30ffffff;
    private static final int COLOR_MARK = 0xffffe070;
    private static final int COLOR_GOOD = 0xff7fd46b;
    private static final int COLOR_BAD = 0xffcc3333;
    private static final int COLOR_HAND = 0xfff2ece0;

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY,
                       float partialTick) {
        // the floor it rolls on
        Draw.line(graphics, left + 8, centreY + 42, left + width - 8, centreY + 42,
                1, COLOR_GROUND);

        // the body, shifting over and narrowing as it rolls
        int turn = Math.round(rolled * 16f);
        // At a full roll the body is shifted 16 pixels right and narrowed by 11 pixels per side,
        // so it spans centreX+3 to centreX+29.
        int squash = Math.round(rolled * 11f);
        graphics.fill(centreX - 24 + turn + squash, centreY - 30,
                centreX + 24 + turn - squash, centreY + 34, COLOR_BODY_EDGE);
        Draw.body(graphics, centreX - 23 + turn + squash, centreY - 29,
                (24 - squash) * 2 - 2, 62, COLOR_BODY);

        // the head, and the mark or the hand for setting it
        int headX = centreX + turn + Math.round(rolled * 6f);
        Draw.disc(graphics, headX, centreY - 38, 12, COLOR_BODY_EDGE);
        Draw.disc(graphics, headX, centreY - 38, 11, COLOR_FACE);
        if (headSet) {
            graphics.fill(headX + 6, centreY - 34, headX + 16, centreY - 26, COLOR_HAND);
        } else if (rolled >= 1f) {
            int colour = flash > 0 ? COLOR_BAD : COLOR_MARK;
            graphics.renderOutline(centreX + 26 - 8, centreY - 24 - 8, 16, 16, colour);
        }

        // the far arm and knee, outlined in green once taken
        limb(graphics, farArmX() + turn * 2, farArmY(), armTaken);
        limb(graphics, farKneeX() + turn * 2, farKneeY(), kneeTaken);

        // an arrow showing which way to roll
        if (holding() && rolled < 1f) {
            int y = centreY;
            int from = centreX + 30;
            Draw.line(graphics, from, y, from + 34, y, 1,
                    flash > 0 ? COLOR_BAD : COLOR_MARK);
            Draw.line(graphics, from + 34, y, from + 28, y - 5, 1,
                    flash > 0 ? COLOR_BAD : COLOR_MARK);
            Draw.line(graphics, from + 34, y, from + 28, y + 5, 1,
                    flash > 0 ? COLOR_BAD : COLOR_MARK);
        }

        if (held) {
            // Only the drawn disc is clamped to the panel; handX and handY stay unclamped for the
            // hit tests.
            int x = Math.round(Mth.clamp(handX, left + 5, left + width - 5));
            int y = Math.round(Mth.clamp(handY, top + 5, top + height - 5));
            Draw.disc(graphics, x, y, 4, flash > 0 ? COLOR_BAD : COLOR_HAND);
        }
    }

    private void limb(GuiGraphics graphics, int x, int y, boolean taken) {
        graphics.fill(x - 9, y - 6, x + 9, y + 6, COLOR_BODY_EDGE);
        graphics.fill(x - 8, y - 5, x + 8, y + 5, COLOR_LIMB);
        if (!taken) {
            graphics.renderOutline(x - 12, y - 9, 24, 18, COLOR_MARK);
        } else {
            graphics.renderOutline(x - 12, y - 9, 24, 18, COLOR_GOOD);
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        // The pitch is clamped to the range 0.5 to 2.0.
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

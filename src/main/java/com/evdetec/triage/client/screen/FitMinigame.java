/*
 * Runs a two-phase prosthetic fitting. While not seated, a left press or drag sets the depth from
 * the cursor's height, and a release inside the depth band locks it seated; after that, sideways
 * drags turn the piece, and a release inside the angle band snaps it to zero, which completes the
 * game. Each missed release in either phase adds a fumble and a flash, and each fumble costs
 * quality. render draws the sound leg (legs only), the stump, the depth gauge until seated, and
 * the piece rotated about its socket.
 */
package com.evdetec.triage.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * FIT. Seat the prosthetic's socket on the stump at the right depth, then turn it true:
 * square to the face on an arm, in line on a leg.
 */
public final class FitMinigame implements Minigame {

    /**
     * Pixel distance below stumpEnd that maps seat 0..1; the accepted band is 0.51 to 0.73.
     */
    private static final float SEAT_TRAVEL = 52f;
    private static final float SEAT_TARGET = 0.62f;
    private static final float SEAT_BAND = 0.11f;

    /**
     * While turning, the angle is clamped to ±34, and a release within ±5.5 counts as true.
     */
    private static final float MAX_ANGLE = 34f;
    private static final float ANGLE_BAND = 5.5f;

    /**
     * For example, dragging 20 px to the right adds 11 degrees.
     */
    private static final float SWING_PER_PIXEL = 0.55f;

    private static final int COLOR_SKIN = 0xFFB07A5A;
    private static final int COLOR_SKIN_EDGE = 0xFF6E4632;
    private static final int COLOR_STUMP = 0xFFC08A6A;
    private static final int COLOR_SCAR = 0xFF8A4A40;

    private static final int COLOR_WOOD = 0xFF7A5230;
    private static final int COLOR_WOOD_LIT = 0xFF95663D;
    private static final int COLOR_IRON = 0xFFB8BCC4;
    private static final int COLOR_IRON_DARK = 0xFF80868F;
    private static final int COLOR_CUFF = 0xFF6B4A28;

    private static final int COLOR_BAND = 0x44FFE070;
    private static final int COLOR_BAND_EDGE = 0x99FFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;
    private static final int COLOR_GUIDE = 0x60FFFFFF;

    private final boolean leg;
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    /** Where the stump and the sound limb sit on screen. */
    private final int stumpX;
    private final int stumpEnd;
    private final int soundX;

    /** How deep the socket sits, 0..1 along the seat travel. */
    private float seat;
    /**
     * Set only once and never cleared; it switches input from depth to angle.
     */
    private boolean seated;

    /** The angle still to be taken out, measured from the piece as fitted. */
    private float angle;

    private boolean held;
    private float grabX;
    /**
     * grabX and grabAngle are captured on the press, so a drag turns the piece relative to where
     * it was grabbed rather than to an absolute position.
     */
    private float grabAngle;

    private int flash;
    private int fumbles;

    public FitMinigame(int left, int top, int width, int height, boolean leg) {
        this.leg = leg;
        // The piece starts 21 degrees off, outside the band, so the turning phase is always
        // needed; it is also drawn at this angle while being seated.
        this.angle = -21f;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        this.stumpX = left + width / 2 - 22;
        this.stumpEnd = top + 46;
        this.soundX = left + width / 2 + 34;
    }

    @Override
    public void tick() {
        if (this.flash > 0) {
            this.flash--;
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || complete()) {
            return false;
        }
        this.held = true;
        if (!this.seated) {
            // A press alone already moves the depth to the cursor, before any drag.
            this.seat = clampSeat(my);
        } else {
            this.grabX = (float) mx;
            this.grabAngle = this.angle;
        }
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button) {
        if (button != 0 || complete()) {
            return false;
        }
        this.held = true;
        if (!this.seated) {
            // With stumpEnd = top + 46, a cursor at stumpEnd + 32 gives 32 / 52 ≈ 0.615, inside
            // the band.
            this.seat = clampSeat(my);
        } else {
            // Dragging sideways turns the piece from where it was grabbed.
            this.angle = Mth.clamp(this.grabAngle + ((float) mx - this.grabX) * SWING_PER_PIXEL,
                    -MAX_ANGLE, MAX_ANGLE);
        }
        return true;
    }

    @Override
    public void mouseReleased(double mx, double my, int button) {
        if (button != 0) {
            return;
        }
        // Each left release judges whichever phase is current.
        this.held = false;

        if (!this.seated) {
            // For example, seat 0.70 is 0.08 off and seats, while 0.75 is 0.13 off and misses; a
            // miss keeps seat where it was for the next try.
            if (Math.abs(this.seat - SEAT_TARGET) <= SEAT_BAND) {
                this.seated = true;
                play(SoundEvents.WOOD_PLACE, 0.9f);
            } else {
                miss();
            }
            return;
        }

        if (Math.abs(this.angle) <= ANGLE_BAND) {
            // Snapping to exactly 0 is what makes complete() true, since it compares against zero
            // exactly.
            this.angle = 0f;
            play(SoundEvents.ANVIL_USE, 1f);
        } else {
            miss();
        }
    }

    private void miss() {
        // tick counts the flash down over 16 ticks; meanwhile it turns marks red and switches the
        // instruction to the miss text.
        this.flash = 16;
        this.fumbles++;
        play(SoundEvents.ITEM_FRAME_ROTATE_ITEM, 0.7f);
    }

    private float clampSeat(double my) {
        return Mth.clamp(((float) my - this.stumpEnd) / SEAT_TRAVEL, 0f, 1f);
    }

    @Override
    public float progress() {
        if (!this.seated) {
            // Seating is the first half of the job.
            return Mth.clamp(1f - Math.abs(this.seat - SEAT_TARGET) / 0.5f, 0f, 1f) * 0.5f;
        }
        // For example, at angle -21: 1 - 21 / 34 ≈ 0.38, so progress ≈ 0.5 + 0.19 = 0.69.
        return 0.5f + 0.5f * Mth.clamp(1f - Math.abs(this.angle) / MAX_ANGLE, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return this.seated && this.angle == 0f;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public float quality() {
        // Three fumbles give 1 - 0.36 = 0.64, and nine or more give 0.
        return Mth.clamp(1f - this.fumbles * 0.12f, 0f, 1f);
    }

    @Override
    public Component instruction() {
        if (!this.seated) {
            // During a flash, the message tells whether the missed depth was past or short of the
            // target.
            return this.flash > 0
                    ? Component.translatable(this.seat > SEAT_TARGET
                            ? "triage.minigame.fit_deep"
                            : "triage.minigame.fit_shallow")
                    : Component.translatable("triage.minigame.fit_seat");
        }
        if (this.flash > 0) {
            return Component.translatable(this.leg ? "triage.minigame.fit_crooked" : "triage.minigame.fit_turned");
        }
        return Component.translatable(this.leg ? "triage.minigame.fit_line" : "triage.minigame.fit_face");
    }

    // -- rendering ------------------------------------------------------------------------------

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        // The piece is drawn last so it lies over the stump and gauge.
        soundLimb(g);
        stump(g);
        gauge(g);
        piece(g);
    }

    /** The sound leg beside the stump. */
    private void soundLimb(GuiGraphics g) {
        if (!this.leg) {
            return; // only a leg has its sound partner drawn
        }
        int x = this.soundX;
        int y = this.top + 12;
        int h = this.height - 30;
        g.fill(x - 10, y, x + 10, y + h, COLOR_SKIN_EDGE);
        Draw.body(g, x - 9, y + 1, 18, h - 2, COLOR_SKIN);
        g.fill(x - 12, y + h - 2, x + 14, y + h + 4, COLOR_SKIN_EDGE);
        // Floor line running under the stump and the sound leg.
        Draw.line(g, this.stumpX - 34, y + h + 1, x + 14, y + h + 1, 1, COLOR_GUIDE);
    }

    private void stump(GuiGraphics g) {
        int x = this.stumpX;
        int y = this.top + 10;
        int endY = this.stumpEnd;

        g.fill(x - 12, y, x + 12, endY + 2, COLOR_SKIN_EDGE);
        Draw.body(g, x - 11, y + 1, 22, endY - y, COLOR_STUMP);

        // The end tapers to a flat face.
        g.fill(x - 9, endY - 4, x + 9, endY, COLOR_STUMP);
        g.fill(x - 7, endY, x + 7, endY + 2, COLOR_STUMP);

        // Scarring around the end.
        for (int i = -6; i <= 6; i += 3) {
            g.fill(x + i, endY - 7, x + i + 2, endY - 6, COLOR_SCAR);
        }
    }

    private void gauge(GuiGraphics g) {
        if (this.seated) {
            return;
        }
        int x = this.left + 10;
        int y = this.top + 16;
        // The gauge is as tall as the travel, so the band covers rows round(26.52) = 27 to
        // round(37.96) = 38.
        int h = Math.round(SEAT_TRAVEL);

        g.fill(x, y, x + 8, y + h, 0x40000000);

        // The band the seat has to land in.
        int top = y + Math.round(h * (SEAT_TARGET - SEAT_BAND));
        int bottom = y + Math.round(h * (SEAT_TARGET + SEAT_BAND));
        g.fill(x, top, x + 8, bottom, COLOR_BAND);
        g.fill(x, top, x + 8, top + 1, COLOR_BAND_EDGE);
        g.fill(x, bottom - 1, x + 8, bottom, COLOR_BAND_EDGE);

        int markY = y + Math.round(h * this.seat);
        boolean safe = Math.abs(this.seat - SEAT_TARGET) <= SEAT_BAND;
        g.fill(x - 3, markY - 1, x + 11, markY + 1,
                this.flash > 0 ? COLOR_BAD : (safe ? COLOR_GOOD : COLOR_IRON));
    }

    private void piece(GuiGraphics g) {
        float depth = this.seated ? SEAT_TARGET : this.seat;
        // A deeper seat lifts the socket up onto the stump across 28 px; at the target 0.62 it
        // sits round(17.36) = 17 px above stumpEnd.
        int socketY = this.stumpEnd - Math.round(depth * (SEAT_TRAVEL - 24f));

        // Uses the angle band once seated and the depth band before that.
        boolean safe = this.seated ? Math.abs(this.angle) <= ANGLE_BAND : Math.abs(this.seat - SEAT_TARGET) <= SEAT_BAND;

        PoseStack pose = g.pose();
        // The translate, rotate and translate back make everything pivot on the socket point;
        // popPose undoes it before the guide and outline are drawn.
        pose.pushPose();
        pose.translate(this.stumpX, socketY, 0);
        pose.mulPose(Axis.ZP.rotationDegrees(this.angle));
        pose.translate(-this.stumpX, -socketY, 0);

        // The socket that meets the stump.
        g.fill(this.stumpX - 13, socketY, this.stumpX + 13, socketY + 16, COLOR_CUFF);
        g.fill(this.stumpX - 13, socketY, this.stumpX + 13, socketY + 2, Draw.shade(COLOR_CUFF, 1.25f));
        g.fill(this.stumpX - 13, socketY + 14, this.stumpX + 13, socketY + 16, Draw.shade(COLOR_CUFF, 0.7f));

        if (this.leg) {
            // The wood is lit until the socket is seated.
            int wood = this.seated ? COLOR_WOOD : COLOR_WOOD_LIT;
            int shaftTop = socketY + 16;
            int shaftBottom = this.top + this.height - 22;
            g.fill(this.stumpX - 5, shaftTop, this.stumpX + 5, shaftBottom, wood);
            g.fill(this.stumpX - 5, shaftTop, this.stumpX - 3, shaftBottom, Draw.shade(wood, 1.18f));
            g.fill(this.stumpX + 3, shaftTop, this.stumpX + 5, shaftBottom, Draw.shade(wood, 0.76f));
            // A foot.
            g.fill(this.stumpX - 7, shaftBottom, this.stumpX + 7, shaftBottom + 5, Draw.shade(wood, 0.86f));
        } else {
            // An iron hook.
            int palm = socketY + 16;
            g.fill(this.stumpX - 3, palm, this.stumpX + 3, palm + 18, COLOR_IRON_DARK);
            g.fill(this.stumpX - 2, palm, this.stumpX + 1, palm + 18, COLOR_IRON);
            // The bend at the far end.
            g.fill(this.stumpX - 16, palm + 18, this.stumpX + 3, palm + 23, COLOR_IRON);
            g.fill(this.stumpX - 16, palm + 8, this.stumpX - 11, palm + 20, COLOR_IRON);
            g.fill(this.stumpX - 16, palm + 8, this.stumpX - 13, palm + 14, COLOR_IRON_DARK);
        }

        pose.popPose();

        // The line it has to follow once seated.
        if (this.seated && !complete()) {
            int guide = this.flash > 0 ? COLOR_BAD : (safe ? COLOR_GOOD : COLOR_GUIDE);
            Draw.line(g, this.stumpX, socketY, this.stumpX, this.top + this.height - 16, 1, guide);
        }

        // Outline while the piece is held.
        if (this.held) {
            int tight = this.flash > 0 ? COLOR_BAD : (safe ? COLOR_GOOD : COLOR_BAND_EDGE);
            g.renderOutline(this.stumpX - 15, socketY - 2, 30, 20, tight);
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        // Pitch is clamped to 0.5..2, and forUI plays the sound without a position in the world.
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2f)));
    }
}

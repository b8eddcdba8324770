/*
 * Runs an ether-dosing game. Each left click adds one drop of depth, and each tick fades depth and
 * advances the breathing phase, which slows as depth grows. Each tick with depth in the target
 * band adds to a steady count. Each tick past DANGER counts as overdone and cuts steady by 2. The
 * game is complete once steady reaches NEEDED; after that, tick leaves depth, steady and overdone
 * alone. Quality depends only on the overdone count, and rendering reads the same state to draw
 * the face, chest, bottle and outline.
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
 * Click to drip ether onto the gauze mask. Keep the patient's depth inside the target band long
 * enough to finish; going too deep stalls the chest, slows progress and lowers quality.
 */
public final class MaskMinigame implements Minigame {
    /** Depth the patient should be held at. One drip is well short of it. */
    private static final float TARGET = 0.62f;
    /**
     * Half-width of the band around TARGET: depths from 0.48 to 0.76 count as right.
     */
    private static final float BAND = 0.14f;
    /** Past this the patient is too deep. */
    private static final float DANGER = 0.86f;

    /** Depth one drip adds. */
    private static final float DROP = 0.085f;
    /** How fast the gauze breathes its ether back out. */
    private static final float FADE = 0.0042f;
    /**
     * In-band ticks needed to finish; half of it is also the overdone count at which quality
     * reaches zero.
     */
    private static final int NEEDED = 90;

    private static final int COLOR_FACE = 0xFFB07A5A;
    private static final int COLOR_FACE_EDGE = 0xFF6E4632;
    private static final int COLOR_BROW = 0xFF6E4632;
    private static final int COLOR_EYE = 0xFF2A2118;
    /** Eyelids, pulled shut by the ether. */
    private static final int COLOR_LID = 0xFFA06E52;
    private static final int COLOR_GAUZE = 0xFFF2ECE0;
    private static final int COLOR_GAUZE_WET = 0xFFD8DCE2;
    private static final int COLOR_CHEST = 0xFFC08A6A;
    private static final int COLOR_BOTTLE = 0xFFB8CBD2;
    private static final int COLOR_BOTTLE_EDGE = 0xFF7A8288;
    private static final int COLOR_DROP = 0xC0DDEFF2;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_LIGHT = 0xFFFFE070;
    private static final int COLOR_BAD = 0xFFCC3333;
    private static final int COLOR_EMPTY = 0x40FFFFFF;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final int faceX;
    private final int faceY;
    private final int chestX;

    /**
     * depth runs from 0 to 1.2; steady counts in-band ticks; breath is a phase kept between 0 and
     * two pi.
     */
    private float depth;
    private int steady;
    private int age;
    private float breath;
    private int drops;
    private int overdone;
    /**
     * Affects only the bottle outline and whether drags are reported as handled.
     */
    private boolean bottleHeld;
    /** Ticks left of the drip still falling. */
    private int dripFor;

    public MaskMinigame(int areaLeft, int areaTop, int areaWidth, int areaHeight) {
        this.left = areaLeft;
        this.top = areaTop;
        this.width = areaWidth;
        this.height = areaHeight;

        // Face and chest centres sit at fixed fractions of the area.
        this.faceX = areaLeft + Math.round(areaWidth * 0.34f);
        this.faceY = areaTop + Math.round(areaHeight * 0.44f);
        this.chestX = areaLeft + Math.round(areaWidth * 0.74f);
    }

    @Override
    public void tick() {
        age++;
        // The drip countdown runs even after completion, so a drop already falling still finishes
        // its fall.
        if (dripFor > 0) dripFor--;
        if (complete()) return;

        // With FADE at 0.0042 per tick, one drop of 0.085 fades away in about 20 ticks.
        depth = Mth.clamp(depth - FADE, 0f, 1.2f);

        // Breathing slows as the patient goes deeper.
        float rate = 0.30f - 0.20f * Mth.clamp(depth / DANGER, 0f, 1f);
        // The rate falls from 0.30 per tick at depth 0 to 0.10 at DANGER; at depth 0.43 it is
        // 0.20, or about 31 ticks per breath.
        breath += Math.max(0.02f, rate);
        if (breath > Mth.TWO_PI) {
            breath -= Mth.TWO_PI;
            // The breath sound plays once per completed cycle, and only while the patient is too
            // light.
            if (depth < TARGET - BAND) play(SoundEvents.PLAYER_BREATH, 1.2f);
        }

        // Steady stays the same when depth is below the band or between 0.76 and DANGER; only past
        // DANGER does it fall, by 2 per tick, down to 0.
        if (right()) steady++;
        else if (steady > 0 && depth > DANGER) steady = Math.max(0, steady - 2);

        if (depth > DANGER) overdone++;
    }

    private boolean right() {
        return Math.abs(depth - TARGET) <= BAND;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks after completion are ignored; from zero, six drops give 0.51, which is inside the
        // band.
        if (button != 0 || complete()) return false;
        bottleHeld = true;
        drip();
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // Dragging adds no drops; it only reports the drag as handled while the bottle is held.
        return button == 0 && bottleHeld;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) bottleHeld = false;
    }

    private void drip() {
        depth = Mth.clamp(depth + DROP, 0f, 1.2f);
        drops++;
        // Eight ticks matches the fall drawn in face, from faceY-2 to faceY+5.
        dripFor = 8;
        play(SoundEvents.BOTTLE_EMPTY, 1.6f);
    }

    @Override
    public float progress() {
        return Mth.clamp(steady / (float) NEEDED, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return steady >= NEEDED;
    }

    @Override
    public boolean failed() {
        // Going too deep never fails the game; it only lowers quality().
        return false;
    }

    @Override
    public float quality() {
        // 45 overdone ticks bring quality to 0; 9 overdone ticks give 0.8.
        return Mth.clamp(1f - overdone / (float) (NEEDED / 2), 0f, 1f);
    }

    @Override
    public Component instruction() {
        // Depths from 0.76 to DANGER fall through to the last message even though they are outside
        // the band.
        if (depth > DANGER) return Component.translatable("triage.minigame.mask_deep");
        if (depth < TARGET - BAND) return Component.translatable("triage.minigame.mask_light");
        return Component.translatable("triage.minigame.mask_there");
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        face(g);
        chest(g);
        bottle(g, mouseX, mouseY);
        held(g);
    }

    private void face(GuiGraphics g) {
        g.fill(faceX - 23, faceY - 27, faceX + 23, faceY + 27, COLOR_FACE_EDGE);
        Draw.body(g, faceX - 22, faceY - 26, 44, 52, COLOR_FACE);

        // Too light and the eyes flutter open now and then.
        boolean light = depth < TARGET - BAND;
        // While too light, the eyes are open for 4 ticks out of every 12.
        boolean flutter = light && (age / 4) % 3 == 0;
        for (int side = -1; side <= 1; side += 2) {
            int ex = faceX + side * 10;
            g.fill(ex - 6, faceY - 14, ex + 6, faceY - 12, COLOR_FACE_EDGE);
            if (flutter) {
                g.fill(ex - 5, faceY - 8, ex + 5, faceY - 5, COLOR_EYE);
                g.fill(ex - 5, faceY - 5, ex + 5, faceY - 3, COLOR_LID);
            } else {
                g.fill(ex - 5, faceY - 8, ex + 5, faceY - 3, COLOR_LID);
                g.fill(ex - 5, faceY - 4, ex + 5, faceY - 3, COLOR_FACE_EDGE);
            }
        }

        // The gauze darkens with the ether in it.
        int wet = Math.round(Mth.clamp(depth, 0f, 1f) * 9f);
        g.fill(faceX - 16, faceY + 2, faceX + 16, faceY + 22, COLOR_GAUZE);
        if (wet > 0) g.fill(faceX - wet, faceY + 4, faceX + wet, faceY + 20, COLOR_GAUZE_WET);
        for (int rib = -14; rib < 15; rib += 5) {
            g.fill(faceX + rib, faceY + 2, faceX + rib + 1, faceY + 22, Draw.alpha(COLOR_BOTTLE_EDGE, 0.25f));
        }

        if (dripFor > 0) {
            Draw.disc(g, faceX, faceY + 6 - dripFor, 2, COLOR_DROP);
        }
    }

    private void chest(GuiGraphics g) {
        float wave = Mth.sin(breath);
        float deep = Mth.clamp(depth / DANGER, 0f, 1f);
        float rise = 1f - 0.45f * deep;                 // the deeper, the shallower the breath
        // The lift is 0 to 9 pixels at shallow depth; at DANGER, rise is 0.55, so it is about 5
        // pixels at most.
        int lift = Math.round((wave * 0.5f + 0.5f) * 9f * rise);
        // Too deep and the chest only rises now and then.
        if (depth > DANGER) lift = (age / 20) % 3 == 0 ? lift : 0;

        int cw = 56;
        int cx = chestX - cw / 2;
        // The top moves up by lift while the height grows by the same amount, so the chest's lower
        // edge stays put.
        int ct = faceY - 19 - lift;
        g.fill(cx - 1, ct - 1, cx + cw + 1, ct + 48 + lift + 1, COLOR_FACE_EDGE);
        Draw.body(g, cx, ct, cw, 48 + lift, COLOR_CHEST);

        // Progress bar at the foot of the area.
        int barLeft = left + 12;
        int barTop = top + height - 8;
        int barWidth = width - 24;
        g.fill(barLeft, barTop, barLeft + barWidth, barTop + 4, COLOR_EMPTY);
        g.fill(barLeft, barTop, barLeft + Math.round(barWidth * progress()), barTop + 4,
                depth > DANGER ? COLOR_BAD : COLOR_GOOD);
    }

    private void bottle(GuiGraphics g, int mouseX, int mouseY) {
        int bx = left + 16;
        int by = top + 16;
        g.fill(bx - 8, by - 2, bx + 8, by + 26, COLOR_BOTTLE_EDGE);
        g.fill(bx - 7, by - 1, bx + 7, by + 25, COLOR_BOTTLE);
        g.fill(bx - 4, by - 8, bx + 4, by - 1, COLOR_BOTTLE_EDGE);

        // The liquid column loses one pixel per drop and is empty after 22 drops.
        int full = Math.max(0, 22 - drops);
        g.fill(bx - 6, by + 24 - full, bx + 6, by + 24, Draw.alpha(COLOR_DROP, 0.8f));

        if (bottleHeld) g.renderOutline(bx - 9, by - 9, 18, 36, COLOR_LIGHT);
    }

    private void held(GuiGraphics g) {
        // The depth outline is hidden once the game is complete.
        if (complete()) return;
        int line = depth > DANGER ? COLOR_BAD : right() ? COLOR_GOOD : COLOR_LIGHT;
        // Outline around the face, coloured by how deep the patient is.
        g.renderOutline(faceX - 25, faceY - 29, 50, 56, Draw.alpha(line, 0.55f));
    }

    private static void play(SoundEvent sound, float pitch) {
        // Pitch is clamped to 0.5–2.0 before the sound plays as a UI sound.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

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
 * Amputation: cut the flap of skin, then saw the bone.
 *
 * <p>Two phases, on one limb:
 * <ol>
 *   <li><b>Flap.</b> Trace the line marked on the skin, checkpoint by
 *       checkpoint, to lift the flap.</li>
 *   <li><b>Saw.</b> Drag the saw blade back and forth along the bone.
 *       Straying too far off the bone's line is <i>binding</i> - it jars the
 *       blade and docks quality.</li>
 * </ol>
 */
public final class SawMinigame implements Minigame {

    // --- tuning ---------------------------------------------------------

    /** Checkpoints along the flap line. */
    private static final int FLAP_STEPS = 16;

    /** How far, in pixels, the cursor may stray from the flap line. */
    private static final float TRACE_REACH = 11.0F;

    /** Strokes to saw the bone through. */
    private static final int STROKES = 9;

    /** How close to an end of the bone a stroke must reach. */
    private static final float END = 0.14F;

    /** How far above or below the bone the blade may rest, in pixels. */
    private static final float OFF_LINE = 7.0F;

    // --- palette --------------------------------------------------------
    private static final int COLOR_FLESH   = 0xFF6E3A34;
    private static final int COLOR_SKIN    = 0xFFB07A5A;
    private static final int COLOR_SKIN_EDGE = 0xFF6E4632;

    private static final int COLOR_BONE       = 0xFFE4DCC4;
    private static final int COLOR_BONE_EDGE  = 0xFFB6AC92;
    private static final int COLOR_CUT        = 0xFF3A1614;

    private static final int COLOR_BLADE = 0xFFB8BCC4;
    private static final int COLOR_TEETH = 0xFF8A8F98;
    private static final int COLOR_HANDLE = 0xFF6B4A28;

    private static final int COLOR_KNIFE  = 0xFFD8DCE2;
    private static final int COLOR_MARK   = 0xFFFFE070;
    private static final int COLOR_DONE   = 0xFF7FD46B;
    private static final int COLOR_BIND   = 0xFFCC3333;

    // --- geometry -------------------------------------------------------
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final int centreX;
    private final int flapY;       // where the flap line is
    private final int boneY;
    private final int limbTop;
    private final int limbBottom;
    private final int halfWidth;

    // --- the work -------------------------------------------------------

    /** Checkpoints traced along the flap so far. */
    private int traced;
    private boolean cutting;

    /** Where the blade lies along the bone, 0..1. */
    private float at = 0.5F;
    /** Whether the next stroke runs to the right end. */
    private boolean towardsRight = true;
    /** Whether the button is held. */
    private boolean held;

    /** Strokes made this run. */
    private int strokes;
    /** Times the blade bound into the bone. */
    private int binds;

    private int bindFlash;
    private float off;

    public SawMinigame(int areaLeft, int areaTop, int areaWidth, int areaHeight) {
        this.left = areaLeft;
        this.top = areaTop;
        this.width = areaWidth;
        this.height = areaHeight;

        this.centreX = areaLeft + areaWidth / 2;
        // The limb is always 44 pixels wide, whatever the size of the area.
        this.halfWidth = 22;
        this.limbTop = areaTop + 10;
        this.limbBottom = areaTop + areaHeight - 10;
        this.boneY = areaTop + areaHeight / 2 - 12;
        this.flapY = boneY + 26;
    }

    @Override
    public void tick() {
        if (bindFlash > 0) {
            bindFlash--;
        }
    }

    // --- input ----------------------------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) {
            return false;
        }
        held = true;
        // The click itself is worked, so pressing right on a checkpoint counts without any drag.
        work(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // A drag does nothing unless a click inside this minigame set held.
        if (button != 0 || !held) {
            return false;
        }
        work(mouseX, mouseY);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            held = false;
        }
    }

    private void work(double mouseX, double mouseY) {
        if (!cutting) {
            trace(mouseX, mouseY);
        } else {
            saw(mouseX, mouseY);
        }
    }

    /** Trace the flap line. Strays beyond {@link #TRACE_REACH} reset nothing but earn nothing. */
    private void trace(double mouseX, double mouseY) {
        // Only the next checkpoint is tested, so checkpoints are taken in order, at most one per
        // mouse event.
        float checkpointX = flapX(traced);
        float checkpointY = flapPointY(traced);

        // The test is a square of ±11 pixels around the checkpoint.
        if (Math.abs((float) mouseX - checkpointX) > TRACE_REACH
                || Math.abs((float) mouseY - checkpointY) > TRACE_REACH) {
            return;
        }

        traced++;
        // The pitch climbs with each checkpoint, from 1.32 to 1.62.
        play(SoundEvents.PLAYER_ATTACK_SWEEP, 1.30F + 0.02F * traced);

        // From here on, every click and drag saws instead of tracing.
        if (traced >= FLAP_STEPS) {
            cutting = true;
            play(SoundEvents.WOOL_BREAK, 0.80F);
        }
    }

    private void saw(double mouseX, double mouseY) {
        if (complete()) {
            return;
        }

        // The track runs 28 pixels either side of the centre, 56 in all. A hand at centreX gives
        // 0.5.
        at = Mth.clamp((float) (mouseX - trackLeft()) / trackWidth(), 0.0F, 1.0F);
        // off is kept for drawing the blade.
        off = (float) mouseY - boneY;

        // Straying off the bone's line: the blade binds.
        if (Math.abs(off) > OFF_LINE) {
            // A stray still lets the stroke below count; binding only costs quality.
            bind();
        }

        // A stroke counts on reaching within 0.14 of the target end, about 7.8 of the 56 pixels.
        // The direction then flips, so the next stroke must come back past 0.14 from the other
        // end. The first stroke goes right.
        if (towardsRight && at >= 1.0F - END) {
            towardsRight = false;
            stroke();
        } else if (!towardsRight && at <= END) {
            towardsRight = true;
            stroke();
        }
    }

    private void stroke() {
        strokes++;
        // The ninth stroke plays the break sound. Pitch runs 0.63 to 0.87.
        play(strokes >= STROKES ? SoundEvents.BONE_BLOCK_BREAK : SoundEvents.BONE_BLOCK_HIT,
                0.60F + 0.03F * strokes);
    }

    private void bind() {
        // During the 10-tick flash, further straying is not counted again.
        if (bindFlash > 0) {
            return;
        }
        binds++;
        bindFlash = 10;
        play(SoundEvents.SLIME_SQUISH, 0.80F);
    }

    // --- geometry of the cut --------------------------------------------

    private int trackLeft() {
        return centreX - halfWidth - 6;
    }

    private int trackWidth() {
        return (halfWidth + 6) * 2;
    }

    /** X of flap checkpoint {@code step}. */
    private float flapX(int step) {
        // With t = step / 15, step 0 is the left end and step 15 the right. Step 16 clamps to the
        // right end. X spans centreX - 26 to centreX + 26.
        float t = Mth.clamp(step / (float) (FLAP_STEPS - 1), 0.0F, 1.0F);
        return centreX - halfWidth - 4 + t * (halfWidth + 4) * 2.0F;
    }

    /** Y of the flap line at checkpoint {@code step}. */
    private float flapPointY(int step) {
        float t = Mth.clamp(step / (float) (FLAP_STEPS - 1), 0.0F, 1.0F);
        // A shallow arc, lowest in the middle.
        return flapY + Mth.sin(t * (float) Math.PI) * 16.0F;
    }

    // --- state ----------------------------------------------------------

    @Override
    public float progress() {
        // The flap is weighted 30% and the bone 70%. A finished flap with 3 strokes gives 0.30 +
        // 0.70 * 3 / 9 ≈ 0.53.
        float flap = 0.30F * Mth.clamp(traced / (float) FLAP_STEPS, 0.0F, 1.0F);
        float bone = 0.70F * Mth.clamp(strokes / (float) STROKES, 0.0F, 1.0F);
        return Mth.clamp(flap + bone, 0.0F, 1.0F);
    }

    @Override
    public boolean complete() {
        return cutting && strokes >= STROKES;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public float quality() {
        // Each bind costs 0.12, so nine binds bring quality to 0.
        return Mth.clamp(1.0F - binds * 0.12F, 0.0F, 1.0F);
    }

    @Override
    public Component instruction() {
        // The flap instruction comes first. Then binding, then the prompt to take up the saw, then
        // the direction.
        if (!cutting) {
            return Component.translatable("triage.minigame.saw_flap");
        }
        if (bindFlash > 0) {
            return Component.translatable("triage.minigame.saw_binding");
        }
        if (!held) {
            return Component.translatable("triage.minigame.saw_take");
        }
        return Component.translatable(towardsRight ? "triage.minigame.saw_right" : "triage.minigame.saw_left");
    }

    // --- rendering ------------------------------------------------------

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        limb(graphics);

        if (cutting) {
            bone(graphics);
            blade(graphics);
        } else {
            flap(graphics, mouseX, mouseY);
        }

        pips(graphics);
    }

    private void limb(GuiGraphics graphics) {
        int bottom = limbBottom;
        // skinBottom is used only once cutting.
        int skinBottom = cutting ? flapY - 6 : limbTop;

        // The limb, framed by its skin edge.
        graphics.fill(centreX - halfWidth - 1, limbTop - 1,
                centreX + halfWidth + 1, bottom + 1, COLOR_SKIN_EDGE);
        Draw.body(graphics, centreX - halfWidth, limbTop, halfWidth * 2, bottom - limbTop, COLOR_SKIN);

        // Once cutting, the flesh above the flap line shows.
        if (cutting) {
            graphics.fill(centreX - halfWidth, limbTop, centreX + halfWidth, skinBottom, COLOR_FLESH);
            // The cut along the flap line.
            for (float t = 0.0F; t <= 1.0F; t += 0.02F) {
                int x = Math.round(centreX - halfWidth - 4 + t * (halfWidth + 4) * 2.0F);
                int y = Math.round(flapY + Mth.sin(t * (float) Math.PI) * 16.0F);
                // Each mark is 2 pixels wide and rises 6 pixels above the line.
                graphics.fill(x, y - 6, x + 2, y, COLOR_CUT);
            }
        }
    }

    private void flap(GuiGraphics graphics, int mouseX, int mouseY) {
        // The line to trace, and how far along the hand has brought it.
        for (int step = 0; step < FLAP_STEPS; step++) {
            int x = Math.round(flapX(step));
            int y = Math.round(flapPointY(step));
            // Traced, next and pending checkpoints each get their own mark.
            if (step < traced) {
                Draw.disc(graphics, x, y, 2, COLOR_CUT);
            } else if (step == traced) {
                Draw.disc(graphics, x, y, 3, COLOR_MARK);
                graphics.renderOutline(x - 5, y - 5, 10, 10, COLOR_MARK);
            } else {
                Draw.disc(graphics, x, y, 1, Draw.alpha(COLOR_MARK, 0.35F));
            }
        }

        // A faint mark where the bone will be sawn.
        Draw.line(graphics, centreX - halfWidth - 8, boneY, centreX + halfWidth + 8, boneY, 1,
                Draw.alpha(COLOR_BONE, 0.50F));

        // The hand's knife, held at the cursor.
        if (held) {
            graphics.fill(mouseX - 1, mouseY - 5, mouseX + 1, mouseY + 5, COLOR_KNIFE);
        }
    }

    private void bone(GuiGraphics graphics) {
        // The exposed bone, and how deeply the cut is through it.
        graphics.fill(centreX - 9, limbTop + 2, centreX + 9, flapY, COLOR_BONE_EDGE);
        graphics.fill(centreX - 8, limbTop + 3, centreX + 8, flapY, COLOR_BONE);

        // Notches worn into the bone as the strokes go in.
        int notched = Math.round(9.0F * Mth.clamp(strokes / (float) STROKES, 0.0F, 1.0F));
        if (notched > 0) {
            graphics.fill(centreX - notched, boneY - 3, centreX + notched, boneY + 3, COLOR_CUT);
        }

        Draw.line(graphics, centreX - halfWidth - 6, boneY, centreX + halfWidth + 6, boneY, 1,
                Draw.alpha(COLOR_MARK, 0.40F));
    }

    private void blade(GuiGraphics graphics) {
        // This mirrors the mapping in saw(), so the blade sits where "at" was measured.
        int x = trackLeft() + Math.round(trackWidth() * at);
        int y = boneY;

        // While held, the blade follows the hand off the line, up to the limit.
        if (held) {
            // The drawn offset is capped at 7 pixels and kept 6 pixels inside the area.
            y = Math.round(Mth.clamp(boneY + Mth.clamp(off, -OFF_LINE, OFF_LINE), top + 6, top + height - 6));
        }

        int colour = bindFlash > 0 ? COLOR_BIND : COLOR_BLADE;

        // The blade, with its teeth, and a handle behind it.
        Draw.line(graphics, x - 26, y - 7, x + 26, y - 7, 3, colour);
        for (int tooth = -24; tooth <= 24; tooth += 4) {
            graphics.fill(x + tooth, y - 5, x + tooth + 2, y - 3, COLOR_TEETH);
        }
        graphics.fill(x - 30, y - 11, x - 26, y - 2, COLOR_HANDLE);
    }

    /** One pip per checkpoint of whatever is being done. */
    private void pips(GuiGraphics graphics) {
        int count = cutting ? STROKES : FLAP_STEPS;
        int done = cutting ? strokes : traced;

        for (int i = 0; i < count; i++) {
            // Pips run right to left from the right edge, 5 pixels apart. The 16 flap pips span 80
            // pixels.
            int x = left + width - 8 - i * 5;
            graphics.fill(x, top + 4, x + 3, top + 8,
                    i < done ? (cutting ? COLOR_BONE : COLOR_DONE) : Draw.alpha(COLOR_BONE, 0.25F));
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        // Pitch is held between 0.5 and 2.0.
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance
                        .forUI(sound, Mth.clamp(pitch, 0.5F, 2.0F)));
    }
}

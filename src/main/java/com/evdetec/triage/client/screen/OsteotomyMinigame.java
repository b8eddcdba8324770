package com.evdetec.triage.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * The straightening.
 *
 * Two movements. First the bone is sawn along a marked line by dragging across it; then the far half
 * is turned by dragging until the limb is straight, and letting go sets it. Quality depends on how
 * straight the limb ends up and how closely the saw kept to the line.
 *
 * @see OrganMinigame
 * @see Minigame
 */
public final class OsteotomyMinigame implements Minigame {

    /**
     * along is clamped to 1, so the cut ends only when the saw has been dragged the full distance
     * right.
     */
    private static final float CUT = 1f;

    /** Drag distance, in pixels, for a full cut; also the length of the marked line. */
    private static final float TRAVEL = 150f;

    /** How close the saw has to stay to the mark. */
    private static final float ON_LINE = 7f;

    /** Within this many degrees of straight the bones count as aligned. */
    private static final float SQUARE = 2.5f;

    /** The break's own angle, either way. */
    private static final float BENT = 15f;

    private static final int LIMB = 0xffb07a5a;
    private static final int LIMB_EDGE = 0xff6e4632;
    private static final int BONE = 0xffefe7d2;
    private static final int BONE_EDGE = 0xffb6ac92;
    private static final int LINE = 0x99ffe070;
    private static final int LINE_LIT = 0xffffe070;
    private static final int SAW = 0xffd8dee4;
    private static final int RAGGED = 0xffcc5533;
    private static final int GOOD = 0xff7fd46b;
    private static final int BAD = 0xffcc3333;
    private static final int EMPTY = 0x40ffffff;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int centreX;
    private final int centreY;

    private enum Phase { CUT, CLOSE, DONE }

    private Phase phase = Phase.CUT;

    /** How far along the cut the saw has got, 0..1. */
    private float along;

    /** The two halves' opening, in degrees from straight. */
    private float angle;

    private boolean held;
    private float grabX;
    private float grabY;
    private float grabValue;

    /** Drag updates spent off the line while sawing. */
    private int ragged;

    private final float bend;
    /** Slope of the cut line, chosen at random. */
    private final float cutLean;

    private int age;
    private int flash;

    public OsteotomyMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);
        this.centreX = left + this.width / 2;
        this.centreY = top + this.height / 2;

        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();

        // The limb starts bent 15 degrees one way or the other, and closing has to bring it back.
        this.bend = (random.nextBoolean() ? 1f : -1f) * BENT;
        // The slope is between -0.225 and 0.225. Across the 150-pixel line that puts the ends up
        // to about 17 pixels above and below centre.
        this.cutLean = (random.nextFloat() - 0.5f) * 0.45f;
        this.angle = bend;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || phase == Phase.DONE) return false;

        held = true;
        grabX = (float) mouseX;
        grabY = (float) mouseY;
        // The drag is measured from where the button went down and added to the value at that
        // moment. Letting go mid-cut and grabbing again therefore carries on from where the saw
        // stopped, instead of jumping.
        grabValue = phase == Phase.CUT ? along : angle;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!held || phase == Phase.DONE) return false;

        if (phase == Phase.CUT) {
            // Only horizontal movement advances the cut, at 150 pixels for all of it. Dragging
            // back left undoes it, down to 0.
            along = Mth.clamp(grabValue + ((float) mouseX - grabX) / TRAVEL, 0f, 1f);

            // Judged where the saw actually is, against where the line is there.
            float reference = lineY(Mth.clamp(((float) mouseX - (centreX - TRAVEL / 2)) / TRAVEL, 0f, 1f));
            if (Math.abs((float) mouseY - reference) > ON_LINE) {
                // This counts drag updates, not ticks or distance, so a faster event rate scores
                // more raggedness for the same wobble.
                ragged++;
                flash = 4;
                // age changes only on tick, so these checks thin the sounds out to some ticks
                // rather than every drag update.
                if (age % 5 == 0) {
                    play(SoundEvents.BONE_BLOCK_BREAK, 0.7f);
                }
            } else if (age % 6 == 0) {
                play(SoundEvents.BONE_BLOCK_HIT, 1.1f);
            }

            if (along >= CUT) {
                phase = Phase.CLOSE;
                grabX = (float) mouseX;
                grabValue = angle;
                play(SoundEvents.BONE_BLOCK_BREAK, 1.2f);
            }
            return true;
        }

        // Closing: dragging sideways turns the far half.
        angle = Mth.clamp(grabValue + ((float) mouseX - grabX) * 0.25f, -BENT * 1.5f, BENT * 1.5f);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) return;
        held = false;

        // Releasing during the cut leaves the phase unchanged, so sawing can resume with another
        // press. So does letting go before the far half has been turned, as at the end of the
        // saw stroke, so the next drag can straighten it.
        if (phase == Phase.CLOSE && angle != bend) {
            phase = Phase.DONE;

            // Letting go sets the angle for good.
            play(Math.abs(angle) <= SQUARE
                    ? SoundEvents.BONE_BLOCK_PLACE
                    : SoundEvents.BONE_BLOCK_HIT,
                    Math.abs(angle) <= SQUARE ? 1.3f : 0.8f);
        }
    }

    /** Where the line is at a given place along it. */
    private float lineY(float at) {
        // Passes through centreY at the middle. For example, with a slope of 0.2 the ends sit 15
        // pixels above and below.
        return centreY + (at - 0.5f) * TRAVEL * cutLean;
    }

    @Override
    public void tick() {
        age++;
        if (flash > 0) flash--;
    }

    @Override
    public float progress() {
        return switch (phase) {
            case CUT -> along * 0.6f;
            // Cutting fills the bar to 0.6, and closing fills the rest by how straight the limb
            // is: 7.5 degrees off gives 0.8.
            case CLOSE -> 0.6f + 0.4f * (1f - Mth.clamp(Math.abs(angle) / BENT, 0f, 1f));
            case DONE -> 1f;
        };
    }

    @Override
    public float quality() {
        // How true the bones end up, and how cleanly the cut kept to the line.
        float alignment = 1f - Mth.clamp((Math.abs(angle) - SQUARE) / BENT, 0f, 1f);
        // Raggedness can halve quality at most: 45 updates give 0.75, and 90 or more give 0.5.
        float cleanliness = 1f - Mth.clamp(ragged / 90f, 0f, 0.5f);
        // Even a limb left fully bent scores the 0.15 floor.
        return Mth.clamp(alignment * cleanliness, 0.15f, 1f);
    }

    @Override
    public boolean complete() {
        return phase == Phase.DONE;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public Component instruction() {
        return switch (phase) {
            case CUT -> Component.translatable(flash > 0
                    ? "triage.minigame.osteotomy_off" : "triage.minigame.osteotomy_cut");
            case CLOSE -> Component.translatable(Math.abs(angle) <= SQUARE
                    ? "triage.minigame.osteotomy_square" : "triage.minigame.osteotomy_close");
            case DONE -> Component.translatable(Math.abs(angle) <= SQUARE
                    ? "triage.minigame.osteotomy_done" : "triage.minigame.osteotomy_still_bent");
        };
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        limb(graphics);
        mark(graphics);
        if (phase == Phase.CUT) saw(graphics, mouseX, mouseY);
        bar(graphics);
    }

    private void limb(GuiGraphics graphics) {
        int half = Math.min(width / 2 - 14, 76);

        // While cutting, the limb shows its original bend; afterwards, the angle being set.
        float shown = phase == Phase.CUT ? bend : angle;
        // The far half's end drops by half · tan(angle): with half 76 and 15 degrees, about 20
        // pixels.
        int drop = Math.round(half * (float) Math.tan(Math.toRadians(shown)));

        // The near half lies level on the left.
        graphics.fill(centreX - half, centreY - 12, centreX, centreY + 12, LIMB_EDGE);
        graphics.fill(centreX - half, centreY - 11, centreX, centreY + 11, LIMB);
        graphics.fill(centreX - half + 2, centreY - 5, centreX + 2, centreY + 5, BONE_EDGE);
        graphics.fill(centreX - half + 2, centreY - 4, centreX + 2, centreY + 4, BONE);

        for (int i = 0; i < half; i++) {
            int offset = Math.round(drop * (i / (float) half));
            // This local top shadows the field for the rest of the loop.
            int top = centreY + offset;

            graphics.fill(centreX + i, top - 12, centreX + i + 1, top + 12, LIMB_EDGE);
            graphics.fill(centreX + i, top - 11, centreX + i + 1, top + 11, LIMB);
            graphics.fill(centreX + i, top - 5, centreX + i + 1, top + 5, BONE_EDGE);
            graphics.fill(centreX + i, top - 4, centreX + i + 1, top + 4, BONE);
        }

        // A ragged cut leaves chips along the cut face.
        if (ragged > 0 && phase != Phase.CUT) {
            for (int i = -4; i <= 4; i += 2) {
                graphics.fill(centreX - 1, centreY + i, centreX + 2, centreY + i + 1, RAGGED);
            }
        }
    }

    private void mark(GuiGraphics graphics) {
        if (phase != Phase.CUT) return;

        for (int i = 0; i <= 40; i++) {
            float at = i / 40f;
            // The line is always drawn from centreX - 75 to centreX + 75, lit up to how far the
            // cut has got, wherever the drag began.
            int x = Math.round(centreX - TRAVEL / 2 + at * TRAVEL);
            int y = Math.round(lineY(at));
            graphics.fill(x, y - 1, x + 2, y + 1, at <= along ? LINE_LIT : LINE);
        }
    }

    private void saw(GuiGraphics graphics, int mouseX, int mouseY) {
        int colour = flash > 0 ? BAD : SAW;
        graphics.fill(mouseX - 14, mouseY - 2, mouseX + 14, mouseY + 1, colour);
        for (int i = -12; i <= 12; i += 3) {
            graphics.fill(mouseX + i, mouseY + 1, mouseX + i + 2, mouseY + 3, colour);
        }
    }

    private void bar(GuiGraphics graphics) {
        int x = left + 8;
        int w = width - 16;
        int y = top + height - 8;

        graphics.fill(x, y, x + w, y + 4, EMPTY);
        // Green only while closing and within 2.5 degrees of straight.
        graphics.fill(x, y, x + Math.round(w * progress()), y + 4,
                phase == Phase.CLOSE && Math.abs(angle) <= SQUARE ? GOOD : 0xfff2ece0);
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(
                        sound, Mth.clamp(pitch, 0.5f, 2f), 0.35f));
    }
}

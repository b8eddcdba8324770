/*
 * Runs a two-stage airway task inside a fixed screen box. If a blockage is rolled at construction,
 * the player must first drag it out of the mouth, and only then does a left-button drag tilt the
 * head. tick() lets the tilt sag while the button is up and counts the ticks spent in the open
 * band, which drive progress() and complete(). The mouse handlers change the tilt, the blockage
 * and the sweep tally, and both tick() and render() read them. A sweep must be finished within one
 * press, because releasing the button clears the tally, and the task never fails.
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
import net.minecraft.util.RandomSource;

/**
 * Chin lift. Sweep any blockage out of the mouth first, then hold the head tilted inside the open band;
 * lifting too little or too far keeps the airway closed.
 */
public final class AirwayMinigame implements Minigame {

    /**
     * The open band is TILT_TARGET plus or minus TILT_BAND, so a tilt from 0.59 to 0.85 opens the
     * airway. TILT_TRAVEL is the vertical drag in pixels for the full 0 to 1 range, which makes
     * the band about 15 px tall.
     */
    private static final float TILT_TARGET = 0.72F;
    private static final float TILT_BAND = 0.13F;
    private static final float TILT_TRAVEL = 58.0F;

    /**
     * SAG is the tilt lost per tick while the button is up, so an unheld head falls from the top
     * of the band to its bottom in about 12 ticks. HOLD_TICKS is the open time needed to finish,
     * and SWEEP_NEEDED is the leftward pixels needed to clear the blockage.
     */
    private static final float SAG = 0.022F;
    private static final int HOLD_TICKS = 40;
    private static final float SWEEP_NEEDED = 34.0F;

    private static final int COLOR_HEAD = 0xFFB07A5A;
    private static final int COLOR_HEAD_EDGE = 0xFF6E4632;
    private static final int COLOR_NECK = 0xFF9A6A4E;
    private static final int COLOR_AIRWAY = 0xFF3A1614;
    private static final int COLOR_OPEN = 0x90BFE4E8;
    private static final int COLOR_TONGUE = 0xFF8E4A4A;
    private static final int COLOR_BLOCK = 0xFF4E6B36;
    private static final int COLOR_BLOCK_EDGE = 0xFF33471F;
    private static final int COLOR_CHEST = 0xFFC08A6A;
    private static final int COLOR_BAND = 0x44FFE070;
    private static final int COLOR_BAND_EDGE = 0x99FFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;
    private static final int COLOR_EMPTY = 0x40FFFFFF;

    /**
     * Box bounds plus anchor points for the head and chest, placed at fixed fractions of the box
     * width and height.
     */
    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int headX;
    private final int headY;
    private final int chestX;

    /**
     * Blockage state: its position in screen pixels, the leftward distance swept during the
     * current press, and the last cursor x, which each drag step is measured from.
     */
    private boolean blocked;
    private float blockX;
    private float blockY;
    private float swept;
    private float lastSweepX;
    private boolean sweeping;

    /**
     * tilt is kept in 0..1. grabY and grabTilt anchor a drag, so tilt follows the total cursor
     * travel since the press rather than a sum of steps.
     */
    private float tilt;
    private boolean held;
    private float grabY;
    private float grabTilt;

    /**
     * holding counts ticks in the open band, age drives the animations, and flash counts down a
     * warning shown after a wrong-way sweep.
     */
    private int holding;
    private int age;
    private int flash;

    public AirwayMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.headX = left + Math.round(width * 0.33F);
        this.headY = top + Math.round(height * 0.44F);
        this.chestX = left + Math.round(width * 0.76F);

        // Uses the level's random source when a level is loaded and a fresh one otherwise.
        // nextInt(10) < 5 blocks the airway half the time, and the blockage lands 10 to 18 px
        // right of and 4 to 10 px below the head anchor.
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        this.blocked = random.nextInt(10) < 5;
        this.blockX = headX + 10 + random.nextInt(9);
        this.blockY = headY + 4 + random.nextInt(7);
    }

    @Override
    public void tick() {
        age++;
        if (flash > 0) {
            flash--;
        }
        // Once the task is complete, or while the airway is still blocked, tilt is frozen and
        // holding does not change.
        if (complete() || blocked) {
            return;
        }
        if (!held) {
            tilt = Math.max(0.0F, tilt - SAG);
        }
        // Holding drains, by 2 per tick, only while tilt is under the band; a tilt over the band
        // pauses the count without losing it. Example: 30 held ticks followed by 5 ticks under the
        // band leave 20.
        if (open()) {
            holding++;
        } else if (holding > 0 && tilt < TILT_TARGET - TILT_BAND) {
            holding = Math.max(0, holding - 2);
        }
    }

    private boolean open() {
        return !blocked && Math.abs(tilt - TILT_TARGET) <= TILT_BAND;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button acts. A press on a blocked airway starts a sweep and does not set
        // held, so once the blockage clears, the player must press again before dragging tilts the
        // head.
        if (button != 0 || complete()) {
            return false;
        }
        if (blocked) {
            sweeping = true;
            lastSweepX = (float) mouseX;
            return true;
        }
        held = true;
        grabY = (float) mouseY;
        grabTilt = tilt;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) {
            return false;
        }
        if (blocked) {
            sweep(mouseX, mouseY);
            return true;
        }
        if (!held) {
            return false;
        }
        // Example: grabbing at tilt 0 and dragging 42 px upward gives 42 / 58 = 0.724, inside the
        // band. Dragging down lowers the tilt, and the clamp keeps it within 0..1.
        tilt = Mth.clamp(grabTilt + (grabY - (float) mouseY) / TILT_TRAVEL, 0.0F, 1.0F);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing clears the sweep tally, so SWEEP_NEEDED has to be reached in one continuous
        // drag.
        if (button == 0) {
            held = false;
            sweeping = false;
            swept = 0.0F;
        }
    }

    private void sweep(double mouseX, double mouseY) {
        // A drag that arrives without a sweeping press only sets the baseline x and counts
        // nothing.
        if (!sweeping) {
            sweeping = true;
            lastSweepX = (float) mouseX;
            return;
        }
        float step = (float) mouseX - lastSweepX;
        // The baseline moves even when the cursor is off the blockage, so motion outside the 16 by
        // 13 px catch area is never counted later.
        lastSweepX = (float) mouseX;
        if (Math.abs(mouseX - blockX) > 16.0 || Math.abs(mouseY - blockY) > 13.0) {
            return;
        }
        // Leftward steps count toward the sweep and move the blockage left by 0.6 of the step, no
        // further than 8 px left of the head anchor, so 34 px of leftward drag over it clears it.
        // A rightward step outside the flash window resets the tally, pushes the blockage right by
        // 0.8 of the step (up to headX + 26) and starts a 16-tick flash, during which further
        // rightward steps are ignored.
        if (step < 0.0F) {
            swept += -step;
            blockX = Math.max(headX - 8.0F, blockX + step * 0.6F);
            if (swept >= SWEEP_NEEDED) {
                this.blocked = false;
                play(SoundEvents.ITEM_PICKUP, 0.9F);
            }
        } else if (step > 0.0F && flash == 0) {
            flash = 16;
            swept = 0.0F;
            blockX = Math.min(headX + 26.0F, blockX + step * 0.8F);
            play(SoundEvents.SLIME_SQUISH, 0.7F);
        }
    }

    @Override
    public float progress() {
        // Sweeping fills the first quarter of progress and holding fills the rest; for example,
        // holding 20 gives 0.25 + 0.75 * 20 / 40 = 0.625.
        if (blocked) {
            return Mth.clamp(0.25F * (swept / SWEEP_NEEDED), 0.0F, 0.25F);
        }
        return Mth.clamp(0.25F + 0.75F * holding / HOLD_TICKS, 0.25F, 1.0F);
    }

    @Override
    public boolean complete() {
        return !blocked && holding >= HOLD_TICKS;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public Component instruction() {
        // During the flash after a wrong-way push, a different sweep hint is shown.
        if (blocked) {
            return Component.translatable(flash > 0
                    ? "triage.minigame.airway_deeper"
                    : "triage.minigame.airway_sweep");
        }
        if (tilt < TILT_TARGET - TILT_BAND) {
            return Component.translatable("triage.minigame.airway_more");
        }
        if (tilt > TILT_TARGET + TILT_BAND) {
            return Component.translatable("triage.minigame.airway_far");
        }
        return Component.translatable("triage.minigame.airway_hold");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        chest(graphics);
        head(graphics);
        gauge(graphics);
    }

    private void chest(GuiGraphics graphics) {
        // The chest rises and falls by up to 5 px only while the airway is open. Three discs drift
        // left of the head on a 30 px cycle, spaced 11 px apart.
        float breath = open() ? Mth.sin(age * 0.18F) * 0.5F + 0.5F : 0.0F;
        int rise = Math.round(breath * 5.0F);
        graphics.fill(chestX - 26, headY + 6 - rise, chestX + 26, headY + 46, COLOR_HEAD_EDGE);
        Draw.body(graphics, chestX - 25, headY + 7 - rise, 50, 38, COLOR_CHEST);
        if (open()) {
            for (int i = 0; i < 3; i++) {
                int x = headX - 14 - (age * 2 + i * 11) % 30;
                Draw.disc(graphics, x, headY + 2 - i, 2, COLOR_OPEN);
            }
        }
    }

    private void head(GuiGraphics graphics) {
        // Tilt raises the head by up to 16 px, drops the chin by up to 10 px, widens the throat
        // channel from 3 to 9 px, and shortens the tongue from 9 px to nothing.
        int lift = Math.round(tilt * 16.0F);
        int chin = Math.round(tilt * 10.0F);

        graphics.fill(headX + 14, headY - 2, chestX - 24, headY + 16, COLOR_NECK);
        int channel = Math.round(3.0F + tilt * 6.0F);
        graphics.fill(headX + 14, headY + 7 - channel / 2, chestX - 24, headY + 7 + channel / 2,
                open() ? COLOR_OPEN : COLOR_AIRWAY);

        graphics.fill(headX - 19, headY - 21 - lift, headX + 17, headY + 11 - lift / 2, COLOR_HEAD_EDGE);
        Draw.body(graphics, headX - 18, headY - 20 - lift, 34, 30, COLOR_HEAD);

        graphics.fill(headX - 4, headY + 2 - lift / 2 + chin, headX + 18, headY + 11 - lift / 2 + chin, COLOR_HEAD);

        int tongue = Math.round((1.0F - tilt) * 9.0F);
        graphics.fill(headX + 8, headY + 3 - lift / 2, headX + 16 + tongue, headY + 8 - lift / 2, COLOR_TONGUE);

        if (blocked) {
            int x = Math.round(blockX);
            // The blockage follows half the head lift, like the mouth. It has a catch outline that
            // turns red during a flash and a leftward arrow showing the sweep direction.
            int y = Math.round(blockY) - lift / 2;
            Draw.disc(graphics, x, y, 5, COLOR_BLOCK_EDGE);
            Draw.disc(graphics, x, y, 4, COLOR_BLOCK);
            graphics.renderOutline(x - 7, y - 7, 14, 14, flash > 0 ? COLOR_BAD : COLOR_BAND_EDGE);
            Draw.line(graphics, x - 8, y + 10, x - 22, y + 10, 1, COLOR_BAND_EDGE);
            Draw.line(graphics, x - 22, y + 10, x - 18, y + 7, 1, COLOR_BAND_EDGE);
            Draw.line(graphics, x - 22, y + 10, x - 18, y + 13, 1, COLOR_BAND_EDGE);
        }
    }

    private void gauge(GuiGraphics graphics) {
        // While the airway is blocked, the gauge is a horizontal bar of the sweep tally.
        // Afterwards it becomes a vertical tilt scale with tilt 1 at the top, so the band spans
        // 15% to 41% of the bar from the top, plus a hold bar along the bottom.
        if (blocked) {
            int barLeft = left + 10;
            int barTop = top + height - 9;
            int barWidth = width - 20;
            graphics.fill(barLeft, barTop, barLeft + barWidth, barTop + 4, COLOR_EMPTY);
            graphics.fill(barLeft, barTop, barLeft + Math.round(barWidth * (swept / SWEEP_NEEDED)), barTop + 4,
                    flash > 0 ? COLOR_BAD : COLOR_GOOD);
            return;
        }

        int barLeft = left + 8;
        int barTop = top + 12;
        int barHeight = height - 34;
        graphics.fill(barLeft, barTop, barLeft + 8, barTop + barHeight, 0x40000000);
        int from = barTop + Math.round(barHeight * (1.0F - (TILT_TARGET + TILT_BAND)));
        int to = barTop + Math.round(barHeight * (1.0F - (TILT_TARGET - TILT_BAND)));
        graphics.fill(barLeft, from, barLeft + 8, to, COLOR_BAND);
        graphics.fill(barLeft, from, barLeft + 8, from + 1, COLOR_BAND_EDGE);
        graphics.fill(barLeft, to - 1, barLeft + 8, to, COLOR_BAND_EDGE);
        int at = barTop + Math.round(barHeight * (1.0F - tilt));
        graphics.fill(barLeft - 3, at - 1, barLeft + 11, at + 1, open() ? COLOR_GOOD : COLOR_BAD);

        int holdLeft = left + 22;
        int holdWidth = width - 32;
        int holdTop = top + height - 9;
        graphics.fill(holdLeft, holdTop, holdLeft + holdWidth, holdTop + 4, COLOR_EMPTY);
        graphics.fill(holdLeft, holdTop, holdLeft + Math.round(holdWidth * (holding / (float) HOLD_TICKS)), holdTop + 4,
                COLOR_GOOD);
    }

    /**
     * UI sound instances are not positional, and the pitch is clamped to 0.5..2.0 before playing.
     */
    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5F, 2.0F)));
    }
}

/*
 * Plays a three-stage temperature reading. First the player drags to shake the leftover mercury
 * down. Next the player presses and holds the cursor on a breathing skin fold until the column
 * climbs. Finally the player releases and drags sideways to find a hidden viewing angle and holds
 * it there. Mouse events store the cursor and button state and act directly on shaking, turning
 * and the move to reading, while tick advances the hold and focus timers and decides when the
 * reading finishes. phase only moves forward from SHAKE to DONE, render, note, progress and
 * instruction all branch on it, and quality is set once, in read.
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

public final class ThermometerMinigame implements Minigame {

    // Phases, in order: shake the mercury down, hold the thermometer in the
    // fold, turn it until the column can be read, done.
    private static final int SHAKE = 0;
    private static final int HOLD = 1;
    private static final int READ = 2;
    private static final int DONE = 3;

    // Ticks the climb is scaled by, the climb that counts as settled, drag
    // distance per flick and how much each flick takes off the column.
    private static final float SETTLE = 110f;
    private static final float GOOD = 0.93f;
    /**
     * A flick needs this much drag distance gathered before tick's decay wears it away.
     */
    private static final float FLICK = 46f;
    private static final float PER_FLICK = 0.17f;

    // How far the angle may be from the sweet spot before the column is unreadable.
    private static final float TOLERANCE = 0.22f;

    private static final int COLUMN = 3;
    private static final int FOCUS = 14;

    private static final int CASE = 0xFFE9EDF1;
    private static final int CASE_EDGE = 0xFF8E97A0;
    private static final int GLASS = 0xFFCFDAE3;
    private static final int GLASS_LIT = 0xFFF2F7FA;
    private static final int BORE = 0xFF9FAEBA;
    private static final int MERCURY = 0xFFC63B33;
    private static final int MERCURY_DIM = 0x60A0342E;
    private static final int BULB = 0xFFA82B25;
    private static final int SCALE = 0xFF4A525A;

    private static final int SKIN = 0xFFC89571;
    private static final int SKIN_LIT = 0xFFDCAA85;
    private static final int SKIN_DARK = 0xFF9A6A4C;
    private static final int FOLD = 0xFF7C5238;

    private static final int SETTLED = 0xFF7FD46B;
    private static final int MOVING = 0xFFFFD37F;
    private static final int WRONG = 0xFFCC3333;
    private static final int QUIET = 0xFFBFC6CC;

    private final int left, top, width, height;

    // Where the column starts before any shaking.
    private final float leftover;
    // The angle at which the column reads clearly.
    private final float sweet;

    private int phase = SHAKE;
    private boolean shaken;
    /**
     * Mercury fraction of the stem; the last* fields keep the previous tick's values so render can
     * interpolate between ticks.
     */
    private float column, lastColumn;
    /**
     * Drag distance gathered toward the next flick, shrunk every SHAKE tick.
     */
    private float swing;
    /**
     * Ticks left to show a flick's motion lines, counting down from 4.
     */
    private int flash;

    /**
     * Ticks spent inside the fold while pressed; it is never reset, so slipping out pauses the
     * climb rather than restarting it.
     */
    private float held, lastHeld;
    private boolean inFold;

    /**
     * Turn position from -1 at the left edge of the area to 1 at the right.
     */
    private float angle, lastAngle;
    /**
     * Ticks of steady, clear viewing gathered toward FOCUS.
     */
    private int focus;

    private boolean down;
    /**
     * Last known cursor position, refreshed by clicks, drags and every render frame.
     */
    private float mouseX, mouseY;
    private float quality;

    public ThermometerMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        // Minimums of 80 by 60 keep the scenes' fixed pixel offsets inside the area.
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);

        // Uses the world's random source when a level is loaded, otherwise a fresh one.
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.random
                : RandomSource.create();
        // The starting column falls between 0.52 and 0.82 and the sweet angle between -0.4 and
        // 0.4, so both change from one attempt to the next.
        leftover = 0.52f + random.nextFloat() * 0.30f;
        column = leftover;
        lastColumn = leftover;
        sweet = -0.4f + random.nextFloat() * 0.8f;
    }

    private int midY() {
        // Vertical centre of the reading scene, 2 px below the middle of the area.
        return top + height / 2 + 2;
    }

    // Where the skin fold lies at a given x: a long sine that rises and falls
    // with the patient's breathing.
    private float foldAt(float x, float partial) {
        float t = Mth.clamp((x - left) / width, 0f, 1f);
        float curve = Mth.sin(t * Mth.PI * 0.85f + 0.25f);
        return top + height * 0.34f + curve * (height * 0.10f) + breath(partial);
    }

    private float breath(float partial) {
        // Breathing is driven by held rather than elapsed time, so the fold only rises and falls
        // while ticks are spent in it, by 4 px each way.
        return Mth.sin((held + partial) * 0.055f) * 4f;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A finished reading ignores further clicks.
        if (button != 0 || phase == DONE) {
            return false;
        }
        down = true;
        this.mouseX = (float) mouseX;
        this.mouseY = (float) mouseY;
        // In the reading stage a click jumps the angle straight to the cursor instead of waiting
        // for a drag.
        if (phase == READ) {
            turn((float) mouseX);
        }
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || phase == DONE) {
            return false;
        }
        // Deltas are taken from the last stored position, which render also refreshes each frame.
        float dx = (float) mouseX - this.mouseX;
        float dy = (float) mouseY - this.mouseY;
        this.mouseX = (float) mouseX;
        this.mouseY = (float) mouseY;
        switch (phase) {
            // Only the straight-line length of the movement counts, so shaking works in any
            // direction.
            case SHAKE -> shake(Mth.sqrt(dx * dx + dy * dy));
            case READ -> turn((float) mouseX);
            default -> { }
        }
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return;
        }
        down = false;
        // Letting go after more than a few ticks in the fold moves on to reading.
        if (phase == HOLD && held > 6f) {
            phase = READ;
            sound(SoundEvents.ITEM_PICKUP, 1.4f);
        }
    }

    private void shake(float travel) {
        swing += travel;
        // Each flick takes PER_FLICK off the column; a column starting at 0.6 goes to 0.43, 0.26,
        // 0.09 and then 0 over four flicks.
        if (swing < FLICK) {
            return;
        }
        swing = 0f;
        column = Math.max(0f, column - PER_FLICK);
        flash = 4;
        sound(SoundEvents.AMETHYST_BLOCK_CHIME, 1.9f);
        // At or under 0.02 counts as empty, so a float remainder doesn't demand one more flick;
        // the column is then zeroed and holding begins.
        if (column <= 0.02f) {
            phase = HOLD;
            column = 0f;
            shaken = true;
            sound(SoundEvents.AMETHYST_BLOCK_CHIME, 1.2f);
        }
    }

    private void turn(float x) {
        float centre = left + width / 2f;
        // The cursor's offset from the centre as a share of half the width; three quarters of the
        // way across gives 0.5.
        angle = Mth.clamp((x - centre) / (width / 2f), -1f, 1f);
    }

    // 1 at the sweet angle, falling to 0 at the edge of the tolerance.
    private float clarity() {
        // With sweet 0.1 and angle 0.2 the gap is 0.1, and 0.1/0.22 ≈ 0.45 gives a clarity of
        // about 0.55; clarity above 0.7 needs the angle within about 0.066 of sweet.
        return 1f - Math.min(1f, Math.abs(angle - sweet) / TOLERANCE);
    }

    @Override
    public void tick() {
        // Snapshots are taken before any change so render interpolates from the previous tick to
        // this one.
        lastColumn = column;
        lastHeld = held;
        lastAngle = angle;
        if (flash > 0) {
            flash--;
        }
        switch (phase) {
            // Swing shrinks by 15% each tick, so slow drags never add up to a flick.
            case SHAKE -> swing *= 0.85f;
            case HOLD -> {
                // Nothing advances while the button is up.
                if (!down) {
                    return;
                }
                // The fold is sampled at the cursor's x with no partial tick, and within 10 px
                // vertically counts as inside; outside it, held and column stay as they are.
                inFold = Math.abs(mouseY - foldAt(mouseX, 0f)) < 10f;
                if (!inFold) {
                    return;
                }
                held++;
                // The column is recomputed from the total held ticks rather than stepped, so it
                // resumes where it left off after a slip.
                column = climb(held);
            }
            case READ -> {
                float clear = clarity();
                // Focus needs both a clear view and the button pressed; otherwise it drains one
                // per tick, so a brief wobble costs less than the focus took to build.
                if (clear > 0.7f && down) {
                    focus++;
                    if (focus >= FOCUS) {
                        read();
                    }
                } else {
                    focus = Math.max(0, focus - 1);
                }
            }
            default -> { }
        }
    }

    // How far the column has climbed after this many ticks held in the fold.
    private float climb(float ticks) {
        // Exponential approach to 1: 7 ticks give about 0.17 and 98 ticks about 0.93.
        return 1f - (float) Math.exp(-3f * ticks / SETTLE);
    }

    private float shakenShare() {
        // Guards the division below; otherwise this is the fraction of the starting column shaken
        // off, so a leftover of 0.6 with a column of 0.26 gives about 0.57.
        if (leftover <= 0f) {
            return 1f;
        }
        return Mth.clamp(1f - column / leftover, 0f, 1f);
    }

    private void read() {
        phase = DONE;
        // Climb is scaled so that reaching GOOD counts as fully settled; 7 held ticks give
        // 0.17/0.93 ≈ 0.19, and the shaken branch turns that into a quality of 0.4 + 0.19 × 0.6 ≈
        // 0.51.
        float settled = Mth.clamp(climb(held) / GOOD, 0f, 1f);
        // An unshaken thermometer caps the reading at 0.3.
        quality = shaken ? 0.4f + settled * 0.6f : Math.min(0.3f, settled);

        // The 0.005 margin absorbs float rounding, so a quality meant to be 1 still earns the
        // chime.
        boolean figure = quality >= 1f - 0.005f;
        sound(figure ? SoundEvents.AMETHYST_BLOCK_CHIME : SoundEvents.ITEM_PICKUP, figure ? 1.3f : 0.8f);
    }

    private void sound(SoundEvent event, float pitch) {
        // Plays as a UI sound at volume 0.35 with the given pitch.
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(event, pitch, 0.35f));
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        // The hold scene's crosshair and tick's fold test both read this stored cursor.
        this.mouseX = mouseX;
        this.mouseY = mouseY;

        // Interpolating between the last two ticks keeps the column moving smoothly between ticks.
        float shown = Mth.lerp(partialTick, lastColumn, column);

        switch (phase) {
            case SHAKE -> shakeScene(graphics, shown);
            case HOLD -> holdScene(graphics, shown, partialTick);
            // READ and DONE share one scene; DONE shows a fully clear column and an end marker.
            default -> readScene(graphics, font, shown, partialTick);
        }

        note(graphics, font);
    }

    private void shakeScene(GuiGraphics graphics, float shown) {
        int cx = left + width / 2;
        int topY = top + 6;
        // Leaves room under the stem for the bulb and the progress bar.
        int stemBottom = top + height - 30;
        int stemTop = topY + 6;

        // Upright thermometer: case, glass and scale marks.
        graphics.fill(cx - 7, topY, cx + 7, stemBottom + 2, CASE_EDGE);
        graphics.fill(cx - 6, topY + 1, cx + 6, stemBottom + 1, CASE);
        graphics.fill(cx - 3, stemTop, cx + 3, stemBottom, GLASS);

        // Nine marks at least 3 px apart, with a longer mark on every third one.
        int step = Math.max(3, (stemBottom - stemTop - 6) / 8);
        for (int i = 0; i < 9; i++) {
            int y = stemTop + 3 + i * step;
            int span = i % 3 == 0 ? 4 : 2;
            graphics.fill(cx + 3, y, cx + 3 + span, y + 1, SCALE);
        }

        // The mercury grows upward from the stem bottom in proportion to the column.
        int run = Math.round((stemBottom - stemTop) * Mth.clamp(shown, 0f, 1f));
        if (run > 0) {
            graphics.fill(cx - 2, stemBottom - run, cx + 2, stemBottom, MERCURY);
        }
        Draw.disc(graphics, cx, stemBottom + 5, 6, BULB);

        // Motion lines while a flick is showing.
        if (flash > 0) {
            for (int i = 1; i <= 3; i++) {
                int y = topY + 12 + i * 13;
                // The lines shorten as flash counts down from 4, and each lower line is 1 px
                // shorter than the one above.
                int reach = 4 + flash * 3 - i;
                graphics.fill(cx + 9, y, cx + 9 + reach, y + 1, QUIET);
                graphics.fill(cx - 7 - reach, y + 6, cx - 9, y + 7, QUIET);
            }
        }

        // A bar filling as the mercury is shaken down.
        int barLeft = left + 10;
        int barRight = left + width - 10;
        int barY = top + height - 20;
        graphics.fill(barLeft, barY, barRight, barY + 3, CASE_EDGE);
        // The filled share matches how much of the starting column is gone.
        int gone = Math.round((barRight - barLeft) * shakenShare());
        graphics.fill(barLeft, barY, barLeft + gone, barY + 3, SETTLED);
    }

    private void holdScene(GuiGraphics graphics, float shown, float partialTick) {
        // Skin: upper half lighter than the lower.
        for (int y = top; y < top + height - 10; y++) {
            // Rows above halfway use the lighter skin tone.
            float t = (y - top) / (float) Math.max(1, height - 10);
            int colour = t < 0.5f ? SKIN : SKIN_DARK;
            graphics.fill(left, y, left + width, y + 1, colour);
        }

        // The thermometer, laid at an angle with its bulb at the fold.
        float ax = 0.93f;
        float ay = 0.36f;

        float bulbX = left + width * 0.46f;
        // The bulb rides 1 px above the fold and breathes with it.
        float bulbY = foldAt(bulbX, partialTick) - 1f;
        float reach = Math.min(88f, width * 0.42f);

        Shapes.bar(graphics, bulbX, bulbY, ax, ay, reach, 5f, CASE_EDGE);
        Shapes.bar(graphics, bulbX, bulbY, ax, ay, reach, 4f, CASE);
        Shapes.bar(graphics, bulbX, bulbY, ax, ay, reach - 4f, 1.8f, GLASS);
        // Mercury length follows the column, with a 2 px minimum so the bore never looks empty.
        Shapes.bar(graphics, bulbX, bulbY, ax, ay, Math.max(2f, (reach - 10f) * shown), 1.4f, MERCURY);
        Draw.disc(graphics, Math.round(bulbX), Math.round(bulbY), 5, BULB);

        // The fold of skin, drawn over everything above the fold line.
        int foldWidth = 3;
        // Drawn after the thermometer in 3 px strips, so the skin above each strip's fold line
        // covers the upper part of the instrument; the last strip is clipped at the right edge.
        for (int x = left; x < left + width; x += foldWidth) {
            int y = Math.round(foldAt(x, partialTick));
            int x1 = Math.min(left + width, x + foldWidth);
            graphics.fill(x, top, x1, y - 6, SKIN_LIT);
            graphics.fill(x, y - 6, x1, y, SKIN);
            graphics.fill(x, y, x1, y + 2, FOLD);
            graphics.fill(x, y + 2, x1, y + 4, SKIN_DARK);
        }

        // The cursor as a crosshair, coloured by whether it sits in the fold.
        int tip = inFold && down ? SETTLED : down ? WRONG : QUIET;
        int cx = Math.round(mouseX);
        int cy = Math.round(mouseY);
        graphics.fill(cx - 6, cy, cx + 7, cy + 1, tip);
        graphics.fill(cx, cy - 6, cx + 1, cy + 7, tip);
    }

    private void readScene(GuiGraphics graphics, Font font, float shown, float partialTick) {
        float shownAngle = Mth.lerp(partialTick, lastAngle, angle);
        // After the reading the column is shown fully clear regardless of angle.
        float clear = phase == DONE ? 1f : clarity();

        int midY = midY();
        int stemLeft = left + 20;
        int stemRight = left + width - 14;

        graphics.fill(stemLeft - 3, midY - 13, stemRight + 3, midY + 13, CASE_EDGE);
        graphics.fill(stemLeft - 2, midY - 12, stemRight + 2, midY + 12, CASE);
        graphics.fill(stemLeft, midY - 7, stemRight, midY + 7, GLASS);

        Draw.disc(graphics, left + 12, midY, 8, BULB);
        graphics.fill(left + 18, midY - 2, stemLeft, midY + 3, BULB);

        // A glint that slides along the glass as the thermometer is turned.
        int glint = Math.round(Mth.lerp((shownAngle + 1f) * 0.5f, stemLeft, stemRight - 16));
        for (int dy = -7; dy <= 7; dy++) {
            // Rows near the bore are skipped so the glint never covers the mercury.
            if (Math.abs(dy) <= 2) {
                continue;
            }
            int skew = Math.round(dy * 0.7f);
            graphics.fill(glint + skew, midY + dy, glint + skew + 14, midY + dy + 1, GLASS_LIT);
        }

        // The bore of the tube, running the full length.
        graphics.fill(stemLeft, midY, stemRight, midY + 1, BORE);

        int run = Math.round((stemRight - stemLeft - 4) * shown);
        // Above 0.25 clarity the mercury is drawn thicker with opacity equal to clarity, so
        // clarity 0.5 gives alpha 128; otherwise only a thin, faint line shows.
        if (clear > 0.25f) {
            int alpha = Math.round(255f * Mth.clamp(clear, 0f, 1f));
            int colour = (alpha << 24) | (MERCURY & 0x00FFFFFF);
            graphics.fill(stemLeft, midY - 1, stemLeft + run, midY + 2, colour);
        } else {
            graphics.fill(stemLeft, midY, stemLeft + run, midY + 1, MERCURY_DIM);
        }

        // The scale marks, above and below the bore.
        for (int i = 0; i < 12; i++) {
            // The spacing is an integer, so the last of the 12 marks can fall a little short of
            // the stem's end.
            int x = stemLeft + 4 + i * ((stemRight - stemLeft - 8) / 11);
            int tall = i % 3 == 0 ? 7 : 4;
            graphics.fill(x, midY - 12, x + 1, midY - 12 + tall, SCALE);
            graphics.fill(x, midY + 12 - tall, x + 1, midY + 12, SCALE);
        }
        if (phase == DONE) {
            // Mark where the reading ended.
            graphics.fill(stemLeft + run - 1, midY - 12, stemLeft + run + 1, midY + 12, SETTLED);
        } else if (focus > 0) {
            // Bar under the tube showing how far focus has built toward FOCUS.
            int fill = Math.round((stemRight - stemLeft) * (focus / (float) FOCUS));
            graphics.fill(stemLeft, midY + 15, stemLeft + fill, midY + 17, MOVING);
        }
    }

    private void note(GuiGraphics graphics, Font font) {
        Component text;
        int colour;
        if (phase == DONE) {
            boolean clean = shaken;
            // The full message needs a quality of 1, the top of the 0.4 to 1 range that read gives
            // a shaken thermometer.
            boolean full = quality >= 1f;
            text = Component.translatable(clean
                    ? full ? "triage.minigame.temp_read" : "triage.minigame.temp_early"
                    : "triage.minigame.temp_stale");
            colour = clean ? (full ? SETTLED : MOVING) : WRONG;
        } else if (phase == SHAKE) {
            text = Component.translatable(flash > 0
                    ? "triage.minigame.temp_shaking"
                    : "triage.minigame.temp_stale_start");
            colour = MOVING;
        } else if (phase == HOLD) {
            if (!down) {
                text = Component.translatable("triage.minigame.temp_place");
                colour = QUIET;
            } else if (!inFold) {
                text = Component.translatable("triage.minigame.temp_slipped");
                colour = WRONG;
            } else if (climb(held) >= GOOD) {
                text = Component.translatable("triage.minigame.temp_settled");
                colour = SETTLED;
            } else {
                text = Component.translatable("triage.minigame.temp_climbing");
                colour = MOVING;
            }
        } else {
            boolean clear = clarity() > 0.7f;
            text = Component.translatable(clear
                    ? "triage.minigame.temp_thread"
                    : "triage.minigame.temp_turning");
            colour = clear ? SETTLED : MOVING;
        }
        graphics.drawString(font, text, left + 2, top + height - 9, colour, false);
    }

    @Override
    public float progress() {
        return switch (phase) {
            // The stages share the bar: shaking fills 0 to 0.3, holding fills 0.3 to 0.8 through
            // the climb, and focusing fills the last 0.2.
            case SHAKE -> shakenShare() * 0.3f;
            case HOLD -> 0.3f + climb(held) * 0.5f;
            case READ -> 0.8f + 0.2f * (focus / (float) FOCUS);
            default -> 1f;
        };
    }

    @Override
    public float quality() {
        return quality;
    }

    @Override
    public boolean complete() {
        return phase == DONE;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public Component instruction() {
        return Component.translatable(switch (phase) {
            case SHAKE -> "triage.minigame.temp_hint_shake";
            // The hold hint changes as soon as the cursor is pressed inside the fold.
            case HOLD -> down && inFold
                    ? "triage.minigame.temp_hint_hold"
                    : "triage.minigame.temp_hint_place";
            case READ -> "triage.minigame.temp_hint_turn";
            default -> "triage.minigame.temp_done";
        });
    }
}

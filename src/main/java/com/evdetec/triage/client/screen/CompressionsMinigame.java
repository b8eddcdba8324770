/*
 * Runs a CPR minigame in which the mouse's vertical offset below the chest sets compression depth.
 * A click starts a press, remembering whether the chest had recoiled. Drags update the depth and
 * the deepest value reached, and the release grades the press in land() as shallow, leaning or
 * counted. tick() drives the metronome and, while the button is up, lets the depth fall back and
 * restores the recoil flag. Penalty counters feed quality(), while only counted presses feed
 * progress() and completion.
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
 * CPR. {@value #ROUNDS} compressions, made by holding the mouse button down and dragging
 * to change depth, timed against a metronome.
 *
 * <p>The chest has to <em>recoil</em> between presses: starting the next press before the
 * chest has come back up counts as leaning. Depth is judged on the deepest point reached
 * during the whole press, not at the moment the button comes up.</p>
 */
public final class CompressionsMinigame implements Minigame {

    /**
     * BEAT_TICKS sets the metronome period in ticks; ON_BEAT is how many ticks on each side of a
     * beat still count as on time.
     */
    private static final int ROUNDS = 6;
    private static final int BEAT_TICKS = 11;
    private static final int ON_BEAT = 4;

    /**
     * Pixels below chestY that map to full depth, also used as the depth bar's height.
     */
    private static final float PRESS_TRAVEL = 46f;

    private static final float DEEP_ENOUGH = 0.60f;
    private static final float TOO_DEEP = 0.90f;
    private static final float RECOILED = 0.12f;

    private static final int COLOR_BODY = 0xFFB07A5A;
    private static final int COLOR_BODY_EDGE = 0xFF6E4632;
    private static final int COLOR_CHEST = 0xFFC08A6A;
    private static final int COLOR_RIB = 0xFFE4DCC4;
    private static final int COLOR_HANDS = 0xFFF2ECE0;
    private static final int COLOR_HANDS_EDGE = 0xFFB9B2A0;
    private static final int COLOR_BAND = 0x44FFE070;
    private static final int COLOR_BAND_EDGE = 0x99FFE070;
    private static final int COLOR_BEAT = 0xFFFFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;
    private static final int COLOR_EMPTY = 0x40FFFFFF;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int centreX;
    private final int chestY;

    /**
     * Current depth from 0 to 1, where larger means deeper.
     */
    private float press;
    private boolean held;
    /**
     * Despite its name, this holds the maximum press value reached during the current press, reset
     * to 0 on each click.
     */
    private float lowest;
    /**
     * True from click to release, so that only a release belonging to a click made here gets
     * graded.
     */
    private boolean pressing;
    private boolean recoiled = true;
    private boolean recoiledAtPress = true;

    private int done;
    private int shallow;
    private int leaned;
    private int cracked;

    private int beat;
    private int sinceBeat;
    /**
     * Ticks left on the colour flash; mark() sets it to 10.
     */
    private int flash;
    private int flashColour;

    public CompressionsMinigame(int areaLeft, int areaTop, int areaWidth, int areaHeight) {
        this.left = areaLeft;
        this.top = areaTop;
        this.width = areaWidth;
        this.height = areaHeight;
        this.centreX = areaLeft + areaWidth / 2;
        this.chestY = areaTop + Math.round(areaHeight * 0.34f);
    }

    @Override
    public void tick() {
        // The flash keeps fading after completion, while the beat and recoil stop updating.
        if (flash > 0) flash--;
        if (complete()) return;

        // sinceBeat cycles 0 through 10 and resets every 11 ticks.
        if (++sinceBeat >= BEAT_TICKS) {
            sinceBeat = 0;
            beat++;
        }

        // With the button up, depth falls 0.14 per tick. From full depth it gets under RECOILED
        // after 7 ticks, and from 0.6 after 4.
        if (!held) {
            press = Math.max(0f, press - 0.14f);
            if (press <= RECOILED) {
                recoiled = true;
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) return false;
        held = true;
        pressing = true;
        lowest = 0f;
        // Snapshot taken before aim() can clear recoiled, so the grade reflects the state when the
        // press began.
        recoiledAtPress = recoiled;
        aim(mouseY);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || !held || complete()) return false;
        aim(mouseY);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) return;
        held = false;
        // A release that has no matching press here changes nothing.
        if (pressing) {
            pressing = false;
            land();
        }
    }

    private void aim(double mouseY) {
        // Example: mouse 23 px below chestY gives 0.5; anything above chestY gives 0, and 46 px or
        // more gives 1.
        press = Mth.clamp(((float)mouseY - chestY) / PRESS_TRAVEL, 0f, 1f);
        lowest = Math.max(lowest, press);

        // Only tick() with the button up sets this back to true.
        if (press > RECOILED) {
            recoiled = false;
        }

        if (press >= TOO_DEEP) {
            // The flash gate limits cracks to one per flash window. A new crack needs the flash to
            // run out and another click or drag to land at 0.9 or deeper.
            if (flash == 0) {
                cracked++;
                mark(COLOR_BAD);
                play(SoundEvents.BONE_BLOCK_BREAK, 0.7f);
            }
        }
    }

    private void land() {
        // Shallow is checked first, so a press that is both shallow and leaning counts only as
        // shallow. Neither case adds to done.
        if (lowest < DEEP_ENOUGH) {
            shallow++;
            mark(COLOR_BAD);
            play(SoundEvents.WOOL_HIT, 0.7f);
            return;
        }

        if (!recoiledSinceLast()) {
            leaned++;
            mark(COLOR_BAD);
            play(SoundEvents.WOOL_HIT, 0.8f);
            return;
        }

        done++;
        // Beat timing changes only the colour and pitch, never the counts or quality.
        mark(onBeat() ? COLOR_GOOD : COLOR_BEAT);
        play(SoundEvents.PLAYER_ATTACK_STRONG, onBeat() ? 1.1f : 0.9f);
    }

    private boolean recoiledSinceLast() {
        boolean was = recoiledAtPress;
        recoiled = false;
        // Reads the recoil flag as it stood when this press began, and clears it. The first
        // counted compression passes even without a recoil.
        return was || done == 0;
    }

    private boolean onBeat() {
        // With 11-tick beats, ticks 0 to 4 and 7 to 10 are on the beat, leaving only ticks 5 and 6
        // off.
        return sinceBeat <= ON_BEAT || sinceBeat >= BEAT_TICKS - ON_BEAT;
    }

    private void mark(int colour) {
        flash = 10;
        flashColour = colour;
    }

    @Override
    public float progress() {
        return Mth.clamp((float)done / ROUNDS, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return done >= ROUNDS;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public float quality() {
        // Penalties are 0.10 per shallow or leaning press and 0.15 per crack. For example, one
        // shallow press and one crack give 0.75, and the result never drops below 0.
        return Mth.clamp(1f - (shallow * 0.10f + leaned * 0.10f + cracked * 0.15f), 0f, 1f);
    }

    @Override
    public Component instruction() {
        // During a red flash, the deep message shows only while the chest is still pressed that
        // far. Otherwise, leaning versus shallow is chosen by comparing running totals, not by the
        // latest fault.
        if (flash > 0 && flashColour == COLOR_BAD) {
            if (cracked > 0 && press >= TOO_DEEP) return Component.translatable("triage.minigame.cpr_deep");
            if (leaned > shallow) return Component.translatable("triage.minigame.cpr_leaning");
            return Component.translatable("triage.minigame.cpr_shallow");
        }
        return Component.translatable(held ? "triage.minigame.cpr_down" : "triage.minigame.cpr_up");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        body(graphics);
        depth(graphics);
        metronome(graphics);
        pips(graphics);
    }

    private void body(GuiGraphics graphics) {
        // The chest visibly sinks by only 35% of the travel, at most 16 px.
        int sink = Math.round(PRESS_TRAVEL * press * 0.35f);
        int halfWidth = 44;
        graphics.fill(centreX - halfWidth - 1, chestY - 21, centreX + halfWidth + 1,
                top + height - 12, COLOR_BODY_EDGE);
        Draw.body(graphics, centreX - halfWidth, chestY - 20, halfWidth * 2, top + height - 12 - (chestY - 20), COLOR_BODY);

        graphics.fill(centreX - 30, chestY - 14 + sink, centreX + 30, chestY + 14, COLOR_CHEST);
        // Draws three rib lines at -10, 0 and +10, each moved down by half the sink.
        for (int i = -10; i <= 10; i += 10) {
            graphics.fill(centreX - 26, chestY + i + sink / 2, centreX + 26, chestY + i + 2 + sink / 2,
                    Draw.alpha(COLOR_RIB, 0.5f));
        }

        int handY = chestY - 16 + sink;
        int colour = flash > 0 ? flashColour : COLOR_HANDS;
        graphics.fill(centreX - 13, handY - 7, centreX + 13, handY + 5, COLOR_HANDS_EDGE);
        graphics.fill(centreX - 12, handY - 6, centreX + 12, handY + 4, colour);
        graphics.fill(centreX - 8, handY - 12, centreX + 8, handY - 6, Draw.shade(colour, 0.88f));
    }

    private void depth(GuiGraphics graphics) {
        int barLeft = left + 10;
        int barTop = chestY - 22;
        int barHeight = Math.round(PRESS_TRAVEL);
        graphics.fill(barLeft, barTop, barLeft + 9, barTop + barHeight, 0x40000000);

        // With a 46 px bar, the good band runs from 28 px (0.6) to 41 px (0.9), and its lower edge
        // is drawn red.
        int from = barTop + Math.round(barHeight * DEEP_ENOUGH);
        int to = barTop + Math.round(barHeight * TOO_DEEP);
        graphics.fill(barLeft, from, barLeft + 9, to, COLOR_BAND);
        graphics.fill(barLeft, from, barLeft + 9, from + 1, COLOR_BAND_EDGE);
        graphics.fill(barLeft, to - 1, barLeft + 9, to, COLOR_BAD);

        int at = barTop + Math.round(barHeight * press);
        boolean good = press >= DEEP_ENOUGH && press < TOO_DEEP;
        graphics.fill(barLeft - 3, at - 1, barLeft + 12, at + 1,
                good ? COLOR_GOOD : press >= TOO_DEEP ? COLOR_BAD : COLOR_HANDS);

        int lampY = barTop + barHeight + 8;
        // The lamp shows whether the chest has recoiled enough for the next press to count.
        graphics.fill(barLeft, lampY, barLeft + 9, lampY + 5, recoiled ? COLOR_GOOD : COLOR_BAD);
    }

    private void metronome(GuiGraphics graphics) {
        int x = left + width - 24;
        int y = chestY - 4;
        // The dot goes once around the ring per beat, with its angle offset by a quarter turn.
        float phase = (float)sinceBeat / BEAT_TICKS;
        Draw.ring(graphics, x, y, 12f, 12, 1, COLOR_EMPTY);
        Draw.onRing(graphics, x, y, 12f, phase * (float)(Math.PI * 2) - (float)(Math.PI / 2), 3,
                onBeat() ? COLOR_GOOD : COLOR_BEAT);
        Draw.disc(graphics, x, y, onBeat() ? 5 : 3, onBeat() ? COLOR_BEAT : COLOR_EMPTY);
    }

    private void pips(GuiGraphics graphics) {
        for (int i = 0; i < ROUNDS; i++) {
            // Pips fill from the right edge leftward, 7 px apart, one for each counted
            // compression.
            int x = left + width - 10 - i * 7;
            graphics.fill(x, top + 4, x + 4, top + 8, i < done ? COLOR_GOOD : COLOR_EMPTY);
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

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
 * Stop the bleeding by putting your hand on it.
 *
 * Find the source, drag down to press with the right force, and hold until the
 * bar fills. Lifting the hand mid-hold costs progress.
 */
public final class PressMinigame implements Minigame {

    /** Ticks of correct pressure needed to stop the bleeding. */
    private static final int HOLD_TICKS = 70;

    /** How far from the wound the hand may be and still be on it. */
    private static final float ON_POINT = 9.0F;

    /** The force that stops bleeding without cutting flow off. */
    private static final float FORCE_TARGET = 0.66F;

    /**
     * Half-width of the accepted band, inclusive: 0.66 ± 0.16 accepts 0.50 to 0.82.
     */
    private static final float FORCE_BAND = 0.16F;

    /** Dragging this far down is pressing with everything you have. */
    private static final float FORCE_TRAVEL = 46.0F;

    /** Share of the hold lost when the hand is lifted. */
    private static final float PEEK_COST = 0.45F;

    private static final int COLOR_SKIN = 0xFFB07A5A;

    private static final int COLOR_SKIN_EDGE = 0xFF6E4632;

    /** Blood out. */
    private static final int COLOR_POOL = 0xFF8E1616;

    private static final int COLOR_POOL_DEEP = 0xFF5E0E0E;

    private static final int COLOR_SPURT = 0xFFE04A42;

    private static final int COLOR_HAND = 0xFFF2ECE0;

    private static final int COLOR_HAND_EDGE = 0xFFB9B2A0;

    private static final int COLOR_BAND = 0x44FFE070;

    private static final int COLOR_BAND_EDGE = 0x99FFE070;

    private static final int COLOR_GOOD = 0xFF7FD46B;

    private static final int COLOR_BAR = 0x40000000;

    private static final int COLOR_BAD = 0xFFCC3333;

    private static final int COLOR_EMPTY = 0x40FFFFFF;

    private static final int COLOR_ARTERY = 0xFFF03A22;

    private static final int COLOR_ARTERY_DEEP = 0xFFB01A10;

    /** An artery needs harder pressure, in a narrower band, held for longer. */
    private static final float ARTERY_FORCE = 0.86F;

    /**
     * 0.86 ± 0.12 accepts 0.74 to 0.98, so full force still counts.
     */
    private static final float ARTERY_BAND = 0.12F;

    private static final int ARTERY_HOLD = 110;

    /** A heartbeat, roughly, in ticks. */
    private static final int BEAT = 19;

    private final int left;

    private final int top;

    private final int width;

    private final int height;

    private final int centreX;

    private final int centreY;

    /** Where the blood is coming from, this time. */
    private final int sourceX;

    private final int sourceY;

    /** Arterial bleeding: harder pressure, and lifting the hand loses all progress. */
    private final boolean artery;

    private boolean held;

    /** Where the hand actually is. */
    private float handX;

    private float handY;

    /** Where the grab began, which is where "down" counts from. */
    private float grabY;

    /** How hard. 0 is resting, 1 is with everything you have. */
    private float force;

    /** Ticks spent with the hand on the wound and enough pressure behind it. */
    private int holding;

    /** How many times the hand was lifted mid-hold. */
    private int peeks;

    private int age;

    private int flash;

    public PressMinigame(int left, int top, int width, int height) {
        this(left, top, width, height, false);
    }

    /**
     * @param artery whether the wound is arterial.
     */
    public PressMinigame(int left, int top, int width, int height, boolean artery) {
        this.artery = artery;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.centreX = left + width / 2;
        this.centreY = top + height / 2;

        // Somewhere near, but not always under, the middle of the panel.
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        float angle = random.nextFloat() * Mth.TWO_PI;
        // The source lies 14 to 26 pixels from the centre. Vertical offsets are squashed by 0.8,
        // so they reach at most about 21 pixels.
        float distance = 14.0F + random.nextFloat() * 12.0F;
        this.sourceX = centreX + Math.round(Mth.cos(angle) * distance);
        this.sourceY = centreY + Math.round(Mth.sin(angle) * distance * 0.8F);

        this.handX = centreX;
        this.handY = centreY;
    }

    @Override
    public void tick() {
        age++;
        if (flash > 0) {
            flash--;
        }
        // Once complete, progress stops, but age keeps counting for the animation.
        if (complete()) {
            return;
        }

        // Be on the wound, with the right force. Miss either and the clock stands still.
        if (held && onPoint() && goodForce()) {
            holding++;
        } else if (held && !onPoint()) {
            // Decremented first in the same tick, so flash stays at least 1, drawing the hand and
            // bar in red, for as long as the hand is held off the source.
            flash = Math.max(flash, 1);
        }
    }

    /** Where the finger actually is: on the source, not merely near it. */
    private boolean onPoint() {
        return Math.abs(handX - sourceX) <= ON_POINT && Math.abs(handY - sourceY) <= ON_POINT;
    }

    private boolean goodForce() {
        return Math.abs(force - target()) <= band();
    }

    private float target() {
        return artery ? ARTERY_FORCE : FORCE_TARGET;
    }

    private float band() {
        return artery ? ARTERY_BAND : FORCE_BAND;
    }

    private int holdTicks() {
        return artery ? ARTERY_HOLD : HOLD_TICKS;
    }

    /** 0 to 1 through the current beat. */
    private float pulse() {
        return (age % BEAT) / (float) BEAT;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) {
            return false;
        }
        // Anywhere, not only on the source. Finding out you were wrong is the game.
        held = true;
        handX = (float) mouseX;
        handY = (float) mouseY;
        grabY = (float) mouseY;
        force = 0.0F;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || !held || complete()) {
            return false;
        }
        // Dragging down from the grab point presses harder.
        force = Mth.clamp(((float) mouseY - grabY) / FORCE_TRAVEL, 0.0F, 1.0F);
        // Up to 0.05, about 2.3 pixels of drag, the hand still moves and re-anchors the grab
        // point. Past that, the hand is fixed where pressing began, so sideways dragging no longer
        // moves it.
        if (force <= 0.05F) {
            // Until it presses, the hand follows the cursor.
            handX = (float) mouseX;
            handY = (float) mouseY;
            grabY = (float) mouseY;
        }
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return;
        }
        held = false;
        force = 0.0F;

        // Lifting the hand mid-hold costs progress: all of it on an artery.
        if (holding > 0 && !complete()) {
            peeks++;
            // Worked example: a non-arterial hold of 60 ticks drops to round(60 × 0.55) = 33. Each
            // lift also adds a peek, which lowers quality.
            holding = artery ? 0 : Math.round(holding * (1.0F - PEEK_COST));
            flash = 16;

            // Pitch 0.70 is within the 0.5 to 2.0 clamp in play().
            play(SoundEvents.SLIME_SQUISH, 0.70F);
        }
    }

    @Override
    public float progress() {
        // The clamp keeps the bar within its track even if holding exceeds the target.
        return Mth.clamp(holding / (float) holdTicks(), 0.0F, 1.0F);
    }

    @Override
    public boolean complete() {
        return holding >= holdTicks();
    }

    @Override
    public boolean failed() {
        // The game never fails, so a round only ends by reaching the full hold.
        return false;
    }

    /** Each time the hand was lifted mid-hold lowers the quality. */
    @Override
    public float quality() {
        // Each lift costs 0.18. Five lifts leave 0.10, and six or more leave 0.
        return Mth.clamp(1.0F - peeks * 0.18F, 0.0F, 1.0F);
    }

    @Override
    public Component instruction() {
        if (!held) {
            return Component.translatable(holding > 0 ? "triage.minigame.press_lifted" : "triage.minigame.press_find");
        }
        if (!onPoint()) {
            return Component.translatable("triage.minigame.press_off");
        }
        // Checked in this order so the hint matches the first thing keeping the clock from
        // running. The bounds mirror goodForce's inclusive band.
        if (force < target() - band()) {
            return Component.translatable(artery ? "triage.minigame.press_artery_harder" : "triage.minigame.press_harder");
        }
        if (force > target() + band()) {
            return Component.translatable("triage.minigame.press_softer");
        }
        return Component.translatable(artery ? "triage.minigame.press_artery_hold" : "triage.minigame.press_hold");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        skin(graphics);
        blood(graphics);
        hand(graphics);
        gauge(graphics);
    }

    /** The patient. No diagrams, no organs — just a surface and something coming out of it. */
    private void skin(GuiGraphics graphics) {
        // Half-width of the skin, at most 76. A 284-wide area gets the full 76.
        int w = Math.min(76, width / 2 - 16);
        int top = this.top + 7;
        int bottom = this.top + height - 15;
        graphics.fill(centreX - w - 1, top, centreX + w + 1, bottom, COLOR_SKIN_EDGE);
        Draw.body(graphics, centreX - w, top + 1, w * 2, bottom - top - 2, COLOR_SKIN);
    }

    /** The pool, and blood running from the source while it is not stopped. */
    private void blood(GuiGraphics graphics) {
        // Once it is stopped, nothing is in motion.
        if (complete()) {
            return;
        }

        boolean stopped = held && onPoint() && goodForce();

        if (artery) {
            jet(graphics, stopped);
            return;
        }

        // A fixed pattern with no randomness, so the pool does not flicker between frames.
        for (int i = 0; i < 26; i++) {
            float angle = i * 0.62F;
            float distance = 6.0F + (i % 7) * 3.4F;
            int x = centreX + Math.round(Mth.cos(angle) * distance * 1.5F);
            int y = centreY + Math.round(Mth.sin(angle) * distance);
            Draw.disc(graphics, x, y, 3, i % 3 == 0 ? COLOR_POOL_DEEP : COLOR_POOL);
        }

        if (!stopped) {
            // Drops running from the source into the pool.
            for (int i = 0; i < 5; i++) {
                // Each drop advances 2 steps a tick along a 30-step path from the source to the
                // centre, looping every 15 ticks. The five drops are 7 steps apart.
                int progress = ((age * 2 + i * 7) % 30);
                int x = sourceX + Math.round((centreX - sourceX) * progress / 30.0F);
                int y = sourceY + Math.round((centreY - sourceY) * progress / 30.0F);
                Draw.disc(graphics, x, y, 2, COLOR_SPURT);
            }
            Draw.disc(graphics, sourceX, sourceY, 2 + (age / 6) % 2, COLOR_SPURT);
        }
    }

    /** Arterial bleeding: a jet that spurts out with each beat. */
    private void jet(GuiGraphics graphics, boolean stopped) {
        // The flooded field around the wound.
        for (int i = 0; i < 22; i++) {
            float angle = i * 0.71F;
            float distance = 8.0F + (i % 6) * 4.0F;
            int x = centreX + Math.round(Mth.cos(angle) * distance * 1.6F);
            int y = centreY + Math.round(Mth.sin(angle) * distance);
            Draw.disc(graphics, x, y, 3, i % 3 == 0 ? COLOR_ARTERY_DEEP : COLOR_POOL);
        }

        if (stopped) {
            // A controlled leak: enough to show it is being felt.
            Draw.disc(graphics, sourceX, sourceY, 3, COLOR_ARTERY_DEEP);
            return;
        }

        float beat = pulse();
        // Blood only spurts in the first 45% of each 19-tick beat, about 8.5 ticks. The jet peaks
        // at a quarter of the beat and is quiet for the rest.
        float out = beat < 0.45F ? Mth.sin((beat / 0.45F) * Mth.PI) : 0.0F;
        // Capped at 58 pixels. A 284-wide area would allow about 109.
        int length = Math.round(out * Math.min(58, width / 2.6F));

        // The jet rises, leaning away from the centre.
        for (int i = 0; i < length; i += 2) {
            // Each step up shifts sideways by 7% of the source's horizontal offset from the
            // centre, so the jet leans away from the middle.
            int x = sourceX + Math.round(((sourceX - centreX) * 0.07F) * i);
            int y = sourceY - i;
            Draw.disc(graphics, x, y, i < length / 2 ? 3 : 2, i < 8 ? COLOR_ARTERY : COLOR_ARTERY_DEEP);
        }
        // The wound itself, at the moment of the pump.
        Draw.disc(graphics, sourceX, sourceY, 3 + Math.round(out * 2.0F), COLOR_ARTERY);
    }

    private void hand(GuiGraphics graphics) {
        if (!held) {
            return;
        }
        // Clamping only affects drawing. onPoint() still uses the unclamped position.
        int x = Math.round(Mth.clamp(handX, left + 6, left + width - 6));
        int y = Math.round(Mth.clamp(handY, top + 6, top + height - 6));

        // Pressure you can see: the hand flattens, against the skin, as you put weight into it.
        int flatten = Math.round(force * 4.0F);

        int fill = flash > 0 ? COLOR_BAD : (onPoint() && goodForce() ? COLOR_GOOD : COLOR_HAND);
        graphics.fill(x - 12, y - 9 + flatten, x + 12, y + 9, COLOR_HAND_EDGE);
        graphics.fill(x - 11, y - 8 + flatten, x + 11, y + 8, fill);
        // The fingers.
        for (int i = -6; i <= 6; i += 6) {
            graphics.fill(x + i, y - 13 + flatten, x + i + 3, y - 8 + flatten, Draw.shade(fill, 0.90F));
        }
    }

    /** Force gauge and hold progress. */
    private void gauge(GuiGraphics graphics) {
        // Force down the left edge.
        int gx = left + 8;
        int gy = top + 10;
        int gh = height - 30;
        graphics.fill(gx, gy, gx + 8, gy + gh, COLOR_BAR);

        // Force grows downward on the gauge. With a 142-high area, gh is 112, and the band 0.50 to
        // 0.82 spans rows 56 to 92.
        int bandTop = gy + Math.round(gh * (target() - band()));
        int bandBottom = gy + Math.round(gh * (target() + band()));
        graphics.fill(gx, bandTop, gx + 8, bandBottom, COLOR_BAND);
        graphics.fill(gx, bandTop, gx + 8, bandTop + 1, COLOR_BAND_EDGE);
        graphics.fill(gx, bandBottom - 1, gx + 8, bandBottom, COLOR_BAND_EDGE);

        int your = gy + Math.round(gh * force);
        graphics.fill(gx - 3, your - 1, gx + 11, your + 1, goodForce() ? COLOR_GOOD : COLOR_HAND);

        // Hold progress along the bottom.
        int bx = left + 22;
        int bw = width - 32;
        int by = top + height - 8;
        graphics.fill(bx, by, bx + bw, by + 4, COLOR_EMPTY);
        graphics.fill(bx, by, bx + Math.round(bw * progress()), by + 4, flash > 0 ? COLOR_BAD : COLOR_GOOD);
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5F, 2.0F)));
    }
}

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
 * Hang the bag and run fluid through a line at a rate you control.
 *
 * <p>Shared between giving an infusion and taking blood: a bag of fluid, a tube, a rate.
 *
 * <p>The rate is set by dragging the roller clamp with the left mouse button. Once the line is
 * running the rate <b>drifts</b>, so the roller has to be kept where the rate stays inside the band.
 */
public final class LineMinigame implements Minigame {

    /** Ticks of correct rate the line must hold. */
    private static final int NEEDED = 100;
    /** Where the drip is tuned correctly, as a fraction of the range. */
    private static final float TARGET = 0.55F;
    /**
     * Half-width of the accepted band: a rate between 0.42 and 0.68 counts.
     */
    private static final float BAND = 0.13F;
    /** How far the roller travels for a full turn, in pixels. */
    private static final float TRAVEL = 74.0F;
    /** Per-tick drift of the set rate once the line is running. */
    private static final float DRIFT = 0.0032F;

    private static final int COLOR_BAG = 0xFFCBD8DE;
    private static final int COLOR_BAG_EDGE = 0xFF8FA6B2;
    private static final int COLOR_SALINE = 0xC0BFE4E8;
    private static final int COLOR_BLOOD = 0xE08E1616;
    private static final int COLOR_TUBE = 0x60FFFFFF;
    private static final int COLOR_TUBE_EDGE = 0xFF7A8288;
    private static final int COLOR_CHAMBER = 0x40FFFFFF;
    private static final int COLOR_CLAMP = 0xFFB8BCC4;
    private static final int COLOR_CLAMP_GRIP = 0xFF6E757C;
    private static final int COLOR_BAND = 0x44FFE070;
    private static final int COLOR_BAND_EDGE = 0x99FFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;
    private static final int COLOR_FILL_BG = 0x50FFFFFF;

    /** Bounds of the figure, laid out by the host screen. */
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final int lineX;
    private final int bagTop;
    private final int chamberTop;
    private final int chamberBottom;
    private final int clampTop;

    /** True when taking blood: the bag fills instead of emptying. */
    private final boolean draw;

    /** Position of the roller, 0 shut to 1 fully open. */
    private float clamp = 0.5F;
    /** The rate actually running: the roller position plus the drift. */
    private float rate = 0.5F;
    /** The wandering part of the rate, carried so the slow waves are continuous. */
    private float wander;
    private int inBand;
    private boolean held;
    private int age;
    private int dropAt;

    /** The infusion line: the bag empties. */
    public LineMinigame(int left, int top, int width, int height) {
        this(left, top, width, height, false);
    }

    /** The other direction, for taking a unit of blood out. The bag fills. */
    public static LineMinigame forDraw(int left, int top, int width, int height) {
        return new LineMinigame(left, top, width, height, true);
    }

    private LineMinigame(int left, int top, int width, int height, boolean draw) {
        this.draw = draw;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // The line sits left of centre to leave room for the band window, which runs 10 to 34
        // pixels to its right.
        lineX = left + width / 2 - 26;
        bagTop = top + 8;
        chamberTop = top + 46;
        chamberBottom = top + 74;
        clampTop = top + 30;
    }

    @Override
    public void tick() {
        age++;
        // Age still advances after completion, but the rate is frozen.
        if (complete()) {
            return;
        }

        // Two sines on different phases rather than noise, so the wander is the same for a given tick.
        float wave = (Mth.sin(age * 0.031F) + Mth.sin(age * 0.017F + 1.7F)) * DRIFT;
        wander = Mth.clamp(wander + wave, -0.22F, 0.22F);

        rate = Mth.clamp(clamp + wander, 0.0F, 1.0F);
        // The count is never reset on leaving the band, so in-band ticks add up across excursions.
        if (Math.abs(rate - TARGET) <= BAND) {
            inBand++;
        }

        // The drip sound: a faster rate is a shorter gap.
        if (rate > 0.02F && --dropAt <= 0) {
            dropAt = Math.max(2, Math.round(22 - 18 * rate));
            play(SoundEvents.BUBBLE_COLUMN_BUBBLE_POP, 1.4F + rate * 0.4F);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) {
            return false;
        }
        held = true;
        roll(mouseY);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // No prior click is needed: any left drag moves the roller, wherever it starts.
        if (button != 0 || complete()) {
            return false;
        }
        held = true;
        roll(mouseY);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            held = false;
        }
    }

    /** Turning the roller sets the rate. */
    private void roll(double mouseY) {
        // Mouse height maps onto the 74-pixel travel below clampTop. A mouse 37 pixels down gives
        // 0.5, matching where the roller is drawn.
        clamp = Mth.clamp(((float) mouseY - clampTop) / TRAVEL, 0.0F, 1.0F);
    }

    @Override
    public float progress() {
        return Mth.clamp(inBand / (float) NEEDED, 0.0F, 1.0F);
    }

    @Override
    public boolean complete() {
        return inBand >= NEEDED;
    }

    @Override
    public boolean failed() {
        // Nothing here ends the attempt.
        return false;
    }

    @Override
    public Component instruction() {
        // The hint follows the running rate, including the wander, not the roller position.
        if (rate > TARGET + BAND) {
            return Component.translatable(draw ? "triage.minigame.line_fast_draw" : "triage.minigame.line_fast");
        }
        if (rate < TARGET - BAND) {
            return Component.translatable("triage.minigame.line_slow");
        }
        return Component.translatable("triage.minigame.line_hold");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        bag(graphics);
        tube(graphics);
        chamber(graphics);
        clamp(graphics);
        gauge(graphics);
    }

    /** The fluid that runs: blood for a draw, saline for an infusion. */
    private int fluid() {
        return draw ? COLOR_BLOOD : COLOR_SALINE;
    }

    private void bag(GuiGraphics graphics) {
        int bagBottom = bagTop + 30;
        graphics.fill(lineX - 19, bagTop - 1, lineX + 19, bagBottom + 1, COLOR_BAG_EDGE);
        graphics.fill(lineX - 18, bagTop, lineX + 18, bagBottom, COLOR_BAG);

        // An infusion empties the bag as it goes; a draw fills it.
        float share = draw ? progress() : 1.0F - progress() * 0.7F;
        // The fill never drops below 5%, so a thin layer of fluid always shows.
        int surface = Math.round(bagBottom - (bagBottom - bagTop - 2) * Mth.clamp(share, 0.05F, 1.0F));
        graphics.fill(lineX - 17, surface, lineX + 17, bagBottom - 1, fluid());
        graphics.fill(lineX - 17, surface, lineX + 17, surface + 1, Draw.shade(fluid(), 1.2F));

        // The hook.
        graphics.fill(lineX - 1, bagTop - 8, lineX + 1, bagTop, COLOR_TUBE_EDGE);
    }

    private void tube(GuiGraphics graphics) {
        graphics.fill(lineX - 3, bagTop + 30, lineX + 3, top + height - 10, COLOR_TUBE_EDGE);
        graphics.fill(lineX - 2, bagTop + 30, lineX + 2, top + height - 10, COLOR_TUBE);
    }

    private void chamber(GuiGraphics graphics) {
        graphics.fill(lineX - 8, chamberTop - 1, lineX + 8, chamberBottom + 1, COLOR_TUBE_EDGE);
        graphics.fill(lineX - 7, chamberTop, lineX + 7, chamberBottom, COLOR_CHAMBER);

        // Fluid pooled at the bottom of the drip chamber.
        graphics.fill(lineX - 7, chamberBottom - 6, lineX + 7, chamberBottom, fluid());

        if (rate > 0.02F) {
            // The same period formula as the drip sound, so the falling drop keeps the sound's
            // cadence.
            int period = Math.max(2, Math.round(22 - 18 * rate));
            // The drop falls from 3 pixels below the top of the chamber to just above the pooled
            // fluid, once per period.
            int drop = chamberTop + 3 + (age % period) * (chamberBottom - 8 - chamberTop) / period;
            Draw.disc(graphics, lineX, drop, 2, Draw.shade(fluid(), 1.15F));
        }
    }

    private void clamp(GuiGraphics graphics) {
        // The target band, drawn as a window you keep the rate inside.
        int bandTop = Math.round(clampTop + TRAVEL * (TARGET - BAND));
        int bandBottom = Math.round(clampTop + TRAVEL * (TARGET + BAND));
        graphics.fill(lineX + 10, bandTop, lineX + 34, bandBottom, COLOR_BAND);
        graphics.fill(lineX + 10, bandTop, lineX + 34, bandTop + 1, COLOR_BAND_EDGE);
        graphics.fill(lineX + 10, bandBottom - 1, lineX + 34, bandBottom, COLOR_BAND_EDGE);

        int rateY = Math.round(clampTop + TRAVEL * rate);
        boolean good = Math.abs(rate - TARGET) <= BAND;
        graphics.fill(lineX + 10, rateY - 1, lineX + 34, rateY + 1, good ? COLOR_GOOD : COLOR_BAD);

        int clampY = Math.round(clampTop + TRAVEL * clamp);
        graphics.fill(lineX - 7, clampY - 5, lineX + 7, clampY + 5, COLOR_CLAMP);
        graphics.fill(lineX - 7, clampY - 5, lineX + 7, clampY - 4, Draw.shade(COLOR_CLAMP, 1.2F));
        for (int i = -3; i <= 3; i += 3) {
            graphics.fill(lineX - 6, clampY + i, lineX + 6, clampY + i + 1, COLOR_CLAMP_GRIP);
        }

        if (held) {
            graphics.renderOutline(lineX - 8, clampY - 6, 16, 12, good ? COLOR_GOOD : COLOR_BAND_EDGE);
        }
    }

    private void gauge(GuiGraphics graphics) {
        int y = top + height - 7;
        int gx = left + 12;
        int gw = width - 24;
        graphics.fill(gx, y, gx + gw, y + 4, COLOR_FILL_BG);
        graphics.fill(gx, y, gx + Math.round(gw * progress()), y + 4, COLOR_GOOD);
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5F, 2.0F)));
    }
}

/*
 * Runs a timed pass in which a target band sweeps down a drawn figure over LENGTH ticks while the
 * player drags vertically to keep the figure's hands on it. The first left click starts the clock.
 * After that, each tick scores how close the hand is to the band and keeps the best score for the
 * current twentieth of the pass in track. quality averages those twenty slots and progress is the
 * band's position. The pass completes once ticks reaches LENGTH and never fails, and render draws
 * the figure, band, hands and trail from the same state.
 */
package com.evdetec.triage.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class SurveyMinigame implements Minigame {

    /**
     * Ticks a full pass takes; with 20 track slots, each slot spans 4 ticks.
     */
    private static final int LENGTH = 80;
    // Slack on either side of the band, as a fraction of the figure.
    private static final float SLACK = 0.11f;

    private static final int OUTLINE = 0xFF8B8578;
    private static final int BODY = 0xFF4A443B;
    private static final int BAND = 0x667FD46B;
    private static final int BAND_EDGE = 0xFF7FD46B;
    private static final int HAND = 0xFFD9A886;
    private static final int HAND_DARK = 0xFF9C6E51;
    private static final int TRACK_GOOD = 0xFF7FD46B;
    private static final int TRACK_POOR = 0xFFD8C36A;

    private final int left, top, width, height;
    private final boolean self;
    /**
     * Best score reached in each twentieth of the pass, from 0 to 1; a slot the band crosses with
     * no hand near it stays 0 and pulls quality down.
     */
    private final float[] track = new float[20];
    private int ticks;
    /**
     * Hand height as a fraction of the figure, 0 at its top and 1 at its feet, on the same scale
     * as band().
     */
    private float hand;
    private boolean started;

    public SurveyMinigame(int left, int top, int width, int height, boolean self) {
        this.left = left;
        this.top = top;
        // Sizes below 90 by 70 are raised so the figure and its margins keep room to draw.
        this.width = Math.max(90, width);
        this.height = Math.max(70, height);
        this.self = self;
    }

    private float band() {
        // Band position from 0 at the top to 1 at the bottom; at tick 40 it is 0.5, and it stays
        // at 1 once ticks passes LENGTH.
        return Mth.clamp(ticks / (float) LENGTH, 0f, 1f);
    }

    @Override
    public void tick() {
        // Nothing counts until the first left click, so an idle player doesn't lose slots before
        // starting.
        if (!started) {
            return;
        }
        ticks++;
        // At band 1 the product is 20, one past the last index, so it is capped to 19.
        int slot = Math.min(track.length - 1, (int) (band() * track.length));
        float off = Math.abs(hand - band());
        // Inside the slack a hit earns full marks; beyond it the score falls by 3 per unit of
        // distance, so off 0.2 gives 0.4 and any distance from about 0.33 gives 0.
        float score = off <= SLACK ? 1f : Math.max(0f, 1f - off * 3f);
        // Keeping the maximum means one good tick within a slot is enough for that whole slot.
        track[slot] = Math.max(track[slot], score);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        started = true;
        hand = position(mouseY);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // Dragging moves the hand with any button but does not start the clock by itself.
        hand = position(mouseY);
        return true;
    }

    private float position(double mouseY) {
        // Maps the cursor onto the figure area, which runs from 6 px below top to 6 px above the
        // bottom, the same span render draws the figure and band in; Math.max keeps the divisor
        // positive.
        return Mth.clamp((float) ((mouseY - (top + 6)) / Math.max(1, height - 12)), 0f, 1f);
    }

    @Override
    public float progress() {
        return band();
    }

    @Override
    public float quality() {
        float sum = 0f;
        for (float one : track) {
            sum += one;
        }
        // Unvisited slots count as 0, so a pass stopped halfway scores at most 0.5.
        return Mth.clamp(sum / track.length, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return ticks >= LENGTH;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public Component instruction() {
        return Component.translatable(self ? "triage.game.survey_self" : "triage.game.survey");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        int figureX = left + width / 2;
        int figureTop = top + 6;
        int figureHeight = height - 12;
        int headSize = Math.max(6, figureHeight / 9);

        // Body - head, shoulders, torso, both legs, drawn from blocks.
        graphics.fill(figureX - headSize / 2, figureTop,
                figureX + headSize / 2, figureTop + headSize, BODY);
        int shoulder = figureTop + Math.round(figureHeight * 0.16f);
        graphics.fill(figureX - headSize, shoulder,
                figureX + headSize, shoulder + figureHeight / 3, BODY);
        int hip = shoulder + figureHeight / 3;
        graphics.fill(figureX - headSize / 2 - 1, hip,
                figureX - 1, figureTop + figureHeight, BODY);
        graphics.fill(figureX + 1, hip,
                figureX + headSize / 2 + 1, figureTop + figureHeight, BODY);

        // Faint outline so the figure reads against whatever is behind it.
        graphics.fill(figureX - headSize - 1, shoulder, figureX - headSize, hip, OUTLINE);
        graphics.fill(figureX + headSize, shoulder, figureX + headSize + 1, hip, OUTLINE);

        // The target band across the whole body.
        int bandY = figureTop + Math.round(band() * figureHeight);
        // Drawn half-height of the slack zone, at least 2 px so the band stays visible on a short
        // figure.
        int slack = Math.max(2, Math.round(SLACK * figureHeight));
        graphics.fill(left + 4, bandY - slack, left + width - 4, bandY + slack, BAND);
        graphics.fill(left + 4, bandY - 1, left + width - 4, bandY + 1, BAND_EDGE);

        // The hands at either side of the figure, at wherever the player holds them.
        int handY = figureTop + Math.round(hand * figureHeight);
        graphics.fill(figureX - headSize - 6, handY - 2,
                figureX - headSize + 2, handY + 3, HAND);
        graphics.fill(figureX - headSize - 6, handY + 2,
                figureX - headSize + 2, handY + 3, HAND_DARK);
        graphics.fill(figureX + headSize - 2, handY - 2,
                figureX + headSize + 6, handY + 3, HAND);
        graphics.fill(figureX + headSize - 2, handY + 2,
                figureX + headSize + 6, handY + 3, HAND_DARK);

        // The quality trail down the left edge, one block per slice of the pass.
        for (int i = 0; i < track.length; i++) {
            // Slots still at 0 are left undrawn, so the trail shows only where the hand scored;
            // 0.9 and above is drawn in the good colour.
            if (track[i] <= 0f) {
                continue;
            }
            int y = figureTop + (figureHeight * i) / track.length;
            int tall = Math.max(1, figureHeight / track.length - 1);
            graphics.fill(left + 2, y, left + 4, y + tall,
                    track[i] >= 0.9f ? TRACK_GOOD : TRACK_POOR);
        }
    }
}

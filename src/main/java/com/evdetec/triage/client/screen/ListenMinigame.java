/*
 * Runs a listening game over four chest spots, and each spot can be scored only once. A left press
 * on an unscored spot starts a listen. Each tick while listening counts one held tick and writes
 * one trace sample. The sample blends a sine wave driven by the shared breath phase with random
 * scratch, weighted by how far the pointer has wandered since the press. A listen ends in one of
 * two ways: reaching HOLD ticks scores the spot by its wander, and releasing early gives a reduced
 * guess score. Progress, quality and completion are all read from the per-spot scores.
 */
package com.evdetec.triage.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Hold the stethoscope on a chest spot while the chest rises and falls beneath it. Hold long
 * enough to judge the sound; move too far and the sound smears into a scrape.
 */
public final class ListenMinigame implements Minigame {
    /**
     * Spot centres as fractions of the chest width and inner height; the index here is also the
     * index into heard.
     */
    private static final float[][] SPOTS = {
            {0.30f, 0.30f}, {0.70f, 0.30f}, {0.30f, 0.66f}, {0.70f, 0.66f}
    };
    /**
     * Ticks a listen must last to count as a full reading.
     */
    private static final int HOLD = 22;
    /**
     * Wander in pixels at which a reading is worth nothing; for example, a wander of 1.5 scores
     * 0.5.
     */
    private static final double WANDER = 3.0;

    private static final int SKIN = 0xFFC89571;
    private static final int SKIN_DARK = 0xFF9A6A4C;
    private static final int RIBS = 0xFFB3835F;
    private static final int SPOT = 0xFF6E6A61;
    private static final int SPOT_DONE = 0xFF7FD46B;
    private static final int SPOT_POOR = 0xFFD8C36A;
    private static final int BELL = 0xFFB9C0C6;
    private static final int BELL_DARK = 0xFF6E767C;
    private static final int TUBE = 0xFF3A362F;
    private static final int TRACE = 0xFFEFE7D6;
    private static final int TRACE_BACK = 0xFF2B2822;

    private final int left, top, width, height;
    private final boolean self;

    /**
     * -1 marks an unscored spot; otherwise it holds that spot's score.
     */
    private final float[] heard = new float[SPOTS.length];
    /**
     * Ring buffer of trace samples; waveAt is the next slot to write, which is also the oldest
     * sample.
     */
    private final float[] wave = new float[64];
    private int waveAt;

    /**
     * Index of the spot being listened to, or -1 when no listen is running.
     */
    private int listening = -1;
    private int held;
    /**
     * downX and downY are the press point; wander keeps the largest distance from it seen during
     * the drag.
     */
    private double downX, downY;
    private double wander;
    private float breath;

    public ListenMinigame(int left, int top, int width, int height, boolean self) {
        this.left = left;
        this.top = top;
        // The minimum width keeps chestWidth at 40 pixels or more.
        this.width = Math.max(110, width);
        this.height = Math.max(70, height);
        this.self = self;
        for (int i = 0; i < heard.length; i++) heard[i] = -1f;
    }

    private int chestLeft() {
        return left + 8;
    }

    private int chestWidth() {
        // Leaves the right 70 pixels free for the trace panel, which starts 58 pixels from the
        // right edge.
        return width - 70;
    }

    private int spotX(int i) {
        return chestLeft() + (int) (chestWidth() * SPOTS[i][0]);
    }

    private int spotY(int i) {
        // Keeps an 8-pixel margin above and below the spots.
        return top + 8 + (int) ((height - 16) * SPOTS[i][1]);
    }

    private int nearest(double x, double y) {
        for (int i = 0; i < SPOTS.length; i++) {
            // Scored spots are skipped, so a spot can't be listened to a second time.
            if (heard[i] >= 0f) continue;
            if (Math.abs(x - spotX(i)) <= 7 && Math.abs(y - spotY(i)) <= 7) return i;
        }
        return -1;
    }

    @Override
    public void tick() {
        // Breath advances on every tick, so the chest moves even when no listen is running.
        breath += 0.28f;
        if (listening < 0) return;
        held++;
        // Despite its name, this rises with wander: 0 when still and 1 at WANDER or beyond.
        float steady = (float) Math.min(1.0, wander / WANDER);
        float clean = net.minecraft.util.Mth.sin(breath) * 0.55f;
        float scratch = (float) ((Math.random() - 0.5) * 2.0) * steady;
        // With a wander of 1.5 the sample is half the clean wave plus scratch in the range -0.5 to
        // 0.5.
        wave[waveAt] = clean * (1f - steady) + scratch;
        waveAt = (waveAt + 1) % wave.length;
        if (held >= HOLD) finish();
    }

    private void finish() {
        if (listening < 0) return;
        // Score is 1 minus wander divided by WANDER, floored at 0; a wander of 4 pixels scores 0.
        heard[listening] = (float) Math.max(0, 1.0 - wander / WANDER);
        listening = -1;
        held = 0;
        wander = 0;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left press starts a listen, and only when no other listen is running.
        if (button != 0 || listening >= 0) return false;
        int at = nearest(mouseX, mouseY);
        if (at < 0) return false;
        listening = at;
        held = 0;
        wander = 0;
        downX = mouseX;
        downY = mouseY;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (listening < 0) return false;
        // Keeps the maximum, so moving back to the press point doesn't undo a wander.
        wander = Math.max(wander, Math.hypot(mouseX - downX, mouseY - downY));
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (listening < 0 || held >= HOLD) return;
        // For example, releasing after 11 ticks scores 11/22*0.4 = 0.2.
        heard[listening] = held / (float) HOLD * 0.4f; // a short listen is a guess, not a reading
        listening = -1;
        held = 0;
        wander = 0;
    }

    private int done() {
        int n = 0;
        for (float h : heard) if (h >= 0f) n++;
        return n;
    }

    @Override
    public float progress() {
        return (float) done() / SPOTS.length;
    }

    @Override
    public float quality() {
        float sum = 0;
        // Unscored spots hold -1, and Math.max turns them into 0 so they add nothing.
        for (float h : heard) sum += Math.max(0, h);
        return Mth.clamp(sum / SPOTS.length, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return done() >= SPOTS.length;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public Component instruction() {
        return Component.translatable(self ? "triage.game.listen_self" : "triage.game.listen");
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        int cx = chestLeft();
        int cw = chestWidth();
        int ct = top + 8;
        int ch = height - 16;
        // The int cast truncates, so the chest moves by at most one pixel either way.
        int lift = (int) (net.minecraft.util.Mth.sin(breath) * 1.6f);

        g.fill(cx, ct - lift, cx + cw, ct + ch, SKIN);
        g.fill(cx, ct + ch - 3, cx + cw, ct + ch, SKIN_DARK);
        for (int r = 1; r <= 4; r++) {
            int y = ct + ch * r / 5 - lift;
            g.fill(cx + 5, y, cx + cw - 5, y + 1, RIBS);
        }

        for (int i = 0; i < SPOTS.length; i++) {
            // Guess scores stay under 0.4, so a spot released early always shows the poor colour.
            int colour = heard[i] < 0 ? SPOT : heard[i] >= 0.7f ? SPOT_DONE : SPOT_POOR;
            int x = spotX(i);
            int y = spotY(i) - lift;
            g.fill(x - 3, y - 3, x + 3, y + 3, colour);
        }

        if (listening >= 0) {
            int x = spotX(listening);
            int y = spotY(listening) - lift;
            g.fill(x - 5, y - 5, x + 5, y + 5, BELL);
            g.fill(x - 5, y + 3, x + 5, y + 5, BELL_DARK);
            g.fill(x - 1, y - 14, x + 1, y - 5, TUBE);
        }

        int bx = left + width - 58;
        int by = top + height / 2 - 16;
        g.fill(bx, by, bx + 52, by + 32, TRACE_BACK);
        for (int i = 0; i < wave.length; i++) {
            // Reading from waveAt onward draws the oldest sample first, so the newest sample lands
            // at the right.
            int sample = (waveAt + i) % wave.length;
            int px = bx + 2 + i * 48 / wave.length;
            // Samples are scaled by 13 pixels around the centre line of the 32-pixel panel.
            int py = by + 16 - (int) (wave[sample] * 13f);
            g.fill(px, py, px + 1, py + 1, TRACE);
        }
    }
}

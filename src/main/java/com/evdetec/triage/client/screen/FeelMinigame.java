package com.evdetec.triage.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * FINDER. Press at each station along the limb and let go with the pressure inside the band.
 *
 * <p>Each station is scored on the pressure at release:
 * <ul>
 *   <li>inside the band scores best, peaking at its middle,</li>
 *   <li>too light scores a little, and too hard scores nothing.</li>
 * </ul>
 * Pressing hard makes the limb wince.
 */
public final class FeelMinigame implements Minigame {

    private static final int STATIONS = 3;

    private static final float RISE_PER_TICK = 0.055f;
    private static final float BAND_LOW = 0.52f;
    private static final float BAND_HIGH = 0.78f;

    private static final int SKIN = 0xFFC89571;
    private static final int SKIN_DARK = 0xFF9A6A4C;
    private static final int BONE = 0xFFE8DCC0;
    private static final int BONE_EDGE = 0xFFB3A784;
    private static final int MARK = 0xFF6E6A61;
    private static final int MARK_DONE = 0xFF7FD46B;
    private static final int MARK_LIGHT = 0xFFD8C36A;
    private static final int MARK_HARD = 0xFFCC3333;
    private static final int GAUGE_BACK = 0xFF3A362F;
    private static final int GAUGE_BAND = 0x807FD46B;
    private static final int GAUGE_NEEDLE = 0xFFEFE7D6;
    private static final int FINGER = 0xFFD9A886;
    private static final int FINGER_DARK = 0xFF9C6E51;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final boolean self;

    private final float[] scored = new float[STATIONS];
    private int station;
    private boolean down;
    private float pressure;
    private float wince;
    private float lastWince;
    private int flash;
    private int flashColour;

    public FeelMinigame(int left, int top, int width, int height, boolean self) {
        this.left = left;
        this.top = top;
        // The minimums keep the limb width positive: width 100 leaves a 54 pixel limb.
        this.width = Math.max(100, width);
        this.height = Math.max(60, height);
        this.self = self;
        for (int i = 0; i < STATIONS; i++) {
            // -1 marks a station not yet pressed; quality() counts it as zero and render draws it
            // plain.
            scored[i] = -1f;
        }
    }

    private int limbTop() { return this.top + this.height / 2 - 9; }

    private int limbLeft() { return this.left + 10; }

    private int limbWidth() { return this.width - 46; }

    /** x of station {@code i}, evenly along the limb. */
    private int stationX(int i) {
        // Station centres sit at 1/6, 3/6 and 5/6 of the limb; a 60 pixel limb puts them at 10, 30
        // and 50.
        return limbLeft() + (limbWidth() * (i * 2 + 1)) / (STATIONS * 2);
    }

    private int gaugeLeft() { return this.left + this.width - 26; }

    @Override
    public void tick() {
        // Saved before the update so render can interpolate between the last two ticks.
        this.lastWince = this.wince;

        if (this.down && this.station < STATIONS) {
            // Held from zero, pressure reaches the band at tick 10 (0.55) and leaves it at tick 15
            // (0.825), so a release has a five-tick window. The 1.35 cap lets it run past the top
            // of the gauge.
            this.pressure = Math.min(1.35f, this.pressure + RISE_PER_TICK);
        } else {
            // Releasing drains pressure 2.2 times faster than it rose, 0.121 per tick.
            this.pressure = Math.max(0f, this.pressure - RISE_PER_TICK * 2.2f);
        }

        // The wince eases toward how far the pressure is past a quarter.
        float over = Math.max(0f, this.pressure - 0.25f);
        float target = over * 1.25f;
        // The wince eases 35% of the way to its target each tick, so it lags the pressure;
        // pressure 0.65 gives a target of (0.65 - 0.25) * 1.25 = 0.5.
        this.wince += (target - this.wince) * 0.35f;

        if (this.flash > 0) {
            this.flash--;
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || this.station >= STATIONS) {
            return false;
        }
        this.down = true;
        return true;
    }

    @Override
    public void mouseReleased(double mx, double my, int button) {
        // Only a release that follows a left click here counts, so a stray release never scores a
        // station.
        if (button != 0 || !this.down || this.station >= STATIONS) {
            return;
        }
        this.down = false;

        float score = score(this.pressure);
        this.scored[this.station] = score;
        // The colour follows the raw pressure, not the score.
        this.flashColour = this.pressure > BAND_HIGH ? MARK_HARD : (this.pressure < BAND_LOW ? MARK_LIGHT : MARK_DONE);
        this.flash = 10;
        this.station++;
    }

    /** Pressure to a 0..1 score: highest inside the band, peaking at its middle; a little when too light. */
    private static float score(float pressure) {
        if (pressure > BAND_HIGH) {
            return 0f;
        }
        if (pressure < BAND_LOW) {
            // Too light rises linearly to 0.2 at the band's low edge; 0.26 scores 0.1.
            return Math.max(0f, pressure / BAND_LOW) * 0.2f;
        }
        float band = (BAND_HIGH - BAND_LOW) / 2f;
        float middle = (BAND_HIGH + BAND_LOW) / 2f;
        // The band middle is 0.65 and its half-width 0.13: the middle scores 1.0 and either edge
        // 0.65; 0.715 gives 1 - 0.5 * 0.35 = 0.825.
        return 1f - (Math.abs(pressure - middle) / band) * 0.35f;
    }

    @Override
    public float progress() {
        return this.station / (float) STATIONS;
    }

    @Override
    public float quality() {
        float sum = 0f;
        for (float v : this.scored) {
            sum += Math.max(0f, v);
        }
        // Always divides by all stations, so unpressed ones pull the average down.
        return Mth.clamp(sum / STATIONS, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return this.station >= STATIONS;
    }

    @Override
    public boolean failed() {
        // Pressing never fails the exam outright.
        return false;
    }

    @Override
    public Component instruction() {
        return Component.translatable(this.self ? "triage.game.feel_self" : "triage.game.feel");
    }

    // -- rendering ---------------------------------------------------------------------------------

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        int x = limbLeft();
        int w = limbWidth();
        int y = limbTop();

        float wince = Mth.lerp(partialTick, this.lastWince, this.wince);
        int shake = (int) (wince * 2.2f);

        // The limb: skin with a bone showing under it.
        g.fill(x, y + shake, x + w, y + 18 + shake, SKIN);
        g.fill(x, y + 16 + shake, x + w, y + 18 + shake, SKIN_DARK);
        g.fill(x + 3, y + 7 + shake, x + w - 3, y + 11 + shake, BONE);
        g.fill(x + 3, y + 10 + shake, x + w - 3, y + 11 + shake, BONE_EDGE);

        // Station marks above the limb.
        for (int i = 0; i < STATIONS; i++) {
            int sx = stationX(i);
            int colour = MARK;
            if (this.scored[i] >= 0f) {
                // A zero score, too hard or no pressure at all, shows red; an in-band edge score
                // of 0.65 still shows the light colour because it is under 0.8.
                colour = this.scored[i] <= 0f ? MARK_HARD
                        : (this.scored[i] < 0.8f ? MARK_LIGHT : MARK_DONE);
            }
            if (i == this.station - 1 && this.flash > 0) {
                colour = this.flashColour;
            }
            g.fill(sx - 3, y - 4 + shake, sx + 3, y - 2 + shake, colour);
        }

        // The finger. It sits over the next station and sinks with pressure while held.
        if (this.station < STATIONS) {
            int sx = stationX(this.station);
            int sink = this.down ? (int) (pressure * 6f) : 0;
            int fy = y - 14 + (int) (wince * 3f) + sink;
            g.fill(sx - 4, fy, sx + 4, fy + 10, FINGER);
            g.fill(sx - 4, fy + 8, sx + 4, fy + 10, FINGER_DARK);
        }

        // Gauge on the right: where the band is, and your needle.
        int gx = gaugeLeft();
        int gy = this.top + 6;
        int gh = this.height - 12;
        g.fill(gx, gy, gx + 8, gy + gh, GAUGE_BACK);

        int bandTop = gy + (int) (gh * (1f - BAND_HIGH));
        int bandBottom = gy + (int) (gh * (1f - BAND_LOW));
        g.fill(gx, bandTop, gx + 8, bandBottom, GAUGE_BAND);

        // Pressure above 1 pins the needle at the top of the gauge.
        int needle = gy + (int) (gh * (1f - Math.min(1f, this.pressure)));
        g.fill(gx - 2, needle - 1, gx + 10, needle + 1, GAUGE_NEEDLE);
    }
}

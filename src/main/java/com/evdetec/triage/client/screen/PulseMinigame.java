package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.Pulse;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Feel for a pulse at the wrist.
 *
 * <p>Holding the mouse down builds pressure, and lifting it lets the
 * pressure fall away. Beats are only felt with the fingers over the spot
 * and pressing at least at the lower edge of the band, which sits higher
 * for a weak pulse. Too light and you miss it entirely.
 *
 * <p>Beats arrive at the measured rate while the pulse is felt, and stop
 * arriving otherwise.
 *
 * <p>With no pulse at all the mechanic is the same, but instead of
 * counting beats we count how long the fingers stay on the spot.
 */
public final class PulseMinigame implements Minigame {

    /** Beats to catch. */
    private static final int BEATS_WANTED = 6;

    /** How close your fingers have to be to the spot. */
    private static final float REACH = 9f;

    /** With no pulse: hold for this long. */
    private static final int PATIENCE = 70;

    /** How fast pressure builds while the mouse is down, per tick. */
    private static final float PRESS_ON = 0.022f;
    /** ...and how fast it decays while it is lifted. */
    private static final float PRESS_OFF = 0.035f;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final Pulse pulse;
    /** Ticks between beats. */
    private final float period;
    private final boolean deaf;

    /** Where the pulse can be felt, on the forearm just before the wrist. */
    private final int spotX;
    private final int spotY;

    /** Finger pressure, 0..1. */
    private float press;
    private float held;
    private float sinceBeat;
    private int caught;
    private int missed;
    private int idle;
    private int flash;
    private boolean down;
    private boolean onSpot;
    private boolean finished;

    /** What was felt on recent ticks, as a ring buffer read oldest first
     *  from traceHead. */
    private final float[] trace = new float[64];
    private int traceHead;

    public PulseMinigame(int left, int top, int width, int height,
                         Pulse pulse, boolean deaf) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.pulse = pulse;
        this.deaf = deaf;
        // 1200 ticks is a minute at 20 ticks a second, so a rate of 60 gives 20 ticks per beat and
        // 70 gives about 17.1. Rates above 600 are held at 2 ticks. A rate of 0 or less leaves
        // period at 0 and selects the no-pulse mode.
        this.period = pulse.rate() <= 0 ? 0
                : Math.max(2f, 1200f / pulse.rate());
        // The whole hand drawn in limb() is laid out from spotX, so moving the spot moves the
        // drawing with it.
        this.spotX = left + width / 2 - 34;
        this.spotY = top + height / 2 + 4;
    }

    /** 1 for a weak pulse, 0 otherwise. */
    private float weak() {
        // A character of 1 or less counts as weak.
        return pulse.character() <= 1 ? 1f : 0f;
    }

    /** Where the band starts, as a pressure. */
    private float bandLow() {
        // This is 0.22 normally and 0.40 for a weak pulse. Starting from no pressure, that takes
        // 10 or 19 ticks of holding at PRESS_ON.
        return 0.22f + 0.18f * weak();
    }

    /** You are "on the pulse" when you are over it and pressing at least
     *  at the start of the band. Too light and you never feel it. */
    private boolean feeling() {
        return onSpot && press >= bandLow();
    }

    @Override
    public void tick() {
        if (finished) return;
        if (flash > 0) flash--;

        // Pressure moves one step per tick. Full pressure takes 46 ticks of holding, and letting
        // go from full drops it to zero in 29.
        press = Mth.clamp(press + (down ? PRESS_ON : -PRESS_OFF), 0f, 1f);

        // In no-pulse mode, held counts every tick felt and is never reset, so breaks in contact
        // only pause it. idle never grows here, so this mode ends only after 70 felt ticks.
        if (pulse.rate() <= 0) {
            if (feeling()) {
                held += 1;
                if (held >= PATIENCE) finished = true;
            }
            push(0f);
            return;
        }

        // idle counts consecutive ticks without the pulse. sinceBeat is left as it is, so the beat
        // keeps its phase across a lapse.
        if (!feeling()) {
            idle++;
            push(0f);
            // A miss is charged every period ticks of lapse, but no more often than every 4 ticks.
            // At period 20, 60 lost ticks cost 3 misses.
            if (idle % Math.max(4, (int) period) == 0) missed++;
            // After 140 ticks without the pulse the game ends anyway, and quality() then reflects
            // what was caught.
            if (idle > 140) finished = true;
            return;
        }
        idle = 0;
        held += 1;

        sinceBeat += 1;
        // Subtracting period instead of zeroing keeps the fraction, so at period 17.1 beats still
        // average 17.1 ticks apart.
        if (sinceBeat >= period) {
            sinceBeat -= period;
            caught++;
            flash = 4;
            beat();
            if (caught >= BEATS_WANTED) finished = true;
        }
        // flash is 4 on the beat tick and counts down, so the trace gets 0.2, 0.4, 0.6, 0.8 and
        // then 0. That draws a rising spike that ends four ticks after the beat.
        push(flash > 0 ? 1f - flash / 5f : 0f);
    }

    private void beat() {
        Minecraft client = Minecraft.getInstance();
        if (client.getSoundManager() == null) return;
        if (deaf) return; // the hand still catches it
        // A weak pulse beats at a higher pitch.
        float pitch = pulse.character() <= 1 ? 1.6f : 1.25f;
        client.getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASEDRUM.value(), pitch, 0.55f));
    }

    private void push(float value) {
        trace[traceHead] = value;
        // After the write, traceHead points at the oldest sample, which is where trace() starts
        // reading.
        traceHead = (traceHead + 1) % trace.length;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        down = true;
        aim(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        aim(mouseX, mouseY);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        down = false;
        // onSpot is only set by aim(), so it keeps its last value while the mouse is still.
        // Lifting clears it.
        onSpot = false;
    }

    private void aim(double mouseX, double mouseY) {
        float dx = (float) mouseX - spotX;
        float dy = (float) mouseY - spotY;
        // The spot is a circle of radius REACH in screen pixels.
        onSpot = Math.sqrt(dx * dx + dy * dy) <= REACH;
    }

    @Override
    public float progress() {
        if (pulse.rate() <= 0) return Mth.clamp(held / (float) PATIENCE, 0f, 1f);
        return Mth.clamp(caught / (float) BEATS_WANTED, 0f, 1f);
    }

    @Override
    public float quality() {
        if (pulse.rate() <= 0) return Mth.clamp(held / (float) PATIENCE, 0f, 1f);
        float got = caught / (float) BEATS_WANTED;
        // Each catch adds 1/6 and each miss takes 1/24, so four misses undo one catch. For
        // example, 6 caught and 3 missed gives 1 - 0.125 = 0.875.
        float lost = missed / (float) (BEATS_WANTED * 2);
        return Mth.clamp(got - lost * 0.5f, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return finished;
    }

    @Override
    public boolean failed() {
        // This game never fails. A lapse of 140 ticks finishes it with whatever was caught.
        return false;
    }

    @Override
    public Component instruction() {
        if (finished) return Component.translatable("triage.minigame.pulse_done");
        if (feeling()) return Component.translatable(
                "triage.minigame.pulse_holding", caught, BEATS_WANTED);
        // The fingers are on the spot and pressing, but still below bandLow().
        if (onSpot && down) return Component.translatable("triage.minigame.pulse_too_light");
        return Component.translatable(deaf ? "triage.minigame.pulse_find_deaf"
                : "triage.minigame.pulse_find");
    }

    // ---------------------------------------------------------------- //
    //  the body
    // ---------------------------------------------------------------- //

    private static final int SKIN = 0xffc89571 & 0x00ffffff | 0xff000000;
    /**
     * As with SKIN, the mask keeps the colour bits and the | sets alpha to opaque. No parentheses
     * are needed because & binds tighter than |.
     */
    private static final int SKIN_LIT = 0xffdcaa85 & 0x00ffffff | 0xff000000;
    private static final int SKIN_DARK = 0xff9a6a4c & 0x00ffffff | 0xff000000;
    private static final int SKIN_LINE = 0xff83573d & 0x00ffffff | 0xff000000;
    private static final int PALM = 0xffd2a07e & 0x00ffffff | 0xff000000;
    private static final int CREASE = 0xffa87759 & 0x00ffffff | 0xff000000;
    private static final int FINGER = 0xffd9a886 & 0x00ffffff | 0xff000000;
    private static final int FINGER_DARK = 0xff9c6e51 & 0x00ffffff | 0xff000000;
    private static final int NAIL = 0xffebc9b4 & 0x00ffffff | 0xff000000;
    private static final int PRESS = 0xff8e6046 & 0x00ffffff | 0xff000000;
    private static final int BEAT = 0xffcc423a & 0x00ffffff | 0xff000000;

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY,
                       float partialTick) {
        int mid = top + height / 2;

        limb(graphics, mid);
        // The drawn fingertips stay inside the panel margins, while the press cursor below uses
        // the raw mouse position.
        fingers(graphics,
                Mth.clamp(mouseX, left + 12, left + width - 12),
                Mth.clamp(mouseY, top + 14, top + height - 24));

        // a cursor shown only while the mouse is down, darker on the spot
        if (down) {
            int tone = onSpot ? Paper.INK : Paper.INK_FAINT;
            graphics.fill(mouseX - 3, mouseY - 6, mouseX - 1, mouseY + 6, tone);
            graphics.fill(mouseX + 1, mouseY - 6, mouseX + 3, mouseY + 6, tone);
        }

        // what you felt, newest on the right
        trace(graphics, mid);

        // how many you have caught
        int tickX = left + width - 12;
        for (int i = 0; i < BEATS_WANTED; i++) {
            // Six marks sit 7 px apart down the right edge, red for each beat caught.
            int y = top + 10 + i * 7;
            graphics.fill(tickX, y, tickX + 8, y + 2,
                    i < caught ? Paper.RED : Paper.INK_FAINT);
        }
    }

    /** The forearm, palm and fingers, drawn in narrow strips. */
    private void limb(GuiGraphics graphics, int mid) {
        int shoulderX = spotX + 22;

        // the forearm, narrowing towards the wrist
        for (int x = left + 4; x < shoulderX; x += 3) {
            // t runs from 0 to 1 along the forearm, narrowing its half-height from 26 to 20. The
            // max(1, ...) guards against a zero-length forearm.
            float t = (float) (x - (left + 4)) / Math.max(1, shoulderX - (left + 4));
            int half = Math.round(26 - 6 * t);
            int x1 = Math.min(shoulderX, x + 3);
            graphics.fill(x, mid - half, x1, mid + half, SKIN);
            graphics.fill(x, mid - half, x1, mid - half + 2, SKIN_LINE);
            graphics.fill(x, mid + half - 2, x1, mid + half, SKIN_DARK);
            graphics.fill(x, mid - half + 2, x1, mid - half + 8, SKIN_LIT);
        }

        // the palm
        for (int x = shoulderX; x < shoulderX + 46 && x < left + width - 30; x += 3) {
            float t = (x - shoulderX) / 46f;
            // The half-height swells from 20 to about 28 near t = 0.71 and eases to about 26 at
            // the end.
            int half = Math.round(20 + 8 * Mth.sin(t * 2.2f));
            int x1 = x + 3;
            graphics.fill(x, mid - half, x1, mid + half, PALM);
            graphics.fill(x, mid + half - 2, x1, mid + half, SKIN_DARK);
            // a raised pad along the top edge, outlined
            if (t < 0.62f) {
                // The pad grows to about 10 px by t = 0.62, where it stops.
                int pad = Math.round(11 * Mth.sin(t * 3.1f));
                graphics.fill(x, mid - 20 - pad, x1, mid - 16, PALM);
                graphics.fill(x, mid - 20 - pad, x1, mid - 19 - pad, SKIN_LINE);
            }
        }

        // creases at the wrist
        for (int off : new int[]{-2, 4}) {
            for (int x = shoulderX - 12; x < shoulderX + 4; x += 2) {
                int y = mid + off + Math.round(Mth.sin((x - shoulderX) * 0.3f) * 1.5f);
                graphics.fill(x, y, x + 2, y + 1, CREASE);
            }
        }

        // four fingers, each with a nail
        for (int f = 0; f < 4; f++) {
            int y0 = mid - 15 + f * 10;
            // Lengths are 26, 30, 26 and 22 from the top finger down, spaced 10 px apart around
            // mid.
            int length = 30 - Math.abs(f - 1) * 4;
            int from = shoulderX + 44;
            for (int x = from; x < from + length && x < left + width - 2; x += 3) {
                float t = (float) (x - from) / length;
                int h = Math.round(4.6f - 1.2f * t);
                graphics.fill(x, y0 - h, x + 3, y0 + h, FINGER);
                graphics.fill(x, y0 + h - 1, x + 3, y0 + h, FINGER_DARK);
            }
            // This keeps the nail inside the panel even when the finger strips were cut short.
            int nail = Math.min(left + width - 2, from + length - 5);
            graphics.fill(nail, y0 - 3, nail + 4, y0 + 3, NAIL);
        }
    }

    /** Your two fingertips, with the skin shaded under them as the
     *  pressure rises. */
    private void fingers(GuiGraphics graphics, int x, int y) {
        // The radius grows from 5 px unpressed to 10 px at full pressure.
        int tent = Math.round(5 + 5 * press);

        // shading under each fingertip, deeper with more pressure
        for (int side = -1; side <= 1; side += 2) {
            int cx = x + side * 7;
            for (int r = tent; r > 0; r--) {
                // Rings are drawn from the outside in, each over the last, so darkness builds
                // toward the centre. At full pressure the outer ring has alpha 26 and the
                // innermost has 129.
                int alpha = Math.round(255 * (0.10f + 0.45f * press * (1f - r / (float) tent)));
                // This uses the same RGB as PRESS, with the computed alpha in the top byte.
                int colour = (alpha << 24) | 0x8e6046;
                int h = Math.max(1, Math.round(r * 0.8f));
                graphics.fill(cx - r, y - h, cx + r, y + h, colour);
            }
        }

        // each finger, reaching up from its tip
        for (int side = -1; side <= 1; side += 2) {
            int cx = x + side * 7;
            // Each finger is 20 strips of 2 px reaching up to 38 px above the tip, stopping at the
            // panel top.
            for (int i = 0; i < 40; i += 2) {
                float t = i / 39f;
                int h = Math.round(6.5f - 1.6f * (1f - t));
                int fx = cx + Math.round(side * i * 0.12f);
                int fy = y - i;
                if (fy < top) break;
                graphics.fill(fx - h, fy, fx + h, fy + 2, i > 3 ? FINGER : FINGER_DARK);
                graphics.fill(fx - h, fy, fx - h + 1, fy + 2, FINGER_DARK);
                graphics.fill(fx + h - 1, fy, fx + h, fy + 2, FINGER_DARK);
            }
            graphics.fill(cx - 3, y - 12, cx + 4, y - 5, NAIL);
        }

        // lines above and below when you catch a beat
        if (flash > 0) {
            int r = tent + 3;
            // The lines fade from alpha 204 at flash 4 down to 51 at flash 1.
            int alpha = Math.round(255 * (flash / 5f));
            graphics.fill(x - r * 2, y - r, x + r * 2, y - r + 1, (alpha << 24) | 0xcc423a);
            graphics.fill(x - r * 2, y + r, x + r * 2, y + r + 1, (alpha << 24) | 0xcc423a);
        }
    }

    private void trace(GuiGraphics graphics, int mid) {
        int baseY = mid + 34;
        int traceLeft = left + 8;
        int traceWidth = width - 24;

        Paper.rule(graphics, traceLeft, baseY, traceWidth);

        // Each sample gets at least 1 px. For example, 200 px of trace gives 3 px per sample, 192
        // px in all.
        int step = Math.max(1, traceWidth / trace.length);
        for (int i = 0; i < trace.length; i++) {
            // i = 0 is the oldest sample, so the newest lands on the right.
            float value = trace[(traceHead + i) % trace.length];
            if (value <= 0f) continue;
            int x = traceLeft + i * step;
            int spike = Math.round(14 * value);
            graphics.fill(x, baseY - spike, x + step, baseY, Paper.RED);
        }
    }
}

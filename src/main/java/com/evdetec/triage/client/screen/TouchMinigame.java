/*
 * A burn touch-test minigame. It draws a skin panel with a burn outline whose inner bands depend
 * on the depth, a mark for each accepted probe, and a finger that follows the cursor. A left click
 * goes to press, which accepts a point only if it lies on the burn and at least APART from every
 * earlier probe. For each accepted probe, press records whether it was felt (outside the numb
 * ellipse), plays a sound, and starts the shake and the feedback timer. tick decays the shake and
 * counts the timer down, and render blends the last two shake values. Once PROBES_WANTED probes
 * are accepted the game is finished; it never fails.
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
 * Probe a burn with a finger at several spread-out points. At depth three the
 * centre of the burn is dead tissue and gives no response when touched.
 */
public final class TouchMinigame implements Minigame {

    /**
     * Accepting this many probes sets finished, which stops further clicks, so no more than seven
     * of the 24 array slots ever fill.
     */
    private static final int PROBES_WANTED = 7;
    /**
     * Minimum pixel distance between probes, compared squared, so any press closer than 9 (81
     * squared) to an earlier probe is ignored.
     */
    private static final float APART = 9F;
    /**
     * Number of ticks the felt/silent message replaces the probe counter after each accepted
     * probe.
     */
    private static final int SHOW = 9;

    /** Background skin, in three bands from top to bottom. */
    private static final int SKIN       = 0xFFC89571;
    private static final int SKIN_LIT   = 0xFFDCAA85;
    private static final int SKIN_DARK  = 0xFF9A6A4C;

    /** Outer reddened area of the burn. */
    private static final int RED        = 0xFFC4564A;

    /** Inner area of the burn from depth two on. */
    private static final int BLISTER      = 0xFFE8CDA8;
    private static final int BLISTER_EDGE = 0xFFB99A74;

    /** Numb centre of the burn at depth three. */
    private static final int DEAD      = 0xFFB7AFA2;
    private static final int DEAD_EDGE = 0xFF6E6A61;

    /** Charred core inside the numb centre. */
    private static final int CHAR      = 0xFF43403B;

    private static final int FINGER      = 0xFFD9A886;
    private static final int FINGER_DARK = 0xFF9C6E51;
    private static final int NAIL        = 0xFFEBC9B4;
    /**
     * Also the colour of marks and messages for probes that got a response; NOTHING is used for
     * silent ones.
     */
    private static final int FELT        = 0xFF7FD46B;
    private static final int NOTHING     = 0xFFCC3333;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int depth;

    /**
     * Parallel arrays filled in order by press; only indices below probes are valid.
     */
    private final float[] probeX = new float[24];
    private final float[] probeY = new float[24];
    private final boolean[] probeFelt = new boolean[24];
    private int probes;
    /**
     * Count of accepted probes that landed in the numb centre; any non-zero value selects the dead
     * result text.
     */
    private int silent;

    private int show;
    private boolean lastFelt;
    /**
     * Set by a left click and cleared by any release; it only changes how the finger is drawn.
     */
    private boolean down;

    private boolean finished;

    /**
     * Horizontal shake in pixels after a felt probe; lastJerk holds the previous tick's value so
     * render can interpolate.
     */
    private float jerk;
    private float lastJerk;

    public TouchMinigame(int left, int top, int width, int height, int depth) {
        this.left = left;
        this.top = top;
        // The size is clamped to at least 80 by 60, so the burn and the bottom text row always
        // have room.
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);
        this.depth = depth;
    }

    private int centreX() {
        return left + width / 2;
    }

    private int centreY() {
        // The centre sits 2 pixels below the panel's middle.
        return top + height / 2 + 2;
    }

    /** Relative half-width of the burn at height t (0 = top, 1 = bottom);
     *  a sine outline with a slight wobble. */
    private float lobe(float t) {
        // The sine is zero at t = 0 and t = 1, so the outline closes to points at the top and
        // bottom; the cosine factor scales it between 0.64 and 1.0, e.g. at t = 0.5 it gives about
        // 0.66.
        float edge = Mth.sin(t * (float) Math.PI);
        return edge * (0.82F + 0.18F * Mth.cos(t * 7.3F));
    }

    private float burnHalfWidth() {
        return width * 0.34F;
    }

    private float burnHalfHeight() {
        return height * 0.32F;
    }

    /** Whether a point lies in the numb ellipse at the centre of a depth-three burn. */
    private boolean dead(float x, float y) {
        if (depth < 3) {
            return false;
        }
        // The point is normalised by 52% of the burn's half sizes, so with width 100 the numb area
        // is 17.68 pixels wide on each side of the centre.
        float dx = (x - centreX()) / (burnHalfWidth() * 0.52F);
        float dy = (y - centreY()) / (burnHalfHeight() * 0.52F);
        return dx * dx + dy * dy <= 1F;
    }

    private boolean onBurn(float x, float y) {
        // dy runs from -1 at the top to 1 at the bottom and maps to lobe's t as (dy + 1) / 2, the
        // same mapping burn uses when drawing.
        float dy = (y - centreY()) / burnHalfHeight();
        if (dy < -1F || dy > 1F) {
            return false;
        }
        float half = burnHalfWidth() * lobe((dy + 1F) * 0.5F);
        return Math.abs(x - centreX()) <= half;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button counts, and nothing is handled once finished; the false return
        // leaves the click to the caller.
        if (button != 0 || finished) {
            return false;
        }
        down = true;
        press((float) mouseX, (float) mouseY);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        down = false;
    }

    private void press(float x, float y) {
        // Presses off the burn or after the arrays are full are dropped without sound or feedback.
        if (!onBurn(x, y) || probes >= probeX.length) {
            return;
        }
        // Ignore presses too close to an earlier probe.
        for (int i = 0; i < probes; i++) {
            float dx = probeX[i] - x;
            float dy = probeY[i] - y;
            if (dx * dx + dy * dy < APART * APART) {
                return;
            }
        }
        boolean felt = !dead(x, y);
        probeX[probes] = x;
        probeY[probes] = y;
        probeFelt[probes] = felt;
        probes++;
        if (!felt) {
            silent++;
        }

        lastFelt = felt;
        show = SHOW;

        // Only a felt probe starts the shake. At 0.72 per tick it decays 4.5, 3.24, 2.33, 1.68,
        // 1.21, 0.87, 0.63, 0.45, so it rounds to zero after about seven ticks.
        if (felt) {
            jerk = 4.5F;
            sound(SoundEvents.PLAYER_HURT, 1.4F, 0.35F);
        } else {
            sound(SoundEvents.WOOL_HIT, 0.8F, 0.4F);
        }

        if (probes >= PROBES_WANTED) {
            finished = true;
        }
    }

    private void sound(SoundEvent event, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(event, pitch, volume));
    }

    @Override
    public void tick() {
        // The old value must be saved before decaying, or render's lerp would have nothing to
        // blend from.
        lastJerk = jerk;
        jerk *= 0.72F;
        if (show > 0) {
            show--;
        }
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        // The shake shifts only the burn and the marks sideways; the hit tests in press use the
        // unshaken centre.
        int shake = Math.round(Mth.lerp(partialTick, lastJerk, jerk));
        // The bottom 10 pixels are left for the status line drawn at height - 9.
        int well = height - 10;

        for (int y = top; y < top + well; y++) {
            float t = (float) (y - top) / Math.max(1, well);
            int shade;
            if (t < 0.22F) {
                shade = SKIN_LIT;
            } else if (t > 0.76F) {
                shade = SKIN_DARK;
            } else {
                shade = SKIN;
            }
            g.fill(left, y, left + width, y + 1, shade);
        }

        burn(g, shake);
        marks(g, shake);
        finger(g, mouseX, mouseY);

        Component line;
        int colour;
        if (finished) {
            // The final text depends only on whether any probe was silent, not on how many.
            line = Component.translatable(silent > 0 ? "triage.minigame.touch_dead" : "triage.minigame.touch_live");
            colour = silent > 0 ? NOTHING : FELT;
        } else if (show > 0) {
            line = Component.translatable(lastFelt ? "triage.minigame.touch_felt" : "triage.minigame.touch_silent");
            colour = lastFelt ? FELT : NOTHING;
        } else {
            // Shown when no feedback timer is running, as a count such as 3 of 7.
            line = Component.translatable("triage.minigame.touch_probe", probes, PROBES_WANTED);
            colour = 0xFFBFC6CC;
        }
        g.drawString(font, line, left + 2, top + height - 9, colour, false);
    }

    private void burn(GuiGraphics g, int shake) {
        int cx = centreX() + shake;
        int cy = centreY();
        float halfW = burnHalfWidth();
        float halfH = burnHalfHeight();

        // Each row's half-width comes from lobe, so the drawn outline matches the onBurn test.
        for (int y = Math.round(cy - halfH); y <= cy + halfH; y++) {
            float dy = (y - cy) / halfH;
            float half = halfW * lobe((dy + 1F) * 0.5F);
            // Rows near the tips narrower than half a pixel are skipped.
            if (half <= 0.5F) {
                continue;
            }
            int x0 = Math.round(cx - half);
            int x1 = Math.round(cx + half);

            g.fill(x0, y, x1, y + 1, RED);

            /* Inner band: blistered from depth two on, otherwise plain red. */
            float inner = half * 0.72F;
            if (inner > 1F) {
                int i0 = Math.round(cx - inner);
                int i1 = Math.round(cx + inner);
                g.fill(i0, y, i1, y + 1, depth >= 2 ? BLISTER : RED);
                if (depth >= 2) {
                    g.fill(i0, y, i0 + 1, y + 1, BLISTER_EDGE);
                    g.fill(i1 - 1, y, i1, y + 1, BLISTER_EDGE);
                }
            }
        }

        if (depth < 3) {
            return;
        }

        // The same 0.52 factor as dead(), so the grey ellipse drawn here is exactly the area where
        // probes are silent.
        float deadW = halfW * 0.52F;
        float deadH = halfH * 0.52F;
        for (int y = Math.round(cy - deadH); y <= cy + deadH; y++) {
            float dy = (y - cy) / deadH;
            // This is the half-width of an ellipse row, clamped so rounding at the tips never
            // takes the square root of a negative value.
            float half = deadW * Mth.sqrt(Math.max(0F, 1F - dy * dy));
            if (half <= 0.5F) {
                continue;
            }
            int x0 = Math.round(cx - half);
            int x1 = Math.round(cx + half);
            g.fill(x0, y, x1, y + 1, DEAD);
            g.fill(x0, y, x0 + 1, y + 1, DEAD_EDGE);
            g.fill(x1 - 1, y, x1, y + 1, DEAD_EDGE);

            /* Charred core in the middle of the dead area. */
            if (Math.abs(dy) < 0.45F) {
                g.fill(Math.round(cx - half * 0.4F), y,
                        Math.round(cx + half * 0.4F), y + 1, CHAR);
            }
        }
    }

    private void marks(GuiGraphics g, int shake) {
        for (int i = 0; i < probes; i++) {
            int x = Math.round(probeX[i]) + shake;
            int y = Math.round(probeY[i]);
            int colour = probeFelt[i] ? FELT : NOTHING;
            // A five-pixel plus sign centred on the probe point.
            g.fill(x - 2, y, x + 3, y + 1, colour);
            g.fill(x, y - 2, x + 1, y + 3, colour);
        }
    }

    /**
     * Draws a finger pointing down at the cursor, extending upwards and
     * clipped at the top of the panel; it widens while the mouse is held.
     */
    private void finger(GuiGraphics g, int mouseX, int mouseY) {
        int half = down ? 7 : 5;
        int reach = 34;
        // The finger is drawn in 2-pixel slices up to 34 pixels above the cursor, tapering toward
        // the tip; e.g. with half 5 the first slice is round(3.4) = 3 wide on each side.
        for (int i = 0; i < reach; i += 2) {
            float sway = (float) i / (reach - 1);
            int w = Math.round(half - 1.6F * (1F - sway));
            int y = mouseY - i;
            // The finger is clipped only at the panel top; it is not clipped at the sides.
            if (y < top) {
                break;
            }
            // The two lowest slices are darker to show the fingertip.
            g.fill(mouseX - w, y, mouseX + w, y + 2, i > 3 ? FINGER : FINGER_DARK);
            g.fill(mouseX - w, y, mouseX - w + 1, y + 2, FINGER_DARK);
            g.fill(mouseX + w - 1, y, mouseX + w, y + 2, FINGER_DARK);
        }
        /* The nail. */
        g.fill(mouseX - 3, mouseY - 13, mouseX + 4, mouseY - 6, NAIL);
        if (down) {
            // While held, a dark band at the tip shows the press.
            g.fill(mouseX - half - 1, mouseY, mouseX + half + 1, mouseY + 2, FINGER_DARK);
        }
    }

    @Override
    public float progress() {
        return Mth.clamp((float) probes / PROBES_WANTED, 0F, 1F);
    }

    @Override
    public float quality() {
        // Quality uses the same ratio as progress, so it ignores whether probes were felt.
        return Mth.clamp((float) probes / PROBES_WANTED, 0F, 1F);
    }

    @Override
    public boolean complete() {
        return finished;
    }

    @Override
    public boolean failed() {
        // Always false, so the minigame can only end by completion.
        return false;
    }

    @Override
    public Component instruction() {
        return Component.translatable(finished ? "triage.minigame.touch_done" : "triage.minigame.touch_hint");
    }
}

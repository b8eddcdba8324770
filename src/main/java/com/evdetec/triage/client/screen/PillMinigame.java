package com.evdetec.triage.client.screen;

import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Tablets counted out of a bottle into a hand.
 *
 * <p>Dragging down tips the bottle; the further it is tipped, the faster tablets fall. The dose is
 * done when exactly the right number is in the palm and the bottle is upright again.
 */
public final class PillMinigame implements Minigame {

    /** Tablets in a dose when none is given. */
    private static final int ORDINARY = 2;

    /** How far below the bottle, in pixels, the cursor must be for a full tip. */
    private static final float FULL_TIP = 52f;

    /** Accumulated tip needed per tablet; at a full tip that is one every seven ticks. */
    private static final float FASTEST = 7f;

    /** Below this the bottle is held upright and nothing leaves it. */
    private static final float UPRIGHT = 0.12f;

    // Colours.

    /** The bottle's glass. */
    private static final int COLOR_GLASS = 0x66C8D8E0;

    /** The bottle's edge. */
    private static final int COLOR_GLASS_EDGE = 0xFF8FA6B2;

    /** The cap at the neck. */
    private static final int COLOR_CAP = 0xFFB44B3A;

    /** The paper label. */
    private static final int COLOR_LABEL = 0xFFF2ECE0;

    /** The pills, and the text lines on the label. */
    private static final int COLOR_PILL = 0xFFF4F1E6;
    private static final int COLOR_PILL_EDGE = 0xFFB9B2A0;

    /** The palm the pills collect in. */
    private static final int COLOR_PALM = 0xFFB07A5A;
    private static final int COLOR_PALM_EDGE = 0xFF6E4632;

    /** Dose pips: waiting, counted, and over. */
    private static final int COLOR_MARK = 0xFFFFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;

    private final int left, top, width, height;
    private final int centreX, bottleY, palmY;

    /** How many tablets make the dose. */
    private final int dose;

    /** How far the tip has come, as a fraction: 0 upright, 1 fully tipped. */
    private float tip;
    /**
     * Whether the left button is down; while it is, the bottle pours.
     */
    private boolean held;

    /** Tip accumulated since the last pill left the bottle. */
    private float sinceLast;

    /** How many pills are in the palm. */
    private int out;

    /** How many were dropped for pouring too many; each lowers the quality. */
    private int spilled;

    /** Ticks since the minigame opened, for the falling pills' wobble. */
    private int age;
    private int flash;

    public PillMinigame(int left, int top, int width, int height) {
        this(left, top, width, height, ORDINARY);
    }

    /**
     * @param dose how many tablets make the dose; at least one.
     */
    public PillMinigame(int left, int top, int width, int height, int dose) {
        // At least one, so progress() never divides by zero and a dose can finish.
        this.dose = Math.max(1, dose);
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.centreX = left + width / 2;
        // The bottle is held above the hand, so the pills have somewhere to fall.
        this.bottleY = top + 26;
        this.palmY = top + height - 26;
    }

    @Override
    public void tick() {
        age++;
        if (flash > 0) {
            flash--;
        }
        // Partial build-up toward the next pill is thrown away whenever the bottle is not pouring.
        if (complete() || !held || tip <= UPRIGHT) {
            sinceLast = 0f;
            return;
        }
        // The further the tip has come, the faster the pills tumble out.
        sinceLast += tip * tip;
        if (sinceLast >= FASTEST) {
            // Reset rather than reduced, so at most one pill leaves per tick.
            sinceLast = 0f;
            drop();
        }
    }

    /** One pill. Or, if you have already shaken out too many, one of them is dropped. */
    private void drop() {
        // Past the dose, the next drop takes one away as a spill. Held tipped, the palm swings
        // between dose and dose + 1, spilling on every other drop.
        if (over()) {
            // More came out than asked for; one falls out of the hand.
            out--;
            spilled++;
            play(SoundEvents.ITEM_PICKUP, 0.9f);
            return;
        }
        out++;
        // Pitch rises 0.08 a pill; from the twelfth on it hits the 2.0 cap in play().
        play(SoundEvents.STONE_BUTTON_CLICK_ON, 1.1f + 0.08f * out);
        if (out > dose) {
            flash = 16;
        }
    }

    /** Whether the palm has more in it than the dose. */
    private boolean over() {
        return out > dose;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0) {
            return false;
        }
        // No hit test: a left click anywhere picks up the bottle.
        held = true;
        // The click that starts holding the bottle may already be aiming it.
        aim(my);
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button) {
        if (button != 0) {
            return false;
        }
        // A drag takes hold even without a recorded click.
        held = true;
        aim(my);
        return true;
    }

    @Override
    public void mouseReleased(double mx, double my, int button) {
        if (button == 0) {
            held = false;
            // Letting go rights the bottle at once, so releasing with exactly the dose in the palm
            // completes.
            tip = 0f;
        }
    }

    /** Map the cursor's height to how far over the bottle has come. */
    private void aim(double my) {
        // The further below the bottle the cursor is, the further it tips.
        tip = Mth.clamp(((float) my - bottleY) / FULL_TIP, 0f, 1f);
    }

    @Override
    public float progress() {
        // Capped at the dose, so an overpour never reads past full.
        return Mth.clamp(Math.min(out, dose) / (float) dose, 0f, 1f);
    }

    @Override
    public boolean complete() {
        // Both are needed: right count and bottle righted, so holding it tipped at the dose is not
        // yet done.
        return out == dose && tip <= UPRIGHT;
    }

    @Override
    public boolean failed() {
        // Pouring too many only costs quality.
        return false;
    }

    @Override
    public float quality() {
        // Each spill costs 0.2; five leave zero.
        return Mth.clamp(1f - spilled * 0.2f, 0f, 1f);
    }

    @Override
    public Component instruction() {
        if (over()) {
            return Component.translatable("triage.minigame.pill_over", out - dose);
        }
        if (out == dose) {
            return Component.translatable("triage.minigame.pill_upright");
        }
        return Component.translatable("triage.minigame.pill_tip", dose - out);
    }

    @Override
    public void render(GuiGraphics g, Font font, int mx, int my, float partialTick) {
        palm(g, font);
        bottle(g);
        if (held && tip > UPRIGHT && !complete()) {
            stream(g);
        }
    }

    /** The bottle, drawn at its held angle about the point it is tipped from. */
    private void bottle(GuiGraphics g) {
        // At most 168 degrees, so the bottle never turns fully over; mouthX() and mouthY() use the
        // same angle and must match it.
        float angle = tip * 168f;
        g.pose().pushPose();
        // Rotate about the pivot.
        g.pose().translate(centreX, pivotY(), 0f);
        g.pose().mulPose(Axis.ZP.rotationDegrees(angle));
        g.pose().translate(-centreX, -pivotY(), 0f);

        int bodyTop = bottleY - 6;
        int bodyBottom = bottleY + 22;

        // The body.
        g.fill(centreX - 13, bodyTop, centreX + 13, bodyBottom, COLOR_GLASS_EDGE);
        Draw.vGradient(g, centreX - 12, bodyTop + 1, 24, bodyBottom - bodyTop - 2,
                COLOR_GLASS, Draw.alpha(COLOR_GLASS, 0.65f));
        // The label, with two lines of text.
        g.fill(centreX - 9, bodyTop + 7, centreX + 9, bodyBottom - 6, COLOR_LABEL);
        g.fill(centreX - 6, bodyTop + 11, centreX + 6, bodyTop + 12, COLOR_PILL_EDGE);
        g.fill(centreX - 6, bodyTop + 15, centreX + 2, bodyTop + 16, COLOR_PILL_EDGE);

        // What has not left yet, lying at the bottom.
        int stillIn = Math.max(0, 8 - out);
        for (int i = 0; i < stillIn; i++) {
            int px = centreX - 7 + (i % 4) * 5;
            int py = bodyBottom - 5 - (i / 4) * 5;
            Draw.disc(g, px, py, 2, Draw.alpha(COLOR_PILL, 0.8f));
        }

        // The neck.
        g.fill(centreX - 6, bottleY - 12, centreX + 6, bodyTop + 1, COLOR_GLASS_EDGE);
        g.fill(centreX - 5, bottleY - 11, centreX + 5, bodyTop, COLOR_GLASS);
        // The cap, at the top of the neck.
        g.fill(centreX - 7, bottleY - 18, centreX + 7, bottleY - 11, COLOR_CAP);
        g.fill(centreX - 7, bottleY - 18, centreX + 7, bottleY - 17, Draw.shade(COLOR_CAP, 1.2f));

        g.pose().popPose();
    }

    /** The point the bottle tips about. */
    private float pivotY() {
        return bottleY + 8f;
    }

    /** Where the mouth is now, after the bottle has been tipped. */
    private float mouthX() {
        float a = tip * 168f * Mth.DEG_TO_RAD;
        // The mouth is the cap top, 26 px from the pivot. At tip 0 it is at (centreX, bottleY -
        // 18).
        return centreX + Mth.sin(a) * (pivotY() - (bottleY - 18f));
    }

    private float mouthY() {
        float a = tip * 168f * Mth.DEG_TO_RAD;
        return pivotY() - Mth.cos(a) * (pivotY() - (bottleY - 18f));
    }

    /** The pills in the air, falling from the bottle's mouth into the waiting hand. */
    private void stream(GuiGraphics g) {
        int x = Math.round(mouthX());
        int from = Math.round(mouthY()) + 4;
        int to = palmY - 8;
        // Evenly spaced, with a one-pixel wobble that moves over time so they read as falling.
        for (int y = from; y < to; y += 9) {
            // The sway cycles -1, 0, 1 as the tick count rises.
            int sway = (y + age) / 3 % 3 - 1;
            Draw.disc(g, x + sway, y, 2, Draw.alpha(COLOR_PILL, 0.55f));
        }
    }

    /** The palm, and the dose being counted into it. */
    private void palm(GuiGraphics g, Font font) {
        int half = 46;
        g.fill(centreX - half - 1, palmY - 1, centreX + half + 1, palmY + 17, COLOR_PALM_EDGE);
        Draw.body(g, centreX - half, palmY, half * 2, 16, COLOR_PALM);

        // The pills collecting, in rows of six.
        for (int i = 0; i < out; i++) {
            int row = i / 6;
            int col = i % 6;
            // The row is centred on the pills it holds. Three pills sit at -11, 0 and +11 px;
            // further rows stack 7 px higher.
            int x = centreX - (Math.min(out, 6) - 1) * 11 / 2 + col * 11;
            int y = palmY + 8 - row * 7;
            // Pills over the dose are drawn in the warning colour.
            int ink = i < dose ? COLOR_PILL : COLOR_BAD;
            Draw.disc(g, x, y, 4, Draw.shade(ink, 0.8f));
            Draw.disc(g, x, y - 1, 3, ink);
        }

        // The dose as pips: filled once they have a pill, hollow until then.
        for (int i = 0; i < dose; i++) {
            int x = centreX - (dose - 1) * 9 / 2 + i * 9;
            int y = palmY + 22;
            // Once over the dose, every pip is filled red.
            int ink = over() ? COLOR_BAD : i < out ? COLOR_GOOD : COLOR_MARK;
            if (i >= out && !over()) {
                g.renderOutline(x - 3, y - 3, 6, 6, ink);
            } else {
                g.fill(x - 3, y - 3, x + 3, y + 3, ink);
            }
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2f)));
    }
}

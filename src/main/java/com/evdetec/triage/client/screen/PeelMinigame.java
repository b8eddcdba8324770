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
 * Peeling an old dressing off a wound.
 *
 * <p>Pull too fast and the dressing snags. It catches at intervals along its length, where you
 * have to go slower still. A steady hand lifts it all in one go.
 */
public final class PeelMinigame implements Minigame {

    /** How wide the dressing is, in pixels. */
    private static final float LENGTH = 88f;

    /** The most you can take in a single move and not tear. */
    private static final float GENTLE = 1.6f;

    /** Within this many pixels of the lifted edge, a click takes hold. */
    private static final float GRAB = 18f;

    /** Where the dressing catches, as fractions of its length. */
    private static final float[] STUCK = {0.24f, 0.52f, 0.79f};

    /** Half-width of each sticking point, as a fraction of the length. */
    private static final float STUCK_WIDTH = 0.06f;

    // Colours.

    /** The limb the dressing lies over. */
    private static final int COLOR_LIMB = 0xFFB07A5A;

    /** The limb's outline. */
    private static final int COLOR_LIMB_EDGE = 0xFF6E4632;

    /** The wound under the dressing. */
    private static final int COLOR_WOUND = 0xFF8E1616;

    /** The dressing itself. */
    private static final int COLOR_CLOTH = 0xFFF2ECE0;

    /** The dressing's lower edge and the lifted fold. */
    private static final int COLOR_CLOTH_EDGE = 0xFFC9C0AF;

    /** A sticking point, where the dressing has dried to the skin. */
    private static final int COLOR_STUCK = 0xFF9A7A5A;

    /** The grip and the progress bar while pulling cleanly. */
    private static final int COLOR_GOOD = 0xFF7FD46B;

    /** The grip while it is snagging, and used snag pips. */
    private static final int COLOR_BAD = 0xFFCC3333;

    /** Neutral marker colour: idle grip, the grab hint, and progress once snagged. */
    private static final int COLOR_MARK = 0xFFFFE070;

    /** Empty progress and snag pips. */
    private static final int COLOR_EMPTY = 0x40FFFFFF;

    private final int left, top, width, height;

    /** Where the limb lies under the dressing. */
    private final int centreY;

    /** Where the wrap starts, in absolute x. */
    private final int startX;

    /** How much has been lifted clear so far, as a fraction of the wrap. */
    private float lifted;

    /** Whether the mouse is down; dragging while it is carries the dressing with it. */
    private boolean held;

    /** Where the grip was on the previous drag step, to measure a pull against. */
    private float lastX;

    /**
     * False after a release, so the first drag sample after that only records the position.
     */
    private boolean hasLast;

    /** How many times the cloth snagged. */
    private int snags;

    /**
     * Ticks left of the snag warning; while above zero, further snags are not counted.
     */
    private int flash;

    public PeelMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.centreY = top + height / 2;
        // The dressing is centred horizontally in the area.
        this.startX = left + Math.round((width - LENGTH) / 2f);
    }

    @Override
    public void tick() {
        if (flash > 0) {
            flash--;
        }
    }

    /** Where the lifted edge stands, in absolute x. */
    private float edgeX() {
        return startX + LENGTH * lifted;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Only the left button, and nothing once the dressing is off.
        if (button != 0 || complete()) {
            return false;
        }
        // You have to grab the dressing itself.
        if (Math.abs(mx - edgeX()) > GRAB || Math.abs(my - centreY) > GRAB + 6) {
            return false;
        }
        // The grab area reaches 18 px either side of the edge and 24 px above and below the centre
        // line.
        held = true;
        lastX = (float) mx;
        hasLast = true;
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button) {
        if (button != 0 || !held || complete()) {
            return false;
        }
        // Reached when a drag arrives without the click having recorded a position; that sample
        // only sets the start.
        if (!hasLast) {
            lastX = (float) mx;
            hasLast = true;
            return true;
        }
        // Measured per drag event, so speed means movement between events, not per tick.
        float step = (float) mx - lastX;
        lastX = (float) mx;
        // Moving left still updates lastX but never lowers lifted.
        if (step <= 0) {
            // Easing off costs nothing. It merely gives you nothing to work with.
            return true;
        }

        // A pull faster than the tolerance snags and is cut back to it; the tolerance is tighter
        // over a sticking point.
        float tolerance = onStuck() ? GENTLE * 0.55f : GENTLE;
        // 1.6 px per event, 0.88 over a sticking point. A snagged pull still lifts, but only by
        // the tolerance.
        if (step > tolerance) {
            snag();
            step = tolerance;
        }

        // One pixel lifts 1/88 of the dressing. The clamp lets lifted reach exactly 1, which is
        // what complete() tests for.
        lifted = Mth.clamp(lifted + step / LENGTH, 0f, 1f);
        return true;
    }

    @Override
    public void mouseReleased(double mx, double my, int button) {
        if (button == 0) {
            held = false;
            hasLast = false;
        }
    }

    /** Whether the lifted edge is on a sticking point. */
    private boolean onStuck() {
        for (float at : STUCK) {
            // Each sticking point spans 0.12 of the length, about 10.6 px; the first runs from
            // 0.18 to 0.30.
            if (Math.abs(lifted - at) <= STUCK_WIDTH) {
                return true;
            }
        }
        return false;
    }

    private void snag() {
        // Too-fast pulls within 12 ticks of a snag count as that one snag.
        if (flash > 0) {
            return;
        }
        snags++;
        flash = 12;
        play(SoundEvents.WOOL_BREAK, 0.75f);
    }

    @Override
    public float progress() {
        return lifted;
    }

    @Override
    public boolean complete() {
        return lifted >= 1f;
    }

    @Override
    public boolean failed() {
        // It does not run out on you. It only makes the job worse.
        return false;
    }

    @Override
    public float quality() {
        // Each snag costs 0.2, so five or more leave zero.
        return Mth.clamp(1f - snags * 0.2f, 0f, 1f);
    }

    @Override
    public Component instruction() {
        // The snag message takes precedence over the others while the flash lasts.
        if (flash > 0) {
            return Component.translatable("triage.minigame.peel_snag");
        }
        if (!held) {
            return Component.translatable("triage.minigame.peel_take");
        }
        return Component.translatable(onStuck() ? "triage.minigame.peel_stuck" : "triage.minigame.peel_slow");
    }

    @Override
    public void render(GuiGraphics g, Font font, int mx, int my, float partialTick) {
        int len = Math.round(LENGTH);
        int limbTop = centreY - 20;
        int edge = Math.round(edgeX());
        int limbRight = startX + len;

        // The limb, under everything.
        g.fill(startX - 13, limbTop - 1, startX + len + 13, centreY + 21, COLOR_LIMB_EDGE);
        Draw.body(g, startX - 12, limbTop, len + 24, 40, COLOR_LIMB);

        // What has already been lifted is open wound, drawn in 3-pixel slabs.
        int open = Math.round(LENGTH * lifted);
        // 3 px slabs, so the wound can reach up to 2 px past the lifted length.
        for (int x = 0; x < open; x += 3) {
            // The slab's half-height follows a repeating 3-4-5-4-3 pattern, so the edge is ragged.
            int step = ((x / 3) % 5);
            // step runs 0 to 4, which gives half-heights of 3, 4, 5, 4, 3.
            int lip = 5 - Math.abs(step - 2);
            g.fill(startX + x, centreY - lip, startX + x + 3, centreY + lip, COLOR_WOUND);
        }

        // The dressing still lying on the limb.
        if (edge < limbRight) {
            Draw.vGradient(g, edge, centreY - 12, limbRight - edge, 24,
                    COLOR_CLOTH, Draw.shade(COLOR_CLOTH, 0.86f));
            g.fill(edge, centreY - 12, limbRight, centreY - 11, Draw.shade(COLOR_CLOTH, 1.15f));
            g.fill(edge, centreY + 11, limbRight, centreY + 12, COLOR_CLOTH_EDGE);

            // Where it has dried to the skin, and where you have to stop and work.
            for (float at : STUCK) {
                // Only the part ahead of the lifted edge is drawn; a patch already passed
                // disappears.
                int from = startX + Math.round(LENGTH * (at - STUCK_WIDTH));
                int to = startX + Math.round(LENGTH * (at + STUCK_WIDTH));
                if (to > edge) {
                    g.fill(Math.max(from, edge), centreY - 10, to, centreY + 10, COLOR_STUCK);
                }
            }
        }

        // The lifted part, folded back above the limb. It grows as more is lifted.
        if (lifted > 0f) {
            // The fold is 45% of the lifted length, but starts no more than 10 px left of the
            // wrap. At half lifted, that is about 20 px.
            int foldFrom = Math.max(startX - 10, edge - Math.round(LENGTH * lifted * 0.45f));
            Draw.vGradient(g, foldFrom, centreY - 17, edge - foldFrom, 10,
                    Draw.shade(COLOR_CLOTH, 0.9f), COLOR_CLOTH_EDGE);
        }

        // The grip: a tab at the lifted edge, the thing you actually take hold of.
        int grip = flash > 0
                ? COLOR_BAD
                : held ? (onStuck() ? COLOR_MARK : COLOR_GOOD) : COLOR_MARK;
        // A snag shows red over everything. While held, a sticking point shows the neutral colour
        // instead of green.
        g.fill(edge - 2, centreY - 14, edge + 2, centreY + 14, grip);
        if (!held && !complete()) {
            // Hint where to take hold.
            g.renderOutline(edge - 8, centreY - 18, 16, 36, Draw.alpha(COLOR_MARK, 0.6f));
        }

        // Progress, as a strip below, so it never has to share a line with the dressing.
        int barLeft = left + 12;
        int barTop = top + height - 8;
        int barWidth = width - 24;
        g.fill(barLeft, barTop, barLeft + barWidth, barTop + 4, COLOR_EMPTY);
        // Once any snag has happened, the bar keeps the neutral colour for good.
        g.fill(barLeft, barTop, barLeft + Math.round(barWidth * lifted), barTop + 4,
                snags > 0 ? COLOR_MARK : COLOR_GOOD);

        // Three pips counting snags.
        for (int i = 0; i < 3; i++) {
            // Pips are laid out from the right. Snags past three still lower quality but add no
            // pip.
            int pipX = left + width - 10 - i * 7;
            g.fill(pipX, top + 4, pipX + 4, top + 8, i < snags ? COLOR_BAD : COLOR_EMPTY);
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        // The pitch is kept between 0.5 and 2.
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2f)));
    }
}

/*
 * Runs a two-phase wound-cleaning minigame on a shared set of dirt specks. The constructor places
 * some specks in the wound channel and the rest in a loose ring around it. tick() counts the ticks
 * in which the held hand sits over the wound, and once enough have passed, wash() moves the
 * channel specks outward and ends the flush phase. From then on, each left-button drag goes to
 * wipe(), which pushes the specks under the hand along with the stroke and removes those that
 * cross OFF. render() reads the same state to choose colours, the ring and the hand tool for each
 * phase.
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
import net.minecraft.util.RandomSource;

/**
 * Wound cleaning. First hold the saline over the wound for {@value #FLUSH_TICKS} ticks to
 * flush it, then drag every speck of dirt outward past the marked ring.
 *
 * <p>Washing happens by <em>dragging</em>. Dirt has to be brought out to the ring rather
 * than swept to one side, strokes only move dirt when the hand is actually moving (a hand
 * hovering is not scrubbing), and dragging dirt back into the wound shows a warning.</p>
 */
public final class CleanMinigame implements Minigame {

    /**
     * The first INSIDE entries of the speck arrays are the channel specks that wash() later moves;
     * the remaining OUTSIDE entries start around the wound.
     */
    private static final int INSIDE = 5;
    private static final int OUTSIDE = 6;
    private static final int SPECKS = INSIDE + OUTSIDE;
    private static final int FLUSH_TICKS = 46;

    /**
     * OVER is the horizontal half-width of the flush box, which is also drawn as the outline; OVER
     * - 6 = 10 is the radius inside which a wiped speck triggers the inward warning.
     */
    private static final float OVER = 16f;
    /**
     * Half side of the square around the hand that catches specks, and also the length of the
     * drawn direction line.
     */
    private static final float BRUSH = 13f;
    /**
     * Removal distance for a speck, measured with distance()'s 1.1 vertical scale, and the radius
     * of the marked ring.
     */
    private static final float OFF = 62f;

    private static final int COLOR_SKIN = 0xFFB07A5A;
    private static final int COLOR_SKIN_EDGE = 0xFF6E4632;
    private static final int COLOR_WOUND = 0xFF8E1616;
    private static final int COLOR_WOUND_DEEP = 0xFF4E0F0F;
    private static final int COLOR_CLEAN = 0xFFC98A6A;
    private static final int COLOR_DIRT = 0xFF4E6B36;
    private static final int COLOR_DIRT_EDGE = 0xFF33471F;
    private static final int COLOR_FLUID = 0xA0BFE4E8;
    private static final int COLOR_BOTTLE = 0xFFD8E4E0;
    private static final int COLOR_CLOTH = 0xFFF2ECE0;
    private static final int COLOR_MARK = 0xFFFFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int centreX;
    private final int centreY;

    private final float[] speckX = new float[SPECKS];
    private final float[] speckY = new float[SPECKS];
    private final boolean[] gone = new boolean[SPECKS];
    private final int[] size = new int[SPECKS];

    /**
     * Only ever compared with zero, so it acts as the flush-phase flag: 5 at start, and set to 0
     * by wash().
     */
    private int inChannel = SPECKS - OUTSIDE;
    /**
     * Counts qualifying flush ticks and is never reset, so after the wash it stays at or above
     * FLUSH_TICKS and progress() keeps the full 0.35.
     */
    private int flushed;

    private boolean held;
    private float handX;
    private float handY;
    private float lastX;
    private float lastY;
    /**
     * Press and release both clear this flag, so the first drag event of a stroke only anchors the
     * stroke. Without that, the gap from the previous stroke's end would move specks.
     */
    private boolean hasLast;
    /**
     * Ticks left on the inward warning; wipe() sets it to 16 and tick() counts it down.
     */
    private int wrongWay;

    private int age;

    public CleanMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.centreX = left + width / 2;
        this.centreY = top + height / 2;

        // Uses the world's random source when a level is loaded, otherwise a fresh one.
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom() : RandomSource.create();

        for (int i = 0; i < SPECKS; i++) {
            size[i] = 2 + random.nextInt(2);
            if (i < INSIDE) {
                // Channel specks fall within ±4 px horizontally and ±18 px vertically of the
                // centre, inside the wound drawn over rows -19..19.
                speckX[i] = centreX + random.nextInt(9) - 4;
                speckY[i] = centreY + random.nextInt(37) - 18;
            } else {
                // Outer specks lie on an ellipse of radius 20 to 36, with the vertical offset
                // squashed by 0.9.
                float angle = random.nextFloat() * (float)(Math.PI * 2);
                float radius = 20f + random.nextFloat() * 16f;
                speckX[i] = centreX + Mth.cos(angle) * radius;
                speckY[i] = centreY + Mth.sin(angle) * radius * 0.9f;
            }
        }
        handX = centreX;
        handY = centreY;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        held = true;
        handX = (float)mouseX;
        handY = (float)mouseY;
        hasLast = false;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) return false;
        held = true;
        handX = (float)mouseX;
        handY = (float)mouseY;
        // While flushing, a drag only moves the hand; tick() decides whether the saline is over
        // the wound.
        if (flushing()) return true;
        wipe();
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) return;
        held = false;
        hasLast = false;
    }

    @Override
    public void tick() {
        age++;
        // The warning fades one step per tick, so it shows for 16 ticks after the last inward
        // push.
        if (wrongWay > 0) wrongWay--;
        if (!flushing()) return;

        // Only ticks spent held inside the box |dx| ≤ 16, |dy| ≤ 30 count, and leaving the box
        // pauses the count rather than resetting it.
        if (held && Math.abs(handX - centreX) <= OVER && Math.abs(handY - centreY) <= 30f) {
            flushed++;
            // A fill sound plays on counted ticks 9, 18, 27, 36 and 45.
            if (flushed % 9 == 0) {
                play(SoundEvents.BOTTLE_FILL, 1.3f);
            }
            if (flushed >= FLUSH_TICKS) {
                wash();
            }
        }
    }

    private boolean flushing() {
        return inChannel > 0;
    }

    /**
     * Moves each channel speck to radius 22 to 34. That is still short of OFF = 62, so these
     * specks must be wiped out like the others.
     */
    private void wash() {
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom() : RandomSource.create();
        for (int i = 0; i < INSIDE; i++) {
            float angle = random.nextFloat() * (float)(Math.PI * 2);
            float radius = 22f + random.nextFloat() * 12f;
            speckX[i] = centreX + Mth.cos(angle) * radius;
            speckY[i] = centreY + Mth.sin(angle) * radius * 0.9f;
        }
        inChannel = 0;
        play(SoundEvents.BOTTLE_EMPTY, 0.9f);
    }

    private void wipe() {
        if (!hasLast) {
            lastX = handX;
            lastY = handY;
            hasLast = true;
            return;
        }
        // The last position is updated before the threshold check, so tiny moves are dropped
        // rather than added up. A step under about 0.7 px (squared length 0.5) moves nothing.
        float dx = handX - lastX;
        float dy = handY - lastY;
        lastX = handX;
        lastY = handY;

        if (dx * dx + dy * dy < 0.5f) return;

        boolean tookAny = false;
        boolean broughtAny = false;
        for (int i = 0; i < SPECKS; i++) {
            if (gone[i]) continue;
            // The catch area is a square, not a circle: a speck 13 px away on both axes is still
            // moved.
            if (Math.abs(handX - speckX[i]) > BRUSH || Math.abs(handY - speckY[i]) > BRUSH) continue;

            // A caught speck moves by the full stroke delta, so it travels with the hand.
            speckX[i] += dx;
            speckY[i] += dy;
            float from = distance(speckX[i], speckY[i]);

            // A speck relative at (60, 0) dragged 3 px right reaches distance 63 ≥ 62 and is
            // removed. Dragging it back to within 10 px of the centre raises the warning instead.
            if (from >= OFF) {
                gone[i] = true;
                tookAny = true;
            } else if (from <= OVER - 6f) {
                broughtAny = true;
            }
        }

        if (tookAny) play(SoundEvents.WOOL_HIT, 1.2f);
        if (broughtAny) wrongWay = 16;
    }

    /**
     * The vertical offset is stretched by 1.1, so a speck 57 px straight above the centre is at
     * 62.7 and already counts as removed.
     */
    private float distance(float x, float y) {
        float dx = x - centreX;
        float dy = (y - centreY) * 1.1f;
        return Mth.sqrt(dx * dx + dy * dy);
    }

    @Override
    public float progress() {
        // The flush is worth 0.35 and removal 0.65. With a full flush and 4 of 11 specks gone,
        // progress is 0.35 + 0.65 × 4/11 ≈ 0.59.
        float flush = Mth.clamp((float)flushed / FLUSH_TICKS, 0f, 1f) * 0.35f;
        int off = 0;
        for (boolean g : gone) if (g) off++;
        return Mth.clamp(flush + 0.65f * off / SPECKS, 0f, 1f);
    }

    @Override
    public boolean complete() {
        // Removing every speck does not finish the game until the flush is done.
        if (flushing()) return false;
        for (boolean g : gone) if (!g) return false;
        return true;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public Component instruction() {
        // The flush text wins over the inward warning, which in turn wins over the default wiping
        // text.
        if (flushing()) return Component.translatable("triage.minigame.clean_flush");
        if (wrongWay > 0) return Component.translatable("triage.minigame.clean_inward");
        return Component.translatable("triage.minigame.clean_outward");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        skin(graphics);
        wound(graphics);
        specks(graphics);
        hand(graphics);
    }

    private void skin(GuiGraphics graphics) {
        // The skin is at most 168 px wide and keeps a 4 px margin on narrow areas.
        int half = Math.min(84, width / 2 - 4);
        graphics.fill(centreX - half - 1, top + 5, centreX + half + 1, top + height - 5, COLOR_SKIN_EDGE);
        Draw.body(graphics, centreX - half, top + 6, half * 2, height - 12, COLOR_SKIN);

        // The removal ring is shown only during the wiping phase.
        if (!flushing() && !complete()) {
            Draw.ring(graphics, centreX, centreY, OFF,
                    40, 1, Draw.alpha(COLOR_MARK, 0.35f));
        }
    }

    private void wound(GuiGraphics graphics) {
        // The wound tapers from a half-width of 7 at row 0 to 1 at rows ±18 and ±19, using integer
        // division by 3.
        for (int row = -19; row <= 19; row++) {
            int half = Math.max(0, 7 - Math.abs(row) / 3);
            if (half <= 0) continue;
            graphics.fill(centreX - half, centreY + row, centreX + half, centreY + row + 1,
                    flushing() ? COLOR_WOUND : COLOR_CLEAN);
            // The darker core is drawn only where the half-width is at least 3, which is rows
            // within ±14.
            if (half > 2) {
                graphics.fill(centreX - half + 2, centreY + row, centreX + half - 2, centreY + row + 1,
                        flushing() ? COLOR_WOUND_DEEP : COLOR_WOUND);
            }
        }

        if (flushing()) {
            int colour = wrongWay > 0 ? COLOR_BAD : COLOR_MARK;
            graphics.renderOutline(centreX - Math.round(OVER), centreY - 30, Math.round(OVER) * 2, 60, colour);

            int barLeft = centreX - 30;
            // The bar is 60 px wide; for example, 23 of 46 flush ticks fill 30 px.
            int filled = Math.round(60 * flushed / (float)FLUSH_TICKS);
            graphics.fill(barLeft, top + height - 14, barLeft + 60, top + height - 11, 0x50FFFFFF);
            graphics.fill(barLeft, top + height - 14, barLeft + filled, top + height - 11, COLOR_GOOD);
        }
    }

    private void specks(GuiGraphics graphics) {
        for (int i = 0; i < SPECKS; i++) {
            if (gone[i]) continue;
            int x = Math.round(speckX[i]);
            int y = Math.round(speckY[i]);
            int r = size[i];
            Draw.disc(graphics, x, y, r + 1, COLOR_DIRT_EDGE);
            Draw.disc(graphics, x, y, r, COLOR_DIRT);
        }
    }

    private void hand(GuiGraphics graphics) {
        if (!held) return;
        // The hand is drawn clamped 6 px inside the area, while handX and handY keep the raw mouse
        // position for hit tests.
        int x = Math.round(Mth.clamp(handX, left + 6, left + width - 6));
        int y = Math.round(Mth.clamp(handY, top + 6, top + height - 6));

        if (flushing()) {
            graphics.fill(x - 5, y - 16, x + 5, y - 2, COLOR_BOTTLE);
            graphics.fill(x - 2, y - 2, x + 2, y + 2, Draw.shade(COLOR_BOTTLE, 0.8f));
            for (int i = 0; i < 5; i++) {
                // Droplets shift down by age % 6, repeating every 6 ticks, and wobble sideways by
                // -1 to +1 px.
                int sy = y + 3 + i * 6 + ((age % 6));
                Draw.disc(graphics, x + ((i + age / 3) % 3) - 1, sy, 2, COLOR_FLUID);
            }
            return;
        }

        int colour = wrongWay > 0 ? COLOR_BAD : COLOR_CLOTH;
        graphics.fill(x - 9, y - 9, x + 9, y + 9, Draw.shade(colour, 0.85f));
        graphics.fill(x - 8, y - 8, x + 8, y + 8, colour);

        // Points the line from the hand directly away from the centre, with length BRUSH. The
        // floor of 1 on length avoids dividing by zero when the hand is exactly at the centre.
        float dx = handX - centreX;
        float dy = handY - centreY;
        float length = Math.max(1f, Mth.sqrt(dx * dx + dy * dy));
        Draw.line(graphics, x, y, x + Math.round(dx / length * BRUSH), y + Math.round(dy / length * BRUSH),
                1, wrongWay > 0 ? COLOR_BAD : COLOR_GOOD);
    }

    /**
     * Pitch is clamped to 0.5 through 2.0 before the UI sound is built.
     */
    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

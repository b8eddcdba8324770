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
 * Stitching a tear in an organ.
 *
 * The organ rises and falls as it breathes. Each stitch has to be placed on its mark, and only while
 * the surface is nearly still; a stitch made while it moves tears the tissue and lowers the quality.
 *
 * @see OsteotomyMinigame
 * @see Minigame
 */
public final class OrganMinigame implements Minigame {

    // --- Tuning ---------------------------------------------------------------------------------

    /** Marks along the seam. */
    private static final int STITCHES = 6;

    /** Ticks per breath. The organ rises and falls this often. */
    private static final float BREATH = 62f;

    /** How much the surface may move between ticks for a stitch to hold. */
    private static final float STILL = 0.22f;

    /** How far off a mark a grip can be. */
    private static final float ON_MARK = 9f;

    /** How far the surface rises and falls with each breath. */
    private static final float TRAVEL = 13f;

    // --- Palette --------------------------------------------------------------------------------

    private static final int ORGAN = 0xff8e2f3a;
    private static final int ORGAN_LIT = 0xffb04452;
    private static final int ORGAN_EDGE = 0xff5e1e26;
    private static final int TEAR = 0xff3a0e12;
    private static final int BLOOD = 0xff8e1616;
    private static final int THREAD = 0xffe8e2d2;
    private static final int NEEDLE = 0xffd8dee4;
    private static final int GOOD = 0xff7fd46b;
    private static final int BAD = 0xffcc3333;
    private static final int EMPTY = 0x40ffffff;

    // --- State ----------------------------------------------------------------------------------

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int centreX;
    private final int centreY;

    private final float[] markX = new float[STITCHES];
    private final float[] markY = new float[STITCHES];
    private int placed;
    private int torn;

    private int age;
    /** Ticks the needle stays red after a missed or torn stitch. */
    private int flash;

    /** The vertical offset of the surface right now, and a tick ago. */
    private float lastRise;
    private float rise;

    public OrganMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        // The minimum size keeps the oval's half sizes positive: 80 by 60 gives halfW 30 and halfH
        // 20. A halfH of 0 would divide by zero in organ().
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);
        this.centreX = left + this.width / 2;
        this.centreY = top + this.height / 2;

        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();

        // A seam across the organ, leaning at random and wavering slightly along its length.
        float lean = (random.nextFloat() - 0.5f) * 26f;
        for (int index = 0; index < STITCHES; index++) {
            // t runs 0, 0.2 … 1 across the six marks. STITCHES must stay above 1, or this divides
            // by zero.
            float t = index / (float) (STITCHES - 1);
            // The seam spans 44% of the width, centred: a width of 200 puts the marks from centreX
            // - 44 to centreX + 44.
            markX[index] = Mth.lerp(t, centreX - this.width * 0.22f, centreX + this.width * 0.22f);
            markY[index] = centreY + lean * (t - 0.5f) + Mth.sin(t * 5f) * 4f;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Checking complete() first also keeps markY[placed] in range, since placed reaches
        // STITCHES when done.
        if (button != 0 || complete()) return false;

        // The marks ride on the surface, so the hit test adds the current rise, unrounded.
        float marked = markY[placed] + rise;
        float dx = (float) mouseX - markX[placed];
        float dy = (float) mouseY - marked;
        // A miss only flashes the needle. It is not a tear and costs no quality.
        if (Mth.sqrt(dx * dx + dy * dy) > ON_MARK) {
            flash = 4;
            play(SoundEvents.ITEM_PICKUP, 0.6f);
            return true;
        }

        // A stitch made while the surface is moving tears the tissue instead of closing it.
        if (Math.abs(rise - lastRise) > STILL) {
            torn++;
            flash = 8;
            play(SoundEvents.PLAYER_HURT, 1.4f);
            return true;
        }

        placed++;
        play(SoundEvents.ITEM_PICKUP, 1.5f);
        return true;
    }

    @Override
    public void tick() {
        age++;
        if (flash > 0) flash--;

        // Saved before the new rise is computed, so rise - lastRise is one tick's movement. Clicks
        // between ticks all see the same pair.
        lastRise = rise;

        // Two overlapping waves: the breath itself, and a smaller one at twice its rate.
        float phase = (age % BREATH) / BREATH;
        rise = TRAVEL * (float) Math.sin(phase * Mth.TWO_PI)
                + TRAVEL * 0.35f * (float) Math.sin(phase * Mth.TWO_PI * 2f);
    }

    @Override
    public float progress() {
        return placed / (float) STITCHES;
    }

    @Override
    public float quality() {
        // Each tear costs quality, down to a floor.
        return Mth.clamp(1f - torn * 0.18f, 0.15f, 1f);
    }

    @Override
    public boolean complete() {
        return placed >= STITCHES;
    }

    @Override
    public boolean failed() {
        // Tears only lower quality; this game never fails.
        return false;
    }

    @Override
    public Component instruction() {
        if (complete()) return Component.translatable("triage.minigame.organ_done");

        boolean still = Math.abs(rise - lastRise) <= STILL;
        return Component.translatable(still ? "triage.minigame.organ_now" : "triage.minigame.organ_wait");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        organ(graphics);
        tear(graphics);
        needle(graphics, mouseX, mouseY);
        bar(graphics);
    }

    private void organ(GuiGraphics graphics) {
        // Organ, seam and marks all use the same rounded drop, so they move together by whole
        // pixels.
        int drop = Math.round(rise);

        // An oval of flesh, lighter along its top third, with darker edges.
        int halfW = Math.min(width / 2 - 10, 78);
        int halfH = Math.min(height / 2 - 10, 42);

        for (int dy = -halfH; dy <= halfH; dy++) {
            float through = dy / (float) halfH;
            float span = halfW * Mth.sqrt(Math.max(0, 1f - through * through));
            int w = Math.round(span);
            int yy = centreY + dy + drop;
            graphics.fill(centreX - w, yy, centreX + w, yy + 1, dy < -halfH / 3 ? ORGAN_LIT : ORGAN);
            graphics.fill(centreX - w, yy, centreX - w + 2, yy + 1, ORGAN_EDGE);
            graphics.fill(centreX + w - 2, yy, centreX + w, yy + 1, ORGAN_EDGE);
        }
    }

    private void tear(GuiGraphics graphics) {
        int drop = Math.round(rise);

        // Segment i is drawn closed, thin and flesh-coloured, once stitch i is in.
        for (int i = 0; i < STITCHES - 1; i++) {
            Draw.line(graphics,
                    Math.round(markX[i]), Math.round(markY[i]) + drop,
                    Math.round(markX[i + 1]), Math.round(markY[i + 1]) + drop,
                    i < placed ? 2 : 4, i < placed ? ORGAN : TEAR);
        }

        // Stitches already in are drawn as thread; the next mark gets a ring showing whether the
        // surface is still enough to stitch, drawn where the surface is right now.
        for (int i = 0; i < STITCHES; i++) {
            int x = Math.round(markX[i]);
            int y = Math.round(markY[i]) + drop;

            if (i < placed) {
                graphics.fill(x - 4, y - 3, x - 2, y + 4, THREAD);
                graphics.fill(x + 2, y - 4, x + 4, y + 3, THREAD);
            } else if (i == placed) {
                Draw.ring(graphics, x, y, ON_MARK, 14, 1,
                        Math.abs(rise - lastRise) <= STILL ? 0x997fd46b : 0x55ffffff);
            }
        }

        // A drop of blood beside the next mark for each tear.
        for (int i = 0; i < torn; i++) {
            // Clamped so the drops still have a mark to sit beside once placed reaches STITCHES.
            Draw.disc(graphics, Math.round(markX[Math.min(placed, STITCHES - 1)]) + 6 + i * 5,
                    Math.round(markY[Math.min(placed, STITCHES - 1)]) + drop + 8, 3, BLOOD);
        }
    }

    private void needle(GuiGraphics graphics, int mouseX, int mouseY) {
        if (complete()) return;

        int colour = flash > 0 ? BAD : NEEDLE;
        graphics.fill(mouseX - 1, mouseY - 9, mouseX + 1, mouseY + 1, colour);
        graphics.fill(mouseX - 3, mouseY - 11, mouseX + 3, mouseY - 9, colour);
    }

    private void bar(GuiGraphics graphics) {
        int x = left + 8;
        int w = width - 16;
        int y = top + height - 8;

        graphics.fill(x, y, x + w, y + 4, EMPTY);
        graphics.fill(x, y, x + Math.round(w * progress()), y + 4, GOOD);

        // One red mark along the top for each tear.
        for (int i = 0; i < torn; i++) {
            graphics.fill(x + i * 6, top + 4, x + i * 6 + 4, top + 8, BAD);
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(
                        sound, Mth.clamp(pitch, 0.5f, 2f), 0.4f));
    }
}

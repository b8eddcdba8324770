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
 * Cover the burns.
 *
 * <p>The injury is a patch of cells on a grid. They must be painted over with
 * salve, applied by dragging the hand across them. A deep enough burn carries
 * <i>blisters</i>; dragging over one bursts it, lays the cells around it open
 * again and costs quality. Dragging too fast spreads nothing.
 *
 * <p>It is a canvas patient - <em>drawn</em> - so the things to avoid are
 * <em>shown</em>: blisters, and the hand moving too fast.
 */
public final class SalveMinigame implements Minigame {

    // --- tuning ---------------------------------------------------------

    /** Grid size in cells. */
    private static final int COLUMNS = 13;
    /**
     * The grid is 13 by 9 cells of 9 pixels, so 117 by 81 pixels. The burn, the cover and the
     * blisters are all addressed as index y * COLUMNS + x.
     */
    private static final int ROWS = 9;

    /** Pixels per cell. */
    private static final int CELL = 9;

    /** Fraction of burnt cells that must be covered to call it done. */
    private static final float ENOUGH = 0.94F;

    /** How far the hand's centre reaches to dress a cell, in cells. */
    private static final float SPREAD = 1.4F;

    /** Drag speed above which no salve is spread. */
    private static final float RUBBING = 7.0F;

    /** Blisters on a deep burn. */
    private static final int BLISTERS = 4;

    // --- palette --------------------------------------------------------
    private static final int COLOR_SKIN      = 0xFFB07A5A;
    private static final int COLOR_SKIN_EDGE = 0xFF6E4632;

    /** Burnt flesh and the oil of the salve. */
    private static final int COLOR_BURN      = 0xFFB4542A;
    private static final int COLOR_BURN_DEEP = 0xFF8A3A18;
    private static final int COLOR_RAW       = 0xFFC1483C;
    private static final int COLOR_SALVE     = 0xE0E8D9A8;

    private static final int COLOR_BLISTER       = 0xFFE8C88A;
    private static final int COLOR_BLISTER_EDGE  = 0xFFB08A4A;

    private static final int COLOR_MARK = 0xFFFFE070;
    private static final int COLOR_BAD  = 0xFFCC3333;

    // --- geometry -------------------------------------------------------
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final int gridLeft;
    private final int gridTop;

    // --- the injury -----------------------------------------------------

    /** Which cells of the grid are burnt at all. */
    private final boolean[] burnt = new boolean[COLUMNS * ROWS];

    /** Cells painted with salve. */
    private final boolean[] covered = new boolean[COLUMNS * ROWS];

    /** Cells laid open by a burst blister. */
    private final boolean[] raw = new boolean[COLUMNS * ROWS];

    /** How many cells are burnt - the target to cover. */
    private int burntCells;

    private final float[] blisterX = new float[BLISTERS];
    private final float[] blisterY = new float[BLISTERS];
    private final boolean[] burst = new boolean[BLISTERS];
    private final int blisters;

    // --- the hand -------------------------------------------------------
    private boolean held;
    private float handX;
    private float handY;
    private float lastX;
    private float lastY;
    private boolean hasLast;

    /** Briefly, the drag was too fast to spread salve. */
    private int rubFlash;

    /** Briefly, a blister was burst. */
    private int burstFlash;

    /** Blisters burst this dressing. */
    private int spoiled;

    public SalveMinigame(int left, int top, int width, int height, int depth) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        // Only a burn of depth 2 or more carries blisters. Below that the count is 0 and every
        // blister loop is skipped.
        this.blisters = depth >= 2 ? BLISTERS : 0;

        // This centres the grid in the area. An area narrower than 117 pixels gives a negative
        // margin, and the grid spills over both sides equally.
        gridLeft = left + (width - COLUMNS * CELL) / 2;
        gridTop = top + (height - ROWS * CELL) / 2;

        // When no level is loaded, a fresh random source stands in for the level's.
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();

        // An ellipse, not a rectangle: a burn should not look cut out.
        float centreX = (COLUMNS - 1) / 2.0F;
        float centreY = (ROWS - 1) / 2.0F;
        // The grid centre is (6, 4). At row 4, the end column has dx = 6 / 5.72, about 1.05, so a
        // reach of about 1.10 before noise. That cell is burnt only when the noise falls below
        // about -0.10.
        float rangeX = 5.72F;
        float rangeY = 4.14F;

        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLUMNS; x++) {
                float dx = (x - centreX) / rangeX;
                float dy = (y - centreY) / rangeY;
                // A ragged edge rather than a perfect oval.
                float reach = dx * dx + dy * dy + (random.nextFloat() - 0.5F) * 0.35F;

                if (reach <= 1.0F) {
                    burnt[y * COLUMNS + x] = true;
                    burntCells++;
                }
            }
        }

        // Place blisters on random burnt cells.
        for (int i = 0; i < blisters; i++) {
            int cell;
            do {
                cell = random.nextInt(COLUMNS * ROWS);
            } while (!burnt[cell]);
            // This is the blister's pixel position at its cell's centre. Cell 30 is column 4, row
            // 2, which gives gridLeft + 40.5 and gridTop + 22.5.
            blisterX[i] = gridLeft + (cell % COLUMNS) * CELL + CELL / 2.0F;
            blisterY[i] = gridTop + (cell / COLUMNS) * CELL + CELL / 2.0F;
        }
    }

    // --- input ----------------------------------------------------------

    @Override
    public void tick() {
        if (rubFlash > 0) {
            rubFlash--;
        }
        if (burstFlash > 0) {
            burstFlash--;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        held = true;
        handX = (float) mouseX;
        handY = (float) mouseY;
        // A new press forgets the last position, so the first drag is not measured against where
        // the previous drag ended.
        hasLast = false;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) {
            return false;
        }
        held = true;
        handX = (float) mouseX;
        handY = (float) mouseY;
        spread();
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            held = false;
            hasLast = false;
        }
    }

    // --- the work -------------------------------------------------------

    private void spread() {
        // Speed needs two samples, so the first drag after a press only records where the hand is.
        if (!hasLast) {
            lastX = handX;
            lastY = handY;
            hasLast = true;
            return;
        }
        float dx = handX - lastX;
        float dy = handY - lastY;
        lastX = handX;
        lastY = handY;
        // Speed is in pixels between two drag events, not per tick. A jump of more than 7 pixels
        // between events counts as rubbing.
        float speed = Mth.sqrt(dx * dx + dy * dy);

        // Blisters first: dragging over one bursts it.
        for (int i = 0; i < blisters; i++) {
            if (burst[i]) {
                continue;
            }
            if (Math.abs(handX - blisterX[i]) <= 5.0F
                    && Math.abs(handY - blisterY[i]) <= 5.0F) {
                burst[i] = true;
                burstFlash = 18;
                spoiled++;
                openUp(blisterX[i], blisterY[i]);
                play(SoundEvents.SLIME_SQUISH, 0.80F);
            }
        }

        // Rubbing too fast spreads nothing.
        if (speed > RUBBING) {
            rubFlash = 12;
            return;
        }

        // Paint the cells under the hand.
        int columnUnder = Math.round((handX - gridLeft - CELL / 2.0F) / CELL);
        int rowUnder = Math.round((handY - gridTop - CELL / 2.0F) / CELL);

        boolean painted = false;
        // The reach test below is a square of half-side 9 * 1.4 = 12.6 pixels, measured against
        // cell centres.
        for (int y = rowUnder - 2; y <= rowUnder + 2; y++) {
            for (int x = columnUnder - 2; x <= columnUnder + 2; x++) {
                if (x < 0 || y < 0 || x >= COLUMNS || y >= ROWS) {
                    continue;
                }
                int cell = y * COLUMNS + x;
                // Cells that are not burnt never take salve. Skipping cells already covered means
                // the sound plays only for newly painted ones.
                if (!burnt[cell] || covered[cell]) {
                    continue;
                }
                float cx = gridLeft + x * CELL + CELL / 2.0F;
                float cy = gridTop + y * CELL + CELL / 2.0F;
                if (Math.abs(cx - handX) <= CELL * SPREAD && Math.abs(cy - handY) <= CELL * SPREAD) {
                    covered[cell] = true;
                    painted = true;
                }
            }
        }

        // There is no slide sound while the rubbing warning is still showing.
        if (painted && rubFlash == 0) {
            play(SoundEvents.HONEY_BLOCK_SLIDE, 1.40F);
        }
    }

    /**
     * Burst a blister: open the burn a cell wider and leave it raw.
     *
     * <p>The opened cells lose their salve and need it again.
     */
    private void openUp(float blisterX, float blisterY) {
        // A blister sits on a cell centre, so the same rounding as spread() recovers its cell
        // exactly.
        int columnUnder = Math.round((blisterX - gridLeft - CELL / 2.0F) / CELL);
        int rowUnder = Math.round((blisterY - gridTop - CELL / 2.0F) / CELL);

        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int x = columnUnder + dx;
                int y = rowUnder + dy;
                if (x < 0 || y < 0 || x >= COLUMNS || y >= ROWS) {
                    continue;
                }
                int cell = y * COLUMNS + x;
                // A burst can spread the burn past its ellipse. This raises burntCells, and with
                // it the amount still to cover.
                if (!burnt[cell]) {
                    burnt[cell] = true;
                    burntCells++;
                }
                raw[cell] = true;
                // Uncovering lowers done(). The raw mark is never cleared; it only changes the
                // cell's colour.
                covered[cell] = false;
            }
        }
    }

    // --- state ----------------------------------------------------------

    private float done() {
        int painted = 0;
        for (int i = 0; i < covered.length; i++) {
            if (burnt[i] && covered[i]) {
                painted++;
            }
        }
        // The zero check keeps the division defined.
        return burntCells == 0 ? 1.0F : painted / (float) burntCells;
    }

    @Override
    public float progress() {
        // 94% coverage already reads as full progress. 47 of 50 cells is 0.94, which gives 1.0.
        return Mth.clamp(done() / ENOUGH, 0.0F, 1.0F);
    }

    @Override
    public boolean complete() {
        return done() >= ENOUGH;
    }

    @Override
    public boolean failed() {
        // Burst blisters are docked from quality, never fatal here.
        return false;
    }

    @Override
    public float quality() {
        // Each burst blister costs 0.20. All four burst leaves 0.20.
        return Mth.clamp(1.0F - spoiled * 0.20F, 0.0F, 1.0F);
    }

    @Override
    public Component instruction() {
        if (burstFlash > 0) {
            // The burst message takes priority over the rubbing one while both flashes run.
            return Component.translatable("triage.minigame.salve_burst");
        }
        if (rubFlash > 0) {
            return Component.translatable("triage.minigame.salve_rub");
        }
        return Component.translatable("triage.minigame.salve_spread");
    }

    // --- rendering ------------------------------------------------------

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        int gridWidth = COLUMNS * CELL;
        int gridHeight = ROWS * CELL;

        // The limb.
        int limbPad = 12;
        graphics.fill(gridLeft - limbPad - 1, gridTop - 10 - 1,
                gridLeft + gridWidth + limbPad + 1, gridTop + gridHeight + 10 + 1, COLOR_SKIN_EDGE);
        Draw.body(graphics, gridLeft - limbPad, gridTop - 10,
                gridWidth + limbPad * 2, gridHeight + 20, COLOR_SKIN);

        // Cells.
        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLUMNS; x++) {
                int index = y * COLUMNS + x;
                if (!burnt[index]) {
                    continue;
                }
                int cx = gridLeft + x * CELL;
                int cy = gridTop + y * CELL;

                // Alternating shades give a checkerboard across the burn.
                int burntColour = (x + y) % 2 == 0 ? COLOR_BURN : COLOR_BURN_DEEP;
                int colour = raw[index] ? COLOR_RAW : burntColour;

                graphics.fill(cx, cy, cx + CELL, cy + CELL, colour);

                if (covered[index]) {
                    // The salve colour is partly transparent, so the burn or raw colour shows
                    // through it.
                    graphics.fill(cx, cy, cx + CELL, cy + CELL, COLOR_SALVE);
                    // The sheen of wet salve.
                    graphics.fill(cx, cy, cx + CELL, cy + 1, Draw.alpha(0xFFFFFFFF, 0.18F));
                }
            }
        }

        // Blisters.
        for (int i = 0; i < blisters; i++) {
            int bx = Math.round(blisterX[i]);
            int by = Math.round(blisterY[i]);
            if (burst[i]) {
                continue;
            }
            Draw.disc(graphics, bx, by, 5, COLOR_BLISTER_EDGE);
            Draw.disc(graphics, bx, by, 4, COLOR_BLISTER);
            Draw.disc(graphics, bx - 1, by - 1, 1, 0xFFFFF4D8);
            // Outlined so a dangerous blister reads at a glance.
            graphics.renderOutline(bx - 6, by - 6, 12, 12,
                    burstFlash > 0 ? COLOR_BAD : Draw.alpha(COLOR_MARK, 0.60F));
        }

        // The hand's reach.
        if (held && !complete()) {
            // The reach marker is kept 4 pixels inside the area, so near an edge it may not sit
            // under the cursor.
            int px = Math.round(Mth.clamp(handX, left + 4, left + width - 4));
            int py = Math.round(Mth.clamp(handY, top + 4, top + height - 4));
            // 12.6 rounds to 13 pixels, matching the square that spread() tests.
            int reach = Math.round(CELL * SPREAD);
            int colour = rubFlash > 0 ? COLOR_BAD : COLOR_SALVE;
            graphics.renderOutline(px - reach, py - reach, reach * 2, reach * 2, colour);
            Draw.disc(graphics, px, py, 3, colour);
        }
    }

    /**
     * Pitch is held between 0.5 and 2.0.
     */
    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance
                        .forUI(sound, Mth.clamp(pitch, 0.5F, 2.0F)));
    }
}

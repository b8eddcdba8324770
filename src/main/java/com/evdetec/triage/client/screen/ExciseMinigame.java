/*
 * Builds a grid of cells once, each with zero to three layers of necrotic tissue, and lets the
 * mouse only choose which cell the blade rests on. A press starts cutting, a drag onto another
 * cell restarts the pass, and a release stops it. Each tick while cutting advances a counter, and
 * every PASS ticks it peels one layer; on a cell already at zero it instead records an overcut,
 * once per cell, and flashes the blade. Progress, quality and rendering all read the same depth,
 * burned and over arrays.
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
 * Excise the burned mass.
 *
 * <p>A grid of flesh holds up to three layers of necrotic tissue per cell,
 * deepest toward the middle. The player holds a blade on a cell to strip one
 * layer at a time; cutting into a cell that is already clean counts against the
 * result.
 */
public final class ExciseMinigame implements Minigame {

    private static final int COLUMNS = 7;
    private static final int ROWS = 5;

    /** Ticks of cutting needed to take off one layer. */
    private static final int PASS = 7;

    private static final int SKIN = 0xFFC89571;
    private static final int SKIN_EDGE = 0xFF8E5F41;
    /** Three layers, shallow to deep - each more dead than the one above it. */
    private static final int[] DEAD = {0xFF6E4A3C, 0xFF53382E, 0xFF3A2620};
    private static final int LIVING = 0xFFB4483E;
    private static final int BLEEDING = 0xFF8E1616;
    private static final int CUT_TOO_FAR = 0xFF5E0E0E;

    private static final int BLADE = 0xFFD8DEE4;
    private static final int BLADE_DARK = 0xFF8A9199;
    private static final int GOOD = 0xFF7FD46B;
    private static final int BAD = 0xFFCC3333;
    private static final int EMPTY = 0x40FFFFFF;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final int cell;
    private final int fieldX;
    private final int fieldY;

    /** Remaining necrotic layers at every cell. */
    private final int[] depth = new int[COLUMNS * ROWS];
    /** Whether a cell started out necrotic. */
    private final boolean[] burned = new boolean[COLUMNS * ROWS];
    /** Cells that were cut once they were already clean. */
    private final boolean[] over = new boolean[COLUMNS * ROWS];
    private final int burnedCells;

    private boolean cutting;
    private int onCell = -1;
    private int working;
    private int cleared;
    private int overcuts;
    private int age;
    private int flash;

    public ExciseMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        // The size floors keep the grid maths workable on tiny areas, and rendering uses these
        // clamped sizes rather than the raw arguments.
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);
        // The cell is the largest square that fits seven columns and five rows inside the margins,
        // but never under 8 px; for example, 200 by 140 gives min(176/7, 110/5) = min(25, 22) =
        // 22.
        this.cell = Math.max(8, Math.min((this.width - 24) / COLUMNS, (this.height - 30) / ROWS));
        this.fieldX = left + (this.width - cell * COLUMNS) / 2;
        // The extra 2 px upward shift leaves room for the progress bar along the bottom edge.
        this.fieldY = top + (this.height - cell * ROWS) / 2 - 2;

        // Necrosis is deepest in the middle of the field, with some random
        // variation per cell.
        RandomSource rng = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        int affected = 0;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                // dx and dy map the column and row onto -1..1 across the grid, so the distance
                // from the middle is 0 at the centre cell and about 1.41 at a corner.
                float dx = (c - (COLUMNS - 1) / 2f) / ((COLUMNS - 1) / 2f);
                float dy = (r - (ROWS - 1) / 2f) / ((ROWS - 1) / 2f);
                float centre = Mth.sqrt(dx * dx + dy * dy);
                // Layers fall off with distance: the centre gives 3.2, clamped to 3; the middle of
                // an edge gives 3.2 - 2.4 = 0.8, which rounds to 1; a corner goes below zero and
                // becomes 0.
                int layers = Math.round(Mth.clamp(3.2f - centre * 2.4f, 0, DEAD.length));
                // About 18% of cells are nudged one layer up or down, so a cell can turn clean or
                // burned against the pattern.
                if (rng.nextFloat() < 0.18f) {
                    layers = Mth.clamp(layers + (rng.nextBoolean() ? 1 : -1), 0, DEAD.length);
                }
                int i = r * COLUMNS + c;
                depth[i] = layers;
                if (layers > 0) {
                    burned[i] = true;
                    affected++;
                }
            }
        }
        // With no burned cells at all, complete() is true at once and progress() reports 1.
        this.burnedCells = affected;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A press outside the field still starts cutting, with onCell at -1, so tick() does
        // nothing until a drag enters a cell.
        if (button != 0 || complete()) {
            return false;
        }
        cutting = true;
        onCell = cellAt(mouseX, mouseY);
        working = 0;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!cutting) {
            return false;
        }
        int now = cellAt(mouseX, mouseY);
        if (now != onCell) {
            onCell = now;
            // Moving onto a different cell throws away the partial pass, so each layer needs PASS
            // uninterrupted ticks on one cell.
            working = 0;
        }
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        cutting = false;
        working = 0;
    }

    private int cellAt(double x, double y) {
        // Math.floor rather than a cast keeps points just left of or above the field negative; a
        // cast would turn -0.5 into 0 and select the first cell.
        int c = (int) Math.floor((x - fieldX) / cell);
        int r = (int) Math.floor((y - fieldY) / cell);
        if (c < 0 || c >= COLUMNS || r < 0 || r >= ROWS) {
            return -1;
        }
        return r * COLUMNS + c;
    }

    @Override
    public void tick() {
        // The age and flash timers run even when nothing is being cut, so the animation and flash
        // keep going.
        age++;
        if (flash > 0) {
            flash--;
        }
        if (complete() || !cutting || onCell < 0) {
            return;
        }
        working++;
        if (working < PASS) {
            return;
        }
        working = 0;

        // cleared rises only when a cell steps from one layer to zero, and depth never goes back
        // up, so each burned cell is counted once.
        if (depth[onCell] > 0) {
            depth[onCell]--;
            play(SoundEvents.SHEEP_SHEAR, 0.9f);
            if (depth[onCell] == 0) {
                cleared++;
                play(SoundEvents.SLIME_SQUISH, 1.4f);
            }
            return;
        }
        // Cutting clean tissue: each cell counts once against the result.
        if (!over[onCell]) {
            over[onCell] = true;
            overcuts++;
        }
        flash = 6;
        play(SoundEvents.PLAYER_HURT, 1.2f);
    }

    @Override
    public float progress() {
        return burnedCells == 0 ? 1f : cleared / (float) burnedCells;
    }

    @Override
    public float quality() {
        // Every healthy cell that was opened costs the result - even with a
        // complete excision, over-cutting is not undone by clearing the rest.
        return Mth.clamp(1f - overcuts * 0.12f, 0.15f, 1f);
    }

    @Override
    public boolean complete() {
        return cleared >= burnedCells;
    }

    @Override
    public boolean failed() {
        return false;
    }

    @Override
    public Component instruction() {
        if (complete()) {
            return Component.translatable("triage.minigame.excise_done");
        }
        // On a clean cell, a never-burned cell not yet overcut gets the healthy-tissue message; a
        // cell that was cleared or already overcut gets the stop message.
        if (onCell >= 0 && cutting && depth[onCell] == 0) {
            return Component.translatable(
                    !burned[onCell] && !over[onCell]
                            ? "triage.minigame.excise_healthy"
                            : "triage.minigame.excise_stop");
        }
        return Component.translatable(cleared == 0
                ? "triage.minigame.excise_hint"
                : "triage.minigame.excise_on");
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        g.fill(left, top, left + width, top + height, SKIN);
        g.fill(left, top + height - 3, left + width, top + height, SKIN_EDGE);

        field(g);
        blade(g, mouseX, mouseY);
        bar(g);
    }

    private void field(GuiGraphics g) {
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                int i = r * COLUMNS + c;
                int x = fieldX + c * cell;
                int y = fieldY + r * cell;

                int fill;
                // Layers take priority: DEAD[depth - 1] picks a darker colour for deeper cells.
                // After that come overcut, then cleared burn, then untouched skin. The cell - 1
                // size leaves a one-pixel grid line.
                if (depth[i] > 0) {
                    fill = DEAD[depth[i] - 1];
                } else if (over[i]) {
                    fill = CUT_TOO_FAR;
                } else if (burned[i]) {
                    fill = BLEEDING;
                } else {
                    fill = SKIN;
                }
                g.fill(x, y, x + cell - 1, y + cell - 1, fill);

                // Live flesh weeps in cells that were cleared or cut too far.
                if (depth[i] == 0 && (burned[i] || over[i])) {
                    g.fill(x + 1, y + 1, x + cell - 2, y + 3, LIVING);
                    // The index steps once every 6 ticks, offset by the cell number, so each
                    // weeping cell shows its drop on one step in five and neighbours pulse out of
                    // phase.
                    if ((age / 6 + i) % 5 == 0) {
                        Draw.disc(g, x + cell / 2, y + cell / 2, 2, LIVING);
                    }
                }

                if (i == onCell && !complete()) {
                    Paper.outline(g, x, y, cell - 1, cell - 1, 0x99FFFFFF);
                }
            }
        }
    }

    private void blade(GuiGraphics g, int mouseX, int mouseY) {
        if (complete()) {
            return;
        }
        int col = flash > 0 ? BAD : BLADE;
        g.fill(mouseX - 1, mouseY - 12, mouseX + 2, mouseY + 2, col);
        g.fill(mouseX - 1, mouseY - 12, mouseX, mouseY + 2, BLADE_DARK);
        g.fill(mouseX - 3, mouseY + 2, mouseX + 4, mouseY + 5, BLADE_DARK);

        if (cutting && onCell >= 0 && depth[onCell] > 0) {
            // The bar under the blade grows with working/PASS across one cell width, for example 3
            // of 7 ticks on a 22 px cell gives 9 px. It only appears while layers remain.
            int fill = Math.round(cell * (working / (float) PASS));
            g.fill(mouseX - cell / 2, mouseY + 7, mouseX - cell / 2 + fill, mouseY + 9, GOOD);
        }
    }

    private void bar(GuiGraphics g) {
        int barLeft = left + 8;
        int barWidth = width - 16;
        int y = top + height - 8;
        g.fill(barLeft, y, barLeft + barWidth, y + 4, EMPTY);
        g.fill(barLeft, y, barLeft + Math.round(barWidth * progress()), y + 4, GOOD);
        // At most ten overcut marks are drawn, 6 px apart along the top edge, even if more were
        // made.
        for (int i = 0; i < overcuts && i < 10; i++) {
            g.fill(barLeft + i * 6, top + 3, barLeft + i * 6 + 4, top + 7, BAD);
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        // Every cue plays as a UI sound at volume 0.35, with its pitch held between 0.5 and 2.0.
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f), 0.35f));
    }
}

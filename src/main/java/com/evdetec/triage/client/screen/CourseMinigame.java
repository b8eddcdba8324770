/*
 * A blister-card pill minigame: a left click on an unpopped pocket starts a press, each tick
 * advances it, and after PUSH_TICKS ticks the pocket is marked popped and one pill joins the palm
 * with a sound. Dragging off the pocket or releasing the button cancels the press and resets its
 * count, so the button must stay held on one pocket across ticks. Progress is pills taken over
 * TAKE, and once TAKE are taken clicks and ticks are ignored. Rendering reads the same popped,
 * pressing and pushed state to sink the pressed pocket and fill its bar.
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
 * Course tablets, done by mouse on the work itself: hold the button on a
 * pocket of the blister card until the pill pushes through into the palm.
 */
public final class CourseMinigame implements Minigame {

    /** Pockets in the blister card. */
    private static final int POCKETS = 8;
    /**
     * The row count is derived as POCKETS / COLUMNS in both at() and render, here 8 / 4 = 2 rows.
     */
    private static final int COLUMNS = 4;

    /** Pills to take. */
    private static final int TAKE = 2;

    /** Ticks to press one pill through. */
    private static final int PUSH_TICKS = 9;

    /**
     * Colours are ARGB with full alpha.
     */
    private static final int COLOR_CARD       = 0xFFE8E4DA;    // card face
    private static final int COLOR_CARD_EDGE  = 0xFFB0AA9C;
    private static final int COLOR_FOIL       = 0xFFC9CED4;
    private static final int COLOR_FOIL_EDGE  = 0xFF8E959C;
    private static final int COLOR_DOME       = 0xFFF6F4EE;
    private static final int COLOR_EMPTY      = 0xFF9A958A;
    private static final int COLOR_PILL       = 0xFFF4F1E6;
    private static final int COLOR_PALM       = 0xFFB07A5A;
    private static final int COLOR_PALM_EDGE  = 0xFF6E4632;
    private static final int COLOR_MARK       = 0xFFFFE070;
    private static final int COLOR_GOOD       = 0xFF7FD46B;
    private static final int COLOR_TEXT       = 0xFF5A5347;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final int cardLeft;
    private final int cardTop;
    private final int cell;

    /** Pockets already pressed out. */
    private final boolean[] popped = new boolean[POCKETS];

    /** Pills in the palm. */
    private int taken;

    /** Pocket being pressed, and for how long. */
    private int pressing = -1;
    /**
     * Ticks spent on the current press; reset to 0 whenever pressing is cleared or a new press
     * starts.
     */
    private int pushed;

    public CourseMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // Each pocket is a fixed 22-pixel cell, and the card is centred: with width 200 the card
        // is 88 wide and cardLeft is left + 56.
        this.cell = 22;
        this.cardLeft = left + (width - COLUMNS * cell) / 2;
        this.cardTop = top + 16;
    }

    @Override
    public void tick() {
        // With PUSH_TICKS at 9, the pill pops on the ninth tick after the click, when pushed goes
        // from 8 to 9.
        if (complete() || pressing < 0) return;
        if (++pushed >= PUSH_TICKS) {
            popped[pressing] = true;
            taken++;
            pressing = -1;
            pushed = 0;
            play(SoundEvents.ITEM_FRAME_REMOVE_ITEM, 1.4F);
        }
    }

    /**
     * Maps the cursor to a row-major pocket index, or -1 off the card; floor is needed because an
     * int cast alone would turn -0.5 into column 0. Example: cardLeft + 50, cardTop + 30 gives
     * column 2, row 1, pocket 6.
     */
    private int at(double mx, double my) {
        int col = (int) Math.floor((mx - cardLeft) / cell);
        int row = (int) Math.floor((my - cardTop) / cell);
        if (col < 0 || row < 0 || col >= COLUMNS || row >= POCKETS / COLUMNS) return -1;
        return row * COLUMNS + col;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || complete()) return false;
        int pocket = at(mx, my);
        // An emptied pocket cannot be pressed again; returning false leaves the click unhandled.
        if (pocket < 0 || popped[pocket]) return false;
        pressing = pocket;
        pushed = 0;
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button) {
        // Drags without an active press are not consumed.
        if (button != 0 || pressing < 0) return false;
        // Sliding off the pocket abandons the press.
        if (at(mx, my) != pressing) { pressing = -1; pushed = 0; }
        return true;
    }

    @Override
    public void mouseReleased(double mx, double my, int button) {
        // Releasing discards any partial press, so the next click starts again from zero ticks.
        if (button != 0) return;
        pressing = -1;
        pushed = 0;
    }

    @Override
    public float progress() {
        // Example: one pill taken gives 0.5.
        return Mth.clamp(taken / (float) TAKE, 0F, 1F);
    }

    @Override public boolean complete() { return taken >= TAKE; }
    @Override public boolean failed() { return false; }

    @Override
    public Component instruction() {
        // The remaining count fills the translation, counting down 2, 1, 0.
        return Component.translatable("triage.minigame.course_press", TAKE - taken);
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        int cardWidth = COLUMNS * cell;
        int cardHeight = (POCKETS / COLUMNS) * cell;

        // The blister card: an edge, then the face.
        graphics.fill(cardLeft - 6, cardTop - 6, cardLeft + cardWidth + 6, cardTop + cardHeight + 6, COLOR_CARD_EDGE);
        graphics.fill(cardLeft - 5, cardTop - 5, cardLeft + cardWidth + 5, cardTop + cardHeight + 5, COLOR_CARD);

        for (int pocket = 0; pocket < POCKETS; pocket++) {
            int col = pocket % COLUMNS;
            int row = pocket / COLUMNS;
            int cx = cardLeft + col * cell + cell / 2;
            int cy = cardTop + row * cell + cell / 2;

            if (popped[pocket]) {
                // An empty pocket; nothing left to press.
                Draw.disc(graphics, cx, cy, 7, COLOR_EMPTY);
                Draw.disc(graphics, cx, cy, 5, Draw.shade(COLOR_EMPTY, 0.7F));
                continue;
            }

            boolean under = pressing == pocket;
            // Example: pushed 5 gives along 0.56, so the pocket sinks round(1.67) = 2 pixels and
            // the bar below is round(8.9) = 9 pixels wide.
            float along = under ? pushed / (float) PUSH_TICKS : 0F;
            // Foil ring and dome sink as the press goes on.
            int sink = Math.round(3 * along);

            Draw.disc(graphics, cx, cy + sink, 8, COLOR_FOIL_EDGE);
            Draw.disc(graphics, cx, cy + sink, 7, COLOR_FOIL);
            Draw.disc(graphics, cx - 2, cy - 2 + sink, 3, COLOR_DOME);

            if (under) {
                graphics.renderOutline(cx - 9, cy - 9 + sink, 18, 18, COLOR_MARK);
                int bar = Math.round(16 * along);
                graphics.fill(cx - 8, cy + 11, cx - 8 + bar, cy + 13, COLOR_GOOD);
            }
        }

        // A short tick above each column.
        for (int col = 0; col < COLUMNS; col++) {
            int x = cardLeft + col * cell + cell / 2;
            graphics.fill(x - 5, cardTop - 3, x + 5, cardTop - 2, COLOR_TEXT);
        }

        // The palm, with the pills taken so far and outlines for those still due.
        int palmY = cardTop + cardHeight + 22;
        // Half-width of the palm, so it spans 80 pixels with a one-pixel edge around it.
        int boat = 40;
        graphics.fill(centreX() - boat - 1, palmY - 1, centreX() + boat + 1, palmY + 15, COLOR_PALM_EDGE);
        Draw.body(graphics, centreX() - boat, palmY, boat * 2, 14, COLOR_PALM);

        for (int i = 0; i < taken; i++) {
            // Pills sit 12 pixels apart from centreX - 6, so with TAKE 2 they land at centreX - 6
            // and centreX + 6.
            int px = centreX() - 6 + i * 12;
            Draw.disc(graphics, px, palmY + 7, 4, Draw.shade(COLOR_PILL, 0.8F));
            Draw.disc(graphics, px, palmY + 6, 3, COLOR_PILL);
        }
        // Slots already holding a pill get no outline.
        for (int i = 0; i < TAKE; i++) {
            int px = centreX() - 6 + i * 12;
            if (i < taken) continue;
            graphics.renderOutline(px - 4, palmY + 3, 8, 8, COLOR_MARK);
        }
    }

    private int centreX() { return left + width / 2; }

    /**
     * The pitch is clamped to 0.5-2.0 before the UI sound plays; the 1.4 used here passes
     * unchanged.
     */
    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5F, 2.0F)));
    }
}

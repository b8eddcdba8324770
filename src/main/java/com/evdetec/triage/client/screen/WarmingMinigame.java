/*
 * Runs a three-drag warming puzzle over a body figure. mouseClicked starts a drag only when the
 * press lands on what the current step expects, mouseReleased advances the step when the drop
 * lands on the right target, and render redraws the scene for whichever step is current. The step
 * field is the only progress state, dragging links a press to its release, and feedback holds a
 * message key that instruction shows until the next accepted pick-up. All positions are fixed once
 * in the constructor from the given area, and the puzzle can never fail.
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.client.BodyFigure;
import com.evdetec.triage.item.ModItems;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Warm a cold patient in three drags: wrap the heat pack in cloth, lay the wrapped pack on the chest,
 * then cover the chest with the blanket.
 */
final class WarmingMinigame implements Minigame {

    private static final int FIGURE_SCALE = 2;
    private static final int PACK_SIZE = 30;
    private static final int FLAP_WIDTH = 64;
    private static final int FLAP_HEIGHT = 30;

    /**
     * Declaration order matters: progress divides each ordinal by DONE's, giving 0, 1/3, 2/3 and
     * 1.
     */
    private enum Step { WRAP_PACK, PLACE_PACK, COVER_CHEST, DONE }

    private final BodyHealth patient;

    /**
     * One stack is reused for every drawing of the pack, loose or wrapped.
     */
    private final ItemStack pack = new ItemStack(ModItems.HEAT_PACK.get());

    private final int figureX;
    private final int figureY;

    private final int clothX;
    private final int clothY;
    private final int packX;
    private final int packY;
    private final int flapX;
    private final int chestX;
    private final int chestY;

    private Step step = Step.WRAP_PACK;
    private boolean dragging;
    /**
     * Message key shown in place of the step hint; null means the step hint is shown.
     */
    private String feedback;

    WarmingMinigame(int originX, int originY, int width, int height) {
        this(originX, originY, width, height, new BodyHealth());
    }

    WarmingMinigame(int originX, int originY, int width, int height, BodyHealth patient) {
        this.patient = patient;

        // The figure is anchored 94 px from the right edge and centred on a 104 px height. For
        // example, origin 0,0 at 300×200 gives figure 206,48 and chest point 238,84.
        this.figureX = originX + width - 94;
        this.figureY = originY + (height - 104) / 2;
        this.chestX = figureX + 32;
        this.chestY = figureY + 36;

        // The flap lies to the figure's left, like a blanket spread on a table, ready to be picked up.
        this.flapX = figureX - FLAP_WIDTH - 5;

        this.clothX = originX + 23;
        this.clothY = originY + height / 2 + 10;
        // Centres the pack over the cloth, 32 − 15 = 17 px in. The pack ends 2 px above the
        // middle, and the cloth starts 10 px below it, so they never overlap.
        this.packX = clothX + FLAP_WIDTH / 2 - PACK_SIZE / 2;
        this.packY = originY + height / 2 - PACK_SIZE - 2;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        // Each step tests a different hit box: the loose pack, then the cloth now holding it, then
        // the blanket flap. A press anywhere else clears dragging.
        dragging = switch (step) {
            case WRAP_PACK -> inside(mouseX, mouseY, packX, packY, PACK_SIZE, PACK_SIZE);
            case PLACE_PACK -> inside(mouseX, mouseY, clothX, clothY, FLAP_WIDTH, FLAP_HEIGHT);
            // This box must match where render draws the idle flap, vertically centred on chestY.
            case COVER_CHEST -> inside(mouseX, mouseY, flapX, chestY - FLAP_HEIGHT / 2, FLAP_WIDTH, FLAP_HEIGHT);
            case DONE -> false;
        };
        if (dragging) feedback = null;
        return dragging;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // Nothing changes while dragging, because render simply follows the current mouse
        // position.
        return button == 0 && dragging;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        // A release is ignored unless it ends a left-button drag that mouseClicked accepted.
        if (button != 0 || !dragging) return;
        dragging = false;
        // The same position and scale as in render are passed, so the hit region matches the drawn
        // thorax.
        boolean onChest = BodyFigure.at(figureX, figureY, FIGURE_SCALE, mouseX, mouseY) == BodyPart.THORAX;

        switch (step) {
            case WRAP_PACK -> {
                // Missing the cloth keeps the step, and render draws the pack back at its start
                // spot without any feedback.
                if (inside(mouseX, mouseY, clothX, clothY, FLAP_WIDTH, FLAP_HEIGHT)) step = Step.PLACE_PACK;
            }
            case PLACE_PACK -> {
                // Only this step reports a wrong drop; the feedback stays until the next accepted
                // press.
                if (onChest) step = Step.COVER_CHEST;
                else feedback = "triage.warm.chest_only";
            }
            case COVER_CHEST -> {
                // A miss silently returns the blanket to its flap beside the figure.
                if (onChest) step = Step.DONE;
            }
            case DONE -> {}
        }
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        // The thorax highlight predicate is passed only while placing the pack or covering the
        // chest; otherwise it is null.
        BodyFigure.draw(graphics, patient, figureX, figureY, FIGURE_SCALE, 0xFF, 0x00,
                step == Step.WRAP_PACK || complete() ? null : part -> part == BodyPart.THORAX);

        switch (step) {
            case WRAP_PACK -> {
                medicKit(graphics, font, clothX - 8, packY - 19, FLAP_WIDTH + 16, "triage.warm.supplies");
                cloth(graphics, clothX, clothY, FLAP_WIDTH, FLAP_HEIGHT);
                label(graphics, font, "triage.warm.cloth", clothX + FLAP_WIDTH / 2, clothY + FLAP_HEIGHT / 2 - 4);

                if (dragging) drawPack(graphics, mouseX, mouseY);
                else {
                    Paper.outline(graphics, packX, packY, PACK_SIZE, PACK_SIZE, Paper.INK_SOFT);
                    drawPack(graphics, packX + PACK_SIZE / 2, packY + PACK_SIZE / 2);
                }
            }
            case PLACE_PACK -> {
                medicKit(graphics, font, clothX - 8, packY - 19, FLAP_WIDTH + 16, "triage.warm.supplies");

                if (dragging) wrappedPack(graphics, mouseX, mouseY);
                else {
                    cloth(graphics, clothX, clothY, FLAP_WIDTH, FLAP_HEIGHT);
                    wrappedPack(graphics, clothX + FLAP_WIDTH / 2, clothY + FLAP_HEIGHT / 2);
                }
            }
            case COVER_CHEST -> {
                wrappedPack(graphics, chestX, chestY);

                // The dragged blanket is centred on the cursor.
                if (dragging) cloth(graphics, mouseX - FLAP_WIDTH / 2, mouseY - FLAP_HEIGHT / 2, FLAP_WIDTH, FLAP_HEIGHT);
                else {
                    cloth(graphics, flapX, chestY - FLAP_HEIGHT / 2, FLAP_WIDTH, FLAP_HEIGHT);
                    label(graphics, font, "triage.warm.blanket", flapX + FLAP_WIDTH / 2, chestY - 4);
                }
            }
            // The final blanket is 52 px wide and twice the flap height, centred on the chest
            // point.
            case DONE -> cloth(graphics, chestX - 26, chestY - FLAP_HEIGHT / 2, 52, FLAP_HEIGHT * 2);
        }
    }

    private void drawPack(GuiGraphics graphics, int centreX, int centreY) {
        // renderItem draws a 16 px item from its top-left corner, so the 8 px offset centres it.
        graphics.renderItem(pack, centreX - 8, centreY - 8);
    }

    private void wrappedPack(GuiGraphics graphics, int centreX, int centreY) {
        cloth(graphics, centreX - 12, centreY - 11, 24, 22);
        drawPack(graphics, centreX, centreY);
    }

    private static void cloth(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, Paper.SHEET_SHADE);
        Paper.outline(graphics, x, y, width, height, Paper.INK_SOFT);
        // A second, fainter outline is inset 3 px on every side.
        Paper.outline(graphics, x + 3, y + 3, width - 6, height - 6, Paper.INK_FAINT);
    }

    private static void medicKit(GuiGraphics graphics, Font font, int x, int y, int width, String title) {
        Paper.box(graphics, x, y, width, 94);
        label(graphics, font, title, x + width / 2, y + 5);
        Paper.rule(graphics, x + 4, y + 15, width - 8);
    }

    private static void label(GuiGraphics graphics, Font font, String key, int x, int y) {
        Component text = Component.translatable(key);
        // Half the text width is subtracted so the label is centred on x.
        graphics.drawString(font, text, x - font.width(text) / 2, y, Paper.INK, false);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open box: the right and bottom edges fall outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override public void tick() { }

    @Override
    public float progress() {
        return (float) step.ordinal() / Step.DONE.ordinal();
    }

    @Override public boolean complete() { return step == Step.DONE; }

    @Override public boolean failed() { return false; }

    @Override
    public Component instruction() {
        // Feedback overrides the step hint whenever it is set.
        if (feedback != null) return Component.translatable(feedback);
        return Component.translatable(switch (step) {
            case WRAP_PACK -> "triage.warm.wrap";
            case PLACE_PACK -> "triage.warm.place";
            case COVER_CHEST -> "triage.warm.cover";
            case DONE -> "triage.warm.done";
        });
    }
}

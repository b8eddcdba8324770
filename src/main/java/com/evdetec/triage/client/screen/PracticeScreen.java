package com.evdetec.triage.client.screen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Practise: a {@link Minigame} played on its own, with nobody involved. Once a
 * game is over, a click starts a fresh one; closing returns to the parent screen.
 */
public final class PracticeScreen extends Screen {

    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 186;
    private static final int MARGIN = 8;
    private static final int HEADER = 22;

    private final @Nullable Screen parent;

    private final Component subject;

    private final Builder builder;

    private Minigame game;

    private int left;
    private int top;

    /** Ticks since the game ended; a click only restarts it after a short pause. */
    private int finished;

    /**
     * @param subject what is being practised, shown in the header.
     */
    public PracticeScreen(@Nullable Screen parent, Component subject, Builder builder) {
        super(Component.translatable("triage.practice.title"));
        this.parent = parent;
        this.subject = subject;
        this.builder = builder;
    }

    @Override
    protected void init() {
        // init runs again on every resize and ends in reset(), so resizing the window starts a new
        // casualty and discards the one in progress. The panel is centred each time.
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;
        reset();
    }

    /** A new casualty, placed under the header. */
    private void reset() {
        // The play area is the panel less its margins: 284 wide, starting 22 below the top. Being
        // 142 high, it ends at 164 of 186, which leaves the bottom strip free for the instruction
        // line at 170.
        game = builder.build(left + MARGIN, top + HEADER, PANEL_WIDTH - MARGIN * 2, 142);
        finished = 0;
    }

    @Override
    public boolean isPauseScreen() {
        // Not a pause screen, so a single-player world keeps running while this is open.
        return false;
    }

    @Override
    public void tick() {
        game.tick();
        // finished only counts while the game is over, and reset() puts it back to zero.
        if (game.complete() || game.failed()) {
            finished++;
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        Paper.sheet(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);

        graphics.drawString(font, Component.translatable("triage.practice.header", subject),
                left + MARGIN, top + MARGIN, Paper.INK, false);

        // Rule under the header.
        Paper.heavyRule(graphics, left + MARGIN, top + HEADER - 6, PANEL_WIDTH - MARGIN * 2);

        game.render(graphics, font, mouseX, mouseY, partialTick);

        // One line: what is being asked now, or the invitation to begin again.
        boolean startOver = game.complete() || game.failed();
        Component line = startOver ? Component.translatable("triage.practice.again") : game.instruction();
        graphics.drawString(font, line, left + MARGIN, top + PANEL_HEIGHT - MARGIN - 8,
                startOver ? Paper.GREEN : Paper.INK_SOFT, false);

        Component disclaimer = Component.translatable("triage.practice.nobody").withStyle(ChatFormatting.ITALIC);
        graphics.drawString(font, disclaimer,
                left + PANEL_WIDTH - MARGIN - font.width(Component.translatable("triage.practice.nobody")),
                top + MARGIN, Paper.INK_FAINT, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (game.complete() || game.failed()) {
            // Once the game is over, every click is swallowed rather than passed to it. Only after
            // more than four ended ticks does a click restart, so a click made just as the game
            // ends does not at once throw the result away.
            if (finished > 4) {
                reset();
            }
            return true;
        }
        // The game gets the click first; only an unclaimed click reaches the default screen
        // handling.
        return game.mouseClicked(mouseX, mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return game.mouseDragged(mouseX, mouseY, button, dragX, dragY)
                || super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The release goes to the game whatever it returns, so a game holding the button always
        // learns it was let go.
        game.mouseReleased(mouseX, mouseY, button);
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Both must be present to go back; otherwise the default close applies.
        if (minecraft != null && parent != null) {
            minecraft.setScreen(parent);
        } else {
            super.onClose();
        }
    }

    /** Builds a fresh casualty at the given bounds. */
    @FunctionalInterface
    public interface Builder {

        /**
         * Called from every init and every restart. The returned game holds the whole round's
         * state, so each call should give a new instance.
         */
        Minigame build(int areaLeft, int areaTop, int areaWidth, int areaHeight);
    }
}

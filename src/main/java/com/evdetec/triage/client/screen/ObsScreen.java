/*
 * Draws a body's logged readings as a paper chart centred on the screen, newest row first. init
 * centres a fixed 240 by 190 panel and stores its corner in left and top, and render and every
 * helper draw at offsets from that corner. render draws the sheet, the title and an optional name,
 * then walks the readings from the end of the list back to the start, handing each one to row. row
 * labels the reading by kind, formats its value, shows how long ago it was taken and who took it,
 * and asks colour which ink to use. Closing returns to the parent screen when one was given.
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Reading;
import com.evdetec.triage.body.Temperature;
import com.evdetec.triage.body.Trend;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * The patient's chart: the logged readings of a body, newest first, drawn on paper.
 *
 * @see Reading
 */
public final class ObsScreen extends Screen {

    private static final int PANEL_WIDTH = 240;
    private static final int PANEL_HEIGHT = 190;
    private static final int MARGIN = 10;
    private static final int HEADER = 26;
    private static final int ROW_HEIGHT = 11;

    @Nullable
    private final Screen parent;
    private final BodyHealth body;
    @Nullable
    private final Component who;

    private int left;
    private int top;

    public ObsScreen(@Nullable Screen parent, BodyHealth body, @Nullable Component who) {
        super(Component.translatable("triage.obs.title"));
        this.parent = parent;
        this.body = body;
        this.who = who;
    }

    @Override
    protected void init() {
        // Centres the panel, so on a 480-wide screen left is (480 - 240) / 2 = 120. init runs
        // again when the window is resized, which re-centres the panel.
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the chart, so the game time used for the
        // ages keeps advancing while it is open.
        return false;
    }

    @Override
    public void onClose() {
        // Back to the screen that opened this one, if there was one.
        if (minecraft != null && parent != null) {
            minecraft.setScreen(parent);
        } else {
            super.onClose();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Paper.sync();
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);

        Paper.sheet(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);

        // The title, and whose chart this is on the right.
        graphics.drawString(font, title, left + MARGIN, top + 9, Paper.INK, false);
        if (who != null) {
            graphics.drawString(font, who, left + PANEL_WIDTH - MARGIN - font.width(who), top + 9, Paper.BLUE, false);
        }
        Paper.heavyRule(graphics, left + MARGIN, top + HEADER - 8, PANEL_WIDTH - MARGIN * 2);

        List<Reading> log = body.readings();
        if (log.isEmpty()) {
            graphics.drawString(font, Component.translatable("triage.obs.empty"),
                    left + MARGIN, top + HEADER + 4, Paper.INK_FAINT, false);
        } else {
            long now = now();
            int y = top + HEADER;

            // Newest at the top: what has only just happened is what you came here to find out.
            for (int index = log.size() - 1; index >= 0 && y < top + PANEL_HEIGHT - HEADER; index--) {
                row(graphics, log.get(index), now, y);
                y += ROW_HEIGHT;
            }
        }

        hint(graphics);
    }

    private void row(GuiGraphics graphics, Reading reading, long now, int y) {
        graphics.drawString(font, name(reading.kind()), left + MARGIN, y, Paper.INK, false);

        Component value = value(reading);
        int valueX = left + MARGIN + 74;
        graphics.drawString(font, value, valueX, y, colour(reading), false);

        // How long ago it was taken, in seconds under a minute and in minutes after that.
        long secondsAgo = reading.secondsBefore(now);
        // Only whole units are shown: 59 seconds reads as 59 seconds, and 150 seconds reads as 2
        // minutes after integer division.
        Component when = secondsAgo < 60
                ? Component.translatable("triage.obs.seconds", secondsAgo)
                : Component.translatable("triage.obs.minutes", secondsAgo / 60);
        graphics.drawString(font, when, valueX + 52, y, Paper.INK_SOFT, false);

        // And by whom - a named reader, or the table.
        if (!reading.by().isEmpty()) {
            // The reader name "@table" is replaced by a translated label; any other name is shown
            // as written. Either way it is right-aligned to the panel's inner edge.
            Component source = "@table".equals(reading.by())
                    ? Component.translatable("triage.obs.by_table")
                    : Component.literal(reading.by());
            graphics.drawString(font, source, left + PANEL_WIDTH - MARGIN - font.width(source), y, Paper.INK_FAINT, false);
        }
    }

    private void hint(GuiGraphics graphics) {
        Component hint = Component.translatable("triage.obs.hint");
        graphics.drawString(font, hint, left + MARGIN, top + PANEL_HEIGHT - 18, Paper.INK_FAINT, false);
    }

    private static Component name(int kind) {
        // Kinds 0 to 2 have their own labels. Any other kind, including 3, is labelled as pain,
        // which matches value showing kind 3 as a score out of ten.
        return switch (kind) {
            case 0 -> Component.translatable("triage.trend.pulse");
            case 1 -> Component.translatable("triage.trend.temp");
            case 2 -> Component.translatable("triage.trend.breath");
            default -> Component.translatable("triage.trend.pain");
        };
    }

    private static Component value(Reading reading) {
        return switch (reading.kind()) {
            // Kind 1 is formatted by Temperature.readout, kind 3 as a score out of ten, and every
            // other kind as its raw number.
            case 1 -> Component.literal(Temperature.readout(reading.value()));
            case 3 -> Component.translatable("triage.obs.out_of_ten", reading.value());
            default -> Component.literal(String.valueOf(reading.value()));
        };
    }

    private int colour(Reading reading) {
        // Colour marks only the most recent entry per row, and only when it has actually gone somewhere.
        Reading latest = body.latest(reading.kind());
        // Timestamps are compared, so any older entry of that kind is drawn in soft ink. So is
        // every row of a kind for which the body reports no latest reading.
        if (latest == null || latest.at() != reading.at()) return Paper.INK_SOFT;

        Trend trend = Trend.of(body, reading.kind());
        if (trend == null || !trend.worthSaying(reading.kind())) return Paper.INK;
        // Only a green trend colour maps to the chart's green; every other trend colour that
        // reaches this line becomes amber.
        return trend.colour(reading.kind()) == ChatFormatting.GREEN ? Paper.GREEN : Paper.AMBER;
    }

    private static long now() {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a loaded level the time is 0, so every age is then measured from 0.
        return minecraft.level == null ? 0 : minecraft.level.getGameTime();
    }
}

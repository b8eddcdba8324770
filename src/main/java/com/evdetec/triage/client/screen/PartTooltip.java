package com.evdetec.triage.client.screen;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.client.BodyFigure;
import com.evdetec.triage.client.ClientBody;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * What is shown as the cursor passes over a limb: the title, the readout, a gauge, and the active
 * conditions drawn as icons with their words beside them.
 */
public final class PartTooltip {
    private PartTooltip() {}

    /** Inset from the panel's edge to the first glyph, in pixels. */
    private static final int PADDING = 5;

    /** Vertical advance per line of condition. */
    private static final int LINE = 11;

    /** Horizontal gap between an icon and the words that explain it. */
    private static final int GAP = 4;

    /**
     * Draw the tooltip with the cursor at {@code (mouseX, mouseY)}.
     *
     * <p>When the limb was last examined only appears when a {@link BodyHealth} is supplied and
     * realistic mode is on.
     */
    public static void render(GuiGraphics g, Font font, BodyPart part, PartState state,
            int mouseX, int mouseY, int screenW, int screenH) {
        render(g, font, part, state, null, mouseX, mouseY, screenW, screenH);
    }

    public static void render(GuiGraphics g, Font font, BodyPart part, PartState state,
            @Nullable BodyHealth body, int mouseX, int mouseY, int screenW, int screenH) {
        Component name = ClientBody.shownTitle(part);
        Component readout = ClientBody.readout(state, " / ");
        List<ConditionIcon> conditions = ConditionIcon.of(state);

        // Worked out before sizing, because it adds a line and may be the widest text.
        Component examined = examined(body, part);

        int width = font.width(name) + GAP + font.width(readout);
        for (ConditionIcon condition : conditions) {
            // A condition row needs the 8 px icon, the gap, its words and 24 px more.
            width = Math.max(width, 8 + GAP + font.width(condition.label()) + 24);
        }
        if (examined != null) {
            width = Math.max(width, font.width(examined));
        }
        width += PADDING * 2;

        // Padding top and bottom, the title line, one line per condition and one for the examined
        // note.
        int height = PADDING * 2 + LINE + conditions.size() * LINE
                + (examined != null ? LINE : 0);

        // Keep the panel on screen rather than clipping against the edge.
        int x = Math.min(mouseX + 10, screenW - width - 2);
        // The panel starts 6 px above the cursor. The max below wins on a screen smaller than the
        // panel, keeping the top-left corner visible.
        int y = Math.min(mouseY - 6, screenH - height - 2);
        x = Math.max(2, x);
        y = Math.max(2, y);

        Paper.sheet(g, x, y, width, height);

        int left = x + PADDING;
        int top = y + PADDING;

        // Title and its numbers.
        g.drawString(font, name, left, top, state.blacked() ? Paper.RED : Paper.INK, false);
        g.drawString(font, readout, x + width - PADDING - font.width(readout), top, Paper.INK_SOFT, false);
        if (examined != null) {
            // Tucked 2 px up under the title, and it pushes everything below down a line.
            g.drawString(font, examined, left, top + LINE - 2, Paper.INK_SOFT, false);
            top += LINE;
        }

        // The gauge sits LINE - 2 under the title; it is 4 px tall, with a pixel of space after
        // it.
        top += LINE - 2;
        Paper.gauge(g, left, top, width - PADDING * 2, 4, ClientBody.shownRatio(state), BodyFigure.fillColour(state));
        top += 5;

        // Conditions: glyph then words, so the meaning is not carried by colour alone.
        for (ConditionIcon condition : conditions) {
            condition.draw(g, left, top + 1);
            // Only a fracture with more than one break shows a count.
            Component words = condition == ConditionIcon.FRACTURE && state.breaks > 1
                    ? Component.translatable("triage.condition.fracture_many", state.breaks)
                    : condition.label();
            g.drawString(font, words, left + 8 + GAP, top, condition.colour(), false);
            top += LINE;
        }
    }

    /**
     * How long ago this limb was examined, in seconds or minutes. Null when there is nothing to
     * say — no tracker given, realistic mode off, no level, or this limb never examined.
     */
    private static @Nullable Component examined(@Nullable BodyHealth body, BodyPart part) {
        if (body == null || !Config.values().realistic) {
            return null;
        }
        long at = body.examinedAt(part);
        // A stamp of zero or less means never examined.
        if (at <= 0L || Minecraft.getInstance().level == null) {
            return null;
        }
        long now = Minecraft.getInstance().level.getGameTime();
        // Game time is in ticks, 20 to the second; a stamp later than now reads as 0 seconds. 1500
        // ticks is 75 seconds, shown as 1 minute.
        long seconds = Math.max(0L, now - at) / 20L;
        return seconds < 60L
                ? Component.translatable("triage.screen.examined_seconds", seconds)
                : Component.translatable("triage.screen.examined_minutes", seconds / 60L);
    }
}

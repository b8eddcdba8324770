package com.evdetec.triage.client;

import com.evdetec.triage.ClientConfig;
import com.evdetec.triage.Config;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Carry;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.client.screen.Paper;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * The on-screen face of the body: a small paper chart placed where the client
 * config puts it, and the downed status text while this player is down.
 */
public final class ClientHud implements LayeredDraw.Layer {

    /** Inset of the figure inside the card. */
    private static final int PADDING = 5;

    /**
     * Draws nothing without a player, with the GUI hidden, or in spectator mode.
     */
    @Override
    public void render(GuiGraphics gfx, DeltaTracker deltaTracker) {
        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || mc.player.isSpectator()) {
            return;
        }
        Paper.sync();

        BodyHealth body = ClientBody.get();
        ClientConfig.HudPosition position = ClientConfig.hudPosition;
        if (position != ClientConfig.HudPosition.HIDDEN) {
            renderBody(gfx, mc, body, position);
        }
        if (body.downed()) {
            downed(gfx, mc, body);
        }
        whisper(gfx, mc);
    }

    /**
     * The card and condition chips show the charted body, while own is this player's body and
     * feeds only the painkiller chip.
     */
    private static void renderBody(GuiGraphics gfx, Minecraft mc, BodyHealth own,
                                   ClientConfig.HudPosition position) {
        // The card: a drop shadow, the sheet and its outline, faded when
        // nothing is wrong, with the charted figure inside.
        BodyHealth body = ClientBody.charted();
        // A card with nothing wrong is drawn at alpha 0x78, about half opacity. Otherwise it is
        // fully opaque.
        int alpha = body.anythingWrong() ? 0xFF : 0x78;
        int w = 42;
        int h = 62;
        // Two extra pixels are reserved so the drop shadow stays on screen too.
        int x = position.x(gfx.guiWidth(), w + 2);
        int y = position.y(gfx.guiHeight(), h + 2);
        gfx.fill(x + 2, y + 2, x + w + 2, y + h + 2, BodyFigure.withAlpha(0x50000000, alpha));
        gfx.fill(x, y, x + w, y + h, BodyFigure.withAlpha(Paper.SHEET, alpha));
        Paper.outline(gfx, x, y, w, h, BodyFigure.withAlpha(Paper.SHEET_DEEP, alpha));
        BodyFigure.draw(gfx, body, x + PADDING, y + PADDING, 1, alpha, mc.player.tickCount, null);

        // One chip per condition, stacked above the card when it sits at the
        // bottom of the screen and below it otherwise.
        int cursor = position.bottom() ? y - 14 : y + h + 3;
        for (Disease disease : Disease.VALUES) {
            if (body.has(disease)) {
                cursor = chip(gfx, mc, disease.title().copy().withStyle(disease.colour()), cursor, position);
            }
        }
        var carried = Carry.carrying(mc.player);
        if (carried != null) {
            cursor = chip(gfx, mc,
                Component.translatable("triage.hud.carrying", carried.getName(),
                    ModKeys.GIVE_UP.getTranslatedKeyMessage()),
                cursor, position);
        }
        // This is the last chip, so the returned cursor is not needed.
        if (own.painkilled()) {
            chip(gfx, mc,
                Component.translatable("triage.hud.painkiller", own.painkillerTicks() / 20), cursor, position);
        }
    }

    /**
     * The whisper line: bare text with no frame or background, placed and
     * faded by {@link Whispers}.
     */
    private static void whisper(GuiGraphics gfx, Minecraft mc) {
        Component line = Whispers.screenText();
        if (line == null) {
            return;
        }
        int alpha = Math.round(Whispers.screenAlpha() * 255f);
        // Near-invisible lines are skipped rather than drawn.
        if (alpha <= 8) {
            return;
        }
        // screenX and screenY are fractions of the screen size. The text is centred on that point,
        // so 0.5 on a 480 wide screen centres it at 240.
        int x = Math.round(gfx.guiWidth() * Whispers.screenX()) - mc.font.width(line) / 2;
        int y = Math.round(gfx.guiHeight() * Whispers.screenY());
        // The alpha goes into the top byte of the ARGB colour.
        gfx.drawString(mc.font, line, x, y, (alpha << 24) | 0xE8DFC6, true);
    }

    /**
     * Status for this player while downed: the countdown, an airway warning,
     * the give-up prompt, who is carrying them and the give-up hold bar.
     */
    private static void downed(GuiGraphics gfx, Minecraft mc, BodyHealth body) {
        int cx = gfx.guiWidth() / 2;
        int y = gfx.guiHeight() / 2 + 30;
        boolean stabilised = body.stabilised();

        // Arrest takes priority over stabilised, which takes priority over plain downed. All times
        // are shown as whole seconds.
        Component status = body.arrested()
            ? Component.translatable("triage.hud.arrest", body.arrestTicks() / 20)
            : stabilised
                ? Component.translatable("triage.hud.stabilised", body.stabilisedTicks() / 20, body.downedTicks() / 20)
                : Component.translatable("triage.hud.downed", body.downedTicks() / 20);
        gfx.drawString(mc.font, status, cx - mc.font.width(status) / 2, y,
            body.arrested() ? Paper.RED_DEEP : stabilised ? Paper.BLUE : Paper.RED, true);

        // The configured seconds are turned into ticks for the check, and the warning only appears
        // when the airway option is on.
        if (Config.values().airway && body.airwayBlocked(Config.values().airwaySeconds * 20)) {
            Component airway = Component.translatable("triage.hud.airway");
            gfx.drawString(mc.font, airway, cx - mc.font.width(airway) / 2, y - 24, Paper.RED_DEEP, true);
        }
        Component prompt = Component.translatable("triage.hud.give_up", ModKeys.GIVE_UP.getTranslatedKeyMessage());
        gfx.drawString(mc.font, prompt, cx - mc.font.width(prompt) / 2, y + 12, Paper.INK, true);

        // Riding another player means being carried by them.
        if (mc.player != null && mc.player.getVehicle() instanceof Player mule) {
            Component carrying = Component.translatable("triage.hud.carried", mule.getName());
            gfx.drawString(mc.font, carrying, cx - mc.font.width(carrying) / 2, y - 12, Paper.BLUE, true);
        }

        int held = ClientBody.giveUpHeld();
        if (held > 0) {
            int width = 80;
            // A full bar takes 40 ticks of holding. For example, 10 ticks fills 20 of the 80
            // pixels, and holding longer stays capped at full.
            int filled = Math.round(width * Math.min(1, held / 40f));
            gfx.fill(cx - width / 2, y + 24, cx + width / 2, y + 28, chipFill());
            gfx.fill(cx - width / 2, y + 24, cx - width / 2 + filled, y + 28, Paper.RED);
        }
    }

    /** Chip background, darker when the paper is dark. */
    private static int chipFill() {
        return Paper.dark() ? 0xE0302D25 : 0xD8E8DFC6;
    }

    private static int chip(GuiGraphics gfx, Minecraft mc, Component label, int cursor,
                            ClientConfig.HudPosition position) {
        // The next slot is worked out before the bounds check, so a skipped chip still moves the
        // stack along.
        int next = cursor + (position.bottom() ? -13 : 13);
        // Chips that would fall off the top or bottom of the screen are skipped rather than
        // clipped.
        if (cursor < 0 || cursor + 11 > gfx.guiHeight()) {
            return next;
        }
        int width = mc.font.width(label) + 8;
        int x = position.x(gfx.guiWidth(), width);
        gfx.fill(x, cursor, x + width, cursor + 11, chipFill());
        Paper.outline(gfx, x, cursor, width, 11, Paper.SHEET_DEEP);
        gfx.drawString(mc.font, label, x + 4, cursor + 2, Paper.INK, false);
        return next;
    }
}

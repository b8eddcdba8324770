/*
 * Draws a read-only X-ray panel for one patient from the BodyHealth handed to the constructor,
 * which is read again on every frame. init centres a fixed 300 by 208 panel, and render draws the
 * frame and a header with the patient's name. skeleton then draws the head, ribs, abdomen and four
 * limbs, each coloured by its PartState, beside a report column holding one line per part that has
 * a finding. legend draws the footer text. Nothing on the body is changed.
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.BulletKinds;
import com.evdetec.triage.body.PartState;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * FILM. The X-ray: draws the patient's skeleton and lists what the state of each part shows.
 *
 * <p>It changes nothing about the body. It reports it.
 */
public final class FilmScreen extends Screen {

    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 208;
    private static final int MARGIN = 10;
    private static final int HEADER = 20;

    private static final int FILM = 0xFF0B0F14;
    private static final int FILM_EDGE = 0xFF1B242E;
    private static final int SOFT = 0xFF27333F;
    private static final int BONE = 0xFFD9E4EC;
    private static final int BONE_DIM = 0xFF9AAAB8;
    private static final int CRACKED = 0xFF7FD46B;
    private static final int BROKEN = 0xFFFFD27F;
    private static final int DISPLACED = 0xFFFF9A5A;
    private static final int CROOKED = 0xFFB59BE0;
    private static final int METAL = 0xFFFFFFFF;
    private static final int LABEL = 0xFF7F93A3;

    /**
     * Used only to look up the patient's display name in the client level, each time a frame is
     * drawn.
     */
    private final int patientId;
    private final BodyHealth body;

    /**
     * Set in init, which Screen runs on open and on resize, so render depends on init having run
     * first.
     */
    private int left;
    private int top;

    public FilmScreen(int patientId, BodyHealth body) {
        super(Component.translatable("triage.film.title"));
        this.patientId = patientId;
        this.body = body;
    }

    @Override
    protected void init() {
        // Centres the panel, for example a 480 wide screen gives left (480 - 300) / 2 = 90; a
        // screen narrower than the panel gives a negative left.
        this.left = (this.width - PANEL_WIDTH) / 2;
        this.top = (this.height - PANEL_HEIGHT) / 2;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer world running while the film is open.
        return false;
    }

    private Component patientName() {
        // Falls back to the generic "them" text when there is no client or level, and also when
        // the id does not resolve to a Player.
        if (this.minecraft == null || this.minecraft.level == null) {
            return Component.translatable("triage.screen.them");
        }
        return this.minecraft.level.getEntity(this.patientId) instanceof Player player
                ? player.getName()
                : Component.translatable("triage.screen.them");
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The background and widgets go first, so the light box is drawn over both.
        this.renderBackground(g, mouseX, mouseY, partialTick);
        super.render(g, mouseX, mouseY, partialTick);

        // Light box.
        g.fill(this.left - 2, this.top - 2, this.left + PANEL_WIDTH + 2, this.top + PANEL_HEIGHT + 2, FILM_EDGE);
        g.fill(this.left, this.top, this.left + PANEL_WIDTH, this.top + PANEL_HEIGHT, FILM);

        g.drawString(this.font, Component.translatable("triage.film.header", this.patientName()),
                this.left + MARGIN, this.top + 7, LABEL, false);

        skeleton(g);
        legend(g);
    }

    private void skeleton(GuiGraphics g) {
        // The skeleton is centred 30 px left of the panel's middle, leaving the right side for the
        // report column at left + 160.
        int cx = this.left + PANEL_WIDTH / 2 - 30;
        int cy = this.top + HEADER + 8;

        // Head.
        PartState head = this.body.part(BodyPart.HEAD);
        Draw.disc(g, cx, cy + 12, 11, colourOf(head));
        g.fill(cx - 4, cy + 20, cx + 4, cy + 26, colourOf(head));

        // Ribs and spine.
        PartState chest = this.body.part(BodyPart.THORAX);
        int ribColour = colourOf(chest);
        // Four ribs 8 px apart span cy + 30 to cy + 57; the spine is drawn afterwards so it lies
        // over them, always dim and not coloured by state.
        for (int i = 0; i < 4; i++) {
            int rib = cy + 30 + i * 8;
            g.fill(cx - 22, rib, cx + 22, rib + 3, ribColour);
        }
        g.fill(cx - 2, cy + 28, cx + 2, cy + 74, BONE_DIM);

        PartState abdomen = this.body.part(BodyPart.STOMACH);
        g.fill(cx - 16, cy + 66, cx + 16, cy + 76, colourOf(abdomen));

        // Arms and legs.
        limb(g, cx - 26, cy + 30, -1, this.body.part(BodyPart.LEFT_ARM), true);
        limb(g, cx + 26, cy + 30, +1, this.body.part(BodyPart.RIGHT_ARM), true);
        limb(g, cx - 10, cy + 76, -1, this.body.part(BodyPart.LEFT_LEG), false);
        limb(g, cx + 10, cy + 76, +1, this.body.part(BodyPart.RIGHT_LEG), false);

        // The report column: one line per part with a finding.
        int reportX = this.left + PANEL_WIDTH - 140;
        int reportY = this.top + HEADER + 6;
        int line = reportY;
        // line advances 11 px only for parts with a finding, so if none has one it is still
        // reportY and the clean message is shown instead.
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = this.body.part(part);
            Component finding = findingOf(state);
            if (finding == null) {
                continue;
            }
            g.drawString(this.font, Component.translatable("triage.film.line", part.title(), finding),
                    reportX, line, colourOf(state), false);
            line += 11;
        }
        if (line == reportY) {
            g.drawString(this.font, Component.translatable("triage.film.clean"), reportX, line, BONE_DIM, false);
            g.drawString(this.font, Component.translatable("triage.film.clean_warning"), reportX, line + 13, LABEL, false);
        }
    }

    private void limb(GuiGraphics g, int x, int y, int side, PartState state, boolean arm) {
        // The joint sits at length / 2, that is 21 px down an arm and 28 px down a leg.
        int length = arm ? 42 : 56;
        // A missing limb returns after its stub, so it gets no state colour, break mark or metal.
        if (state.gone()) {
            // A short dim stub where the limb is missing.
            g.fill(x - 2, y, x + 3, y + 10, BONE_DIM);
            return;
        }

        int colour = colourOf(state);
        // jog and bend add up: a right limb that is both out of line and bent shifts its lower
        // segment 5 + 3 = 8 px.
        int jog = state.outOfLine() ? side * 5 : 0;
        int bend = state.bent() ? side * 3 : 0;

        // Upper and lower segment; a bent or displaced limb shows it at the joint.
        g.fill(x - 3, y, x + 4, y + length / 2, colour);
        g.fill(x - 3 + jog + bend, y + length / 2, x + 4 + jog + bend, y + length, colour);

        // The break is cut across the joint in the film colour. When fractured, even i gives -1
        // and odd i gives +1, making a zigzag; a crack alone gives a straight line.
        if (state.fractured() || state.cracked) {
            int breakY = y + length / 2;
            for (int i = -4; i <= 4; i++) {
                int wobble = state.fractured() && i % 2 == 0 ? -1 : (state.fractured() ? 1 : 0);
                g.fill(x + i, breakY + wobble, x + i + 1, breakY + wobble + 2, FILM);
            }
        }

        // Arrowheads and bullets show as bright marks beside the bone.
        int studs = state.arrows + state.bullets;
        // Marks alternate left (-7) and right (+6) of the bone, 9 px apart; three studs sit at y +
        // 12, y + 21 and y + 30. The count has no cap.
        for (int i = 0; i < studs; i++) {
            int sy = y + 12 + i * 9;
            int sx = x + (i % 2 == 0 ? -7 : 6);
            g.fill(sx, sy, sx + 4, sy + 3, METAL);
            g.fill(sx + 1, sy - 1, sx + 3, sy + 4, METAL);
        }
    }

    /** Colour by the most serious finding. */
    private static int colourOf(PartState state) {
        // The first match wins. A part that is both bent and cracked is coloured crooked here,
        // while findingOf reports its crack.
        if (state.openFracture() || state.outOfLine()) {
            return DISPLACED;
        }
        if (state.fractured()) {
            return BROKEN;
        }
        if (state.bent()) {
            return CROOKED;
        }
        if (state.cracked) {
            return CRACKED;
        }
        return BONE;
    }

    /**
     * Returns only the first finding in this order, and null when there is nothing to report,
     * which makes skeleton skip the part. When arrows are present the count includes bullets as
     * well; bullets alone get the summary of their kinds.
     */
    private static Component findingOf(PartState state) {
        if (state.openFracture()) {
            return Component.translatable("triage.film.open");
        }
        if (state.outOfLine()) {
            return Component.translatable("triage.film.displaced");
        }
        if (state.fractured()) {
            return Component.translatable("triage.film.broken", state.breaks);
        }
        if (state.cracked) {
            return Component.translatable("triage.film.crack");
        }
        if (state.bent()) {
            return Component.translatable("triage.film.crooked");
        }
        if (state.bladeIn()) {
            return Component.translatable("triage.film.blade");
        }
        if (state.arrows > 0) {
            return Component.translatable("triage.film.metal", state.arrows + state.bullets);
        }
        if (state.bullets > 0) {
            return Component.translatable("triage.film.bullet", state.bullets, BulletKinds.summary(state.bulletTypes));
        }
        return null;
    }

    private void legend(GuiGraphics g) {
        int y = this.top + PANEL_HEIGHT - 26;
        g.fill(this.left + MARGIN, y - 4, this.left + PANEL_WIDTH - MARGIN, y - 3, SOFT);
        g.drawString(this.font, Component.translatable("triage.film.legend"), this.left + MARGIN, y, LABEL, false);
        g.drawString(this.font, Component.translatable("triage.film.blind"), this.left + MARGIN, y + 11, LABEL, false);
    }
}

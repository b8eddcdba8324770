/*
 * Draws a centred paper panel showing either the player's own body (when no patient is given) or a
 * watched patient's latest reading, and turns clicks on it into server payloads. Each frame,
 * render recomputes the layout, draws the header buttons, the tag row, the body or organ figure,
 * one row per body part and a footer of blood, vitals and status lines, then picks a single
 * tooltip. mouseClicked tests the same rectangles in a fixed order, so the layout fields written
 * during render must be current when a click arrives. A click on a part asks actionsFor for the
 * possible aids: one is sent at once, several open a menu, and tag swatches send WriteTagPayloads.
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.ClientConfig;
import com.evdetec.triage.Config;
import com.evdetec.triage.body.AidKind;
import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Bones;
import com.evdetec.triage.body.Breathing;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.Findings;
import com.evdetec.triage.body.Organ;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.body.Pulse;
import com.evdetec.triage.body.Scars;
import com.evdetec.triage.body.Temperature;
import com.evdetec.triage.body.Trend;
import com.evdetec.triage.body.TriageTag;
import com.evdetec.triage.client.BodyFigure;
import com.evdetec.triage.client.ClientBody;
import com.evdetec.triage.client.OrganFigure;
import com.evdetec.triage.net.AidPayload;
import com.evdetec.triage.net.WriteTagPayload;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The body view: the triage tag row, the body figure (or its organs), then a read-out per
 * part. Clicking a part lists the actions the hands could take on it.
 *
 * <p>Opened without a patient, it shows the player's own body.
 */
public final class BodyScreen extends Screen {

    /**
     * Panel geometry in GUI pixels; every other position is derived from left and top plus these,
     * so changing one moves the figure box, listing and footer together.
     */
    private static final int PANEL_WIDTH = 342;
    private static final int PANEL_HEIGHT = 258;
    private static final int MARGIN = 12;
    /**
     * Height of the title and tag area; the figure box and the part listing both start just below
     * it.
     */
    private static final int HEADER = 44;
    /**
     * The figure is drawn at twice its base size; the same scale goes to the hit tests in
     * BodyFigure.at and OrganFigure.at so hover and click match the drawing.
     */
    private static final int FIGURE_SCALE = 2;
    private static final int FIGURE_COLUMN = 100;
    private static final int ROW_HEIGHT = 18;
    /**
     * Width of each part's gauge bar in the listing.
     */
    private static final int BAR_WIDTH = 54;

    /** A line of the action menu. */
    private static final int MENU_ROW = 12;

    /** A swatch in the tag row, and the gap between them. */
    private static final int SWATCH_WIDTH = 22;
    /**
     * Height of both the tag swatches and the tear-off handle, so the two share one row and one
     * hit box height.
     */
    private static final int SWATCH_HEIGHT = 13;
    private static final int SWATCH_GAP = 3;

    /** The width of the tear-off handle. */
    private static final int TEAR_WIDTH = 13;

    /** The help button's box. */
    private static final int HELP_SIZE = 11;

    /** The theme toggle's box. */
    private static final int THEME_SIZE = 11;

    /** The organ switch's box, also used for the obs button. */
    private static final int ORGAN_SIZE = 11;

    /** How long, in seconds, a taken pulse stays current. */
    private static final long STALE_SECONDS = 45L;

    /** How long, in seconds, a measured temperature stays current. */
    private static final long STALE_TEMP = 240L;

    // -------- The body panel -----------------------------------------------

    @Nullable
    private BodyHealth patient;
    /**
     * Null when showing the player's own body; otherwise drawn right-aligned in the header and
     * handed on to the obs screen.
     */
    @Nullable
    private final Component patientName;
    /**
     * The patient's entity id sent in every payload; -1 marks the player's own body, matching the
     * -1 used when tearing off one's own tag.
     */
    private final int patientId;
    // The layout fields are written during `init()` and `render()` and read from `mouseClicked()`.
    private int left;
    private int top;
    /**
     * The part the open action menu acts on; null whenever the menu is closed, and closeMenu
     * resets it together with the list.
     */
    @Nullable
    private BodyPart menuPart;
    /**
     * The open menu's options in display order; an empty list means no menu is open, which render
     * and mouseClicked both check first.
     */
    private List<AidKind> menu = List.of();
    /**
     * The menu's top-left corner, fixed at the moment it opened so the menu does not follow the
     * cursor.
     */
    private int menuX;
    private int menuY;
    /**
     * Origin handed to both the body figure and the organ figure, so both draw and hit-test in the
     * same place.
     */
    private int figureX;
    private int figureY;

    /** True while the organs are drawn in place of the body figure. */
    private boolean showOrgans;

    /** The organ under the cursor, while the organs are shown. */
    @Nullable
    private Organ hoveredOrgan;

    /** The listing's top row, and the tag row's swatches. */
    private int listLeft;
    /**
     * Top of the first part row; row n sits ROW_HEIGHT times n below it, which both drawing and
     * rowAt rely on.
     */
    private int listTop;

    /**
     * Left edge of the first tag swatch; each later swatch is one swatch width plus one gap
     * further right.
     */
    private int swatchesLeft;
    private int swatchesTop;

    /** Ticks the screen has been open, passed on to the figures. */
    private int ticks;

    /**
     * Own-body view: with no patient, every read falls back to ClientBody.charted() and the
     * patient-only actions and swatches are left out.
     */
    public BodyScreen() {
        super(Component.translatable("triage.screen.body"));
        this.patient = null;
        this.patientName = null;
        this.patientId = -1;
    }

    /** A reading of a patient we are watching. */
    public BodyScreen(int patientId, Component patientName, BodyHealth body) {
        // The stored reading is shown as-is until update replaces it.
        super(Component.translatable("triage.screen.body"));
        this.patient = body;
        this.patientName = patientName;
        this.patientId = patientId;
    }

    /**
     * Only a patient view answers true, and only for its own id; the own-body view always answers
     * false.
     */
    public boolean showing(int patientId) {
        return patient != null && this.patientId == patientId;
    }

    /**
     * Swaps in a newer reading; the next frame draws from it, and actions are worked out from it
     * on the next click.
     */
    public void update(BodyHealth body) {
        this.patient = body;
    }

    @Override
    protected void init() {
        // Uses the same body fallback as render, although the layout positions depend only on the
        // screen size and the title width.
        layout(patient != null ? patient : ClientBody.charted());
    }

    private void layout(BodyHealth body) {
        // Centres the panel; for a screen 480 wide, left is (480 - 342) / 2 = 69.
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;

        // The figure sits 24 pixels into the panel: 12 margin, minus 2 for the box outset, plus
        // 14.
        figureX = left + MARGIN - FIGURE_SCALE + 14;
        figureY = top + HEADER + 8;

        // The listing starts one figure column (100 px) to the right of the margin, leaving room
        // for the 92-pixel figure box.
        listLeft = left + MARGIN + FIGURE_COLUMN;
        listTop = top + HEADER + 6;

        swatchesTop = top + 24;
        // Right-aligns the swatch row: its width is one swatch per tag plus one gap between each
        // pair; with n tags that is 22n + 3(n - 1), so four tags would take 97 pixels ending at
        // the right margin.
        swatchesLeft = left + PANEL_WIDTH - MARGIN
                - (SWATCH_WIDTH * TriageTag.VALUES.length
                + SWATCH_GAP * (TriageTag.VALUES.length - 1));
    }

    @Override
    public void tick() {
        // Counts client ticks while the screen is open; the count only ever rises and is never
        // reset.
        ticks++;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Paper.sync() is called before anything is drawn this frame.
        Paper.sync();
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);

        BodyHealth body = patient != null ? patient : ClientBody.charted();
        // Layout runs every frame so positions follow window resizes; mouseClicked reads these
        // fields rather than computing its own.
        layout(body);
        Paper.sheet(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);
        graphics.drawString(font, title, left + MARGIN, top + 10, Paper.INK, false);
        // The help button.
        int helpX = helpLeft();
        // Each header button tests hover against the same box it draws, and mouseClicked tests the
        // identical rectangle.
        boolean overHelp = within(mouseX, mouseY, helpX, top + 8, HELP_SIZE, HELP_SIZE);
        Paper.box(graphics, helpX, top + 8, HELP_SIZE, HELP_SIZE);
        if (overHelp) Paper.outline(graphics, helpX, top + 8, HELP_SIZE, HELP_SIZE, Paper.INK);
        graphics.drawString(font, "?", helpX + 4, top + 10, Paper.INK, false);

        // The dark-mode toggle: a box with a bar on its left side.
        int themeX = themeLeft();
        boolean overTheme = within(mouseX, mouseY, themeX, top + 8, THEME_SIZE, THEME_SIZE);
        Paper.box(graphics, themeX, top + 8, THEME_SIZE, THEME_SIZE);
        // A 3-pixel-wide bar, inset 2 pixels, filling the left part of the toggle's box.
        graphics.fill(themeX + 2, top + 10, themeX + 5, top + 8 + THEME_SIZE - 2, Paper.INK);
        Paper.outline(graphics, themeX, top + 8, THEME_SIZE, THEME_SIZE, overTheme ? Paper.INK : Paper.INK_SOFT);
        int obsX = obsLeft();
        boolean overObs = within(mouseX, mouseY, obsX, top + 8, ORGAN_SIZE, ORGAN_SIZE);
        Paper.box(graphics, obsX, top + 8, ORGAN_SIZE, ORGAN_SIZE);
        // The obs button: three lines.
        for (int i = 0; i < 3; i++) {
            // Three 1-pixel lines spaced 3 pixels apart, inset 3 pixels on each side of the
            // 11-pixel box.
            graphics.fill(obsX + 3, top + 11 + i * 3, obsX + 11 - 3, top + 12 + i * 3, Paper.INK_SOFT);
        }
        Paper.outline(graphics, obsX, top + 8, ORGAN_SIZE, ORGAN_SIZE, overObs ? Paper.INK : Paper.INK_SOFT);
        // The HUD options button, shown only on your own body.
        if (patient == null) {
            // The HUD button is 25 by 11, wider than the other header boxes to fit its
            // three-letter label, and it only exists for one's own body.
            int hudX = hudOptionsLeft();
            boolean overHud = within(mouseX, mouseY, hudX, top + 8, 25, 11);
            Paper.box(graphics, hudX, top + 8, 25, 11);
            Paper.outline(graphics, hudX, top + 8, 25, 11, overHud ? Paper.INK : Paper.INK_SOFT);
            graphics.drawCenteredString(font, "HUD", hudX + 12, top + 10, Paper.INK);
        }
        if (patientName != null) {
            graphics.drawString(font, patientName,
                    left + PANEL_WIDTH - MARGIN - font.width(patientName), top + 10, Paper.BLUE, false);
        }

        // The tag row is drawn before the figure, but its tooltip is held back until the end so it
        // ranks last among the tooltips.
        Component tagTip = tagRow(graphics, body, mouseX, mouseY);
        Paper.heavyRule(graphics, left + MARGIN, top + HEADER - 6, PANEL_WIDTH - MARGIN * 2);

        // While organs are shown, no body part can be hovered on the figure, but rows in the
        // listing still highlight.
        BodyPart hovered = showOrgans ? null : BodyFigure.at(figureX, figureY, FIGURE_SCALE, mouseX, mouseY);
        BodyPart hoveredRow = rowAt(mouseX, mouseY);
        // A part hovered on the figure wins over one hovered in the listing; either way the same
        // part is lit in both places.
        BodyPart lit = hovered != null ? hovered : hoveredRow;

        // The figure's frame: 92 by 116, starting 2 pixels left of the margin.
        Paper.box(graphics, left + MARGIN - FIGURE_SCALE, top + HEADER + 2, 92, 116);
        if (showOrgans) {
            hoveredOrgan = OrganFigure.at(figureX, figureY, FIGURE_SCALE, mouseX, mouseY);
            OrganFigure.draw(graphics, body, figureX, figureY, FIGURE_SCALE, ticks, hoveredOrgan);
        } else {
            hoveredOrgan = null;
            // The final argument lights only the matching part, and is null when nothing is
            // hovered.
            BodyFigure.draw(graphics, body, figureX, figureY, FIGURE_SCALE, 255, ticks,
                    lit == null ? null : brightened -> brightened == lit);
            // The row marks appear only with the body figure, not in the organ view.
            hands(graphics, body);
        }
        // The organ switch is drawn after the figure so it sits on top of it.
        boolean overOrgans = organSwitch(graphics, body, mouseX, mouseY);

        for (BodyPart part : BodyPart.VALUES) {
            row(graphics, body, part, listTop + part.ordinal() * ROW_HEIGHT, part == lit);
        }

        footer(graphics, body);

        // Only one tooltip is drawn per frame, in this priority: the open menu, a hovered organ,
        // the organ switch, a lit part, then a tag swatch or the tear-off handle.
        if (!menu.isEmpty()) {
            drawMenu(graphics, mouseX, mouseY);
        } else if (hoveredOrgan != null) {
            organTooltip(graphics, body, mouseX, mouseY);
        } else if (overOrgans) {
            graphics.renderTooltip(font, Component.translatable(
                    showOrgans ? "triage.organs.to_body" : "triage.organs.to_organs"), mouseX, mouseY);
        } else if (lit != null) {
            PartTooltip.render(graphics, font, lit, body.part(lit), body, mouseX, mouseY, width, height);
        } else if (tagTip != null) {
            graphics.renderTooltip(font, tagTip, mouseX, mouseY);
        }
    }

    // -------- Actions --------------------------------------------------------------------

    /** True when any part of the body has something to put a hand to. */
    private boolean anyHands(BodyHealth body) {
        // Stops at the first part with any action; since actionsFor always adds SURVEY, any
        // non-empty set of parts answers true.
        for (BodyPart part : BodyPart.VALUES) {
            if (!actionsFor(part, body).isEmpty()) return true;
        }
        return false;
    }

    /**
     * Whether a part needs attention first: something stuck in it, heavy bleeding that is not
     * being pressed, an arrest on the thorax, or a blocked airway on the head.
     */
    private boolean urgent(BodyPart part, BodyHealth body) {
        // Tested in order: something stuck, then heavy (level 2) unpressed bleeding, then a thorax
        // arrest, then a blocked airway on the head.
        PartState state = body.part(part);
        if (state.stuck()) return true;
        if (state.losingBlood() && state.bleed == 2 && !state.pressed()) return true;
        if (part == BodyPart.THORAX && body.arrested()) return true;
        // The config holds the airway limit in seconds, and multiplying by 20 converts it to game
        // ticks for airwayBlocked.
        return part == BodyPart.HEAD
                && body.airwayBlocked(Config.values().airwaySeconds * 20);
    }

    private void drawMenu(GuiGraphics graphics, int mouseX, int mouseY) {
        // Guards against drawing when either half of the menu state is missing.
        if (menu.isEmpty() || menuPart == null) return;

        int width = menuWidth();
        // One 12-pixel row per option plus 2 pixels of padding above and below.
        int height = menu.size() * MENU_ROW + 4;
        Paper.sheet(graphics, menuX, menuY, width, height);

        for (int i = 0; i < menu.size(); i++) {
            AidKind kind = menu.get(i);
            int y = menuY + 2 + i * MENU_ROW;
            // The hover box is inset 2 pixels on each side and matches the box clickMenu tests, so
            // the highlighted line is the one a click picks.
            boolean over = within(mouseX, mouseY, menuX + 2, y, width - 4, MENU_ROW);
            if (over) Paper.highlight(graphics, menuX + 2, y, width - 4, MENU_ROW);
            graphics.drawString(font, kind.title(), menuX + 5, y + 2,
                    over ? Paper.INK : Paper.INK_SOFT, false);
        }
    }

    private int menuWidth() {
        int width = 0;
        // The widest title plus 12 pixels: the text starts 5 pixels in, leaving 7 on the right.
        for (AidKind kind : menu) width = Math.max(width, font.width(kind.title()));
        return width + 12;
    }

    /** Returns true if the click was the menu's, whether or not it chose anything. */
    private boolean clickMenu(double mouseX, double mouseY) {
        // With no menu open the click is not consumed here, and mouseClicked goes on to the parts
        // and tags.
        if (menu.isEmpty() || menuPart == null) return false;

        int width = menuWidth();
        for (int i = 0; i < menu.size(); i++) {
            int y = menuY + 2 + i * MENU_ROW;
            if (within(mouseX, mouseY, menuX + 2, y, width - 4, MENU_ROW)) {
                // Sends the chosen action for the part the menu was opened on, not for whatever
                // part lies under the cursor now.
                send(new AidPayload(patientId, menu.get(i), Optional.of(menuPart)));
                closeMenu();
                return true;
            }
        }
        // A click anywhere outside the options still closes the menu and is consumed, so it does
        // not also land on a part behind it.
        closeMenu();
        return true;
    }

    private void closeMenu() {
        menu = List.of();
        menuPart = null;
    }

    /**
     * A click on a part asks what the hands could do to it. A single option is sent at once;
     * more open a menu beside the cursor.
     */
    private boolean handsOn(BodyPart part, BodyHealth body, double mouseX, double mouseY) {
        // The order of this list is the order the menu shows.
        List<AidKind> options = actionsFor(part, body);
        if (options.isEmpty()) return false;

        if (options.size() == 1) {
            // A single option skips the menu and is sent straight away.
            send(new AidPayload(patientId, options.get(0), Optional.of(part)));
            return true;
        }
        menu = options;
        menuPart = part;
        // The menu opens 6 pixels right of and 4 pixels above the click, and stays there until it
        // closes.
        menuX = (int) mouseX + 6;
        menuY = (int) mouseY - 4;
        return true;
    }

    // -------- The triage tag -------------------------------------------------------------

    /**
     * Draws the written tag and the tag swatches, returning the hover text under the cursor
     * if it is over one.
     */
    @Nullable
    private Component tagRow(GuiGraphics graphics, BodyHealth body, int mouseX, int mouseY) {
        // With tags off in the config, neither the written line nor any swatch or handle is drawn,
        // and mouseClicked skips the tag branch as well.
        if (!Config.values().tags) return null;

        graphics.drawString(font, written(body), left + MARGIN, top + 26, Paper.INK_SOFT, false);

        // On your own body there is no choice of colour, only a way to tear the tag off.
        if (patient == null) {
            // Without a tag, one's own body shows only the written line, with no handle.
            if (body.tag() == null) return null;

            // The tear-off handle sits flush with the right margin, in the row the swatches would
            // use.
            int x = left + PANEL_WIDTH - MARGIN - TEAR_WIDTH;
            boolean over = within(mouseX, mouseY, x, swatchesTop, TEAR_WIDTH, SWATCH_HEIGHT);
            Paper.box(graphics, x, swatchesTop, TEAR_WIDTH, SWATCH_HEIGHT);
            if (over) Paper.outline(graphics, x, swatchesTop, TEAR_WIDTH, SWATCH_HEIGHT, Paper.INK);
            centred(graphics, "x", x, TEAR_WIDTH, Paper.INK);
            return over ? Component.translatable("triage.screen.tear_off") : null;
        }

        Component tip = null;
        for (TriageTag tag : TriageTag.VALUES) {
            // Must match the x computed in mouseClicked so a click lands on the swatch that was
            // drawn.
            int x = swatchesLeft + tag.ordinal() * (SWATCH_WIDTH + SWATCH_GAP);
            boolean over = within(mouseX, mouseY, x, swatchesTop, SWATCH_WIDTH, SWATCH_HEIGHT);

            graphics.fill(x, swatchesTop, x + SWATCH_WIDTH, swatchesTop + SWATCH_HEIGHT, tag.argb());
            // The current tag gets full ink, a hovered one soft ink, any other a faint black
            // outline with alpha 0x60.
            Paper.outline(graphics, x, swatchesTop, SWATCH_WIDTH, SWATCH_HEIGHT,
                    (body.tag() == tag ? Paper.INK : over ? Paper.INK_SOFT : (0x60 << 24) | 0x000000));

            // A second outline 2 pixels outside marks the tag currently written.
            if (body.tag() == tag) Paper.outline(graphics, x - 2, swatchesTop - 2,
                    SWATCH_WIDTH + 4, SWATCH_HEIGHT + 4, Paper.INK);

            // The tag's mark, in an ink that reads on its colour.
            centred(graphics, tag.mark().getString(), x, SWATCH_WIDTH, ink(tag.argb()));

            // With several swatches, the last one hovered sets the tip, but hit boxes do not
            // overlap so at most one matches.
            if (over) tip = tag.title();
        }
        return tip;
    }

    /** The triage tag in words: its mark, its title, who wrote it and how long ago. */
    private Component written(BodyHealth body) {
        TriageTag tag = body.tag();
        // Untagged bodies get a fixed line and no age.
        if (tag == null) return Component.translatable("triage.screen.untagged");

        // Past the configured stale time the age is replaced by an "old" label; otherwise it is
        // shown in whole seconds, so 130 ticks reads as 6.
        Component age = body.tagStale(Config.values().tagStaleSeconds * 20)
                ? Component.translatable("triage.screen.tag_old")
                : Component.translatable("triage.screen.tag_age", body.tagTicks() / 20);

        return Component.empty()
                .append(tag.mark())
                .append(Component.literal(" "))
                .append(Component.translatable("triage.screen.tag_written", tag.title(), body.tagBy(), age));
    }

    /** The help button sits just after the title. */
    private int helpLeft() {
        // Header buttons chain left to right from the title: help, theme, obs, then HUD, each 4
        // pixels after the previous 11-pixel box.
        return left + MARGIN + 6 + font.width(title);
    }

    private int themeLeft() {
        // Placed 15 pixels after the help button: its 11-pixel width plus a 4-pixel gap.
        return helpLeft() + HELP_SIZE + 4;
    }

    /** The HUD options button, after the obs button. */
    private int hudOptionsLeft() {
        // Follows the obs button even though obs is drawn before it; the HUD box is only used for
        // one's own body.
        return obsLeft() + ORGAN_SIZE + 4;
    }

    /** The obs button, after the theme toggle. */
    private int obsLeft() {
        // The obs button follows the theme toggle by the same 15-pixel step.
        return themeLeft() + THEME_SIZE + 4;
    }

    /** The organ switch, in the top right corner of the figure's box. */
    private int organSwitchLeft() {
        // Works out to left + 88, so the 11-pixel switch ends at left + 99, 3 pixels inside the
        // figure box's right edge at left + 102.
        return left + MARGIN - FIGURE_SCALE + FIGURE_COLUMN - 8 - ORGAN_SIZE - 3;
    }

    private int organSwitchTop() {
        // Three pixels below the figure box's top edge at top + HEADER + 2.
        return top + HEADER + 5;
    }

    /**
     * Draws the organ switch, coloured by the worst organ damage on the body, and returns
     * whether the cursor is over it.
     */
    private boolean organSwitch(GuiGraphics graphics, BodyHealth body, int mouseX, int mouseY) {
        int x = organSwitchLeft();
        int y = organSwitchTop();
        boolean over = within(mouseX, mouseY, x, y, ORGAN_SIZE, ORGAN_SIZE);

        Paper.box(graphics, x, y, ORGAN_SIZE, ORGAN_SIZE);

        // Scans every part; torn organs take precedence over merely hurt ones when choosing the
        // colour.
        boolean anyTorn = false;
        boolean anyHurt = false;
        for (BodyPart part : BodyPart.VALUES) {
            anyTorn |= body.part(part).organTorn();
            anyHurt |= body.part(part).organHurt();
        }
        // Red for any torn organ, amber for any hurt one, otherwise soft ink.
        int ink = anyTorn ? Paper.RED : (anyHurt ? Paper.AMBER : Paper.INK_SOFT);

        // The icon shows the view a click would switch to, not the current one.
        if (showOrgans) {
            // A small body: head, torso, legs, leading back to the figure.
            graphics.fill(x + 5, y + 2, x + 7, y + 4, ink);
            graphics.fill(x + 3, y + 4, x + 9, y + 8, ink);
            graphics.fill(x + 4, y + 8, x + 8, y + 9, ink);
        } else {
            // A filled square with a hole in it, leading to the organs.
            graphics.fill(x + 3, y + 3, x + ORGAN_SIZE - 3, y + ORGAN_SIZE - 3, ink);
            // A one-pixel hole in sheet colour at the square's centre.
            graphics.fill(x + 5, y + 5, x + 6, y + 6, Paper.SHEET);
        }
        Paper.outline(graphics, x, y, ORGAN_SIZE, ORGAN_SIZE, over ? Paper.INK : Paper.INK_SOFT);

        return over;
    }

    /** The tooltip for the organ under the cursor. */
    private void organTooltip(GuiGraphics graphics, BodyHealth body, int mouseX, int mouseY) {
        Organ organ = hoveredOrgan;
        // Hover can change between frames, so the field is copied and checked before use.
        if (organ == null) return;

        // The organ's damage level on its part: 2 or more is torn, 1 is bruised, 0 is intact.
        int level = body.part(organ.part()).organ(organ);
        var lines = new java.util.ArrayList<Component>();
        lines.add(organ.title().copy().withStyle(net.minecraft.ChatFormatting.WHITE));
        lines.add(organ.part().title().copy().withStyle(net.minecraft.ChatFormatting.DARK_GRAY));

        if (level >= 2) {
            // The organ's bleed value shown with one decimal, so 0.25 reads as 0.3 or 0.2
            // depending on the default rounding.
            lines.add(Component.translatable("triage.organs.torn", String.format("%.1f", organ.bleed()))
                    .withStyle(net.minecraft.ChatFormatting.RED));
            // A torn organ may add a spill line and a lung line, and always ends with the surgeon
            // line.
            if (organ.spills()) lines.add(Component.translatable("triage.organs.spills")
                    .withStyle(net.minecraft.ChatFormatting.DARK_GREEN));
            if (organ.lung()) lines.add(Component.translatable("triage.organs.crushes")
                    .withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE));
            lines.add(Component.translatable("triage.organs.surgeon").withStyle(net.minecraft.ChatFormatting.GRAY));
        } else if (level == 1) {
            lines.add(Component.translatable("triage.organs.bruised").withStyle(net.minecraft.ChatFormatting.GOLD));
        } else {
            lines.add(Component.translatable("triage.organs.intact").withStyle(net.minecraft.ChatFormatting.DARK_GREEN));
        }

        graphics.renderComponentTooltip(font, lines, mouseX, mouseY);
    }

    // -------- Input ------------------------------------------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Header buttons are tested before the menu, so clicking them works while a menu is open
        // and leaves it open.
        if (patient == null && button == 0
                && within(mouseX, mouseY, hudOptionsLeft(), top + 8, 25, 11)) {
            // The HUD options screen is given this screen, and the button only responds on one's
            // own body, as it is only drawn there.
            Minecraft.getInstance().setScreen(new HudOptionsScreen(this));
            return true;
        }
        if (button == 0 && within(mouseX, mouseY, themeLeft(), top + 8, THEME_SIZE, THEME_SIZE)) {
            net.minecraft.client.Minecraft.getInstance().getSoundManager()
                    .play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
            // Flips the stored theme; the next frame draws with the new setting.
            ClientConfig.setDark(!ClientConfig.dark);
            return true;
        }
        // The switch sits over the figure, so it claims the click before the body parts do.
        if (button == 0 && within(mouseX, mouseY, organSwitchLeft(), organSwitchTop(), ORGAN_SIZE, ORGAN_SIZE)) {
            net.minecraft.client.Minecraft.getInstance().getSoundManager()
                    .play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
            // Toggling the view does not close an open menu or clear the lit part.
            showOrgans = !showOrgans;
            return true;
        }
        // The obs screen.
        if (button == 0 && within(mouseX, mouseY, obsLeft(), top + 8, ORGAN_SIZE, ORGAN_SIZE)) {
            net.minecraft.client.Minecraft.getInstance().getSoundManager()
                    .play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
            net.minecraft.client.Minecraft.getInstance()
                    .setScreen(new ObsScreen(this, patient != null ? patient : ClientBody.charted(), patientName));
            return true;
        }
        if (button == 0 && within(mouseX, mouseY, helpLeft(), top + 8, HELP_SIZE, HELP_SIZE)) {
            net.minecraft.client.Minecraft.getInstance().getSoundManager()
                    .play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
            net.minecraft.client.Minecraft.getInstance().setScreen(new GuideScreen(this));
            return true;
        }
        // While a menu is open, every left click from here on is the menu's, so parts and tags
        // behind it cannot be clicked.
        if (button == 0 && !menu.isEmpty()) return clickMenu(mouseX, mouseY);

        if (button == 0) {
            BodyHealth body = patient != null ? patient : ClientBody.charted();
            // Mirrors the hover logic in render: the figure first when it is shown, then the
            // listing rows.
            BodyPart part = showOrgans ? null : BodyFigure.at(figureX, figureY, FIGURE_SCALE, mouseX, mouseY);
            if (part == null) part = rowAt(mouseX, mouseY);
            // If the part offers nothing, the click falls through to the tag checks.
            if (part != null && handsOn(part, body, mouseX, mouseY)) return true;
        }

        if (button == 0 && Config.values().tags) {
            if (patient == null) {
                int x = left + PANEL_WIDTH - MARGIN - TEAR_WIDTH;
                // The tear-off checks ClientBody.get() for a tag, while render decides whether to
                // draw the handle from ClientBody.charted().
                if (ClientBody.get().tag() != null
                        && within(mouseX, mouseY, x, swatchesTop, TEAR_WIDTH, SWATCH_HEIGHT)) {
                    // The -1 id with no tag asks for one's own tag to be removed.
                    send(new WriteTagPayload(-1, Optional.empty()));
                    return true;
                }
            } else {
                for (TriageTag tag : TriageTag.VALUES) {
                    int x = swatchesLeft + tag.ordinal() * (SWATCH_WIDTH + SWATCH_GAP);
                    if (within(mouseX, mouseY, x, swatchesTop, SWATCH_WIDTH, SWATCH_HEIGHT)) {
                        // Writes the clicked colour on the patient; clicking the current tag sends
                        // it again.
                        send(new WriteTagPayload(patientId, Optional.of(tag)));
                        return true;
                    }
                }
            }
        }

        // Any click not handled above goes to the base screen's widgets.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void send(CustomPacketPayload payload) {
        // Every payload sent from this screen plays the UI click first, so the header buttons play
        // the same sound by hand.
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
        PacketDistributor.sendToServer(payload);
    }

    // -------- Drawing ----------------------------------------------------------------------

    private void row(GuiGraphics graphics, BodyHealth body, BodyPart part, int y, boolean lit) {
        PartState state = body.part(part);

        // The row width is fixed at 218 and repeated in rowAt; both must change together or hovers
        // stop matching the drawn rows.
        int rowWidth = 218;
        // The highlight starts 4 pixels left of the text and 2 above the row, leaving 3 pixels at
        // the bottom for the rule.
        if (lit) Paper.highlight(graphics, listLeft - 4, y - 2, rowWidth + 4, ROW_HEIGHT - 3);
        Paper.rule(graphics, listLeft - 4, y + ROW_HEIGHT - 5, rowWidth + 4);

        graphics.drawString(font, ClientBody.shownTitle(part), listLeft, y + 2,
                state.blacked() ? Paper.RED : Paper.INK, false);

        // The bar ends 40 pixels short of the row's end, where the right-aligned readout goes.
        int barX = listLeft + rowWidth - BAR_WIDTH - 40;
        // Until the part's reading may be shown, the row has a blank bar and no numbers.
        if (charted(part, state)) {
            Paper.gauge(graphics, barX, y + 2, BAR_WIDTH, 8,
                    ClientBody.shownRatio(state), BodyFigure.fillColour(state));
            net.minecraft.network.chat.Component readout = ClientBody.readout(state, "/");
            // Numbers from an older finding are drawn fainter so they do not read as current.
            int bleed = old(part) ? Paper.INK_FAINT : Paper.INK_SOFT;
            graphics.drawString(font, readout, listLeft + rowWidth - font.width(readout), y + 2, bleed, false);
        } else {
            // A blank rule stands in for the gauge, and the label replaces the numbers, so nothing
            // from the hidden state leaks out.
            Paper.rule(graphics, barX, y + 6, BAR_WIDTH);
            net.minecraft.network.chat.Component blank = net.minecraft.network.chat.Component.translatable("triage.screen.unexamined");
            graphics.drawString(font, blank, listLeft + rowWidth - font.width(blank), y + 2, Paper.INK_SOFT, false);
        }

        // The part's conditions, as small coloured marks.
        int pipX = barX;
        // Each condition colour gets a 5 by 2 mark under the bar, stepping 7 pixels right.
        for (int colour : TreatmentIcons.conditions(state)) {
            graphics.fill(pipX, y + 12, pipX + 5, y + 14, colour);
            pipX += 7;
        }
    }

    /**
     * Whether the finding on {@code part} is older than the configured fresh time, so its
     * numbers are drawn faint.
     */
    private boolean old(BodyPart part) {
        // Fading only applies in realistic mode; otherwise readings always look fresh.
        if (!Config.values().realistic) return false;

        BodyHealth body = patient != null ? patient : ClientBody.charted();
        long at = body.examinedAt(part);
        // A part never examined has no finding to age, so it is not faded.
        if (at <= 0L) return false;

        // Whole seconds since the exam, compared with strict greater-than: with a 30-second fresh
        // time, 620 ticks (31 s) is old, 600 ticks (30 s) is not.
        return (gameTime() - at) / 20L > Config.values().findingFreshSeconds;
    }

    /** Whether a part's reading may be shown. */
    private boolean charted(BodyPart part, PartState state) {
        BodyHealth body = patient != null ? patient : ClientBody.charted();
        // Outside realistic mode every part is shown; in it a part needs a level-2 finding or a
        // state Findings.plain counts as plain at level 2.
        return !Config.values().realistic
                || body.found(part, 2)
                || Findings.plain(state, 2);
    }

    private void footer(GuiGraphics graphics, BodyHealth body) {
        // Reserves 12 pixels for the vitals line when any vital is enabled, moving the whole
        // footer up.
        int pulseRoom = hasVitals() ? 12 : 0;
        // With vitals, the blood line sits at top + 194; without them at top + 206.
        int y = top + PANEL_HEIGHT - 52 - pulseRoom;

        Paper.heavyRule(graphics, left + MARGIN, y - 8, PANEL_WIDTH - MARGIN * 2);

        Component label = Component.translatable("triage.screen.blood");
        graphics.drawString(font, label, left + MARGIN, y, Paper.INK, false);

        int barX = left + MARGIN + font.width(label) + 6;
        int barWidth = 120;
        // The gauge takes its fraction from ClientBody.shownBlood rather than straight from the
        // body.
        Paper.gauge(graphics, barX, y - 1, barWidth, 8, ClientBody.shownBlood(body), Paper.RED);

        Component percent = ClientBody.bloodReadout(body);
        graphics.drawString(font, percent, barX + barWidth + 6, y, Paper.INK_SOFT, false);

        // The blood type, right-aligned.
        BloodType type = body.bloodType();
        // A body with no known type shows no type line.
        if (type != null) {
            Component group = Component.translatable("triage.screen.blood_type", type.title());
            graphics.drawString(font, group, left + PANEL_WIDTH - MARGIN - font.width(group), y, Paper.INK_SOFT, false);
        }

        vitals(graphics, body, y + 12);

        // Status lines start 14 pixels below the blood line (plus the vitals room) and each takes
        // 10 pixels.
        int line = y + 14 + pulseRoom;
        // Arrest and downed are exclusive here: an arrested body shows only the arrest clock.
        if (body.arrested()) {
            graphics.drawString(font,
                    Component.translatable("triage.screen.arrest", body.arrestTicks() / 20),
                    left + MARGIN, line, Paper.RED_DEEP, false);
            line += 10;
        } else if (body.downed()) {
            // A stabilised body shows two clocks, its held time and its downed time, both in whole
            // seconds.
            Component clock = body.stabilised()
                    ? Component.translatable("triage.screen.held", body.stabilisedTicks() / 20, body.downedTicks() / 20)
                    : Component.translatable("triage.screen.downed", body.downedTicks() / 20);
            graphics.drawString(font, clock, left + MARGIN, line, Paper.RED, false);
            line += 10;
        }

        if (Config.values().airway
                && body.airwayBlocked(Config.values().airwaySeconds * 20)) {
            graphics.drawString(font, Component.translatable("triage.screen.airway_blocked"),
                    left + MARGIN, line, Paper.RED, false);
            line += 10;
        }

        // One line per disease, marked by severity, while there is room above the hint.
        for (Disease disease : Disease.VALUES) {
            // A disease line is only drawn while its top is at most hintTop minus 12 (top + 226),
            // so later diseases are dropped rather than overlapping the hint.
            if (!body.has(disease) || line > hintTop() - 12) continue;
            // A 4 by 4 square: red for severity 2 or more, amber for 1, soft ink otherwise.
            graphics.fill(left + MARGIN, line + 2, left + MARGIN + 4, line + 6,
                    disease.severity() >= 2 ? Paper.RED
                    : disease.severity() == 1 ? Paper.AMBER : Paper.INK_SOFT);
            graphics.drawString(font, disease.title(), left + MARGIN + 8, line, Paper.INK, false);
            line += 10;
        }

        if (body.under() && line <= hintTop() - 12) {
            graphics.drawString(font, Component.translatable("triage.screen.under",
                    body.underTicks() / 20), left + MARGIN, line, Paper.BLUE, false);
            line += 10;
        }

        // Time left on the painkiller.
        if (body.painkilled() && line <= hintTop() - 12) {
            graphics.drawString(font, Component.translatable("triage.hud.painkiller",
                    body.painkillerTicks() / 20), left + MARGIN, line, Paper.BLUE, false);
        }

        // Painkiller tolerance, right-aligned on the same line.
        if (body.painkillerTolerance() > 0) {
            Component tolerance = Component.translatable("triage.screen.tolerance",
                    body.painkillerTolerance());
            graphics.drawString(font, tolerance,
                    left + PANEL_WIDTH - MARGIN - font.width(tolerance), line, Paper.INK_SOFT, false);
        }
    }

    /**
     * Marks every row whose part something can be done to, red when it is urgent and green
     * otherwise, and shows the hands hint when any part is marked.
     */
    private void hands(GuiGraphics graphics, BodyHealth body) {
        boolean any = false;
        for (BodyPart part : BodyPart.VALUES) {
            // Because SURVEY is always offered, every row gets a mark; urgency only picks its
            // colour.
            if (actionsFor(part, body).isEmpty()) continue;
            any = true;

            int y = listTop + part.ordinal() * ROW_HEIGHT;
            // A 4 by 4 mark just left of the row, beside the part name.
            graphics.fill(listLeft - 6, y + 3, listLeft - 2, y + 7,
                    urgent(part, body) ? Paper.RED : Paper.GREEN);
        }

        if (any) {
            Component hint = Component.translatable("triage.screen.hands_hint");
            // The hint shares the hintTop line, right-aligned, that the footer's room checks keep
            // clear.
            graphics.drawString(font, hint, left + PANEL_WIDTH - MARGIN - font.width(hint), hintTop(), Paper.INK_SOFT, false);
        }
    }

    /**
     * The actions the hands could take on a part now. Pressure, airway and compressions are
     * only offered on a patient.
     */
    private List<AidKind> actionsFor(BodyPart part, BodyHealth body) {
        Config.Values config = Config.values();
        PartState state = body.part(part);
        // The removal actions are added first, then SURVEY, so they head the menu.
        java.util.List<AidKind> out = new java.util.ArrayList<>(3);

        // Pull is only offered when something is stuck and at least one of the three sticking
        // options is enabled.
        if ((config.arrows || config.bulletsStick || config.weaponsStick) && state.stuck()) {
            out.add(AidKind.PULL);
        }
        if (state.tourniquet) out.add(AidKind.UNSTRAP);
        if (config.dressings && state.dressed) out.add(AidKind.UNWRAP);

        // Added for every part, even a gone one, so the returned list is never empty.
        out.add(AidKind.SURVEY);

        // A gone part cannot be felt or touched.
        if (!state.gone()) out.add(AidKind.FEEL);

        // The pulse is taken at a wrist, or at the neck when both arms are gone.
        if (config.pulse) {
            boolean wrist = (part == BodyPart.LEFT_ARM || part == BodyPart.RIGHT_ARM) && !state.gone();
            // The neck counts only when both arms are gone, so the head never offers a pulse while
            // an arm remains.
            boolean neck = part == BodyPart.HEAD
                    && body.part(BodyPart.LEFT_ARM).gone()
                    && body.part(BodyPart.RIGHT_ARM).gone();
            if (wrist || neck) out.add(AidKind.PULSE);
        }

        // Asking and scoring are head-only and come as a pair.
        if (config.ask && part == BodyPart.HEAD) {
            out.add(AidKind.ASK);
            out.add(AidKind.SCORE);
        }

        if (config.burns && state.burned && !state.gone()) out.add(AidKind.TOUCH);

        if (Bones.worthSetting(state)) {
            out.add(AidKind.SET);
        }

        if (Scars.worthStretching(state)
                && !Scars.workedToday(minecraft == null ? null : minecraft.level, state)) {
            out.add(AidKind.STRETCH);
        }

        // One's own body stops here; the actions below need another pair of hands.
        if (patient == null) return out;

        // Pressure is not offered while something is stuck in the part, so Pull comes first.
        if (config.pressure && state.losingBlood() && !state.stuck()) {
            out.add(AidKind.PRESSURE);
        }

        if (body.downed() && part == BodyPart.HEAD) {
            // Airway and roll come together, and only for a downed patient's head with the airway
            // option on.
            if (config.airway) { out.add(AidKind.AIRWAY); out.add(AidKind.ROLL); }
        }

        if (body.arrested() && part == BodyPart.THORAX && config.cpr) out.add(AidKind.COMPRESSIONS);

        return out;
    }

    /** Whether any vital sign is shown. */
    private boolean hasVitals() {
        Config.Values config = Config.values();
        // If none of the three is enabled, the footer keeps no vitals room and vitals draws
        // nothing.
        return config.pulse || config.breathing || config.temperature;
    }

    private static long gameTime() {
        // Without a loaded level the time is 0, which makes every age here clamp to 0 seconds.
        return net.minecraft.client.Minecraft.getInstance().level == null ? 0L
                : net.minecraft.client.Minecraft.getInstance().level.getGameTime();
    }

    /** The vitals line: pulse, breathing and temperature, each when enabled. */
    private void vitals(GuiGraphics graphics, BodyHealth body, int y) {
        Config.Values config = Config.values();
        // Returns before drawing when every vital is disabled, matching the room the footer left.
        if (!hasVitals()) return;

        int x = left + MARGIN;

        if (config.pulse) {
            Pulse reading = body.notedPulse();
            // Seconds since the pulse was taken.
            long age = reading == null ? 0L : Math.max(0L, gameTime() - body.pulseAt()) / 20L;
            boolean stale = age > STALE_SECONDS;
            // Unmeasured shows "not taken"; character 0 shows absent; a stale reading shows its
            // age in place of the character title.
            Component value = reading == null ? Component.translatable("triage.screen.not_taken")
                    : reading.character() == 0 ? Component.translatable("triage.pulse.absent")
                    : Component.translatable(stale ? "triage.screen.pulse_stale" : "triage.screen.pulse_value",
                            reading.rate(), stale ? age : reading.characterTitle());

            x = entry(graphics, x, y, Component.translatable("triage.screen.pulse"), value,
                    reading == null ? Paper.INK_FAINT
                            : stale ? Paper.INK_SOFT
                            : reading.character() == 0 ? Paper.RED_DEEP
                                    : reading.character() == 1 ? Paper.RED
                                    : reading.character() == 2 ? Paper.AMBER : Paper.INK_SOFT);

            // The trend arrow, if any, follows the pulse and moves the next entry right.
            x = direction(graphics, x, y, body, 0);
        }

        if (config.breathing) {
            Breathing air = Breathing.of(body, config.airwaySeconds);
            // Character 4 shows the rate alone without a title.
            Component value = air.character() == 0 ? Component.translatable("triage.breathing.absent")
                    : air.character() == 4 ? Component.literal(String.valueOf(air.rate()))
                    : Component.translatable("triage.screen.breath_value", air.rate(), air.characterTitle());

            x = entry(graphics, x, y, Component.translatable("triage.screen.breath"), value,
                    air.character() == 0 ? Paper.RED_DEEP
                            : air.character() == 1 || air.character() == 3
                                    ? Paper.RED
                            : air.character() == 2 ? Paper.AMBER : Paper.INK_SOFT);
        }

        if (config.temperature) {
            Temperature warmth = Temperature.of(body);
            long tempAge = Math.max(0L, gameTime() - body.tempAt()) / 20L;
            // A measured value needs the thermometer option, a noted temperature above 0, and an
            // age of at most 240 seconds.
            boolean measured = config.thermometer && body.notedTemp() > 0
                    && tempAge <= STALE_TEMP;
            Component value = measured
                    ? Component.literal(Temperature.readout(body.notedTemp()))
                    : config.thermometer ? warmth.bandTitle() : Component.literal(warmth.readout());

            x = entry(graphics, x, y, Component.translatable("triage.screen.temp"), value,
                    warmth.band() == 3 ? Paper.RED
                            : warmth.band() == 2 ? Paper.AMBER
                            : warmth.band() == 0 ? Paper.BLUE : Paper.INK_SOFT);

            // Only a measured temperature gets a trend arrow, and its x is not kept since nothing
            // follows it.
            if (measured) direction(graphics, x, y, body, 1);
        }
    }

    /** A trend arrow, when it says something. */
    private int direction(GuiGraphics graphics, int x, int y, BodyHealth body, int kind) {
        Trend trend = Trend.of(body, kind);
        // No trend, or one not worth saying, leaves x unchanged and draws nothing.
        if (trend == null || !trend.worthSaying(kind)) return x;

        Component arrow = Component.literal(trend.arrow());
        // Green trends draw in green and every other trend colour draws amber.
        int colour = trend.colour(kind) == net.minecraft.ChatFormatting.GREEN ? Paper.GREEN : Paper.AMBER;
        // Drawn 4 pixels left of x, reaching back into the 12-pixel gap entry leaves after each
        // value.
        graphics.drawString(font, arrow, x - 4, y, colour, false);
        return x + font.width(arrow) + 2;
    }

    private int entry(GuiGraphics graphics, int x, int y, Component label, Component value, int colour) {
        graphics.drawString(font, label, x, y, Paper.INK, false);
        int valueX = x + font.width(label) + 4;
        graphics.drawString(font, value, valueX, y, colour, false);
        // Returns the x for the next entry: the value's end plus a 12-pixel gap.
        return valueX + font.width(value) + 12;
    }

    private int hintTop() {
        // The hint line's top, top + 238; footer lines must stop 12 pixels above it.
        return top + PANEL_HEIGHT - MARGIN - 8;
    }

    @Nullable
    private BodyPart rowAt(double mouseX, double mouseY) {
        int rowWidth = 218;
        // The hit area runs from 2 pixels left of the text to the row's right end at 218.
        if (mouseX < listLeft - 2 || mouseX > listLeft + rowWidth) return null;
        // The +2 matches the highlight drawn 2 pixels above each row: with mouseY at listTop + 16,
        // (16 + 2) / 18 = 1 gives the second part.
        int index = (int) Math.floor((mouseY - listTop + 2) / ROW_HEIGHT);
        // Anything above the first row or past the last gives null.
        return index < 0 || index >= BodyPart.VALUES.length ? null : BodyPart.VALUES[index];
    }

    private static boolean within(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open on both axes: a box at x 10 of width 11 covers 10 to 20, so 21 misses.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private void border(GuiGraphics graphics, int x, int y, int width, int height, int colour) {
        // Four 1-pixel fills: top, bottom, left and right edges, all inside the given box.
        graphics.fill(x, y, x + width, y + 1, colour);
        graphics.fill(x, y + height - 1, x + width, y + height, colour);
        graphics.fill(x, y, x + 1, y + height, colour);
        graphics.fill(x + width - 1, y, x + width, y + height, colour);
    }

    private void centred(GuiGraphics graphics, String text, int x, int width, int colour) {
        // The y is always the swatch row, so this only suits the tag row's swatches and handle.
        graphics.drawString(font, text, x + (width - font.width(text)) / 2, swatchesTop + 3, colour, false);
    }

    /** Dark or light ink over the given colour, chosen by its luma. */
    private static int ink(int argb) {
        // Weighted luma with weights 30, 59 and 11 summing to 100, so luma / 100 stays within 0 to
        // 255; pure white gives 255.
        int luma = (((argb >> 16) & 0xFF) * 30) + (((argb >> 8) & 0xFF) * 59) + ((argb & 0xFF) * 11);
        // Above 110 the colour counts as light and gets the fixed dark ink; otherwise the normal
        // ink is used.
        return luma / 100 > 110 ? 0xFF15121C : Paper.INK;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open, so readings and clocks
        // go on changing.
        return false;
    }
}

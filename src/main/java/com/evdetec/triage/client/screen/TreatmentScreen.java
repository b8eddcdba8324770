/*
 * A client-side treatment screen runs one medicine's minigame on the local player or on another
 * patient, then reports the outcome. Medicines that need a body part first show a figure; clicking
 * a treatable part selects it, lays the panel out for work and builds the game, while whole-body
 * medicines build their game in init. Each tick advances the game: completion sends a
 * TreatmentDonePayload with the game's quality, and failure shows a message and closes the screen.
 * A game keeps the coordinates it was built at, so rendering and mouse input are shifted by how
 * far the layout has moved since then. The finished flag lets only the first of succeed or leave
 * take effect, and the static methods reach the instance through Minecraft's current screen.
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.BulletKinds;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.client.BodyFigure;
import com.evdetec.triage.client.Gesture;
import com.evdetec.triage.client.TreatmentPose;
import com.evdetec.triage.item.BloodBag;
import com.evdetec.triage.med.MedicineKind;
import com.evdetec.triage.med.SurgeryJob;
import com.evdetec.triage.net.TreatmentDonePayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Treatment panel: picks a body part first if the medicine needs one, then runs
 * the minigame for that medicine and reports the result to the server.
 */
public final class TreatmentScreen extends Screen {

    private static final int PANEL_WIDTH = 330;
    private static final int PANEL_HEIGHT = 210;
    /**
     * The same scale is passed to BodyFigure.draw and BodyFigure.at, so drawing and click
     * hit-testing line up.
     */
    private static final int FIGURE_SCALE = 2;
    private static final int MARGIN = 8;
    /**
     * Height reserved for the title row: the heavy rule sits at top + HEADER - 6 and the well
     * starts at top + HEADER + MARGIN.
     */
    private static final int HEADER = 22;
    /**
     * Width taken from the well only for medicines that need a part, to make room for the body
     * figure.
     */
    private static final int FIGURE_COLUMN = 84;

    private final MedicineKind kind;
    /**
     * Not final because updatePatient swaps in a newer record while the screen is open.
     */
    private BodyHealth patient;
    /**
     * A negative id means the player is treating themselves; onSomebodyElse tests for zero or
     * more.
     */
    private final int patientId;

    /**
     * Stays null for whole-body medicines; for the others it is set once, on the click that builds
     * the game.
     */
    @Nullable private BodyPart selected;
    /**
     * Null while waiting for a part; once built, it is never replaced, even when init runs again
     * on a resize.
     */
    @Nullable private Minigame game;
    // Where the game was laid out when it was built.
    private int gameOriginX;
    private int gameOriginY;
    /**
     * Set by the first of succeed or leave, so a later completion, failure or interrupt does
     * nothing.
     */
    private boolean finished;

    /**
     * All the coordinates below are recomputed by layout and are absolute screen positions.
     */
    private int left;
    private int top;
    private int figureX;
    private int figureY;
    private int wellLeft;
    private int wellTop;
    private int wellWidth;
    private int wellHeight;
    private int gameLeft;
    private int gameTop;
    private int gameWidth;
    private int gameHeight;

    /**
     * Counts client ticks while open and is handed to BodyFigure.draw.
     */
    private int ticks;

    public TreatmentScreen(MedicineKind kind, int patientId, BodyHealth patient) {
        // The title is fixed here from the record at construction; getTitle replaces it for
        // extraction once a part is picked.
        super(Component.translatable("triage.screen.treatment", initialTitle(kind, patient)));
        this.kind = kind;
        this.patientId = patientId;
        this.patient = patient;
    }

    /**
     * For EXTRACT, the first part in BodyPart.VALUES order whose state reports stuck supplies the
     * title; if none is stuck, the plain medicine title is used.
     */
    private static Component initialTitle(MedicineKind kind, BodyHealth patient) {
        if (kind != MedicineKind.EXTRACT) {
            return kind.title();
        }
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = patient.part(part);
            if (state.stuck()) {
                return extractTitle(kind, state);
            }
        }
        return kind.title();
    }

    private static Component extractTitle(MedicineKind kind, @Nullable PartState state) {
        // Only parts holding bullets get a special title; a part with only arrows falls back to
        // the plain title.
        if (kind != MedicineKind.EXTRACT || state == null || state.bullets <= 0) {
            return kind.title();
        }
        // With bullets and arrows together the mixed key is chosen, e.g. 2 bullets and 1 arrow
        // gives extract_mixed followed by " · " and the bullet summary.
        MutableComponent title = Component.translatable(state.arrows > 0
                ? "triage.medicine.extract_mixed" : "triage.medicine.extract_bullet");
        return title.append(Component.literal(" \u00b7 ")).append(BulletKinds.summary(state.bulletTypes));
    }

    @Override
    public Component getTitle() {
        if (kind == MedicineKind.EXTRACT && selected != null) {
            return Component.translatable("triage.screen.treatment", extractTitle(kind, patient.part(selected)));
        }
        return super.getTitle();
    }

    private boolean onSomebodyElse() {
        return patientId >= 0;
    }

    private Component patientName() {
        // Falls back to the generic "them" label when there is no level or the id does not resolve
        // to a player.
        if (minecraft == null || minecraft.level == null) {
            return Component.translatable("triage.screen.them");
        }
        return minecraft.level.getEntity(patientId) instanceof Player player
                ? player.getName() : Component.translatable("triage.screen.them");
    }

    @Override
    protected void init() {
        // Whole-body medicines start their game at once; the others wait for a part to be picked.
        boolean wholeBody = !kind.needsPart();
        // init also runs after a window resize; requiring game == null and !finished keeps a
        // resize from building a second game or restarting the pose.
        if (wholeBody && game == null && !finished) {
            layout(true);
            game = build();
            beginWork(null);
        } else {
            // The layout is only recomputed here, and the game keeps its original origin;
            // gameOffsetX and gameOffsetY absorb the move.
            layout(game != null);
        }
    }

    // Places the panel and its well; while working on a wide screen the panel moves to the right edge.
    private void layout(boolean working) {
        // Example: a width of 1000 with a game running gives left = 1000 - 330 - 8 = 662; a width
        // of 700 centres it at (700 - 330) / 2 = 185.
        boolean beside = working && this.width > 756;
        this.left = beside ? this.width - PANEL_WIDTH - MARGIN : (this.width - PANEL_WIDTH) / 2;
        this.top = (this.height - PANEL_HEIGHT) / 2;

        boolean wholeBody = !kind.needsPart();
        int column = wholeBody ? 0 : FIGURE_COLUMN;

        this.wellLeft = left + MARGIN + column;
        this.wellTop = top + HEADER + MARGIN;
        // With the figure column the well is 330 - 16 - 84 = 230 wide and the game area 222;
        // without it they are 314 and 306.
        this.wellWidth = PANEL_WIDTH - 2 * MARGIN - column;
        this.wellHeight = 142;

        this.gameLeft = wellLeft + 4;
        this.gameTop = wellTop + 4;
        this.gameWidth = wellWidth - 8;
        this.gameHeight = wellHeight - 8;

        // The figure sits in the left column, centred vertically on the well.
        this.figureX = left + MARGIN + 6;
        // With a well height of 142 this places the figure 19 pixels below the well's top edge.
        this.figureY = wellTop + (wellHeight - 104) / 2;
    }

    private void beginWork(@Nullable BodyPart target) {
        // Starts the player's treatment pose; the target is null for whole-body medicines.
        TreatmentPose.start(Gesture.of(kind), target);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // In a world only a light tint is drawn, so the world stays visible behind the panel.
        if (minecraft != null && minecraft.level != null) {
            // A translucent black fill, drawn instead of the default background.
            graphics.fill(0, 0, this.width, this.height, 0x50000000);
        } else {
            super.renderBackground(graphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public void onClose() {
        // The pose is stopped here and in removed, so it ends whether the screen is closed by this
        // code or swapped out by another screen.
        TreatmentPose.stop();
        super.onClose();
    }

    @Override
    public void removed() {
        TreatmentPose.stop();
        super.removed();
    }

    @Override
    public void tick() {
        // Counted before any early return, so the figure animation keeps running while a part is
        // being picked.
        this.ticks++;

        // Without a player there is nothing to treat with.
        if (minecraft == null || minecraft.player == null) {
            onClose();
            return;
        }

        if (game == null) {
            // Still waiting for a part to be picked.
            return;
        }

        // Completion is tested before failure, so a game reporting both counts as a success.
        game.tick();
        if (game.complete()) {
            succeed();
        } else if (game.failed()) {
            leave("triage.msg.treatment_failed", SoundEvents.ITEM_BREAK);
        }
    }

    /**
     * Gives an open treatment screen the latest patient record, so the figure,
     * subject and title follow it.
     */
    public static void updatePatient(BodyHealth body) {
        // Does nothing when another screen is open; the figure, title and subject read the new
        // record on the next render.
        if (Minecraft.getInstance().screen instanceof TreatmentScreen open) {
            open.patient = body;
        }
    }

    /** Ends an open treatment with the interrupted message. */
    public static void interruptCurrent() {
        if (Minecraft.getInstance().screen instanceof TreatmentScreen open) {
            open.leave("triage.msg.treatment_interrupted", SoundEvents.ITEM_BREAK);
        }
    }

    private void succeed() {
        // A part-needing medicine cannot report without a selected part, and a second call after
        // finishing is ignored.
        if (finished || (kind.needsPart() && selected == null)) {
            return;
        }
        finished = true;
        PacketDistributor.sendToServer(new TreatmentDonePayload(
                kind, selected, game == null ? 1f : game.quality()));
        onClose();
    }

    /**
     * Ends the work without reporting a result: shows the message on the action
     * bar, plays the sound and closes the screen.
     */
    private void leave(String messageKey, SoundEvent sound) {
        // Shares the finished flag with succeed, so an interrupt after a success, or the reverse,
        // is ignored.
        if (finished) {
            return;
        }
        finished = true;
        if (minecraft != null && minecraft.player != null) {
            // The true flag puts the message on the action bar instead of in chat.
            minecraft.player.displayClientMessage(Component.translatable(messageKey)
                    .withStyle(ChatFormatting.GRAY), true);
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, 0.8f));
        }
        onClose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (game == null) {
            BodyPart part = BodyFigure.at(figureX, figureY, FIGURE_SCALE, mouseX, mouseY);
            // Clicks off the figure, or on a part this medicine cannot treat, fall through to the
            // default handling.
            if (part == null || !treatable(part)) {
                return super.mouseClicked(mouseX, mouseY, button);
            }
            selected = part;
            // A part is picked: lay out for work and start the game on it.
            layout(true);
            game = build();
            beginWork(part);
            if (minecraft != null) {
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1f));
            }
            return true;
        }

        // The cursor is moved into the game's build-time coordinates; if the game does not consume
        // the click, the screen's widgets get it.
        return game.mouseClicked(mouseX - gameOffsetX(), mouseY - gameOffsetY(), button)
                || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (game != null && game.mouseDragged(mouseX - gameOffsetX(), mouseY - gameOffsetY(), button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (game != null) {
            // The release always reaches super as well, whether or not the game handled it.
            game.mouseReleased(mouseX - gameOffsetX(), mouseY - gameOffsetY(), button);
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /** Returns the value, or the fallback when it is null. */
    private static <T> T firstNonNull(@Nullable T value, T fallback) {
        return value != null ? value : fallback;
    }

    private boolean treatable(BodyPart part) {
        // Serves both as the click filter and as the highlight predicate while picking, so
        // highlighted parts are exactly the clickable ones.
        return kind.canTreat(part, patient.part(part));
    }

    /**
     * How far the veins have collapsed, from blood loss, shock and hypothermia, capped at 1.
     */
    private float collapse() {
        // Example: blood loss 0.5 gives 0.6, shock adds 0.3 for 0.9, and hypothermia adds 0.25 for
        // 1.15, which is capped to 1.
        float sustaining = patient.bloodLoss() * 1.2f;
        if (patient.has(Disease.SHOCK)) {
            sustaining += 0.3f;
        }
        if (patient.has(Disease.HYPOTHERMIA)) {
            sustaining += 0.25f;
        }
        return Math.min(1f, sustaining);
    }

    private Minigame build() {
        // Records the origin so later layout changes can be expressed as an offset from it.
        this.gameOriginX = gameLeft;
        this.gameOriginY = gameTop;

        // Only the selected part's state is read; with no selection, fragment and bullet counts
        // are both 0.
        PartState stuck = selected == null ? null : patient.part(selected);
        int fragments = stuck == null ? 0 : Math.max(0, stuck.arrows);
        int bullets = stuck == null ? 0 : Math.max(0, stuck.bullets);
        // Extraction always has at least one fragment to pull.
        if (kind == MedicineKind.EXTRACT && fragments + bullets <= 0) {
            fragments = 1;
        }

        // Exhaustive switch: every medicine kind gets a minigame.
        return switch (kind) {
            // The four vein medicines share one game, fed the same collapse value and told apart
            // only by colour.
            case MORPHINE -> new VeinMinigame(gameLeft, gameTop, gameWidth, gameHeight,
                    collapse(), 0xFF5B63C4);
            case ANTICOAGULANT -> new VeinMinigame(gameLeft, gameTop, gameWidth, gameHeight,
                    collapse(), 0xFF8ACBD8);
            case NALOXONE -> new VeinMinigame(gameLeft, gameTop, gameWidth, gameHeight,
                    collapse(), 0xFFCFE8D5);
            case EPINEPHRINE -> new VeinMinigame(gameLeft, gameTop, gameWidth, gameHeight,
                    collapse(), 0xFFE08A1C);
            case DRAW -> LineMinigame.forDraw(gameLeft, gameTop, gameWidth, gameHeight);
            // The pill count grows with the worst disease: no disease gives 2 pills, a severity of
            // 3 gives 5.
            case ANTIBIOTICS -> new PillMinigame(gameLeft, gameTop, gameWidth, gameHeight,
                    2 + worstSeverity());
            case PAINKILLER -> new PillMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            case ANTISEPTIC -> new CleanMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            case ANTIPSYCHOTIC -> new CourseMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            case ANAESTHETIC -> new MaskMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            case SCISSORS -> new CutMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            // SURGERY chooses its game from the job the selected part needs, falling back to
            // debridement when no part is selected or SurgeryJob.of returns null.
            case SURGERY -> switch (selected == null
                    ? SurgeryJob.DEBRIDE
                    : firstNonNull(SurgeryJob.of(selected, patient.part(selected)), SurgeryJob.DEBRIDE)) {
                case IRRIGATE -> new IrrigateMinigame(gameLeft, gameTop, gameWidth, gameHeight);
                // The trephine game is told whether the selected part is the head.
                case TREPHINE -> new TrephineMinigame(gameLeft, gameTop, gameWidth, gameHeight,
                        selected == BodyPart.HEAD);
                case ORGAN -> new OrganMinigame(gameLeft, gameTop, gameWidth, gameHeight);
                case EXCISE -> new ExciseMinigame(gameLeft, gameTop, gameWidth, gameHeight);
                case OSTEOTOMY -> new OsteotomyMinigame(gameLeft, gameTop, gameWidth, gameHeight);
                case DEBRIDE -> new SurgeryMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            };
            case GRAFT -> new GraftMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            case SALVE -> new SalveMinigame(gameLeft, gameTop, gameWidth, gameHeight,
                    // Burn depth defaults to 2 when no part is selected.
                    selected == null ? 2 : patient.part(selected).burn);
            case WORMING -> new WormingMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            case HEAT_PACK -> new WarmingMinigame(gameLeft, gameTop, gameWidth, gameHeight, patient);
            case COOLING_CLOTH -> new CoolingMinigame(gameLeft, gameTop, gameWidth, gameHeight, patient);
            case THERMOMETER -> new ThermometerMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            case TRANSFUSION -> new LineMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            case DECOMPRESS -> new NeedleMinigame(gameLeft, gameTop, gameWidth, gameHeight);

            case HAND -> new FitMinigame(gameLeft, gameTop, gameWidth, gameHeight, false);
            case TOURNIQUET -> WrapMinigame.forTourniquet(gameLeft, gameTop, gameWidth, gameHeight);
            case BANDAGE -> new WrapMinigame(gameLeft, gameTop, gameWidth, gameHeight);

            // True when treating oneself, false when the patient is someone else.
            case STETHOSCOPE -> new ListenMinigame(gameLeft, gameTop, gameWidth, gameHeight, !onSomebodyElse());
            case EXTRACT -> new ShrapnelMinigame(gameLeft, gameTop, gameWidth, gameHeight,
                    fragments, stuck == null ? List.of() : stuck.bulletTypes, true);
                // Prosthetic fittings
            case PEG -> new FitMinigame(gameLeft, gameTop, gameWidth, gameHeight, true);
            case JOINT -> new FitMinigame(gameLeft, gameTop, gameWidth, gameHeight, true);
            case HOOK -> new FitMinigame(gameLeft, gameTop, gameWidth, gameHeight, false);
            case AMPUTATE -> new SawMinigame(gameLeft, gameTop, gameWidth, gameHeight);
            // Each fracture flag is false when no part is selected, so patient.part is never
            // called with null.
            case SPLINT -> new SplintMinigame(gameLeft, gameTop, gameWidth, gameHeight, selected,
                    selected != null && patient.part(selected).fractured(),
                    selected != null && patient.part(selected).outOfLine(),
                    selected != null && patient.part(selected).openFracture());
            case MEDKIT -> new DressMinigame(gameLeft, gameTop, gameWidth, gameHeight);
        };
    }

    private int worstSeverity() {
        Disease worst = patient.worstDisease();
        // A patient with no disease counts as severity 0.
        return worst == null ? 0 : worst.severity();
    }

    /** Where the game draws relative to where it thinks it does. */
    private int gameOffsetX() {
        // Example: built at gameLeft 281 on a 700-wide screen, then resized to 800, where the
        // panel moves beside and gameLeft becomes 558, gives an offset of 277.
        return gameLeft - gameOriginX;
    }

    private int gameOffsetY() {
        return gameTop - gameOriginY;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Paper.sync();
        super.render(graphics, mouseX, mouseY, partialTick);

        Paper.sheet(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);
        // Read once, so the whole frame draws from one record even if updatePatient replaces it
        // partway through.
        BodyHealth body = patient;

        // Uses getTitle so the extraction title follows the selected part.
        graphics.drawString(this.font, getTitle(), left + MARGIN, top + MARGIN + 1, Paper.INK, false);

        // Another patient's name is drawn in blue, right-aligned against the panel's inner edge.
        Component subject = onSomebodyElse() ? patientName() : subject(body);
        graphics.drawString(this.font, subject,
                left + PANEL_WIDTH - MARGIN - this.font.width(subject), top + MARGIN + 1,
                onSomebodyElse() ? Paper.BLUE : Paper.INK_SOFT, false);

        int rule = top + HEADER - 6;
        Paper.heavyRule(graphics, left + MARGIN, rule, PANEL_WIDTH - 2 * MARGIN);

        Paper.box(graphics, wellLeft, wellTop, wellWidth, wellHeight);
        if (kind.needsPart()) {
            BodyFigure.draw(graphics, body, figureX, figureY, FIGURE_SCALE, 255, ticks,
                    game == null ? this::treatable : part -> part == selected);
        }

        if (game == null) {
            Component prompt = Component.translatable("triage.screen.pick_part");
            // The prompt and the medicine hint are centred on the game area, just above and just
            // below its middle.
            graphics.drawString(this.font, prompt,
                    gameLeft + gameWidth / 2 - font.width(prompt) / 2,
                    gameTop + gameHeight / 2 - 10, Paper.INK, false);
            graphics.drawString(this.font, kind.hint(),
                    gameLeft + gameWidth / 2 - font.width(kind.hint()) / 2,
                    gameTop + gameHeight / 2 + 2, Paper.INK_SOFT, false);

            // Tooltip for the part under the cursor.
            BodyPart hovered = BodyFigure.at(figureX, figureY, FIGURE_SCALE, mouseX, mouseY);
            if (hovered != null) {
                // Shown for any hovered part, treatable or not.
                PartTooltip.render(graphics, font, hovered, body.part(hovered), body,
                        mouseX, mouseY, width, height);
            }
            return;
        }

        // The game keeps the origin it was built at; drawing and the cursor are shifted
        // by how far the layout has moved since then.
        int dx = gameOffsetX();
        int dy = gameOffsetY();
        graphics.pose().pushPose();
        // The pose translation moves drawing, and the subtracted cursor keeps hit tests in
        // build-time coordinates.
        graphics.pose().translate(dx, dy, 0.0F);
        game.render(graphics, this.font, mouseX - dx, mouseY - dy, partialTick);
        graphics.pose().popPose();

        Component instruction = game.instruction();
        // The footer is 24 pixels above the panel's bottom; the gauge below it spans left + 38 to
        // left + 292, leaving 38 pixels on each side.
        int footer = top + PANEL_HEIGHT - 24;
        graphics.drawString(this.font, instruction,
                left + PANEL_WIDTH / 2 - this.font.width(instruction) / 2,
                footer, Paper.INK, false);

        // Thermal items show no progress gauge.
        if (kind != MedicineKind.HEAT_PACK && kind != MedicineKind.COOLING_CLOTH) {
            Paper.gauge(graphics, left + MARGIN + 30,
                    footer + 12,
                    254, 7, game.progress(), Paper.GREEN);
        }
    }

    /** Header text on the right: the selected part, blood type, transfusion match or worst disease. */
    private Component subject(BodyHealth body) {
        // Part-needing medicines show the selected part, DRAW shows the blood type, TRANSFUSION
        // shows the match, and any other medicine shows the worst disease.
        if (kind.needsPart()) {
            return selected == null ? Component.empty() : selected.title();
        }
        if (kind == MedicineKind.DRAW) {
            BloodType type = body.bloodType();
            return type == null ? Component.empty() : type.title();
        }
        if (kind == MedicineKind.TRANSFUSION) {
            return transfusionSubject(body);
        }
        Disease worst = body.worstDisease();
        // The title is copied before styling, so the disease colour is applied to a new component.
        return worst == null ? Component.empty() : worst.title().copy().withStyle(worst.colour());
    }

    /**
     * Blood lost when no blood bag is held; otherwise the donor and recipient
     * types, coloured by whether they are compatible.
     */
    private Component transfusionSubject(BodyHealth body) {
        BloodType donor = heldBlood();
        if (donor == null) {
            // Blood loss is shown as a rounded percentage, e.g. 0.37 shows as 37.
            return Component.translatable("triage.screen.blood_lost",
                    Math.round(body.bloodLoss() * 100)).withStyle(ChatFormatting.RED);
        }
        BloodType recipient = body.bloodType();
        if (recipient == null) {
            return donor.title();
        }
        return Component.translatable("triage.screen.blood_match",
                donor.title(), recipient.title())
                .withStyle(donor.canGiveTo(recipient) ? ChatFormatting.GREEN : ChatFormatting.DARK_RED);
    }

    @Nullable
    private BloodType heldBlood() {
        if (minecraft == null || minecraft.player == null) {
            return null;
        }
        // The main hand is checked before the off hand, so a bag in the main hand wins.
        for (InteractionHand hand : InteractionHand.values()) {
            BloodType type = BloodBag.typeOf(minecraft.player.getItemInHand(hand));
            if (type != null) {
                return type;
            }
        }
        return null;
    }
}

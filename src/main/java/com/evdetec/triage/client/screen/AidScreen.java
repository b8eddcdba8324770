/*
 * Runs one treatment on a patient, chosen by aid kind, patient entity id, a snapshot of the
 * patient's body and an optional body part. On first init it lays out a paper panel, builds the
 * minigame that fits the kind and the patient's state, and starts the treatment pose. Each tick
 * advances the game. A completed game sends its quality to the server, a failed one sends 0, and
 * then the screen closes. The finished flag makes sure at most one result or interruption ends the
 * screen. Mouse input and drawing are shifted by the well's movement since the game was built.
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.AidKind;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.body.Pulse;
import com.evdetec.triage.client.ClientBody;
import com.evdetec.triage.client.Gesture;
import com.evdetec.triage.client.TreatmentPose;
import com.evdetec.triage.item.ModItems;
import com.evdetec.triage.net.AidDonePayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The treatment screen. Runs the minigame for the chosen aid kind and, once it is completed or failed,
 * reports the result quality to the server and closes.
 */
public final class AidScreen extends Screen {
    /**
     * Panel size in GUI pixels; HEADER is the title strip above the game well.
     */
    private static final int PANEL_WIDTH = 260;
    private static final int PANEL_HEIGHT = 176;
    private static final int MARGIN = 8;
    private static final int HEADER = 22;

    private final AidKind kind;
    private final int patientId;
    @Nullable private final BodyPart part;
    /**
     * Not final, because updatePatient replaces it while the screen is open.
     */
    private BodyHealth patient;

    @Nullable private Minigame game;
    /**
     * Where the well was when the game was built; the game keeps those coordinates, and a later
     * resize is bridged by an offset.
     */
    private int gameOriginX;
    private int gameOriginY;
    /**
     * Set by send or leave so the screen ends at most once.
     */
    private boolean finished;

    private int left;
    private int top;
    private int wellLeft;
    private int wellTop;
    private int wellWidth;
    private int wellHeight;

    public AidScreen(AidKind kind, int patientId, BodyHealth patient, @Nullable BodyPart part) {
        super(kind.title());
        this.kind = kind;
        this.patientId = patientId;
        this.patient = patient;
        this.part = part;
    }

    @Override
    protected void init() {
        // init runs again on every resize: the layout is recomputed but the existing game is kept,
        // so progress survives.
        layout();
        if (game != null) return;

        gameOriginX = wellLeft;
        gameOriginY = wellTop;
        game = switch (kind) {
            // Every game is inset 4 pixels inside the well.
            case ROLL -> new RollMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8);
            case UNWRAP -> new PeelMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8);
            case SET -> new SetMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8);
            case UNSTRAP -> new PeelMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8);
            case PULSE -> new PulseMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8,
                    Pulse.of(patient), ClientBody.get().has(Disease.DEAFNESS));
            case AIRWAY -> new AirwayMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8);
            case COMPRESSIONS -> new CompressionsMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8);
            case PRESSURE -> new PressMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8, arterial());
            case TOUCH -> new TouchMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8, burntDepth());
            case FEEL -> new FeelMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8, self());
            case SURVEY -> new SurveyMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8, self());
            case ASK, SCORE -> new PeelMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8);
            case PULL -> {
                PartState stuck = stuckPart();
                // Shrapnel takes all its arrows as bolts, otherwise at most one; e.g. 3 arrows
                // give 3 bolts with shrapnel and 1 without.
                int bolts = stuck == null ? 0 : stuck.shrapnel ? stuck.arrows : Math.min(1, stuck.arrows);
                // ArrowMinigame when nothing is stuck, or when there is no shrapnel and no bullet;
                // e.g. 2 arrows and 0 bullets without shrapnel use arrows, but 1 bullet switches
                // to ShrapnelMinigame.
                yield stuck == null || !stuck.shrapnel && stuck.bullets <= 0
                        ? new ArrowMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8)
                        : new ShrapnelMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8,
                        bolts, stuck.bulletTypes, hasForceps());
            }
            case STRETCH -> new StretchMinigame(wellLeft + 4, wellTop + 4, wellWidth - 8, wellHeight - 8);
        };

        // Only reached on the first init, so the pose starts once per screen.
        TreatmentPose.start(Gesture.of(kind), part);
    }

    private void layout() {
        // Wider than 616 pixels (260 + 340 + 16) puts the panel at the right edge, leaving room
        // beside it; narrower screens centre it.
        boolean beside = width > PANEL_WIDTH + 340 + MARGIN * 2;
        left = beside ? width - PANEL_WIDTH - MARGIN : (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;
        wellLeft = left + MARGIN;
        wellTop = top + HEADER + MARGIN;
        wellWidth = PANEL_WIDTH - MARGIN * 2;
        // With the well ending 142 pixels below top, the instruction (top + 144) and gauge (top +
        // 156) fit below it inside the 176-pixel panel.
        wellHeight = 112;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // In a world only a translucent dark wash is drawn, so the scene stays visible behind the
        // panel.
        if (minecraft != null && minecraft.level != null) graphics.fill(0, 0, width, height, 0x50000000);
        else super.renderBackground(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        TreatmentPose.stop();
        super.onClose();
    }

    @Override
    public void removed() {
        // Also stops the pose when the screen is replaced without onClose.
        TreatmentPose.stop();
        super.removed();
    }

    private int burntDepth() {
        // With a chosen part, that part's burn; otherwise the deepest burn across all parts.
        if (part != null) return patient.part(part).burn;
        int deepest = 0;
        for (BodyPart candidate : BodyPart.VALUES) deepest = Math.max(deepest, patient.part(candidate).burn);
        return deepest;
    }

    private boolean arterial() {
        // With no chosen part, any arterial part counts.
        if (part != null) return patient.part(part).arterial();
        for (BodyPart candidate : BodyPart.VALUES) if (patient.part(candidate).arterial()) return true;
        return false;
    }

    @Nullable
    private PartState stuckPart() {
        // With no chosen part, takes the first stuck part in BodyPart.VALUES order, and only that
        // one.
        if (part != null) return patient.part(part).stuck() ? patient.part(part) : null;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = patient.part(part);
            if (state.stuck()) return state;
        }
        return null;
    }

    private static boolean hasForceps() {
        Minecraft client = Minecraft.getInstance();
        // Forceps anywhere in the local player's inventory count.
        return client.player != null && client.player.getInventory().contains(stack ->
                stack.is(ModItems.FORCEPS.get()));
    }

    /** Refreshes the patient state used by the open aid screen. */
    public static void updatePatient(BodyHealth body) {
        // Has no effect unless an AidScreen is the current screen.
        if (Minecraft.getInstance().screen instanceof AidScreen aid) aid.patient = body;
    }

    /** Calls off the open treatment without reporting a result. */
    public static void interruptCurrent() {
        if (Minecraft.getInstance().screen instanceof AidScreen aid) {
            // Ends the screen with no AidDonePayload sent.
            aid.leave("triage.msg.treatment_interrupted");
        }
    }

    @Override
    public void tick() {
        // Closes at once if the player is gone.
        if (minecraft == null || minecraft.player == null) { onClose(); return; }
        if (game == null) return;

        game.tick();
        // complete is checked first, so a game reporting both complete and failed counts as a
        // success.
        if (game.complete()) send(game.quality());
        else if (game.failed()) send(0f);
    }

    private void send(float quality) {
        // Guards against a second payload from the same screen.
        if (finished || game == null) return;
        finished = true;
        PacketDistributor.sendToServer(new AidDonePayload(kind, quality));
        onClose();
    }

    /** Closes the screen without sending a result, showing the given message and playing a break sound. */
    private void leave(String messageKey) {
        // Shares finished with send, so whichever comes first ends the screen and the other does
        // nothing.
        if (finished) return;
        finished = true;
        if (minecraft != null && minecraft.player != null) {
            // true shows the message on the action bar rather than in chat.
            minecraft.player.displayClientMessage(Component.translatable(messageKey).withStyle(ChatFormatting.GRAY), true);
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_BREAK, 0.8f));
        }
        onClose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The game gets first claim on the click, in its own coordinates; otherwise normal screen
        // handling runs.
        return game != null && game.mouseClicked(mouseX - gameOffsetX(), mouseY - gameOffsetY(), button)
                || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return game != null && game.mouseDragged(mouseX - gameOffsetX(), mouseY - gameOffsetY(), button)
                || super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releases always reach the screen as well, whatever the game does with them.
        if (game != null) game.mouseReleased(mouseX - gameOffsetX(), mouseY - gameOffsetY(), button);
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean self() {
        // True when the local player's entity id is the patient's, i.e. self-treatment.
        return minecraft != null && minecraft.player != null && minecraft.player.getId() == patientId;
    }

    private Component patientName() {
        if (minecraft == null || minecraft.level == null) return Component.translatable("triage.screen.them");
        // Falls back to a generic "them" label when the id is not a loaded player.
        return minecraft.level.getEntity(patientId) instanceof Player player
                ? player.getName() : Component.translatable("triage.screen.them");
    }

    /**
     * The offset is zero until a resize moves the well away from where the game was built.
     */
    private int gameOffsetX() { return wellLeft - gameOriginX; }
    private int gameOffsetY() { return wellTop - gameOriginY; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Paper.sync();
        super.render(graphics, mouseX, mouseY, partialTick);

        Paper.sheet(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);
        graphics.drawString(font, title, left + MARGIN, top + 9,
                Paper.INK, false);

        Component name = patientName();
        // The patient's name is right-aligned in the header.
        graphics.drawString(font, name, left + PANEL_WIDTH - MARGIN - font.width(name),
                top + 9, Paper.BLUE, false);
        Paper.heavyRule(graphics, left + MARGIN, top + HEADER - 6, PANEL_WIDTH - MARGIN * 2);

        Paper.box(graphics, wellLeft, wellTop, wellWidth, wellHeight);

        if (game == null) return;

        int dx = gameOffsetX();
        int dy = gameOffsetY();
        graphics.pose().pushPose();
        // Translating by the offset draws the game in the current well, and the mouse is shifted
        // back by the same amount to match.
        graphics.pose().translate(dx, dy, 0);
        game.render(graphics, font, mouseX - dx, mouseY - dy, partialTick);
        graphics.pose().popPose();

        // e.g. a top of 40 puts the 7-pixel gauge at y 196 and the instruction at 184.
        int barTop = top + PANEL_HEIGHT - MARGIN - 12;
        Paper.gauge(graphics, wellLeft, barTop, wellWidth, 7, game.progress(), Paper.GREEN);

        Component instruction = game.instruction();
        // The instruction is centred on the panel just above the gauge.
        graphics.drawString(font, instruction, left + (PANEL_WIDTH - font.width(instruction)) / 2,
                barTop - 12, Paper.INK_SOFT, false);
    }
}

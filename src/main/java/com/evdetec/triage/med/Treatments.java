package com.evdetec.triage.med;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Pain;
import com.evdetec.triage.body.Reactions;
import com.evdetec.triage.body.Scars;
import com.evdetec.triage.net.CloseTreatmentPayload;
import com.evdetec.triage.net.OpenTreatmentPayload;
import com.evdetec.triage.net.UpdatePatientPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Server side bookkeeping for treatment sessions: which procedure is open, with which hand, and
 * on whom.
 *
 * <p>A session is remembered here until the screen reports back which body part was chosen, and
 * the treatment is then applied to the patient the session was started on.
 */
public final class Treatments {

    /** How long a chosen procedure waits for its screen report before it is forgotten. */
    private static final int EXPIRY_TICKS = 20 * 60;

    /** How far the patient may be from the healer when the treatment is applied. */
    private static final double REACH = 5.0;

    /**
     * Each session is held per healer. expiresAt is absolute game time: begin's time plus 1200
     * ticks, or 60 seconds.
     */
    private static final class Pending {
        private final MedicineKind kind;
        private final InteractionHand hand;
        private final UUID patient;
        private final long expiresAt;
        /** Damage taken while the procedure was in progress. Enough cancels it. */
        private float damageTaken;

        private Pending(MedicineKind kind, InteractionHand hand, UUID patient, long expiresAt) {
            this.kind = kind;
            this.hand = hand;
            this.patient = patient;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * There is one session per healer, keyed by the healer's UUID, and a new begin replaces any
     * open one.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private Treatments() {}

    /**
     * Opens the treatment screen, or treats straight away when the patient is downed and the
     * procedure can stabilise, or when the minigame is off.
     */
    public static boolean begin(ServerPlayer healer, ServerPlayer patient, MedicineKind kind,
            InteractionHand hand) {
        if (!Body.tracks(healer)) {
            return Medicine.refuse(healer, "triage.msg.untracked_you");
        }
        if (!Body.tracks(patient)) {
            return Medicine.refuse(healer, "triage.msg.untracked_them");
        }

        ItemStack stack = healer.getItemInHand(hand);
        // A tool on cooldown is refused without a message.
        if (healer.getCooldowns().isOnCooldown(stack.getItem())) {
            return false;
        }

        BodyHealth body = Body.of(patient);
        boolean onSomebodyElse = healer != patient;

        // A heat pack is refused unless the patient's surroundings call for it.
        if (kind == MedicineKind.HEAT_PACK && !Medicine.heatPackConditions(patient)) {
            return Medicine.refuse(healer, "triage.msg.heat_pack_shelter");
        }

        if (!Medicine.hasWork(body, kind)) {
            return Medicine.refuse(healer, onSomebodyElse
                    ? "triage.msg.nothing_to_do_for_them"
                    : Medicine.nothingToDoKey(kind));
        }

        // A downed patient is stabilised at once.
        if (body.downed() && kind.canStabilise()) {
            // Stabilising passes no part and full quality 1, skipping the screen.
            return Medicine.applyTo(healer, patient, kind, null, stack, 1F);
        }

        if (!Config.values().minigame) {
            // Without the minigame the part is picked automatically, again at quality 1.
            return Medicine.applyTo(healer, patient, kind, Medicine.autoTarget(body, kind), stack, 1F);
        }

        PENDING.put(healer.getUUID(), new Pending(kind, hand, patient.getUUID(),
                healer.level().getGameTime() + EXPIRY_TICKS));
        // A patient id of -1 tells the screen the healer is treating themself.
        PacketDistributor.sendToPlayer(healer, new OpenTreatmentPayload(kind,
                onSomebodyElse ? patient.getId() : -1, Body.seen(body, !onSomebodyElse)));
        return true;
    }

    /** Carries out the treatment the screen reported, for the patient it was started on. */
    public static void finish(ServerPlayer healer, MedicineKind kind,
            @Nullable BodyPart part, float quality) {
        // The session is removed before any check, so a report is acted on at most once, even when
        // it is then rejected.
        Pending pending = PENDING.remove(healer.getUUID());
        // Expiry is inclusive, so a report at exactly expiresAt still counts.
        if (pending == null || pending.kind != kind
                || healer.level().getGameTime() > pending.expiresAt) {
            return;
        }

        ItemStack stack = healer.getItemInHand(pending.hand);
        // The hand may now hold something else, so the stored hand must still hold this kind.
        if (Medicine.kindOf(stack) != kind) {
            return;
        }

        ServerPlayer patient = patient(healer, pending);
        if (patient == null) {
            return;
        }

        // Stiff or splinted hands cost their share of what the screen reported.
        Medicine.applyTo(healer, patient, kind, part, stack, quality * (1 - Scars.handsLost(Body.of(healer))));
    }

    /** Whoever a pending treatment is on, or null if that is no longer possible. */
    @Nullable
    private static ServerPlayer patient(ServerPlayer healer, Pending pending) {
        // Self treatment needs no lookup and no distance check.
        if (healer.getUUID().equals(pending.patient)) {
            return healer;
        }

        ServerPlayer patient = healer.server.getPlayerList().getPlayer(pending.patient);
        // Offline, dying or in another level ends the session silently. Only distance gets a
        // message.
        if (patient == null || patient.isDeadOrDying() || patient.level() != healer.level()) {
            return null;
        }
        // This is straight-line distance, not squared, so the limit is 5 blocks.
        if (healer.distanceTo(patient) > REACH) {
            Medicine.refuse(healer, "triage.msg.too_far");
            return null;
        }
        return patient;
    }

    /**
     * Cancels a player's open procedure once they have taken enough damage. Swallowed
     * medicines are not interrupted.
     */
    public static void onDamaged(ServerPlayer player, float damage) {
        // The session is looked up, not removed, so damage adds up across hits until the
        // threshold. With a threshold of 4, two hits of 2 cancel it.
        Pending pending = PENDING.get(player.getUUID());
        if (pending == null || pending.kind.swallowed() || damage <= 0) {
            return;
        }
        float threshold = Config.values().interruptDamage;
        // A threshold of 0 or less turns interruption off.
        if (threshold <= 0) {
            return;
        }
        pending.damageTaken += damage;
        if (pending.damageTaken >= threshold) {
            PENDING.remove(player.getUUID());
            PacketDistributor.sendToPlayer(player, new CloseTreatmentPayload());
        }
    }

    /**
     * A patient in pain may pull away during a procedure that opens the skin, which ends the
     * procedure.
     */
    public static void panic(ServerPlayer healer) {
        Pending pending = PENDING.get(healer.getUUID());
        if (pending == null || !pending.kind.opensSkin()) {
            return;
        }

        Config.Values config = Config.values();
        if (!config.panic || config.panicChance <= 0F) {
            return;
        }

        ServerPlayer patient = healer.server.getPlayerList().getPlayer(pending.patient);
        if (patient == null) {
            return;
        }
        BodyHealth body = Body.of(patient);
        // A patient in any of these states never pulls away.
        if (body.under() || body.downed() || body.arrested() || body.painkilled()) {
            return;
        }

        // An assistant holding the patient still prevents it.
        if (Theatre.assistant(patient, healer) != null) {
            return;
        }

        // The chance grows with the patient's pain.
        float pain = Pain.burden(body) / 10F;
        // A burden of 10 gives the full panicChance. With panicChance 0.4 and burden 5, the chance
        // is 0.2.
        if (patient.getRandom().nextFloat() >= config.panicChance * pain) {
            return;
        }

        PENDING.remove(healer.getUUID());
        PacketDistributor.sendToPlayer(healer, new CloseTreatmentPayload());
        Body.notify(healer, Component.translatable("triage.msg.pulled_away", patient.getName()),
                ChatFormatting.RED, SoundEvents.PLAYER_HURT);
        // The patient is told as well.
        if (healer != patient) {
            Body.notify(patient, Component.translatable("triage.msg.pulled_away_you"),
                    ChatFormatting.RED, null);
        }
        Reactions.say(patient, "panic");
    }

    /**
     * Sends the patient's body state to the healer's screen again.
     */
    public static void resendPatient(ServerPlayer healer) {
        Pending pending = PENDING.get(healer.getUUID());
        // The update is only sent when treating someone else.
        if (pending == null || healer.getUUID().equals(pending.patient)) {
            return;
        }
        ServerPlayer patient = healer.server.getPlayerList().getPlayer(pending.patient);
        if (patient == null) {
            return;
        }
        PacketDistributor.sendToPlayer(healer, new UpdatePatientPayload(
                Body.seen(Body.of(patient), healer == patient)));
    }

    /** Cancels any session still open for this player. */
    public static void forget(UUID player) {
        // This is also called on logout.
        PENDING.remove(player);
    }
}

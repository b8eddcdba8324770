package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.data.Milestones;
import com.evdetec.triage.item.Bracelet;
import com.evdetec.triage.item.ModItems;
import com.evdetec.triage.net.CloseTreatmentPayload;
import com.evdetec.triage.net.OpenAidPayload;
import com.evdetec.triage.net.ShowBodyPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Hands-on treatment one player gives another, or themselves.
 *
 * <p>Each kind of aid is checked here first; when the minigame is on, most
 * kinds wait for its result, which sets how well the work went. The outcome
 * is then applied to the patient's body.
 */
public final class Aid {

    /** How far, in blocks, a helper can reach a patient. */
    private static final double REACH = 5.0D;

    /** How long a begun treatment waits for its minigame result. */
    private static final int EXPIRY_TICKS = 60 * 20;

    private static final float FLOOR = 0.35F;

    /** A commitment awaiting the minigame that will say how well it went. */
    private static final class Pending {
        private final AidKind kind;
        private final UUID patient;
        @Nullable private final BodyPart part;
        private final long expiresAt;
        private float damageTaken;

        private Pending(final AidKind kind, final UUID patient,
                        @Nullable final BodyPart part, final long expiresAt) {
            this.kind = kind;
            this.patient = patient;
            this.part = part;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * At most one commitment per helper, keyed by the helper's id.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private Aid() {
    }

    /**
     * Whether the helper carries forceps, in the main inventory or the
     * offhand, or is in creative mode.
     */
    private static boolean hasForceps(final net.minecraft.server.level.ServerPlayer helper) {
        // The main inventory is checked first, then the offhand. Creative mode counts as carrying
        // forceps.
        for (final net.minecraft.world.item.ItemStack stack : helper.getInventory().items) {
            if (stack.is(ModItems.FORCEPS.get())) {
                return true;
            }
        }
        return helper.getOffhandItem().is(ModItems.FORCEPS.get()) || helper.isCreative();
    }

    /**
     * Begin something.
     *
     * <p>When the minigame is on and this kind of work has one, the help is
     * not given yet: a commitment is recorded and the helper is sent the
     * minigame. It is finished by {@link #finish}. Otherwise it happens now.
     *
     * @return true if it was done or begun; false if it was refused
     */
    public static boolean give(final ServerPlayer helper, final ServerPlayer patient,
                               final AidKind kind, @Nullable final BodyPart part) {
        // Self-aid is allowed only for kinds whose onSelf() is true.
        if (helper == patient && !kind.onSelf()) {
            return refuse(helper, "triage.msg.aid_yourself");
        }
        // There is nothing there to treat.
        if (!Body.tracks(patient)) {
            return refuse(helper, "triage.msg.untracked_them");
        }
        // Out of reach is out of reach, including across dimensions. The level
        // check fails first: distanceTo on another dimension's player is about
        // coordinates that mean nothing in this one.
        if (patient.level() != helper.level() || helper.distanceTo(patient) > REACH) {
            return refuse(helper, "triage.msg.too_far");
        }

        final BodyHealth body = Body.of(patient);
        final Config.Values config = Config.values();

        // Runs before the forceps check, so a disabled or pointless kind is refused with its own
        // message first.
        final String waving = refusal(kind, body, config, part);
        if (waving != null) {
            return refuse(helper, waving);
        }

        // Bullets and shrapnel need forceps to come out.
        if (kind == AidKind.PULL && !hasForceps(helper)) {
            // Only bullets and shrapnel need forceps. A part holding only arrows or a weapon is
            // pulled by hand. Creative mode counts as carrying forceps.
            final BodyPart stuck = pullPart(body, part);
            if (stuck != null) {
                final PartState state = body.part(stuck);
                // When a part holds both bullets and shrapnel, the shrapnel message is the one
                // given.
                if (state.bullets > 0 && !state.shrapnel) {
                    return refuse(helper, "triage.msg.need_forceps_bullet");
                }
                if (state.shrapnel) {
                    return refuse(helper, "triage.msg.need_forceps");
                }
            }
        }

        // These kinds never use the minigame and always apply at full quality 1.0.
        if (!config.minigame || kind == AidKind.UNSTRAP || kind == AidKind.ASK
                || kind == AidKind.SCORE) {
            return apply(helper, patient, kind, part, 1.0F);
        }

        // Keyed by the helper, so beginning new work replaces any earlier commitment of theirs.
        // Its damage tally starts again at zero.
        PENDING.put(helper.getUUID(), new Pending(kind, patient.getUUID(), part,
                helper.level().getGameTime() + EXPIRY_TICKS));

        // The part is optional in the payload because a null part lets the treatment pick one.
        PacketDistributor.sendToPlayer(helper, new OpenAidPayload(kind, patient.getId(),
                Body.seen(body, helper == patient), Optional.ofNullable(part)));

        return true;
    }

    /**
     * Finish work the helper began, at the quality their minigame reported.
     *
     * <p>The same re-checks as {@link #give}: the helper may have walked away
     * since, or the patient's state may have changed.
     */
    public static void finish(final ServerPlayer helper, final AidKind kind, final float quality) {
        final Pending pending = PENDING.remove(helper.getUUID());
        // The commitment is removed before any check. A result of the wrong kind or one that
        // arrives too late discards it, and each commitment can be finished at most once.
        if (pending == null || pending.kind != kind || helper.level().getGameTime() > pending.expiresAt) {
            return;
        }

        // The patient is looked up again by id because they may have left, died or changed
        // dimension while the minigame ran. Any of these ends the work silently.
        final ServerPlayer patient = helper.getServer().getPlayerList().getPlayer(pending.patient);
        if (patient == null || patient.isDeadOrDying() || patient.level() != helper.level()) {
            return;
        }
        if (helper.distanceTo(patient) > REACH) {
            refuse(helper, "triage.msg.too_far");
            return;
        }

        // The same refusal rules as give run again, since the patient's state may have changed
        // during the minigame.
        final String waving = refusal(kind, Body.of(patient), Config.values(), pending.part);
        if (waving != null) {
            refuse(helper, waving);
            return;
        }

        // Quality is clamped to 0..1 here, so every handler below receives it in range.
        // Stiff or splinted hands cost their share of it.
        apply(helper, patient, kind, pending.part,
                Mth.clamp(quality, 0.0F, 1.0F) * (1 - Scars.handsLost(Body.of(helper))));
    }

    /**
     * The player took damage.
     *
     * <p>It rolls them off their side, and once enough has added up it calls
     * off any treatment they were in the middle of giving.
     */
    public static void onDamaged(final ServerPlayer player, final float damage) {
        // The roll-back happens before the zero-damage check, so even a hit of no damage clears
        // the on-side mark.
        if (ON_SIDE.remove(player.getUUID())) {
            Body.notify(player, Component.translatable("triage.msg.rolled_back"),
                    ChatFormatting.GRAY, null);
        }
        final Pending pending = PENDING.get(player.getUUID());
        // Damage of zero or less never counts towards interruption.
        if (pending == null || damage <= 0.0F) {
            return;
        }
        // A threshold of zero or less turns interruption off.
        final float threshold = Config.values().interruptDamage;
        if (threshold <= 0.0F) {
            return;
        }
        // Damage adds up across hits for the same commitment. Example: a threshold of 4 is reached
        // by hits of 1.5, 1.5 and 1.
        pending.damageTaken += damage;
        if (pending.damageTaken >= threshold) {
            PENDING.remove(player.getUUID());
            // The helper's client is told to close its minigame because the commitment it would
            // finish no longer exists.
            PacketDistributor.sendToPlayer(player, new CloseTreatmentPayload());
        }
    }

    /** Drops everything held for a player; a commitment without a player is just a leak. */
    public static void forget(final UUID playerId) {
        // Only entries keyed by this player are dropped. Work others began on them ends in finish
        // once the patient cannot be found.
        PENDING.remove(playerId);
        ON_SIDE.remove(playerId);
    }

    /** Players who have been rolled onto their side. */
    private static final Set<UUID> ON_SIDE = new HashSet<>();

    /** Whether a player is lying on their side rather than on their back. */
    public static boolean onSide(final ServerPlayer player) {
        return ON_SIDE.contains(player.getUUID());
    }

    /** @return the language key explaining the refusal, or null if it will work */
    @Nullable
    private static String refusal(final AidKind kind, final BodyHealth body, final Config.Values config,
                                  @Nullable final BodyPart part) {
        // Checked before the per-kind rules, so a standing patient gets this message whatever else
        // is true.
        if (kind.needsDowned() && !body.downed()) {
            return "triage.msg.aid_standing";
        }
        return switch (kind) {
            case PULSE -> config.pulse ? null : "triage.msg.aid_off";
            case FEEL -> part == null ? "triage.msg.feel_nowhere" : null;
            case TOUCH -> !config.burns ? "triage.msg.aid_off"
                    : burntPart(body, part) == null ? "triage.msg.nothing_burned" : null;
            // Stretching needs both the stretch and scars switches on.
            case STRETCH -> !config.stretch || !config.scars ? "triage.msg.aid_off"
                    : (stiffPart(body, part) == null ? "triage.msg.nothing_stiff" : null);
            // When no displaced fracture exists but an open one does, the helper is told the bone
            // is open rather than that nothing is displaced.
            case SET -> !config.displacement ? "triage.msg.aid_off"
                    : (bentPart(body, part) != null ? null
                       : openPart(body, part) != null ? "triage.msg.bone_is_open"
                       : "triage.msg.nothing_displaced");
            case UNWRAP -> !config.dressings ? "triage.msg.aid_off"
                    : (dressedPart(body, part) == null ? "triage.msg.nothing_dressed" : null);
            case PRESSURE -> !config.pressure ? "triage.msg.aid_off"
                    : pressPart(body, part) == null ? "triage.msg.nothing_bleeding" : null;
            case ASK -> config.ask ? null : "triage.msg.aid_off";
            case SCORE -> config.ask ? null : "triage.msg.aid_off";
            case SURVEY -> null;
            // Pulling is switched off only when arrows, sticking bullets and sticking weapons are
            // all off.
            case PULL -> (!config.arrows && !config.bulletsStick && !config.weaponsStick)
                    ? "triage.msg.aid_off"
                    : (pullPart(body, part) == null ? "triage.msg.nothing_stuck" : null);
            // Unstrapping has no switch, so a tourniquet can always come off.
            case UNSTRAP -> strappedPart(body, part) == null ? "triage.msg.nothing_strapped" : null;
            case ROLL -> config.airway ? null : "triage.msg.aid_off";
            case COMPRESSIONS -> {
                if (!config.cpr) {
                    yield "triage.msg.aid_off";
                }
                if (!body.arrested()) {
                    yield "triage.msg.not_arrested";
                }
                // Converted from seconds to ticks. For example, 60 seconds is 1200.
                final int worth = body.compressionWorth(config.arrestSeconds * 20, config.cprFalloff);
                if (worth <= 0) {
                    yield "triage.msg.cpr_spent";
                }
                // Compressions are refused until the worth of a round is greater than the ticks
                // already spent in arrest.
                yield worth <= body.arrestTicks() ? "triage.msg.cpr_too_soon" : null;
            }
            case AIRWAY -> {
                if (!config.airway) {
                    yield "triage.msg.aid_off";
                }
                yield body.airwayTicks() <= 0 ? "triage.msg.airway_clear" : null;
            }
        };
    }

    private static boolean apply(final ServerPlayer helper, final ServerPlayer patient,
                                 final AidKind kind, @Nullable final BodyPart part, final float quality) {
        final Config.Values config = Config.values();
        final BodyHealth body = Body.of(patient);

        final boolean worked = switch (kind) {
            case AIRWAY -> airway(helper, patient, body, config, quality);
            case COMPRESSIONS -> compressions(helper, patient, body, config, quality);
            case PRESSURE -> pressure(helper, patient, body, config, part, quality);
            case PULL -> pull(helper, patient, body, config, part, quality);
            case UNSTRAP -> unstrap(helper, patient, body, part);
            case UNWRAP -> unwrap(helper, patient, body, config, part, quality);
            case PULSE -> pulse(helper, patient, body, quality);
            case ASK -> ask(helper, patient, body);
            case SCORE -> score(helper, patient, body);
            case FEEL -> feel(helper, patient, body, part, quality);
            case SURVEY -> survey(helper, patient, body, quality);
            case TOUCH -> touch(helper, patient, body, part, quality);
            case STRETCH -> stretch(helper, patient, body, part, quality);
            case SET -> setBone(helper, patient, body, part, quality);
            case ROLL -> roll(helper, patient);
        };
        // A refused treatment sends no sync and no body view.
        if (!worked) {
            return false;
        }

        // Sync comes before the body view, so the view reflects this treatment.
        Body.sync(patient);
        // Show the helper the patient's body as it now stands.
        PacketDistributor.sendToPlayer(helper,
                new ShowBodyPayload(patient.getId(), Body.seen(body, helper == patient)));
        return true;
    }

    /** Touching a burn to read how deep it goes. */
    private static boolean touch(final ServerPlayer helper, final ServerPlayer patient,
                                 final BodyHealth body, @Nullable final BodyPart part, final float quality) {
        final BodyPart target = burntPart(body, part);
        if (target == null) {
            return refuse(helper, "triage.msg.nothing_burned");
        }
        final PartState state = body.part(target);
        final boolean self = helper == patient;

        // Anything short of a perfect result only tells that there is a burn.
        if (quality < 1.0F) {
            Body.notify(helper, Component.translatable("triage.msg.touch_rough", target.title()),
                    ChatFormatting.GOLD, null);
            return true;
        }

        Body.notify(helper, Component.translatable(self ? "triage.msg.touch_self" : "triage.msg.touch_them",
                        patient.getName(), target.title(), Burns.depth(state.burn)),
                Burns.colour(state.burn), null);
        // The establish call is reached only with a perfect result.
        body.establish(target, 8, patient.level().getGameTime());

        // Depth 3 asks for a knife, depth 2 for a salve, and any other depth for nothing.
        Body.notify(helper, Component.translatable(switch (state.burn) {
            case 3 -> "triage.msg.touch_wants_knife";
            case 2 -> "triage.msg.touch_wants_salve";
            default -> "triage.msg.touch_wants_nothing";
        }), ChatFormatting.GRAY, null);

        // The patient is told of the pain only when someone else touched them and the burn is not
        // burnFull().
        if (!self && !state.burnFull()) {
            Body.notify(patient, Component.translatable("triage.msg.touch_hurt", target.title()),
                    ChatFormatting.RED, null);
        }
        return true;
    }

    /** The part worth reading the fire on: the asked-for one, else the worst. */
    @Nullable
    private static BodyPart burntPart(final BodyHealth body, @Nullable final BodyPart part) {
        if (part != null) {
            return body.part(part).burned ? part : null;
        }
        // With no part chosen, the deepest burn wins. Ties keep the earlier part in VALUES order,
        // and null is returned when no part has a burn above 0.
        BodyPart worst = null;
        int deepest = 0;
        for (final BodyPart candidate : BodyPart.VALUES) {
            final PartState state = body.part(candidate);
            if (state.burn > deepest) {
                deepest = state.burn;
                worst = candidate;
            }
        }
        return worst;
    }

    /** Taking a dressing off. */
    private static boolean unwrap(final ServerPlayer helper, final ServerPlayer patient,
                                  final BodyHealth body, final Config.Values config,
                                  @Nullable final BodyPart part, final float quality) {
        final BodyPart target = dressedPart(body, part);
        if (target == null) {
            return refuse(helper, "triage.msg.nothing_dressed");
        }
        final PartState state = body.part(target);

        // A dressing left on long enough sticks to the wound.
        final boolean stuck = state.dressedTicks >= config.dressingStuckSeconds * 20;
        state.undress();
        body.setDirty(true);

        final float clean = Mth.clamp(quality, 0.0F, 1.0F);
        // Careless work may tear the wound open, far more likely once stuck.
        final float risk = stuck ? 0.85F - 0.65F * clean : 0.35F - 0.35F * clean;

        // Tearing is possible only while the wound is still worthDressing(). Otherwise it comes
        // off with no roll.
        if (state.worthDressing() && patient.getRandom().nextFloat() < risk) {
            state.startBleeding(1, config.lightBleedSeconds * 20);
            Body.notify(patient, Component.translatable("triage.msg.tore_open", target.title()),
                    ChatFormatting.DARK_RED, SoundEvents.SLIME_SQUISH);
            if (helper != patient) {
                Body.notify(helper, Component.translatable("triage.msg.tore_open_them",
                                patient.getName(), target.title()),
                        ChatFormatting.DARK_RED, null);
            }
            return true;
        }
        Body.notify(helper, Component.translatable("triage.msg.unwrapped", target.title()),
                ChatFormatting.GRAY, SoundEvents.WOOL_BREAK);
        return true;
    }

    /**
     * Taking a pulse.
     *
     * <p>Careful work gets the rate itself; hurried work gets only the band.
     */
    private static boolean pulse(final ServerPlayer helper, final ServerPlayer patient,
                                 final BodyHealth body, final float quality) {
        final Pulse reading = Pulse.of(body);
        final boolean self = helper == patient;

        // No pulse reads the same however well it is taken.
        if (reading.character() == 0) {
            body.notePulse(reading, helper.getGameProfile().getName(), helper.level().getGameTime());
            Trend.say(helper, body, 0);
            Body.sync(patient);
            Body.notify(helper, Component.translatable(self ? "triage.msg.pulse_none_self"
                    : "triage.msg.pulse_none", patient.getName()), ChatFormatting.DARK_RED,
                    SoundEvents.WARDEN_HEARTBEAT);
            return true;
        }

        // The reading is charted whatever the quality.
        body.notePulse(reading, helper.getGameProfile().getName(), helper.level().getGameTime());
        Trend.say(helper, body, 0);
        Body.sync(patient);

        // Quality 0.7 or more gives the counted rate. Anything less gives only the band.
        final boolean counted = quality >= 0.7F;
        final Component found = counted
                ? Component.translatable("triage.msg.pulse_counted", reading.rate(), reading.characterTitle())
                : Component.translatable("triage.msg.pulse_felt", reading.band(), reading.characterTitle());

        Body.notify(helper, Component.translatable(self ? "triage.msg.pulse_self" : "triage.msg.pulse_them",
                patient.getName(), found), reading.colour(), null);

        // A fast pulse with nothing bleeding or strapped is worth pointing out.
        if (reading.rate() >= 90 && reading.character() < 3 && !open(body)) {
            Body.notify(helper, Component.translatable(self ? "triage.msg.pulse_nothing_open_self"
                    : "triage.msg.pulse_nothing_open"), ChatFormatting.GRAY, null);
        }
        return true;
    }

    /** Tells the helper of the patient's allergy, if they have one. */
    private static void allergyLine(final ServerPlayer helper, final ServerPlayer patient,
                                    final BodyHealth body) {
        if (!Config.values().allergies || !body.allergy().any()) {
            return;
        }
        // A matching bracelet speaks for the patient.
        if (wearsBracelet(patient, body)) {
            Body.notify(helper, Component.translatable("triage.msg.allergy_bracelet",
                    patient.getName(), body.allergy().title()), ChatFormatting.GOLD, null);
            return;
        }
        Body.notify(helper, Component.translatable(helper == patient
                ? "triage.msg.allergy_own" : "triage.msg.allergy_says",
                patient.getName(), body.allergy().title()), ChatFormatting.GOLD, null);
    }

    /** Whether the patient carries a bracelet stamped with their allergy. */
    private static boolean wearsBracelet(final ServerPlayer patient, final BodyHealth body) {
        // Only the main inventory is searched, and the first bracelet stamped with the matching
        // allergy decides.
        for (final net.minecraft.world.item.ItemStack stack : patient.getInventory().items) {
            if (stack.getItem() instanceof Bracelet
                    && Bracelet.stamped(stack) == body.allergy()) {
                // A bracelet that also carries their blood group makes it known.
                if (Bracelet.group(stack) == body.bloodType() && body.bloodType() != null) {
                    body.establishWhole(1);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean score(final ServerPlayer helper, final ServerPlayer patient,
                                 final BodyHealth body) {
        final boolean self = helper == patient;
        final int said = Pain.said(body, helper.getRandom());

        // A negative score means no number was given, and nothing is charted.
        if (said < 0) {
            Body.notify(helper, Component.translatable(self ? "triage.msg.score_silent_self"
                    : "triage.msg.score_silent", patient.getName()), ChatFormatting.GRAY, null);
            return true;
        }
        Body.notify(helper, Component.translatable(self ? "triage.msg.score_self"
                        : "triage.msg.score_them", patient.getName(), said, 10, Pain.title(said)),
                Pain.colour(said), null);
        // What they said goes in the chart the way the pulse number does.
        body.noteSaid(said, helper.getGameProfile().getName(), helper.level().getGameTime());
        Trend.say(helper, body, 3);

        // The mismatch hint is given only while pulse-taking is enabled.
        if (Config.values().pulse && Pain.disagrees(body, said, Pulse.of(body))) {
            Body.notify(helper, Component.translatable("triage.msg.score_quiet"),
                    ChatFormatting.GOLD, null);
        }
        return true;
    }

    private static boolean ask(final ServerPlayer helper, final ServerPlayer patient,
                               final BodyHealth body) {
        final boolean self = helper == patient;

        // The allergy line comes first and is given whatever the answer turns out to be.
        allergyLine(helper, patient, body);

        final Complaint.Answer answer = Complaint.ask(body, helper.getRandom());

        // A patient who answers at all gives away their blood type.
        if (body.bloodType() != null && answer.kind() != 3) {
            body.establishWhole(1);
        }

        // Kind 4 ends the exchange before anything else is said.
        if (answer.kind() == 4) {
            Body.notify(helper, Component.translatable(self ? "triage.msg.ask_unheard_self"
                    : "triage.msg.ask_unheard", patient.getName()), ChatFormatting.GRAY, null);
            return true;
        }
        if (answer.kind() == 3) {
            Body.notify(helper, Component.translatable(self ? "triage.msg.ask_silent_self"
                    : "triage.msg.ask_silent", patient.getName()), ChatFormatting.GRAY, null);
            return true;
        }

        // The jaw is mentioned only for patients who gave some answer beyond silence.
        jaw(helper, patient, body, self);

        if (answer.kind() == 2) {
            Body.notify(helper, Component.translatable(self ? "triage.msg.ask_numb_self"
                    : "triage.msg.ask_numb", patient.getName()), ChatFormatting.GRAY, null);
            if (body.painkilled()) {
                Body.notify(helper, Component.translatable("triage.msg.ask_dosed"),
                        ChatFormatting.DARK_GRAY, null);
            }
            return true;
        }

        final BodyPart part = answer.part();
        final boolean referred = answer.kind() == 5;
        // Severity 1 is sore and severity 2 is agony. Any other severity reads as an ache, and
        // kind 5 picks the referred wording.
        final String key = switch (answer.severity()) {
            case 1 -> referred ? "triage.msg.ask_sore_tip" : "triage.msg.ask_sore";
            case 2 -> referred ? "triage.msg.ask_agony_tip" : "triage.msg.ask_agony";
            default -> referred ? "triage.msg.ask_ache_tip" : "triage.msg.ask_ache";
        };
        final Component said = Component.translatable(key, part.title());

        Body.notify(helper, Component.translatable(self ? "triage.msg.ask_said_self"
                        : "triage.msg.ask_said", patient.getName(), said),
                answer.severity() == 2 ? ChatFormatting.RED : ChatFormatting.YELLOW,
                null);

        if (answer.kind() == 1) {
            Body.notify(helper, Component.translatable(self ? "triage.msg.ask_muddled_self"
                    : "triage.msg.ask_muddled"), ChatFormatting.DARK_GRAY, null);
        }

        // The patient is told they were asked.
        if (!self) {
            Body.notify(patient, Component.translatable("triage.msg.ask_asked", helper.getName()),
                    ChatFormatting.GRAY, null);
        }
        return true;
    }

    /** Whether any part is bleeding or held by a tourniquet. */
    private static boolean open(final BodyHealth body) {
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = body.part(part);
            if (state.bleeding() || state.tourniquet) {
                return true;
            }
        }
        return false;
    }

    /** Taking a tourniquet off. */
    private static boolean unstrap(final ServerPlayer helper, final ServerPlayer patient,
                                   final BodyHealth body, @Nullable final BodyPart part) {
        final BodyPart target = strappedPart(body, part);
        if (target == null) {
            return refuse(helper, "triage.msg.nothing_strapped");
        }
        final PartState state = body.part(target);

        // How long the limb went without blood decides what release brings on.
        final int held = state.deadTicks;
        state.tourniquet = false;
        Necrosis.released(patient, body, state);
        // Runs after the release is applied to the part.
        crush(helper, patient, body, target, held);
        body.setDirty(true);

        // Read after release, so it reflects any bleeding the release brought back.
        final boolean running = state.bleeding();
        Body.notify(helper, Component.translatable(running
                        ? "triage.msg.unstrapped_open" : "triage.msg.unstrapped_hand",
                target.title()), running ? ChatFormatting.DARK_RED : ChatFormatting.GRAY,
                SoundEvents.LEASH_KNOT_BREAK);
        if (helper != patient && running) {
            Body.notify(patient, Component.translatable("triage.msg.unstrapped_you", target.title()),
                    ChatFormatting.DARK_RED, null);
        }
        return true;
    }

    @Nullable
    private static BodyPart dressedPart(final BodyHealth body, @Nullable final BodyPart chosen) {
        if (chosen != null) {
            return body.part(chosen).dressed ? chosen : null;
        }
        return body.worst(part -> body.part(part).dressed);
    }

    @Nullable
    private static BodyPart strappedPart(final BodyHealth body, @Nullable final BodyPart chosen) {
        if (chosen != null) {
            return body.part(chosen).tourniquet ? chosen : null;
        }
        return body.worst(part -> body.part(part).tourniquet);
    }

    /** Rolling somebody onto their side, which slows the airway closing. */
    private static boolean roll(final ServerPlayer helper, final ServerPlayer patient) {
        if (onSide(patient)) {
            return refuse(helper, "triage.msg.already_rolled");
        }
        ON_SIDE.add(patient.getUUID());
        Body.notify(helper, Component.translatable("triage.msg.rolled", patient.getName()),
                ChatFormatting.AQUA, SoundEvents.WOOL_PLACE);
        if (helper != patient) {
            Body.notify(patient, Component.translatable("triage.msg.rolled_you", helper.getName()),
                    ChatFormatting.AQUA, SoundEvents.WOOL_PLACE);
        }
        return true;
    }

    private static boolean airway(final ServerPlayer helper, final ServerPlayer patient,
                                  final BodyHealth body, final Config.Values config, final float quality) {
        final boolean wasBlocked = blocked(body, config);
        final int grace = config.airwaySeconds * 20;
        body.openAirway();
        // Poor work leaves part of the grace already used up.
        body.tickAirway(Math.round(grace * (1.0F - Mth.clamp(quality, 0.0F, 1.0F))));

        Body.notify(helper, Component.translatable("triage.msg.airway_opened", patient.getName()),
                ChatFormatting.AQUA, SoundEvents.PLAYER_BREATH);
        if (wasBlocked) {
            Body.notify(patient, Component.translatable("triage.msg.airway_opened_you", helper.getName()),
                    ChatFormatting.AQUA, null);
        }
        return true;
    }

    private static boolean compressions(final ServerPlayer helper, final ServerPlayer patient,
                                        final BodyHealth body, final Config.Values config, final float quality) {
        final int worth = body.compressionWorth(config.arrestSeconds * 20, config.cprFalloff);
        // The worth of one round is scaled by quality, so even poor compressions grant at least
        // 35% of it.
        final int granted = scaled(worth, quality);
        body.compress(granted);

        // Compressions may break ribs.
        final PartState chest = body.part(BodyPart.THORAX);
        // The rib roll happens on every round of compressions. The messages only appear when
        // fracture reports a new break.
        if (helper.getRandom().nextFloat() < config.cprRibChance
                && chest.fracture(BodyPart.THORAX.bone().count())) {
            body.setDirty(true);
            Body.notify(patient, Component.translatable("triage.msg.cpr_ribs"),
                    ChatFormatting.RED, SoundEvents.BONE_BLOCK_BREAK);
            Body.notify(helper, Component.translatable("triage.msg.cpr_ribs_them", patient.getName()),
                    ChatFormatting.GRAY, null);
        }

        // Whole seconds, rounded down. For example, 210 ticks reports 10.
        final int seconds = granted / 20;
        Body.notify(helper, Component.translatable("triage.msg.compressions", patient.getName(), seconds),
                ChatFormatting.AQUA, null);
        Body.notify(patient, Component.translatable("triage.msg.compressions_you", helper.getName(), seconds),
                ChatFormatting.AQUA, null);
        patient.level().playSound(null, patient.blockPosition(),
                SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 0.8F, 0.7F);

        // Called on every round of compressions that gets this far.
        Milestones.onRevived(helper);
        return true;
    }

    private static boolean pressure(final ServerPlayer helper, final ServerPlayer patient,
                                    final BodyHealth body, final Config.Values config,
                                    @Nullable final BodyPart chosen, final float quality) {
        final BodyPart worst = pressPart(body, chosen);
        if (worst == null) {
            return refuse(helper, "triage.msg.nothing_bleeding");
        }
        final PartState state = body.part(worst);
        // Replaces any pressure already held rather than adding to it.
        state.pressedTicks = scaled(config.pressureSeconds * 20, quality);
        body.setDirty(true);

        Body.notify(helper, Component.translatable("triage.msg.pressure", worst.title(),
                state.pressedTicks / 20), ChatFormatting.AQUA, SoundEvents.WOOL_HIT);
        Body.notify(patient, Component.translatable("triage.msg.pressure_you", helper.getName(), worst.title()),
                ChatFormatting.AQUA, null);
        return true;
    }

    private static boolean pull(final ServerPlayer helper, final ServerPlayer patient,
                                final BodyHealth body, final Config.Values config,
                                @Nullable final BodyPart chosen, final float quality) {
        final BodyPart part = pullPart(body, chosen);
        if (part == null) {
            return refuse(helper, "triage.msg.nothing_stuck");
        }
        final PartState state = body.part(part);

        // A weapon stuck in the part comes out on its own and is handed over.
        if (state.bladeIn()) {
            // Quality 0.75 or more counts as steady and passes 2 instead of 3.
            final boolean steady = quality >= 0.75F;
            final ItemStack blade = Stuck.take(patient, body, part, steady ? 2 : 3, !steady, config);
            Stuck.hand(helper, blade);
            Body.notify(helper, Component.translatable(
                    steady ? "triage.msg.blade_out" : "triage.msg.blade_out_badly",
                    blade.getHoverName(), part.title()),
                    steady ? ChatFormatting.YELLOW : ChatFormatting.RED,
                    steady ? SoundEvents.ITEM_PICKUP : SoundEvents.PLAYER_HURT);
            if (helper != patient) {
                Body.notify(patient, Component.translatable("triage.msg.blade_out_you",
                        blade.getHoverName(), part.title()), ChatFormatting.RED, null);
            }
            return true;
        }

        final boolean fragment = state.shrapnel;
        final boolean bullet = state.bullets > 0;

        if (fragment) {
            // Shrapnel comes out all at once. Otherwise pull() is called once, taking one item.
            while (state.pull()) {
                // every fragment
            }
        } else {
            state.pull();
        }
        if (bullet) {
            // Bullets all come out together with whatever else was pulled.
            while (state.pullBullet()) {
                // every bullet
            }
        }

        // Pulling opens the wound; a rough pull opens it worse and tears it.
        final boolean clean = quality >= 0.5F;
        state.startBleeding(clean ? 1 : 2, config.lightBleedSeconds * 20);

        if (!clean) {
            // bulletTear applies only when bullets are present without shrapnel. Shrapnel and
            // arrows both use arrowTear.
            final float tear = fragment ? config.arrowTear
                    : bullet ? config.bulletTear : config.arrowTear;
            Injuries.apply(patient, body, part, tear, false);
        }
        body.setDirty(true);

        final boolean bulletOnly = bullet && !fragment;
        Body.notify(helper, Component.translatable(
                        clean ? (fragment ? "triage.msg.pulled_fragment"
                                : (bulletOnly ? "triage.msg.pulled_bullet" : "triage.msg.pulled"))
                                : (fragment ? "triage.msg.pulled_fragment_badly"
                                : (bulletOnly ? "triage.msg.pulled_bullet_badly" : "triage.msg.pulled_badly")),
                        part.title()),
                clean ? ChatFormatting.AQUA : ChatFormatting.RED,
                clean ? SoundEvents.ITEM_PICKUP : SoundEvents.PLAYER_HURT);
        if (helper != patient) {
            Body.notify(patient, Component.translatable(
                            bulletOnly
                                    ? (clean ? "triage.msg.pulled_bullet_you" : "triage.msg.pulled_bullet_badly_you")
                                    : (clean ? "triage.msg.pulled_you" : "triage.msg.pulled_badly_you"),
                            helper.getName(), part.title()),
                    clean ? ChatFormatting.AQUA : ChatFormatting.RED, null);
        }
        return true;
    }

    @Nullable
    private static BodyPart pullPart(final BodyHealth body, @Nullable final BodyPart chosen) {
        if (chosen != null) {
            return body.part(chosen).stuck() ? chosen : null;
        }
        // The part with the most arrows and bullets in it.
        BodyPart worst = null;
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = body.part(part);
            if (state.stuck()
                    && (worst == null
                        || state.arrows + state.bullets > body.part(worst).arrows + body.part(worst).bullets)) {
                worst = part;
            }
        }
        return worst;
    }

    /** Working the stiffness out of something. */
    private static boolean stretch(final ServerPlayer helper, final ServerPlayer patient,
                                   final BodyHealth body, @Nullable final BodyPart part, final float quality) {
        final BodyPart target = stiffPart(body, part);
        if (target == null) {
            return refuse(helper, "triage.msg.nothing_stiff");
        }
        Scars.stretch(helper, patient, body, target, quality);
        return true;
    }

    /** Moving a broken bone back into a usable shape. */
    private static boolean setBone(final ServerPlayer helper, final ServerPlayer patient,
                                   final BodyHealth body, @Nullable final BodyPart part, final float quality) {
        final BodyPart target = bentPart(body, part);
        if (target == null) {
            return refuse(helper, "triage.msg.nothing_displaced");
        }
        Bones.set(helper, patient, body, target, quality);
        return true;
    }

    /** A fracture that is worth setting. */
    @Nullable
    private static BodyPart bentPart(final BodyHealth body, @Nullable final BodyPart chosen) {
        if (chosen != null) {
            return Bones.worthSetting(body.part(chosen)) ? chosen : null;
        }
        // Returns the first part in VALUES order that is worth setting, not the worst.
        for (final BodyPart part : BodyPart.VALUES) {
            if (Bones.worthSetting(body.part(part))) {
                return part;
            }
        }
        return null;
    }

    /** An open fracture, which setting will not fix. */
    @Nullable
    private static BodyPart openPart(final BodyHealth body, @Nullable final BodyPart chosen) {
        if (chosen != null) {
            return body.part(chosen).openFracture() ? chosen : null;
        }
        for (final BodyPart part : BodyPart.VALUES) {
            if (body.part(part).openFracture()) {
                return part;
            }
        }
        return null;
    }

    /** The stiffest part worth stretching, or null if there is none. */
    @Nullable
    private static BodyPart stiffPart(final BodyHealth body, @Nullable final BodyPart chosen) {
        if (chosen != null) {
            final PartState state = body.part(chosen);
            return Scars.worthStretching(state) ? chosen : null;
        }
        BodyPart worst = null;
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = body.part(part);
            if (Scars.worthStretching(state)
                    && (worst == null || state.stiff > body.part(worst).stiff)) {
                worst = part;
            }
        }
        return worst;
    }

    /** The part losing the most blood, or null if nothing is bleeding. */
    @Nullable
    private static BodyPart pressPart(final BodyHealth body, @Nullable final BodyPart chosen) {
        if (chosen != null) {
            return body.part(chosen).losingBlood() ? chosen : null;
        }
        BodyPart worst = null;
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = body.part(part);
            if (state.losingBlood()
                    && (worst == null || state.bleed > body.part(worst).bleed)) {
                worst = part;
            }
        }
        return worst;
    }

    /** Good work holds longer; even the poorest still grants 35% and at least one tick. */
    private static int scaled(final int full, final float quality) {
        // Example with full = 600 ticks: quality 0 gives round(600 × 0.35) = 210, quality 0.5
        // gives round(600 × 0.675) = 405, and quality 1 gives 600. A full of zero still yields 1
        // because of the max.
        return Math.max(1, Math.round(full * (0.35F + 0.65F * Mth.clamp(quality, 0.0F, 1.0F))));
    }

    /**
     * Runs the airway clock for a downed player; on their side it runs at
     * half speed.
     */
    public static void tick(final ServerPlayer player, final BodyHealth body,
                            final Config.Values config, final int interval) {
        // Clearing the mark here means a player who gets up is not still on their side when next
        // downed.
        if (!body.downed()) {
            // Up again, however it happened: no longer on their side.
            ON_SIDE.remove(player.getUUID());
            return;
        }
        if (!config.airway) {
            return;
        }
        // Half speed means half the interval, rounded down. An interval of 20 advances the clock
        // by 10, but an interval of 1 still advances it by 1 because of the max.
        body.tickAirway(onSide(player) ? Math.max(1, interval / 2) : interval);

        if (!blocked(body, config)) {
            return;
        }

        // A blocked airway can be heard.
        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_BREATH,
                SoundSource.PLAYERS, 0.7F, 0.6F);
    }

    /** Whether the airway is currently shut. False when disabled. */
    public static boolean blocked(final BodyHealth body, final Config.Values config) {
        // The grace period is passed in ticks. For example, 30 seconds is 600.
        return config.airway && body.airwayBlocked(config.airwaySeconds * 20);
    }

    private static boolean refuse(final ServerPlayer helper, final String key) {
        Body.notify(helper, Component.translatable(key), ChatFormatting.GRAY, null);
        return false;
    }

    /** Feeling a part over for broken bones. */
    private static boolean feel(final ServerPlayer helper, final ServerPlayer patient,
                                final BodyHealth body, @Nullable final BodyPart chosen, final float quality) {
        if (chosen == null) {
            return refuse(helper, "triage.msg.feel_nowhere");
        }
        final PartState state = body.part(chosen);
        final boolean self = helper == patient;
        final long now = patient.level().getGameTime();

        // Feeling yourself over is less thorough.
        final float reach = self ? quality * 0.7F : quality;

        // A rushed feel still says a reaction but establishes nothing.
        if (reach < 0.45F) {
            Body.notify(helper, Component.translatable("triage.msg.feel_nothing", chosen.title()),
                    ChatFormatting.GRAY, null);
            hurt(patient, state, 0.3F);
            return true;
        }

        // Bit 1 is always set. The other bits are added only at higher reach.
        int facts = 1;
        if (state.shrapnel && reach > 0.75F) facts |= 0x10;
        if (state.clot && reach > 0.7F) facts |= 0x40;
        body.establish(chosen, facts, now);

        // Bleeding can pass for a broken bone under a hand that is not careful.
        final boolean grates = state.fractured() || state.cracked;
        final boolean misleading = !grates && state.bleeding() && reach < 0.8F;
        Body.notify(helper, Component.translatable(grates || misleading ? "triage.msg.feel_broken"
                        : "triage.msg.feel_sound", chosen.title()),
                grates || misleading ? ChatFormatting.GOLD : ChatFormatting.GREEN, null);

        hurt(patient, state, self ? 0.6F : 1.0F);

        // Feeling an unsplinted break around can move it.
        if (!self && state.fractured() && !state.splint && state.crackTicks == 0 && reach > 0.9F
                && patient.getRandom().nextFloat() < 0.25F) {
            Bones.rebreak(helper, patient, body, chosen);
            Body.notify(helper, Component.translatable("triage.msg.feel_moved", chosen.title()),
                    ChatFormatting.RED, null);
        }

        Body.sync(patient);
        return true;
    }

    /** A thing done to the arm was also done to the person attached to it. */
    private static void hurt(final ServerPlayer patient, final PartState state, final float share) {
        // Nothing is said for a share of zero or less.
        if (share <= 0.0F) {
            return;
        }
        Reactions.say(patient, "feel");
    }

    /** Looking somebody over without touching. */
    private static boolean survey(final ServerPlayer helper, final ServerPlayer patient,
                                  final BodyHealth body, final float quality) {
        final boolean self = helper == patient;
        final long now = patient.level().getGameTime();
        // Self-surveys cap reach at 0.75. The careful look (above 0.62) therefore needs a quality
        // above about 0.83.
        final float reach = self ? quality * 0.75F : quality;

        // A rushed survey establishes nothing and sends no sync.
        if (reach < 0.3F) {
            Body.notify(helper, Component.translatable("triage.msg.survey_rushed"), ChatFormatting.GRAY, null);
            return true;
        }

        int found = 0;
        int missed = 0;
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = body.part(part);
            // Obvious injuries are always seen; the rest only with a careful look.
            final boolean obvious = state.bleeding() || state.gone() || state.blacked()
                    || state.burned || state.displaced || state.openBreak;
            if (obvious || reach > 0.62F) {
                body.establish(part, 2, now);
                // Only parts under full health count as found. A seen part at full health adds
                // nothing.
                if (state.ratio() < 0.999F) {
                    found++;
                }
            } else if (state.ratio() < 0.9F) {
                missed++;
            }
        }
        Body.sync(patient);

        Body.notify(helper, Component.translatable(found == 0 ? "triage.msg.survey_clear"
                        : (self ? "triage.msg.survey_self" : "triage.msg.survey_them"),
                patient.getName(), found),
                found == 0 ? ChatFormatting.GREEN : ChatFormatting.GOLD, null);

        if (missed > 0) {
            Body.notify(helper, Component.translatable("triage.msg.survey_quick"),
                    ChatFormatting.GRAY, null);
        }
        return true;
    }

    /** Releasing a long-held tourniquet on a patient who has lost blood may bring on crush syndrome. */
    private static void crush(final ServerPlayer helper, final ServerPlayer patient,
                              final BodyHealth body, final BodyPart part, final int held) {
        final Config.Values config = Config.values();
        // Crush needs both a hold of at least crushStrapSeconds and more than 15% blood loss.
        if (held < config.crushStrapSeconds * 20 || body.bloodLoss() <= 0.15F) {
            return;
        }
        // The messages are sent only when catchDisease reports true.
        if (!body.catchDisease(Disease.CRUSH)) {
            return;
        }

        Body.notify(helper, Component.translatable("triage.msg.crush_released", part.title()),
                ChatFormatting.RED, null);
        if (helper != patient) {
            Body.notify(patient, Component.translatable("triage.msg.crush_felt"), ChatFormatting.RED, null);
        }
        Reactions.say(patient, "crush");
    }

    /** A stiffening jaw, mentioned while tetanus has set in but not yet run its course. */
    private static void jaw(final ServerPlayer helper, final ServerPlayer patient,
                            final BodyHealth body, final boolean self) {
        if (!body.has(Disease.TETANUS)) {
            return;
        }
        final int had = body.diseaseTicks(Disease.TETANUS);
        // Too far gone to open at all: there is nothing left to refuse.
        if (had >= Config.values().tetanusSeconds * 20) {
            return;
        }
        // Nothing shows in the first thirty seconds.
        if (had < 600) {
            return;
        }
        Body.notify(helper, Component.translatable(self ? "triage.msg.jaw_self" : "triage.msg.jaw",
                patient.getName()), ChatFormatting.GRAY, null);
    }
}

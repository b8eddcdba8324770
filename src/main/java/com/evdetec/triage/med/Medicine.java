package com.evdetec.triage.med;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Adrenaline;
import com.evdetec.triage.body.Ailments;
import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Bones;
import com.evdetec.triage.body.Breathing;
import com.evdetec.triage.body.Chill;
import com.evdetec.triage.body.Clots;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.Downed;
import com.evdetec.triage.body.Fatigue;
import com.evdetec.triage.body.HeatStress;
import com.evdetec.triage.body.Injuries;
import com.evdetec.triage.body.Mending;
import com.evdetec.triage.body.Necrosis;
import com.evdetec.triage.body.PartEffects;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.body.Reactions;
import com.evdetec.triage.body.Scars;
import com.evdetec.triage.body.Severed;
import com.evdetec.triage.body.Sick;
import com.evdetec.triage.body.Stuck;
import com.evdetec.triage.body.Temperature;
import com.evdetec.triage.body.Trend;
import com.evdetec.triage.data.Milestones;
import com.evdetec.triage.item.BloodBag;
import com.evdetec.triage.item.MedicineItem;
import com.evdetec.triage.item.SeveredLimb;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * What a kit does when held over a patient.
 *
 * <p>Use {@link #kindOf} to ask what an item is, {@link #hasWork} to ask
 * whether the patient wants it, {@link #autoTarget} to pick where without
 * being asked, and {@link #applyTo} to do the work.
 */
public final class Medicine {

    /**
     * In ticks: 20 is one second at the game's 20 ticks per second.
     */
    private static final int USE_COOLDOWN  = 20;
    /** At or above this the thermometer reads the exact figure; at or below
        the unshaken bar the reader is told the mercury was not shaken down. */
    private static final float EXACT_READING    = 0.995F;
    private static final float UNSHAKEN_READING = 0.32F;

    private Medicine() {}

    /**
     * What kind of supply this is, or {@code null} if it is no medical supply.
     *
     * <p>The item is asked first: an item that knows what it is says so. The
     * config is only asked about items that do not answer.
     */
    @Nullable
    public static MedicineKind kindOf(ItemStack stack) {
        if (stack.isEmpty()) return null;
        // An item that names its own kind wins, even if the config also lists it.
        if (stack.getItem() instanceof MedicineItem item) {
            return item.kind(stack);
        }

        // Kinds are tried in VALUES order, so a stack listed under two kinds takes the first.
        for (MedicineKind kind : MedicineKind.VALUES) {
            for (Config.ItemMatcher entry : Config.values().medicine(kind)) {
                if (entry.matches(stack)) return kind;
            }
        }
        return null;
    }

    /** Whether there is anything this would actually do. */
    public static boolean hasWork(BodyHealth body, MedicineKind kind) {
        // The cooling cloth and heat pack are checked before the downed rule, so neither ever
        // counts as stabilising.
        if (kind == MedicineKind.COOLING_CLOTH) {
            return Config.values().diseases && Config.values().heatStress && HeatStress.needsCooling(body);
        }
        if (kind == MedicineKind.HEAT_PACK) {
            return Config.values().hypothermia && body.has(Disease.HYPOTHERMIA);
        }
        // A downed patient can always be stabilised.
        if (body.downed() && kind.canStabilise()) return true;

        if (kind == MedicineKind.ANTIBIOTICS)  return body.worstDisease() != null;
        if (kind == MedicineKind.TRANSFUSION)  return body.bloodLoss() > 0f;
        if (kind == MedicineKind.ANTICOAGULANT) return Clots.worthThinning(body);
        if (kind == MedicineKind.ANAESTHETIC)  return Config.values().anaesthesia && !body.under();
        if (kind == MedicineKind.ANTIPSYCHOTIC) return body.has(Disease.SCHIZOPHRENIA) && !body.medicated();
        // A draw is always offered. Its real limits (type, downed, bleeding, donor cap) are
        // checked in draw().
        if (kind == MedicineKind.DRAW)         return true;
        // A kind that needs no part has its limits checked when it is applied.
        if (!kind.needsPart()) return true;

        // A part-based kind has work if any single part can take it.
        for (BodyPart part : BodyPart.VALUES) {
            if (kind.canTreat(part, body.part(part))) return true;
        }
        return false;
    }

    /** Where this would be put by itself, or null. */
    @Nullable
    public static BodyPart autoTarget(BodyHealth body, MedicineKind kind) {
        // A bandage goes to the worst bleed, not the worst wound.
        if (kind == MedicineKind.BANDAGE) return worstBleeding(body);

        // Only parts this kind can treat are candidates; if none qualify, the result is null.
        return body.worst(p -> kind.canTreat(p, body.part(p)));
    }

    /**
     * {@code quality} is how well the job was done, 0..1. Hands steady the work; an
     * {@linkplain Theatre assistant} holding the patient steadies it too.
     */
    public static boolean applyTo(ServerPlayer healer, ServerPlayer patient, MedicineKind kind,
                                  @Nullable BodyPart part, ItemStack stack, float quality) {
        BodyHealth body = Body.of(patient);
        Config.Values config = Config.values();

        ServerPlayer assistant = Theatre.assistant(patient, healer);
        // The instruments read by the holder's own hand (thermometer, stethoscope, cooling cloth)
        // get this clamped value before an assistant's steadiness is folded in, so holding the
        // patient does not sharpen a reading.
        float scope = Mth.clamp(quality, 0f, 1f);
        // Steadiness can raise or lower the work, and the result is clamped back into 0..1. For
        // example, quality 0.8 with steadiness 1.5 gives 1.2, which is clamped to 1.
        quality = Mth.clamp(quality * Theatre.steadiness(patient, healer, assistant), 0f, 1f);

        boolean handled;

        // A downed patient is stabilised rather than treated.
        if (body.downed() && kind.canStabilise()) {
            if (!stabilise(healer, patient, body, config)) return false;
        } else if (!kind.needsPart()) {
            // An allergic reaction returns true here, before the shared tail below. That means no
            // stack is spent, no cooldown starts and no sync is sent on this path.
            if (reacts(healer, patient, body, kind, config)) return true;

            handled = switch (kind) {
                case PAINKILLER -> painkiller(healer, patient, body, config);
                case ANTIBIOTICS -> antibiotics(healer, patient, body);
                case WORMING -> worming(healer, patient, body);
                case TRANSFUSION -> transfusion(healer, patient, body, stack, config);
                case DRAW -> draw(healer, patient, body, config);
                case ANTIPSYCHOTIC -> antipsychotic(healer, patient, body, config);
                case ANAESTHETIC -> anaesthetic(healer, patient, body, config, quality);
                case EPINEPHRINE -> epinephrine(healer, patient, body, config, quality);
                case MORPHINE -> morphine(healer, patient, body, config, quality);
                case NALOXONE -> naloxone(healer, patient, body, config, quality);
                case THERMOMETER -> thermometer(healer, patient, body, scope);
                case STETHOSCOPE -> listen(healer, patient, body, scope);
                case HEAT_PACK -> warm(healer, patient, body, config);
                case COOLING_CLOTH -> cool(healer, patient, body, scope);
                case ANTICOAGULANT -> Clots.thin(healer, patient, body, config, quality);
                default -> throw new IllegalStateException("unreachable: " + kind);
            };
            // A refusal returns before the tail, so nothing is spent and no cooldown starts.
            if (!handled) return false; // e.g. antibiotics, nothing disease-like present
        } else {
            if (part == null || !kind.canTreat(part, body.part(part))) {
                return refuse(healer, nothingToDoKey(kind, part, body));
            }

            switch (kind) {
                case BANDAGE -> bandage(healer, patient, body, part, config);
                case TOURNIQUET -> tourniquet(healer, patient, body, part);
                // A splint or graft refused here returns before the tail, so nothing is spent.
                case SPLINT -> { if (!splint(healer, patient, body, part)) return false; }
                case MEDKIT -> medkit(healer, patient, body, part, config);
                case SURGERY -> surgery(healer, patient, body, part, config, quality);
                case ANTISEPTIC -> antiseptic(healer, patient, body, part);
                case SALVE -> salve(healer, patient, body, part, config);
                case DECOMPRESS -> decompress(healer, patient, body, part);
                case SCISSORS -> cutAway(healer, patient, body, part, quality);
                case EXTRACT -> extract(healer, patient, body, part, config, quality);
                case AMPUTATE -> amputate(healer, patient, body, part, config, quality);
                case GRAFT -> { if (!graft(healer, patient, body, part, stack, config, quality)) return false; }
                case PEG, HOOK -> fit(healer, patient, body, part, false);
                case JOINT, HAND -> fit(healer, patient, body, part, true);
                default -> throw new IllegalStateException("unreachable: " + kind);
            }
        }

        // Runs after the treatment so the revive check sees the patient's new state.
        Downed.checkRevived(healer, patient, body);

        Milestones.onTreated(healer, kind.id(), healer != patient);

        // Creative players and reusable kinds keep the item, but the cooldown applies to
        // everyone.
        healer.getCooldowns().addCooldown(stack.getItem(), USE_COOLDOWN);
        if (!healer.isCreative() && !kind.reusable()) stack.shrink(1);

        // Part effects are applied and mirrored before the risk steps below, and everything is
        // sent by the single sync at the end.
        PartEffects.apply(patient, body);
        Body.mirror(patient);

        soiled(healer, patient, body, kind, part, stack);

        // Skin that has been opened is skin that can be contaminated - and
        // an assisted hand is a steady one.
        if (assistant != null && kind.opensSkin()) held(healer, patient, assistant);
        // Healing only begins for part-based work that opened the skin.
        if (part != null && kind.opensSkin()) Mending.begins(patient, body, part, quality);

        if (kind.opensSkin()) Chill.opened(healer, patient);

        Body.sync(patient);
        return true;
    }

    /** Tells the healer and the assistant that the patient was held still. */
    private static void held(ServerPlayer healer, ServerPlayer patient, ServerPlayer assistant) {
        Body.notify(healer,
                Component.translatable(healer == patient
                        ? "triage.msg.held_still_you" : "triage.msg.held_still",
                        assistant.getName()),
                ChatFormatting.AQUA, null);
        Body.notify(assistant,
                Component.translatable("triage.msg.holding", patient.getName()),
                ChatFormatting.AQUA, null);
        Fatigue.braced(assistant);
    }

    /**
     * Work that opens the skin can seed the wound with infection. The gear and
     * the place the patient is worked on decide the risk.
     */
    private static void soiled(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                               MedicineKind kind, @Nullable BodyPart part, ItemStack stack) {
        // Every path through this method records the gear as used exactly once, whether or not
        // infection was rolled.
        if (part == null || !kind.opensSkin()) {
            Theatre.used(stack, kind);
            return;
        }
        float chance = Theatre.infectionChance(patient, stack);
        if (chance > 0f && healer.getRandom().nextFloat() < chance) {
            PartState state = body.part(part);
            // A missing or necrotic part is not infected, though the gear still counts as used.
            if (state.gone() || state.necrotic()) {
                Theatre.used(stack, kind);
                return;
            }
            state.infect(1);
            body.setDirty(true);
            Body.notify(healer,
                    Component.translatable("triage.msg.dirty_work", part.title()),
                    ChatFormatting.DARK_GREEN, SoundEvents.SLIME_SQUISH);
            if (healer != patient) {
                Body.notify(patient,
                        Component.translatable("triage.msg.dirty_work_you", part.title()),
                        ChatFormatting.DARK_GREEN, null);
            }
        }
        Theatre.used(stack, kind);
    }

    // ---- Effects -------------------------------------------------------

    private static void bandage(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part, Config.Values config) {
        PartState state = body.part(part);
        // Read before the tourniquet is cleared below, so the message can say it was taken off.
        boolean strapped = state.tourniquet;
        // Checked before stopBleeding and dress() change the dressing. This is what picks
        // "redressed" over "bandaged".
        boolean changed  = state.soiled(Config.values().dressingCleanSeconds * 20);
        state.stopBleeding();

        // Bandaging over a tourniquet takes the tourniquet off.
        if (strapped) {
            state.tourniquet = false;
            // Releasing the strap goes through Necrosis so the time the limb spent strapped is
            // accounted for.
            Necrosis.released(patient, body, state);
        }

        state.heal(config.bandageHeal);
        state.dress();
        body.setDirty(true);
        done(healer, patient,
                strapped ? "triage.msg.unstrapped" : changed ? "triage.msg.redressed" : "triage.msg.bandaged",
                part, SoundEvents.WOOL_PLACE);
    }

    private static void tourniquet(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part) {
        body.part(part).tourniquet = true;
        body.setDirty(true);
        done(healer, patient, "triage.msg.strapped", part, SoundEvents.LEASH_KNOT_PLACE);
    }

    private static boolean splint(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part) {
        PartState state = body.part(part);
        // An open fracture is refused, and the caller then skips its shared tail.
        if (state.openFracture()) return refuse(healer, "triage.msg.bone_is_open");
        // With no fracture the part is simply mended.
        if (!state.fractured()) { state.mend(); body.setDirty(true); done(healer, patient, "triage.msg.splinted", part, SoundEvents.BONE_BLOCK_PLACE); return true; }

        // One break is set per splint. If breaks remain, the patient is told how many are left and
        // the bone is not yet cracked or timed.
        state.setOne();
        if (state.fractured()) {
            body.setDirty(true);
            Body.notify(healer, Component.translatable("triage.msg.splinted_more", part.title(), state.breaks),
                    ChatFormatting.GREEN, SoundEvents.BONE_BLOCK_PLACE);
            if (healer != patient) {
                Body.notify(patient, Component.translatable("triage.msg.splinted_more", part.title(), state.breaks),
                        ChatFormatting.GREEN, SoundEvents.BONE_BLOCK_PLACE);
            }
            return true;
        }

        // The last break is set by now, so outOfLine() (which needs a break) would never hold.
        if (state.displaced) {
            Body.notify(healer, Component.translatable("triage.msg.splint_crooked", part.title()), ChatFormatting.GOLD, null);
            if (healer != patient) Body.notify(patient, Component.translatable("triage.msg.splint_crooked", part.title()), ChatFormatting.GOLD, null);
        }
        // Set but still weak. The crooked warning above does not stop the set.
        state.crack(); // set, but still weak
        Config.Values config = Config.values();
        if (config.wornSplints) {
            // Worn splints are timed in ticks and reported in whole seconds.
            state.setSplint(config.splintSeconds * 20);
            Body.notify(patient, Component.translatable("triage.msg.splint_on", part.title(), state.splintTicks / 20),
                    ChatFormatting.AQUA, null);
        }
        body.setDirty(true);
        done(healer, patient, "triage.msg.splinted_set", part, SoundEvents.BONE_BLOCK_PLACE);
        return true;
    }

    private static void antiseptic(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part) {
        PartState state = body.part(part);
        state.disinfect();
        // Out with the old dressing.
        state.undress();
        body.setDirty(true);
        done(healer, patient, "triage.msg.cleaned", part, SoundEvents.BREWING_STAND_BREW);
    }

    private static void salve(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part, Config.Values config) {
        PartState state = body.part(part);

        // Salve eases a burn down to the first stage rather than closing it.

        // Record the burn as healed for scarring.
        Scars.burnHealed(body, part, state.burn);

        // Eased to stage 1, not cleared, with the burn timer restarted.
        state.burn = 1;
        state.burnTicks = 0;
        state.heal(config.salveHeal);
        body.setDirty(true);
        done(healer, patient, "triage.msg.salved", part, SoundEvents.HONEY_BLOCK_SLIDE);
        Body.notify(healer, Component.translatable("triage.msg.burn_eased"), ChatFormatting.GRAY, null);
    }

    private static void decompress(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part) {
        body.part(part).decompress();
        body.setDirty(true);
        done(healer, patient, "triage.msg.decompressed", part, SoundEvents.BOTTLE_EMPTY);
    }

    /** Anaesthesia. The patient goes under for {@code quality} worth of it. */
    private static boolean anaesthetic(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                                       Config.Values config, float quality) {
        if (!config.anaesthesia) return refuse(healer, "triage.msg.aid_off");
        if (body.under())        return refuse(healer, "triage.msg.already_under");

        // A poor job risks stopping their breathing.
        float dose = Mth.clamp(quality, 0f, 1f);
        // The arrest chance is anaesthesiaArrest × (1 − dose), so a perfect dose never stops the
        // breathing.
        if (patient.getRandom().nextFloat() < config.anaesthesiaArrest * (1f - dose)) {
            Downed.stopBreathing(patient, body);
            Body.notify(healer,
                    Component.translatable("triage.msg.gas_arrest", patient.getName()),
                    ChatFormatting.DARK_RED, SoundEvents.WITHER_SPAWN);
            // An arrest still counts as the work being done, so the gas is spent.
            return true;
        }

        // At least 5 seconds under. The length runs from 35% of anaesthesiaSeconds at dose 0 to
        // 100% at dose 1. For example, 60 s at dose 0.5 gives round(40.5) = 41 s.
        int seconds = Math.max(5, Math.round(config.anaesthesiaSeconds * (0.35f + 0.65f * dose)));
        body.putUnder(seconds * 20);
        body.setDirty(true);
        Body.notify(healer,
                Component.translatable("triage.msg.gas_under", patient.getName(), seconds),
                ChatFormatting.AQUA, SoundEvents.BOTTLE_EMPTY);
        if (healer != patient) {
            Body.notify(patient, Component.translatable("triage.msg.gas_under_you", healer.getName()),
                    ChatFormatting.AQUA, null);
        }
        return true;
    }

    /**
     * Working on a patient who should be asleep. Not refused, but the work
     * is poorer and the patient suffers for it.
     *
     * @return the (possibly lowered) quality to work with
     */
    private static float awake(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                               BodyPart part, Config.Values config, float quality) {
        // Only applies when anaesthesia is enabled and the patient is not under; otherwise quality
        // passes through unchanged.
        if (!(config.anaesthesia && !body.under())) return quality;

        if (config.awakeDamage > 0f) body.part(part).damage(config.awakeDamage);
        // A fixed 50% chance of shock, and only when shock is enabled.
        if (config.shock && patient.getRandom().nextFloat() < 0.5f) {
            body.catchDisease(Disease.SHOCK);
        }

        Body.notify(patient, Component.translatable("triage.msg.operated_awake"),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
        if (healer != patient) {
            Body.notify(healer, Component.translatable("triage.msg.operated_awake_them", patient.getName()),
                    ChatFormatting.DARK_RED, null);
        }

        // The cap depends on whether someone is holding the patient.
        boolean held = Theatre.assistant(patient, healer) != null;
        // The returned quality is capped, never raised. A held patient is capped at
        // assistAwakeCap, an unheld one at awakeQualityCap.
        return Math.min(quality, held ? config.assistAwakeCap : config.awakeQualityCap);
    }

    // ---- Removal, fitting and the blade --------------------------------

    /** Take the limb off. */
    private static void amputate(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                                 BodyPart part, Config.Values config, float quality) {
        quality = awake(healer, patient, body, part, config, quality);
        PartState state = body.part(part);
        // Read before state.amputate() so the bleed chosen below follows the strap as it was on
        // the limb.
        boolean strapped = state.tourniquet;

        // Also read before the cut. A limb that was not necrotic drops as still alive.
        boolean vital = !state.necrotic();

        state.amputate();

        // Drop the limb as an item, noting whether it was still alive.
        Severed.drop(patient, part, vital);

        Reactions.say(patient, "lost");

        // Blood lost in the cut; worse for poorer work.
        body.addBloodLoss(config.amputationBloodLoss * (2f - Mth.clamp(quality, 0f, 1f)));

        if (strapped) {
            // With the strap on, the stump only trickles.
            state.startBleeding(1, config.lightBleedSeconds * 20);
        } else {
            // Open and unclamped: a heavy bleed and more blood lost at once.
            state.startBleeding(2, 0);
            body.addBloodLoss(config.amputationOpenBloodLoss);
        }
        if (config.shock) body.catchDisease(Disease.SHOCK);

        body.setDirty(true);
        done(healer, patient, strapped ? "triage.msg.amputated" : "triage.msg.amputated_open",
                part, SoundEvents.BONE_BLOCK_BREAK);

        // No legs left to stand on.
        if (!body.canStand()) {
            Body.notify(patient, Component.translatable("triage.msg.legless"),
                    ChatFormatting.DARK_RED, SoundEvents.WITHER_SPAWN);
        }
        Milestones.onAmputated(healer, patient);
    }

    /**
     * Sew a severed limb back on. It has to be the right part and still
     * usable.
     */
    private static boolean graft(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                                 BodyPart part, ItemStack stack, Config.Values config, float quality) {
        // Both checks come before awake(), so a wrong or dead limb does not hurt a patient who is
        // awake.
        if (SeveredLimb.partOf(stack) != part) {
            return refuse(healer, "triage.msg.limb_wrong");
        }
        if (!SeveredLimb.usable(stack)) {
            return refuse(healer, "triage.msg.limb_dead");
        }
        PartState state = body.part(part);
        quality = awake(healer, patient, body, part, config, quality);

        state.reattach();

        // Not restored to full - it is still a graft. The quality of the
        // sewing decides how much comes back.
        state.health = Math.max(1f, state.max * config.graftRestore * Mth.clamp(quality, 0.2f, 1f));

        // It still has to knit.
        state.crack();

        // Grafting leaves the wound infected.
        state.infect(1);
        Scars.sewn(body, part);
        body.setDirty(true);

        stack.shrink(1);

        // A patient who can stand again gets up.
        if (!body.downed() && body.canStand()) Downed.stand(patient);

        done(healer, patient, "triage.msg.grafted", part, SoundEvents.PLAYER_LEVELUP);
        return true;
    }

    /**
     * Fit a prosthetic. {@code fine} is the finer kind (joint or hand).
     */
    private static void fit(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                            BodyPart part, boolean fine) {
        PartState state = body.part(part);
        state.prosthetic = true;
        state.fineProsthetic = fine;
        // A fresh fitting starts unworn, and fine is overwritten on every fit.
        state.wear = 0;
        body.setDirty(true);

        // A downed patient is not stood up here, even if they now have legs to stand on.
        if (!body.downed() && body.canStand()) {
            Downed.stand(patient);
            Body.notify(patient, Component.translatable("triage.msg.stood_up"), ChatFormatting.GREEN, null);
        }
        done(healer, patient, fine ? "triage.msg.fitted_fine" : "triage.msg.fitted",
                part, SoundEvents.ANVIL_USE);

        Milestones.onFitted(healer);
    }

    /**
     * Take a thing out of somebody: a stuck blade, or every arrow and bullet
     * at once.
     */
    private static void extract(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                                BodyPart part, Config.Values config, float quality) {
        PartState state = body.part(part);

        if (state.bladeIn()) {
            // A poor job tears the wound on the way out.
            boolean careful = quality >= 0.5f;
            // Below 0.5 quality the blade comes out at tear level 2 instead of 1.
            ItemStack blade = Stuck.take(patient, body, part, careful ? 1 : 2, !careful, config);
            Stuck.hand(healer, blade);
            Body.notify(healer,
                    Component.translatable(careful ? "triage.msg.blade_cut_out" : "triage.msg.blade_cut_out_badly",
                            blade.getHoverName(), part.title()),
                    careful ? ChatFormatting.AQUA : ChatFormatting.RED,
                    careful ? SoundEvents.ITEM_PICKUP : SoundEvents.PLAYER_HURT);
            if (healer != patient) {
                Body.notify(patient,
                        Component.translatable("triage.msg.blade_out_you", blade.getHoverName(), part.title()),
                        careful ? ChatFormatting.AQUA : ChatFormatting.RED, null);
            }
            return;
        }

        // Note what was in there before pulling it, to size the tear.
        boolean shard  = state.shrapnel;
        boolean bullet = state.bullets > 0;
        int taken = state.arrows + state.bullets;

        // Each pull removes one; looping until false takes every arrow, then every bullet.
        while (state.pull()) {}
        while (state.pullBullet()) {}

        // Dug out badly is a wound in its own right.
        boolean careful = quality >= 0.5f;
        // Extraction always leaves a bleed: light when careful, heavy when not. Only the bleed
        // length comes from config.
        state.startBleeding(careful ? 1 : 2, config.lightBleedSeconds * 20);
        if (!careful) {
            // Shrapnel tears like an arrow even if bullets were also present. Bullets use
            // bulletTear only when there was no shrapnel.
            float drag = shard ? config.arrowTear
                    : bullet ? config.bulletTear : config.arrowTear;
            Injuries.apply(patient, body, part, drag, false);
        }

        body.setDirty(true);
        Body.notify(healer,
                Component.translatable(careful ? "triage.msg.extracted" : "triage.msg.extracted_badly",
                        taken, part.title()),
                careful ? ChatFormatting.AQUA : ChatFormatting.RED,
                careful ? SoundEvents.ITEM_PICKUP : SoundEvents.PLAYER_HURT);
        if (healer != patient) {
            Body.notify(patient, Component.translatable("triage.msg.extracted_you", part.title()),
                    careful ? ChatFormatting.AQUA : ChatFormatting.RED, null);
        }
    }

    /** Cut a dressing away; an unsteady hand nicks the skin beneath. */
    private static void cutAway(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                                BodyPart part, float quality) {
        PartState state = body.part(part);

        state.undress();

        float q = Mth.clamp(quality, 0f, 1f);
        // The nick grows as the hand gets worse, up to 2 damage at quality 0. For example, quality
        // 0.75 deals 0.5, and perfect work deals none.
        if (q < 1f) state.damage((1f - q) * 2f);

        body.setDirty(true);
        done(healer, patient, "triage.msg.cut_away", part, SoundEvents.SHEEP_SHEAR);
    }


    /** Worming tablets: the parasites one, and only that one. */
    private static boolean worming(ServerPlayer healer, ServerPlayer patient, BodyHealth body) {
        if (!body.has(Disease.PARASITES)) return refuse(healer, "triage.msg.no_worms");

        body.cure(Disease.PARASITES);
        body.setDirty(true);
        Body.notify(healer, Component.translatable("triage.msg.wormed"), ChatFormatting.GREEN, SoundEvents.GENERIC_DRINK);
        if (healer != patient) Body.notify(patient, Component.translatable("triage.msg.wormed"), ChatFormatting.GREEN, null);
        return true;
    }

    /** A cured illness may come back as a relapse. */
    private static void relapse(ServerPlayer patient, BodyHealth body, Disease cured) {
        Config.Values config = Config.values();
        // The guards run from cheapest to the random roll, which comes last. Only one relapse can
        // be active at a time.
        if (cured == Disease.RELAPSE) return;       // that is the one returning
        if (cured.viral()) return;                  // viruses do not relapse
        if (cured.severity() < 1) return;           // only a real illness leaves
        if (body.has(Disease.RELAPSE)) return;      // one at a time
        // The relapse is caught only when the roll falls below relapseChance.
        if (patient.getRandom().nextFloat() >= config.relapseChance) return;

        body.catchDisease(Disease.RELAPSE);
    }

    private static boolean antibiotics(ServerPlayer healer, ServerPlayer patient, BodyHealth body) {
        Disease worst = body.worstDisease();

        // There is no bacterial disease to treat, so the refusal names the cause in this order:
        // virus, then parasites, then nothing at all.
        if (worst == null) {
            // Antibiotics do nothing for a virus; say so rather than "not ill".
            for (Disease disease : Disease.VALUES) {
                if (disease.viral() && body.has(disease)) {
                    return refuse(healer, "triage.msg.not_bacterial");
                }
            }
            // Parasites want worming tablets, not antibiotics.
            if (body.has(Disease.PARASITES)) {
                return refuse(healer, "triage.msg.wants_worming");
            }
            return refuse(healer, "triage.msg.not_ill");
        }

        if (!Sick.curable(body, worst)) {
            // Not curable yet: hold the disease back by resetting its progress.
            body.addDiseaseTicks(worst, -body.diseaseTicks(worst));
            Body.notify(healer, Component.translatable("triage.msg.held_off", worst.title()), ChatFormatting.YELLOW, SoundEvents.BREWING_STAND_BREW);
            if (healer != patient) Body.notify(patient, Component.translatable("triage.msg.held_off_you", worst.title()), ChatFormatting.YELLOW, null);
            return true;
        }

        body.cure(worst);
        Body.notify(healer, Component.translatable("triage.msg.cured", worst.title()), ChatFormatting.GREEN, SoundEvents.PLAYER_LEVELUP);
        if (healer != patient) Body.notify(patient, Component.translatable("triage.msg.cured_by", healer.getName(), worst.title()), ChatFormatting.GREEN, null);
        // The relapse roll comes after the cure, so the cured illness is gone before the relapse
        // can appear.
        relapse(patient, body, worst);
        return true;
    }

    /**
     * Keep a downed player from dying, without curing anything. Each hold is
     * worth less than the last.
     */
    private static boolean stabilise(ServerPlayer healer, ServerPlayer patient, BodyHealth body, Config.Values config) {
        // A healer cannot hold themselves. Because of that, the patient check below always takes
        // its healer-to-patient branch.
        if (healer == patient)                return refuse(healer, "triage.msg.hold_yourself");
        if (body.arrested())                  return refuse(healer, "triage.msg.hold_arrested");
        if (config.stabiliseSeconds <= 0)     return refuse(healer, "triage.msg.hold_spent");

        // The return value is in ticks. Each hold is worth less through stabiliseFalloff, and 0 or
        // less means the holds are spent.
        int granted = body.stabilise(config.stabiliseSeconds * 20, config.stabiliseFalloff);
        if (granted <= 0)                     return refuse(healer, "triage.msg.hold_spent");

        // Integer division, so 39 ticks are reported as 1 second.
        int seconds = granted / 20;
        Body.notify(healer,
                Component.translatable("triage.msg.stabilised", patient.getName(), seconds),
                ChatFormatting.AQUA, SoundEvents.WOOL_PLACE);
        if (healer != patient) {
            Body.notify(patient,
                    Component.translatable("triage.msg.stabilised_you", healer.getName(), seconds),
                    ChatFormatting.AQUA, SoundEvents.WOOL_PLACE);
        }
        return true;
    }

    /**
     * Replace lost blood. A typed bag is checked against the patient's blood
     * type, and a mismatch causes a reaction.
     */
    private static boolean transfusion(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                                       ItemStack stack, Config.Values config) {
        BloodType donor = BloodBag.typeOf(stack);

        if (body.bloodLoss() <= 0f) return refuse(healer, "triage.msg.blood_full");

        // Refuse while the patient is still losing blood: dress the wound first.
        if (body.worst(p -> body.part(p).losingBlood()) != null) {
            return refuse(healer, healer == patient
                    ? "triage.msg.still_bleeding" : "triage.msg.still_bleeding_them");
        }

        // Only a typed bag needs the recipient's type; an untyped transfusion skips the match.
        if (donor != null) {
            BloodType recipient = body.bloodType();
            if (recipient == null) return refuse(healer, "triage.msg.unknown_type");

            if (!donor.canGiveTo(recipient)) {
                reaction(healer, patient, body, donor, recipient);
                // A mismatch returns true, so the bag is spent and the cooldown runs, but no blood
                // is restored.
                return true;
            }
        }

        // A typed bag and an untyped transfusion restore their own amounts.
        float missing = donor != null ? config.bloodRestore : config.transfusionRestore;
        // A negative amount lowers the recorded blood loss.
        body.addBloodLoss(-missing);
        body.setDirty(true);
        Body.notify(healer, Component.translatable("triage.msg.transfused"), ChatFormatting.GREEN, SoundEvents.GENERIC_DRINK);
        if (healer != patient) Body.notify(patient, Component.translatable("triage.msg.transfused_by", healer.getName()), ChatFormatting.GREEN, SoundEvents.GENERIC_DRINK);
        return true;
    }

    // ---- Transfusion reactions -----------------------------------------

    private static void reaction(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                                 BloodType donor, BloodType recipient) {
        body.catchDisease(Disease.REACTION);
        body.setDirty(true);
        Body.notify(patient, Component.translatable("triage.msg.reaction",
                donor.label(), recipient.label()), ChatFormatting.DARK_RED, SoundEvents.WITHER_SPAWN);
        if (healer != patient) {
            Body.notify(healer, Component.translatable("triage.msg.reaction_caused",
                    patient.getName(), donor.label(), recipient.label()), ChatFormatting.DARK_RED, SoundEvents.WITHER_SPAWN);
        }
    }

    // ---- Antipsychotics -------------------------------------------------

    private static boolean antipsychotic(ServerPlayer healer, ServerPlayer patient,
                                         BodyHealth body, Config.Values config) {
        if (!body.has(Disease.SCHIZOPHRENIA)) return refuse(healer, "triage.msg.no_course_needed");
        if (body.medicated())                 return refuse(healer, "triage.msg.course_running");

        // The course is given in seconds from config and converted to ticks.
        body.takeCourse(config.antipsychoticSeconds * 20);

        // A chance of neuroleptic side effects with each course.
        if (patient.getRandom().nextFloat() < config.neurolepticChance
                && body.catchDisease(Disease.NEUROLEPTIC)) {
            Body.notify(patient, Component.translatable("triage.msg.neuroleptic"),
                    ChatFormatting.DARK_RED, SoundEvents.WITHER_SPAWN);
        }

        Body.notify(patient,
                Component.translatable("triage.msg.course_taken", config.antipsychoticSeconds),
                ChatFormatting.AQUA, SoundEvents.GENERIC_DRINK);
        if (healer != patient) {
            Body.notify(healer, Component.translatable("triage.msg.course_given", patient.getName()),
                    ChatFormatting.AQUA, null);
        }
        return true;
    }

    // ---- Giving blood ---------------------------------------------------

    /** Draw a bag of blood from the patient for the healer. */
    private static boolean draw(ServerPlayer healer, ServerPlayer patient,
                                BodyHealth body, Config.Values config) {
        BloodType type = body.bloodType();
        if (type == null)  return refuse(healer, "triage.msg.unknown_type");
        if (body.downed()) return refuse(healer, "triage.msg.donor_downed");

        // No drawing blood from someone still losing it.
        if (body.worst(p -> body.part(p).losingBlood()) != null) {
            return refuse(healer, healer == patient
                    ? "triage.msg.still_bleeding" : "triage.msg.still_bleeding_them");
        }

        // The draw is refused only if it would go past maxDonorLoss; reaching it exactly is
        // allowed. For example, loss 0.2 plus cost 0.15 against a maximum of 0.4 is allowed.
        if (body.bloodLoss() + config.donationCost > config.maxDonorLoss) {
            return refuse(healer, healer == patient
                    ? "triage.msg.too_little_blood" : "triage.msg.too_little_blood_them");
        }

        body.addBloodLoss(config.donationCost);
        body.setDirty(true);

        // The bag goes to the healer, who may be the patient themselves.
        healer.getInventory().placeItemBackInInventory(BloodBag.of(type));
        Body.notify(healer, Component.translatable("triage.msg.drew", type.title()),
                ChatFormatting.GREEN, SoundEvents.GENERIC_DRINK);
        if (healer != patient) {
            Body.notify(patient,
                    Component.translatable("triage.msg.drew_from", healer.getName()),
                    ChatFormatting.YELLOW, SoundEvents.GENERIC_DRINK);
        }
        return true;
    }

    private static void medkit(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part, Config.Values config) {
        PartState state = body.part(part);
        state.heal(config.medkitHeal);
        state.dress();
        body.setDirty(true);
        done(healer, patient, "triage.msg.treated", part, SoundEvents.BREWING_STAND_BREW);
    }

    /**
     * Surgery. It picks the one procedure the part needs and does it.
     */
    private static void surgery(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part, Config.Values config, float quality) {
        awake(healer, patient, body, part, config, quality);
        PartState state = body.part(part);
        SurgeryJob job = SurgeryJob.of(part, state);

        if (job == null) {
            refuse(healer, "triage.msg.nothing_blacked");
            return;
        }

        // Surgery closes any bleed on the part.
        state.stopBleeding();

        // Record what the operation established about the part.
        int strain = switch (job) {
            case IRRIGATE, DEBRIDE -> 6;
            case EXCISE            -> 22;
            case ORGAN             -> 34;
            case TREPHINE          -> 32;
            case OSTEOTOMY         -> 3;
        };
        // The strain figure is recorded along with the current game time.
        body.establish(part, strain, patient.level().getGameTime());

        switch (job) {
            case IRRIGATE -> {
                Bones.close(healer, patient, body, part);
            }

            case DEBRIDE -> {
                // Health is set to max × surgeryRestore, but never below 0.5.
                state.health = Math.max(0.5f, state.max * config.surgeryRestore);
            }

            case EXCISE -> {
                // Recorded as a stage-3 burn healed, while the part is left at stage 2 with its
                // timer restarted.
                Scars.burnHealed(body, part, 3);
                state.burn       = 2;
                state.burnTicks  = 0;
                Body.notify(patient,
                        Component.translatable("triage.msg.burn_excised", part.title()),
                        ChatFormatting.GREEN, null);
            }

            case ORGAN -> {
                state.repairOrgans();
                Body.notify(patient,
                        Component.translatable("triage.msg.organ_repaired", part.title()),
                        ChatFormatting.GREEN, null);
            }

            case TREPHINE -> {
                state.mend();

                // Health is floored only when the part is blacked; otherwise trephining just
                // mends.
                if (state.blacked()) {
                    state.health = Math.max(0.5f, state.max * config.surgeryRestore);
                }

                Body.notify(patient,
                        Component.translatable("triage.msg.pressure_off", part.title()),
                        ChatFormatting.GREEN, null);
            }

            case OSTEOTOMY -> {
                Bones.rebreak(healer, patient, body, part);
            }
        }

        body.setDirty(true);
        done(healer, patient, "triage.msg.operated", part, SoundEvents.TOTEM_USE);
    }

    // ---- The heart, and what stops it ----------------------------------

    /**
     * Epinephrine does whatever the patient most needs: restart a stopped
     * heart, stop a reaction, or else give an adrenaline shot - which worsens
     * any bleeding.
     */
    private static boolean epinephrine(ServerPlayer healer, ServerPlayer patient,
                                       BodyHealth body, Config.Values config, float quality) {
        // The heart has stopped.
        if (body.arrested()) {
            // Better work buys more rounds; there is always at least one.
            int rounds = Math.max(1, Math.round(config.epinephrineRounds * quality));
            // Better work buys more rounds, but always at least one. For example, 4 rounds at
            // quality 0.3 gives round(1.2) = 1.
            body.freshRounds(rounds);
            Body.notify(healer,
                    Component.translatable("triage.msg.epi_arrest", patient.getName()),
                    ChatFormatting.AQUA, SoundEvents.WARDEN_HEARTBEAT);
            return true;
        }

        // Good work stops a reaction; poor work falls through to an ordinary shot.
        if (body.has(Disease.REACTION) && quality >= 0.5f) {
            body.cure(Disease.REACTION);
            Body.notify(healer, Component.translatable("triage.msg.epi_reaction"),
                    ChatFormatting.GREEN, SoundEvents.PLAYER_LEVELUP);
            if (healer != patient) {
                Body.notify(patient, Component.translatable("triage.msg.epi_reaction"),
                        ChatFormatting.GREEN, null);
            }
            return true;
        }

        // Read before the shot. After Adrenaline.shot, the body would already count as running on
        // adrenaline.
        boolean escalating = Adrenaline.up(body) || Adrenaline.crashing(body);
        Adrenaline.shot(patient, body);

        // Adrenaline worsens bleeding: a light bleed turns heavy, and every
        // bleeding part loses more blood.
        float loss = 0f;
        for (BodyPart p : BodyPart.VALUES) {
            PartState s = body.part(p);
            // Every bleeding part adds epinephrineBleed × quality to the loss. A light bleed (1)
            // is also made heavy.
            if (s.bleed > 0) {
                if (s.bleed == 1) s.startBleeding(2, 0);
                loss += config.epinephrineBleed * quality;
            }
        }
        if (loss > 0f) {
            body.addBloodLoss(loss);
            body.setDirty(true);
            Body.notify(healer,
                    Component.translatable("triage.msg.epi_bleeding", patient.getName()),
                    ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
            if (healer != patient) {
                Body.notify(patient, Component.translatable("triage.msg.epi_bleeding_you"),
                        ChatFormatting.DARK_RED, null);
            }
        }

        // Another dose on a body already running on adrenaline can stop the heart.
        if (escalating && healer.getRandom().nextFloat() < config.epinephrineArrestChance * quality) {
            Downed.stopBreathing(patient, body);
            Body.notify(patient, Component.translatable("triage.msg.epi_too_much"),
                    ChatFormatting.DARK_RED, SoundEvents.WITHER_SPAWN);
            if (healer != patient) {
                Body.notify(healer, Component.translatable("triage.msg.epi_too_much_them",
                        patient.getName()), ChatFormatting.DARK_RED, null);
            }
        }

        return true;
    }

    // ---- Analgesia that wants watching ---------------------------------

    private static boolean morphine(ServerPlayer healer, ServerPlayer patient,
                                    BodyHealth body, Config.Values config, float quality) {
        // The dose scales with quality, so quality 0 gives 0 ticks and is always refused. The dose
        // replaces the current painkiller time rather than adding to it.
        int ticks = Math.round(config.morphineSeconds * 20 * quality);
        // A new dose is refused unless it would last longer than what is already running.
        if (body.painkillerTicks() >= ticks) {
            return refuse(healer, "triage.msg.already_painkilled");
        }

        body.setPainkillerTicks(ticks);
        body.setDirty(true);
        Body.notify(healer, Component.translatable("triage.msg.morphine",
                ticks / 20), ChatFormatting.AQUA, SoundEvents.GENERIC_DRINK);
        if (healer != patient) {
            Body.notify(patient, Component.translatable("triage.msg.morphine",
                    ticks / 20), ChatFormatting.AQUA, null);
        }

        // Respiratory depression: on a bad chest, morphine can stop the
        // patient breathing.
        if (config.morphineDepresses && badChest(body)
                && healer.getRandom().nextFloat() < config.morphineStopsBreathing * quality) {
            // The patient is downed and the airway starts closing for airwaySeconds.
            Downed.claim(patient, body);
            body.tickAirway(config.airwaySeconds * 20);
            body.setDirty(true);
            Body.notify(patient, Component.translatable("triage.msg.morphine_stopped"),
                    ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
            if (healer != patient) {
                Body.notify(healer, Component.translatable("triage.msg.morphine_stopped_them",
                        patient.getName()), ChatFormatting.DARK_RED, null);
            }
            return true;
        }
        return true;
    }

    /** The things that make a respiratory depressant a mistake rather than a dose. */
    private static boolean badChest(BodyHealth body) {
        PartState thorax = body.part(BodyPart.THORAX);
        return thorax.pneumo || thorax.fractured() || thorax.organHurt()
                || body.has(Disease.PNEUMONIA) || body.has(Disease.SMOKE)
                || body.bloodLoss() >= 0.4f;
    }

    private static boolean naloxone(ServerPlayer healer, ServerPlayer patient,
                                    BodyHealth body, Config.Values config, float quality) {
        if (!body.painkilled()) return refuse(healer, "triage.msg.nothing_to_reverse");

        // Read before openAirway clears the airway. Otherwise a rescued overdose would be reported
        // as an ordinary reversal.
        boolean counted = body.airwayTicks() > 0 || body.downed();

        // The remaining painkiller is cut by quality. Quality 1 removes all of it, and quality
        // 0.25 keeps 75% (for example, 400 ticks become 300).
        body.setPainkillerTicks(Math.round(body.painkillerTicks() * (1f - quality)));
        body.openAirway(); // the essential effect: breathing comes back
        body.setDirty(true);

        Body.notify(healer,
                Component.translatable(counted ? "triage.msg.naloxone_saved"
                        : "triage.msg.naloxone", patient.getName()),
                counted ? ChatFormatting.GREEN : ChatFormatting.YELLOW,
                SoundEvents.PLAYER_ATTACK_STRONG);
        if (healer != patient) {
            Body.notify(patient, Component.translatable("triage.msg.naloxone_you"),
                    ChatFormatting.RED, null);
        }

        // It is the morphine that was hiding the pain. Reverse it on an
        // injured patient and they may go into shock.
        if (config.shock && !counted && hurtEnough(body) >= config.naloxoneShockPain
                && healer.getRandom().nextFloat() < config.naloxoneShockChance
                && body.catchDisease(Disease.SHOCK)) {
            Body.notify(patient, Component.translatable("triage.msg.caught", Disease.SHOCK.title()),
                    Disease.SHOCK.colour(), SoundEvents.PLAYER_HURT);
        }
        return true;
    }

    /** How many parts are badly hurt. */
    private static int hurtEnough(BodyHealth body) {
        int n = 0;
        for (BodyPart part : BodyPart.VALUES) {
            PartState s = body.part(part);
            if (s.fractured() || s.organHurt() || s.gone() || s.blacked()
                    || s.bleed > 0 || s.burned) n++;
        }
        return n;
    }

    // ---- Knowing the number ---------------------------------------------

    /**
     * {@code steadiness} is how still the reader held it. At {@link #EXACT_READING}
     * and above the exact figure is read; below it only the rough band, with a
     * hint whether the mercury was not shaken down or the reading was cut short.
     */
    private static boolean thermometer(ServerPlayer healer, ServerPlayer patient, BodyHealth body, float steadiness) {
        // EXACT_READING and above gives the exact figure. UNSHAKEN_READING and below gives the
        // unshaken hint, and anything between gives the cut-short hint.
        boolean exact = steadiness >= EXACT_READING;
        Temperature temp = Temperature.of(body);
        boolean self = healer == patient;

        // Only an exact reading is noted, with the reader's name and time, and pushed to the
        // client.
        if (exact) {
            body.noteTemp(temp.tenths(), healer.getGameProfile().getName(), healer.level().getGameTime());
            Trend.say(healer, body, 1);
            // Push the new reading to the patient's client.
            Body.sync(patient);
        }

        Component figure = exact
                ? Component.translatable("triage.msg.temp_exact", temp.readout(), temp.bandTitle())
                : Component.translatable("triage.msg.temp_rough", temp.bandTitle());

        Body.notify(healer,
                Component.translatable(self ? "triage.msg.temp_self" : "triage.msg.temp_them",
                        patient.getName(), figure),
                temp.colour(), null);

        if (!exact) {
            boolean unshaken = steadiness <= UNSHAKEN_READING;
            Body.notify(healer,
                    Component.translatable(unshaken ? "triage.msg.temp_unshaken" : "triage.msg.temp_short"),
                    ChatFormatting.DARK_GRAY, null);
        }
        return true;
    }


    // ---- Allergies -----------------------------------------------------

    /**
     * A patient allergic to this kind of medicine reacts instead of being
     * treated.
     */
    private static boolean reacts(ServerPlayer healer, ServerPlayer patient, BodyHealth body,
                                  MedicineKind kind, Config.Values config) {
        // A patient already in a reaction does not react again, and the medicine goes on to work
        // as normal.
        if (!config.allergies || !body.allergy().is(kind) || body.has(Disease.REACTION)) {
            return false;
        }
        // If the reaction cannot be caught, the treatment goes ahead.
        if (!body.catchDisease(Disease.REACTION)) return false;

        body.setDirty(true);
        Body.notify(healer, Component.translatable("triage.msg.allergy_reaction", patient.getName(), kind.title()),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
        if (healer != patient) {
            Body.notify(patient, Component.translatable("triage.msg.allergy_reaction_self", kind.title()),
                    ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
        }
        Reactions.say(patient, "allergy");
        return true;
    }

    private static boolean painkiller(ServerPlayer healer, ServerPlayer patient,
                                      BodyHealth body, Config.Values config) {
        // Repeated doses are worth less each time.
        int full    = config.painkillerSeconds * 20;
        // Each earlier dose lowers this worth through painkillerFalloff.
        int granted = body.painkillerWorth(full, config.painkillerFalloff);

        // A dose worth one second (20 ticks) or less is treated as spent.
        if (granted <= 20) return refuse(healer, "triage.msg.painkiller_spent");
        // Doses replace the running time rather than stacking, so a weaker dose than what remains
        // is refused.
        if (body.painkillerTicks() >= granted) return refuse(healer, "triage.msg.already_painkilled");

        // Counted before the time is set, so the next dose's worth falls.
        body.takePainkiller();
        body.setPainkillerTicks(granted);
        body.setDirty(true);

        int seconds = granted / 20;
        Body.notify(healer, Component.translatable("triage.msg.painkiller", seconds), ChatFormatting.AQUA, SoundEvents.GENERIC_DRINK);
        if (healer != patient) Body.notify(patient, Component.translatable("triage.msg.painkiller", seconds), ChatFormatting.AQUA, SoundEvents.GENERIC_DRINK);
        return true;
    }

    // ---- Helpers -------------------------------------------------------


    /** The still-bleeding part most worth dressing: heaviest bleed first, then the most hurt. */
    @Nullable
    private static BodyPart worstBleeding(BodyHealth body) {
        BodyPart best = null;
        int bestBleed = 0;
        // Starts above any ratio, so the first bleeding part at the top bleed level is always
        // taken.
        float bestHealth = Float.MAX_VALUE;

        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            if (!state.bleeding()) continue;
            // Ties on bleed go to the part with the lower health ratio. Full ties keep the earlier
            // part in VALUES order.
            if (state.bleed > bestBleed || state.bleed == bestBleed && state.ratio() < bestHealth) {
                bestBleed = state.bleed;
                bestHealth = state.ratio();
                best = part;
            }
        }
        return best;
    }

    public static String nothingToDoKey(MedicineKind kind, @Nullable BodyPart part, BodyHealth body) {
        // A salve says why it will not take: the burn is too deep, or it is
        // already at the stage that closes by itself.
        if (kind == MedicineKind.SALVE && part != null) {
            PartState state = body.part(part);
            // Checked before stage 1, so a full-depth burn is never reported as closing by itself.
            if (state.burnFull()) return "triage.msg.burn_too_deep";
            if (state.burn == 1)  return "triage.msg.burn_will_close";
        }
        return nothingToDoKey(kind);
    }

    private static boolean cool(ServerPlayer healer, ServerPlayer patient,
                                BodyHealth body, float steadiness) {
        if (!hasWork(body, MedicineKind.COOLING_CLOTH)) {
            return refuse(healer, "triage.heat.no_cooling");
        }
        HeatStress.cool(body, steadiness);
        Component message = Component.translatable("triage.heat.cooling");
        Body.notify(patient, message, ChatFormatting.AQUA, null);
        if (patient != healer) Body.notify(healer, message, ChatFormatting.AQUA, null);
        return true;
    }

    /**
     * This is the same shelter test warm() uses to refuse a heat pack.
     */
    static boolean heatPackConditions(ServerPlayer patient) {
        return !patient.isInWaterOrRain() && !Ailments.coldExposure(patient);
    }

    private static boolean warm(ServerPlayer healer, ServerPlayer patient,
                                BodyHealth body, Config.Values config) {
        if (!hasWork(body, MedicineKind.HEAT_PACK)) {
            return refuse(healer, "triage.msg.no_hypothermia");
        }
        if (!heatPackConditions(patient)) return refuse(healer, "triage.msg.heat_pack_shelter");

        // Warm by a share of the goal, but never past the tick before it.
        int current = config.hypothermiaWarmSeconds * 20;
        // Ticks still allowed before one short of the warming goal. For example, a 60 s goal is
        // 1200 ticks; with 1000 ticks done, ahead is 199.
        int ahead   = Math.max(0, current - 1 - body.diseaseTicks(Disease.HYPOTHERMIA));
        // One pack is worth 35% of the goal, e.g. 420 ticks of 1200. The amount added is the
        // smaller of this and ahead, so a pack never completes the warming by itself.
        int reward  = Math.round(current * 0.35f);
        // Also refused when the goal is so short that 35% of it rounds to 0 ticks.
        if (ahead == 0 || reward == 0) return refuse(healer, "triage.msg.no_hypothermia");

        body.addDiseaseTicks(Disease.HYPOTHERMIA, Math.min(ahead, reward));
        Body.notify(healer, Component.translatable("triage.msg.heat_pack_applied"), ChatFormatting.GREEN, null);
        return true;
    }

    /** Key for "this did nothing" for each kind. */
    public static String nothingToDoKey(MedicineKind kind) {
        return switch (kind) {
            case BANDAGE -> "triage.msg.nothing_bleeding";
            case TOURNIQUET -> "triage.msg.nothing_to_strap";
            case SPLINT -> "triage.msg.nothing_broken";
            case PAINKILLER -> "triage.msg.already_painkilled";
            case MEDKIT -> "triage.msg.nothing_to_heal";
            case SALVE -> "triage.msg.nothing_burned";
            case SURGERY -> "triage.msg.nothing_blacked";
            case ANTISEPTIC -> "triage.msg.nothing_infected";
            case DECOMPRESS -> "triage.msg.nothing_to_decompress";
            case TRANSFUSION -> "triage.msg.blood_full";
            case DRAW -> "triage.msg.too_little_blood";
            case ANTIPSYCHOTIC -> "triage.msg.nothing_to_hold";
            case ANAESTHETIC -> "triage.msg.already_under";
            case EPINEPHRINE -> "triage.msg.nothing_to_do";
            case MORPHINE -> "triage.msg.already_painkilled";
            case NALOXONE -> "triage.msg.nothing_to_reverse";
            case THERMOMETER, STETHOSCOPE -> "triage.msg.nothing_to_do";
            case HEAT_PACK -> "triage.msg.no_hypothermia";
            case COOLING_CLOTH -> "triage.heat.no_cooling";
            case ANTICOAGULANT -> "triage.msg.nothing_to_thin";
            case SCISSORS -> "triage.msg.nothing_dressed";
            case EXTRACT  -> "triage.msg.nothing_stuck";
            case AMPUTATE -> "triage.msg.nothing_dead";
            case GRAFT    -> "triage.msg.nothing_to_graft";
            case PEG, HOOK, JOINT, HAND -> "triage.msg.nothing_to_fit";
            case WORMING -> "triage.msg.no_worms";
            case ANTIBIOTICS -> "triage.msg.not_ill";
        };
    }

    private static void done(ServerPlayer healer, ServerPlayer patient, String key, BodyPart part, SoundEvent sound) {
        // The healer always gets the keyed message. The patient, if someone else, gets a "treated
        // by" line with the same sound.
        Body.notify(healer, Component.translatable(key, part.title()), ChatFormatting.GREEN, sound);
        // Tell the patient who treated them.
        if (healer != patient) {
            Body.notify(patient, Component.translatable("triage.msg.treated_by", healer.getName(), part.title()), ChatFormatting.GREEN, sound);
        }
    }

    /**
     * Always returns false, so callers can return it as their refusal.
     */
    static boolean refuse(ServerPlayer player, String key) {
        Body.notify(player, Component.translatable(key), ChatFormatting.GRAY, null);
        return false;
    }

    /**
     * Listen to the chest. A rushed listen hears nothing; a steady one
     * records the breathing rate and reports a blocked airway or a collapsed
     * lung.
     */
    private static boolean listen(ServerPlayer healer, ServerPlayer patient, BodyHealth body, float steadiness) {
        PartState chest = body.part(BodyPart.THORAX);
        boolean self = healer == patient;

        // Below 0.6 steadiness nothing is recorded. It still returns true, so the stethoscope goes
        // through the use tail and cooldown.
        if (steadiness < 0.6f) {
            Body.notify(healer, Component.translatable("triage.msg.listen_rushed"), ChatFormatting.GRAY, null);
            return true;
        }

        // Record what was heard and share it with the patient's client.
        body.establish(BodyPart.THORAX, 128, healer.level().getGameTime());
        body.noteBreath(Breathing.of(body, Config.values().airwaySeconds).rate(), healer.getGameProfile().getName(), healer.level().getGameTime());
        Trend.say(healer, body, 2);
        Body.sync(patient);

        // A blocked airway is reported over a collapsed lung when both are present.
        String heard = body.airwayBlocked(Config.values().airwaySeconds * 20) ? "triage.msg.listen_silent"
                : chest.pneumo ? "triage.msg.listen_one_side" : "triage.msg.listen_clear";
        Body.notify(healer, Component.translatable(heard, self ? Component.translatable("triage.screen.you") : patient.getName()),
                chest.pneumo || body.airwayBlocked(Config.values().airwaySeconds * 20) ? ChatFormatting.GOLD : ChatFormatting.GREEN, null);
        return true;
    }
}

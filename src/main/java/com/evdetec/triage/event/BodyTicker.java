/*
 * Runs the per-player body simulation once every 20 ticks, keyed off each player's own tickCount,
 * plus a per-level tick for blood stains. Each pass for a tracked, living player runs the ailment
 * tickers, external and internal bleeding, limb and fracture drain, and blood effects or recovery.
 * It then runs the timers for unconsciousness, painkillers, tolerance and tags, followed by
 * ragdoll landing damage, part effects, downing, carrying and resends. The cause of death is
 * sampled once, after all that damage. Downed players go through Downed.tick, which may kill them
 * with its cause; others go through killIfEmpty and then the blood-loss check. Any pass that does
 * not return on a kill ends with Body.mirror and then Body.flush.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Adrenaline;
import com.evdetec.triage.body.Aid;
import com.evdetec.triage.body.Ailments;
import com.evdetec.triage.body.Bedside;
import com.evdetec.triage.body.BloodEffects;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Breaths;
import com.evdetec.triage.body.Burns;
import com.evdetec.triage.body.Carry;
import com.evdetec.triage.body.Chill;
import com.evdetec.triage.body.Clots;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.Downed;
import com.evdetec.triage.body.Faint;
import com.evdetec.triage.body.Fatigue;
import com.evdetec.triage.body.Injuries;
import com.evdetec.triage.body.Mending;
import com.evdetec.triage.body.ModDamageTypes;
import com.evdetec.triage.body.Necrosis;
import com.evdetec.triage.body.Organ;
import com.evdetec.triage.body.PartEffects;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.body.Scars;
import com.evdetec.triage.body.Sick;
import com.evdetec.triage.body.Stuck;
import com.evdetec.triage.body.Tags;
import com.evdetec.triage.body.Vigil;
import com.evdetec.triage.compat.Ragdolls;
import com.evdetec.triage.med.Treatments;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Processes every online player's body once per second: recovery, bleeding, downing, sync. */
@EventBusSubscriber(modid = "triage")
public final class BodyTicker {

    /**
     * Ticks per pass. It is also the step every timer below is counted down by, and each per-pass
     * amount, such as a bleed rate, is applied once per 20 ticks.
     */
    private static final int INTERVAL = 20;

    /** Blood loss share from which the heartbeat is heard. */
    private static final float HEARTBEAT_FROM = 0.6f;

    /** Blood loss share from which the bleeding-out warning is sent. */
    private static final float FAINT_WARNING = 0.9f;

    private BodyTicker() {}

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Players are processed on different ticks depending on their own tickCount: a player at
        // tickCount 40 is processed this tick, one at 41 is not.
        if (player.tickCount % INTERVAL != 0) return;

        // Untracked players get no body processing and lose any part effects.
        boolean tracked = Body.tracks(player);
        if (!tracked) {
            PartEffects.clear(player);
            return;
        }
        // Dead or dying tracked players keep their part effects but get no processing.
        if (player.isDeadOrDying()) return;
        BodyHealth body = Body.of(player);
        Config.Values config = Config.values();

        // Passive ailments.
        Fatigue.tick(player, body, INTERVAL);
        Adrenaline.tick(player, body, INTERVAL);
        Sick.tick(player, body, INTERVAL);
        Burns.tick(player, body, INTERVAL);
        Chill.tick(player, body, INTERVAL);
        Vigil.tick(player, body, INTERVAL);

        // The |= operator does not short-circuit, so internal bleeding is always processed. The
        // flag is true if either kind of bleeding happened this pass.
        boolean bleeding = bleed(player, body, config);
        bleeding |= inside(player, body, config);
        blackedLimbs(player, body, config);
        fracturePain(player, body, config);
        // The bleeding flag decides between playing blood effects and letting lost blood recover.
        blood(player, body, config, bleeding);
        Ailments.tick(player, body, config, INTERVAL);
        Stuck.jostle(player, body, config);
        Breaths.tick(player, body, config);
        Bedside.tick(player, body, config);
        Necrosis.tick(player, body, config, INTERVAL);
        Aid.tick(player, body, config, INTERVAL);
        Faint.tick(player, body, config, INTERVAL);
        Clots.tick(player, body, config, INTERVAL);
        Clots.embolism(player, body, config);
        Scars.ache(player, body, config, INTERVAL);

        // Counted down before the deaths below, so no early return skips it.
        if (body.tickUnder(INTERVAL)) {
            // When unconsciousness ends, the player is stood up only if they are not downed and
            // can stand; otherwise their posture is left as it is.
            if (!body.downed() && body.canStand()) Downed.stand(player);
            Body.notify(player, Component.translatable("triage.msg.came_round"), ChatFormatting.AQUA, SoundEvents.PLAYER_BREATH);
            body.setDirty(true);
        }
        if (body.tickPainkillers(INTERVAL)) {
            Body.notify(player, Component.translatable("triage.msg.painkiller_over"), ChatFormatting.GRAY, null);
            body.setDirty(true);
        }

        // Config seconds are turned into ticks by multiplying by 20; for example, 300 seconds
        // becomes 6000 ticks.
        body.tickTolerance(INTERVAL, config.painkillerToleranceSeconds * 20);

        body.tickTag(INTERVAL, config.tagStaleSeconds * 20);

        heartbeat(player, body, config);

        // Damage from landing while ragdolled.
        double fell = Ragdolls.landing(player);
        // landing returns zero except on the pass where a ragdolled drop of at least 4 blocks
        // settles, so landed runs once per such drop.
        if (fell > 0) Injuries.landed(player, body, fell);

        PartEffects.apply(player, body);

        // Down to the floor when they cannot stand or are unconscious.
        if (!body.downed() && (!body.canStand() || body.under())) Downed.floor(player);

        Carry.tick(player);
        Mending.tick(player, body, INTERVAL);

        Tags.refresh(player);
        Treatments.resendPatient(player);
        Treatments.panic(player);

        // Sampled after everything above has damaged the body, before anything tries to kill it.
        ResourceKey<DamageType> cause = Body.deathCause(body);

        // Downed players take a separate path and never reach killIfEmpty or bledOut in this pass.
        if (body.downed()) {
            DownedEvents.shakeOffPursuers(player);
            ResourceKey<DamageType> fatal = Downed.tick(player, body, INTERVAL, cause);
            // When the kill goes through, nothing else runs. If a fatal cause is returned but kill
            // reports false, the player is still mirrored and flushed.
            if (fatal != null && Body.kill(player, fatal)) return;
            Body.mirror(player);
            Body.flush(player);
            return;
        }

        if (Body.killIfEmpty(player, cause)) return;

        // bledOut returns true after hurting the player, so mirror and flush are skipped for that
        // pass.
        if (bledOut(player, body, config)) return;

        Body.mirror(player);
        Body.flush(player);
    }

    /** Ticks blood stains once a second in each server level. */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Uses the level's game time rather than a player counter, so stains tick once per 20 game
        // ticks in each level.
        if (level.getGameTime() % INTERVAL == 0) BloodEffects.tickStains(level);
    }

    /** Forgets a level's blood stains when it unloads. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) BloodEffects.forget(level);
    }

    /** Open wounds bleed and light ones clot over time; tourniquets damage their part instead. */
    private static boolean bleed(ServerPlayer player, BodyHealth body, Config.Values config) {
        boolean any = false;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            // A tourniquet stops the part from bleeding or clotting in this pass. The part only
            // takes tourniquetDamage, and takes none once gone or necrotic, or when that setting
            // is zero.
            if (state.tourniquet) {
                // Damages the part while applied.
                if (!state.gone() && !state.necrotic() && config.tourniquetDamage > 0f) {
                    state.damage(config.tourniquetDamage);
                    body.setDirty(true);
                }
                continue;
            }
            if (!state.bleeding()) continue;

            // Set before the pressure check, so a pressed wound still counts as bleeding. Blood
            // effects then play and blood recovery stays off.
            any = true;
            boolean heavy = state.bleed >= 2;
            boolean artery = state.arterial();
            if (state.pressed()) {
                // Pressed wounds don't bleed; the pressure wears off.
                state.pressedTicks = Math.max(0, state.pressedTicks - INTERVAL);
                body.setDirty(true);
            } else {
                // Arterial takes precedence over heavy (bleed 2 or more), which takes precedence
                // over light. The same order picks both the part damage and the blood loss.
                Injuries.apply(player, body, part,
                        artery ? config.arterialRate : heavy ? config.heavyBleedRate : config.lightBleedRate, false);
                body.addBloodLoss(artery ? config.bloodPerArterial : heavy ? config.bloodPerHeavy : config.bloodPerLight);
            }
            // Light bleeds clot on their own, unless hypothermic or something is stuck in the wound.
            if (!body.has(Disease.HYPOTHERMIA) && !state.stuck() && state.bleed == 1 && state.bleedTicks > 0) {
                // Only a level-1 bleed with time left counts down, whether or not it is pressed.
                // For example, 40 ticks left becomes 20 and then 0, so the wound clots on the
                // second pass.
                state.bleedTicks -= INTERVAL;
                if (state.bleedTicks <= 0) {
                    state.stopBleeding();
                    body.setDirty(true);
                    Body.notify(player, Component.translatable("triage.msg.clotted", part.title()), ChatFormatting.GRAY, null);
                }
            }
        }
        return any;
    }

    /**
     * Internal bleeding for parts that are {@linkplain PartState#organHurt() hurt inside}; bruised
     * organs settle after a while.
     */
    private static boolean inside(ServerPlayer player, BodyHealth body, Config.Values config) {
        if (!config.organs) return false;
        boolean any = false;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            if (!state.organHurt()) continue;

            float rate = 0f;
            for (Organ organ : Organ.in(part)) {
                // Only organs at level 2 or more bleed; lower levels add nothing to the rate.
                if (state.organ(organ) < 2) continue;

                rate += organ.bleed();
                // Spilling organs may cause peritonitis, unless already septic or infected.
                if (organ.spills() && config.diseases
                        && !body.has(Disease.SEPSIS) && !body.has(Disease.PERITONITIS)
                        && player.getRandom().nextFloat() < config.organSepsis
                        && body.catchDisease(Disease.PERITONITIS))
                    Body.notify(player, Component.translatable("triage.msg.caught", Disease.PERITONITIS.title()),
                            Disease.PERITONITIS.colour(), SoundEvents.WITHER_SPAWN);
            }

            if (rate > 0f) {
                any = true;
                // Blood loss and part damage both scale by the summed rate; two bleeding organs
                // with rates 1 and 0.5 give 1.5 times organBleed.
                body.addBloodLoss(config.organBleed * rate);
                if (config.organDamage > 0f) state.damage(config.organDamage * rate);
                body.setDirty(true);
            }

            // organTicks grows on every pass for any part hurt inside, bleeding or not. Bruises
            // settle once it reaches organHealSeconds * 20; for example, 60 seconds is 1200 ticks,
            // or 60 passes.
            state.organTicks += INTERVAL;
            body.setDirty(true);
            if (state.organTicks >= config.organHealSeconds * 20 && state.organBruised()) {
                state.settleBruises();
                Body.notify(player, Component.translatable("triage.msg.organ_settled", part.title()),
                        ChatFormatting.GRAY, null);
            }
        }
        return any;
    }

    /** Blood effects while bleeding; otherwise lost blood slowly recovers when fed. */
    private static void blood(ServerPlayer player, BodyHealth body, Config.Values config, boolean bleeding) {
        if (bleeding) {
            BloodEffects.bleed(player, body);
            return;
        }
        // Recovery is skipped when no blood is lost, while burns are draining, or when food is
        // below the configured level.
        if (body.bloodLoss() <= 0f) return;
        if (Burns.draining(body)) return;
        if (player.getFoodData().getFoodLevel() < config.bloodRecoveryHunger) return;

        // The multipliers stack. Sleeping gives 4x, or else standing still on the ground gives 2x;
        // then shock, hypothermia and unmedicated schizophrenia each halve the rate. For example,
        // sleeping with shock gives 2x.
        float rate = config.bloodRecovery;
        if (player.isSleeping()) rate *= 4f;
        else if (player.onGround() && player.getDeltaMovement().horizontalDistanceSqr() < 0.001) rate *= 2f;
        if (body.has(Disease.SHOCK)) rate *= 0.5f;
        if (body.has(Disease.HYPOTHERMIA)) rate *= 0.5f;
        if (config.schizophrenia && body.has(Disease.SCHIZOPHRENIA) && !body.medicated()) rate *= 0.5f;
        // A negative amount lowers the blood loss.
        body.addBloodLoss(-rate);
    }

    private static boolean bledOut(ServerPlayer player, BodyHealth body, Config.Values config) {
        if (!config.bloodLossKills) return false;
        // The warning is sent on every pass while loss is at least 0.9 and below 1.
        if (body.bloodLoss() >= FAINT_WARNING && body.bloodLoss() < 1f)
            Body.notify(player, Component.translatable("triage.msg.bleeding_out"), ChatFormatting.DARK_RED, null);
        // Written as !(loss < 1) so that NaN counts as well as values of 1 or more.
        if (!(body.bloodLoss() < 1f) && !player.isDeadOrDying()) {
            player.hurt(ModDamageTypes.source(player.level(), ModDamageTypes.BLEEDING),
                    4.2535293E37F);
            return true;
        }
        return false;
    }

    /** Heartbeat sound when downed or losing a lot of blood, louder and faster as it worsens. */
    private static void heartbeat(ServerPlayer player, BodyHealth body, Config.Values config) {
        if (!config.heartbeat) return;
        if (body.arrested()) return;
        if (body.has(Disease.DEAFNESS)) return;

        float loss = body.bloodLoss();
        // Below 0.6 loss, only downed players hear the heartbeat.
        if (!body.downed() && loss < HEARTBEAT_FROM) return;

        // Downed players always hear it at full strength.
        float severity = body.downed() ? 1f : Mth.clamp((loss - HEARTBEAT_FROM) / (1f - HEARTBEAT_FROM), 0f, 1f);
        // Example: loss 0.8 gives severity (0.8 - 0.6) / 0.4 = 0.5, which plays at volume 0.65 and
        // pitch 1.05. Severity 1 plays at volume 0.8 and pitch 1.3.
        player.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS,
                0.5f + 0.3f * severity, 0.8f + 0.5f * severity);
    }

    /** Each blacked-out non-vital limb drains the thorax. */
    private static void blackedLimbs(ServerPlayer player, BodyHealth body, Config.Values config) {
        if (config.blackedLimbDrain <= 0f) return;
        int blacked = 0;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            // Vital parts, and limbs that are necrotic or gone, are not counted.
            if (!part.vital() && state.blacked() && !state.necrotic() && !state.gone()) blacked++;
        }
        // The drain lands on the thorax as one hit: three counted limbs at a drain of 0.5 apply
        // 1.5.
        if (blacked > 0) Injuries.apply(player, body, BodyPart.THORAX,
                blacked * config.blackedLimbDrain, false);
    }

    /** Sprinting on a broken leg hurts the bone that's broken. */
    private static void fracturePain(ServerPlayer player, BodyHealth body, Config.Values config) {
        // Nothing happens unless fractures are enabled, fracture pain is positive and the player
        // is sprinting.
        if (!config.fractures || config.fracturePain <= 0f || !player.isSprinting()) return;
        for (BodyPart part : BodyPart.VALUES) {
            if (!part.isLeg()) continue;
            PartState state = body.part(part);
            // Each fractured leg that is not blacked out is hurt separately, so two broken legs
            // take the pain twice.
            if (state.fractured() && !state.blacked())
                Injuries.apply(player, body, part, config.fracturePain, false);
        }
    }
}

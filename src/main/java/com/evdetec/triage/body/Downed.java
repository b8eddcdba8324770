package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.compat.Ragdolls;
import com.evdetec.triage.data.Milestones;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;

/**
 * Owns the transitions into and out of the downed state, and the
 * per-tick life of a player who is down.
 */
public final class Downed {

    private Downed() {}

    /**
     * Put a player down with an open airway, dropping anyone they carry.
     *
     * @return true when the player is downed (newly or already), false when
     *         downed is disabled and the player was not already down
     */
    public static boolean claim(ServerPlayer player, BodyHealth body) {
        Config.Values config = Config.values();
        // A second claim returns early, so the downed clock of someone already down is never
        // refilled.
        if (!config.downed || body.downed()) return body.downed();
        // Seconds become ticks at 20 per second, so 30 seconds gives 600 ticks.
        body.setDownedTicks(config.downedSeconds * 20);
        body.openAirway();
        Carry.release(player);
        Ragdolls.drop(player);

        Body.notify(player, Component.translatable("triage.msg.downed"),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_BIG_FALL);
        return true;
    }

    /** Returns the death cause when the downed player must now die, null otherwise. */
    public static ResourceKey<DamageType> tick(ServerPlayer player, BodyHealth body, int interval,
                                               ResourceKey<DamageType> resolvedCause) {
        if (!body.downed()) return null;
        if (body.arrested()) {
            // Cardiac arrest: the arrest clock runs instead of the downed clock,
            // faster while the airway is blocked.
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, interval * 2, 0, true, false, false));
            lieDown(player);
            int dead = interval;
            if (Aid.blocked(body, Config.values())) {
                // A blocked airway scales this interval's cost to the arrest clock. With an
                // interval of 20 and a rate of 2.0, 40 ticks come off.
                dead = Math.round(dead * Config.values().airwayDownedRate);
            }
            // The player dies only when tickArrest reports that the arrest clock has run out.
            if (!body.tickArrest(dead)) return null;
            release(player);
            return resolvedCause;
        }
        // Stabilised: the downed clock pauses while the hold lasts.
        if (body.stabilised()) {
            if (body.tickStabilised(interval)) {
                Body.notify(player, Component.translatable("triage.msg.hold_gave_out"),
                        ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
            }
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, interval * 2, 0, true, false, false));
            lieDown(player);
            return null;
        }
        Config.Values config = Config.values();
        int remaining = interval;
        // The rates multiply in turn and each result is rounded. With an interval of 20, carried
        // 0.5, shock 2.0 and airway 1.5, the costs go 10, then 20, then 30 ticks.
        if (Carry.carried(player)) remaining = Math.round(remaining * config.downedCarriedRate);
        // Shock and a blocked airway both drain the downed clock faster.
        if (config.shock && body.has(Disease.SHOCK)) {
            remaining = Math.round(remaining * config.shockDownedRate);
        }
        if (Aid.blocked(body, config)) {
            remaining = Math.round(remaining * config.airwayDownedRate);
        }
        // The clock can go below zero, so the checks below use "> 0" rather than "== 0".
        body.setDownedTicks(body.downedTicks() - remaining);
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, interval * 2, 0, true, false, false));
        lieDown(player);
        if (body.downedTicks() > 0) return null;
        // An empty downed clock leads to death only when arrest is disabled.
        if (arrest(player, body, config)) return null; // CPR now runs on the arrest clock
        release(player);
        return resolvedCause;
    }

    /**
     * Stops the player's breathing: wakes them, puts them down if they are
     * not already, and sends them into cardiac arrest when that is enabled.
     */
    public static void stopBreathing(ServerPlayer player, BodyHealth body) {
        Config.Values config = Config.values();
        body.wake();
        // A player who is already down keeps the time left on the downed clock.
        if (!body.downed()) body.setDownedTicks(config.downedSeconds * 20);
        arrest(player, body, config);
        body.setDirty(true);
        Body.sync(player);
    }

    /**
     * Start the arrest clock when the config allows it.
     *
     * @return false when arrest is disabled and the caller should let the player die
     */
    private static boolean arrest(ServerPlayer player, BodyHealth body, Config.Values config) {
        // An arrestSeconds of zero or less counts as disabled, just as cpr off does.
        if (!config.cpr || config.arrestSeconds <= 0) return false;
        body.setArrestTicks(config.arrestSeconds * 20);
        Body.notify(player, Component.translatable("triage.msg.arrest"),
                ChatFormatting.DARK_RED, null);
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 1.0F, 0.5F);
        return true;
    }

    private static void lieDown(ServerPlayer player) {
        floor(player);
    }

    /**
     * Keep an insensate player on the floor: a ragdoll when available, the
     * swimming pose otherwise. Safe to call repeatedly.
     */
    public static void floor(ServerPlayer player) {
        // A passenger's pose is left to the vehicle.
        if (player.isPassenger()) {
            // The forced pose is cleared, so neither the swimming pose nor a ragdoll pins a rider.
            player.setForcedPose(null);
            return;
        }
        // When Ragdolls.drop returns true, no forced pose is set.
        if (Ragdolls.drop(player)) return;
        player.setForcedPose(Pose.SWIMMING);
    }

    /** Undo floor()'s pose override. */
    public static void stand(ServerPlayer player) {
        player.setForcedPose(null);
        Ragdolls.getUp(player);
    }

    /**
     * Incoming damage while downed takes time off the downed clock (or the
     * arrest clock), scaled by downed-damage-seconds, and ends any stabilising hold.
     *
     * @return true when the clock ran out and the player must die
     */
    public static boolean hasten(ServerPlayer player, BodyHealth body, float damage) {
        Config.Values config = Config.values();
        if (damage <= 0f || config.downedDamageSeconds <= 0f) return false;

        // Any positive damage ends a hold, even when the clock survives the hit.
        body.unstabilise();
        // Damage becomes ticks. With 4 damage and downed-damage-seconds of 1.5, 120 ticks come
        // off.
        int clock = Math.round(damage * config.downedDamageSeconds * 20f);

        if (body.arrested()) {
            // In arrest the damage comes off the arrest clock instead.
            if (!body.tickArrest(clock)) return false;
            release(player);
            return true;
        }

        body.setDownedTicks(body.downedTicks() - clock);
        if (body.downedTicks() > 0) return false;
        // Running out here also gives way to arrest first when CPR is enabled.
        if (arrest(player, body, config)) return false;

        release(player);
        return true;
    }

    /** Give up while downed. Does nothing when the player is not downed. */
    public static void giveUp(ServerPlayer player) {
        BodyHealth body = Body.of(player);
        if (!body.downed()) return;
        body.clearDowned();
        release(player);
        Body.kill(player, Body.deathCause(body));
    }

    public static void release(ServerPlayer player) {
        player.setForcedPose(null);
        Carry.release(player);
        Ragdolls.getUp(player);
    }

    /**
     * After healing, revive a downed patient who is not dead. Healing someone
     * other than oneself counts towards the healer's milestone.
     */
    public static void checkRevived(ServerPlayer healer, ServerPlayer patient, BodyHealth body) {
        // Dead bodies are never revived.
        if (!body.downed() || body.isDead()) return;
        // Self-healing does not count towards the milestone.
        if (healer != patient) Milestones.onRevived(healer);
        body.clearDowned();
        release(patient);
        Body.notify(patient, Component.translatable("triage.msg.revived"),
                ChatFormatting.GREEN, SoundEvents.TOTEM_USE);
    }
}

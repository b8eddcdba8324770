package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Pose;

/**
 * Spontaneous collapse from blood loss, an adrenaline crash or pain. A faint
 * lays the player down for a while, then they come round with a grace period
 * before they can faint again.
 */
public final class Faint {

    /** Multiplier on the faint chance while sprinting. */
    private static final float SPRINT_FACTOR = 2.5f;
    public static final int LINES = 4;

    private Faint() {}

    public static void tick(ServerPlayer player, BodyHealth body, Config.Values config, int interval) {
        if (!config.faint) {
            // loading a world saved mid-faint with the mechanic off would
            // pin the pose with nothing left to clear it
            if (body.fainted()) wake(player, body);
            return;
        }
        if (body.fainted()) {
            // tickFaint returns true once the faint timer has run out.
            if (body.tickFaint(interval)) wake(player, body);
            return;
        }
        // While the grace period lasts, it counts down and no faint roll is made.
        if (body.faintGrace() > 0) {
            body.tickFaintGrace(interval);
            return;
        }
        // already on the floor or asleep: nothing to faint from
        if (body.floored() || body.under() || body.arrested()) return;
        if (player.isSleeping()) return;

        float risk = risk(player, body, config, interval);
        // nextFloat is in [0, 1), so a risk of 1 or more always faints.
        if (risk <= 0f || player.getRandom().nextFloat() >= risk) return;
        drop(player, body, config);
    }

    /** Chance of fainting during this interval. */
    private static float risk(ServerPlayer player, BodyHealth body, Config.Values config, int interval) {
        // faintChance is a chance per second, scaled to the interval. A chance of 0.01 over 40
        // ticks gives 0.02.
        float perTick = config.faintChance * (interval / 20f);
        float risk = 0f;

        // Blood loss past the threshold, growing with how far past it is.
        if (body.bloodLoss() >= config.faintBloodLoss) {
            // Depth is 0 at the threshold and 1 at full loss. Math.max stops a division by zero
            // when the threshold is 1. With a threshold of 0.4 and a loss of 0.7, depth is 0.5 and
            // the risk is perTick * 2.5.
            float depth = (body.bloodLoss() - config.faintBloodLoss) / Math.max(0.01f, 1f - config.faintBloodLoss);
            risk += perTick * (1f + depth * 3f);
        }

        // An adrenaline crash, but only with some blood loss under it.
        if (Adrenaline.crashing(body) && body.bloodLoss() > config.faintBloodLoss * 0.5f) {
            risk += perTick;
        }

        // Pain at or above the configured level, unless painkilled.
        if (config.faintPain <= 10 && !body.painkilled()) {
            int pain = Pain.said(body, player.getRandom());
            if (pain >= config.faintPain) risk += perTick * 0.6f;
        }

        // Sprinting only multiplies a risk that is already there, so it never causes a faint
        // alone.
        if (risk > 0f && player.isSprinting()) risk *= SPRINT_FACTOR;
        return risk;
    }

    public static void drop(ServerPlayer player, BodyHealth body, Config.Values config) {
        body.setFaint(config.faintSeconds * 20);
        player.setForcedPose(Pose.SWIMMING);
        player.setSprinting(false);
        Body.notify(player, Component.translatable("triage.msg.fainted"),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_BIG_FALL);
        Reactions.say(player, "faint");
        Body.sync(player);
    }

    private static void wake(ServerPlayer player, BodyHealth body) {
        // coming round starts a grace period before the next faint
        body.clearFaint(Config.values().faintClearSeconds * 20);
        // faint and downed share that pose, and one must not strand the other
        if (!body.downed()) player.setForcedPose(null);
        Body.notify(player, Component.translatable("triage.msg.came_round"),
                ChatFormatting.GRAY, null);
        Body.sync(player);
    }

    /**
     * Fall asleep on the spot for the given number of seconds (at least one),
     * reusing the faint pose and wake-up.
     */
    public static void microsleep(ServerPlayer player, BodyHealth body, int seconds) {
        // The minimum is 20 ticks, so zero or negative seconds still give one second of sleep.
        body.setFaint(Math.max(20, seconds * 20));
        player.setForcedPose(Pose.SWIMMING);
        player.setSprinting(false);
        Body.notify(player, Component.translatable("triage.msg.microsleep"),
                ChatFormatting.GRAY, SoundEvents.PLAYER_BREATH);
        Body.sync(player);
    }

    /** End a faint at once. */
    public static void release(ServerPlayer player, BodyHealth body) {
        if (!body.fainted()) return;
        body.clearFaint(0); // no grace period
        // faint and downed share the swimming pose; who is still down owns it now
        if (!body.downed()) player.setForcedPose(null);
    }
}

package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;

/**
 * Time without sleep turning you into something else.
 *
 * <p>It runs on the vanilla time-since-rest stat, so it can never disagree
 * with the game's own count.
 */
public final class Vigil {

    private Vigil() {}

    private static final int DAY = 24000;

    /** Below this you are rested - saying anything about it is a line that means nothing. */
    private static final float QUIET = 0.15F;

    /**
     * 0..1 - zero for the first day awake, full at the configured last day.
     */
    public static float share(ServerPlayer player) {
        Config.Values cfg = Config.values();
        if (!cfg.sleepless) return 0.0F;

        // The stat counts ticks since the player last slept.
        int rested = player.getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_REST));
        int grace = DAY;
        // For example, with sleeplessDays at 4, full is 96000. At 60000 ticks awake, share is
        // 36000 / 72000 = 0.5.
        int full = Math.max(1, cfg.sleeplessDays * DAY);
        return Mth.clamp((rested - grace) / (float) (full - grace), 0.0F, 1.0F);
    }

    /** Whole days since you last slept. */
    public static int days(ServerPlayer player) {
        return player.getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_REST)) / DAY;
    }

    /** Worth a word at all. */
    public static boolean worthSaying(float share) {
        return share >= QUIET;
    }

    public static ChatFormatting colour(float share) {
        if (share >= 0.66F) return ChatFormatting.RED;
        if (share >= 0.33F) return ChatFormatting.YELLOW;
        return ChatFormatting.GRAY;
    }

    // ---- how it bites you -------------------------------------------------------

    /**
     * Microsleep: past a threshold, a chance each interval to drop off for a
     * few seconds, growing with how far past it you are.
     */
    private static void microsleep(ServerPlayer player, BodyHealth body, Config.Values cfg,
                                   float share, int interval) {
        if (cfg.microsleepChance <= 0 || share < cfg.microsleepFrom) return;

        // Already down, out or asleep.
        if (body.floored() || body.under() || player.isSleeping()) return;

        // Band scales share from microsleepFrom..1 onto 0..1. The 0.01 floor keeps the divisor
        // above zero when microsleepFrom is 1.
        float band = (share - cfg.microsleepFrom) / Math.max(0.01F, 1.0F - cfg.microsleepFrom);
        // Scaling by interval in seconds keeps the rate per second the same whatever the tick
        // interval. For example, a chance of 0.02, an interval of 40 and a band of 0.5 give 0.02 ×
        // 2 × 1.2 = 0.048.
        float chance = cfg.microsleepChance * (interval / 20.0F)
                * (0.4F + 1.6F * band);
        if (player.getRandom().nextFloat() >= chance) return;

        Faint.microsleep(player, body, cfg.microsleepSeconds);
    }

    // ---- what it does to your hands ---------------------------------------------

    /** 0..{@code sleeplessHands}. */
    public static float hands(ServerPlayer healer) {
        return share(healer) * Config.values().sleeplessHands;
    }

    // ---- and to the rest of you -------------------------------------------------

    /** Healing multiplier from sleeplessness; 1 when rested. */
    public static float mending(ServerPlayer player) {
        return 1.0F + share(player) * Config.values().sleeplessMending;
    }

    /** Illness multiplier from sleeplessness; 1 when rested. */
    public static float illness(ServerPlayer player) {
        return 1.0F + share(player) * Config.values().sleeplessIllness;
    }

    // ---- applying it ------------------------------------------------------------

    /**
     * Write the share into the body for the board, roll for microsleep and
     * announce each new day awake.
     */
    public static void tick(ServerPlayer player, BodyHealth body, int interval) {
        Config.Values cfg = Config.values();
        if (!cfg.sleepless) {
            // This is zeroed so the board shows nothing while the feature is off.
            body.setTired(0.0F);
            return;
        }

        float share = share(player);
        body.setTired(share);

        microsleep(player, body, cfg, share, interval);

        // Announce each whole day awake crossed since the last tick, from the second on.
        int days = days(player);
        // This is the day count as of the previous tick. When sleep resets the stat, days falls
        // below it and nothing is announced.
        int prevDays = (player.getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_REST)) - interval) / DAY;
        // Day 1 is never announced. The configured last day is shown in red.
        for (int mark = 2; mark <= cfg.sleeplessDays; mark++) {
            if (prevDays < mark && days >= mark) {
                Body.notify(player, Component.translatable("triage.msg.awake_days", mark),
                        mark >= cfg.sleeplessDays ? ChatFormatting.RED : ChatFormatting.YELLOW, null);
            }
        }
    }
}

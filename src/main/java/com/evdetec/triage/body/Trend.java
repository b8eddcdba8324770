package com.evdetec.triage.body;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Which way a vital is going between its last two readings, and whether it is
 * worth saying out loud.
 *
 * <p>The seconds travel with the delta, because three in four minutes is not
 * three in ten seconds and it does not say so on its own.
 */
public record Trend(int delta, long seconds) {

    /** The smallest change in each vital worth reporting. */
    private static int worth(int kind) {
        return switch (kind) {
            // Kind numbers here must match the ones in say and colour.
            case 0 -> 8;                                // pulse
            case 1 -> 3;                                // temperature, in tenths
            case 2 -> 4;                                // breathing
            case 3 -> 2;                                // pain
            default -> 1;
        };
    }

    /** The change between the last two readings, or null without both. */
    @Nullable
    public static Trend of(BodyHealth body, int kind) {
        Reading now = body.latest(kind);
        Reading then = body.previous(kind);
        if (now == null || then == null) return null;
        // An out-of-order pair counts as zero seconds. Ticks become whole seconds, truncated, so
        // 39 ticks is 1 second.
        return new Trend(now.value() - then.value(),
                Math.max(0L, now.at() - then.at()) / 20L);
    }

    /** Rising or falling by something worth a word. */
    public boolean worthSaying(int kind) {
        return Math.abs(delta) >= worth(kind);
    }

    public String arrow() {
        // A delta of zero gets the flat arrow.
        return delta > 0 ? "↑" : delta < 0 ? "↓" : "→";
    }

    /**
     * A change worth saying is gold, except pain falling, which is the patient
     * getting better and gets to say so in green.
     */
    public ChatFormatting colour(int kind) {
        if (!worthSaying(kind)) return ChatFormatting.GRAY;
        // Kind 3 is pain.
        if (kind == 3) return delta < 0 ? ChatFormatting.GREEN : ChatFormatting.GOLD;
        return ChatFormatting.GOLD;
    }

    /** Tell the helper how a vital has moved, if it has moved enough. */
    public static void say(ServerPlayer helper, BodyHealth body, int kind) {
        Trend trend = of(body, kind);
        // With zero seconds there is no span to report, so nothing is said.
        if (trend == null || !trend.worthSaying(kind) || trend.seconds() <= 0L) return;

        // Any kind other than 0 to 2 is worded as pain.
        String what = switch (kind) {
            case 0 -> "triage.trend.pulse";
            case 1 -> "triage.trend.temp";
            case 2 -> "triage.trend.breath";
            default -> "triage.trend.pain";
        };
        // A temperature has tenths and means them.
        String change = kind == 1
                ? String.format("%+.1f", trend.delta / 10.0F)
                : String.format("%+d", trend.delta);

        Body.notify(helper, Component.translatable("triage.msg.trend",
                Component.translatable(what), change, trend.minutes()), trend.colour(kind), null);
    }

    /** Elapsed time in whole minutes, rounded up, at least one. */
    public long minutes() {
        // For example, 0 or 60 seconds gives 1 minute, and 61 gives 2.
        return Math.max(1L, (seconds + 59L) / 60L);
    }
}

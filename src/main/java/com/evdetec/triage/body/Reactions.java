package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Voice reactions — short lines a player says when something happens to their
 * body. Server side and cosmetic: they never change a value.
 */
public final class Reactions {

    /** Earshot, in blocks. */
    private static final double EARSHOT = 14.0;

    /** Variants per line, so it never sounds like the same sentence twice. */
    private static final Map<String, Integer> LINES = Map.ofEntries(
            Map.entry("break", 5), Map.entry("feel", 4), Map.entry("spasm", 4),
            Map.entry("crush", 3), Map.entry("blade", 4), Map.entry("panic", 4),
            Map.entry("burn", 4), Map.entry("ill", 4), Map.entry("lost", 4),
            Map.entry("allergy", 3), Map.entry("bleed", 4), Map.entry("shot", 4),
            Map.entry("ache", 4), Map.entry("faint", 4), Map.entry("artery", 4),
            Map.entry("stretch", 3), Map.entry("set", 4), Map.entry("clot", 3),
            Map.entry("embolism", 3)
    );

    /** Last variant a player said, so the next line is rarely a repeat. */
    private static final Map<UUID, String> LAST = new HashMap<>();

    private Reactions() {
    }

    /**
     * Let a player say a line for an event. The player and everyone else
     * within earshot hear it.
     */
    public static void say(ServerPlayer player, String key) {
        var cfg = Config.values();
        if (!cfg.reactions) return;
        Integer count = LINES.get(key);
        // Keys not in LINES say nothing, and nothing is sent from a client level.
        if (count == null || player.level().isClientSide) return;

        String variant = pick(player, key, count);
        // Translation keys run from triage.react.<key>.1 up to the count, so "break" needs break.1
        // to break.5.
        Component line = Component.translatable("triage.react." + variant)
                .withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY);
        Component spoken = Component.translatable("triage.react.said", player.getName(), line);
        player.sendSystemMessage(spoken);

        if (player.level() instanceof ServerLevel level) {
            // Compared squared: 14 blocks is 196, which avoids a square root per player.
            double earshot2 = EARSHOT * EARSHOT;
            for (ServerPlayer other : level.players()) {
                // The speaker already heard the line above, so they are skipped here. Spectators
                // never hear it.
                if (other == player || other.isSpectator()) continue;
                if (other.distanceToSqr(player) <= earshot2) other.sendSystemMessage(spoken);
            }
        }
    }

    /** Pick a variant, rerolling once if it is the one they said last. */
    private static String pick(ServerPlayer player, String key, int count) {
        String chosen = key + "." + (1 + player.getRandom().nextInt(count));
        String previous = LAST.get(player.getUUID());
        // On a player's first line previous is null and never matches.
        if (chosen.equals(previous)) {
            chosen = key + "." + (1 + player.getRandom().nextInt(count));
        }
        // Stored per player until forget removes it. The reroll happens only once, so a repeat is
        // still possible.
        LAST.put(player.getUUID(), chosen);
        return chosen;
    }

    public static void forget(ServerPlayer player) {
        LAST.remove(player.getUUID());
    }
}

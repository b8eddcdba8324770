/*
 * Writes pulse and temperature readings into a player's body while a medical table stands within a
 * cube around them. tick() rate-limits each player through a map from UUID to the game time of
 * their last reading, and forget() drops that entry. Each reading is tagged with BY, and the body
 * is then synced to its owner.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.block.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/**
 * Records a player's vitals while they stay near a medical table.
 */
public final class Bedside {
    /**
     * Game time of the last recorded reading for each player. An entry stays until forget()
     * removes it.
     */
    private static final Map<UUID, Long> LAST = new HashMap<>();

    /** Who the vitals are noted as read by. */
    public static final String BY = "@table";

    private Bedside() {
    }

    public static void tick(ServerPlayer player, BodyHealth body, Config.Values config) {
        if (!config.bedsideObs || config.bedsideSeconds <= 0) {
            return;
        }
        long now = player.level().getGameTime();
        Long last = LAST.get(player.getUUID());
        // The interval is turned into ticks at 20 per second, so 30 seconds allows one reading
        // every 600 ticks at most.
        if (last != null && now - last < config.bedsideSeconds * 20L) {
            return;
        }
        if (!beside(player, config.bedsideRange)) {
            return;
        }
        // The time is stored only once a table is found, so a player away from every table is
        // scanned again on each call.
        LAST.put(player.getUUID(), now);
        if (config.pulse) {
            body.notePulse(Pulse.of(body), BY, now);
        }
        if (config.temperature) {
            body.noteTemp(Temperature.of(body).tenths(), BY, now);
        }
        Body.sync(player);
    }

    private static boolean beside(ServerPlayer player, int range) {
        BlockPos at = player.blockPosition();
        // Every block in a cube of side 2 × range + 1 is checked, so a range of 3 means 7 × 7 × 7
        // = 343 blocks for each check.
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-range, -range, -range),
                at.offset(range, range, range))) {
            if (player.level().getBlockState(pos).is(ModBlocks.MEDICAL_TABLE.get())) {
                return true;
            }
        }
        return false;
    }

    public static void forget(UUID playerId) {
        LAST.remove(playerId);
    }
}

package com.evdetec.triage.compat;

import com.evdetec.triage.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/**
 * The ragdoll mods Triage can put someone on the floor with, gathered behind one index.
 *
 * <p>Sable's player ragdoll is preferred; Ragdollified is used only when Sable is not loaded.
 */
public final class Ragdolls {

    private static final String SABLE = "sable_player_ragdoll";
    private static final String RAGDOLLIFIED = "ragdollified";

    /**
     * Null means not yet asked. Before ModList exists the answer is false and is not cached, so
     * the question is asked again later.
     */
    private static Boolean sable;
    private static Boolean ragdollified;

    private Ragdolls() {}

    /** True when there is any ragdoll for a downed player to be posed by. */
    public static boolean present() {
        return sable() || ragdollified();
    }

    private static boolean sable() {
        if (sable == null) {
            ModList mods = ModList.get();
            if (mods == null) return false;
            sable = mods.isLoaded(SABLE);
        }
        return sable;
    }

    private static boolean ragdollified() {
        if (ragdollified == null) {
            ModList mods = ModList.get();
            if (mods == null) return false;
            ragdollified = mods.isLoaded(RAGDOLLIFIED);
        }
        return ragdollified;
    }

    /** Registers the Sable ragdoll hooks, when Sable is loaded. */
    public static void init() {
        if (sable()) RagdollHooks.register();
    }

    /**
     * Strikes the player down onto a ragdoll, through whichever mod has one.
     *
     * @return true when the player was put on a ragdoll.
     */
    public static boolean drop(ServerPlayer player) {
        if (!Config.values().ragdoll) return false;
        // With Sable loaded, Ragdollified is never used to drop, even if it is also loaded.
        if (sable()) return RagdollHooks.drop(player);
        return ragdollified() && RagdollifiedHooks.drop(player);
    }

    /** True while whichever ragdoll mod has hold of them is still answering as ragdoll. */
    public static boolean holding(ServerPlayer player) {
        // Either mod may still hold the player, so both are asked.
        if (sable() && RagdollHooks.holding(player)) return true;
        return ragdollified() && RagdollifiedHooks.holding(player);
    }

    /** Smallest drop that counts as a landing. */
    private static final double MIN_DROP = 4.0;

    /**
     * The highest height seen during this ragdoll, and the height at the previous sample.
     */
    private record Fall(double peak, double lastY) {}

    // Highest and last seen height of each ragdolled player.
    private static final Map<UUID, Fall> FALLS = new HashMap<>();

    /**
     * Height fallen while ragdolled, once the ragdoll has settled.
     *
     * @return height to hit them for, or zero while not ragdolled, still falling, or the drop
     *         was shorter than the minimum.
     */
    public static double landing(ServerPlayer player) {
        // Leaving the ragdoll discards the record, so the next ragdoll measures from scratch.
        if (!holding(player)) {
            FALLS.remove(player.getUUID());
            return 0;
        }
        double y = player.getY();
        Fall fall = FALLS.get(player.getUUID());
        // The first sample only records where the fall starts; it cannot be a landing yet.
        if (fall == null) {
            FALLS.put(player.getUUID(), new Fall(y, y));
            return 0;
        }
        double peak = Math.max(fall.peak, y);
        double dropped = peak - y;
        // Settled on the ground with a fall behind it, rather than passing through it.
        if (Math.abs(fall.lastY - y) <= 0.5 && dropped >= MIN_DROP) {
            // Resets the peak to the landing height, so the same fall is not paid out again on the
            // next sample.
            FALLS.put(player.getUUID(), new Fall(y, y));
            return dropped;
        }
        // Keeps the peak and tracks the new height until the player settles.
        FALLS.put(player.getUUID(), new Fall(peak, y));
        return 0;
    }

    /** Stops watching a fall the player is no longer in. */
    public static void forget(UUID playerId) {
        FALLS.remove(playerId);
    }

    /** Takes the player off whichever ragdoll holds them. */
    public static void getUp(ServerPlayer player) {
        // Both mods are asked, because either may be the one holding the player.
        if (sable()) RagdollHooks.getUp(player);
        if (ragdollified()) RagdollifiedHooks.getUp(player);
    }
}

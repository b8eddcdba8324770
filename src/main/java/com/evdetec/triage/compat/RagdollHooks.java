/*
 * Connects the mod to the ragdoll library's server API and blocks ragdolls from starting while
 * Carry reports that the player is carrying someone. drop starts a ragdoll that never despawns and
 * cannot be dismounted, holding checks whether the player is ragdolled, and getUp unlocks and
 * releases the active session. register must be called before the start events need to be
 * cancelled.
 */
package com.evdetec.triage.compat;

import com.evdetec.triage.body.Carry;

import dev.leo.sableplayerragdoll.api.DespawnCondition;
import dev.leo.sableplayerragdoll.api.RagdollAPI;
import dev.leo.sableplayerragdoll.api.RagdollLaunchOptions;
import dev.leo.sableplayerragdoll.api.RagdollLimbOptions;
import dev.leo.sableplayerragdoll.api.RagdollPoseSnapshot;
import dev.leo.sableplayerragdoll.api.RagdollSession;
import dev.leo.sableplayerragdoll.api.RagdollStartEvent;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Drives Sable Player Ragdoll's server API: launching, holding and releasing player ragdolls.
 */
final class RagdollHooks {
    /**
     * The launch takes velocity per second, while known movement is per tick. For example, 0.5
     * blocks/tick becomes 10 blocks/s.
     */
    private static final double PER_TICK_TO_PER_SECOND = 20.0;

    private RagdollHooks() {}

    static void register() {
        // Cancels a ragdoll from starting while Carry reports the player as carrying.
        NeoForge.EVENT_BUS.addListener(RagdollHooks::onRagdollStart);
    }

    private static void onRagdollStart(RagdollStartEvent event) {
        if (Carry.carrying(event.player()) != null) event.setCanceled(true);
    }

    /**
     * Returns true if the player is already ragdolled and false if they are riding something.
     * Otherwise it returns true only when the launch produces a session.
     */
    static boolean drop(ServerPlayer player) {
        if (RagdollAPI.isRagdolled(player)) return true;
        if (player.isPassenger()) return false;
        RagdollLaunchOptions options = RagdollLaunchOptions.builder()
                .lockDismount(true)
                .despawnConditions(List.of(DespawnCondition.never()))
                .build();
        // The ragdoll takes the player's current motion and body yaw, so it carries on from how
        // the player was moving.
        RagdollSession session = RagdollAPI.launch(player,
                player.getKnownMovement().scale(PER_TICK_TO_PER_SECOND),
                options,
                new RagdollPoseSnapshot(RagdollLimbOptions.defaults(), player.yBodyRot));
        return session != null;
    }

    static boolean holding(ServerPlayer player) {
        return RagdollAPI.isRagdolled(player);
    }

    /**
     * Does nothing when there is no active session.
     */
    static void getUp(ServerPlayer player) {
        RagdollSession session = RagdollAPI.activeSession(player);
        if (session == null) return;
        // Launches lock dismounting, so unlock it before releasing.
        session.setDismountLocked(false);
        session.release();
    }
}

// Stand-in for the Sable Player Ragdoll server API: only what the triage mod calls. A launch posts
// RagdollStartEvent on the game bus and, unless a listener cancels it, records an active session
// for the player until it is released.
package dev.leo.sableplayerragdoll.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

public final class RagdollAPI {
    private static final Map<UUID, RagdollSession> ACTIVE = new ConcurrentHashMap<>();

    private RagdollAPI() {
    }

    public static boolean isRagdolled(ServerPlayer player) {
        return ACTIVE.containsKey(player.getUUID());
    }

    public static RagdollSession activeSession(ServerPlayer player) {
        return ACTIVE.get(player.getUUID());
    }

    /** Returns the new session, or null when a listener cancelled the start. */
    public static RagdollSession launch(ServerPlayer player, Vec3 velocity, RagdollLaunchOptions options,
            RagdollPoseSnapshot pose) {
        if (NeoForge.EVENT_BUS.post(new RagdollStartEvent(player)).isCanceled()) {
            return null;
        }
        RagdollSession session = new RagdollSession(player, velocity, options, pose);
        ACTIVE.put(player.getUUID(), session);
        return session;
    }

    static void end(RagdollSession session) {
        ACTIVE.remove(session.player().getUUID(), session);
    }
}

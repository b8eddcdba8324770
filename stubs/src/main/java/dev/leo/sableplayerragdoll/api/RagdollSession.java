// Stand-in for the Sable Player Ragdoll session: only what the triage mod calls.
package dev.leo.sableplayerragdoll.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class RagdollSession {
    private final ServerPlayer player;

    RagdollSession(ServerPlayer player, Vec3 velocity, RagdollLaunchOptions options, RagdollPoseSnapshot pose) {
        this.player = player;
    }

    public ServerPlayer player() {
        return player;
    }

    public void setDismountLocked(boolean locked) {
    }

    /** Ends the session: the player is no longer ragdolled. */
    public void release() {
        RagdollAPI.end(this);
    }
}

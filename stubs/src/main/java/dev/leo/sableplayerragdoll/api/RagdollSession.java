// Stand-in for the Sable Player Ragdoll session: only what the triage mod calls.
package dev.leo.sableplayerragdoll.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class RagdollSession {
    private final ServerPlayer player;
    private final Vec3 velocity;
    private final RagdollLaunchOptions options;
    private final RagdollPoseSnapshot pose;
    private boolean dismountLocked;

    RagdollSession(ServerPlayer player, Vec3 velocity, RagdollLaunchOptions options, RagdollPoseSnapshot pose) {
        this.player = player;
        this.velocity = velocity;
        this.options = options;
        this.pose = pose;
        this.dismountLocked = options.lockDismount();
    }

    public ServerPlayer player() {
        return player;
    }

    public Vec3 velocity() {
        return velocity;
    }

    public RagdollLaunchOptions options() {
        return options;
    }

    public RagdollPoseSnapshot pose() {
        return pose;
    }

    public boolean dismountLocked() {
        return dismountLocked;
    }

    public void setDismountLocked(boolean locked) {
        this.dismountLocked = locked;
    }

    /** Ends the session: the player is no longer ragdolled. */
    public void release() {
        RagdollAPI.end(this);
    }
}

// Stand-in for the Sable Player Ragdoll start event: only what the triage mod calls. Posted on the
// game bus before a ragdoll starts; cancelling it stops the start.
package dev.leo.sableplayerragdoll.api;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class RagdollStartEvent extends Event implements ICancellableEvent {
    private final ServerPlayer player;

    public RagdollStartEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer player() {
        return player;
    }
}

// Stand-in for NeoForge's ClientPlayerNetworkEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/** Posted as the client's player joins or leaves a world. */
public abstract class ClientPlayerNetworkEvent extends Event {

    protected ClientPlayerNetworkEvent(@Nullable LocalPlayer player) {
    }

    /** The client is leaving the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable LocalPlayer player) {
            super(player);
        }
    }
}

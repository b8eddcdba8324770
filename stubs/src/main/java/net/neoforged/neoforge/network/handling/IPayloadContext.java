// Stand-in for NeoForge's IPayloadContext: only what the triage mod calls. The host hands one to
// each payload handler.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player on this side of the connection: the sender on the server, the local player on the client. */
    Player player();
}

// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what the triage mod calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: what the server sends it is kept, in order, for the host to deliver. */
public class ServerGamePacketListenerImpl {

    public ServerPlayer player;
    private final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
    }

    /** Packets and payloads sent and not yet taken; the host reads and clears it. */
    public List<Object> sent() {
        return sent;
    }
}

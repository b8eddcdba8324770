// Stand-in for NeoForge's PacketDistributor: only what the triage mod calls. Every payload is
// handed to one sink the host sets; until it does, payloads are dropped.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {
    private static volatile Sink sink = (route, target, payload) -> { };

    private PacketDistributor() {
    }

    /** Host side: where payloads go. */
    public static void setSink(Sink newSink) {
        sink = newSink;
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(Route.TO_PLAYER, player, payload, payloads);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(Route.TO_SERVER, null, payload, payloads);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload,
            CustomPacketPayload... payloads) {
        send(Route.TO_TRACKING_AND_SELF, entity, payload, payloads);
    }

    private static void send(Route route, Entity target, CustomPacketPayload payload, CustomPacketPayload[] payloads) {
        sink.send(route, target, payload);
        for (CustomPacketPayload more : payloads) {
            sink.send(route, target, more);
        }
    }

    public enum Route {
        /** To the one player given. */
        TO_PLAYER,
        /** From the client to the server; no target. */
        TO_SERVER,
        /** To every player tracking the entity given, and to the entity itself if it is a player. */
        TO_TRACKING_AND_SELF
    }

    @FunctionalInterface
    public interface Sink {
        void send(Route route, Entity target, CustomPacketPayload payload);
    }
}

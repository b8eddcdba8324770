// Stand-in for NeoForge's PayloadRegistrar: only what the triage mod calls. It records every
// payload type with its codec and handler, so the host can route payloads.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final List<Registration<?>> registrations = new ArrayList<>();

    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        registrations.add(new Registration<>(type, codec, handler, Direction.TO_CLIENT));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        registrations.add(new Registration<>(type, codec, handler, Direction.TO_SERVER));
        return this;
    }

    public List<Registration<?>> registrations() {
        return Collections.unmodifiableList(registrations);
    }

    public enum Direction {
        TO_CLIENT,
        TO_SERVER
    }

    /** One payload type: how it is written and read, and who handles it on the receiving side. */
    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec,
            IPayloadHandler<T> handler,
            Direction direction) {
    }
}

/*
 * Signals a put-down request, and handling passes the sending player to Carry.putDown. The payload
 * has no fields, so its unit codec writes nothing and only the sender matters.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.Carry;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PutDownPayload() implements CustomPacketPayload {

    public static final Type<PutDownPayload> TYPE = new Type<>(TriageMod.id("put_down"));
    public static final StreamCodec<ByteBuf, PutDownPayload> STREAM_CODEC = StreamCodec.unit(new PutDownPayload());

    public void handle(IPayloadContext context) {
        // On the client the context player is not a ServerPlayer, so the handler does nothing
        // there.
        if (context.player() instanceof ServerPlayer player) {
            Carry.putDown(player);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

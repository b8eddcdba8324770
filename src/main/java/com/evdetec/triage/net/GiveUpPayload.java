/*
 * Signals that the sending player gives up while downed, and handling passes that player to
 * Downed.giveUp. The payload has no fields, so the only input is who sent it.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.Downed;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The downed player gives up. */
public record GiveUpPayload() implements CustomPacketPayload {

    public static final Type<GiveUpPayload> TYPE = new Type<>(TriageMod.id("give_up"));
    public static final StreamCodec<ByteBuf, GiveUpPayload> STREAM_CODEC = StreamCodec.unit(new GiveUpPayload());

    public void handle(IPayloadContext context) {
        // A context whose player is not a server player makes the handler do nothing.
        if (context.player() instanceof ServerPlayer player) {
            Downed.giveUp(player);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

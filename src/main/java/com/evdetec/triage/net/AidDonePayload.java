/*
 * Carries the kind and quality of a finished aid. On handling it passes them to Aid.finish for the
 * sending player. Decoding reads the kind through AidKind's codec and the quality as a float, then
 * cleans the float so the handler only gets a quality from 0 to 1.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.Aid;
import com.evdetec.triage.body.AidKind;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent when an aid is finished, with its quality. */
public record AidDonePayload(AidKind kind, float quality) implements CustomPacketPayload {

    public static final Type<AidDonePayload> TYPE = new Type<>(TriageMod.id("aid_done"));

    public static final StreamCodec<ByteBuf, AidDonePayload> STREAM_CODEC =
            StreamCodec.composite(
                    AidKind.STREAM_CODEC, AidDonePayload::kind,
                    ByteBufCodecs.FLOAT, AidDonePayload::quality,
                    (kind, quality) -> new AidDonePayload(
                            kind,
                            Float.isNaN(quality) ? 0f : Mth.clamp(quality, 0f, 1f)));

    public void handle(IPayloadContext context) {
        if (context.player() instanceof ServerPlayer helper) {
            Aid.finish(helper, kind, quality);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

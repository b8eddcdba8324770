/*
 * Defines an empty signal under the close_treatment id; it has no fields, so its arrival alone is
 * the message.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record CloseTreatmentPayload() implements CustomPacketPayload {

    public static final Type<CloseTreatmentPayload> TYPE = new Type<>(TriageMod.id("close_treatment"));

    /**
     * The unit codec writes no bytes and decodes to this one shared instance.
     */
    public static final StreamCodec<ByteBuf, CloseTreatmentPayload> STREAM_CODEC =
            StreamCodec.unit(new CloseTreatmentPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

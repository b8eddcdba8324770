/*
 * Pairs a patient entity id with that patient's BodyHealth injury map so the body of a known
 * entity can be shown. It holds data only, encoded as a variable-length int followed by the map.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyHealth;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Shows the patient's body. */
public record ShowBodyPayload(int patientId, BodyHealth body) implements CustomPacketPayload {

    public static final Type<ShowBodyPayload> TYPE = new Type<>(TriageMod.id("show_body"));

    /**
     * Decoding reads the id and then the map and builds the record directly, with no range check
     * on the id.
     */
    public static final StreamCodec<ByteBuf, ShowBodyPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ShowBodyPayload::patientId,
                    BodyHealth.STREAM_CODEC, ShowBodyPayload::body,
                    ShowBodyPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

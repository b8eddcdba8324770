/*
 * Carries what an aid screen needs: the aid kind, the patient's entity id, their BodyHealth injury
 * map and an optional preselected body part. The record holds only data and its codec.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.AidKind;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Opens an aid with the patient's injury map. */
public record OpenAidPayload(
        AidKind kind, int patientId, BodyHealth body, Optional<BodyPart> part
) implements CustomPacketPayload {

    public static final Type<OpenAidPayload> TYPE = new Type<>(TriageMod.id("open_aid"));

    /**
     * Wire order is the kind, the id as a variable-length int, the body map, then a presence flag
     * and the part when one is present. The encoder and the decoder both follow this order.
     */
    public static final StreamCodec<ByteBuf, OpenAidPayload> STREAM_CODEC =
            StreamCodec.composite(
                    AidKind.STREAM_CODEC, OpenAidPayload::kind,
                    ByteBufCodecs.VAR_INT, OpenAidPayload::patientId,
                    BodyHealth.STREAM_CODEC, OpenAidPayload::body,
                    ByteBufCodecs.optional(BodyPart.STREAM_CODEC), OpenAidPayload::part,
                    OpenAidPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

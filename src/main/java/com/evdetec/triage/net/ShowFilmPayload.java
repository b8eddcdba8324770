/*
 * Pairs a patient entity id with a BodyHealth map for showing a film of that patient's body. Its
 * fields and wire layout match ShowBodyPayload exactly; only the registered id, show_film, tells
 * the two apart.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyHealth;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Shows a film of the patient's body. */
public record ShowFilmPayload(int patientId, BodyHealth body) implements CustomPacketPayload {

    public static final Type<ShowFilmPayload> TYPE = new Type<>(TriageMod.id("show_film"));

    /**
     * The id goes first as a variable-length int, then the map through BodyHealth's codec.
     */
    public static final StreamCodec<ByteBuf, ShowFilmPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ShowFilmPayload::patientId,
                    BodyHealth.STREAM_CODEC, ShowFilmPayload::body,
                    ShowFilmPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

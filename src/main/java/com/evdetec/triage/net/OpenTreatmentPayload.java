/*
 * Carries a medicine kind, a patient entity id and the patient's BodyHealth map for the treatment
 * menu. The kind is sent as its ordinal rather than through a codec of its own. onSomebodyElse
 * reads the sign of the id to tell treating another player from treating oneself.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.med.MedicineKind;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.util.Mth;

/**
 * Opens the treatment menu with the current injury map. The patient id is
 * negative for self-treatment.
 */
public record OpenTreatmentPayload(MedicineKind kind, int patientId, BodyHealth body)
        implements CustomPacketPayload {

    public static final Type<OpenTreatmentPayload> TYPE = new Type<>(TriageMod.id("open_treatment"));

    public static final StreamCodec<ByteBuf, OpenTreatmentPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, p -> p.kind().ordinal(),
                    ByteBufCodecs.VAR_INT, OpenTreatmentPayload::patientId,
                    BodyHealth.STREAM_CODEC, OpenTreatmentPayload::body,
                    (kind, id, body) -> new OpenTreatmentPayload(
                            MedicineKind.VALUES[Mth.clamp(kind, 0, MedicineKind.VALUES.length - 1)],
                            id, body));

    /**
     * Zero counts as another patient; only negative ids mean self-treatment.
     */
    public boolean onSomebodyElse() {
        return patientId >= 0;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Wraps one BodyHealth injury map under the update_patient id. Unlike ShowBodyPayload it carries
 * no patient id, so the map alone goes on the wire.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyHealth;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Updates the patient's injury map. */
public record UpdatePatientPayload(BodyHealth body) implements CustomPacketPayload {

    public static final Type<UpdatePatientPayload> TYPE = new Type<>(TriageMod.id("update_patient"));

    /**
     * The wire form is only the encoded map, the same bytes SyncBodyPayload produces; only the
     * registered id separates the two.
     */
    public static final StreamCodec<ByteBuf, UpdatePatientPayload> STREAM_CODEC =
            BodyHealth.STREAM_CODEC.map(UpdatePatientPayload::new, UpdatePatientPayload::body);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

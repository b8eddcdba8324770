/*
 * Carries a patient entity id, an aid kind and an optional target body part. On handling it asks
 * Aid.give to apply the aid from the sending player. The id picks the patient: a negative value
 * makes the sender their own patient, and any other value is looked up among the entities of the
 * sender's level.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.Aid;
import com.evdetec.triage.body.AidKind;
import com.evdetec.triage.body.BodyPart;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent when the helper picks an aid and, optionally, its target body part. */
public record AidPayload(int patientId, AidKind kind, Optional<BodyPart> part) implements CustomPacketPayload {

    public static final Type<AidPayload> TYPE = new Type<>(TriageMod.id("aid"));

    /**
     * Fields go on the wire in this order: the id as a variable-length int, the kind, then a
     * presence flag followed by the part when one is present.
     */
    public static final StreamCodec<ByteBuf, AidPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, AidPayload::patientId,
                    AidKind.STREAM_CODEC, AidPayload::kind,
                    ByteBufCodecs.optional(BodyPart.STREAM_CODEC), AidPayload::part,
                    AidPayload::new);

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer helper)) return;
        // Negative id: helping yourself.
        if (patientId < 0) {
            // An absent part reaches Aid.give as null.
            Aid.give(helper, helper, kind, part.orElse(null));
            return;
        }
        // An id that matches no entity, or an entity that is not a server player, makes the
        // request do nothing.
        if (helper.level().getEntity(patientId) instanceof ServerPlayer patient) {
            Aid.give(helper, patient, kind, part.orElse(null));
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

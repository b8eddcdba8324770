/*
 * Carries a patient entity id and an optional TriageTag. On handling, the sending player writes
 * the tag onto that patient through Tags.write or, when the tag is absent, calls Tags.tearOff.
 * Either path runs only when the context player is a server player.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.Tags;
import com.evdetec.triage.body.TriageTag;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Writes a tag onto a patient (or tears one off, when empty). */
public record WriteTagPayload(int patientId, Optional<TriageTag> tag) implements CustomPacketPayload {

    public static final Type<WriteTagPayload> TYPE = new Type<>(TriageMod.id("write_tag"));

    /**
     * The tag follows the id as a presence flag plus the tag when present; an empty Optional is
     * how a tear-off is sent.
     */
    public static final StreamCodec<ByteBuf, WriteTagPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, WriteTagPayload::patientId,
                    ByteBufCodecs.optional(TriageTag.STREAM_CODEC), WriteTagPayload::tag,
                    WriteTagPayload::new);

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer author)) return;
        if (tag.isEmpty()) {
            // The tear-off path passes only the author, so patientId is not read here.
            Tags.tearOff(author);
            return;
        }
        // Ignored when the patient isn't a player in the author's level.
        if (author.level().getEntity(patientId) instanceof ServerPlayer patient) {
            Tags.write(author, patient, tag.get());
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

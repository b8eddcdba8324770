/*
 * Carries one entity's triage state: its id, an optional TriageTag, the stale and downed flags,
 * and two long values, marks and worn. Every field is sent even when the tag is absent.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.TriageTag;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Syncs one entity's triage tag, downed flag and marks.
 */
public record SyncTagPayload(
        int entityId, Optional<TriageTag> tag, boolean stale, boolean downed,
        long marks, long worn) implements CustomPacketPayload {

    public static final Type<SyncTagPayload> TYPE = new Type<>(TriageMod.id("sync_tag"));

    /**
     * Wire order is the id, the tag's presence flag and the tag, the two booleans, then marks and
     * worn. VAR_LONG uses seven bits per byte, so a value below 128 takes one byte and any
     * negative value takes ten.
     */
    public static final StreamCodec<ByteBuf, SyncTagPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncTagPayload::entityId,
                    ByteBufCodecs.optional(TriageTag.STREAM_CODEC), SyncTagPayload::tag,
                    ByteBufCodecs.BOOL, SyncTagPayload::stale,
                    ByteBufCodecs.BOOL, SyncTagPayload::downed,
                    ByteBufCodecs.VAR_LONG, SyncTagPayload::marks,
                    ByteBufCodecs.VAR_LONG, SyncTagPayload::worn,
                    SyncTagPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Wraps one BodyHealth injury map under the sync_body id. It carries no entity id, so the map
 * alone goes on the wire.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyHealth;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Syncs a player's own injury map. */
public record SyncBodyPayload(BodyHealth body) implements CustomPacketPayload {

    public static final Type<SyncBodyPayload> TYPE = new Type<>(TriageMod.id("sync_body"));

    /**
     * Mapping BodyHealth's codec makes the bytes exactly an encoded map, with nothing around it.
     */
    public static final StreamCodec<ByteBuf, SyncBodyPayload> STREAM_CODEC =
            BodyHealth.STREAM_CODEC.map(SyncBodyPayload::new, SyncBodyPayload::body);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

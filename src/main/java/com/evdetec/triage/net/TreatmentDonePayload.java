/*
 * Carries the medicine kind, an optional target body part and the quality of a finished treatment.
 * On handling it passes them to Treatments.finish for the sending player. Kind and part are sent
 * as ordinals and checked when decoded, so the handler gets a valid kind, a valid part or null,
 * and a quality from 0 to 1.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.med.MedicineKind;
import com.evdetec.triage.med.Treatments;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.Nullable;

/** Sent when a treatment is finished. */
public record TreatmentDonePayload(MedicineKind kind, @Nullable BodyPart part, float quality)
        implements CustomPacketPayload {

    /** Wire value for "no part selected". */
    private static final int NO_PART = -1;

    public static final Type<TreatmentDonePayload> TYPE = new Type<>(TriageMod.id("treatment_done"));

    public static final StreamCodec<ByteBuf, TreatmentDonePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, p -> p.kind().ordinal(),
                    ByteBufCodecs.VAR_INT, p -> p.part() == null ? NO_PART : p.part().ordinal(),
                    ByteBufCodecs.FLOAT, TreatmentDonePayload::quality,
                    (kind, part, quality) -> new TreatmentDonePayload(
                            MedicineKind.VALUES[Mth.clamp(kind, 0, MedicineKind.VALUES.length - 1)],
                            part >= 0 && part < BodyPart.VALUES.length ? BodyPart.VALUES[part] : null,
                            Float.isNaN(quality) ? 0f : Mth.clamp(quality, 0f, 1f)));

    public void handle(IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            Treatments.finish(player, kind, part, quality);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @Override
    public @Nullable BodyPart part() {
        return part;
    }
}

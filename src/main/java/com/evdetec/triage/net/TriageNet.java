/*
 * Declares the mod's network payload types and how the server answers the ones clients send.
 * register() binds each payload type to its stream codec: nine server-to-client types and six
 * client-to-server types. listen() attaches a global server receiver to each of those six
 * client-to-server types and passes the payload to its own handle method. send() is the outbound
 * path: it only delivers a payload when the client can take it.
 */
package com.evdetec.triage.net;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Payload registration and server-side receivers.
 */
public final class TriageNet {
    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private TriageNet() {
    }

    public static void register() {
        // Server-to-client types only need a codec here because the server only encodes them and
        // the client decodes them.
        PayloadTypeRegistry.playS2C().register(SyncBodyPayload.TYPE, SyncBodyPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OpenTreatmentPayload.TYPE, OpenTreatmentPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(CloseTreatmentPayload.TYPE, CloseTreatmentPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(UpdatePatientPayload.TYPE, UpdatePatientPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ShowBodyPayload.TYPE, ShowBodyPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ShowFilmPayload.TYPE, ShowFilmPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(SyncTagPayload.TYPE, SyncTagPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OpenAidPayload.TYPE, OpenAidPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ConfigPayload.TYPE, ConfigPayload.STREAM_CODEC);
        // Client-to-server types are the ones listen() later gives receivers, and each needs a
        // codec so the server can decode it.
        PayloadTypeRegistry.playC2S().register(TreatmentDonePayload.TYPE, TreatmentDonePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(GiveUpPayload.TYPE, GiveUpPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(PutDownPayload.TYPE, PutDownPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(WriteTagPayload.TYPE, WriteTagPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(AidPayload.TYPE, AidPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(AidDonePayload.TYPE, AidDonePayload.STREAM_CODEC);
    }

    public static void listen() {
        ServerPlayNetworking.registerGlobalReceiver(TreatmentDonePayload.TYPE,
                (payload, context) -> payload.handle(context::player));
        ServerPlayNetworking.registerGlobalReceiver(GiveUpPayload.TYPE,
                (payload, context) -> payload.handle(context::player));
        ServerPlayNetworking.registerGlobalReceiver(PutDownPayload.TYPE,
                (payload, context) -> payload.handle(context::player));
        ServerPlayNetworking.registerGlobalReceiver(WriteTagPayload.TYPE,
                (payload, context) -> payload.handle(context::player));
        ServerPlayNetworking.registerGlobalReceiver(AidPayload.TYPE,
                (payload, context) -> payload.handle(context::player));
        ServerPlayNetworking.registerGlobalReceiver(AidDonePayload.TYPE,
                (payload, context) -> payload.handle(context::player));
    }

    /**
     * Sends unless the client never registered the channel.
     */
    public static void send(class_3222 player, class_8710 payload) {
        // canSend checks whether this client has the channel named by the payload's method_56479
        // value; if it does not, nothing is sent and no error is raised.
        if (ServerPlayNetworking.canSend(player, payload.method_56479())) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}

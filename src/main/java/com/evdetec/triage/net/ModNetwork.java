/*
 * Registers under protocol version "1" the payloads the mod sends each way. Client-bound payloads
 * are passed to the static receivers in ClientBody and ClientTags, and their context is not used.
 * Each server-bound payload handles itself through the context it is given. Every payload needs a
 * TYPE and STREAM_CODEC for the registration to compile.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.client.ClientBody;
import com.evdetec.triage.client.ClientTags;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers every payload this mod exchanges. */
@EventBusSubscriber(modid = "triage", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetwork {

    private ModNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string, so changing any payload format
        // calls for a new value here.
        PayloadRegistrar r = event.registrar("1");

        r.playToClient(SyncBodyPayload.TYPE, SyncBodyPayload.STREAM_CODEC, (p, ctx) -> ClientBody.accept(p));
        r.playToClient(OpenTreatmentPayload.TYPE, OpenTreatmentPayload.STREAM_CODEC, (p, ctx) -> ClientBody.openTreatment(p));
        // The close payload carries no data the handler uses; receiving it is enough to interrupt
        // treatment.
        r.playToClient(CloseTreatmentPayload.TYPE, CloseTreatmentPayload.STREAM_CODEC, (p, ctx) -> ClientBody.interruptTreatment());
        r.playToClient(UpdatePatientPayload.TYPE, UpdatePatientPayload.STREAM_CODEC, (p, ctx) -> ClientBody.updatePatient(p));
        r.playToClient(ShowBodyPayload.TYPE, ShowBodyPayload.STREAM_CODEC, (p, ctx) -> ClientBody.showBody(p));
        r.playToClient(ShowFilmPayload.TYPE, ShowFilmPayload.STREAM_CODEC, (p, ctx) -> ClientBody.showFilm(p));
        r.playToClient(SyncTagPayload.TYPE, SyncTagPayload.STREAM_CODEC, (p, ctx) -> ClientTags.accept(p));
        r.playToClient(OpenAidPayload.TYPE, OpenAidPayload.STREAM_CODEC, (p, ctx) -> ClientBody.openAid(p));

        // Server-bound handling stays in each payload's handle method, which gets the context to
        // reach the sending player.
        r.playToServer(TreatmentDonePayload.TYPE, TreatmentDonePayload.STREAM_CODEC, (p, ctx) -> p.handle(ctx));
        r.playToServer(GiveUpPayload.TYPE, GiveUpPayload.STREAM_CODEC, (p, ctx) -> p.handle(ctx));
        r.playToServer(PutDownPayload.TYPE, PutDownPayload.STREAM_CODEC, (p, ctx) -> p.handle(ctx));
        r.playToServer(WriteTagPayload.TYPE, WriteTagPayload.STREAM_CODEC, (p, ctx) -> p.handle(ctx));
        r.playToServer(AidPayload.TYPE, AidPayload.STREAM_CODEC, (p, ctx) -> p.handle(ctx));
        r.playToServer(AidDonePayload.TYPE, AidDonePayload.STREAM_CODEC, (p, ctx) -> p.handle(ctx));
    }
}

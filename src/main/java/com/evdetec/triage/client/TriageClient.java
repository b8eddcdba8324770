/*
 * Wires up the client once at startup: it loads the client config, registers keys, packet
 * receivers, render layers, particle providers, the blood bag's model predicate, the HUD and
 * lifecycle hooks. Each incoming payload is handed to ClientBody, ClientTags or Config. Values
 * synced by a server through ConfigPayload last only until disconnect, when Config reloads the
 * local values. On player renderers the vanilla armour and held-item layers are swapped in place,
 * and five extra layers are appended after them.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.ClientConfig;
import com.evdetec.triage.Config;
import com.evdetec.triage.ModParticles;
import com.evdetec.triage.TriageMod;
import com.evdetec.triage.client.particle.BloodParticle;
import com.evdetec.triage.client.particle.StainParticle;
import com.evdetec.triage.item.BloodBag;
import com.evdetec.triage.item.ModItems;
import com.evdetec.triage.net.CloseTreatmentPayload;
import com.evdetec.triage.net.ConfigPayload;
import com.evdetec.triage.net.OpenAidPayload;
import com.evdetec.triage.net.OpenTreatmentPayload;
import com.evdetec.triage.net.ShowBodyPayload;
import com.evdetec.triage.net.ShowFilmPayload;
import com.evdetec.triage.net.SyncBodyPayload;
import com.evdetec.triage.net.SyncTagPayload;
import com.evdetec.triage.net.UpdatePatientPayload;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1007;
import net.minecraft.class_3887;
import net.minecraft.class_5272;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_5697;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_8136;
import net.minecraft.class_8685;
import net.minecraft.class_922;
import net.minecraft.class_970;

/** Client wiring: packet receivers, HUD, render layers and particles. */
public final class TriageClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientConfig.load();
        ModKeys.register();
        listen();
        layers();
        particles();

        // lets the blood bag's model switch on whether it is filled
        class_5272.method_27879(ModItems.BLOOD_BAG.get(), TriageMod.id("filled"),
                (stack, level, entity, seed) -> BloodBag.filled(stack) ? 1.0F : 0.0F);

        // One ClientHud and one Symptoms are created here and captured by the callback, so their
        // state lasts across frames; each frame the HUD is drawn first and the symptoms after it.
        ClientHud hud = new ClientHud();
        Symptoms symptoms = new Symptoms();
        HudRenderCallback.EVENT.register((graphics, delta) -> {
            hud.render(graphics, delta);
            symptoms.render(graphics, delta);
        });

        // Only the end-of-tick event is forwarded, and ClientEvents receives no client argument.
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientEvents.onClientTick());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientEvents.onLoggingOut();
            Config.load();   // back to the local values after a server's sync
        });
        // The unload callback is wrapped in ClientHooks.EntityLeaveLevelEvent so ClientEvents gets
        // its own event type instead of the Fabric callback arguments.
        ClientEntityEvents.ENTITY_UNLOAD
                .register((entity, level) -> ClientEvents.onEntityLeft(new ClientHooks.EntityLeaveLevelEvent(entity)));
        // This fires after any screen is initialised, not only inventories, so every screen is
        // passed on wrapped in ClientHooks.ScreenInit.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) ->
                ClientEvents.onInventoryOpened(new ClientHooks.ScreenInit(screen)));
    }

    /**
     * Receivers are registered globally, so they stay active on every server joined; the context
     * argument is ignored by all of them.
     */
    private static void listen() {
        ClientPlayNetworking.registerGlobalReceiver(SyncBodyPayload.TYPE, (p, c) -> ClientBody.accept(p));
        ClientPlayNetworking.registerGlobalReceiver(OpenTreatmentPayload.TYPE, (p, c) -> ClientBody.openTreatment(p));
        ClientPlayNetworking.registerGlobalReceiver(CloseTreatmentPayload.TYPE, (p, c) -> ClientBody.interruptTreatment());
        ClientPlayNetworking.registerGlobalReceiver(UpdatePatientPayload.TYPE, (p, c) -> ClientBody.updatePatient(p));
        ClientPlayNetworking.registerGlobalReceiver(ShowBodyPayload.TYPE, (p, c) -> ClientBody.showBody(p));
        ClientPlayNetworking.registerGlobalReceiver(ShowFilmPayload.TYPE, (p, c) -> ClientBody.showFilm(p));
        ClientPlayNetworking.registerGlobalReceiver(SyncTagPayload.TYPE, (p, c) -> ClientTags.accept(p));
        ClientPlayNetworking.registerGlobalReceiver(OpenAidPayload.TYPE, (p, c) -> ClientBody.openAid(p));
        ClientPlayNetworking.registerGlobalReceiver(ConfigPayload.TYPE, (p, c) -> Config.accept(p.values()));
    }

    /** Adds the prosthetic, skin, dressing, splint and blood layers to the player renderer. */
    private static void layers() {
        // The callback runs for every living entity renderer, and any renderer that is not a
        // player renderer returns here untouched.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, renderer, helper, ctx) -> {
            if (!(renderer instanceof class_1007 player)) return;
            // The model's field_3480 flag picks field_41122 when true, which armourModel treats as
            // the slim arm set, and field_41123 otherwise.
            class_8685.class_7920 set = ((class_591<?>) player.method_4038()).field_3480
                    ? class_8685.class_7920.field_41122 : class_8685.class_7920.field_41123;

            // the vanilla armour and held-item layers are swapped for versions with gaps
            replace(player, class_970.class,
                    new ArmourWithGaps<>(player, armourModel(ctx, set, true),
                            armourModel(ctx, set, false), ctx.method_48481()));
            replace(player, class_5697.class, new HandWithGaps<>(player, ctx.method_43338()));

            // These are appended after the existing layers in this order, so BloodLayer comes last
            // in the list.
            player.method_4046(new ProstheticLayer(player));
            player.method_4046(new SkinLayer(player));
            player.method_4046(new DressingLayer(player));
            player.method_4046(new SplintLayer(player));
            player.method_4046(new BloodLayer(player));
        });
    }

    /**
     * Puts the custom layer at the index of the first layer that is an instance of the vanilla
     * class, so the draw order is unchanged; if no layer matches, the custom layer is never added.
     */
    private static void replace(class_1007 renderer, Class<?> vanilla,
            class_3887<class_742, class_591<class_742>> mine) {
        List<class_3887<class_742, class_591<class_742>>> layers =
                ((class_922<class_742, class_591<class_742>>) renderer).field_4738;
        for (int i = 0; i < layers.size(); i++) {
            // Returning after the first match means a second instance of the same class, if
            // present, keeps its vanilla layer.
            if (vanilla.isInstance(layers.get(i))) { layers.set(i, mine); return; }
        }
    }

    /** Bakes the inner or outer armour model matching the skin's arm width. */
    private static class_8136<class_742> armourModel(
            class_5617.class_5618 ctx, class_8685.class_7920 set, boolean inner) {
        // The nested choice maps inner and slim to field_27582, inner and wide to field_27579,
        // outer and slim to field_27583, and outer and wide to field_27580.
        boolean slim = set == class_8685.class_7920.field_41122;
        return new class_8136<>(ctx.method_32167(inner ? slim ? class_5602.field_27582
                : class_5602.field_27579
                : slim ? class_5602.field_27583 : class_5602.field_27580));
    }

    /**
     * Each particle type gets its provider constructor as the factory, so the particle types must
     * already be registered when get() runs here.
     */
    private static void particles() {
        ParticleFactoryRegistry.getInstance().register(ModParticles.BLOOD.get(), BloodParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.STAIN.get(), StainParticle.Provider::new);
    }
}

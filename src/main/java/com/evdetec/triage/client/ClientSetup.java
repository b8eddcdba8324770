/*
 * Client-only registration, driven by four mod-bus events that each run one static handler. The
 * GUI handler puts the body HUD above the hotbar and the symptoms overlay on top of everything.
 * The renderer handler goes through every player skin model. On each one it swaps the vanilla
 * armour and held-item layers in place, then adds five extra layers after the existing ones. The
 * particle handler links each mod particle type to its provider. The client setup handler
 * registers the blood bag's "filled" model property.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.ModParticles;
import com.evdetec.triage.TriageMod;
import com.evdetec.triage.client.particle.BloodParticle;
import com.evdetec.triage.client.particle.StainParticle;
import com.evdetec.triage.item.BloodBag;
import com.evdetec.triage.item.ModItems;

import java.util.List;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.PlayerItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Client-only setup: HUD layers, player render layers, particles and item properties. */
@EventBusSubscriber(value = Dist.CLIENT, modid = "triage", bus = EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        ClientHud hud = new ClientHud();
        // The body HUD draws over the hotbar, but any layer registered higher, including the
        // symptoms overlay, draws over it.
        event.registerAbove(VanillaGuiLayers.HOTBAR, TriageMod.id("body"), hud);
        // Drawn above every other GUI layer.
        event.registerAboveAll(TriageMod.id("symptoms"), new Symptoms());
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        for (PlayerSkin.Model skin : event.getSkins()) {
            // Renderers that are not player renderers are skipped, so only player models get the
            // layer changes.
            if (!(event.getSkin(skin) instanceof PlayerRenderer player)) continue;

            // Swap the vanilla armour and held-item layers for our own.
            replace(player, HumanoidArmorLayer.class,
                    new ArmourWithGaps<>(player, armourModel(event.getContext(), skin, true),
                            armourModel(event.getContext(), skin, false),
                            event.getContext().getModelManager()));
            // If this renderer has no held-item layer, replace leaves it unchanged and the new
            // layer is dropped.
            replace(player, PlayerItemInHandLayer.class,
                    new HandWithGaps<>(player, event.getContext().getItemInHandRenderer()));

            // Layers added here go after the swapped vanilla layers, in the order of these calls.
            player.addLayer(new ProstheticLayer(player));
            player.addLayer(new SkinLayer(player));

            player.addLayer(new DressingLayer(player));

            player.addLayer(new SplintLayer(player));
            player.addLayer(new BloodLayer(player));
        }
    }

    /**
     * Puts the new layer at the index of the first layer that is an instance of the given class,
     * so the position in the render order stays the same. Only the first match is replaced. If
     * nothing matches, the list is unchanged.
     */
    private static void replace(PlayerRenderer renderer, Class<?> from,
            RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> to) {
        List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers =
                renderer.layers;
        // Edits the renderer's own list in place; it does not build a copy.
        for (int i = 0; i < layers.size(); i++) {
            if (from.isInstance(layers.get(i))) {
                layers.set(i, to);
                return;
            }
        }
    }

    /** Bakes the inner or outer armour model for the given skin. */
    private static HumanoidArmorModel<AbstractClientPlayer> armourModel(
            EntityRendererProvider.Context context, PlayerSkin.Model skin, boolean inner) {
        // Only the SLIM model uses the slim layers. For example, inner armour on a slim skin bakes
        // PLAYER_SLIM_INNER_ARMOR, and every other model gets the wide variant.
        boolean slim = skin == PlayerSkin.Model.SLIM;
        return new HumanoidArmorModel<>(context.bakeLayer(inner
                ? slim ? ModelLayers.PLAYER_SLIM_INNER_ARMOR : ModelLayers.PLAYER_INNER_ARMOR
                : slim ? ModelLayers.PLAYER_SLIM_OUTER_ARMOR : ModelLayers.PLAYER_OUTER_ARMOR));
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Each provider is built from the sprite set that the particle's definition loads.
        event.registerSpriteSet(ModParticles.BLOOD.get(), BloodParticle.Provider::new);
        event.registerSpriteSet(ModParticles.STAIN.get(), StainParticle.Provider::new);
    }

    /**
     * enqueueWork moves the registration onto the main thread, out of the parallel setup dispatch.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Item property for the blood bag model: 1 when filled, 0 when empty.
        event.enqueueWork(() -> ItemProperties.register(ModItems.BLOOD_BAG.get(), TriageMod.id("filled"),
                (stack, level, entity, seed) -> BloodBag.filled(stack) ? 1.0F : 0.0F));
    }
}

/*
 * Main entry point. The constructor attaches each deferred register and setup hook to the mod bus,
 * registers the server and client config specs, and sends config load and reload events to
 * whichever bake method matches the spec. id builds identifiers in the mod's namespace.
 */
package com.evdetec.triage;

import com.evdetec.triage.block.ModBlocks;
import com.evdetec.triage.compat.Ragdolls;
import com.evdetec.triage.data.ModAttachments;
import com.evdetec.triage.item.ModComponents;
import com.evdetec.triage.item.ModItems;
import com.evdetec.triage.item.SaltsRecipe;
import com.evdetec.triage.village.ModVillagers;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;

@Mod(TriageMod.MODID)
public class TriageMod {
    public static final String MODID = "triage";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * These register calls have to happen here, while the mod is being constructed, before the
     * registry events they listen for fire.
     */
    public TriageMod(IEventBus modBus, ModContainer container) {
        ModAttachments.register(modBus);
        ModComponents.register(modBus);
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        SaltsRecipe.register(modBus);
        ModVillagers.register(modBus);
        ModParticles.register(modBus);
        ModSounds.register(modBus);

        Ragdolls.init();

        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        // Bake once at load, then again on every reload - only the spec that the
        // event is for gets baked.
        modBus.addListener(ModConfigEvent.Loading.class, event -> onConfig(event.getConfig()));
        modBus.addListener(ModConfigEvent.Reloading.class, event -> onConfig(event.getConfig()));
    }

    private static void onConfig(ModConfig config) {
        // Specs are compared by identity, and an event for any other spec is ignored.
        if (config.getSpec() == Config.SPEC) {
            Config.bake();
        } else if (config.getSpec() == ClientConfig.SPEC) {
            ClientConfig.bake();
        }
    }

    /** Id in the mod's namespace. */
    public static ResourceLocation id(String path) {
        // For example, id("whisper") gives triage:whisper.
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}

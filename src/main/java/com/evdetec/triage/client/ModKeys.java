/*
 * Declares two in-game key mappings, one that opens the body screen and one for giving up, and
 * registers both when the mod event bus fires the key-mapping registration event. The default for
 * the body key is chosen once, when the class initialises, depending on whether a mod with id
 * sable_player_ragdoll is loaded. Players can rebind either key afterwards.
 */
package com.evdetec.triage.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "triage", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ModKeys {

    public static final KeyMapping OPEN_BODY = new KeyMapping(
            "key.triage.body",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            bodyKey(),
            "key.categories.triage"
    );

    /** Default key for the body screen: J when the ragdoll mod is loaded, H otherwise. */
    private static int bodyKey() {
        // The null guard stops class initialisation from failing if ModList.get() returns null, in
        // which case the default falls back to H.
        if (ModList.get() != null && ModList.get().isLoaded("sable_player_ragdoll")) {
            return GLFW.GLFW_KEY_J;
        }
        return GLFW.GLFW_KEY_H;
    }

    public static final KeyMapping GIVE_UP = new KeyMapping(
            "key.triage.give_up",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.triage"
    );

    private ModKeys() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(OPEN_BODY);
        event.register(GIVE_UP);
    }
}

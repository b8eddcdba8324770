// Stand-in for Minecraft's ItemProperties: only what the triage mod calls.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The model properties registered for each item. */
public final class ItemProperties {

    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {}

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, property);
    }

    /** Every property registered for the item, by name, for its model to choose by. */
    public static Map<ResourceLocation, ClampedItemPropertyFunction> of(Item item) {
        return PROPERTIES.getOrDefault(item, Map.of());
    }
}

// Stand-in for Minecraft's DataComponents: only what the triage mod calls.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public final class DataComponents {
    /**
     * No codec here, so codec() is null; Minecraft saves both components.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", DataComponentType.<Component>builder().build());
    public static final DataComponentType<FoodProperties> FOOD = register("food", DataComponentType.<FoodProperties>builder().build());

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, DataComponentType<T> type) {
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }
}

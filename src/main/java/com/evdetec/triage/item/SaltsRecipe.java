/*
 * A custom crafting recipe that turns one water flask plus one rehydration salts into a salts
 * flask. The game calls matches on the grid, then assemble for the result and getRemainingItems
 * for what stays behind. The serializer has its own deferred register, so register(bus) must be
 * called for the recipe type to exist.
 */
package com.evdetec.triage.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mixing rehydration salts into a water flask yields a salts flask. */
public final class SaltsRecipe extends CustomRecipe {

    private static final DeferredRegister<RecipeSerializer<?>> RECIPES =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "triage");

    /**
     * Recipe data files must name the type "triage:mix_salts". The serializer builds instances
     * from the crafting category through the private constructor.
     */
    private static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<SaltsRecipe>>
            SERIALIZER = RECIPES.register("mix_salts",
            () -> new SimpleCraftingRecipeSerializer<>(SaltsRecipe::new));

    private SaltsRecipe(CraftingBookCategory category) {
        super(category);
    }

    public static void register(IEventBus bus) {
        RECIPES.register(bus);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // ingredientCount counts non-empty slots, so a flask, salts and a bandage (3) fail.
        if (input.ingredientCount() != 2) {
            return false;
        }
        // With exactly two items, both checks passing means one of each; two water flasks fail the
        // salts check.
        boolean flask = input.items().stream()
                .anyMatch(stack -> stack.is(ModItems.WATER_FLASK.get()));
        boolean salts = input.items().stream()
                .anyMatch(stack -> stack.is(ModItems.REHYDRATION_SALTS.get()));
        return flask && salts;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return new ItemStack(ModItems.SALTS_FLASK.get());
    }

    public boolean canCraftInDimensions(int width, int height) {
        // Any grid of two or more slots fits: 2x1 gives 2, while 1x1 gives 1 and fails.
        return width * height >= 2;
    }

    // The water flask is consumed into the salts flask, so nothing is left behind.
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // Without this override, the default would return the water flask's craft remainder, an
        // empty flask, alongside the new salts flask.
        return NonNullList.withSize(input.size(), ItemStack.EMPTY);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return SERIALIZER.get();
    }
}

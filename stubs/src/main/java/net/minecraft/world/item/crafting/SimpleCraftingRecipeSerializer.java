// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: only what the triage mod calls.
package net.minecraft.world.item.crafting;

/** A serializer for recipes whose data is only their book category. */
public class SimpleCraftingRecipeSerializer<T extends CustomRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.factory = factory;
    }

    /** The recipe a data file with this category describes. */
    public T create(CraftingBookCategory category) {
        return factory.create(category);
    }

    @FunctionalInterface
    public interface Factory<T> {
        T create(CraftingBookCategory category);
    }
}

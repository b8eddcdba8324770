// Stand-in for Minecraft's CustomRecipe: only what the triage mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe decided in code rather than by a pattern. */
public abstract class CustomRecipe {

    protected CustomRecipe(CraftingBookCategory category) {
    }

    public abstract boolean matches(CraftingInput input, Level level);

    public abstract ItemStack assemble(CraftingInput input, HolderLookup.Provider registries);

    public abstract boolean canCraftInDimensions(int width, int height);

    public abstract RecipeSerializer<?> getSerializer();

    /** What stays in the grid after crafting: each slot's craft remainder. */
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        NonNullList<ItemStack> left = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < input.size(); i++) {
            Item remainder = input.getItem(i).getItem().getCraftingRemainingItem();
            if (remainder != null) left.set(i, new ItemStack(remainder));
        }
        return left;
    }
}

// Stand-in for Minecraft's RecipeSerializer: only what the triage mod calls.
package net.minecraft.world.item.crafting;

/** Reads recipes of one kind from their data files. */
public interface RecipeSerializer<T> {
}

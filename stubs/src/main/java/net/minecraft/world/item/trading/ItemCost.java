// Stand-in for Minecraft's ItemCost: only what the triage mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** What a trade asks for: an item and how many. */
public record ItemCost(Item item, int count) {
    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }
}

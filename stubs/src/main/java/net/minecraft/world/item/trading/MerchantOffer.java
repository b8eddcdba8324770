// Stand-in for Minecraft's MerchantOffer: only what the triage mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: what is paid, what is given, how often, and the xp it earns. */
public class MerchantOffer {
    private final ItemCost baseCostA;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
    }

    public ItemStack getCostA() {
        return baseCostA.itemStack();
    }

    public ItemStack getResult() {
        return result;
    }

    @Override
    public String toString() {
        return getCostA() + " -> " + result + " (" + maxUses + " uses, " + xp + " xp)";
    }
}

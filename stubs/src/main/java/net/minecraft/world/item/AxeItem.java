// Stand-in for Minecraft's AxeItem: only what the triage mod calls.
package net.minecraft.world.item;

public class AxeItem extends TieredItem {
    public AxeItem(Item.Properties properties) {
        super(properties);
    }
}

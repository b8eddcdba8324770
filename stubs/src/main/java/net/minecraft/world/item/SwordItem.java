// Stand-in for Minecraft's SwordItem: only what the triage mod calls.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Item.Properties properties) {
        super(properties);
    }
}

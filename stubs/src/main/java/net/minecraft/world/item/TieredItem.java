// Stand-in for Minecraft's TieredItem: only what the triage mod calls.
package net.minecraft.world.item;

/** A tool or weapon made of some material. */
public class TieredItem extends Item {
    public TieredItem(Item.Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft's TridentItem: only what the triage mod calls.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) {
        super(properties);
    }
}

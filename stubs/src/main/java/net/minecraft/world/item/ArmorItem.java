// Stand-in for Minecraft's ArmorItem: only what the triage mod calls.
package net.minecraft.world.item;

/** A piece of armour with its defense points. */
public class ArmorItem extends Item {
    private final int defense;

    public ArmorItem(int defense, Item.Properties properties) {
        super(properties);
        this.defense = defense;
    }

    public int getDefense() {
        return defense;
    }
}

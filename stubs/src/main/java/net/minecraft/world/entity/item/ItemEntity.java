// Stand-in for Minecraft's ItemEntity: only what the triage mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world, waiting to be picked up. */
public class ItemEntity extends Entity {

    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    /** The item's own update runs first, and may stand in for the rest of the tick. */
    @Override
    public void tick() {
        if (!item.isEmpty() && item.getItem().onEntityItemUpdate(item, this)) return;
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }
}

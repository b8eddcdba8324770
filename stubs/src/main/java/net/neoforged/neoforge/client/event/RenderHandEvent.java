// Stand-in for NeoForge's RenderHandEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before a hand and what it holds are drawn in first person; cancelling hides them. */
public class RenderHandEvent extends Event implements ICancellableEvent {

    private final InteractionHand hand;
    private final ItemStack itemStack;
    private final float partialTick;

    public RenderHandEvent(InteractionHand hand, ItemStack itemStack, float partialTick) {
        this.hand = hand;
        this.itemStack = itemStack;
        this.partialTick = partialTick;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public float getPartialTick() {
        return partialTick;
    }
}

// Stand-in for NeoForge's RenderHandEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before a hand and what it holds are drawn in first person; cancelling hides them. */
public class RenderHandEvent extends Event implements ICancellableEvent {

    private final InteractionHand hand;

    public RenderHandEvent(InteractionHand hand) {
        this.hand = hand;
    }

    public InteractionHand getHand() {
        return hand;
    }
}

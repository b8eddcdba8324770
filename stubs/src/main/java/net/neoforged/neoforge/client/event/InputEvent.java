// Stand-in for NeoForge's InputEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted for the player's input. */
public abstract class InputEvent extends Event {

    /**
     * An attack, use or pick-block key was pressed in the world. Cancelling stops what it would
     * do; the hand still swings if asked to.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final int button;
        private boolean handSwing = true;

        /** Button 0 is attack, 1 is use, 2 is pick block. */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == 0;
        }

        public void setSwingHand(boolean swing) {
            this.handSwing = swing;
        }

        public boolean shouldSwingHand() {
            return handSwing;
        }
    }
}

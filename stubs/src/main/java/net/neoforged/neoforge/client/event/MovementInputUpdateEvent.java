// Stand-in for NeoForge's MovementInputUpdateEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Posted after the movement keys are read into the player's input, so it can be changed. */
public class MovementInputUpdateEvent extends PlayerEvent {

    private final Input input;

    public MovementInputUpdateEvent(Player player, Input input) {
        super(player);
        this.input = input;
    }

    public Input getInput() {
        return input;
    }
}

// Stand-in for NeoForge's RenderArmEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before the player's bare arm is drawn in first person; cancelling hides it. */
public class RenderArmEvent extends Event implements ICancellableEvent {

    private final AbstractClientPlayer player;
    private final HumanoidArm arm;

    public RenderArmEvent(AbstractClientPlayer player, HumanoidArm arm) {
        this.player = player;
        this.arm = arm;
    }

    public AbstractClientPlayer getPlayer() {
        return player;
    }

    public HumanoidArm getArm() {
        return arm;
    }
}

/*
 * Applies the body state mirrored from the server to the local client through game events. It adds
 * a symptom roll and narrowed field of view to the camera, can hide the vanilla hearts, cancels
 * attacks aimed at phantoms, and while this player is downed it zeroes movement input and forces a
 * lying pose. Each client tick it first feeds the give-up hold, phantoms and whispers. It then
 * updates the pose and drains key clicks for putting down a carried player and opening the body
 * screen. Logging out clears the mirrored body, the cached tags and the treatment pose, and a
 * player leaving a client level drops that player's cached tags.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.ClientConfig;
import com.evdetec.triage.body.Carry;
import com.evdetec.triage.client.screen.BodyScreen;
import com.evdetec.triage.net.PutDownPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client plumbing: dropping mirror state when the world goes away, camera
 * symptoms, the downed pose and input lock, and the give-up key putting down
 * whoever this player is carrying.
 */
@EventBusSubscriber(modid = "triage", value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {
    }

    /**
     * An attack aimed at a phantom: the hand still swings, but the attack
     * itself is cancelled.
     */
    @SubscribeEvent
    public static void onAttack(InputEvent.InteractionKeyMappingTriggered event) {
        // Only attack triggers are examined; use and pick-block triggers pass through untouched.
        if (!event.isAttack()) {
            return;
        }
        var mc = Minecraft.getInstance();
        if (!Phantoms.aimedAt(mc.hitResult)) {
            return;
        }
        Phantoms.struck();
        // Swinging is still requested so the arm animates even though cancelling stops the attack
        // from reaching the game.
        event.setSwingHand(true);
        event.setCanceled(true);
    }

    /** Adds the symptom roll to the camera. */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.player.isSpectator()) {
            return;
        }
        // The partial tick is added so the roll is sampled between ticks and stays smooth above
        // twenty frames per second; a zero roll leaves the angle unwritten.
        float roll = Symptoms.roll(mc.player.tickCount + (float) event.getPartialTick());
        if (roll != 0) {
            event.setRoll(event.getRoll() + roll);
        }
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.player.isSpectator()) {
            return;
        }
        double fov = Symptoms.fov();
        // Symptoms.fov acts as a multiplier, and only values below 1 apply, so 0.8 turns a field
        // of view of 70 into 56 while 1 or more changes nothing.
        if (fov < 1) {
            event.setFOV(event.getFOV() * fov);
        }
    }

    @SubscribeEvent
    public static void onVanillaHealth(RenderGuiLayerEvent.Pre event) {
        // Only the vanilla player-health layer is cancelled, and only when the client config turns
        // hearts off; every other layer draws normally.
        if (!ClientConfig.showVanillaHearts && event.getName().equals(VanillaGuiLayers.PLAYER_HEALTH)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing here keeps one world's mirrored body, tags and pose from showing after joining
        // the next.
        ClientBody.reset();
        ClientTags.reset();
        TreatmentPose.stop();
    }

    @SubscribeEvent
    public static void onEntityLeft(EntityLeaveLevelEvent event) {
        // Only players leaving a client-side level are handled, so the cache holds marks just for
        // players still present.
        if (event.getLevel().isClientSide() && event.getEntity() instanceof Player player) {
            ClientTags.forget(player.getId());
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        // The key's held state is passed every tick, including while no screen or player would act
        // on it, so the hold count can build and reset.
        ClientBody.tickGiveUp(ModKeys.GIVE_UP.isDown());
        Phantoms.tick(mc);
        Whispers.tick(mc);

        poseSelf(mc);
        putDown(mc);

        // Clicks are drained in a loop so every queued press is consumed; presses made with a
        // screen open or no player are discarded rather than firing later.
        while (ModKeys.OPEN_BODY.consumeClick()) {
            if (mc.player != null && mc.screen == null) {
                mc.setScreen(new BodyScreen());
            }
        }
    }

    /** The give-up key also puts down whoever this player is carrying. */
    private static void putDown(Minecraft mc) {
        // Clicks on the give-up key send one put-down packet each, and only when this player is
        // carrying someone; otherwise they are consumed and dropped.
        while (ModKeys.GIVE_UP.consumeClick()) {
            if (mc.player != null && Carry.carrying(mc.player) != null) {
                PacketDistributor.sendToServer(new PutDownPayload());
            }
        }
    }

    /** A downed player gets no movement input. */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!ClientBody.get().downed()) {
            return;
        }
        var input = event.getInput();
        // Both the impulses and the key flags are cleared, so neither analog movement nor jump or
        // sneak survive the input update.
        input.forwardImpulse = 0;
        input.leftImpulse = 0;
        input.up = false;
        input.down = false;
        input.left = false;
        input.right = false;
        input.jumping = false;
        input.shiftKeyDown = false;
    }

    /**
     * Records that this class set the forced pose, so poseSelf clears only a pose it set, and only
     * once, leaving other forced poses alone.
     */
    private static boolean posed;

    // Forces the lying pose while downed and not being carried, and releases
    // it once when that ends.
    private static void poseSelf(Minecraft mc) {
        if (mc.player == null) {
            return;
        }
        // Riding is excluded, so a downed player being carried takes the passenger pose instead of
        // lying flat.
        boolean down = ClientBody.get().downed() && !mc.player.isPassenger();
        if (down) {
            // The swimming pose doubles as lying on the ground.
            mc.player.setForcedPose(Pose.SWIMMING);
            posed = true;
        } else if (posed) {
            // Passing null releases the forced pose.
            mc.player.setForcedPose(null);
            posed = false;
        }
    }

    // Adds the body button beside the inventory.
    @SubscribeEvent
    public static void onInventoryOpened(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof InventoryScreen inv) {
            // The button sits 22 pixels left of the inventory panel's left edge and 8 pixels below
            // its top.
            event.addListener(new BodyButton(inv.getGuiLeft() - 22, inv.getGuiTop() + 8));
        }
    }
}

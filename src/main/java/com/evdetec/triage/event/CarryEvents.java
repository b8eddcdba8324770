/*
 * Server-side handlers that let a player with an empty main hand pick up another player by
 * sneaking and right-clicking them, then set them down again. A click on a player either puts down
 * the current load or tries a pick-up, and a bare-hand click on a block also puts the load down. A
 * carrying player's attacks are cancelled, and death or logout hands the player to Carry.release.
 * The carry itself is looked up through Carry by the carrier.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.body.Carry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "triage")
public final class CarryEvents {

    private CarryEvents() {}

    @SubscribeEvent
    public static void onInteractWithPlayer(PlayerInteractEvent.EntityInteract event) {
        // Entity interaction is reported once per hand, so only the main hand is handled and one
        // click is not acted on twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (!(event.getTarget() instanceof ServerPlayer patient)) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer carrier)) {
            return;
        }
        // Only a bare hand carries, so held items keep their normal use on players.
        if (!event.getItemStack().isEmpty()) {
            return;
        }

        // While already carrying, any bare-hand click on any player puts the load down, even
        // without sneaking, and no pick-up is tried in the same click.
        if (Carry.carrying(carrier) != null) {
            if (Carry.putDown(carrier)) {
                // The click is consumed only when putDown succeeds, so a failed drop leaves normal
                // interaction running.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.CONSUME);
            }
            return;
        }

        // Picking up needs sneaking; a plain click on a player does nothing here.
        if (!carrier.isShiftKeyDown()) {
            return;
        }
        if (Carry.pickUp(carrier, patient)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.CONSUME);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer carrier)) {
            return;
        }
        if (event.getHand() != InteractionHand.MAIN_HAND || !event.getItemStack().isEmpty()) {
            return;
        }
        // A bare-hand block click also sets the load down, and CONSUME stops that click from using
        // the block too.
        if (Carry.putDown(carrier)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.CONSUME);
        }
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // A carrying player's attack is cancelled outright, whatever the target.
        if (event.getEntity() instanceof ServerPlayer player && Carry.carrying(player) != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Every dying ServerPlayer goes to release, whether they were carrying or being carried.
        if (event.getEntity() instanceof ServerPlayer player) {
            Carry.release(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Carry.release(player);
        }
    }
}

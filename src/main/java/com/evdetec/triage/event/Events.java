/*
 * Translates Fabric server callbacks into this package's event objects, hands each one to the
 * Triage handlers, and maps the event's state back into the callback's return value. Each
 * interaction callback builds one PlayerInteractEvent and passes it through the handlers in a
 * fixed order. Once a handler cancels it, the later handlers are skipped and the event's
 * cancellation result is returned. Lifecycle, death, tracking and tick callbacks only forward the
 * event and never read its cancel flag. register must run once at startup, because each call adds
 * another copy of every listener.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.med.MedicineEvents;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/**
 * Fabric event wiring.
 *
 * This bridges Fabric callbacks into the Java event classes used by the rest
 * of Triage.
 */
public final class Events {

    private Events() {}

    /**
     * Each listener builds a fresh event object per callback, so a cancellation never carries over
     * from one call to the next.
     */
    public static void register() {
        UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            class_1799 stack = player.method_5998(hand);
            PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, stack, entity);

            // Carry handling runs first, so a carry interaction that cancels keeps the medicine
            // and assessment handlers from seeing the click.
            CarryEvents.onInteractWithPlayer(event);
            if (!event.isCanceled()) MedicineEvents.onInteractWithPlayer(event);
            if (!event.isCanceled()) AssessEvents.onInteractWithPlayer(event);

            // Gives field_5811 unless a handler cancelled, in which case it gives whatever that
            // handler passed to setCancellationResult.
            return event.result();
        });

        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(
                    player, hand, player.method_5998(hand));
            // Unlike entity interaction, medicine runs before carry here, so medicine can cancel
            // and block carry.
            MedicineEvents.onRightClickBlock(event);
            if (!event.isCanceled()) CarryEvents.onRightClickBlock(event);
            return event.result();
        });

        UseItemCallback.EVENT.register((player, level, hand) -> {
            class_1799 stack = player.method_5998(hand);
            PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand, stack);
            MedicineEvents.onRightClickItem(event);
            // Only a cancelled event changes the outcome, and the same stack is returned wrapped
            // with the cancellation result.
            if (event.isCanceled()) {
                return new class_1271<>(event.result(), stack);
            }
            // When the event is not cancelled, a result a handler set is ignored and the stack
            // goes through class_1271.method_22430.
            return class_1271.method_22430(stack);
        });

        AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            LivingEvents.AttackEntityEvent event = new LivingEvents.AttackEntityEvent(player);
            CarryEvents.onAttack(event);
            // Only the cancel flag matters here: a cancelled attack returns field_5814 and
            // anything else returns field_5811.
            return event.isCanceled() ? class_1269.field_5814 : class_1269.field_5811;
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            LivingEvents.LivingDeathEvent event = new LivingEvents.LivingDeathEvent(entity);
            // The event's cancel flag is never read after this call, so cancelling it here has no
            // effect.
            CarryEvents.onDeath(event);
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            PlayerEvent.PlayerLoggedInEvent event = new PlayerEvent.PlayerLoggedInEvent(handler.method_32311());
            PlayerLifecycle.onLogin(event);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            PlayerEvent.PlayerLoggedOutEvent event = new PlayerEvent.PlayerLoggedOutEvent(handler.method_32311());
            // All three logout handlers run whether or not one cancels, with carry and medicine
            // before PlayerLifecycle.
            CarryEvents.onLogout(event);
            MedicineEvents.onLogout(event);
            PlayerLifecycle.onLogout(event);
        });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // The callback's alive flag is passed as endConquered, and oldPlayer is dropped, so
            // handlers see only the new player.
            PlayerEvent.PlayerRespawnEvent event = new PlayerEvent.PlayerRespawnEvent(newPlayer, alive);
            PlayerLifecycle.onRespawn(event);
        });

        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, from, to) -> {
            // Only the player is forwarded; the source and destination worlds are not.
            PlayerEvent.PlayerChangedDimensionEvent event = new PlayerEvent.PlayerChangedDimensionEvent(player);
            PlayerLifecycle.onChangedDimension(event);
        });

        EntityTrackingEvents.START_TRACKING.register((trackedEntity, player) -> {
            // Fabric passes the tracked entity first, while the event takes the player first.
            PlayerEvent.StartTracking event = new PlayerEvent.StartTracking(player, trackedEntity);
            PlayerLifecycle.onStartTracking(event);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // At the end of each server tick, BodyTicker.onTick runs once for each player in the
            // list that method_3760().method_14571() returns.
            for (class_3222 player : server.method_3760().method_14571()) {
                BodyTicker.onTick(player);
            }
        });

        // World ticks and world unloads go straight to BodyTicker without an event object.
        ServerTickEvents.END_WORLD_TICK.register(BodyTicker::onLevelTick);

        ServerWorldEvents.UNLOAD.register((server, world) -> BodyTicker.onLevelUnload(world));
    }
}

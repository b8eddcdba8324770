/*
 * Handles a main-hand right-click by one server player on another. A chain of early returns lets
 * it pass only when the looker is not sneaking, holds nothing or a triage tag, has assessing
 * enabled in config, is not clicking themselves and is not carrying anyone. From there it either
 * tells the looker that the patient is untracked, or sends the looker a ShowBodyPayload built from
 * the patient's body. In both outcomes the event is cancelled with CONSUME, so the ordinary
 * interaction does not also run.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.Carry;
import com.evdetec.triage.item.ModItems;
import com.evdetec.triage.net.ShowBodyPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Right-clicking another player with an empty hand or a triage tag shows their body. */
@EventBusSubscriber(modid = "triage")
public final class AssessEvents {

    private AssessEvents() {}

    @SubscribeEvent
    public static void onInteractWithPlayer(PlayerInteractEvent.EntityInteract event) {
        // Entity interaction can fire for each hand, so only the main hand is handled to keep one
        // click from being processed twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getTarget() instanceof ServerPlayer patient)) return;
        if (!(event.getEntity() instanceof ServerPlayer looker)) return;

        ItemStack held = event.getItemStack();
        if (looker.isShiftKeyDown()) return;
        if (!held.isEmpty() && !held.is(ModItems.TRIAGE_TAG.get())) return;
        Config.Values config = Config.values();
        if (!config.assess) return;
        // This compares references. Because it returns early, the self flag passed to Body.seen
        // below is always false at that point.
        if (looker == patient) return;
        // Not while carrying someone.
        if (Carry.carrying(looker) != null) return;

        // An untracked patient has no body to show.
        if (!Body.tracks(patient)) {
            Body.notify(looker, Component.translatable("triage.msg.untracked_them"),
                    ChatFormatting.GRAY, null);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.CONSUME);
            return;
        }

        // Sends the patient's entity id and the view of their body from Body.seen, to the looker
        // only.
        PacketDistributor.sendToPlayer(looker,
                new ShowBodyPayload(patient.getId(), Body.seen(Body.of(patient), looker == patient)));
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }
}

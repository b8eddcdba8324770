package com.evdetec.triage.med;

import com.evdetec.triage.body.Aid;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.item.MedicineItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Starts treatments from sneaking right clicks, and forgets them when a player logs out.
 */
@EventBusSubscriber(modid = "triage")
public final class MedicineEvents {

    private MedicineEvents() {}

    /**
     * Sneaking right clicks in the air and on blocks both go to treat. Cancelling with CONSUME
     * stops the held item's normal use, or the block's own interaction, from running as well.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (treat(event.getEntity(), event.getItemStack(), event.getHand())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.CONSUME);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (treat(event.getEntity(), event.getItemStack(), event.getHand())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.CONSUME);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Pending sessions are keyed by player UUID, so clearing them here stops a chosen
        // procedure from outliving a relog.
        Treatments.forget(event.getEntity().getUUID());
        Aid.forget(event.getEntity().getUUID());
    }

    /**
     * Treats another player with the item in hand when the healer sneaks and clicks them.
     */
    @SubscribeEvent
    public static void onInteractWithPlayer(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Player target) || !event.getEntity().isShiftKeyDown()) {
            return;
        }

        ItemStack tools = event.getItemStack();
        if (tools.getItem() instanceof MedicineItem) {
            return;
        }

        MedicineKind kind = Medicine.kindOf(tools);
        if (kind == null) {
            return;
        }

        // Only server players begin a treatment. The client consumes the click as well, so no item
        // use follows the interaction.
        if (event.getEntity() instanceof ServerPlayer healer && target instanceof ServerPlayer patient) {
            // begin checks tracking too. Checking it here as well lets untracked players fall
            // through to the normal interaction without a refusal message.
            if (!Body.tracks(healer) || !Body.tracks(patient)) {
                return;
            }
            Treatments.begin(healer, patient, kind, event.getHand());
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }

    /** Self treatment: a sneaking right click with a treatment in hand. */
    private static boolean treat(Player clicker, ItemStack stack, InteractionHand hand) {
        if (!(clicker instanceof ServerPlayer healer) || !healer.isShiftKeyDown()
                || !Body.tracks(healer)) {
            return false;
        }
        // A medicine item in hand handles its own use.
        if (stack.getItem() instanceof MedicineItem) {
            return false;
        }
        MedicineKind kind = Medicine.kindOf(stack);
        if (kind == null) {
            return false;
        }

        // The click is consumed once a kind is found, whatever begin decides.
        Treatments.begin(healer, healer, kind, hand);
        return true;
    }
}

package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.item.ModComponents;
import com.evdetec.triage.item.SeveredLimb;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Losing a limb in the world: a severed limb is dropped as an item at the
 * player's feet, so it can be picked up and grafted back.
 */
public final class Severed {

    private Severed() {
    }

    /** Drop a severed part at the player's feet as an item on the ground. */
    public static void drop(ServerPlayer player, BodyPart part, boolean fresh) {
        var cfg = Config.values();
        // Only limbs drop, and nothing drops while grafts are off or on the client.
        if (!cfg.grafts || !part.limb() || player.level().isClientSide) return;

        ItemStack stack = SeveredLimb.of(part);
        if (!fresh) {
            // Mark the limb as no longer fresh.
            stack.set(ModComponents.FRESH.get(), 0);
        }

        ItemEntity entity = new ItemEntity(player.level(),
                player.getX(), player.getY() + 0.6, player.getZ(), stack);
        entity.setDeltaMovement((player.getRandom().nextDouble() - 0.5) * 0.25, 0.2,
                (player.getRandom().nextDouble() - 0.5) * 0.25);
        // 20 ticks, one second, before it can be picked up.
        entity.setPickUpDelay(20);
        player.level().addFreshEntity(entity);

        // A limb that is not fresh drops without a message.
        if (fresh) {
            Body.notify(player, Component.translatable("triage.msg.limb_dropped"),
                    ChatFormatting.DARK_RED, null);
        }
    }
}

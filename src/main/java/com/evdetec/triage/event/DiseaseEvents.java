/*
 * When a tracked player finishes using an item, checks first for an allergic reaction and
 * otherwise rolls for food poisoning. An allergic reaction ends the handling, so the same meal
 * never also poisons. Poisoning is rolled only when diseases are enabled, the chance is above zero
 * and the food is suspect. A food is suspect when its food component lists any effect that is not
 * beneficial.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Ailments;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.Reactions;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

@EventBusSubscriber(modid = "triage")
public final class DiseaseEvents {

    private DiseaseEvents() {}

    /** Acts on food. Returns whether an allergic reaction came of it. */
    private static boolean allergic(ServerPlayer player, ItemStack stack, Config.Values config) {
        BodyHealth body = Body.of(player);
        // This stops when allergies are off, when the item is not one the allergy matches, or when
        // a reaction is already running, so further bites don't restart it.
        if (!config.allergies || !body.allergy().eats(stack)
                || body.has(Disease.REACTION)) {
            return false;
        }
        // If the disease is refused, nothing is marked, announced or synced, and false lets the
        // poisoning roll go ahead.
        if (!body.catchDisease(Disease.REACTION)) {
            return false;
        }
        body.setDirty(true);
        Body.notify(player,
                Component.translatable("triage.msg.allergy_ate", stack.getHoverName()),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
        Reactions.say(player, "allergy");
        Body.sync(player);
        return true;
    }

    @SubscribeEvent
    public static void onFinishEating(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !Body.tracks(player)) {
            return;
        }
        Config.Values config = Config.values();

        // The Finish event fires for any used item, not only food; allergy().eats and suspect
        // decide what counts.
        if (allergic(player, event.getItem(), config)) {
            return;
        }
        if (!config.diseases || config.foodPoisonChance <= 0.0F) {
            return;
        }
        if (!suspect(event.getItem())) {
            return;
        }
        // nextFloat lies in [0, 1), so a chance of 0.1 poisons when the roll is below 0.1, about
        // one meal in ten.
        if (player.getRandom().nextFloat() >= config.foodPoisonChance) {
            return;
        }
        Ailments.poison(player, Body.of(player));
        Body.sync(player);
    }

    /** Anything that hands out a non-good effect can hand out a bad meal. */
    private static boolean suspect(ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        // Items without a food component are never suspect.
        if (food == null) {
            return false;
        }
        for (FoodProperties.PossibleEffect possible : food.effects()) {
            // One harmful effect is enough, and the effect's own chance of being applied is not
            // considered.
            if (!possible.effect().getEffect().value().isBeneficial()) {
                return true;
            }
        }
        return false;
    }
}

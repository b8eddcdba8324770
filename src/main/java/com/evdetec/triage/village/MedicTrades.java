/*
 * Adds the medic's trades whenever villager trade lists are built. onTrades skips every profession
 * but the medic, then appends offers to the lists for levels 1 to 5. The factories buy and sell
 * turn each row of arguments into a listing that builds a new MerchantOffer on each call. Buy
 * offers take a material and pay emeralds, while sell offers take emeralds and hand over a mod
 * item. Experience per trade rises with the level: 2, 5, 10, 15 and 30.
 */
package com.evdetec.triage.village;

import com.evdetec.triage.item.ModItems;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * What the medic will sell, and what the medic pays for.
 *
 *   PURCHASES — the medic pays one emerald for:
 *
 *     String 20                                                             tier 1
 *     Leather 12                                                            tier 2
 *     Sugar cane 10                                                         tier 3
 *
 *   SALES — bandages and tags first, instruments and medicine in the middle
 *   tiers, prosthetics at tiers 4-5.
 */
@EventBusSubscriber(modid = "triage")
public final class MedicTrades {

    private MedicTrades() {}

    @SubscribeEvent
    public static void onTrades(VillagerTradesEvent event) {
        // The event fires once per profession, so this check keeps the offers off every other
        // villager; MEDIC must already be registered for get() to resolve.
        if (!event.getType().equals(ModVillagers.MEDIC.get())) return;

        // The trades map is keyed by villager level, from 1 for novice to 5 for master, and each
        // list holds the offers unlocked at that level.
        List<VillagerTrades.ItemListing> novice = event.getTrades().get(1);
        novice.add(buy(Items.STRING, 20, 1, 16, 2));
        // Argument order differs from buy: price first, then item and count. This row reads as 2
        // emeralds for 3 bandages, sold up to 16 times before restocking, with each trade giving
        // the medic 2 experience.
        novice.add(sell(2, ModItems.BANDAGE.get(), 3, 16, 2));
        novice.add(sell(1, ModItems.TRIAGE_TAG.get(), 6, 16, 2));

        List<VillagerTrades.ItemListing> apprentice = event.getTrades().get(2);

        apprentice.add(buy(Items.LEATHER, 12, 1, 16, 5));
        apprentice.add(sell(3, ModItems.SPLINT.get(), 2, 12, 5));
        apprentice.add(sell(4, ModItems.TOURNIQUET.get(), 1, 12, 5));

        // Instruments have a maxUses of 3, so they run out sooner than the 12-use goods above.
        apprentice.add(sell(6, ModItems.SCISSORS.get(), 1, 3, 5));
        apprentice.add(sell(8, ModItems.FORCEPS.get(), 1, 3, 5));

        List<VillagerTrades.ItemListing> journeyman = event.getTrades().get(3);
        journeyman.add(buy(Items.SUGAR_CANE, 10, 1, 16, 10));
        journeyman.add(sell(5, ModItems.ANTISEPTIC.get(), 1, 12, 10));
        journeyman.add(sell(4, ModItems.PAINKILLERS.get(), 2, 12, 10));

        List<VillagerTrades.ItemListing> expert = event.getTrades().get(4);
        expert.add(sell(7, ModItems.MEDKIT.get(), 1, 8, 15));
        expert.add(sell(6, ModItems.BURN_SALVE.get(), 1, 8, 15));
        expert.add(sell(9, ModItems.ANTIBIOTICS.get(), 1, 6, 15));
        expert.add(sell(14, ModItems.WOODEN_LEG.get(), 1, 3, 15));
        expert.add(sell(14, ModItems.HOOK.get(), 1, 3, 15));

        List<VillagerTrades.ItemListing> master = event.getTrades().get(5);
        master.add(sell(12, ModItems.SALINE.get(), 1, 4, 30));
        master.add(sell(10, ModItems.BLOOD_BAG.get(), 2, 4, 30));
        master.add(sell(22, ModItems.SURGICAL_KIT.get(), 1, 3, 30));
        master.add(sell(18, ModItems.BONE_SAW.get(), 1, 2, 30));
        master.add(sell(16, ModItems.ANAESTHETIC.get(), 1, 3, 30));
        master.add(sell(28, ModItems.JOINTED_LEG.get(), 1, 2, 30));
        master.add(sell(28, ModItems.MECHANICAL_HAND.get(), 1, 2, 30));
    }

    /** The medic takes the material and pays in emeralds. */
    private static VillagerTrades.ItemListing buy(Item wanted, int count, int emeralds,
                                                  int maxUses, int xp) {
        // The material cost comes first, then the emerald result, maxUses, xp and a 0.05 price
        // multiplier; with (STRING, 20, 1, 16, 2) the player gives 20 string for 1 emerald.
        return (trader, random) -> new MerchantOffer(
                new ItemCost(wanted, count),
                new ItemStack(Items.EMERALD, emeralds),
                maxUses, xp, 0.05F);
    }

    private static VillagerTrades.ItemListing sell(int emeralds, Item item, int count,
                                                   int maxUses, int xp) {
        return (trader, random) -> new MerchantOffer(
                new ItemCost(Items.EMERALD, emeralds),
                new ItemStack(item, count),
                maxUses, xp, 0.05F);
    }
}

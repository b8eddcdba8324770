/*
 * Plays server behaviour through a fresh StandInGame in each test: typed lines such as join, hurt,
 * tick, hold, use, block and config drive the game, payloads are sent as if from a client, and the
 * checks read printed lines, item stacks and the body from Body.of. Any test that changes a config
 * value sets it back in a finally block by running the same config line with no value, so later
 * tests see the defaults. Tick counts are game ticks, twenty to a second, which the 80-tick
 * regeneration and the 40-tick drains below rely on.
 */
package com.evdetec.triage;

import static com.evdetec.triage.Play.lines;
import static com.evdetec.triage.Play.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.block.ModBlocks;
import com.evdetec.triage.body.Allergy;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.HeatStress;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.data.ModAttachments;
import com.evdetec.triage.item.BloodBag;
import com.evdetec.triage.item.Bracelet;
import com.evdetec.triage.item.ModComponents;
import com.evdetec.triage.item.ModItems;
import com.evdetec.triage.item.SaltsRecipe;
import com.evdetec.triage.item.SeveredLimb;
import com.evdetec.triage.med.MedicineKind;
import com.evdetec.triage.net.TreatmentDonePayload;
import com.evdetec.triage.village.ModVillagers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInGame;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

/** The server jobs, each played from the stand-in game on typed input. */
class ServerJobsTest {

    @Test
    void startRegistersEveryPartAndAnOperatorsConfigChangeIsBaked() throws ReflectiveOperationException {
        StandInGame game = new StandInGame();
        // Every holder the mod declares is bound: items, blocks, components, the body attachment,
        // particles, sounds, the POI, the profession, the recipe serializer and the tab.
        for (Class<?> owner : List.of(ModAttachments.class, ModComponents.class, ModBlocks.class, ModItems.class,
                SaltsRecipe.class, ModVillagers.class, ModParticles.class, ModSounds.class)) {
            // Walks every static field of each class whose type is a Supplier, which includes
            // DeferredHolder, and calls get; a holder that never bound fails here, with the class
            // and field named in the message.
            for (Field field : owner.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || !Supplier.class.isAssignableFrom(field.getType())) continue;
                // Lets private static suppliers be read as well.
                field.setAccessible(true);
                assertNotNull(((Supplier<?>) field.get(null)).get(), owner.getSimpleName() + "." + field.getName());
            }
        }
        CreativeModeTab tab = ModItems.TAB.get();
        // The tab's contents must be built before getDisplayItems returns anything.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, null));
        Set<Item> listed = tab.getDisplayItems().stream().map(ItemStack::getItem).collect(Collectors.toSet());
        // Every item registered under the triage namespace must appear in the tab, so an item
        // added without a tab entry fails here.
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id.getNamespace().equals("triage")) assertTrue(listed.contains(item), id + " is in the tab");
        }

        // toMap throws on a duplicate key, so this also proves there is only one config of each
        // type.
        Map<ModConfig.Type, ModConfigSpec> specs = StandInGame.CONTAINER.getConfigs().stream()
                .collect(Collectors.toMap(ModConfig::getType, ModConfig::getSpec));
        // The server type maps to Config.SPEC and the client type to ClientConfig.SPEC.
        assertSame(Config.SPEC, specs.get(ModConfig.Type.SERVER));
        assertSame(ClientConfig.SPEC, specs.get(ModConfig.Type.CLIENT));
        try {
            // The baked values read straight after these lines show that a config change made in
            // game is baked at once.
            game.run("config server effects.interruptDamage 5.5");
            game.run("config client symptoms.strength 0.5");
            assertEquals(5.5F, Config.values().interruptDamage);
            assertEquals(0.5F, ClientConfig.symptomStrength);
        } finally {
            // A config line with no value puts the default back.
            game.run("config server effects.interruptDamage");
            game.run("config client symptoms.strength");
        }
    }

    @Test
    void hitsGoToBodyPartsAndVanillaHealingHealsTheBody() {
        StandInGame game = new StandInGame();
        game.run("join SjHurt");
        ServerPlayer player = game.player("SjHurt");
        BodyHealth body = Body.of(player);
        // Each of the four damage sources must lower the body's total while the player stays
        // alive.
        for (String type : List.of("fall", "arrow", "mob", "explosion")) {
            float before = body.total();
            game.run("hurt SjHurt " + type + " 3");
            assertTrue(body.total() < before, type + " reached the body");
            assertTrue(player.isAlive(), type);
            // The vanilla bar mirrors the body as 20 times mirrorRatio, never below 1: a ratio of
            // 0.4 shows 8 health, and a ratio of 0.02 still shows 1 rather than 0.4.
            assertEquals(Math.max(1F, 20F * body.mirrorRatio()), player.getHealth(), 0.01F, type + " is mirrored");
            if (type.equals("fall")) {
                // A fall must reach the legs: their combined health drops below 28.
                assertTrue(body.part(BodyPart.LEFT_LEG).health + body.part(BodyPart.RIGHT_LEG).health < 28F);
            }
        }

        // A well-fed player's natural regeneration (every 80 ticks) heals the body, not the bar.
        game.run("join SjHeal");
        ServerPlayer healing = game.player("SjHeal");
        BodyHealth mended = Body.of(healing);
        game.run("hurt SjHeal fall 2");
        float hurt = mended.total();
        // 80 ticks cover one regeneration step; the body total rises and the bar still equals the
        // mirror.
        game.run("tick 80");
        assertTrue(mended.total() > hurt);
        assertEquals(Math.max(1F, 20F * mended.mirrorRatio()), healing.getHealth(), 0.01F);
    }

    @Test
    void theBodyRunsOnTicksUntilItIsEmpty() {
        StandInGame game = new StandInGame();
        game.run("join SjTicks");
        game.run("block 0 63 0 minecraft:iron_block");
        ServerPlayer player = game.player("SjTicks");
        BodyHealth body = Body.of(player);
        body.part(BodyPart.LEFT_ARM).startBleeding(PartState.BLEED_HEAVY, 0);
        body.part(BodyPart.RIGHT_LEG).infect(PartState.INFECTION_MILD);
        body.catchDisease(Disease.POISONING);
        // 20 ticks of painkiller, fewer than the 40 ticked below, so they must have worn off by
        // the check.
        body.setPainkillerTicks(20);

        List<String> out = game.run("tick 40");
        assertTrue(body.bloodLoss() > 0F, "bleeding drains blood");
        assertTrue(body.part(BodyPart.RIGHT_LEG).health < body.part(BodyPart.RIGHT_LEG).max, "infection hurts");
        // Disease ticks count up once per tick, so after 40 ticks poisoning reads exactly 40.
        assertEquals(40, body.diseaseTicks(Disease.POISONING));
        assertTrue(body.part(BodyPart.STOMACH).health < body.part(BodyPart.STOMACH).max, "poisoning hurts");
        assertFalse(body.painkilled(), "painkillers wear off");
        // The bleeding arm also puts a triage:stain particle line in the level tick's output.
        assertTrue(printed(out, "particles triage:stain"), "a stain is shown on the level tick");

        body.part(BodyPart.LEFT_ARM).stopBleeding();
        float lost = body.bloodLoss();
        game.run("tick 40");
        // With the bleed stopped, blood loss must fall over the next 40 ticks.
        assertTrue(body.bloodLoss() < lost, "blood comes back once the bleeding stops");

        // 1000 damage to every part empties the body, and the player dies within 20 ticks.
        body.hurtAll(1000F);
        assertTrue(printed(game.run("tick 20"), "SjTicks died"));
    }

    @Test
    void anEmptyFlaskFillsFromWaterAndIsDrunk() {
        StandInGame game = new StandInGame();
        game.run("join SjFlask");
        ServerPlayer player = game.player("SjFlask");
        BodyHealth body = Body.of(player);
        // Standing over the water block and looking straight down (pitch 90), using the empty
        // flask turns it into a water flask.
        lines(game, "block 0 63 0 minecraft:water", "tp SjFlask 0.5 64 0.5 0 90", "hold SjFlask flask", "use SjFlask");
        assertTrue(player.getMainHandItem().is(ModItems.WATER_FLASK.get()));

        body.setHeatStress(new HeatStress.State(0F, 50F, 0));
        game.run("use SjFlask");
        // After the drink, which finishes within 24 ticks, the flask is empty again and
        // dehydration reads under 35.
        game.run("tick 24");
        assertTrue(player.getMainHandItem().is(ModItems.FLASK.get()));
        assertTrue(body.heatStress().dehydration() < 35F);
    }

    @Test
    void theBraceletIsStampedWithTheAllergyAndBloodGroup() {
        StandInGame game = new StandInGame();
        game.run("join SjBracelet");
        ServerPlayer player = game.player("SjBracelet");
        Body.of(player).setAllergy(Allergy.WHEAT);
        lines(game, "hold SjBracelet bracelet", "use SjBracelet");
        ItemStack bracelet = player.getMainHandItem();
        // The stamp lives on the stack itself: the allergy and the blood group are both read back
        // from the bracelet.
        assertEquals(Allergy.WHEAT, Bracelet.stamped(bracelet));
        assertEquals(Body.of(player).bloodType(), Bracelet.group(bracelet));
    }

    @Test
    void bloodIsDrawnIntoABagAndGivenBack() {
        StandInGame game = new StandInGame();
        lines(game, "join SjNurse", "join SjDonor", "hold SjNurse blood_bag 2");
        ServerPlayer nurse = game.player("SjNurse");
        BodyHealth donor = Body.of(game.player("SjDonor"));
        try {
            // With the minigame off, the use completes the draw straight away instead of waiting
            // for a client to finish it.
            game.run("config server effects.minigame false");
            game.run("use SjNurse on SjDonor");
            assertTrue(donor.bloodLoss() > 0F);
            // The filled bag lands in slot 1, while the main hand keeps the one empty bag left.
            ItemStack filled = nurse.getInventory().items.get(1);
            assertEquals(donor.bloodType(), BloodBag.typeOf(filled));
            assertEquals(1, nurse.getMainHandItem().getCount(), "one empty bag was used");

            // After 40 ticks, slot 1 is selected to put the filled bag in hand; giving it back
            // brings blood loss to zero and uses the stack up.
            lines(game, "tick 40", "select SjNurse 1", "use SjNurse on SjDonor");
            assertEquals(0F, donor.bloodLoss());
            assertTrue(filled.isEmpty(), "the filled bag is spent");
        } finally {
            game.run("config server effects.minigame");
        }
    }

    @Test
    void aSeveredLimbLosesFreshnessSlowerInWater() {
        StandInGame game = new StandInGame();
        game.run("join SjLimb");
        ServerPlayer player = game.player("SjLimb");
        player.setItemInHand(InteractionHand.MAIN_HAND, SeveredLimb.of(BodyPart.LEFT_ARM));
        ItemStack limb = player.getMainHandItem();
        int fresh = SeveredLimb.freshness(limb);
        game.run("tick 40");
        // Out of water a held limb loses one freshness per tick: 40 ticks cost exactly 40.
        assertEquals(fresh - 40, SeveredLimb.freshness(limb));

        game.run("block 0 64 0 minecraft:water");
        game.run("tick 40");
        int coldLoss = fresh - 40 - SeveredLimb.freshness(limb);
        // In water the loss over the same 40 ticks must be between 1 and 39, slower but not
        // stopped.
        assertTrue(coldLoss > 0 && coldLoss < 40, "cold water slows the decay: " + coldLoss);
    }

    @Test
    void aDroppedToolIsRinsedInWater() {
        StandInGame game = new StandInGame();
        game.run("join SjRinse");
        ServerPlayer player = game.player("SjRinse");
        // Two stacked water blocks where the player stands, into which the tool is dropped.
        lines(game, "block 0 64 0 minecraft:water", "block 0 65 0 minecraft:water", "hold SjRinse forceps");
        ItemStack forceps = player.getMainHandItem();
        forceps.set(ModComponents.GRIME.get(), 4);
        try {
            // A one-second rinse time lets 600 ticks finish rinsing; grime falls from 4 to the
            // configured rinseFloor, not to nothing.
            game.run("config server effects.rinseSeconds 1");
            game.run("drop SjRinse");
            game.run("tick 600");
            assertEquals(Config.values().rinseFloor, forceps.get(ModComponents.GRIME.get()));
        } finally {
            game.run("config server effects.rinseSeconds");
        }
    }

    @Test
    void theMedicalTableCleansAReusableTool() {
        StandInGame game = new StandInGame();
        lines(game, "join SjTable", "block 1 64 0 triage:medical_table", "hold SjTable bone_saw");
        ItemStack saw = game.player("SjTable").getMainHandItem();
        saw.set(ModComponents.GRIME.get(), 3);
        game.run("useblock SjTable 1 64 0");
        // Using the medical table with the saw in hand removes the grime component entirely, where
        // rinsing stops at rinseFloor.
        assertEquals(null, saw.get(ModComponents.GRIME.get()));
    }

    @Test
    void theXrayMachineFilmsTheNearestPlayerForTheOperator() {
        StandInGame game = new StandInGame();
        // The subject at x 2.5 is nearer the machine at (2, 64, 1) than the radiographer at x 6,
        // so the subject is the one filmed.
        lines(game, "join SjRadiographer", "join SjSubject", "tp SjRadiographer 6 64 0.5", "tp SjSubject 2.5 64 0.5",
                "block 2 64 1 triage:xray_machine");
        List<String> out = game.run("useblock SjRadiographer 2 64 1");
        assertTrue(printed(out, "payload -> SjRadiographer triage:show_film"));
        assertEquals("SjRadiographer", Body.of(game.player("SjSubject")).filmBy());
        // The operator's own filmBy stays empty, showing the machine did not film them.
        assertEquals("", Body.of(game.player("SjRadiographer")).filmBy());
    }

    @Test
    void loginRespawnDimensionAndLogoutLookAfterTheBody() {
        StandInGame game = new StandInGame();
        List<String> joined = game.run("join SjLife");
        ServerPlayer player = game.player("SjLife");
        assertNotNull(Body.of(player).bloodType(), "traits are rolled");
        assertTrue(printed(joined, "payload -> SjLife triage:sync_body"));

        // Dying from out_of_world damage and respawning gives a full body, whose total equals
        // totalMax.
        game.run("hurt SjLife out_of_world 1000");
        assertTrue(player.isDeadOrDying());
        game.run("respawn SjLife");
        BodyHealth fresh = Body.of(game.player("SjLife"));
        assertEquals(fresh.totalMax(), fresh.total());

        // A change of dimension resends sync_body to the player.
        assertTrue(printed(game.run("dimension SjLife"), "payload -> SjLife triage:sync_body"));
        game.run("dimension SjLife");

        // A treatment begun before logging out is forgotten: its report after coming back does nothing.
        game.player("SjLife").getInventory().items.set(0, new ItemStack(ModItems.BANDAGE.get()));
        Body.of(game.player("SjLife")).part(BodyPart.LEFT_ARM).startBleeding(PartState.BLEED_HEAVY, 0);
        // A held bandage with a bleeding arm opens the treatment screen on the client.
        assertTrue(printed(game.run("use SjLife"), "payload -> SjLife triage:open_treatment"));
        lines(game, "leave SjLife", "join SjLife", "hold SjLife bandage");
        ServerPlayer back = game.player("SjLife");
        Body.of(back).part(BodyPart.LEFT_ARM).startBleeding(PartState.BLEED_HEAVY, 0);
        // The report after rejoining names the same medicine and part, yet the arm still bleeds.
        game.sendFromClient(back, new TreatmentDonePayload(MedicineKind.BANDAGE, BodyPart.LEFT_ARM, 1F));
        assertTrue(Body.of(back).part(BodyPart.LEFT_ARM).bleeding());
    }

    @Test
    void aPlayerWhoLeavesAndComesBackKeepsHisBody() {
        StandInGame game = new StandInGame();
        lines(game, "join SjSaved", "hurt SjSaved fall 4");
        BodyHealth left = Body.of(game.player("SjSaved"));
        lines(game, "leave SjSaved", "join SjSaved");
        BodyHealth back = Body.of(game.player("SjSaved"));
        // Leaving and rejoining keeps the body's total, within 0.01, and its blood type.
        assertEquals(left.total(), back.total(), 0.01F);
        assertEquals(left.bloodType(), back.bloodType());
    }

    @Test
    void aBlastCatchesThePlayersNearIt() {
        StandInGame game = new StandInGame();
        game.run("join SjBlast");
        // An explosion close to the player leaves deafness on their body.
        game.run("explode 2.5 64 0.5 3");
        assertTrue(Body.of(game.player("SjBlast")).has(Disease.DEAFNESS));
    }

    @Test
    void foodBringsOnAnAllergyOrFoodPoisoning() {
        StandInGame game = new StandInGame();
        lines(game, "join SjAllergic", "join SjHungry");
        Body.of(game.player("SjAllergic")).setAllergy(Allergy.WHEAT);
        Body.of(game.player("SjHungry")).setAllergy(Allergy.NONE);
        try {
            // A food-poison chance of 1.0 makes the roll certain, so the non-allergic eater must
            // catch one of the three food illnesses.
            game.run("config server diseases.foodPoisonChance 1.0");
            lines(game, "hold SjAllergic minecraft:bread", "use SjAllergic", "hold SjHungry minecraft:rotten_flesh", "use SjHungry",
                    "tick 32");
            BodyHealth allergic = Body.of(game.player("SjAllergic"));
            BodyHealth hungry = Body.of(game.player("SjHungry"));
            assertTrue(allergic.has(Disease.REACTION));
            // The allergic eater had the same certain chance, so this shows an allergic reaction
            // takes the place of the poisoning roll.
            assertFalse(allergic.has(Disease.POISONING) || allergic.has(Disease.STOMACH) || allergic.has(Disease.PARASITES),
                    "an allergic meal rolls no food poisoning");
            assertTrue(hungry.has(Disease.POISONING) || hungry.has(Disease.STOMACH) || hungry.has(Disease.PARASITES));
        } finally {
            game.run("config server diseases.foodPoisonChance");
        }
    }

    @Test
    void milestonesAreAwarded() {
        StandInGame game = new StandInGame();
        // Joining alone grants the root advancement.
        assertTrue(printed(game.run("join SjMedic"), "advancement SjMedic: triage:root"));
        lines(game, "join SjCasualty", "hold SjMedic bandage");
        Body.of(game.player("SjCasualty")).part(BodyPart.LEFT_ARM).startBleeding(PartState.BLEED_HEAVY, 0);
        try {
            // With the minigame off the bandage is applied on this one use, which earns both
            // field_dressing and medic.
            game.run("config server effects.minigame false");
            List<String> out = game.run("use SjMedic on SjCasualty");
            assertTrue(printed(out, "advancement SjMedic: triage:field_dressing"));
            assertTrue(printed(out, "advancement SjMedic: triage:medic"));
        } finally {
            game.run("config server effects.minigame");
        }
    }

    @Test
    void theMedicTradesAndTheClinicJoinsTheVillageHousePools() {
        StandInGame game = new StandInGame();
        Map<Integer, List<VillagerTrades.ItemListing>> medic = game.trades.get(ModVillagers.MEDIC.get());
        // The medic has trades at each of the five villager levels, and a level 1 offer gives a
        // bandage.
        for (int level = 1; level <= 5; level++) assertFalse(medic.get(level).isEmpty(), "level " + level);
        assertTrue(medic.get(1).stream().anyMatch(listing -> listing.getOffer(null, RandomSource.create())
                .getResult().is(ModItems.BANDAGE.get())));

        StructureTemplatePool plains = game.server.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL)
                .get(ResourceLocation.withDefaultNamespace("village/plains/houses"));
        List<String> pieces = plains.templates.stream().map(StructurePoolElement::template)
                .map(ResourceLocation::toString).toList();
        // The whole list is compared, and a pool's template list repeats an element once per
        // weight, so three copies mean the clinic is the only piece, with a weight of 3.
        assertEquals(List.of("triage:village/houses/clinic_plains", "triage:village/houses/clinic_plains",
                "triage:village/houses/clinic_plains"), pieces);
    }

    @Test
    void waterFlaskAndSaltsMakeASaltsFlask() {
        StandInGame game = new StandInGame();
        game.run("join SjMixer");
        // A water flask and rehydration salts craft a salts flask, while two water flasks match no
        // recipe.
        assertEquals(List.of("crafted triage:salts_flask"), game.run("craft SjMixer water_flask rehydration_salts"));
        assertTrue(game.player("SjMixer").getInventory().items.stream().anyMatch(s -> s.is(ModItems.SALTS_FLASK.get())));
        assertEquals(List.of("no recipe"), game.run("craft SjMixer water_flask water_flask"));
    }
}

package com.evdetec.triage.body;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.Config;
import com.evdetec.triage.med.MedicineKind;
import com.evdetec.triage.net.TreatmentDonePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInGame;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The body rules the server jobs rest on, played through the stand-in game. */
class BodyRulesTest {

    private StandInGame game;
    private final List<String> changed = new ArrayList<>();

    @BeforeEach
    void start() {
        game = new StandInGame();
        // An allergy rolled at join would turn a treatment into a reaction.
        set("allergies.enabled", false);
    }

    @AfterEach
    @SuppressWarnings("unchecked")
    void resetConfig() {
        for (String path : changed) {
            ModConfigSpec.ConfigValue<Object> value = (ModConfigSpec.ConfigValue<Object>) Config.SPEC.getValues().get(path);
            value.set(value.getDefault());
        }
        Config.bake();
    }

    private void set(String path, Object value) {
        changed.add(path);
        List<String> out = game.run("config server " + path + " " + value);
        assertTrue(out.get(0).startsWith("config " + path), out::toString);
    }

    private ServerPlayer join(String name) {
        game.run("join " + name);
        return game.player(name);
    }

    private static PartState part(ServerPlayer player, BodyPart part) {
        return Body.of(player).part(part);
    }

    /** Holds the item, uses it on oneself, and reports from the treatment screen the part chosen. */
    private List<String> treat(ServerPlayer player, String item, MedicineKind kind, BodyPart part) {
        String name = player.getGameProfile().getName();
        game.run("hold " + name + " " + item);
        List<String> opened = new ArrayList<>(game.run("use " + name));
        opened.addAll(game.sendFromClient(player, new TreatmentDonePayload(kind, part, 1F)));
        return opened;
    }

    @Test
    void aHitLandsOnAPartAndALimbsOverflowReachesTheChestAtTheConfiguredShare() {
        set("fractures.enabled", false);
        set("effects.arrows", false);
        ServerPlayer victim = join("BrHitVictim");
        ServerPlayer attacker = join("BrHitAttacker");

        // An arrow is read where it enters: chest height, straight on. 2 × damageScale 2 × uncovered 1.3.
        game.run("hurt BrHitVictim arrow 2");
        assertEquals(22F - 5.2F, part(victim, BodyPart.THORAX).health, 1.0E-4F);
        assertEquals(12F, part(victim, BodyPart.LEFT_ARM).health);

        // A player's swing is traced along their view: from the victim's left, at arm height. 6 gives
        // 15.6 against an arm of 12, and half the 3.6 left over reaches the chest.
        game.run("tp BrHitAttacker 0.8 64 2.5");
        double pitch = Math.toDegrees(Math.atan2(attacker.getEyeY() - 65.2, 1.6));
        game.run("tp BrHitAttacker 0.8 64 2.5 180 " + pitch);
        game.run("hurt BrHitVictim player 6 BrHitAttacker");
        assertEquals(0F, part(victim, BodyPart.LEFT_ARM).health);
        assertEquals(22F - 5.2F - 1.8F, part(victim, BodyPart.THORAX).health, 1.0E-4F);

        // A vital part above half is never emptied by one blow: it keeps the floor of 1.
        ServerPlayer tough = join("BrHitTough");
        game.run("hurt BrHitTough arrow 30");
        assertEquals(1F, part(tough, BodyPart.THORAX).health, 1.0E-4F);
        assertTrue(tough.isAlive());

        // A fall splits 30 over the legs 60/40: 18 empties one leg of 14, and with the whole
        // overflow configured to carry, all 4 reach the chest.
        set("health.overflowToThorax", 1.0);
        ServerPlayer faller = join("BrHitFaller");
        game.run("hurt BrHitFaller fall 15");
        float legs = part(faller, BodyPart.LEFT_LEG).health + part(faller, BodyPart.RIGHT_LEG).health;
        assertEquals(2F, legs, 1.0E-4F);
        assertEquals(18F, part(faller, BodyPart.THORAX).health, 1.0E-4F);
    }

    @Test
    void woundsBleedEachPulseUntilClottedBandagedOrStrapped() {
        ServerPlayer player = join("BrBleeder");
        BodyHealth body = Body.of(player);
        body.part(BodyPart.LEFT_ARM).startBleeding(PartState.BLEED_HEAVY, 0);
        body.part(BodyPart.RIGHT_ARM).startBleeding(PartState.BLEED_LIGHT, 40);

        game.run("tick 20");
        assertEquals(12F - 0.7F, part(player, BodyPart.LEFT_ARM).health, 1.0E-4F);
        assertEquals(12F - 0.25F, part(player, BodyPart.RIGHT_ARM).health, 1.0E-4F);
        assertEquals(0.01F + 0.004F, body.bloodLoss(), 1.0E-5F);
        game.run("tick 40");
        // The light bleed has run its 40 ticks and clots; a heavy one never does.
        assertFalse(part(player, BodyPart.RIGHT_ARM).bleeding());
        assertTrue(part(player, BodyPart.LEFT_ARM).bleeding());

        // The bandage goes through the treatment screen: it stops the bleed, dresses and heals 2.
        assertEquals(12F - 3 * 0.7F, part(player, BodyPart.LEFT_ARM).health, 1.0E-4F);
        float arm = part(player, BodyPart.LEFT_ARM).health;
        List<String> opened = treat(player, "bandage", MedicineKind.BANDAGE, BodyPart.LEFT_ARM);
        assertTrue(opened.contains("payload -> BrBleeder triage:open_treatment"), opened::toString);
        assertFalse(part(player, BodyPart.LEFT_ARM).bleeding());
        assertTrue(part(player, BodyPart.LEFT_ARM).dressed);
        assertEquals(arm + 2F, part(player, BodyPart.LEFT_ARM).health, 1.0E-4F);
        assertTrue(player.getMainHandItem().isEmpty());

        // Without the screen a tourniquet goes on the bleeding part by itself; the leg then loses
        // no blood, only the strap's own 0.05 a second.
        set("effects.minigame", false);
        body.part(BodyPart.RIGHT_LEG).startBleeding(PartState.BLEED_HEAVY, 0);
        game.run("hold BrBleeder tourniquet");
        game.run("use BrBleeder");
        assertTrue(part(player, BodyPart.RIGHT_LEG).tourniquet);
        float lost = body.bloodLoss();
        game.run("tick 20");
        assertEquals(14F - 0.05F, part(player, BodyPart.RIGHT_LEG).health, 1.0E-4F);
        assertTrue(body.bloodLoss() <= lost);

        // An open artery with the blood nearly gone bleeds the body out.
        body.addBloodLoss(0.99F - body.bloodLoss());
        body.part(BodyPart.LEFT_ARM).startBleeding(PartState.BLEED_ARTERIAL, 0);
        List<String> out = game.run("tick 20");
        assertTrue(out.contains("BrBleeder died"), out::toString);
    }

    @Test
    void stiffOrSplintedHandsCostTheirShareOfATreatmentsQuality() {
        ServerPlayer sound = join("BrHandsSound");
        ServerPlayer stiff = join("BrHandsStiff");
        part(stiff, BodyPart.RIGHT_ARM).stiff = 1F;
        part(stiff, BodyPart.RIGHT_ARM).setSplint(6000);
        for (ServerPlayer healer : List.of(sound, stiff)) {
            part(healer, BodyPart.LEFT_ARM).dress();
            treat(healer, "bandage_scissors", MedicineKind.SCISSORS, BodyPart.LEFT_ARM);
        }
        // A perfect cut leaves the skin whole; the same cut by stiff, splinted hands nicks it.
        assertTrue(part(stiff, BodyPart.LEFT_ARM).health < part(sound, BodyPart.LEFT_ARM).health);
    }

    @Test
    void aHardFallBreaksALegAndASplintSetsItToKnit() {
        set("fractures.chance", 1.0);
        set("displacement.displacedChance", 1.0);
        set("displacement.openChance", 0.0);
        set("splints.splintSeconds", 2);
        ServerPlayer player = join("BrBones");

        // A fall of 5 is past the threshold of 4: one leg, the first to land, breaks out of line.
        game.run("hurt BrBones fall 5");
        BodyPart broken = part(player, BodyPart.LEFT_LEG).fractured() ? BodyPart.LEFT_LEG : BodyPart.RIGHT_LEG;
        BodyPart other = broken == BodyPart.LEFT_LEG ? BodyPart.RIGHT_LEG : BodyPart.LEFT_LEG;
        assertEquals(1, part(player, broken).breaks);
        assertTrue(part(player, broken).displaced);
        assertFalse(part(player, other).fractured());

        // The splint sets the break: a crack held for the splint's time, then it knits, crooked
        // because it was never put back in line, and the leg's ceiling drops by crookedCost.
        assertTrue(treat(player, "splint", MedicineKind.SPLINT, broken).stream()
                .anyMatch(line -> line.contains("triage.msg.splint_crooked")));
        assertEquals(0, part(player, broken).breaks);
        assertTrue(part(player, broken).cracked);
        assertEquals(40, part(player, broken).splintTicks);
        game.run("tick 40");
        assertFalse(part(player, broken).splinted());
        assertFalse(part(player, broken).cracked);
        assertEquals(1, part(player, broken).crooked);
        assertEquals(14F * (1F - 0.12F), part(player, broken).max, 1.0E-4F);

        // Below the break roll a fall of half the threshold only cracks, and a crack knits by itself.
        set("fractures.chance", 0.0);
        set("fractures.crackChance", 1.0);
        set("fractures.crackHealSeconds", 1);
        ServerPlayer cracked = join("BrCracked");
        game.run("hurt BrCracked fall 1.5");
        assertFalse(part(cracked, BodyPart.LEFT_LEG).cracked || part(cracked, BodyPart.RIGHT_LEG).cracked);
        game.run("hurt BrCracked fall 2.5");
        BodyPart leg = part(cracked, BodyPart.LEFT_LEG).cracked ? BodyPart.LEFT_LEG : BodyPart.RIGHT_LEG;
        assertTrue(part(cracked, leg).cracked);
        game.run("tick 20");
        assertFalse(part(cracked, leg).cracked);
        assertEquals(1, part(cracked, leg).knits);
    }

    @Test
    void aDirtyWoundFestersIntoFeverUntilAntisepticAndAntibioticsClearIt() {
        set("infection.bleedingSecondsBeforeRisk", 1);
        set("infection.riskPerSecond", 1.0);
        set("infection.worsenSeconds", 1);
        set("infection.feverSeconds", 1);
        set("complications.relapseChance", 0.0);
        ServerPlayer player = join("BrInfected");
        BodyHealth body = Body.of(player);
        body.part(BodyPart.LEFT_ARM).startBleeding(PartState.BLEED_LIGHT, PartState.BLEED_FOREVER);

        // A second of open wound, then each stage takes a second: infected, worse, then a fever.
        game.run("tick 20");
        assertEquals(PartState.INFECTION_MILD, part(player, BodyPart.LEFT_ARM).infection);
        assertEquals(PartState.INFECTION_NONE, part(player, BodyPart.RIGHT_ARM).infection);
        game.run("tick 20");
        assertEquals(PartState.INFECTION_SEVERE, part(player, BodyPart.LEFT_ARM).infection);
        game.run("tick 20");
        assertTrue(body.has(Disease.FEVER));

        treat(player, "antiseptic", MedicineKind.ANTISEPTIC, BodyPart.LEFT_ARM);
        assertFalse(part(player, BodyPart.LEFT_ARM).infected());
        treat(player, "antibiotics", MedicineKind.ANTIBIOTICS, null);
        assertFalse(body.has(Disease.FEVER));

        // A virus is no work for antibiotics.
        body.catchDisease(Disease.FLU);
        game.run("tick 20");
        treat(player, "antibiotics", MedicineKind.ANTIBIOTICS, null);
        assertTrue(body.has(Disease.FLU));
    }

    @Test
    void fireBurnsAPartThatCooksDeeperUntilSalvedAndThenFades() {
        set("burns.chancePerDamage", 1.0);
        set("burns.deepenPerSecond", 1.0);
        set("burns.fadeSeconds", 1);
        ServerPlayer player = join("BrBurnt");
        BodyHealth body = Body.of(player);

        // Fire is whole-body damage: 0.5 × damageScale 2 spread over every part, and at most a 0.7
        // chance a hit also burns a part.
        game.run("hurt BrBurnt fire 0.5");
        assertEquals(99F, body.total(), 1.0E-4F);
        for (int i = 0; i < 30 && Burns.worst(body) == 0; i++) game.run("hurt BrBurnt fire 0.5");
        BodyPart burnt = null;
        for (BodyPart part : BodyPart.VALUES) if (part(player, part).burn > 0) burnt = part;
        assertEquals(PartState.BURN_SUPERFICIAL, part(player, burnt).burn);

        // Still cooking and dry, it deepens; the salve eases it back to the first stage.
        game.run("tick 20");
        assertEquals(PartState.BURN_PARTIAL, part(player, burnt).burn);
        float health = part(player, burnt).health;
        treat(player, "burn_salve", MedicineKind.SALVE, burnt);
        assertEquals(PartState.BURN_SUPERFICIAL, part(player, burnt).burn);
        assertEquals(Math.min(part(player, burnt).max, health + 3F), part(player, burnt).health, 1.0E-4F);

        // Eased, it cooks no deeper and fades after fadeSeconds.
        game.run("tick 20");
        assertEquals(PartState.BURN_NONE, part(player, burnt).burn);
    }

    @Test
    void lavaFillsTheLungsWithSmoke() {
        set("burns.smokeChancePerSecond", 1.0);
        ServerPlayer player = join("BrLava");
        game.run("block 0 64 0 minecraft:lava");
        game.run("tick 20");
        assertTrue(Body.of(player).has(Disease.SMOKE));
    }

    @Test
    void powderSnowBringsOnHypothermiaAndFirelightWarmsItOffTwiceAsFast() {
        // The risk doubles for every quarter of blood lost: 0.125 with 0.8 lost is past 1, so it is
        // caught every second.
        set("diseases.hypothermia.riskPerSecond", 0.125);
        ServerPlayer player = join("BrCold");
        BodyHealth body = Body.of(player);
        body.addBloodLoss(0.8F);
        game.run("block 0 64 0 minecraft:powder_snow");
        for (int second = 0; second < 8; second++) {
            body.cure(Disease.HYPOTHERMIA);
            game.run("tick 20");
            assertTrue(body.has(Disease.HYPOTHERMIA), "second " + second);
        }

        game.run("block 0 64 0 minecraft:air");
        game.run("tick 20");
        int dark = body.diseaseTicks(Disease.HYPOTHERMIA);
        assertTrue(dark > 0);
        game.run("block 2 64 0 minecraft:campfire");
        game.run("tick 20");
        assertEquals(2 * dark, body.diseaseTicks(Disease.HYPOTHERMIA) - dark);
    }

    @Test
    void aHotBiomesSunHeatsButARoofShades() {
        ServerPlayer player = join("BrSun");
        BodyHealth body = Body.of(player);
        game.run("biome desert");
        game.run("time day");
        game.run("tick 20");
        float heat = body.heatStress().heat();
        assertTrue(heat > 0F);
        game.run("block 0 70 0 minecraft:iron_block");
        game.run("tick 20");
        assertTrue(body.heatStress().heat() < heat);
    }

    @Test
    void lostBloodComesBackFourTimesFasterAsleep() {
        // Unmedicated schizophrenia, rolled at join, would halve one of them.
        set("effects.schizophrenia", false);
        BodyHealth awake = Body.of(join("BrAwake"));
        BodyHealth asleep = Body.of(join("BrAsleep"));
        awake.addBloodLoss(0.5F);
        asleep.addBloodLoss(0.5F);
        game.run("sleep BrAsleep on");
        game.run("tick 20");
        assertTrue(awake.bloodLoss() < 0.5F);
        assertEquals(4 * (0.5F - awake.bloodLoss()), 0.5F - asleep.bloodLoss(), 1.0E-5F);
    }

    @Test
    void adrenalineFromABreakDullsThePainUntilItsCrashSharpensIt() {
        set("effects.schizophrenia", false);
        set("diseases.shock.enabled", false);
        set("fractures.chance", 1.0);
        set("fractures.blowThreshold", 5);
        set("effects.adrenalineSeconds", 1);
        set("effects.adrenalineCrashBite", 0.1);
        ServerPlayer player = join("BrPain");
        join("BrPainer");
        BodyHealth body = Body.of(player);
        // An aimed blow from the left, at arm height: 3 × damageScale 2 × uncovered 1.3 breaks the arm.
        game.run("tp BrPain 10.5 64 0.5");
        game.run("tp BrPainer 10.8 64 2.5 180 10");
        game.run("hurt BrPain player 3 BrPainer");
        assertTrue(part(player, BodyPart.LEFT_ARM).fractured());
        assertTrue(Adrenaline.up(body));
        float burden = Pain.burden(body);
        assertTrue(burden < 9F, "burden " + burden);
        // The rush takes 6 × relief 0.8 off the burden; the crash adds 6 × bite 0.1 to it.
        assertEquals(Math.round(burden - 4.8F), Pain.said(body, player.getRandom()));
        game.run("tick 25");
        assertTrue(Adrenaline.crashing(body));
        assertEquals(Math.round(Pain.burden(body) + 0.6F), Pain.said(body, player.getRandom()));
    }

    @Test
    void aHardBlowToTheChestTearsAnOrganThatBleedsInside() {
        set("fractures.enabled", false);
        set("effects.arrows", false);
        set("effects.organChance", 1.0);
        set("effects.organBlow", 2.0);
        set("effects.heartStopChance", 0.0);
        ServerPlayer player = join("BrOrgan");
        // 5.2 into the chest is at least twice the blow: a tear, not a bruise.
        game.run("hurt BrOrgan arrow 2");
        assertTrue(part(player, BodyPart.THORAX).organTorn());
        game.run("tick 20");
        assertTrue(Body.of(player).bloodLoss() > 0F);
    }

    @Test
    void aStillSplintedLegClotsWalkingSendsTheClotToTheLungsAndAThinnerClearsIt() {
        set("clots.stillSeconds", 1);
        set("clots.clotChance", 1.0);
        set("clots.embolismChance", 1.0);
        ServerPlayer player = join("BrClot");
        BodyHealth body = Body.of(player);
        part(player, BodyPart.LEFT_LEG).setSplint(6000);
        game.run("tick 40");
        assertTrue(part(player, BodyPart.LEFT_LEG).clotted());
        // A weak dose leaves the clot, but brings its dissolving nearer.
        int ticks = part(player, BodyPart.LEFT_LEG).clotTicks;
        game.run("hold BrClot anticoagulant");
        game.run("use BrClot");
        game.sendFromClient(player, new TreatmentDonePayload(MedicineKind.ANTICOAGULANT, null, 0.3F));
        assertTrue(part(player, BodyPart.LEFT_LEG).clotTicks > ticks);

        game.run("tp BrClot 5.5 64 0.5");
        game.run("tick 20");
        assertFalse(part(player, BodyPart.LEFT_LEG).clotted());
        assertTrue(body.has(Disease.EMBOLISM));
        treat(player, "anticoagulant", MedicineKind.ANTICOAGULANT, null);
        assertFalse(body.has(Disease.EMBOLISM));
    }

    @Test
    void aTourniquetLeftOnKillsTheLimbWhichThenDrainsTheChest() {
        set("effects.tourniquetDeadSeconds", 2);
        ServerPlayer player = join("BrStrap");
        part(player, BodyPart.LEFT_ARM).startBleeding(PartState.BLEED_HEAVY, 0);
        treat(player, "tourniquet", MedicineKind.TOURNIQUET, BodyPart.LEFT_ARM);
        game.run("tick 40");
        assertTrue(part(player, BodyPart.LEFT_ARM).necrotic());
        float chest = part(player, BodyPart.THORAX).health;
        game.run("tick 20");
        assertTrue(part(player, BodyPart.THORAX).health < chest);
    }

    @Test
    void operationsInTheColdChillThePatientIntoHypothermia() {
        set("effects.chillPerOperation", 0.5);
        ServerPlayer player = join("BrChill");
        BodyHealth body = Body.of(player);
        game.run("biome snowy_plains");
        // In the open in a cold biome the exposure is 1.4: each operation chills by 0.7.
        part(player, BodyPart.LEFT_ARM).damage(4F);
        treat(player, "medkit", MedicineKind.MEDKIT, BodyPart.LEFT_ARM);
        assertEquals(0.7F, body.chill, 1.0E-4F);
        assertFalse(body.has(Disease.HYPOTHERMIA));
        part(player, BodyPart.LEFT_ARM).damage(4F);
        game.run("tick 20");
        treat(player, "medkit", MedicineKind.MEDKIT, BodyPart.LEFT_ARM);
        assertTrue(body.has(Disease.HYPOTHERMIA));
    }

    @Test
    void carryingTiresTheArmsUntilTheyGiveOutAndPutTheCarriedDown() {
        set("effects.fatigueSeconds", 2);
        ServerPlayer carrier = join("BrCarrier");
        ServerPlayer carried = join("BrCarried");
        game.run("hurt BrCarried magic 100");
        game.run("sneak BrCarrier on");
        game.run("use BrCarrier on BrCarried");
        game.run("sneak BrCarrier off");
        assertTrue(carried.isPassenger());
        game.run("tick 20");
        assertEquals(0.5F, Body.of(carrier).fatigue, 1.0E-4F);
        game.run("tick 20");
        assertFalse(carried.isPassenger());
    }

    @Test
    void heatRisesInTheNetherToExhaustionAndStrokeAndSheds() {
        ServerPlayer player = join("BrHeat");
        BodyHealth body = Body.of(player);
        game.run("dimension BrHeat");

        // Nether exposure adds 0.45 a second: 53.9 crosses the exhaustion line of 54.
        body.setHeatStress(new HeatStress.State(53.9F, 0F, 0));
        game.run("tick 20");
        assertEquals(54.35F, body.heatStress().heat(), 1.0E-4F);
        assertTrue(body.has(Disease.HEAT_EXHAUSTION));
        body.setHeatStress(new HeatStress.State(99.8F, 0F, 0));
        game.run("tick 20");
        assertTrue(body.has(Disease.HEAT_STROKE));
        assertFalse(body.has(Disease.HEAT_EXHAUSTION));

        // Out of the heat it sheds 1.35 a second; a stroke holds above 66, then eases to exhaustion.
        game.run("dimension BrHeat");
        body.setHeatStress(new HeatStress.State(80F, 0F, 0));
        game.run("tick 20");
        assertTrue(body.has(Disease.HEAT_STROKE));
        body.setHeatStress(new HeatStress.State(67F, 0F, 0));
        game.run("tick 20");
        assertEquals(65.65F, body.heatStress().heat(), 1.0E-4F);
        assertFalse(body.has(Disease.HEAT_STROKE));
        assertTrue(body.has(Disease.HEAT_EXHAUSTION));

        // A cooling cloth takes another 3.6 a second off.
        treat(player, "cooling_cloth", MedicineKind.COOLING_CLOTH, null);
        game.run("tick 20");
        assertEquals(65.65F - 4.95F, body.heatStress().heat(), 1.0E-4F);

        // At 30 and below, with little dehydration, exhaustion is over.
        body.setHeatStress(new HeatStress.State(30.5F, 0F, 0));
        game.run("tick 20");
        assertFalse(body.has(Disease.HEAT_EXHAUSTION));
    }

    @Test
    void diseasesRunTheirCourseGrowIntoTheNextAndTetanusAndCrushStrikeWhenTheirTimeComes() {
        set("effects.sneezeChance", 0.0);
        set("diseases.coldSeconds", 1);
        set("diseases.feverSeconds", 1);
        set("complications.tetanusSeconds", 30);
        set("complications.crushSeconds", 10);

        // A cold cures itself when its time has run; a fever grows into sepsis, which stays.
        ServerPlayer ill = join("BrIll");
        BodyHealth body = Body.of(ill);
        body.catchDisease(Disease.COLD);
        body.catchDisease(Disease.FEVER);
        game.run("tick 20");
        assertFalse(body.has(Disease.COLD));
        assertFalse(body.has(Disease.FEVER));
        assertTrue(body.has(Disease.SEPSIS));
        game.run("tick 40");
        assertTrue(body.has(Disease.SEPSIS));
        game.run("leave BrIll");

        // Tetanus gives no spasm before its 30 seconds, then runs on and the spasms hit the chest.
        ServerPlayer tetanus = join("BrTetanus");
        Body.of(tetanus).catchDisease(Disease.TETANUS);
        game.run("tick 600");
        assertEquals(22F, part(tetanus, BodyPart.THORAX).health);
        for (int i = 0; i < 100 && part(tetanus, BodyPart.THORAX).health == 22F; i++) game.run("tick 20");
        assertTrue(Body.of(tetanus).has(Disease.TETANUS));
        assertTrue(part(tetanus, BodyPart.THORAX).health < 22F);
        game.run("leave BrTetanus");

        // Crush settles at once without blood loss; with it, the heart stops once its 10 seconds are up.
        ServerPlayer crushed = join("BrCrushed");
        BodyHealth crush = Body.of(crushed);
        crush.catchDisease(Disease.CRUSH);
        game.run("tick 20");
        assertFalse(crush.has(Disease.CRUSH));
        crush.catchDisease(Disease.CRUSH);
        crush.addBloodLoss(0.4F);
        game.run("tick 200");
        assertFalse(crush.arrested());
        List<String> out = game.run("tick 20");
        assertTrue(crush.has(Disease.CRUSH));
        assertTrue(crush.arrested(), out::toString);
    }

    @Test
    void aWolfBitesOnceInReachAndPassesOnRabies() {
        set("effects.rabiesChance", 1.0);
        ServerPlayer player = join("BrBitten");
        game.run("mob BrBitten wolf");
        game.run("tp BrBitten 1.5 64 0.5");
        assertTrue(game.run("tick 1").contains("overlay BrBitten: triage.msg.bitten"));
        assertTrue(Body.of(player).has(Disease.RABIES));
    }

    @Test
    void aSwordSwungHardIntoALimbTakesItOff() {
        set("dismemberment.severChance", 1.0);
        set("dismemberment.severHealthyChance", 1.0);
        ServerPlayer victim = join("BrCut");
        join("BrSwordsman");
        // From two blocks in front, looking 40 degrees down: the stroke lands on the left leg.
        game.run("hold BrSwordsman minecraft:iron_sword");
        game.run("tp BrSwordsman 0.5 64 2.5 180 40");
        game.run("hurt BrCut player 8 BrSwordsman");
        assertTrue(part(victim, BodyPart.LEFT_LEG).gone());
    }

    @Test
    void absorptionSoaksAHitBeforeTheBodyAndACreativeBodyIsLeftAlone() {
        ServerPlayer player = join("BrShielded");
        float whole = Body.of(player).total();
        // Absorption I gives 4; a fall of 1 is 2 after damageScale.
        game.run("effect BrShielded minecraft:absorption 10");
        game.run("hurt BrShielded fall 1");
        assertEquals(2F, player.getAbsorptionAmount());
        assertEquals(whole, Body.of(player).total());

        game.run("gamemode BrShielded creative");
        game.run("hurt BrShielded fall 10");
        assertEquals(whole, Body.of(player).total());
    }
}

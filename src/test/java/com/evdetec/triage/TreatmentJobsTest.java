package com.evdetec.triage;

import static com.evdetec.triage.Play.lines;
import static com.evdetec.triage.Play.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.body.AidKind;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.item.ModComponents;
import com.evdetec.triage.item.ModItems;
import com.evdetec.triage.item.SeveredLimb;
import com.evdetec.triage.med.MedicineKind;
import com.evdetec.triage.net.AidDonePayload;
import com.evdetec.triage.net.AidPayload;
import com.evdetec.triage.net.TreatmentDonePayload;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInGame;

import org.junit.jupiter.api.Test;

/** Medical items and hands-on aid, begun from typed use and finished by the client's report. */
class TreatmentJobsTest {

    /**
     * Starts a heavy bleed on the named player's left arm and returns that live PartState, so
     * later assertions see the changes the server jobs make to it.
     */
    private static PartState bleedingArm(StandInGame game, String name) {
        PartState arm = Body.of(game.player(name)).part(BodyPart.LEFT_ARM);
        arm.startBleeding(PartState.BLEED_HEAVY, 0);
        return arm;
    }

    @Test
    void aMedicineUsedOnOneselfOpensTheTreatmentAndItsReportAppliesIt() {
        StandInGame game = new StandInGame();
        lines(game, "join TjSelf", "hold TjSelf bandage 2");
        ServerPlayer self = game.player("TjSelf");
        PartState arm = bleedingArm(game, "TjSelf");
        assertTrue(printed(game.run("use TjSelf"), "payload -> TjSelf triage:open_treatment"));
        assertTrue(arm.bleeding(), "nothing is done before the report");

        // The report names BANDAGE on LEFT_ARM with a result of 1F; it stops the bleed and spends
        // one of the two bandages held, leaving a count of 1.
        game.sendFromClient(self, new TreatmentDonePayload(MedicineKind.BANDAGE, BodyPart.LEFT_ARM, 1F));
        assertFalse(arm.bleeding());
        assertEquals(1, self.getMainHandItem().getCount());
    }

    @Test
    void aMedicineUsedOnAnotherPlayerTreatsThem() {
        StandInGame game = new StandInGame();
        lines(game, "join TjMedic", "join TjPatient", "hold TjMedic bandage");
        PartState arm = bleedingArm(game, "TjPatient");
        // The treatment targets the patient, but the open_treatment payload goes to the medic,
        // whose client is the one that sends the report.
        assertTrue(printed(game.run("use TjMedic on TjPatient"), "payload -> TjMedic triage:open_treatment"));
        game.sendFromClient(game.player("TjMedic"), new TreatmentDonePayload(MedicineKind.BANDAGE, BodyPart.LEFT_ARM, 1F));
        assertFalse(arm.bleeding());
        assertTrue(game.player("TjMedic").getMainHandItem().isEmpty());
        // The cooldown falls on the last bandage's item, not on the emptied hand.
        assertTrue(game.player("TjMedic").getCooldowns().isOnCooldown(ModItems.BANDAGE.get()));
    }

    @Test
    void withMinigamesOffAMedicineAppliesAtOnce() {
        StandInGame game = new StandInGame();
        lines(game, "join TjQuick", "join TjQuickPatient", "hold TjQuick bandage");
        PartState arm = bleedingArm(game, "TjQuickPatient");
        try {
            // With effects.minigame off the use sends no payload and stops the bleed itself; the
            // finally block runs the bare config command even if an assertion fails.
            game.run("config server effects.minigame false");
            assertFalse(printed(game.run("use TjQuick on TjQuickPatient"), "payload -> TjQuick triage:open_treatment"));
            assertFalse(arm.bleeding());
        } finally {
            game.run("config server effects.minigame");
        }
    }

    @Test
    void anItemNamedInTheMedicineConfigBeginsATreatment() {
        StandInGame game = new StandInGame();
        lines(game, "join TjString", "hold TjString minecraft:string 2", "sneak TjString on");
        ServerPlayer player = game.player("TjString");
        PartState arm = bleedingArm(game, "TjString");
        try {
            // Once medicine.bandages names minecraft:string, plain string opens the bandage
            // treatment and its report spends it like a bandage: 2 held, 1 left.
            game.run("config server medicine.bandages minecraft:string");
            assertTrue(printed(game.run("use TjString"), "payload -> TjString triage:open_treatment"));
            game.sendFromClient(player, new TreatmentDonePayload(MedicineKind.BANDAGE, BodyPart.LEFT_ARM, 1F));
            assertFalse(arm.bleeding());
            assertEquals(1, player.getMainHandItem().getCount());
        } finally {
            game.run("config server medicine.bandages");
        }
    }

    @Test
    void sneakUsingTheAntisepticScrubsTheKitForOneBottle() {
        StandInGame game = new StandInGame();
        // Sneak-using antiseptic cleans grime from the kit instead of opening a treatment.
        lines(game, "join TjScrub", "hold TjScrub antiseptic 2", "sneak TjScrub on");
        ServerPlayer player = game.player("TjScrub");
        ItemStack saw = new ItemStack(ModItems.BONE_SAW.get());
        saw.set(ModComponents.GRIME.get(), 5);
        ItemStack forceps = new ItemStack(ModItems.FORCEPS.get());
        forceps.set(ModComponents.GRIME.get(), 2);
        // The grimy saw and forceps sit in inventory slots 1 and 2, not in the held stack, so the
        // scrub has to reach the rest of the inventory.
        player.getInventory().items.set(1, saw);
        player.getInventory().items.set(2, forceps);

        List<String> out = game.run("use TjScrub");
        // The GRIME component is removed outright rather than set to 0, and one of the two bottles
        // is spent for both tools together.
        assertNull(saw.get(ModComponents.GRIME.get()));
        assertNull(forceps.get(ModComponents.GRIME.get()));
        assertEquals(1, player.getMainHandItem().getCount());
        assertFalse(printed(out, "payload -> TjScrub triage:open_treatment"), "a scrub is no treatment");

        // A second scrub finds no grime and keeps the last bottle.
        game.run("use TjScrub");
        assertEquals(1, player.getMainHandItem().getCount(), "nothing to clean spends nothing");
    }

    @Test
    void aRefusedTreatmentSpendsNothing() {
        StandInGame game = new StandInGame();
        lines(game, "join TjRefused", "join TjWell", "hold TjRefused bandage 3");
        ServerPlayer medic = game.player("TjRefused");
        // Nothing to do for an unhurt patient.
        assertFalse(printed(game.run("use TjRefused on TjWell"), "payload -> TjRefused triage:open_treatment"));
        assertEquals(3, medic.getMainHandItem().getCount());

        // A report naming a part with nothing to do, or another kind, is refused.
        PartState arm = bleedingArm(game, "TjWell");
        // Two treatments are opened, each followed by a mismatched report: first a part with
        // nothing to do (HEAD), then another kind (SPLINT for an opened bandage); neither stops
        // the bleed or spends a bandage.
        game.run("use TjRefused on TjWell");
        game.sendFromClient(medic, new TreatmentDonePayload(MedicineKind.BANDAGE, BodyPart.HEAD, 1F));
        game.run("use TjRefused on TjWell");
        game.sendFromClient(medic, new TreatmentDonePayload(MedicineKind.SPLINT, BodyPart.LEFT_ARM, 1F));
        assertTrue(arm.bleeding());
        assertEquals(3, medic.getMainHandItem().getCount());

        // A splint for an open break, and a limb for another stump, are refused and kept.
        PartState leg = Body.of(medic).part(BodyPart.LEFT_LEG);
        // fracture(1) plus openBreak makes a break the splint report refuses, so both splints
        // stay.
        leg.fracture(1);
        leg.openBreak = true;
        game.run("hold TjRefused splint 2");
        game.run("use TjRefused");
        game.sendFromClient(medic, new TreatmentDonePayload(MedicineKind.SPLINT, BodyPart.LEFT_LEG, 1F));
        assertEquals(2, medic.getMainHandItem().getCount());
        // The stump is the right arm, but the held severed limb is a left arm, so the GRAFT report
        // keeps the limb and the arm stays gone.
        Body.of(medic).part(BodyPart.RIGHT_ARM).amputate();
        medic.setItemInHand(InteractionHand.MAIN_HAND, SeveredLimb.of(BodyPart.LEFT_ARM));
        game.run("use TjRefused");
        game.sendFromClient(medic, new TreatmentDonePayload(MedicineKind.GRAFT, BodyPart.RIGHT_ARM, 1F));
        assertFalse(medic.getMainHandItem().isEmpty());
        assertTrue(Body.of(medic).part(BodyPart.RIGHT_ARM).gone());
    }

    @Test
    void enoughDamageClosesAnOpenTreatmentButNotASwallowedOne() {
        StandInGame game = new StandInGame();
        lines(game, "join TjShaky", "hold TjShaky bandage");
        ServerPlayer player = game.player("TjShaky");
        PartState arm = bleedingArm(game, "TjShaky");
        game.run("use TjShaky");
        // A fall of 4 while the bandage treatment is open sends close_treatment, and the report
        // that arrives after the close changes nothing.
        assertTrue(printed(game.run("hurt TjShaky fall 4"), "payload -> TjShaky triage:close_treatment"));
        game.sendFromClient(player, new TreatmentDonePayload(MedicineKind.BANDAGE, BodyPart.LEFT_ARM, 1F));
        assertTrue(arm.bleeding(), "the closed treatment is not applied");

        lines(game, "tick 40", "hold TjShaky painkillers");
        // Painkillers are swallowed rather than put on a part, so the same fall of 4 leaves their
        // open treatment alone.
        assertTrue(printed(game.run("use TjShaky"), "payload -> TjShaky triage:open_treatment"));
        assertFalse(printed(game.run("hurt TjShaky fall 4"), "payload -> TjShaky triage:close_treatment"));
    }

    @Test
    void handsOnAidOpensItsMinigameOrIsGivenAtOnce() {
        StandInGame game = new StandInGame();
        lines(game, "join TjHelper", "join TjHelped");
        ServerPlayer helper = game.player("TjHelper");
        ServerPlayer helped = game.player("TjHelped");
        PartState arm = bleedingArm(game, "TjHelped");

        // PRESSURE on the left arm opens an open_aid minigame on the helper's client, and the arm
        // counts as pressed only once AidDonePayload comes back.
        game.sendFromClient(helper, new AidPayload(helped.getId(), AidKind.PRESSURE, Optional.of(BodyPart.LEFT_ARM)));
        assertTrue(game.network.contains("-> TjHelper triage:open_aid"));
        assertFalse(arm.pressed(), "pressure waits for the minigame");
        game.sendFromClient(helper, new AidDonePayload(AidKind.PRESSURE, 1F));
        assertTrue(arm.pressed());

        // The log is cleared so the checks below see only what the ASK request sends.
        game.network.clear();
        // ASK needs no part, hence Optional.empty(), and answers at once with show_body instead of
        // a minigame.
        game.sendFromClient(helper, new AidPayload(helped.getId(), AidKind.ASK, Optional.empty()));
        assertFalse(game.network.contains("-> TjHelper triage:open_aid"), "asking has no minigame");
        assertTrue(game.network.contains("-> TjHelper triage:show_body"));
    }
}

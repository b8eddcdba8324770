/*
 * Tests the /triage command tree end to end: each test builds a fresh StandInGame with one player,
 * runs chat lines as that player through game.run, then checks the PartState and BodyHealth
 * objects from Body.of and the lines /triage info prints. The helpers share the game and name
 * fields, so start must run before as or infoOf in each test. Times given in seconds are stored as
 * ticks at 20 per second, and wound levels replace the old value rather than adding to it.
 */
package com.evdetec.triage.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Allergy;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.PartState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInGame;

import org.junit.jupiter.api.Test;

/** /triage and /tri, typed as chat commands through the dispatcher the mod filled. */
class TriageCommandTest {
    /**
     * Set by start; every helper runs its lines against this game and this player.
     */
    private StandInGame game;
    private String name;

    /** A fresh server with one player, an operator at the level given (0: none). */
    private ServerPlayer start(String who, int level) {
        game = new StandInGame();
        name = who;
        game.run("join " + who);
        // Level 0 skips the op line, so the player has no operator rights at all.
        if (level > 0) game.run("op " + who + " " + level);
        return game.player(who);
    }

    /** Runs the lines as the player and returns all they printed. */
    private List<String> as(String... lines) {
        List<String> out = new ArrayList<>();
        // Each line is sent as "as <name> <line>", and the printed lines of all of them are joined
        // in order.
        for (String line : lines) out.addAll(game.run("as " + name + " " + line));
        return out;
    }

    /** The line /triage info prints for a part. */
    private String infoOf(BodyPart part) {
        // The colon after the part id picks the summary line, not a detail line such as
        // "triage.part.left_leg knits=3"; if no line matches, orElseThrow fails the test.
        return as("/triage info").stream().filter(l -> l.contains("triage.part." + part.id() + ":"))
                .findFirst().orElseThrow();
    }

    private static PartState part(ServerPlayer player, BodyPart part) {
        // Tests keep this state and read it after later commands, so they rely on the commands
        // changing this same object.
        return Body.of(player).part(part);
    }

    @Test
    void hurtAndHealMoveAPartsHealthAndAnEmptiedVitalPartKills() {
        ServerPlayer player = start("CmdHurt", 2);
        PartState arm = part(player, BodyPart.LEFT_ARM);
        as("/triage hurt left_arm 5");
        // Hurting by 5 leaves max - 5, and info prints both values with one decimal.
        assertEquals(arm.max - 5, arm.health, 0.01F);
        assertTrue(infoOf(BodyPart.LEFT_ARM).contains("%.1f / %.1f".formatted(arm.max - 5, arm.max)));
        as("/triage heal left_arm 100");
        // Healing by 100 stops at max rather than going past it.
        assertEquals(arm.max, arm.health);

        // The first blow to the head is held back by one-shot protection; the second empties it.
        assertTrue(as("/triage hurt head 10000", "/triage hurt head 10000").contains("CmdHurt died"));
        assertFalse(player.isAlive());
    }

    @Test
    void woundLevelsAreSetOutrightNotAdded() {
        ServerPlayer player = start("CmdWound", 2);
        as("/triage bleed right_leg 3", "/triage bleed right_leg 1 30", "/triage fracture left_leg 1",
                "/triage infect left_arm 2", "/triage burn right_arm 2");
        PartState leg = part(player, BodyPart.RIGHT_LEG);
        assertEquals(1, leg.bleed);
        // The second bleed line sets level 1 outright instead of adding to 3, and its 30 seconds
        // become 30 × 20 = 600 ticks.
        assertEquals(600, leg.bleedTicks);
        assertEquals(1, part(player, BodyPart.LEFT_LEG).breaks);
        assertEquals(2, part(player, BodyPart.LEFT_ARM).infection);
        assertEquals(2, part(player, BodyPart.RIGHT_ARM).burn);
        assertTrue(infoOf(BodyPart.RIGHT_LEG).contains("tag_bleed"));
        assertTrue(infoOf(BodyPart.LEFT_LEG).contains("tag_fractured"));
        // Infection level 2 reads as the severe tag, while bleed level 1 on the right leg reads as
        // plain tag_bleed.
        assertTrue(infoOf(BodyPart.LEFT_ARM).contains("tag_infected_severe"));
        assertTrue(infoOf(BodyPart.RIGHT_ARM).contains("tag_burned"));

        // Setting 0 is how a wound is cleared; the checks go through the predicates, not the raw
        // levels.
        as("/triage bleed right_leg 0", "/triage fracture left_leg 0", "/triage infect left_arm 0",
                "/triage burn right_arm 0");
        assertFalse(leg.bleeding());
        assertFalse(part(player, BodyPart.LEFT_LEG).fractured());
        assertFalse(part(player, BodyPart.LEFT_ARM).infected());
        assertFalse(part(player, BodyPart.RIGHT_ARM).burned);
    }

    @Test
    void crackPneumoAndClotSwitchAPartsConditionOnAndOff() {
        ServerPlayer player = start("CmdFlag", 2);
        PartState thorax = part(player, BodyPart.THORAX);
        PartState leg = part(player, BodyPart.LEFT_LEG);
        as("/triage crack thorax true", "/triage pneumo thorax true", "/triage clot left_leg true");
        assertTrue(thorax.cracked && thorax.pneumo && leg.clotted());
        String chest = infoOf(BodyPart.THORAX);
        assertTrue(chest.contains("tag_cracked") && chest.contains("tag_pneumo"));
        assertTrue(infoOf(BodyPart.LEFT_LEG).contains("tag_clot"));

        as("/triage crack thorax false", "/triage pneumo thorax false", "/triage clot left_leg false");
        assertFalse(thorax.cracked || thorax.pneumo || leg.clotted());
    }

    @Test
    void arrowsBulletsAndABladeAreLodgedAndTheBladeComesBackOut() {
        ServerPlayer player = start("CmdStuck", 2);
        PartState stomach = part(player, BodyPart.STOMACH);
        // With the flag true the two arrows count as shrapnel, shown as tag_shrapnel(2);
        // tag_bullet(1 is matched only as a prefix because more text follows it.
        as("/triage arrow stomach 2 true", "/triage bullet stomach 1");
        assertEquals(2, stomach.arrows);
        assertTrue(stomach.shrapnel);
        assertEquals(1, stomach.bullets);
        String line = infoOf(BodyPart.STOMACH);
        assertTrue(line.contains("tag_shrapnel(2)") && line.contains("tag_bullet(1"));

        game.run("hold CmdStuck bone_saw");
        // The first blade command moves the held bone saw into the arm, emptying the hand; the
        // second takes it back out into the hand.
        as("/triage blade left_arm");
        assertTrue(part(player, BodyPart.LEFT_ARM).bladeIn());
        assertTrue(player.getMainHandItem().isEmpty());
        as("/triage blade left_arm");
        assertFalse(part(player, BodyPart.LEFT_ARM).bladeIn());
        assertFalse(player.getMainHandItem().isEmpty());
    }

    @Test
    void boneCareCommandsSetPressureSplintStiffnessKnitsDisplacementAndCrookedness() {
        ServerPlayer player = start("CmdBone", 2);
        as("/triage press right_leg 30", "/triage splint left_leg 45", "/triage stiff left_leg 35",
                "/triage knit left_leg 3", "/triage displace left_leg 2", "/triage crooked right_arm 1");
        PartState leg = part(player, BodyPart.LEFT_LEG);
        // Seconds turn to ticks, so pressing 30 gives 600 and splint 45 gives 900; stiffness is
        // given in percent, so 35 becomes 0.35.
        assertEquals(600, part(player, BodyPart.RIGHT_LEG).pressedTicks);
        assertEquals(900, leg.splintTicks);
        assertEquals(0.35F, leg.stiff, 0.001F);
        assertEquals(3, leg.knits);
        // Displacement 2 makes the fracture both open and out of line.
        assertTrue(leg.openFracture() && leg.outOfLine());
        assertEquals(1, part(player, BodyPart.RIGHT_ARM).crooked);

        List<String> info = as("/triage info");
        assertTrue(info.stream().anyMatch(l -> l.contains("tag_pressed(30)")));
        assertTrue(info.stream().anyMatch(l -> l.contains("tag_open")));
        assertTrue(info.stream().anyMatch(l -> l.contains("tag_crooked")));
        // The detail line prints stiffness back as a percent and the splint time in seconds.
        assertTrue(info.stream().anyMatch(l -> l.contains("triage.part.left_leg knits=3")
                && l.contains("stiff=35%") && l.contains("splint=true/45s") && l.contains("displaced=true open=true")));
    }

    @Test
    void wholeBodyCommandsSetDiseasePainkillerFaintArrestAirwayAndAllergy() {
        ServerPlayer player = start("CmdWhole", 2);
        BodyHealth body = Body.of(player);
        as("/triage disease flu true", "/triage painkiller 30", "/triage faint", "/triage allergy fish");
        assertTrue(body.has(Disease.FLU));
        // A painkiller of 30 seconds is 600 ticks.
        assertEquals(600, body.painkillerTicks());
        assertTrue(body.fainted());
        assertEquals(Allergy.FISH, body.allergy());
        List<String> info = as("/triage info");
        assertTrue(info.stream().anyMatch(l -> l.contains("triage.disease.flu")));
        assertTrue(info.stream().anyMatch(l -> l.contains("triage.hud.painkiller(30)")));
        assertTrue(info.stream().anyMatch(l -> l.contains("out cold for")));

        // 10000 magic damage leaves the player downed rather than dead, which the arrest and
        // airway commands below act on.
        game.run("hurt CmdWhole magic 10000");
        assertTrue(body.downed());
        as("/triage arrest 20", "/triage airway true");
        // Arrest 20 seconds is 400 ticks; the airway check passes the configured airway time in
        // ticks, airwaySeconds × 20.
        assertEquals(400, body.arrestTicks());
        assertTrue(body.airwayBlocked(Config.values().airwaySeconds * 20));
        info = as("/triage info");
        assertTrue(info.stream().anyMatch(l -> l.contains("triage.hud.arrest(20)")));
        assertTrue(info.stream().anyMatch(l -> l.contains("triage.command.airway")));

        // Only an arrest of 0 also lifts the downed state the player was in before it.
        as("/triage arrest 0", "/triage disease flu false");
        assertFalse(body.downed());
        assertFalse(body.has(Disease.FLU));
    }

    @Test
    void resetGivesBackAWholeBody() {
        ServerPlayer player = start("CmdReset", 2);
        as("/triage hurt left_arm 5", "/triage bleed thorax 2", "/triage disease flu true", "/triage painkiller 30",
                "/triage arrest 20");
        as("/triage reset");
        BodyHealth body = Body.of(player);
        // Every part must be back at full health and not bleeding, not only the two that were
        // hurt.
        for (BodyPart part : BodyPart.VALUES) {
            assertEquals(body.part(part).max, body.part(part).health);
            assertFalse(body.part(part).bleeding());
        }
        assertFalse(body.has(Disease.FLU) || body.downed() || body.painkilled());
        // Info must print no tag, HUD or disease line at all after the reset.
        assertTrue(as("/triage info").stream().noneMatch(l -> l.contains("tag_") || l.contains("triage.hud.")
                || l.contains("triage.disease.")));
    }

    @Test
    void triIsTheSameCommand() {
        ServerPlayer player = start("CmdTri", 2);
        as("/tri bleed left_arm 2");
        assertEquals(2, part(player, BodyPart.LEFT_ARM).bleed);
        // Bleed level 2 shows as the heavy bleed tag.
        assertTrue(as("/tri info").stream().anyMatch(l -> l.contains("triage.part.left_arm:") && l.contains("tag_heavy_bleed")));
    }

    @Test
    void noPermissionAnUnknownPartOrDiseaseAndAnOutOfRangeNumberAreRefused() {
        // Level 1 is below the level 2 that the changing subcommands need.
        ServerPlayer player = start("CmdNo", 1);
        BodyHealth body = Body.of(player);
        PartState arm = part(player, BodyPart.LEFT_ARM);
        // info needs no permission; every other subcommand needs level 2, through /tri as well.
        assertTrue(infoOf(BodyPart.LEFT_ARM).contains("%.1f / %.1f".formatted(arm.max, arm.max)));
        for (String line : List.of("/triage hurt left_arm 5", "/tri hurt left_arm 5", "/triage reset")) {
            // A refused line prints exactly one chat line to the player, its error; the line
            // itself is the assertion message so a failure names which one.
            assertEquals(1, as(line).stream().filter(l -> l.startsWith("chat CmdNo: ")).count(), line);
        }
        assertEquals(arm.max, arm.health);

        game.run("op CmdNo 2");
        // Snapshot taken before the refused commands, so the check at the end compares against the
        // diseases as they were.
        Set<Disease> had = Set.copyOf(body.diseases());
        assertTrue(as("/triage bleed elbow 1").stream().anyMatch(l -> l.contains("unknown_part(elbow)")));
        assertTrue(as("/triage disease plague true").stream().anyMatch(l -> l.contains("unknown_disease(plague)")));
        // Bleed 4, negative damage and stiffness 101 lie outside the accepted ranges, while bleed
        // 3 and stiffness 35 were accepted in earlier tests.
        for (String line : List.of("/triage bleed left_arm 4", "/triage hurt left_arm -1", "/triage stiff left_arm 101")) {
            assertEquals(1, as(line).stream().filter(l -> l.startsWith("chat CmdNo: ")).count(), line);
        }
        assertFalse(arm.bleeding());
        assertEquals(arm.max, arm.health);
        assertEquals(0F, arm.stiff);
        assertEquals(had, body.diseases());
    }

    @Test
    void aPartNameIsCompletedFromWhatIsTyped() {
        start("CmdComplete", 2);
        // Both parts starting with le are offered, in this order, for the last word of the line.
        assertEquals(List.of("completions CmdComplete: left_arm left_leg"),
                game.run("complete CmdComplete /triage heal le"));
    }
}

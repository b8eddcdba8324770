/*
 * Checks what the client draws and hears for the HUD, the view, phantoms, whispers and deafness,
 * and name tags and lost limbs. It also checks that leaving the game clears the client's stored
 * body and tags. Server and client config values changed here are set back in finally blocks, so
 * the settings are restored even when an assertion fails.
 */
package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.body.BodyPart;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class HudAndViewTest extends ClientPlay {

    private static boolean has(List<String> lines, String start) {
        // A prefix match, for lines whose trailing values vary.
        return lines.stream().anyMatch(line -> line.startsWith(start));
    }

    @Test
    void theHudLayersDrawAndTheVanillaHeartsHideWhenConfigured() {
        play("join HvA", "op HvA", "as HvA /triage disease shock true");
        List<String> frame = play("draw");
        // The exact layer order places vanilla health between the body layer and the symptoms
        // layer.
        assertTrue(frame.contains("hud layers minecraft:hotbar triage:body minecraft:player_health triage:symptoms"));
        // Symptom lines are indented under the layer list and end in the disease key.
        assertTrue(frame.stream().anyMatch(line -> line.startsWith("  hud ") && line.endsWith(" triage.disease.shock")));
        try {
            // With hearts turned off, only the minecraft:player_health layer drops out of the
            // list.
            assertTrue(play("config client hud.showVanillaHearts false", "draw")
                    .contains("hud layers minecraft:hotbar triage:body triage:symptoms"));
        } finally {
            play("config client hud.showVanillaHearts true");
        }
    }

    @Test
    void theViewRollsWithUnevenLegsNarrowsInShockAndADownedPlayerCannotWalk() {
        play("join HvB", "op HvB", "as HvB /triage hurt left_leg 7", "as HvB /triage disease shock true");
        // Matches the exact formatted roll and field of view for an injured left leg together with
        // shock.
        assertTrue(play("draw").contains("view roll -1.60 fov 66.22"));

        double z = game.player("HvB").getZ();
        play("key forward hold", "tick 5");
        assertNotEquals(z, game.player("HvB").getZ());
        play("as HvB /triage arrest 60", "tick 1");
        // Z is read again after the arrest tick, so only the five later ticks are measured for
        // movement.
        z = game.player("HvB").getZ();
        play("tick 5", "key forward release");
        assertEquals(z, game.player("HvB").getZ());
    }

    @Test
    void aPhantomAppearsAndAnAttackOnItIsCancelled() {
        List<String> ground = new ArrayList<>();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                // Lays a ring where x² + z² is from 144 to 400, that is radius 12 to 20. For
                // example, (12, 0), (10, 10) at 200 and (20, 0) are included, but (0, 0) is not.
                if (x * x + z * z >= 144 && x * x + z * z <= 400) ground.add("block " + x + " 63 " + z + " minecraft:iron_block");
            }
        }
        play(ground.toArray(String[]::new));
        play("join HvC", "op HvC", "as HvC /triage disease schizophrenia true");
        try {
            play("config server effects.phantomSeconds 1");
            Entity phantom = null;
            // Runs up to 20 rounds of 20 ticks and stops at the first rendered entity whose id the
            // server level does not have, meaning it exists only on the client.
            for (int i = 0; i < 20 && phantom == null; i++) {
                play("tick 20");
                phantom = Minecraft.getInstance().level.entitiesForRendering().stream()
                        .filter(e -> game.level.getEntity(e.getId()) == null).findFirst().orElse(null);
            }
            assertNotNull(phantom);
            // Three blocks short of it, looking at it.
            double dx = phantom.getX(), dz = phantom.getZ(), far = Math.sqrt(dx * dx + dz * dz);
            // Yaw toward the phantom from the origin. A phantom at (0, 10) gives 0, and one at
            // (10, 0) gives atan2(-10, 0), which is -90.
            float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            // Moves the player 3 blocks short along the line from the origin to the phantom. A
            // phantom at (0, 15) puts the player at (0, 12).
            play("tp HvC " + (dx - dx / far * 3) + " 64 " + (dz - dz / far * 3) + " " + yaw + " 0", "key attack");
            List<String> struck = play("tick 1");
            assertTrue(struck.contains("client sound: minecraft:gravel_step volume=0.40"));
            // The strike makes a sound, but no attack line is printed, so the attack is cancelled.
            assertTrue(!has(struck, "client attacks"));
        } finally {
            play("config server effects.phantomSeconds 180");
        }
    }

    @Test
    void whispersComeToAnUnmedicatedMind() {
        play("join HvD", "op HvD", "join HvE", "as HvD /triage disease schizophrenia true");
        try {
            List<String> heard = play("config server effects.whisperSeconds 1", "tick 400");
            // Either a scripted voice line or chat attributed to the other player, HvE, counts as
            // a whisper.
            assertTrue(has(heard, "client chat: triage.voice.") || has(heard, "client chat: chat.type.text(HvE"));
        } finally {
            play("config server effects.whisperSeconds 25");
        }
    }

    @Test
    void deafnessRingsAndMufflesWhatIsHeard() {
        play("join HvF", "op HvF", "join HvG", "op HvG");
        // The same faint is heard first at full volume, before deafness.
        assertTrue(play("as HvG /triage faint").contains("client sound: minecraft:player_big_fall volume=0.70"));
        assertTrue(play("as HvF /triage disease deafness true", "tick 1")
                .contains("client sound: minecraft:beacon_ambient volume=0.30"));
        List<String> muffled = play("as HvG /triage faint");
        // The prefix accepts any volume beginning 0.0.
        assertTrue(has(muffled, "client sound: minecraft:player_big_fall volume=0.0"));
    }

    @Test
    void nameTagsCarryTheTagAndLostLimbsAreNotDrawn() {
        // HvH tags HvI through the chart and then moves 10 blocks away before drawing.
        play("join HvH", "join HvI", "hold HvH triage_tag", "use HvH on HvI", "click 280 20", "close", "tp HvH 10 64 0");
        assertTrue(play("draw").contains("name tag HvI: HvI [!]"));
        try {
            // With the tear chance at 1, the explosion is expected to tear a limb, and the chance
            // is put back afterwards.
            play("config server effects.blastTearChance 1", "explode 0.5 64 0.5 1", "tick 20");
        } finally {
            play("config server effects.blastTearChance 0.35");
        }
        assertTrue(play("draw").stream().anyMatch(line -> line.startsWith("player HvI drew ")
                && line.contains("entity_translucent minecraft:textures/entity/player/wide/steve.png x240")));
    }

    @Test
    void loggingOutResetsWhatTheClientHeard() {
        play("join HvJ", "op HvJ", "join HvK", "hold HvJ triage_tag", "use HvJ on HvK", "click 280 20",
                "as HvJ /triage bleed left_arm 2");
        assertEquals(2, ClientBody.get().part(BodyPart.LEFT_ARM).bleed);
        assertNotNull(ClientTags.of(game.player("HvK").getId()));
        assertTrue(play("leave HvJ").contains("client logged out"));
        // Leaving clears the static client body and tag records that were filled before.
        assertEquals(0, ClientBody.get().part(BodyPart.LEFT_ARM).bleed);
        assertNull(ClientTags.of(game.player("HvK").getId()));
    }
}

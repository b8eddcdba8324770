/*
 * Plays the first player's client through the body chart and checks the screens it opens, what it
 * prints and what crosses the network. ClientConfig values are static and outlive each test, so
 * every test that changes one saves it and puts it back in a finally block. That way a failed
 * assertion does not leak a setting into later tests.
 */
package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.ClientConfig;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.TriageTag;
import com.evdetec.triage.net.WriteTagPayload;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class BodyChartTest extends ClientPlay {

    private boolean shows(String text) {
        // Requires a space before the text, so a line that only ends in a longer word containing
        // the text does not count.
        return play("screen").stream().anyMatch(line -> line.endsWith(" " + text));
    }

    @Test
    void theChartOpensByItsKeyByTheInventoryButtonAndByShowBody() {
        play("join BcA", "join BcB");
        // The key press is followed by a tick before the exact screen line is looked for.
        assertTrue(play("key body", "tick 1").contains("client screen BodyScreen triage.screen.body"));
        play("close", "key inventory", "tick 1");
        // After the inventory opens, this click is expected to open the same body screen.
        assertTrue(play("click 110 50").contains("client screen BodyScreen triage.screen.body"));
        play("close", "use BcA on BcB");
        // The "->" direction is the server sending show_body to BcA, the opposite of the "<-"
        // lines that clients send.
        assertTrue(crossed("-> BcA triage:show_body"));
        assertTrue(shows("BcB"));
    }

    @Test
    void fromTheChartTagsAreWrittenAndTornOffTheCardTurnsAndTheOrgansShow() {
        // Using the held tag on BcD opens BcD's chart, and the next assertion expects this click
        // to write IMMEDIATE.
        play("join BcC", "join BcD", "hold BcC triage_tag", "use BcC on BcD", "click 280 20");
        assertEquals(TriageTag.IMMEDIATE, Body.of(game.player("BcD")).tag());

        play("hold BcD triage_tag");
        // Writes a tag on BcC directly as a payload from BcD, so the tear-off below has a tag to
        // remove.
        game.sendFromClient(game.player("BcD"), new WriteTagPayload(game.player("BcC").getId(), Optional.of(TriageTag.MINOR)));
        // BcC opens its own chart, and the click is expected to leave BcC with no tag.
        play("close", "key body", "tick 1", "click 363 18");
        assertNull(Body.of(game.player("BcC")).tag());

        // Saved before the click that the assertion expects to flip it.
        boolean dark = ClientConfig.dark;
        try {
            play("click 186 3");
            assertNotEquals(dark, ClientConfig.dark);
        } finally {
            ClientConfig.setDark(dark);
        }
        play("click 134 44");
        // The organs view is recognised by its text key on the screen.
        assertTrue(shows("triage.organs.to_body"));
    }

    @Test
    void theChartLeadsToObsTheGuideItsPracticeAndTheHudOptions() {
        play("join BcE", "key body", "tick 1");
        assertTrue(play("click 201 3").contains("client screen ObsScreen triage.obs.title"));
        // Closing the obs screen returns to the body chart rather than leaving the game screen.
        assertTrue(play("close").contains("client screen BodyScreen triage.screen.body"));

        play("click 171 3", "click 175 212");
        assertTrue(shows("triage.practice.header(triage.guide.bleeding)"));
        // Two closes back out of the practice screen and then the guide.
        play("close", "close");

        ClientConfig.HudPosition position = ClientConfig.hudPosition;
        try {
            play("click 216 3", "click 150 100", "click 150 125");
            assertNotEquals(position, ClientConfig.hudPosition);
            assertEquals(false, ClientConfig.showVanillaHearts);
        } finally {
            ClientConfig.setHudPosition(position);
            // Hearts are set back on, while the HUD position goes back to the saved value.
            ClientConfig.setShowVanillaHearts(true);
        }
    }
}

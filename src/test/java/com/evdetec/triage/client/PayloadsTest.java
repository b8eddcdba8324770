/*
 * Plays a two-player session through ClientPlay and checks that server state reaches the client:
 * PyA's own bleed lands in ClientBody, PyB's shows in ClientTags by player id, a patient update
 * reaches PyA's open bandage screen, and damage to PyA closes that screen with an interruption
 * overlay.
 */
package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.body.BodyPart;

import java.util.List;

import org.junit.jupiter.api.Test;

class PayloadsTest extends ClientPlay {

    @Test
    void clientBoundPayloadsReachTheClientAndItsOpenScreen() {
        play("join PyA", "op PyA", "join PyB", "op PyB",
                "as PyA /triage bleed left_arm 2", "as PyB /triage bleed right_leg 2", "tick 20");
        assertEquals(2, ClientBody.get().part(BodyPart.LEFT_ARM).bleed);
        assertNotEquals(0, ClientTags.bleeds(game.player("PyB").getId()));

        // Bandaging PyB: the left arm on the figure can be picked only once the screen has heard
        // that it bleeds.
        play("hold PyA bandage", "use PyA on PyB", "click 70 95");
        assertTrue(play("screen").stream().anyMatch(line -> line.endsWith("triage.screen.pick_part")));
        // PyB bleeds only from the right leg at first, so the figure's left arm stays unpickable
        // until this bleed has been sent over.
        play("as PyB /triage bleed left_arm 2", "tick 20", "click 70 95");
        assertTrue(crossed("-> PyA triage:update_patient"));
        assertFalse(play("screen").stream().anyMatch(line -> line.endsWith("triage.screen.pick_part")));

        List<String> hit = play("hurt PyA mob 4");
        assertTrue(hit.contains("client screen closed"));
        assertTrue(hit.contains("client overlay: triage.msg.treatment_interrupted"));
    }
}

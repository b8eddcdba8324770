package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;

import org.junit.jupiter.api.Test;

class TreatmentTest extends ClientPlay {

    @Test
    void eachKindPlaysItsGameAndTheServerAppliesWhatWasDone() {
        play("join TrA", "op TrA", "as TrA /triage disease schizophrenia true",
                "as TrA /triage hurt left_arm 4", "as TrA /triage hurt right_arm 4");
        BodyHealth body = Body.of(game.player("TrA"));

        // Painkillers: the bottle tipped until two tablets are in the palm, then righted.
        play("hold TrA painkillers", "use TrA", "click 200 150", "tick 14", "release 200 150", "tick 1");
        assertTrue(body.painkilled());

        // Antipsychotics: two pockets of the blister card held down until they push through.
        play("hold TrA antipsychotic", "use TrA", "click 180 76", "tick 9", "click 202 76", "tick 9");
        assertTrue(body.medicated());

        // A medkit, given up on the right arm: the screen closes and reports nothing.
        play("hold TrA medkit", "use TrA", "click 116 95", "click 255 70", "tick 3", "close", "tick 3");
        assertFalse(body.part(BodyPart.RIGHT_ARM).dressed);

        // Then on the left arm, picked on the figure: the wound stitched from top to bottom.
        play("use TrA", "click 70 95", "click 255 70", "tick 3");
        for (int y = 70; y < 160; y += 7) play("drag 255 " + y + " 0 7", "tick 3");
        assertTrue(body.part(BodyPart.LEFT_ARM).dressed);
        assertEquals(3, game.network.stream().filter(line -> line.equals("<- TrA triage:treatment_done")).count());
    }
}

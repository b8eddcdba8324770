package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.client.screen.CompressionsMinigame;
import com.evdetec.triage.client.screen.OsteotomyMinigame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GameRulesTest extends ClientPlay {

    /** A survey of the own left arm from the chart, the hands held at a height or following the band down. */
    private List<String> survey(boolean follow) {
        List<String> out = new ArrayList<>(play("key body", "tick 1", "click 200 100", "click 210 103",
                "click 200 " + (follow ? 77 : 164)));
        for (int y = 77; y < 170; y += 9) {
            if (follow) out.addAll(play("drag 200 " + y + " 0 0"));
            out.addAll(play("tick 8"));
        }
        out.addAll(play("close"));
        return out;
    }

    @Test
    void howAGameEndsAndHowWellItWentReachTheServer() {
        play("join GrA", "op GrA", "as GrA /triage painkiller 600");

        // Aid asked on the chart opens its game; completed, the report carries how well it went.
        assertTrue(survey(true).contains("client overlay: triage.msg.survey_clear(GrA, 0)"));
        assertTrue(crossed("-> GrA triage:open_aid"));
        assertTrue(survey(false).contains("client overlay: triage.msg.survey_rushed"));

        // An aid game that fails still reports, as nothing done well: the arrow torn three times.
        play("as GrA /triage arrow left_arm 1", "key body", "tick 1", "click 200 100", "click 210 103",
                "click 140 91", "drag 140 91 -9 -4", "tick 12", "drag 131 87 -9 -4", "tick 12");
        assertTrue(play("drag 122 83 -9 -4", "tick 1").contains("client overlay: triage.msg.pulled_badly(triage.part.left_arm)"));

        // A treatment game that fails reports nothing: the skull drilled through.
        play("close", "as GrA /triage fracture head 1", "hold GrA surgical_kit", "use GrA", "click 94 75",
                "click 170 116", "click 170 116");
        assertTrue(play("tick 90").contains("client overlay: triage.msg.treatment_failed"));
        assertEquals(0, game.network.stream().filter(line -> line.endsWith("triage:treatment_done")).count());
    }

    @Test
    void eachDeepPressAfterTheChestRecoilsCountsAsACompression() {
        play("join GrC");
        CompressionsMinigame cpr = new CompressionsMinigame(0, 0, 200, 134);
        // The chest line is at 46; 35 px below is deep enough but not too deep.
        for (int round = 0; round < 6; round++) {
            cpr.mouseClicked(100, 46, 0);
            cpr.mouseDragged(100, 81, 0);
            cpr.mouseReleased(100, 81, 0);
            for (int tick = 0; tick < 8; tick++) cpr.tick();
        }
        assertTrue(cpr.complete());
    }

    @Test
    void lettingGoAsTheSawGetsThroughLeavesTheLimbToBeStraightened() {
        play("join GrO");
        OsteotomyMinigame osteotomy = new OsteotomyMinigame(0, 0, 200, 134);
        // The 150 px line runs from x 25 to 175 about the centre, 100, 67.
        osteotomy.mouseClicked(25, 67, 0);
        osteotomy.mouseDragged(175, 67, 0);
        osteotomy.mouseReleased(175, 67, 0);
        assertFalse(osteotomy.complete());

        // The limb is bent 15 degrees either way, and 60 px turn it 15 degrees.
        osteotomy.mouseClicked(100, 67, 0);
        osteotomy.mouseDragged(40, 67, 0);
        if (osteotomy.progress() < 1f) osteotomy.mouseDragged(160, 67, 0);
        osteotomy.mouseReleased(160, 67, 0);
        // Set straight; a cut that strayed once off the line costs at most 1/90.
        assertTrue(osteotomy.complete());
        assertTrue(osteotomy.quality() > 0.98f);
    }
}

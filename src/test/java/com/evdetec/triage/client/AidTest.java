package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class AidTest extends ClientPlay {

    @Test
    void aidAskedOnTheChartOpensItsGameAndFinishingReportsIt() {
        // The left arm's row on the own chart, then the first of its hands-on actions: survey.
        play("join AdA", "key body", "tick 1", "click 200 100", "click 210 103");
        assertTrue(crossed("<- AdA triage:aid"));
        assertTrue(crossed("-> AdA triage:open_aid"));
        List<String> shown = play("screen");
        assertTrue(shown.contains("screen AidScreen triage.aid.survey"));
        assertTrue(shown.stream().anyMatch(line -> line.endsWith(" triage.game.survey_self")));

        play("click 200 100", "tick 80");
        assertTrue(crossed("<- AdA triage:aid_done"));
    }
}

/*
 * Checks that blood and stain particles sent by the server are made on the client by the
 * registered providers.
 */
package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ParticlesTest extends ClientPlay {

    @Test
    void bloodAndStainsTheServerSendsAreMadeByTheRegisteredProviders() {
        play("join PtA", "op PtA", "block 0 63 0 minecraft:iron_block", "as PtA /triage bleed left_arm 2");
        // Sixty ticks of bleeding are expected to yield exactly three blood lines and one stain
        // line.
        List<String> seen = play("tick 60");
        assertTrue(seen.contains("client particles triage:blood x3"));
        assertTrue(seen.contains("client particles triage:stain x1"));
    }
}

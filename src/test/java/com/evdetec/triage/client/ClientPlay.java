package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.StandInGame;

/** A stand-in game whose first player's client is played by typed lines. */
abstract class ClientPlay {
    protected final StandInGame game = new StandInGame();

    /** Plays each line and returns what they printed; a line that ends in an error fails the test. */
    protected List<String> play(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            List<String> printed = game.run(line);
            assertTrue(printed.stream().noneMatch(p -> p.startsWith("error")), line + " -> " + printed);
            out.addAll(printed);
        }
        return out;
    }

    /** Whether a payload of that id crossed the wire, e.g. "<- Name triage:treatment_done". */
    protected boolean crossed(String line) {
        return game.network.contains(line);
    }
}

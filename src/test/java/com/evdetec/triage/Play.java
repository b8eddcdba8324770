package com.evdetec.triage;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.StandInGame;

/** Plays typed lines in the stand-in game and reads what they printed. */
final class Play {
    private Play() {
    }

    /** Every line printed by the given actions, in order. */
    static List<String> lines(StandInGame game, String... actions) {
        List<String> out = new ArrayList<>();
        for (String action : actions) out.addAll(game.run(action));
        return out;
    }

    /** Whether any printed line starts with this. */
    static boolean printed(List<String> out, String start) {
        return out.stream().anyMatch(line -> line.startsWith(start));
    }
}

/*
 * Checks two client screens: the film screen opened by using an X-ray machine block, and the mod's
 * configuration screen reached from the mod list.
 */
package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilmAndConfigTest extends ClientPlay {

    @Test
    void theXrayMachineShowsTheFilm() {
        play("join FmA", "block 2 64 0 triage:xray_machine");
        assertTrue(play("useblock FmA 2 64 0").contains("client screen FilmScreen triage.film.title"));
        // The film screen is opened by the server's show_film payload, not by the client alone.
        assertTrue(crossed("-> FmA triage:show_film"));
    }

    @Test
    void theModListOpensTheConfigScreenTheClientHalfRegistered() {
        play("join FmB");
        // The expected title is NeoForge's configuration screen title with the mod id.
        assertTrue(play("modconfig").contains(
                "client screen ConfigurationScreen neoforge.configuration.uitext.title(triage)"));
    }
}

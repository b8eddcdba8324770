/*
 * Checks two keys on the first player's client: the give-up key and the attack key. Give-up ends
 * an arrest when held and puts down a carried player when pressed. Attack hurts what the player
 * aims at, but not while carrying someone. Carrying is started by sneaking and using the player on
 * a downed one.
 */
package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.Carry;

import org.junit.jupiter.api.Test;

class KeysTest extends ClientPlay {

    @Test
    void theGiveUpKeyHeldWhileDownedGivesUpAndPressedWhileCarryingPutsDown() {
        play("join KyA", "op KyA", "join KyB", "op KyB", "as KyA /triage arrest 60", "tick 1",
                "key give_up hold", "tick 40", "key give_up release");
        assertTrue(crossed("<- KyA triage:give_up"));
        assertTrue(game.player("KyA").isDeadOrDying(), "giving up in arrest dies");

        // KyB is put in arrest first so that KyA can carry it.
        play("respawn KyA", "as KyB /triage arrest 60", "tick 1", "sneak KyA on", "use KyA on KyB", "sneak KyA off");
        assertTrue(Carry.carrying(game.player("KyA")) == game.player("KyB"));
        // A single press with a tick is enough while carrying, unlike the hold used when downed.
        play("key give_up", "tick 1");
        assertTrue(crossed("<- KyA triage:put_down"));
        assertNull(Carry.carrying(game.player("KyA")));
    }

    @Test
    void theAttackKeyHurtsWhatItAimsAtUnlessTheAttackerCarriesSomeone() {
        play("join KyF", "join KyG", "tp KyG 0.5 64 2.5");
        // Body total is compared before and after, so any drop shows the attack landed.
        float before = Body.of(game.player("KyG")).total();
        play("key attack", "tick 1");
        float struck = Body.of(game.player("KyG")).total();
        assertTrue(struck < before, "a free player's attack lands");

        play("join KyH", "op KyH", "as KyH /triage arrest 60", "tick 1",
                "sneak KyF on", "use KyF on KyH", "sneak KyF off");
        assertTrue(Carry.carrying(game.player("KyF")) == game.player("KyH"));
        play("key attack", "tick 1");
        // KyG's total must stay at the value after the first strike.
        assertEquals(struck, Body.of(game.player("KyG")).total(), "a carrier cannot attack");
    }
}

/*
 * Plays patient handling on the server through a fresh StandInGame in each test: typed actions go
 * through game.run or Play.lines, payloads are sent as if from a client, and the checks read
 * printed lines, the body from Body.of and the player's vanilla state. Writing a tag needs a blank
 * tag in hand and spends one. A lethal body goes down instead of dying and stays alive until a
 * give-up payload. A downed player can be carried, is let go on logout or death, and a treatment
 * that mends them revives them.
 */
package com.evdetec.triage;

import static com.evdetec.triage.Play.lines;
import static com.evdetec.triage.Play.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.TriageTag;
import com.evdetec.triage.med.MedicineKind;
import com.evdetec.triage.net.GiveUpPayload;
import com.evdetec.triage.net.PutDownPayload;
import com.evdetec.triage.net.TreatmentDonePayload;
import com.evdetec.triage.net.WriteTagPayload;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.neoforged.fml.loading.StandInGame;

import org.junit.jupiter.api.Test;

/** Assessing and tagging patients, and the downed: mobs, carrying, giving up and being revived. */
class PatientJobsTest {

    @Test
    void anEmptyHandShowsTheBodyAndATagIsSpentWrittenSentToWatchersAndTornOff() {
        StandInGame game = new StandInGame();
        lines(game, "join PjTriager", "join PjTagged");
        ServerPlayer triager = game.player("PjTriager");
        ServerPlayer tagged = game.player("PjTagged");
        // An empty-handed use on another player must send the show_body payload back to the user.
        assertTrue(printed(game.run("use PjTriager on PjTagged"), "payload -> PjTriager triage:show_body"));

        // Without a blank tag nothing is written.
        game.sendFromClient(triager, new WriteTagPayload(tagged.getId(), Optional.of(TriageTag.IMMEDIATE)));
        assertNull(Body.of(tagged).tag());

        // Two tags in hand, so one is left after writing and the count check below shows exactly
        // one was spent.
        game.run("hold PjTriager triage_tag 2");
        // Cleared so the sync_tag check below sees only traffic caused by this write.
        game.network.clear();
        game.sendFromClient(triager, new WriteTagPayload(tagged.getId(), Optional.of(TriageTag.IMMEDIATE)));
        assertEquals(TriageTag.IMMEDIATE, Body.of(tagged).tag());
        assertEquals(1, triager.getMainHandItem().getCount());
        assertTrue(game.network.contains("-> PjTriager triage:sync_tag"), "watchers see the tag");
        assertTrue(printed(game.run("join PjLate"), "payload -> PjLate triage:sync_tag"), "and so does a new one");

        // Sent by the tagged player with id -1 and no tag; afterwards their own tag is gone.
        game.sendFromClient(tagged, new WriteTagPayload(-1, Optional.empty()));
        assertNull(Body.of(tagged).tag());
    }

    @Test
    void aLethalBodyGoesDownInsteadOfDyingUntilTheyGiveUp() {
        StandInGame game = new StandInGame();
        game.run("join PjLethal");
        ServerPlayer player = game.player("PjLethal");
        // 100 magic damage makes the body lethal, yet the checks below show the player downed and
        // still alive.
        game.run("hurt PjLethal magic 100");
        assertTrue(Body.of(player).isDead());
        assertTrue(Body.of(player).downed());
        assertTrue(player.isAlive());
        // Twenty ticks pass before the lying pose is checked.
        game.run("tick 20");
        assertSame(Pose.SWIMMING, player.getPose(), "lying on the floor");

        // Giving up turns the downed state into a real death.
        game.sendFromClient(player, new GiveUpPayload());
        assertTrue(player.isDeadOrDying());
    }

    @Test
    void anArrestThatRunsOutKillsAWholeBody() {
        // Giving up in arrest kills too: KeysTest plays it from the key.
        StandInGame game = new StandInGame();
        // The arrest command needs operator rights, hence the op line first; the body is not dead
        // yet, but 80 ticks later the player has died.
        lines(game, "join PjArrest", "op PjArrest", "as PjArrest /triage arrest 2");
        assertFalse(Body.of(game.player("PjArrest")).isDead());
        assertTrue(printed(game.run("tick 80"), "PjArrest died"));
    }

    @Test
    void mobsLoseInterestInTheDowned() {
        StandInGame game = new StandInGame();
        game.run("join PjHunted");
        // Before going down, the zombie placed by the mob line targets the player.
        assertEquals(List.of("zombie targets PjHunted"), game.run("mob PjHunted"));
        game.run("hurt PjHunted magic 100");
        game.run("tick 20");
        // Finds that zombie within four blocks of the player to check its target was dropped.
        Mob pursuer = game.level.getEntitiesOfClass(Mob.class, game.player("PjHunted").getBoundingBox().inflate(4)).get(0);
        assertNull(pursuer.getTarget(), "a mob already on them lets go");
        assertEquals(List.of("zombie ignores PjHunted"), game.run("mob PjHunted"));
    }

    @Test
    void aFlooredPlayerIsPickedUpPutDownAndLetGoOnLogoutOrDeath() {
        StandInGame game = new StandInGame();
        // The carrier sneaks and the target is already downed when the use below makes the target
        // the carrier's passenger.
        lines(game, "join PjCarrier", "join PjCarried", "hurt PjCarried magic 100", "sneak PjCarrier on");
        ServerPlayer carrier = game.player("PjCarrier");
        ServerPlayer carried = game.player("PjCarried");
        assertTrue(printed(game.run("use PjCarrier on PjCarried"), "passengers PjCarrier: 1"));
        assertSame(carrier, carried.getVehicle());

        game.sendFromClient(carrier, new PutDownPayload());
        assertFalse(carried.isPassenger());

        game.run("use PjCarrier on PjCarried");
        // Leaving the game while carried drops the carrier's passenger count back to zero.
        assertTrue(printed(game.run("leave PjCarried"), "passengers PjCarrier: 0"));

        lines(game, "join PjCarried2", "hurt PjCarried2 magic 100", "use PjCarrier on PjCarried2");
        assertTrue(game.player("PjCarried2").isPassenger());
        // A death from out_of_world damage also frees the carrier.
        assertTrue(printed(game.run("hurt PjCarried2 out_of_world 1000"), "passengers PjCarrier: 0"));
    }

    @Test
    void aTreatmentThatMendsTheDownedRevivesThem() {
        StandInGame game = new StandInGame();
        lines(game, "join PjSurgeon", "join PjRevived");
        ServerPlayer surgeon = game.player("PjSurgeon");
        BodyHealth body = Body.of(game.player("PjRevived"));
        // The thorax is damaged directly on the body, then a one-point mob hit follows, after
        // which the player is downed.
        body.part(BodyPart.THORAX).damage(100F);
        game.run("hurt PjRevived mob 1");
        assertTrue(body.downed());

        lines(game, "hold PjSurgeon surgical_kit", "use PjSurgeon on PjRevived");
        // The surgeon, holding a surgical kit and having used it on the patient, reports a
        // finished surgery on the thorax with 1F as the last value; that alone must lift the
        // downed state.
        game.sendFromClient(surgeon, new TreatmentDonePayload(MedicineKind.SURGERY, BodyPart.THORAX, 1F));
        assertFalse(body.downed());
    }
}

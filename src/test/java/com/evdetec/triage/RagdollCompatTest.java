package com.evdetec.triage;

import static com.evdetec.triage.Play.lines;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.leo.sableplayerragdoll.api.RagdollAPI;
import dev.leo.sableplayerragdoll.api.RagdollLaunchOptions;
import dev.leo.sableplayerragdoll.api.RagdollLimbOptions;
import dev.leo.sableplayerragdoll.api.RagdollPoseSnapshot;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.StandInGame;

import org.junit.jupiter.api.Test;

/**
 * The ragdoll mod marked as loaded before the mod boots. This class runs alone in its own JVM
 * (the "ragdoll" surefire execution in pom.xml sets triage.loadedMods for it), since the mod asks
 * ModList once, at boot.
 */
class RagdollCompatTest {

    @Test
    void withTheRagdollModLoadedTheDownedLieOnARagdollAndACarrierIsNeverRagdolled() {
        assertTrue(ModList.get().isLoaded("sable_player_ragdoll"), "run through the ragdoll execution");
        StandInGame game = new StandInGame();
        lines(game, "join RcDowned", "join RcCarrier", "hurt RcDowned magic 100", "tick 20");
        ServerPlayer downed = game.player("RcDowned");
        assertTrue(RagdollAPI.isRagdolled(downed));
        assertNotSame(Pose.SWIMMING, downed.getPose());

        lines(game, "sneak RcCarrier on", "use RcCarrier on RcDowned");
        ServerPlayer carrier = game.player("RcCarrier");
        assertFalse(RagdollAPI.isRagdolled(downed), "picked up off the ragdoll");
        assertNull(RagdollAPI.launch(carrier, Vec3.ZERO, RagdollLaunchOptions.builder().build(),
                new RagdollPoseSnapshot(RagdollLimbOptions.defaults(), 0F)));
    }
}

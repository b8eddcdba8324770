/*
 * Checks what the client draws for players: the layer list and render types on a wounded, splinted
 * player, and the filled value the blood bag in hand reports before and after it is used to draw
 * blood.
 */
package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class RenderLayersTest extends ClientPlay {

    private static boolean drew(List<String> frame, String player, String what) {
        // Matches only lines that begin "player <name> drew ", so a texture drawn for another
        // player does not count.
        return frame.stream().anyMatch(line -> line.startsWith("player " + player + " drew ") && line.contains(what));
    }

    @Test
    void thePlayerIsDrawnWithTheModsLayersAndTheBloodBagShowsWhetherItIsFilled() {
        play("join RlA", "op RlA", "join RlB", "op RlB", "tp RlA 10 64 0",
                "as RlB /triage bleed left_arm 2", "as RlB /triage splint right_arm 60", "tick 20");
        List<String> frame = play("draw");
        // The layers must appear in exactly this order on one line.
        assertTrue(frame.contains("player RlB layers ArmourWithGaps HandWithGaps ProstheticLayer SkinLayer"
                + " DressingLayer SplintLayer BloodLayer"));
        assertTrue(drew(frame, "RlB", "entity_translucent triage:textures/entity/blood.png"));
        assertTrue(drew(frame, "RlB", "entity_cutout_no_cull minecraft:textures/block/white_wool.png"));

        // Blood drawn into an empty bag: the bag in hand reads filled once it is.
        assertTrue(play("hold RlA blood_bag", "draw")
                .contains("hands main_hand drawn holding triage:blood_bag triage:filled=0.0, off_hand drawn"));
        play("use RlA", "click 200 112", "release 200 112", "tick 110", "key hotbar.2", "tick 1");
        assertTrue(play("draw").contains("hands main_hand drawn holding triage:blood_bag triage:filled=1.0, off_hand drawn"));
    }
}

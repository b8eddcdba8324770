/*
 * Slows block breaking in proportion to arm damage, but only when effects are enabled in the
 * config and the player's body is tracked.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.PartEffects;

import net.minecraft.class_1657;

/**
 * Damaged arms slow down breaking blocks.
 */
public final class BreakSpeed {

    private BreakSpeed() {}

    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        class_1657 player = event.getEntity();
        if (!Config.values().effects || !Body.tracks(player)) return;

        BodyHealth body = Body.of(player);

        float arms = PartEffects.arms(body);
        // Undamaged arms leave the speed untouched.
        if (arms <= 0f) return;

        // An arms value of 0.5 gives 70% of the original speed; 1.0 gives 40%.
        event.setNewSpeed(event.getOriginalSpeed() * (1f - 0.6f * arms));
    }
}

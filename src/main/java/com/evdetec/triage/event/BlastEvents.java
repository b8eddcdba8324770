/*
 * For each explosion, walks the entities it affects and handles only server players whose bodies
 * are tracked. For each of them it computes an exposure from their distance to the centre, passes
 * it to Blast.caught, then syncs the body. Exposure falls linearly from 1 at the centre to 0 at
 * twice the radius.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.body.Blast;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/** Wires real explosions into tracked players' bodies, scaled by distance. */
@EventBusSubscriber(modid = "triage")
public final class BlastEvents {

    private BlastEvents() {}

    @SubscribeEvent
    public static void onDetonate(ExplosionEvent.Detonate event) {
        Explosion explosion = event.getExplosion();
        // The radius is floored at 1 so the divisor below cannot be zero or tiny; a blast with
        // radius 0.5 is treated as radius 1.
        double radius = Math.max(1.0, explosion.radius());

        for (Entity entity : event.getAffectedEntities()) {
            if (!(entity instanceof ServerPlayer player) || !Body.tracks(player)) continue;

            // With no centre the distance comes out as zero, which gives full exposure.
            double distance = entity.position().distanceTo(
                    explosion.center() == null ? entity.position() : explosion.center());
            // Example: radius 4 and distance 2 give 1 - 2/8 = 0.75. A distance of 8 or more gives
            // 0 or less, and that player is skipped.
            float exposure = (float) (1.0 - (distance / (radius * 2.0)));
            if (exposure <= 0f) continue;

            BodyHealth body = Body.of(player);
            Blast.caught(player, body, exposure);
            Body.sync(player);
        }
    }
}

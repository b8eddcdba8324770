/*
 * Makes downed players ignored by mobs when both the downed and downedIgnoredByMobs options are
 * on. Each new target switch onto such a player is cancelled. shakeOffPursuers clears locks that
 * nearby mobs already hold. Both paths use the same ignored check.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Body;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

@EventBusSubscriber(modid = "triage")
public final class DownedEvents {

    private DownedEvents() {}

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // Cancelling keeps the mob's previous target instead of the downed player.
        if (event.getNewAboutToBeSetTarget() instanceof ServerPlayer player && ignored(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Cancelling changeTarget stops new locks, not ones already held, so the
     * downed player is also stripped from any mob that is currently on them.
     */
    public static void shakeOffPursuers(ServerPlayer player) {
        if (!ignored(player)) {
            return;
        }
        // The search box is the player's box grown by 24 blocks on each side; mobs farther away
        // keep their lock.
        for (Mob mob : player.serverLevel().getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(24.0))) {
            LivingEntity target = mob.getTarget();
            if (target == player) {
                mob.setTarget(null);
            }
        }
    }

    private static boolean ignored(ServerPlayer player) {
        Config.Values config = Config.values();
        // Body.of is consulted only when both config flags are on, because of short-circuit
        // evaluation.
        return config.downed
                && config.downedIgnoredByMobs
                && Body.of(player).downed();
    }
}

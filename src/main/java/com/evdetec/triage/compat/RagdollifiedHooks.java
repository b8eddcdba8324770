/*
 * Drives an optional ragdoll mod's server API through reflection, so this class needs no
 * compile-time link to it. resolve() looks the three methods up once by class and method name and
 * caches them in static fields. drop, holding and getUp each call resolve() first, and return
 * false or do nothing when any lookup failed. drop starts a ragdoll with the player's current
 * motion and view angles, holding asks whether one is active, and getUp stops one only if it is
 * reported active. Any reflective failure, including an exception thrown by the target method, is
 * swallowed, so callers simply see false or nothing.
 */
package com.evdetec.triage.compat;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The Ragdollified API, reached by reflection, so nothing breaks when the mod is absent.
 */
final class RagdollifiedHooks {

    private static final String SERVER_API = "com.raiiiden.ragdollified.api.RagdollifiedServerApi";
    private static final String API = "com.raiiiden.ragdollified.api.RagdollifiedApi";

    /** Ragdoll duration handed to Ragdollified; getting up ends it earlier. */
    private static final int TICKS = 12_000;

    /**
     * Set by the first resolve() call whether or not the lookup succeeds, so a failed lookup is
     * never retried. Afterwards the three Method fields are either all set or all null.
     */
    private static boolean resolved;
    private static Method start;
    private static Method stop;
    private static Method has;

    private RagdollifiedHooks() {}

    static boolean drop(ServerPlayer player) {
        if (!resolve()) return false;
        try {
            // Already ragdolled counts as dropped; riding something is left alone.
            if ((boolean) has.invoke(null, player)) return true;
            if (player.isPassenger()) return false;
            // The arguments follow the looked-up signature: player, current velocity, yaw, pitch,
            // then TICKS as the duration. The call is made with a null receiver.
            start.invoke(null, player, player.getDeltaMovement(), player.getYRot(), player.getXRot(), TICKS);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    static boolean holding(ServerPlayer player) {
        if (!resolve()) return false;
        try {
            return (boolean) has.invoke(null, player);
        } catch (Throwable ignored) {
            return false;
        }
    }

    static void getUp(ServerPlayer player) {
        if (!resolve()) return;
        try {
            // stopRagdoll takes the entity id rather than the player, and it is called only when a
            // ragdoll is reported.
            if ((boolean) has.invoke(null, player)) stop.invoke(null, player.getId());
        } catch (Throwable ignored) {
        }
    }

    private static boolean resolve() {
        // Later calls answer from the cached fields, and all three must be non-null.
        if (resolved) return start != null && stop != null && has != null;
        resolved = true;
        try {
            Class<?> server = Class.forName(SERVER_API);
            start = server.getMethod("startPlayerRagdoll", ServerPlayer.class,
                    Vec3.class, float.class, float.class, int.class);
            stop = server.getMethod("stopRagdoll", int.class);
            Class<?> api = Class.forName(API);
            has = api.getMethod("hasRagdoll", Entity.class);
            return true;
        } catch (Throwable ignored) {
            start = null;
            stop = null;
            has = null;
            return false;
        }
    }
}

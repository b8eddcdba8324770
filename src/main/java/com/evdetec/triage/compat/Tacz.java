package com.evdetec.triage.compat;

import java.lang.reflect.Method;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/**
 * Recognises TaCZ gun damage and names the round that did it, reached by name rather than
 * by class.
 */
public final class Tacz {

    private Tacz() {}

    /** True when the damage came from one of TaCZ's guns. */
    public static boolean bullet(DamageSource source) {
        // The projectile itself.
        Entity direct = source.getDirectEntity();
        // Matched by class-name prefix, so TaCZ is never needed at compile time.
        if (direct != null && direct.getClass().getName().startsWith("com.tacz.guns."))
            return true;

        // The entity responsible for it.
        Entity owner = source.getEntity();
        if (owner != null && owner.getClass().getName().startsWith("com.tacz.guns."))
            return true;

        // TaCZ's own damage types.
        String message = source.getMsgId();
        // Damage with no entity behind it still counts when its message id is in TaCZ's namespace.
        return message != null && message.startsWith("tacz.");
    }

    /** The id of the round when the direct entity is a TaCZ one, else null. */
    public static String ammo(DamageSource source) {
        Entity direct = source.getDirectEntity();
        if (direct == null || !direct.getClass().getName().startsWith("com.tacz.guns."))
            return null;

        // Read reflectively; ClassValue caches the lookup per class.
        Method method = AMMO_ID.get(direct.getClass());
        if (method == null) return null;
        try {
            // Any id object is turned into text. A throw from the call, or a null id, gives null.
            Object id = method.invoke(direct);
            return id == null ? null : id.toString();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /** Null where there is no {@code getAmmoId} to be had, cached everywhere else. */
    private static final ClassValue<Method> AMMO_ID = new ClassValue<>() {
        @Override
        protected Method computeValue(Class<?> type) {
            try {
                // getMethod finds public methods only, including inherited ones. A class without
                // one caches null and is never looked up again.
                return type.getMethod("getAmmoId");
            } catch (NoSuchMethodException | RuntimeException ignored) {
                return null;
            }
        }
    };
}

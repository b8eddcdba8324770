package com.evdetec.triage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.jetbrains.annotations.Nullable;

/**
 * Pulling one private field out of someone else's code by its type, and logging instead of
 * failing when the field is not there.
 */
public final class Reach {

    private Reach() {}

    /**
     * The one non-static field of {@code owner} holding exactly {@code type}.
     *
     * <p>Exactly one, or nothing: when there is none or more than one, this warns and returns
     * {@code null}.
     */
    @Nullable
    public static Field sole(Class<?> owner, Class<?> type) {
        Field found = null;
        for (Field field : owner.getDeclaredFields()) {
            // Only instance fields whose declared type is exactly the given class count; a
            // subtype, supertype or boxed Float does not match, and static fields are ignored even
            // if they would be the only match.
            if (field.getType() != type || Modifier.isStatic(field.getModifiers())) continue;
            // A second match means the field cannot be chosen by type alone, so the lookup gives
            // up instead of picking whichever comes first in declaration order.
            if (found != null) {
                TriageMod.LOGGER.warn(
                        "triage: {} has more than one {} field; leaving it alone",
                        owner.getName(),
                        type.getSimpleName());
                return null;
            }
            found = field;
        }
        if (found == null) {
            TriageMod.LOGGER.warn(
                    "triage: no {} field on {}; the feature that wanted it is off",
                    type.getSimpleName(),
                    owner.getName());
            return null;
        }
        try {
            // Opening access can throw at runtime, for example when the module system refuses it;
            // that is logged and treated as a missing field.
            found.setAccessible(true);
        } catch (RuntimeException e) {
            TriageMod.LOGGER.warn(
                    "triage: cannot open {} on {}: {}", found.getName(), owner.getName(), e.toString());
            return null;
        }
        return found;
    }

    @Nullable
    public static Field soleFloat(Class<?> owner) {
        return sole(owner, float.class);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T get(@Nullable Field field, Object from) {
        // A null field means the earlier lookup already failed and warned, so this returns null
        // quietly without logging again.
        if (field == null) return null;
        try {
            // The cast is unchecked: a wrong T only fails later, at the caller's use of the value,
            // not here.
            return (T) field.get(from);
        } catch (IllegalAccessException | RuntimeException e) {
            TriageMod.LOGGER.warn("triage: cannot read {}: {}", field.getName(), e.toString());
            return null;
        }
    }

    /** A {@code float} field, read without boxing it. */
    public static float getFloat(@Nullable Field field, Object from, float fallback) {
        if (field == null) return fallback;
        try {
            // Throws at runtime when the field is not a float or cannot be widened to one, and
            // that is logged and answered with the fallback.
            return field.getFloat(from);
        } catch (IllegalAccessException | RuntimeException e) {
            TriageMod.LOGGER.warn("triage: cannot read {}: {}", field.getName(), e.toString());
            return fallback;
        }
    }
}

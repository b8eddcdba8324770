package com.evdetec.triage.compat;

import net.minecraft.class_1297;
import net.minecraft.class_4050;

import org.jetbrains.annotations.Nullable;

/**
 * Pins an entity to a pose. Passing {@code null} releases the pin.
 */
public final class Poses {
    private Poses() {}

    /** Implemented by entities that can hold a forced pose. */
    public interface Forced {
        void triage$setForcedPose(@Nullable class_4050 pose);

        @Nullable
        class_4050 triage$forcedPose();
    }

    /**
     * Stores the pin before applying it, so a pose check run during the change already sees the
     * forced value; a null pose releases the pin without changing the current pose.
     */
    public static void force(class_1297 entity, @Nullable class_4050 pose) {
        // Entities that are not Forced are left untouched.
        if (entity instanceof Forced forced) {
            forced.triage$setForcedPose(pose);
            if (pose != null) {
                entity.method_18380(pose);
            }
            // Dimensions are refreshed in both cases, so releasing the pin also lets the hitbox
            // follow the entity's own pose again.
            entity.method_18382();
        }
    }

    @Nullable
    public static class_4050 forced(class_1297 entity) {
        return entity instanceof Forced forced ? forced.triage$forcedPose() : null;
    }
}

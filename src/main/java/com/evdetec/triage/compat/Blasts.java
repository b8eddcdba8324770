package com.evdetec.triage.compat;

import net.minecraft.class_1927;
import net.minecraft.class_243;

/**
 * The point an explosion went off at.
 */
public final class Blasts {

    private Blasts() {}

    public static class_243 centre(class_1927 explosion) {
        // The centre is built from the explosion's three coordinate fields in this order, as x, y,
        // z.
        return new class_243(explosion.field_9195, explosion.field_9192, explosion.field_9189);
    }
}

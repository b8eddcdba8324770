// Stand-in for Mojang's Axis: only what the triage mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that turns an angle into a quaternion. */
@FunctionalInterface
public interface Axis {

    /** The positive z axis. */
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}

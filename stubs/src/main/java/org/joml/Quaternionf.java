// Stand-in for JOML's Quaternionf (a library of the host, not served here): only what the stand-in host needs.
package org.joml;

/** A rotation as a unit quaternion. */
public class Quaternionf {
    public float x, y, z, w;

    public Quaternionf() {
        this(0.0F, 0.0F, 0.0F, 1.0F);
    }

    public Quaternionf(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public String toString() {
        return "(" + x + " " + y + " " + z + " " + w + ")";
    }
}

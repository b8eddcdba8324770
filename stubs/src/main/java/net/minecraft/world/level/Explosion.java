// Stand-in for Minecraft's Explosion: only what the triage mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Explosion {
    private final Vec3 center;
    private final float radius;

    /**
     * Level and source are ignored; only the centre and radius are kept.
     */
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.center = new Vec3(x, y, z);
        this.radius = radius;
    }

    public Vec3 center() {
        return center;
    }

    public float radius() {
        return radius;
    }
}

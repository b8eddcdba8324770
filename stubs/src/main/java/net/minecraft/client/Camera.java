// Stand-in for Minecraft's Camera: only what the triage mod calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Where the view is from. */
public class Camera {

    private Vec3 position = Vec3.ZERO;

    public Vec3 getPosition() {
        return position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }
}

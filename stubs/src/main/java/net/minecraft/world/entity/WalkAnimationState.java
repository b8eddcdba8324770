// Stand-in for Minecraft's WalkAnimationState: only what the triage mod calls.
package net.minecraft.world.entity;

/** How fast and how far the legs have swung. */
public class WalkAnimationState {

    private float speedOld;
    private float speed;
    private float position;

    /** Eases the speed toward the target and advances the swing by it. */
    public void update(float target, float easing) {
        speedOld = speed;
        speed += (target - speed) * easing;
        position += speed;
    }

    public float speed(float partialTick) {
        return speedOld + (speed - speedOld) * partialTick;
    }

    public float position(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }
}

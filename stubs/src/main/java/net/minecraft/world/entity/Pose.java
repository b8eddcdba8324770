// Stand-in for Minecraft's Pose: only what the triage mod calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    SLEEPING,
    SWIMMING,
    CROUCHING,
    DYING
}

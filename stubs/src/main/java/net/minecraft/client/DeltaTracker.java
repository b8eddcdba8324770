// Stand-in for Minecraft's DeltaTracker: only what the triage mod calls.
package net.minecraft.client;

/** How far the game moved since the last frame. */
@FunctionalInterface
public interface DeltaTracker {
    /** Game ticks since the last frame. */
    float getGameTimeDeltaTicks();
}

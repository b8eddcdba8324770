// Stand-in for Minecraft's Enemy: only what the triage mod calls.
package net.minecraft.world.entity.monster;

/** Marks a hostile mob. */
public interface Enemy {
}

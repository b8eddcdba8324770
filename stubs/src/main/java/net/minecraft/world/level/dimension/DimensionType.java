// Stand-in for Minecraft's DimensionType: only what the triage mod calls.
package net.minecraft.world.level.dimension;

/** What kind of world a level is; here only whether it is a hot one. */
public record DimensionType(boolean ultraWarm) {
}

// Stand-in for Minecraft's Biome: only what the triage mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    private final float baseTemperature;

    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    /** Cold enough that rain falls as snow. */
    public boolean coldEnoughToSnow(BlockPos pos) {
        return baseTemperature < 0.15F;
    }
}

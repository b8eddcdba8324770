// Stand-in for Minecraft's Biome: only what the triage mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    private final float baseTemperature;
    private final boolean hasPrecipitation;

    public Biome(float baseTemperature, boolean hasPrecipitation) {
        this.baseTemperature = baseTemperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    /** Rain or snow falls here in wet weather; a desert has none. */
    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    /** Cold enough that rain falls as snow. */
    public boolean coldEnoughToSnow(BlockPos pos) {
        return baseTemperature < 0.15F;
    }
}

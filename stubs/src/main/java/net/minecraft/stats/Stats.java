// Stand-in for Minecraft's Stats: only what the triage mod calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {

    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("custom");
    public static final ResourceLocation TIME_SINCE_REST = ResourceLocation.withDefaultNamespace("time_since_rest");

    private Stats() {}
}

// Stand-in for Minecraft's FluidState: only what the triage mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/**
 * Keeps only a type and a source flag; Minecraft's FluidState also holds a fluid level.
 */
public final class FluidState {
    private final Fluid type;
    private final boolean source;

    FluidState(Fluid type, boolean source) {
        this.type = type;
        this.source = source;
    }

    public boolean isSource() {
        return source;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean is(TagKey<Fluid> tag) {
        return type.is(tag);
    }
}

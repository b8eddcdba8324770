// Stand-in for Minecraft's Fluid: only what the triage mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final FluidState defaultState;

    /**
     * Minecraft's Fluid is abstract, while here the source flag fixes one state.
     */
    public Fluid(boolean source) {
        this.defaultState = new FluidState(this, source);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag);
    }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.FLUID.getKey(this);
        return id != null ? id.toString() : super.toString();
    }
}

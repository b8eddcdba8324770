// Stand-in for Minecraft's AttributeModifier: only what the triage mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/** A named change to an attribute's value. */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {

    public enum Operation {
        /** Added to the base value. */
        ADD_VALUE,
        /** The base value times the amount, added. */
        ADD_MULTIPLIED_BASE,
        /** The whole value times one plus the amount. */
        ADD_MULTIPLIED_TOTAL
    }
}

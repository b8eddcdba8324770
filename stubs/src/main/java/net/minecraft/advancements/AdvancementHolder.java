// Stand-in for Minecraft's AdvancementHolder: only what the triage mod calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/** An advancement with its id. */
public record AdvancementHolder(ResourceLocation id, Advancement value) {

    @Override
    public String toString() {
        return id.toString();
    }
}

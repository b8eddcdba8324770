// Stand-in for Minecraft's Advancement: only what the triage mod calls.
package net.minecraft.advancements;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** An advancement: its parent and the names of the criteria that complete it. */
public record Advancement(Optional<ResourceLocation> parent, Set<String> criteria) {
}

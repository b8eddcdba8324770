// Stand-in for Minecraft's PlayerAdvancements: only what the triage mod calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/** Which criteria of which advancements one player has met. */
public class PlayerAdvancements {

    private final Map<ResourceLocation, Set<String>> met = new HashMap<>();

    /** Meets the criterion; true if it was not met before and the advancement has it. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.value().criteria().contains(criterion)) return false;
        return met.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
    }

    public boolean isDone(AdvancementHolder advancement) {
        return met.getOrDefault(advancement.id(), Set.of()).containsAll(advancement.value().criteria());
    }
}

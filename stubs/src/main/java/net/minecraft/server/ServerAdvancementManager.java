// Stand-in for Minecraft's ServerAdvancementManager: only what the triage mod calls.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** The advancements the server has loaded, by id. */
public class ServerAdvancementManager {

    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /** Host side: loads one advancement. */
    public void add(AdvancementHolder advancement) {
        advancements.put(advancement.id(), advancement);
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements.values();
    }
}

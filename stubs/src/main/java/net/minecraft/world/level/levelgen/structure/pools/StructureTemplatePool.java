// Stand-in for Minecraft's StructureTemplatePool: only what the triage mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** A set of pieces to draw from; each piece is listed once per point of weight. */
public class StructureTemplatePool {
    public final List<Pair<StructurePoolElement, Integer>> rawTemplates;
    public final List<StructurePoolElement> templates = new ArrayList<>();

    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = rawTemplates;
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
            for (int i = 0; i < entry.getSecond(); i++) templates.add(entry.getFirst());
        }
    }

    public enum Projection {
        TERRAIN_MATCHING,
        RIGID
    }
}

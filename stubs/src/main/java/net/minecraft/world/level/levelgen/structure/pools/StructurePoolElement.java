// Stand-in for Minecraft's StructurePoolElement: only what the triage mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/** One building a pool can draw: a template id, its processors and how it meets the terrain. */
public class StructurePoolElement {
    private final ResourceLocation template;
    private final StructureTemplatePool.Projection projection;

    protected StructurePoolElement(ResourceLocation template, Holder<StructureProcessorList> processors,
                                   StructureTemplatePool.Projection projection) {
        this.template = template;
        this.projection = projection;
    }

    public static Function<StructureTemplatePool.Projection, StructurePoolElement> single(
            String template, Holder<StructureProcessorList> processors) {
        ResourceLocation id = ResourceLocation.parse(template);
        return projection -> new StructurePoolElement(id, processors, projection);
    }

    public ResourceLocation template() {
        return template;
    }

    @Override
    public String toString() {
        return "Single[" + template + ", " + projection + "]";
    }
}

// Stand-in for Minecraft's RenderType: only what the triage mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A way of drawing (solid, cut out, translucent) with the texture it draws. */
public record RenderType(String name, ResourceLocation texture) {

    public static RenderType entitySolid(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return new RenderType("item_entity_translucent_cull", texture);
    }
}

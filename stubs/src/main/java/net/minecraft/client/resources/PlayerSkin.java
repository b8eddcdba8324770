// Stand-in for Minecraft's PlayerSkin: only what the triage mod calls.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/** A player's skin: the texture and the arm shape it is drawn on. */
public record PlayerSkin(ResourceLocation texture, PlayerSkin.Model model) {

    public enum Model {
        SLIM,
        WIDE
    }
}

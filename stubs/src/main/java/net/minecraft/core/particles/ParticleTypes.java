// Stand-in for Minecraft's ParticleTypes: only what the triage mod calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only bubble, with the game's id and limiter flag.
 */
public final class ParticleTypes {
    public static final SimpleParticleType BUBBLE = register("bubble", new SimpleParticleType(false));

    private ParticleTypes() {}

    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }
}

/*
 * Declares the mod's two particle types, blood and stain, as entries of one deferred register;
 * each holder resolves only after the register is attached to the mod event bus through register.
 */
package com.evdetec.triage;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Particle types registered by the mod: blood in the air and stains left on the ground. */
public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, TriageMod.MODID);

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD =
            PARTICLES.register("blood", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STAIN =
            PARTICLES.register("stain", () -> new SimpleParticleType(false));

    private ModParticles() {
    }

    /**
     * Call once with the mod event bus during construction, before registration runs; until then
     * BLOOD and STAIN stay unbound.
     */
    public static void register(IEventBus bus) {
        PARTICLES.register(bus);
    }
}

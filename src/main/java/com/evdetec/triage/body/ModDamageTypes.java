package com.evdetec.triage.body;

import com.evdetec.triage.TriageMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

/**
 * Keys for the mod's own damage types. Each must exist in the damage type registry, or source()
 * throws.
 */
public final class ModDamageTypes {

    private ModDamageTypes() {}

    /** Blood draining from the body. */
    public static final ResourceKey<DamageType> BLEEDING = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        TriageMod.id("bleeding")
    );

    /** Pain. */
    public static final ResourceKey<DamageType> PAIN = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        TriageMod.id("pain")
    );

    /** Sepsis. */
    public static final ResourceKey<DamageType> SEPSIS = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        TriageMod.id("sepsis")
    );

    /** Builds a damage source of the given type, not tied to any entity. */
    public static DamageSource source(Level level, ResourceKey<DamageType> key) {
        // Both lookups throw if the key is missing from the registry.
        return new DamageSource(level.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(key));
    }

    /** Whether the damage was the body's own (bleeding, pain, sepsis) rather than a weapon. */
    public static boolean isInternal(DamageSource source) {
        // Matches only these three keys; every other type counts as external.
        return source.typeHolder().is(BLEEDING)
                || source.typeHolder().is(PAIN)
                || source.typeHolder().is(SEPSIS);
    }
}

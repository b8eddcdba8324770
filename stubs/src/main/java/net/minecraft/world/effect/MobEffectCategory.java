// Stand-in for Minecraft's MobEffectCategory: only what the triage mod calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}

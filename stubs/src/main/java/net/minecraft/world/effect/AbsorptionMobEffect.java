// Stand-in for Minecraft's AbsorptionMobEffect: only what the triage mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** Absorption: extra hearts, four a level, that take hits before health. */
class AbsorptionMobEffect extends MobEffect {

    AbsorptionMobEffect(String descriptionId, MobEffectCategory category, int color) {
        super(descriptionId, category, color);
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), 4 * (1 + amplifier)));
    }
}

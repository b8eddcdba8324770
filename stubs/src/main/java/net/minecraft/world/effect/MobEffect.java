// Stand-in for Minecraft's MobEffect: only what the triage mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** A kind of status effect: good, bad or neither. */
public class MobEffect {

    private final String descriptionId;
    private final MobEffectCategory category;

    public MobEffect(String descriptionId, MobEffectCategory category, int color) {
        this.descriptionId = descriptionId;
        this.category = category;
    }

    /** Called when the effect is newly given to an entity; most effects do nothing then. */
    public void onEffectStarted(LivingEntity entity, int amplifier) {
    }

    public boolean isBeneficial() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}

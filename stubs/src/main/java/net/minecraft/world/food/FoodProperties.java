// Stand-in for Minecraft's FoodProperties: only what the triage mod calls.
package net.minecraft.world.food;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

/** What eating a food gives: hunger, saturation, and effects that may follow. */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
        List<PossibleEffect> effects) {

    /** An effect given with this probability when the food is eaten. */
    public record PossibleEffect(MobEffectInstance effect, float probability) {
    }
}

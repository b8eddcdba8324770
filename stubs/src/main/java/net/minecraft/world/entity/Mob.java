// Stand-in for Minecraft's Mob: only what the triage mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import org.jetbrains.annotations.Nullable;

/** A living entity that can hold a target, and hits it once it is within reach. */
public class Mob extends LivingEntity {

    /** How far past its own box a mob reaches sideways to hit. */
    private static final double ATTACK_REACH = Math.sqrt(2.04F) - 0.6F;

    @Nullable
    private LivingEntity target;
    private int attackCooldown;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        addAttribute(Attributes.ATTACK_DAMAGE, Attributes.ATTACK_DAMAGE.value().getDefaultValue());
    }

    /** A melee attack: the target is hit when in reach, then not again for a second. */
    @Override
    public void tick() {
        super.tick();
        if (attackCooldown > 0) attackCooldown--;
        if (target != null && target.isAlive() && isAlive() && attackCooldown == 0
                && getBoundingBox().inflate(ATTACK_REACH, 0.0, ATTACK_REACH).intersects(target.getBoundingBox())) {
            attackCooldown = 20;
            doHurtTarget(target);
        }
    }

    public boolean doHurtTarget(LivingEntity target) {
        Registry<DamageType> types = level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE);
        DamageType attack = types.get(ResourceLocation.withDefaultNamespace("mob_attack"));
        return target.hurt(new DamageSource(types.wrapAsHolder(attack), this),
                (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        if (NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target)).isCanceled()) return;
        this.target = target;
    }
}

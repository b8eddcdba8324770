// Stand-in for Minecraft's LivingEntity: only what the triage mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import org.jetbrains.annotations.Nullable;

/** An entity with health, effects, attributes and things held or worn. */
public class LivingEntity extends Entity {

    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private boolean dead;

    public float yBodyRot;
    public float yHeadRot;
    public boolean swinging;
    public int swingTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    @Nullable
    private InteractionHand usedHand;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        addAttribute(Attributes.MAX_HEALTH, 20.0);
        addAttribute(Attributes.MOVEMENT_SPEED, 0.7);
        addAttribute(Attributes.ARMOR, 0.0);
        addAttribute(Attributes.JUMP_STRENGTH, 0.42);
        this.health = getMaxHealth();
    }

    /** Gives this entity an attribute with a base value, replacing any it had. */
    protected void addAttribute(Holder<Attribute> attribute, double base) {
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.setBaseValue(base);
        attributes.put(attribute, instance);
    }

    @Override
    public void tick() {
        super.tick();
        tickEffects();
        if (isUsingItem() && --useItemRemaining <= 0) completeUsingItem();
        // The swing lasts a fixed six ticks here, while the game lengthens or shortens it with
        // Haste and Mining Fatigue.
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount)).isCanceled()) return;
        // Heals by the amount passed in and ignores any new amount a listener set on the event,
        // which the game would use.
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorption = Math.max(0.0F, amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    /**
     * Takes the damage, as the damage event leaves it: absorption first, then health. A hit that
     * empties health kills. Fire resistance keeps off fire.
     */
    public boolean hurt(DamageSource source, float amount) {
        // Unlike the game, no armour or Resistance lowers the hit and there is no invulnerability
        // window, so hits on consecutive ticks all land.
        if (isRemoved() || dead || isDeadOrDying() || amount <= 0.0F) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        amount = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        if (amount <= 0.0F) return true;
        float eaten = Math.min(absorption, amount);
        absorption -= eaten;
        setHealth(health - (amount - eaten));
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        // Cancelling the death event does not stop the death here, as it does in the game, and no
        // loot drops.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
        dead = true;
        setPose(Pose.DYING);
        stopRiding();
        ejectPassengers();
    }

    // ---- effects ----

    /** Adds the effect, or strengthens or lengthens the one already there. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            effect.getEffect().value().onEffectStarted(this, effect.getAmplifier());
            return true;
        }
        return old.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) it.remove();
        }
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? 0.0 : instance.getValue();
    }

    public int getArmorValue() {
        return Mth.floor(getAttributeValue(Attributes.ARMOR));
    }

    // ---- held and worn ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** The four armour stacks, feet first. */
    public Iterable<ItemStack> getArmorSlots() {
        List<ItemStack> worn = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.isArmor()) worn.add(getItemBySlot(slot));
        }
        return worn;
    }

    // ---- using an item (eating, drinking) ----

    /** Starts using the stack in the hand for as long as its item takes. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        // The game posts an item-use start event that can cancel the use or change its duration;
        // none is posted here.
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        usedHand = null;
        useItemRemaining = 0;
    }

    /** The use ran its course: the item finishes and what it leaves goes back in the hand. */
    protected void completeUsingItem() {
        InteractionHand hand = usedHand;
        ItemStack used = useItem.copy();
        ItemStack left = useItem.getItem().finishUsingItem(useItem, level(), this);
        // The finish event's result stack is ignored here, while in the game a listener can use it
        // to replace what goes back in the hand.
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used));
        stopUsingItem();
        if (hand != null && left != getItemInHand(hand)) setItemInHand(hand, left);
    }

    public HumanoidArm getMainArm() {
        // Always right here, while the game takes it from a player's settings or a mob's
        // left-handed flag.
        return HumanoidArm.RIGHT;
    }

    public void swing(InteractionHand hand) {
        // The hand argument is ignored.
        swinging = true;
        swingTime = 0;
    }
}

// Stand-in for Minecraft's Player: only what the triage mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

import org.jetbrains.annotations.Nullable;

/** A player: an account, an inventory, hunger, abilities, and messages shown to it. */
public class Player extends LivingEntity {

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    @Nullable
    private Pose forcedPose;
    @Nullable
    private BlockPos sleepingPos;
    /** Messages shown to this player (chat or action bar), oldest first, for the host to read. */
    public final List<Message> shownMessages = new ArrayList<>();

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        addAttribute(Attributes.MOVEMENT_SPEED, 0.1);
        addAttribute(Attributes.ATTACK_DAMAGE, 1.0);
        addAttribute(Attributes.ATTACK_SPEED, 4.0);
        addAttribute(Attributes.BLOCK_BREAK_SPEED, 1.0);
    }

    @Override
    public void tick() {
        super.tick();
        inventory.tick();
        foodData.tick(this);
        cooldowns.tick();
        updatePlayerPose();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public boolean isCreative() {
        // Here creative means the instabuild ability flag, whereas the game decides it from the
        // player's game mode.
        return abilities.instabuild;
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable) foodData.addExhaustion(exhaustion);
    }

    /** Shows a message in chat, or above the hotbar when overlay is set. */
    public void displayClientMessage(Component message, boolean overlay) {
        // Unlike the game, which sends the message to the player's client, this stub only records
        // it in shownMessages.
        shownMessages.add(new Message(message, overlay));
    }

    /** Host side: a hit by hand; listeners may stop it; otherwise a living target takes the player's attack damage. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this)).isCanceled()) return;
        if (target instanceof LivingEntity living) {
            DamageSource source = new DamageSource(level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                    .getHolderOrThrow(DamageTypes.PLAYER_ATTACK), this);
            // The game scales this damage by attack strength and adds critical hits, enchantments,
            // knockback and sweeps; this stub deals the bare ATTACK_DAMAGE value.
            living.hurt(source, (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    // ---- held and worn: the inventory's slots ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /** Throws the stack from the player's eyes into the level; null for an empty stack. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        // The throwRandomly flag is ignored and the item gets no motion, whereas the game throws
        // it along the look direction or scatters it.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        level().addFreshEntity(entity);
        return entity;
    }

    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        // Pos, face and stack are ignored here; in the game, a stack that may be placed on that
        // block in adventure mode also passes.
        return abilities.mayBuild;
    }

    // ---- pose and size ----

    @Nullable
    public Pose getForcedPose() {
        return forcedPose;
    }

    public void setForcedPose(@Nullable Pose pose) {
        this.forcedPose = pose;
        updatePlayerPose();
    }

    /** The forced pose if any, else sleeping, swimming, crouching or standing. */
    protected void updatePlayerPose() {
        Pose pose;
        if (forcedPose != null) pose = forcedPose;
        else if (isDeadOrDying()) pose = Pose.DYING;
        else if (isSleeping()) pose = Pose.SLEEPING;
        else if (isSwimming()) pose = Pose.SWIMMING;
        else if (isShiftKeyDown() && !getAbilities().flying) pose = Pose.CROUCHING;
        else pose = Pose.STANDING;
        setPose(pose);
    }

    @Override
    public float getBbHeight() {
        return switch (getPose()) {
            case CROUCHING -> 1.5F;
            case SWIMMING -> 0.6F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.8F;
        };
    }

    @Override
    public float getEyeHeight() {
        return switch (getPose()) {
            case CROUCHING -> 1.27F;
            case SWIMMING -> 0.4F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.62F;
        };
    }

    // ---- sleep ----

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public void startSleeping(BlockPos pos) {
        this.sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        updatePlayerPose();
    }

    public void stopSleeping() {
        this.sleepingPos = null;
        updatePlayerPose();
    }

    /** A message shown to the player. */
    public record Message(Component text, boolean overlay) {
    }
}

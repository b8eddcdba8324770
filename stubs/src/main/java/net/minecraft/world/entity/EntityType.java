// Stand-in for Minecraft's EntityType: only what the triage mod calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A kind of entity: its name, its size, and how to make one. */
public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_NAME = new HashMap<>();

    public static final EntityType<Player> PLAYER = new EntityType<>(null, "player", 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, "item", 0.25F, 0.25F);
    public static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new, "villager", 0.6F, 1.95F);
    public static final EntityType<Cow> COW = new EntityType<>(Cow::new, "cow", 0.9F, 1.4F);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>(Zombie::new, "zombie", 0.6F, 1.95F);
    public static final EntityType<Wolf> WOLF = new EntityType<>(Wolf::new, "wolf", 0.6F, 0.85F);
    public static final EntityType<Fox> FOX = new EntityType<>(Fox::new, "fox", 0.6F, 0.7F);
    public static final EntityType<Bat> BAT = new EntityType<>(Bat::new, "bat", 0.5F, 0.9F);
    public static final EntityType<PolarBear> POLAR_BEAR = new EntityType<>(PolarBear::new, "polar_bear", 1.4F, 1.4F);
    public static final EntityType<Cat> CAT = new EntityType<>(Cat::new, "cat", 0.6F, 0.7F);
    public static final EntityType<Ocelot> OCELOT = new EntityType<>(Ocelot::new, "ocelot", 0.6F, 0.7F);

    private final EntityFactory<T> factory;
    private final String name;
    private final float width;
    private final float height;

    public EntityType(@Nullable EntityFactory<T> factory, String name, float width, float height) {
        this.factory = factory;
        this.name = name;
        this.width = width;
        this.height = height;
        BY_NAME.put(name, this);
    }

    /** The type of this name, as the game's commands name it. */
    public static Optional<EntityType<?>> byString(String name) {
        // Looks up the bare name only, so "minecraft:cow" gives empty here, while the game parses
        // a namespaced id and finds it in the entity registry.
        return Optional.ofNullable(BY_NAME.get(name));
    }

    /** A new entity of this type in the level, or null for a type that cannot be made so. */
    @Nullable
    public T create(Level level) {
        // Null here only for a type with no factory; the game also gives null when the level's
        // enabled features leave the type out.
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getDescriptionId() {
        return "entity.minecraft." + name;
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return name;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}

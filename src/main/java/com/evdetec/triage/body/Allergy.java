/*
 * Enumerates what a player can be sensitive to. Each entry is bound to one medicine kind, to a
 * test on an item stack for foods, or to neither (NONE). Callers ask is() about medicines and
 * eats() about foods, and dietary() and any() say which sort an entry is. roll() picks one at
 * random, and byId() reads an id back. The same id is the serialized name used by the codec and
 * the suffix of the translation key in title().
 */
package com.evdetec.triage.body;

import com.evdetec.triage.med.MedicineKind;
import com.mojang.serialization.Codec;

import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * What a player is sensitive to: a medicine, a food, or nothing.
 */
public enum Allergy implements StringRepresentable {
    /**
     * NONE is the only entry with neither a medicine nor a food test, so is(), eats(), dietary()
     * and any() all return false for it.
     */
    NONE("none", null, null),
    ANTIBIOTICS("antibiotics", MedicineKind.ANTIBIOTICS),
    MORPHINE("morphine", MedicineKind.MORPHINE),
    ANAESTHETIC("anaesthetic", MedicineKind.ANAESTHETIC),
    FISH("fish", stack -> stack.is(ItemTags.FISHES)),
    WHEAT("wheat", stack -> stack.is(Items.BREAD) || stack.is(Items.COOKIE)),
    EGGS("eggs", stack -> stack.is(Items.PUMPKIN_PIE) || stack.is(Items.EGG)),
    MILK("milk", stack -> stack.is(Items.MILK_BUCKET)),
    HONEY("honey", stack -> stack.is(Items.HONEY_BOTTLE) || stack.is(Items.HONEYCOMB)),
    MUSHROOM("mushroom", stack -> stack.is(Items.MUSHROOM_STEW) || stack.is(Items.SUSPICIOUS_STEW)
            || stack.is(Items.RED_MUSHROOM) || stack.is(Items.BROWN_MUSHROOM)),
    BERRIES("berries", stack -> stack.is(Items.SWEET_BERRIES) || stack.is(Items.GLOW_BERRIES));

    public static final Allergy[] VALUES = values();
    public static final Codec<Allergy> CODEC = StringRepresentable.fromEnum(Allergy::values);

    private final String id;
    /**
     * A medicine this allergy reacts to, if it is one.
     */
    @Nullable
    private final MedicineKind kind;
    /**
     * A food this allergy reacts to, if it is one.
     */
    @Nullable
    private final Predicate<ItemStack> food;

    Allergy(String id, @Nullable MedicineKind kind) {
        this(id, kind, null);
    }

    Allergy(String id, Predicate<ItemStack> food) {
        this(id, null, food);
    }

    Allergy(String id, @Nullable MedicineKind kind, @Nullable Predicate<ItemStack> food) {
        this.id = id;
        this.kind = kind;
        this.food = food;
    }

    public String id() {
        return id;
    }

    /**
     * Is this allergic reaction to a medicine?
     */
    public boolean is(MedicineKind medicine) {
        // The null check makes is(null) false; without it, entries that have no medicine would
        // match a null argument.
        return kind != null && kind == medicine;
    }

    /**
     * Is this allergic reaction to eating this?
     */
    public boolean eats(ItemStack stack) {
        // An empty stack never counts, so the food test only runs on a real item.
        return food != null && !stack.isEmpty() && food.test(stack);
    }

    /**
     * Is this a food allergy?
     */
    public boolean dietary() {
        return food != null;
    }

    public boolean any() {
        return kind != null || food != null;
    }

    public Component title() {
        return Component.translatable("triage.allergy." + id);
    }

    /**
     * There are two rolls. The first, against chance, decides whether there is an allergy at all;
     * a chance of 0 or less always gives NONE. The second sends 62% of allergies to one of seven
     * foods, picked evenly, and the rest to a medicine. With chance 0.1, a food allergy comes up
     * 0.1 × 0.62 = 6.2% of the time, about 0.89% for each food.
     */
    public static Allergy roll(RandomSource random, float chance) {
        if (chance <= 0.0F || random.nextFloat() >= chance) {
            return NONE;
        }
        // Food allergies are the more likely roll.
        if (random.nextFloat() < 0.62F) {
            Allergy[] foods = {FISH, WHEAT, EGGS, MILK, HONEY, MUSHROOM, BERRIES};
            return foods[random.nextInt(foods.length)];
        }
        // Each medicine takes an equal third of the remaining 38%.
        return switch (random.nextInt(3)) {
            case 0 -> ANTIBIOTICS;
            case 1 -> MORPHINE;
            default -> ANAESTHETIC;
        };
    }

    /**
     * The input is lowercased with the root locale, so "FISH" finds FISH. An unknown id falls back
     * to NONE rather than null.
     */
    public static Allergy byId(String id) {
        for (Allergy allergy : VALUES) {
            if (allergy.id.equals(id.toLowerCase(Locale.ROOT))) {
                return allergy;
            }
        }
        return NONE;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}

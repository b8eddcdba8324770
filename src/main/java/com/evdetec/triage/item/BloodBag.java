package com.evdetec.triage.item;

import com.evdetec.triage.body.BloodType;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.item.ItemStack;

/**
 * The bag-of-{@link ModComponents#BLOOD} convention. A blood bag is one item, {@link
 * ModItems#BLOOD_BAG}, told apart by whether the component is present.
 *
 * <p>An empty bag is simply an untagged {@code BLOOD_BAG}.
 */
public final class BloodBag {
    private BloodBag() {}

    /** The blood a stack carries, or {@code null} if it is not a filled bag. */
    public static @Nullable BloodType typeOf(ItemStack stack) {
        // The item check matters because bracelets also carry the BLOOD component. A bracelet with
        // an engraved group must never read as a filled bag.
        return stack.getItem() instanceof BloodBagItem ? stack.get(ModComponents.BLOOD.get()) : null;
    }

    public static boolean filled(ItemStack stack) {
        return typeOf(stack) != null;
    }

    /** A freshly filled bag of the given blood. */
    public static ItemStack of(BloodType type) {
        ItemStack bag = new ItemStack(ModItems.BLOOD_BAG.get());
        bag.set(ModComponents.BLOOD.get(), type);
        return bag;
    }
}

/*
 * Gives the single blood-bag item its per-stack behaviour. BloodBag.typeOf reads the blood
 * component, and the kind, display name and tooltip all branch on whether that component is
 * present. A filled bag reports TRANSFUSION and an untagged one reports DRAW, so the treatment
 * handling inherited from MedicineItem picks the right treatment for each stack.
 */
package com.evdetec.triage.item;

import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.med.MedicineKind;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;

/** An in-hand blood bag. A filled bag transfuses; an empty one draws blood. */
public class BloodBagItem extends MedicineItem {
    public BloodBagItem(Item.Properties properties) {
        // kind(stack) overrides this per stack
        super(MedicineKind.TRANSFUSION, properties);
    }

    @Override
    public MedicineKind kind(ItemStack stack) {
        return BloodBag.filled(stack) ? MedicineKind.TRANSFUSION : MedicineKind.DRAW;
    }

    @Override
    public Component getName(ItemStack stack) {
        BloodType blood = BloodBag.typeOf(stack);
        return blood == null
                ? super.getName(stack)
                : Component.translatable("item.triage.blood_bag.filled", blood.label());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, ctx, tooltip, flag);
        @Nullable BloodType blood = BloodBag.typeOf(stack);
        // An empty bag gets only the inherited tooltip lines, because the type and donor lines
        // both need a blood type.
        if (blood == null) return;
        tooltip.add(Component.translatable("triage.tooltip.blood_bag_type", blood.title())
                .withStyle(ChatFormatting.GRAY));
        // Only blood types flagged as universal donors get the extra green line.
        if (blood.universalDonor()) {
            tooltip.add(Component.translatable("triage.tooltip.universal_donor")
                            .withStyle(ChatFormatting.GREEN));
        }
    }
}

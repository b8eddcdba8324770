package com.evdetec.triage.item;

import com.evdetec.triage.body.Allergy;
import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The medical-ID bracelet. Right-click to stamp your allergy onto it. It also carries your blood group engraved,
 * when your body has one.
 */
public final class Bracelet extends Item {
    public Bracelet(Item.Properties properties) {
        super(properties);
    }

    /** What the bracelet has been stamped with. */
    public static Allergy stamped(ItemStack stack) {
        // A missing ALLERGY component reads as Allergy.NONE, so callers never get null. blank()
        // relies on NONE answering false to any().
        Allergy a = stack.get(ModComponents.ALLERGY.get());
        return a == null ? Allergy.NONE : a;
    }

    /** The blood group etched on the bracelet, if it carries one. */
    public static @Nullable BloodType group(ItemStack stack) {
        return stack.get(ModComponents.BLOOD.get());
    }

    public static boolean blank(ItemStack stack) {
        return !stamped(stack).any();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Stamping happens only on the server. The client and any non-server player get a sided
        // success, so the hand still swings.
        if (level.isClientSide || !(player instanceof ServerPlayer self)) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        BodyHealth body = Body.of(self);
        Allergy allergy = body.allergy();
        // With no allergy, the bracelet is left untouched, including any stamp and group it
        // already carries.
        if (!allergy.any()) {
            Body.notify(self, Component.translatable("triage.msg.bracelet_nothing"), ChatFormatting.GRAY, null);
            return InteractionResultHolder.fail(stack);
        }
        // Re-stamping the same allergy fails silently. There is no message and no sound, and the
        // engraved group is not rewritten.
        if (stamped(stack) == allergy) return InteractionResultHolder.fail(stack);

        stack.set(ModComponents.ALLERGY.get(), allergy);
        // Engrave the blood group too — if he ever makes it onto another operating table, the staff need to know what they can give him
        if (body.bloodType() != null) stack.set(ModComponents.BLOOD.get(), body.bloodType());
        Body.notify(self, Component.translatable("triage.msg.bracelet_stamped", allergy.title()),
                ChatFormatting.GOLD, SoundEvents.ANVIL_USE);
        return InteractionResultHolder.sidedSuccess(stack, false);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        Allergy a = stamped(stack);
        // A blank bracelet shows only the blank line. Its group is shown only alongside a stamp,
        // even when a BLOOD component is present.
        if (!a.any()) {
            tooltip.add(Component.translatable("triage.tooltip.bracelet_blank").withStyle(ChatFormatting.GRAY));
            return;
        }
        // What is on the bracelet itself: what to avoid.
        tooltip.add(Component.translatable("triage.tooltip.bracelet", a.title()).withStyle(ChatFormatting.GOLD));
        // …and what you can be given.
        BloodType group = group(stack);
        if (group != null) {
            tooltip.add(Component.translatable("triage.tooltip.bracelet_blood", group.title())
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}

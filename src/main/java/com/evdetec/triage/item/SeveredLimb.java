package com.evdetec.triage.item;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.med.MedicineKind;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A severed part, carried until it is grafted back. Its freshness counts
 * down one tick at a time, both in an inventory and when dropped; in water
 * or powder snow the decay is slowed by the configured cold factor. Once
 * the meter is empty the limb is dead and unusable. Part identity and
 * freshness live in the stack components. */
public final class SeveredLimb extends MedicineItem {

    public SeveredLimb(Properties properties) {
        super(MedicineKind.GRAFT, properties);
    }

    /**
     * A stack with no part component reads as LEFT_ARM.
     */
    public static BodyPart partOf(ItemStack stack) {
        BodyPart part = stack.get(ModComponents.LIMB.get());
        return part == null ? BodyPart.LEFT_ARM : part;
    }

    /** Remaining freshness in ticks; 0 means dead and unusable. */
    public static int freshness(ItemStack stack) {
        // A missing component counts as 0, meaning dead, and negative values are clamped to 0.
        Integer left = stack.get(ModComponents.FRESH.get());
        return left == null ? 0 : Math.max(0, left);
    }

    public static boolean usable(ItemStack stack) {
        return freshness(stack) > 0;
    }

    /** Builds a limb stack: the part, a full freshness meter, and a display
     *  name. */
    public static ItemStack of(BodyPart part) {
        ItemStack stack = new ItemStack(ModItems.SEVERED_LIMB.get());
        stack.set(ModComponents.LIMB.get(), part);
        // Seconds times 20 ticks, so graftSeconds 300 gives 6000. The config value is fixed into
        // the stack when it is built.
        stack.set(ModComponents.FRESH.get(), Config.values().graftSeconds * 20);
        stack.set(DataComponents.CUSTOM_NAME,
                Component.translatable("item.triage.severed_limb.named", part.title())
                        .withStyle(ChatFormatting.RED));
        return stack;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        // Decay only runs on the server, so the stored count is changed in one place.
        if (level.isClientSide) {
            return;
        }
        boolean cold = holder.isInWater() || holder.isInPowderSnow;
        wither(stack, level.getGameTime(), cold ? Config.values().graftColdFactor : 1.0F);
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (entity.level().isClientSide) {
            return false;
        }
        boolean cold = entity.isInWater() || entity.isInPowderSnow;
        wither(stack, entity.level().getGameTime(), cold ? Config.values().graftColdFactor : 1.0F);
        // Returning false lets the normal item-entity update run as well.
        return false; // keep default entity behavior
    }

    /** factor 1.0 = full rate; factor 0.5 = every other tick. */
    private static void wither(ItemStack stack, long now, float factor) {
        int left = freshness(stack);
        if (left <= 0) {
            return;
        }
        // The period is round(1/factor). For example, 0.5 gives 2 and 0.3 gives 3. A factor above
        // 1 never speeds decay, a factor of 0 gives Integer.MAX_VALUE, and a negative factor falls
        // back to 1.
        int period = factor >= 1.0F ? 1 : Math.max(1, Math.round(1.0F / factor));
        // Keyed to global game time, so every limb with the same period loses its tick on the same
        // game ticks.
        if (now % period != 0) {
            return;
        }
        stack.set(ModComponents.FRESH.get(), left - 1);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        int left = freshness(stack);
        if (left <= 0) {
            tooltip.add(Component.translatable("triage.tooltip.limb_dead")
                    .withStyle(ChatFormatting.DARK_RED));
            return;
        }
        // Shown in whole seconds. The text turns red below a third of the current config's full
        // meter; for example, 300 s turns red under 2000 ticks.
        tooltip.add(Component.translatable("triage.tooltip.limb_fresh", left / 20)
                .withStyle(left < Config.values().graftSeconds * 20 / 3
                        ? ChatFormatting.RED : ChatFormatting.GRAY));
        tooltip.add(Component.translatable("triage.tooltip.limb_cold")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}

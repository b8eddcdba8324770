/*
 * Implements one flask item per Contents value. The empty flask fills from a water source the way
 * a glass bottle does. A full flask is drunk over a timed use and then feeds HeatStress.drink,
 * salted or not. Each instance's fixed contents field chooses the branch taken in use,
 * finishUsingItem, the use duration, the animation and the tooltip. A drunk flask turns back into
 * ModItems.FLASK unless the player has instabuild.
 */
package com.evdetec.triage.item;

import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.HeatStress;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** A drinking flask, holding water or salted water.
 *
 * <p>A {@link Contents#EMPTY} flask is its own item; drinking a full one gives back a
 * {@link ModItems#FLASK}. */
final class FlaskItem extends Item {
    /**
     * The value is fixed per registered item, not per stack, and SALTS is the only value that
     * makes HeatStress.drink receive true.
     */
    enum Contents { EMPTY, WATER, SALTS }

    private final Contents contents;

    FlaskItem(Contents contents, Item.Properties properties) {
        super(properties);
        this.contents = contents;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (contents != Contents.EMPTY) {
            // Not while collapsed — same as every medicine item: those hands do nothing for you.
            if (player instanceof ServerPlayer patient
                    && Body.tracks(patient) && Body.of(patient).floored()) return InteractionResultHolder.fail(stack);
            // startUsingInstantly is what starts the drink animation.
            return ItemUtils.startUsingInstantly(level, player, hand);
        }

        // An empty flask fills from water like a bottle does — same raycast, same rules.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        BlockPos at = hit.getBlockPos();
        // Any failed check returns pass, so nothing changes and other handlers may still act. The
        // checks fail on a miss, on a fluid that is not water, or on a block the player may not
        // interact with or use the item at.
        if (hit.getType() != HitResult.Type.BLOCK
                || !level.getFluidState(at).is(FluidTags.WATER)
                || !level.mayInteract(player, at)
                || !player.mayUseItemAt(at, hit.getDirection(), stack)) {
            return InteractionResultHolder.pass(stack);
        }
        // The flask is swapped only on the server; the client just reports success.
        if (!level.isClientSide()) {
            level.playSound(null, player, SoundEvents.BOTTLE_FILL, SoundSource.PLAYERS, 1.0F, 1.0F);
            // createFilledResult hands back the water flask, shrinking the held stack and putting
            // the new item in the inventory the way vanilla bottles do.
            stack = ItemUtils.createFilledResult(stack, player, new ItemStack(ModItems.WATER_FLASK.get()));
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Non-players and empty flasks get their stack back unchanged.
        if (!(user instanceof Player player) || contents == Contents.EMPTY) return stack;
        if (player instanceof ServerPlayer patient) {
            // The collapse check is repeated here because the player may fall during the 24-tick
            // drink. The stack is kept, so nothing is spent.
            if (Body.tracks(patient) && Body.of(patient).floored()) return stack;
            HeatStress.drink(patient, contents == Contents.SALTS);
        }
        // This line runs on both sides, so the client also shows the empty flask. A player with
        // instabuild keeps the full one.
        return player.getAbilities().instabuild ? stack : new ItemStack(ModItems.FLASK.get());
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // 24 ticks is 1.2 seconds at 20 ticks per second. The empty flask never starts using, so
        // it has no duration.
        return contents == Contents.EMPTY ? 0 : 24;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return contents == Contents.EMPTY ? UseAnim.NONE : UseAnim.DRINK;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tip, TooltipFlag flag) {
        // The switch covers all three constants with no default, so a new Contents value without a
        // case here will not compile.
        String key = switch (contents) {
            case EMPTY -> "flask";
            case WATER -> "water_flask";
            case SALTS -> "salts_flask";
        };
        tip.add(Component.translatable("triage.tooltip." + key).withStyle(ChatFormatting.GRAY));
    }
}

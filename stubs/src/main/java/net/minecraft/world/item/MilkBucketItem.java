// Stand-in for Minecraft's MilkBucketItem: only what the triage mod calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Milk: drunk, it clears the drinker's effects. */
public class MilkBucketItem extends Item {

    public MilkBucketItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Unlike the game, effects are cleared on the client too, and no empty bucket is returned
        // when the stack runs out.
        for (MobEffectInstance effect : List.copyOf(user.getActiveEffects())) user.removeEffect(effect.getEffect());
        if (!(user instanceof Player player && player.getAbilities().instabuild)) stack.shrink(1);
        return stack;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 32;
    }
}

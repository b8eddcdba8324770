// Stand-in for Minecraft's HoneyBottleItem: only what the triage mod calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Honey: drunk as a food, it cures poison. */
public class HoneyBottleItem extends Item {

    public HoneyBottleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Unlike the game, no empty glass bottle is returned; the result is just whatever the food
        // handling left.
        ItemStack left = super.finishUsingItem(stack, level, user);
        user.removeEffect(MobEffects.POISON);
        return left;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 40;
    }
}

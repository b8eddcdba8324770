// Stand-in for Minecraft's BlockState: only what the triage mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/** A block as placed; blocks here have a single state. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block.properties.isAir;
    }

    /**
     * Here collision and not being air decide this, while Minecraft's BlockState asks whether the
     * state is solid and rules out cobweb and bamboo sapling.
     */
    public boolean blocksMotion() {
        return block.properties.hasCollision && !isAir();
    }

    public boolean canOcclude() {
        return block.properties.canOcclude && !isAir();
    }

    public int getLightEmission() {
        return block.properties.lightEmission.applyAsInt(this);
    }

    public FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
                                           BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}

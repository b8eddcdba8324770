/*
 * A block whose only custom behaviour is cleaning reusable medicine items. Using one on the table
 * resets its grime through Theatre, with an action-bar message and a sound. Medicine that is not
 * reusable, and any other item, gets the block's normal interaction.
 */
package com.evdetec.triage.block;

import com.evdetec.triage.item.MedicineItem;
import com.evdetec.triage.med.MedicineKind;
import com.evdetec.triage.med.Theatre;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The working surface. Using a reusable instrument on it scrubs the grime off.
 */
public class MedicalTable extends Block {
    public MedicalTable(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Only reusable medicine can be cleaned; anything else falls through.
        if (stack.getItem() instanceof MedicineItem item) {
            MedicineKind kind = item.kind(stack);
            if (!kind.reusable()) {
                // Medicine that is not reusable passes on exactly like a non-medicine item.
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // An item that is already clean still returns SUCCESS, so the click is used up, but
            // nothing changes and no sound plays.
            if (Theatre.grime(stack) <= 0) {
                // The message and the cleaning happen only on the server, so the stack changes in
                // one place and the message appears once.
                if (!level.isClientSide) {
                    player.displayClientMessage(Component.translatable("triage.msg.already_clean")
                            .withStyle(ChatFormatting.GRAY), true);
                }
                return ItemInteractionResult.SUCCESS;
            }
            if (!level.isClientSide) {
                Theatre.clean(stack);
                player.displayClientMessage(Component.translatable("triage.msg.scrubbed")
                        .withStyle(ChatFormatting.AQUA), true);
            }
            // A null player makes the sound go from the server to every nearby player, the user
            // included.
            level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 0.6F, 1.4F);
            // Gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}

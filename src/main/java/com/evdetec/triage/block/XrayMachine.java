package com.evdetec.triage.block;

import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.net.ShowFilmPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Takes a film of the nearest player within reach (or of the operator, if
 * nobody else is near) and sends the resulting card to the operator.
 */
public class XrayMachine extends Block {
    /** Distance within which another player is picked as the subject. */
    private static final double REACH = 4;

    public XrayMachine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success so the hand swings. The film, sync and packet all happen
        // on the server.
        if (level.isClientSide || !(player instanceof ServerPlayer looker)) {
            return InteractionResult.SUCCESS;
        }
        Player subject = nearest(level, pos, looker);
        // nearest() falls back to the looker and never returns null. This branch is reached only
        // when the subject is not a ServerPlayer.
        if (!(subject instanceof ServerPlayer patient)) {
            looker.displayClientMessage(Component.translatable("triage.msg.film_nobody")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.SUCCESS;
        }
        if (!Body.tracks(patient)) {
            looker.displayClientMessage(Component.translatable("triage.msg.untracked_them")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.SUCCESS;
        }
        BodyHealth body = Body.of(patient);
        // Records who took the film and the game tick it was taken.
        body.noteFilm(looker.getGameProfile().getName(), level.getGameTime());

        // Every part is established by the film.
        long now = level.getGameTime();
        for (BodyPart part : BodyPart.VALUES) {
            // Every part is given the same value and the same tick.
            body.establish(part, 17, now);
        }
        // Synced before the card is sent, so the patient's own client has the new state too.
        Body.sync(patient);

        level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE,
                SoundSource.BLOCKS, 0.5F, 1.8F);

        /*
         * The card goes to the looker, filtered through Body.seen.
         */
        PacketDistributor.sendToPlayer(looker,
                new ShowFilmPayload(patient.getId(), Body.seen(body, looker == patient)));

        // Someone filming themselves gets no second message.
        if (patient != looker) {
            patient.displayClientMessage(Component.translatable("triage.msg.film_taken_you",
                            looker.getName())
                    .withStyle(ChatFormatting.GRAY), true);
        }
        // CONSUME ends the interaction on the server without a second swing.
        return InteractionResult.CONSUME;
    }

    /** Nearest player other than the one at the controls, within reach. */
    @Nullable
    private static Player nearest(Level level, BlockPos pos, Player looker) {
        Player best = null;
        double bestDistance = Double.MAX_VALUE;
        // Only players in this level are candidates.
        for (Player p : level.players()) {
            if (p == looker) {
                continue;
            }
            // Measured from the block's centre and squared. REACH 4 means up to 16 squared blocks.
            double d = p.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
            // With a strict less-than, the first player found wins a tie.
            if (d <= REACH * REACH && d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        // Alone at the machine, the operator is the subject.
        return best != null ? best : looker;
    }
}

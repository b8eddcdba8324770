package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.data.ModAttachments;
import com.evdetec.triage.net.SyncBodyPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The one door everything about a player's health goes through.
 *
 * Other classes read, heal or hurt the body through here, without knowing that
 * it lives in an attachment or how it reaches the client.
 */
public final class Body {
    /**
     * Damage dealt to finish off a player whose body is empty.
     */
    private static final float LETHAL = 1_000.0F;

    private Body() {
    }

    public static BodyHealth of(Player player) {
        return player.getData(ModAttachments.BODY);
    }

    /**
     * Whether this mod is allowed to hurt this player at all: not in creative
     * or spectator mode.
     */
    public static boolean tracks(Player player) {
        return !player.isCreative() && !player.isSpectator();
    }

    /**
     * Send the body to its owner and clear its dirty flag.
     */
    public static void sync(ServerPlayer player) {
        BodyHealth body = of(player);
        // The flag is cleared before sending, and a copy is sent rather than the live body.
        body.setDirty(false);
        PacketDistributor.sendToPlayer(player, new SyncBodyPayload(body.copy()));
    }

    /**
     * Sync the body only if it changed since the last sync.
     */
    public static void flush(ServerPlayer player) {
        if (of(player).isDirty()) {
            sync(player);
        }
    }

    /**
     * Match the vanilla health bar to the body's condition, never below one.
     */
    public static void mirror(ServerPlayer player) {
        BodyHealth body = of(player);
        if (body.isDead() || player.isDeadOrDying()) {
            return;
        }
        // The floor of one keeps mirroring from ever killing. With a maximum of 20 and a ratio of
        // 0.3 the target is 6; a ratio of 0 gives 1. The 0.01 tolerance skips needless updates.
        float target = Math.max(1.0F, player.getMaxHealth() * body.mirrorRatio());
        if (Math.abs(player.getHealth() - target) > 0.01F) {
            player.setHealth(target);
        }
    }

    /**
     * Kill a player whose body is dead, through a damage source naming the cause.
     */
    public static boolean killIfEmpty(ServerPlayer player, ResourceKey<DamageType> cause) {
        return of(player).isDead() && kill(player, cause);
    }

    /**
     * Kill a player whatever his body holds, through a damage source naming the cause.
     */
    public static boolean kill(ServerPlayer player, ResourceKey<DamageType> cause) {
        // The dying check keeps an already dying player from being hit a second time.
        if (player.isDeadOrDying()) return false;
        player.hurt(ModDamageTypes.source(player.level(), cause), LETHAL);
        return true;
    }

    /**
     * Whatever was still at work when somebody was emptied.
     *
     * Picks from what they were actually suffering from, so a death by blood
     * loss does not read as infection and one from sepsis does not read as
     * bleeding.
     */
    public static ResourceKey<DamageType> deathCause(BodyHealth body) {
        // Sepsis wins over bleeding, and pain is named only when neither is present.
        if (body.has(Disease.SEPSIS)) {
            return ModDamageTypes.SEPSIS;
        }
        for (BodyPart part : BodyPart.VALUES) {
            if (body.part(part).losingBlood()) {
                return ModDamageTypes.BLEEDING;
            }
        }
        return ModDamageTypes.PAIN;
    }

    public static void notify(ServerPlayer player, Component message, ChatFormatting colour,
            SoundEvent sound) {
        // The message goes to the action bar, and the copy leaves the caller's component unstyled.
        player.sendSystemMessage(message.copy().withStyle(colour), true);
        if (sound != null) {
            // With no source player the sound is played for everyone nearby, the player included.
            player.level().playSound(null, player.blockPosition(), sound,
                    SoundSource.PLAYERS, 0.7F, 1.0F);
        }
    }

    /**
     * Hand a snapshot to somebody who is looking: in realistic mode another
     * player only gets what can be seen from outside.
     */
    public static BodyHealth seen(BodyHealth body, boolean ofSelf) {
        // Players always get their own body in full.
        return !ofSelf && Config.values().realistic ? body.asSeen() : body.copy();
    }
}

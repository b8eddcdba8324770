/*
 * Keeps each player's body state and client views consistent through login, respawn, dimension
 * change, tracking and logout. Login and respawn reconcile the stored body and then call refresh;
 * a dimension change calls refresh alone. refresh rolls first-time traits, reapplies part effects,
 * mirrors and syncs the body, and resends tags. Logout drops per-player entries held by Tags,
 * Ragdolls, Scars, Bedside and Reactions.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Allergy;
import com.evdetec.triage.body.Bedside;
import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.Downed;
import com.evdetec.triage.body.Faint;
import com.evdetec.triage.body.PartEffects;
import com.evdetec.triage.body.Reactions;
import com.evdetec.triage.body.Scars;
import com.evdetec.triage.body.Tags;
import com.evdetec.triage.compat.Ragdolls;
import com.evdetec.triage.data.Milestones;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Joining, respawning, moving between dimensions and watching other players.
 */
@EventBusSubscriber(modid = "triage")
public final class PlayerLifecycle {

    private PlayerLifecycle() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // reconcile runs before refresh, so effects, mirror and sync work from the reconciled
            // body.
            Body.of(player).reconcile();
            refresh(player);
            Milestones.onJoin(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        BodyHealth body = Body.of(player);
        // Returning from the End keeps the body.
        if (!event.isEndConquered()) {
            // A death respawn resets every part before reconcile.
            body.resetAll();
        }
        body.reconcile();
        // Part effects, downed and faint states are cleared first, so refresh's apply starts from
        // none of the pre-death effects.
        PartEffects.clear(player);
        Downed.release(player);
        Faint.release(player, body);
        refresh(player);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refresh(player);
        }
    }

    /**
     * Sends the seen player's tags to a viewer that starts tracking them.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // The event's entity is the one starting to watch; the target is the player being seen.
        if (event.getEntity() instanceof ServerPlayer viewer
                && event.getTarget() instanceof ServerPlayer seen) {
            Tags.sendTo(viewer, seen);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The first four lookups use only the UUID, so they run for any logging-out player, while
        // Reactions needs the ServerPlayer.
        Tags.forget(event.getEntity().getUUID());
        Ragdolls.forget(event.getEntity().getUUID());
        Scars.forget(event.getEntity().getUUID());
        Bedside.forget(event.getEntity().getUUID());
        if (event.getEntity() instanceof ServerPlayer player) Reactions.forget(player);
    }

    /**
     * Traits are rolled first, so anything they set on the body is in place before part effects,
     * mirror and sync run.
     */
    private static void refresh(ServerPlayer player) {
        BodyHealth body = Body.of(player);
        rollTraits(player, body);
        PartEffects.apply(player, body);
        Body.mirror(player);
        Body.sync(player);
        Tags.resend(player);
    }

    private static void rollTraits(ServerPlayer player, BodyHealth body) {
        // A null blood type marks a body that has not rolled traits yet; once it is set,
        // schizophrenia and allergy are never rolled again either.
        if (body.bloodType() != null) {
            return;
        }
        BloodType type = BloodType.random(player.getRandom());
        body.setBloodType(type);
        player.sendSystemMessage(
                Component.translatable("triage.msg.blood_type", type.title())
                        .withStyle(ChatFormatting.GRAY));

        Config.Values config = Config.values();
        // The schizophrenia message is sent only when catchDisease accepts the disease.
        if (config.schizophrenia
                && player.getRandom().nextFloat() < config.schizophreniaChance
                && body.catchDisease(Disease.SCHIZOPHRENIA)) {
            player.sendSystemMessage(
                    Component.translatable("triage.msg.schizophrenia_rolled")
                            .withStyle(ChatFormatting.GRAY));
        }

        Allergy allergy = Allergy.roll(player.getRandom(), config.allergyChance);
        // The allergy is stored even when nothing was rolled; any() decides only whether the
        // player is told.
        body.setAllergy(allergy);
        if (allergy.any()) {
            player.sendSystemMessage(
                    Component.translatable("triage.msg.allergy_rolled", allergy.title())
                            .withStyle(ChatFormatting.GRAY));
        }
    }
}

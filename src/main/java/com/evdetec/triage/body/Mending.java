package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * A set part mends over time, and until it has, working it can tear it open again.
 *
 * <p>The length of the mend is set by the quality of the set: a better set mends faster.
 */
public final class Mending {

    private Mending() {}

    /** The part begins to mend. Ticks, scaled by the set's quality. */
    public static void begins(ServerPlayer patient, BodyHealth body, BodyPart part, float quality) {
        Config.Values config = Config.values();
        if (!config.mending)
            return;

        PartState state = body.part(part);
        if (state.gone())
            return;

        // Quality outside 0..1 is clamped.
        float worth = Mth.clamp(quality, 0f, 1f);
        // A perfect set takes half the base time and a zero-quality set one and a half times. 60 s
        // at quality 0.5 gives 1200 ticks before Vigil's factor.
        int ticks = Math.round(config.mendingSeconds * 20 * Mth.lerp(worth, 1.5f, 0.5f) * Vigil.mending(patient));
        // A new set never shortens a mend already running.
        state.mending = Math.max(state.mending, ticks);
        body.setDirty(true);

        // Shown in whole seconds.
        Body.notify(patient,
            Component.translatable("triage.msg.mending", part.title(), state.mending / 20),
            ChatFormatting.AQUA, null);
    }

    /** Counts down every mending part, and may tear one that is being worked. */
    public static void tick(ServerPlayer player, BodyHealth body, int interval) {
        Config.Values config = Config.values();
        if (!config.mending)
            return;

        boolean working = worked(player);

        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            if (!state.mending())
                continue;

            // interval is the ticks since the last call; the count stops at zero.
            state.mending = Math.max(0, state.mending - interval);
            body.setDirty(true);

            // A finished mend closes its scar and is not rolled for a tear.
            if (state.mending == 0) {
                Scars.closed(player, body, part);
                Body.notify(player, Component.translatable("triage.msg.mended", part.title()), ChatFormatting.GREEN, null);
                continue;
            }

            // Only a part actually being worked can tear.
            if (working && usedBy(player, part) && player.getRandom().nextFloat() < config.mendingTearChance)
                tears(player, body, state, part, config);
        }
    }

    /** Whether the current activity uses the part: legs sprinting, arms swinging, the torso always. */
    private static boolean usedBy(ServerPlayer player, BodyPart part) {
        return switch (part) {
            case LEFT_LEG, RIGHT_LEG -> player.isSprinting();
            case LEFT_ARM, RIGHT_ARM -> player.swinging;
            case THORAX, STOMACH -> true;
            // The head is never worked.
            case HEAD -> false;
        };
    }

    /** Sprinting or swinging counts as work. */
    private static boolean worked(ServerPlayer player) {
        return player.isSprinting() || player.swinging;
    }

    /** A jolt to a mending part tears it open. */
    public static void jolted(ServerPlayer player, BodyHealth body, PartState state, BodyPart part) {
        if (!Config.values().mending || !state.mending())
            return;

        tears(player, body, state, part, Config.values());
    }

    private static void tears(ServerPlayer player, BodyHealth body, PartState state, BodyPart part, Config.Values config) {
        state.startBleeding(2, 0);
        // Tearing ends the mend outright; the part must be set again to mend.
        state.mending = 0;
        body.setDirty(true);
        Body.notify(player, Component.translatable("triage.msg.came_open", part.title()), ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
    }
}

package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Arm fatigue from carrying another player. It builds while carrying,
 * recovers otherwise, and when it is full the carried player is put down.
 */
public final class Fatigue {

    private Fatigue() {}

    /** Thresholds shared by the messages and the descriptive word. */
    private static final float TIRING = 0.15f;
    private static final float BURNING = 0.5f;
    private static final float GOING = 0.85f;

    private static final float WORST_ARMS = 3f;

    public static void tick(ServerPlayer player, BodyHealth body, int interval) {
        Config.Values config = Config.values();
        if (!config.fatigue) {
            // Turning fatigue off resets it, so turning it back on starts from fresh.
            body.fatigue = 0f;
            return;
        }
        float seconds = interval / 20f;
        float before = body.fatigue;
        // Injured arms make carrying tire faster.
        if (Carry.carrying(player) != null) {
            // Load is 1 plus twice the arm effect. With arms at 0.5 the load is 2, and with
            // fatigueSeconds of 60, fatigue goes from empty to full in 30 seconds.
            float load = 1f + PartEffects.arms(body) * 2f;
            body.fatigue = Mth.clamp(
                    body.fatigue + seconds * load / Math.max(1, config.fatigueSeconds),
                    0f, 1f);
        } else {
            // Math.max(1, ...) guards against a zero setting, so that setting can never divide by
            // zero.
            float recover = seconds / Math.max(1, config.fatigueRecoverSeconds);
            // Standing still recovers twice as fast.
            if (isStill(player)) recover *= 2f;
            body.fatigue = Mth.clamp(body.fatigue - recover, 0f, 1f);
        }
        announce(player, before, body.fatigue);
        // The arms give out only while someone is still being carried. A full value alone puts
        // nobody down.
        if (body.fatigue >= 1f && Carry.carrying(player) != null) gaveOut(player);
    }

    /** Adds the configured fatigue cost of holding someone steady. */
    public static void braced(ServerPlayer assistant) {
        Config.Values config = Config.values();
        if (!config.fatigue) return;
        BodyHealth body = Body.of(assistant);
        float before = body.fatigue;
        body.fatigue = Mth.clamp(body.fatigue + config.fatigueHold, 0f, 1f);
        announce(assistant, before, body.fatigue);
    }

    private static boolean isStill(ServerPlayer player) {
        double dx = player.getX() - player.xOld;
        double dz = player.getZ() - player.zOld;
        // "Still" means the squared horizontal movement since the last tick is under 0.0001, which
        // is less than 0.01 blocks, while the player is on the ground.
        return dx * dx + dz * dz < 0.0001 && player.onGround();
    }

    // --- presentation ---

    /** Current fatigue, or 0 when fatigue is disabled. */
    public static float of(BodyHealth body) {
        return Config.values().fatigue ? Mth.clamp(body.fatigue, 0f, 1f) : 0f;
    }

    /** One word describing the fatigue level ("fresh".."gone"). */
    public static String word(float fatigue) {
        if (fatigue >= GOING) return "gone";
        if (fatigue >= BURNING) return "burning";
        return fatigue >= TIRING ? "tiring" : "fresh";
    }

    /** Whether it deserves a mention at all. */
    public static boolean worthSaying(float fatigue) {
        return fatigue >= TIRING;
    }

    public static ChatFormatting colour(float fatigue) {
        if (fatigue >= GOING) return ChatFormatting.RED;
        return fatigue >= BURNING ? ChatFormatting.YELLOW : ChatFormatting.GRAY;
    }

    /** Message once when a threshold is crossed on the way up. */
    private static void announce(ServerPlayer player, float before, float now) {
        // GOING is checked first, so a jump past both thresholds in one step sends only the
        // stronger message.
        if (before < GOING && now >= GOING) {
            Body.notify(player, Component.translatable("triage.msg.arms_going"),
                    ChatFormatting.RED, null);
        } else if (before < BURNING && now >= BURNING) {
            Body.notify(player, Component.translatable("triage.msg.arms_burning"),
                    ChatFormatting.YELLOW, null);
        }
    }

    private static void gaveOut(ServerPlayer player) {
        // The message is sent only when a carried player was actually put down.
        if (!Carry.putDown(player)) return;
        Body.notify(player, Component.translatable("triage.msg.arms_gave_out"),
                ChatFormatting.RED, SoundEvents.PLAYER_BIG_FALL);
    }
}

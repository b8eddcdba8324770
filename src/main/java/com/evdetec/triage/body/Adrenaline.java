package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Adrenaline rush and the crash that follows it. Every number here reads from Config, and the
 * felt effects are plain scalars.
 */
public final class Adrenaline {
    private Adrenaline() {}

    /** Starts or refreshes the rush on its own; does nothing while the body is crashing. */
    public static void surge(ServerPlayer p, BodyHealth h) {
        Config.Values c = Config.values();
        if (!c.adrenaline || h.crashTicks > 0) return; // no new rush during a crash
        // Checked before the reset below, so the message shows only when no rush was already
        // running.
        boolean first = h.adrenalineTicks <= 0;
        // A refresh sets the full length rather than adding to what is left. Ticks are seconds ×
        // 20, so 10 seconds gives 200.
        h.adrenalineTicks = c.adrenalineSeconds * 20;
        if (first) Body.notify(p, Component.translatable("triage.msg.adrenaline"), ChatFormatting.YELLOW, null);
    }

    /** A given dose: cuts any crash short and starts or refreshes the rush. */
    public static void shot(ServerPlayer patient, BodyHealth h) {
        Config.Values c = Config.values();
        if (!c.adrenaline) return;
        boolean first = h.adrenalineTicks <= 0;
        // Unlike surge, a shot still works during a crash, because it clears the crash first.
        h.crashTicks = 0; // the shot ends any crash
        h.adrenalineTicks = c.adrenalineSeconds * 20;
        if (first) Body.notify(patient, Component.translatable("triage.msg.adrenaline"), ChatFormatting.YELLOW, null);
    }

    /** Counts the rush, then the crash, down by dt ticks. When the rush runs out the crash begins. */
    public static void tick(ServerPlayer p, BodyHealth h, int dt) {
        Config.Values c = Config.values();
        // Turning the feature off clears both counters, so turning it back on carries no leftover
        // rush or crash.
        if (!c.adrenaline) { h.adrenalineTicks = 0; h.crashTicks = 0; return; }

        if (h.adrenalineTicks > 0) {
            // The floor at zero means a dt larger than the ticks left still lands on exactly zero.
            // The crash then starts once, because the next call takes the crash branch.
            h.adrenalineTicks = Math.max(0, h.adrenalineTicks - dt);
            if (h.adrenalineTicks == 0) {
                h.crashTicks = c.adrenalineCrashSeconds * 20;
                Body.notify(p, Component.translatable("triage.msg.adrenaline_crash"), ChatFormatting.DARK_RED,
                        SoundEvents.PLAYER_HURT);
            }
        } else if (h.crashTicks > 0) {
            h.crashTicks = Math.max(0, h.crashTicks - dt);
        }
    }

    /** True while the rush lasts and the feature is enabled. */
    public static boolean up(BodyHealth h) {
        return Config.values().adrenaline && h.adrenalineTicks > 0;
    }

    public static boolean crashing(BodyHealth h) {
        // A crash counts only once the rush is over, so relief never sees both at once.
        return Config.values().adrenaline && h.adrenalineTicks <= 0 && h.crashTicks > 0;
    }

    // ── the felt effects ──

    /** Pain relief in [0,1] during the rush. The crash goes negative: worse. */
    public static float relief(BodyHealth h) {
        Config.Values c = Config.values();
        if (up(h)) return Mth.clamp(c.adrenalineRelief, 0f, 1f);
        // The result lies in [-1,0].
        if (crashing(h)) return -Mth.clamp(c.adrenalineCrashBite, 0f, 1f);
        return 0f;
    }

    /** Hand shake amount in [0,1] during the rush. */
    public static float shake(BodyHealth h) {
        return up(h) ? Mth.clamp(Config.values().adrenalineShake, 0f, 1f) : 0f;
    }

    /** Heartbeat pulse strength during the rush. */
    public static float pulse(BodyHealth h) {
        return up(h) ? Config.values().adrenalinePulse : 0f;
    }
}

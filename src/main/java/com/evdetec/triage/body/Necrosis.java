package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Limb death. A limb that still has its tissue dies under a tourniquet left on too long,
 * or under a severe infection. Once dead it drains the body and may bring on sepsis.
 * Severed limbs instead run phantom pain and prosthetic wear.
 *
 * <p><b>Reperfusion</b>: releasing a tourniquet that has been on for a long time hurts
 * the whole body and may cause shock.
 */
public final class Necrosis {

    /** Fraction of the countdown after which the warning sounds. */
    private static final float WARN_AT = 0.66F;

    private Necrosis() {
    }

    /**
     * Charge the cost of releasing a tourniquet that has been on for a long time.
     *
     * <p>Nothing is owed for the first third of the countdown, and the charge climbs
     * from there to its full value.
     */
    public static void released(ServerPlayer player, BodyHealth body, PartState arm) {
        Config.Values cfg = Config.values();
        if (!cfg.reperfusion || cfg.reperfusionDamage <= 0F) return;

        int limit = cfg.strapDeadSeconds * 20;
        // A zero or negative strap time leaves nothing to scale against, so no charge is made.
        if (limit <= 0) return;

        // The charge is zero up to a third of the countdown and reaches 1 at the end. For example,
        // a limit of 6000 ticks with 4000 spent gives (0.667 - 0.33) / 0.67, about 0.5.
        float charge = Mth.clamp((arm.deadTicks / (float) limit - 0.33F) / 0.67F, 0F, 1F);
        if (charge <= 0F) return;

        body.hurtAll(cfg.reperfusionDamage * charge);

        // The chance of shock is at most 60%, reached only at full charge.
        if (cfg.shock && player.getRandom().nextFloat() < charge * 0.6f) {
            body.catchDisease(Disease.SHOCK);
        }
        body.setDirty(true);
        Body.notify(player, Component.translatable("triage.msg.reperfusion"),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
    }

    /**
     * Only limbs are visited. The counters advance by interval, so a longer gap between passes
     * moves them further in one step.
     */
    public static void tick(ServerPlayer player, BodyHealth body, Config.Values cfg, int interval) {
        for (BodyPart part : BodyPart.VALUES) {
            if (!part.limb()) continue;
            PartState state = body.part(part);

            // Lost limbs are checked first, so a severed limb never rots or runs a death
            // countdown.
            if (state.gone()) {
                phantom(player, body, state, part, cfg);
                wearing(player, body, state, part, cfg, interval);
                continue;
            }
            if (state.necrotic()) {
                rot(player, body, cfg);
                continue;
            }
            if (cfg.necrosis) {
                dying(player, body, state, part, cfg, interval);
            }
        }
    }

    /**
     * A tourniquet and an infected limb both end in the same way, and the first one to
     * get there is the one that matters.
     */
    private static void dying(ServerPlayer player, BodyHealth body, PartState arm, BodyPart part,
                               Config.Values cfg, int interval) {
        // MAX_VALUE means nothing is killing the limb. When a strap and a severe infection are
        // both present, the shorter limit wins.
        int limit = Integer.MAX_VALUE;
        if (arm.tourniquet) limit = Math.min(limit, cfg.strapDeadSeconds * 20);
        if (arm.infection >= 2) limit = Math.min(limit, cfg.rotDeadSeconds * 20);

        if (limit == Integer.MAX_VALUE) {
            // Nothing is killing the limb, so the countdown recovers.
            if (arm.deadTicks > 0) {
                // The countdown recovers at the same rate it built up, and never below zero.
                arm.deadTicks = Math.max(0, arm.deadTicks - interval);
                body.setDirty(true);
            }
            return;
        }

        // Keeping the old value lets the warning fire once, on the pass that crosses the mark.
        int before = arm.deadTicks;
        arm.deadTicks += interval;
        body.setDirty(true);

        // For example, a limit of 6000 ticks gives a warning at 3960.
        int warn = Math.round(limit * WARN_AT);
        if (before < warn && arm.deadTicks >= warn) {
            Body.notify(player, Component.translatable("triage.msg.limb_dying", part.title()),
                    ChatFormatting.DARK_RED, SoundEvents.WARDEN_HEARTBEAT);
        }
        if (arm.deadTicks >= limit) {
            arm.die();
            Body.notify(player, Component.translatable("triage.msg.limb_dead", part.title()),
                    ChatFormatting.DARK_RED, SoundEvents.WITHER_SPAWN);
        }
    }

    /**
     * This runs once per dead limb on every pass, so two dead limbs drain twice. The drain is not
     * scaled by interval.
     */
    private static void rot(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        // A dead limb drains the thorax and may bring on sepsis.
        if (cfg.deadLimbDrain > 0F) {
            Injuries.apply(player, body, BodyPart.THORAX, cfg.deadLimbDrain, false);
        }
        if (cfg.diseases && !body.has(Disease.SEPSIS)
                && player.getRandom().nextFloat() < cfg.deadLimbSepsis) {
            // The message only appears when the disease was actually caught.
            if (body.catchDisease(Disease.SEPSIS)) {
                Body.notify(player, Component.translatable("triage.msg.caught", Disease.SEPSIS.title()),
                        Disease.SEPSIS.colour(), SoundEvents.WITHER_SPAWN);
            }
        }
    }

    /**
     * An artificial limb wears out. It says so at 70% wear rather than at the moment it
     * is worn through.
     */
    private static void wearing(ServerPlayer player, BodyHealth body, PartState arm, BodyPart part,
                                 Config.Values cfg, int interval) {
        // No wear time configured means prostheses do not wear.
        if (!arm.prosthetic || cfg.prostheticWearSeconds <= 0) return;

        int full = cfg.prostheticWearSeconds * 20;
        // A fully worn limb stops counting and no longer marks the body dirty.
        if (arm.wear >= full) return;

        int before = arm.wear;
        // Wear is capped at full, so the share worn never passes 1.
        arm.wear = Math.min(full, arm.wear + interval);
        body.setDirty(true);

        // For example, 600 seconds gives 12000 ticks, with the warning at 8400.
        int warn = Math.round(full * 0.7f);
        if (before < warn && arm.wear >= warn) {
            Body.notify(player, Component.translatable("triage.msg.prosthetic_worn", part.title()),
                    ChatFormatting.GOLD, SoundEvents.ITEM_BREAK);
        }
    }

    /**
     * Phantom pain in a lost limb, on average once per configured period, unless the
     * patient is painkilled or the stump is bleeding.
     */
    private static void phantom(ServerPlayer player, BodyHealth body, PartState arm, BodyPart part,
                                 Config.Values cfg) {
        if (!cfg.phantomPain || body.painkilled() || cfg.phantomPainSeconds <= 0) return;
        if (arm.bleeding()) return;
        // There is one roll per pass. A setting of 30 gives about 3.3% each pass, and the check
        // above keeps the division away from zero.
        if (player.getRandom().nextFloat() >= 1f / cfg.phantomPainSeconds) return;

        Body.notify(player, Component.translatable("triage.msg.phantom_pain", part.title()),
                ChatFormatting.DARK_GRAY, null);
    }
}

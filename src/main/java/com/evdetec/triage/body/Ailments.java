package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.data.Milestones;
import com.evdetec.triage.med.Treatments;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.LightLayer;

/**
 * The slow conditions that creep up on a body: infection and its spread into disease, broken bones
 * knitting, and the mind and course of the psychiatric conditions. All of it is driven from the
 * body's pulse through {@link #tick}.
 */
public final class Ailments {

    private Ailments() {}

    /**
     * Tetanus. A puncture with something still lodged in it, under a dressing while dirt has been
     * gathering on the wound, rolls a small chance each pulse to let tetanus in. Once tetanus is in,
     * nothing here touches it; the spasms are the body showing it.
     */
    private static void tetanus(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        if (body.has(Disease.TETANUS)) return;
        for (BodyPart part : BodyPart.VALUES) {
            PartState s = body.part(part);
            // a puncture with something still in it, dressed, with dirt time on the wound
            boolean deep = s.shrapnel || s.arrows > 0 || s.bullets > 0;
            // Only maybeInfect raises dirtyTicks here, and it zeroes them under a clean dressing.
            // In practice this needs a soiled dressing, with infection switched on.
            if (!deep || !s.dressed || s.dirtyTicks <= 0) continue;
            if (player.getRandom().nextFloat() < cfg.tetanusChance) {
                // Each deep part rolls separately, so more deep wounds mean more rolls. It stops
                // at the first part that catches.
                if (body.catchDisease(Disease.TETANUS)) return;
            }
        }
    }

    /**
     * The spasms of tetanus once it has taken hold: now and then a hurt to the chest, which also
     * interrupts whatever treatment or aid was under way.
     */
    private static void spasms(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        // The TETANUS clock is advanced by diseases(), which does not skip tetanus. Spasms start
        // only once it has run tetanusSeconds.
        if (!body.has(Disease.TETANUS) || body.diseaseTicks(Disease.TETANUS) < cfg.tetanusSeconds * 20) return;
        // The chance per pulse is delta/100. With delta 20 that is 20%. With delta 100 or more, a
        // spasm comes every pulse.
        if (player.getRandom().nextFloat() > delta / 100F) return;
        Injuries.apply(player, body, BodyPart.THORAX, 1F, false);
        // The 4 passed as damage is what interrupts treatment and aid in progress.
        Treatments.onDamaged(player, 4F);
        Aid.onDamaged(player, 4F);
        Reactions.say(player, "spasm");
    }

    /**
     * Everything that grows in the body over time, run once per pulse. Several pieces obey their own
     * switch: an open chest worsening, infection spreading or festering, the diseases and the mind.
     * Only the running of it lives here.
     */
    public static void tick(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        // The order matters. dressings runs before infections, so a dressing that soils, or comes
        // off, this pulse is seen that way by maybeInfect. infections runs before tetanus, so
        // tetanus reads this pulse's dirt time.
        cracks(player, body, cfg, delta);
        dressings(player, body, cfg, delta);
        if (cfg.pneumothorax) chest(player, body, cfg, delta);
        if (cfg.infection) infections(player, body, cfg, delta);
        // Heat stress runs every pulse, outside the disease switch.
        HeatStress.tick(player, body, cfg, delta);
        if (cfg.diseases) {
            catchCold(player, body, cfg);
            tetanus(player, body, cfg);
            spasms(player, body, cfg, delta);
            crushing(player, body, cfg, delta);
            diseases(player, body, cfg, delta);
            if (cfg.shock) shock(player, body, cfg);
            if (cfg.hypothermia) hypothermia(player, body, cfg, delta);
            if (cfg.delirium) delirium(player, body, cfg);
        }
        // mind runs first so that a course ending this pulse has already started its rebound when
        // catatonia reads medicated() and rebounding().
        if (cfg.schizophrenia) {
            mind(player, body, cfg, delta);
            catatonia(player, body, cfg, delta);
            neuroleptic(player, body, cfg, delta);
        }
    }

    /**
     * Delirium. It comes on when the body has lost too much blood, aid is blocked, or sepsis or
     * hypothermia has taken hold, and while it lasts quiet sounds out of nothing play now and then.
     * It clears once none of those have held for long enough.
     */
    private static void delirium(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        boolean can  = body.bloodLoss() >= cfg.deliriumBloodLoss || Aid.blocked(body, cfg)
                || body.has(Disease.SEPSIS) || body.has(Disease.HYPOTHERMIA);
        if (!body.has(Disease.DELIRIUM)) {
            // The notice shows only when catchDisease reports that it took hold.
            if (can && body.catchDisease(Disease.DELIRIUM)) {
                Body.notify(player, Component.translatable("triage.msg.caught", Disease.DELIRIUM.title()),
                        Disease.DELIRIUM.colour(), SoundEvents.AMBIENT_CAVE.value());
            }
            return;
        }
        // While a cause still holds, the clock is zeroed every pulse. Delirium clears only after a
        // full span with none of them.
        if (can) { body.resetDiseaseTicks(Disease.DELIRIUM); hallucinate(player); return; }
        // This adds a fixed 20 per pulse, not delta, so clearing takes deliriumClearSeconds pulses
        // whatever the pulse length.
        body.addDiseaseTicks(Disease.DELIRIUM, 20);
        hallucinate(player);
        if (body.diseaseTicks(Disease.DELIRIUM) >= cfg.deliriumClearSeconds * 20) {
            body.cure(Disease.DELIRIUM);
            Body.notify(player, Component.translatable("triage.msg.recovered", Disease.DELIRIUM.title()),
                    ChatFormatting.GREEN, null);
        }
    }

    /** Occasionally a quiet sound out of nothing, heard only by the player. */
    private static void hallucinate(ServerPlayer player) {
        // There is a 12% chance per call. Each of the five sounds is equally likely, with volume
        // between 0.3 and 0.6 and pitch between 0.7 and 1.3.
        if (player.getRandom().nextFloat() >= 0.12F) return;
        SoundEvent sound = switch (player.getRandom().nextInt(5)) {
            case 0 -> SoundEvents.WOODEN_DOOR_OPEN;
            case 1 -> SoundEvents.PLAYER_ATTACK_SWEEP;
            case 2 -> SoundEvents.AMBIENT_CAVE.value();
            case 3 -> SoundEvents.WATER_AMBIENT;
            default -> SoundEvents.GRAVEL_STEP;
        };
        player.playNotifySound(sound, SoundSource.AMBIENT,
                0.3F + player.getRandom().nextFloat() * 0.3F, 0.7F + player.getRandom().nextFloat() * 0.6F);
    }

    /**
     * Catatonia. While it lasts the body is held nearly still, weakened and in darkness, medicated or
     * not; nothing here lifts it. Before it, unmedicated schizophrenia rolls a small chance each pulse,
     * tripled during a rebound.
     */
    private static void catatonia(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        if (body.has(Disease.CATATONIA)) {
            // Durations of twice delta overlap into the next pulse, so the effects never lapse
            // between pulses. They are ambient, with no particles and no icon.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, delta * 2, 250, true, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, delta * 2, 250, true, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, delta * 2, 0, true, false, false));
            return;
        }
        if (!body.has(Disease.SCHIZOPHRENIA) || body.medicated() || cfg.catatoniaChance <= 0F) return;
        // With catatoniaChance 0.01, a rebound makes it 0.03 per pulse. Setting it to 0 or less
        // switches catatonia off.
        float chance = cfg.catatoniaChance * (body.rebounding() ? 3F : 1F);
        if (player.getRandom().nextFloat() < chance && body.catchDisease(Disease.CATATONIA)) {
            Body.notify(player, Component.translatable("triage.msg.catatonia"),
                    ChatFormatting.DARK_GRAY, SoundEvents.AMBIENT_CAVE.value());
        }
    }

    /**
     * Neuroleptic malignant syndrome. It hurts the whole body every pulse and slows the carrier.
     * Being cooled, in water or powder snow, freezing, or out under the rain, while off medication
     * counts down to it breaking; anything else rewinds the clock.
     */
    private static void neuroleptic(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        if (!body.has(Disease.NEUROLEPTIC)) return;
        body.hurtAll(cfg.neurolepticDamage);
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, delta * 2, 1, true, false, false));
        boolean cooling = player.isInWater() || player.isInPowderSnow || player.isFreezing()
                || (player.level().isRaining() && player.level().canSeeSky(player.blockPosition()));
        // Medication or leaving the cooling rewinds the clock fully. It counts by delta, so the
        // time is in real ticks.
        if (body.medicated() || !cooling) { body.resetDiseaseTicks(Disease.NEUROLEPTIC); return; }
        body.addDiseaseTicks(Disease.NEUROLEPTIC, delta);
        if (body.diseaseTicks(Disease.NEUROLEPTIC) >= cfg.neurolepticCoolSeconds * 20) {
            body.cure(Disease.NEUROLEPTIC);
            Body.notify(player, Component.translatable("triage.msg.recovered", Disease.NEUROLEPTIC.title()),
                    ChatFormatting.GREEN, null);
        }
    }

    /** Runs a course on its clock, starts the rebound when it ends, and slows the body while medicated. */
    private static void mind(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        // When the course reports it has ended, the rebound starts with reboundSeconds worth of
        // ticks.
        if (body.tickCourse(delta)) {
            body.startRebound(cfg.reboundSeconds * 20);
            Body.notify(player, Component.translatable("triage.msg.course_over"),
                    ChatFormatting.GRAY, null);
        }
        // This runs every pulse, including the pulse on which the rebound started.
        body.tickRebound(delta);
        if (!body.medicated()) return;
        // Under the course it should read as medicated: slowed down, hungrier, not going anywhere
        // in a hurry.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, delta * 2, 0, true, false, false));
        player.causeFoodExhaustion(0.35F);
    }

    /**
     * An open chest hurts more every pulse for as long as it stays open, with a reminder every so
     * often.
     */
    private static void chest(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        PartState c = body.part(BodyPart.THORAX);
        if (!c.pneumo) return;
        c.pneumoTicks += delta;
        // Worse and worse, steadily, for as long as it goes unsealed, up to three times the first hit.
        float mult = 1F + 2F * Math.min(1F, c.pneumoTicks / (float) (cfg.pneumoRampSeconds * 20));
        Injuries.apply(player, body, BodyPart.THORAX, cfg.pneumoDamage * mult, false);
        body.setDirty(true);
        // Fires once each time the count crosses a multiple of 240 ticks (12 seconds), as long as
        // delta is under 240. With delta 20 it fires at 240, 480 and so on. With delta 240 or more
        // it fires every pulse.
        if (c.pneumoTicks % 240 < delta)
            Body.notify(player, Component.translatable("triage.msg.pneumo_worse"),
                    ChatFormatting.DARK_RED, SoundEvents.PLAYER_BIG_FALL);
    }

    /**
     * Shock. Caught by losing too much blood, or by enough parts blacked out at once.
     *
     * It clears only after the body has rested long enough while nothing is losing blood, not enough
     * parts are blacked out, and the blood loss is back under its clearing level. Anything else
     * rewinds the clock.
     */
    private static void shock(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        int blacked = 0;
        boolean active = false;
        for (BodyPart part : BodyPart.VALUES) {
            PartState pt = body.part(part);
            if (pt.losingBlood()) active = true;
            if (pt.blacked()) blacked++;
        }
        if (!body.has(Disease.SHOCK)) {
            // Enough blacked-out parts bring it on without the blood loss ever reading high.
            boolean soft = cfg.shockBlackedParts > 0 && blacked >= cfg.shockBlackedParts;
            if (body.bloodLoss() >= cfg.shockBloodLoss || soft) {
                if (body.catchDisease(Disease.SHOCK)) {
                    Body.notify(player, Component.translatable("triage.msg.caught", Disease.SHOCK.title()),
                            Disease.SHOCK.colour(), SoundEvents.WARDEN_HEARTBEAT);
                }
            }
            return;
        }
        // Downed counts as resting. Otherwise the player must not be sprinting, must be on the
        // ground, and must be moving horizontally under about 0.07 blocks per tick (squared speed
        // under 0.005).
        boolean resting = body.downed()
                || (!player.isSprinting() && player.onGround() && player.getDeltaMovement().horizontalDistanceSqr() < 0.005);
        boolean soft = cfg.shockBlackedParts > 0 && blacked >= cfg.shockBlackedParts;
        // Clearing is measured against shockClearBloodLoss, a separate level from the one that
        // brings shock on.
        boolean clear = !active && !soft && body.bloodLoss() < cfg.shockClearBloodLoss;
        if (clear && resting) {
            // Like delirium, this counts 20 per pulse rather than delta, so rest is measured in
            // pulses.
            body.addDiseaseTicks(Disease.SHOCK, 20);
            if (body.diseaseTicks(Disease.SHOCK) >= cfg.shockRestSeconds * 20) {
                body.cure(Disease.SHOCK);
                Body.notify(player, Component.translatable("triage.msg.recovered", Disease.SHOCK.title()),
                        ChatFormatting.GREEN, null);
            }
        } else {
            // Any pulse that is not clear and resting rewinds the whole clock.
            body.resetDiseaseTicks(Disease.SHOCK);
        }
    }

    /**
     * Hypothermia. Cold exposure rolls a chance each pulse to bring it on, higher the more blood has
     * been lost. Once in, it only clears by staying out of the cold and the wet long enough.
     */
    private static void hypothermia(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        boolean cold = coldExposure(player);
        if (!body.has(Disease.HYPOTHERMIA)) {
            if (!cold) return;
            // Losing blood means less insulation: the risk doubles for every quarter of the blood lost.
            float chance = cfg.hypothermiaRisk * (float) Math.pow(2D, body.bloodLoss() * 4F);
            if (player.getRandom().nextFloat() < chance && body.catchDisease(Disease.HYPOTHERMIA)) {
                Body.notify(player, Component.translatable("triage.msg.caught", Disease.HYPOTHERMIA.title()),
                        Disease.HYPOTHERMIA.colour(), null);
            }
            return;
        }
        // Any water or rain, even in a warm biome, rewinds the warming clock.
        if (cold || player.isInWaterOrRain()) {
            body.resetDiseaseTicks(Disease.HYPOTHERMIA);
            return;
        }
        // Bright block light, such as a fire nearby, warms twice as fast.
        boolean warm = player.level().getBrightness(LightLayer.BLOCK, player.blockPosition()) >= 10;
        body.addDiseaseTicks(Disease.HYPOTHERMIA, warm ? delta * 2 : delta);
        if (body.diseaseTicks(Disease.HYPOTHERMIA) >= cfg.hypothermiaWarmSeconds * 20) {
            body.cure(Disease.HYPOTHERMIA);
            Body.notify(player, Component.translatable("triage.msg.recovered", Disease.HYPOTHERMIA.title()),
                    ChatFormatting.GREEN, null);
        }
    }

    /** Frozen through, buried in powder snow, or soaked through somewhere cold enough to matter. */
    public static boolean coldExposure(ServerPlayer player) {
        if (player.isFullyFrozen() || player.isInPowderSnow) return true;
        return player.isInWaterOrRain()
                && player.level().getBiome(player.blockPosition()).value().getBaseTemperature()
                < COLD_BIOME;
    }

    /** Knitting bones, crack worsening into a full fracture, and splints wearing out. */
    private static void cracks(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        for (BodyPart part : BodyPart.VALUES) {
            PartState s = body.part(part);
            // Splint timers run for every part before the cracked check, so a splint is handled
            // even on a part that is not cracked.
            splints(player, body, s, part, cfg, delta);
            if (!s.cracked) continue;
            // Sprinting on a cracked, unsplinted leg may break it outright, and its healing clock
            // starts over.
            if (part.isLeg() && player.isSprinting() && !s.splinted()) {
                // The healing clock restarts every sprinting pulse, even when the fracture roll
                // fails or fractures are off. With crackBreakChance 0.2 the roll is 0.02 per
                // pulse.
                s.crackTicks = 0;
                if (cfg.fractures
                        && player.getRandom().nextFloat() < cfg.crackBreakChance * 0.1F
                        && s.fracture(part.bone().count())) {
                    body.setDirty(true);
                    Reactions.say(player, "break");
                    Body.notify(player, Component.translatable("triage.msg.fractured", part.title()),
                            ChatFormatting.GOLD, SoundEvents.BONE_BLOCK_BREAK);
                    Bones.broke(player, body, part, cfg.displacedBlow);
                }
                continue;
            }
            // A splinted crack does not count up here. Its knitting is driven by the splint timer
            // in splints().
            if (s.splinted()) continue;
            s.crackTicks += delta;
            if (s.crackTicks >= cfg.crackHealSeconds * 20) {
                // Bones decides whether it knitted crooked.
                boolean bowed = Bones.knitted(player, body, part);
                s.mend();
                body.setDirty(true);
                if (!bowed) // a crooked knit gets no notice here
                    Body.notify(player, Component.translatable("triage.msg.knitted", part.title()),
                            ChatFormatting.GRAY, null);
            }
        }
    }

    /**
     * A splint stays on until its time runs out, then comes off and the bone knits. Sprinting on a
     * splinted leg or chest adds time instead, up to a ceiling. With worn splints switched off, or the
     * part gone, the splint simply comes off.
     */
    private static void splints(ServerPlayer player, BodyHealth body, PartState s, BodyPart part,
                                Config.Values cfg, int delta) {
        if (!s.splinted()) return;
        // Worn splints switched off, or the part gone: the splint just comes off.
        if (!cfg.wornSplints || s.gone()) {
            s.unsplint();
            body.setDirty(true);
            return;
        }
        // Sprinting on a splinted leg or chest lengthens the time it has to stay on.
        boolean running = player.isSprinting() && (part.isLeg() || part == BodyPart.THORAX);
        int ceiling = cfg.splintCeilingSeconds * 20;
        if (running && cfg.splintRunPenalty > 0) {
            int before = s.splintTicks;
            // With splintRunPenalty 2 and delta 20, each sprinting pulse adds 40 ticks, capped at
            // the ceiling. That pulse does not count down.
            s.splintTicks = Math.min(ceiling, s.splintTicks + cfg.splintRunPenalty * delta);
            // The notice shows only if the time actually grew, so there is none at the ceiling,
            // and then only 5% of the time.
            if (s.splintTicks > before && player.getRandom().nextFloat() < 0.05F)
                Body.notify(player, Component.translatable("triage.msg.splint_longer",
                                part.title(), s.splintTicks / 20), ChatFormatting.GOLD, null);
            return;
        }
        // This is clamped at 0, so a delta larger than the time left still ends the splint
        // cleanly.
        s.splintTicks = Math.max(0, s.splintTicks - delta);
        if (s.splintTicks > 0) return;
        // Time's up: the splint comes off and the bone knits.
        s.unsplint();
        boolean bowed = Bones.knitted(player, body, part);
        s.mend();
        body.setDirty(true);
        if (!bowed)
            Body.notify(player, Component.translatable("triage.msg.splint_done", part.title()),
                    ChatFormatting.GREEN, SoundEvents.ITEM_FRAME_REMOVE_ITEM);
    }

    /**
     * Infection: a foothold in a bleeding or blacked wound, or under a soiled dressing (see
     * {@link #dressings}). Once it's there it worsens on its own until treated, and at its worse
     * stage can bring on a fever. Lost or necrotic parts hold none.
     */
    private static void infections(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        for (BodyPart part : BodyPart.VALUES) {
            PartState s = body.part(part);
            if (s.gone() || s.necrotic()) {
                // A lost or necrotic part can't hold an infection.
                if (s.infected() || s.dirtyTicks > 0) {
                    s.disinfect();
                    body.setDirty(true);
                }
                continue;
            }
            // An infected part only worsens and never rolls again here.
            if (s.infected()) worsen(player, body, part, s, cfg, delta);
            else maybeInfect(player, body, part, s, cfg, delta);
        }
    }

    /**
     * Dressings soil after long enough on a wound, with a notice the moment one does. A dressing comes
     * off when dressings are switched off or the wound isn't worth dressing anymore.
     */
    private static void dressings(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        for (BodyPart part : BodyPart.VALUES) {
            PartState s = body.part(part);
            if (!s.dressed) continue;
            // Switched off, or nothing left worth dressing: the dressing comes off.
            if (!cfg.dressings || !s.worthDressing()) {
                s.undress();
                body.setDirty(true);
                continue;
            }
            int clean = cfg.dressingCleanSeconds * 20;
            int before = s.dressedTicks;
            s.dressedTicks += delta;
            // The notice and dirty flag fire only on the pulse that crosses the clean limit. The
            // count keeps growing afterwards.
            if (before < clean && s.dressedTicks >= clean) {
                body.setDirty(true);
                Body.notify(player, Component.translatable("triage.msg.dressing_soiled", part.title()),
                        ChatFormatting.DARK_GREEN, SoundEvents.SLIME_BLOCK_STEP);
            }
        }
    }

    /**
     * A bleeding wound, a blacked part, or a soiled dressing gathers dirt time. Past its threshold
     * each pulse rolls for an infection, more likely with a cold, in water or rain, and with the
     * part's scar and bone history.
     */
    private static void maybeInfect(ServerPlayer player, BodyHealth body, BodyPart part,
                                    PartState s, Config.Values cfg, int delta) {
        boolean exposed   = s.bleeding();
        boolean necrotic  = s.blacked();
        float history = Scars.infectionFactor(s) * Bones.infectionFactor(s);
        // A clean dressing, or a wound neither bleeding, blacked nor under a soiled dressing, clears
        // the clock outright. A soiled dressing puts the wound at risk straight away.
        boolean soiled    = cfg.dressings && s.soiled(cfg.dressingCleanSeconds * 20);
        // With dressings switched off, soiled is false here, but dressings() has already taken the
        // dressing off this pulse.
        if (s.dressed && !soiled) { s.dirtyTicks = 0; return; }
        if (!exposed && !necrotic && !soiled) { s.dirtyTicks = 0; return; }
        s.dirtyTicks += delta;
        // A soiled dressing has no threshold, so it rolls from its first pulse. Bleeding takes
        // precedence over blacked for choosing the threshold: with 30 seconds set, a bleeding
        // wound waits 600 ticks.
        int threshold = 20 * (soiled ? 0 : (exposed ? cfg.bleedSecondsBeforeRisk : cfg.blackedSecondsBeforeRisk));
        if (s.dirtyTicks < threshold) return;
        // With infectionRisk 0.01, a cold and rain give 0.01 × 2 × 1.75 = 0.035, before history
        // scales it.
        float chance = cfg.infectionRisk
                * (body.has(Disease.COLD) ? 2F : 1F) // a cold doubles the risk
                * (player.isInWaterOrRain() ? 1.75F : 1F)
                * history;
        if (player.getRandom().nextFloat() >= chance) return;
        s.infect(1);
        Scars.wasInfected(body, part);
        body.setDirty(true);
        Milestones.onInfected(player);
        Body.notify(player, Component.translatable("triage.msg.infected", part.title()),
                ChatFormatting.DARK_GREEN, SoundEvents.SLIME_BLOCK_STEP);
    }

    /**
     * An untreated infection hurts its part every pulse, more at its second stage. The first stage
     * worsens into the second after a while, and the second can bring on a fever.
     */
    private static void worsen(ServerPlayer player, BodyHealth body, BodyPart part,
                               PartState s, Config.Values cfg, int delta) {
        s.infectionTicks += delta;
        // Damage uses the stage as it was at the start of this pulse. An upgrade to stage 2 bites
        // from the next pulse.
        float dmg = s.infection >= 2 ? cfg.infectionSevereDamage : cfg.infectionMildDamage;
        Injuries.apply(player, body, part, dmg, false);
        if (s.infection == 1) {
            if (s.infectionTicks >= cfg.infectionWorsenSeconds * 20) {
                s.infect(2);
                body.setDirty(true);
                Body.notify(player, Component.translatable("triage.msg.infection_worse", part.title()),
                        ChatFormatting.DARK_GREEN, SoundEvents.SLIME_BLOCK_STEP);
            }
            return;
        }
        // The clock resets only when a fever is actually caught. If catching fails, it keeps
        // running and retries every pulse.
        if (s.infectionTicks >= cfg.infectionFeverSeconds * 20 && cfg.diseases && body.catchDisease(Disease.FEVER)) {
            s.infectionTicks = 0;
            Milestones.onFever(player);
            Reactions.say(player, "ill");
            Body.notify(player, Component.translatable("triage.msg.caught", Disease.FEVER.title()),
                    Disease.FEVER.colour(), SoundEvents.PLAYER_HURT);
        }
    }

    /** Being frozen, or soaked somewhere cold, may bring on a cold. */
    private static void catchCold(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        // A cold cannot be caught on top of fever or sepsis.
        if (body.has(Disease.COLD) || body.has(Disease.FEVER) || body.has(Disease.SEPSIS)) return;
        boolean frozen = player.isFullyFrozen() || player.isInPowderSnow;
        // This is the same test as coldExposure's wet case, and both use COLD_BIOME, so keep them
        // in step.
        boolean wet = player.isInWaterOrRain()
                && player.level().getBiome(player.blockPosition()).value().getBaseTemperature() < COLD_BIOME;
        if (!frozen && !wet) return;
        if (player.getRandom().nextFloat() < cfg.coldRisk && body.catchDisease(Disease.COLD)) {
            Reactions.say(player, "ill");
            Body.notify(player, Component.translatable("triage.msg.caught", Disease.COLD.title()),
                    Disease.COLD.colour(), null);
        }
    }

    /**
     * Disease ticking: each disease does its own harm every pulse, and once one that isn't permanent
     * has run its course it's cured, possibly giving way to the disease that follows it.
     */
    private static void diseases(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        for (Disease disease : Disease.VALUES) {
            if (!body.has(disease)) continue;
            // Shock, hypothermia, delirium and neuroleptic syndrome tick on their own clocks and
            // are handled in their own methods
            if (disease == Disease.SHOCK || disease == Disease.HYPOTHERMIA
                    || disease == Disease.DELIRIUM || disease == Disease.NEUROLEPTIC) continue;
            // Heat exhaustion and heat stroke are ticked by HeatStress
            if (disease == Disease.HEAT_EXHAUSTION || disease == Disease.HEAT_STROKE) continue;
            body.addDiseaseTicks(disease, delta);
            switch (disease) {
                case POISONING -> Injuries.apply(player, body, BodyPart.STOMACH, cfg.poisoningDamage, false);
                case SEPSIS -> Injuries.apply(player, body, BodyPart.THORAX, cfg.sepsisDamage, false);
                case COLD, PNEUMONIA, FLU -> Sick.sneeze(player, body);
                case STOMACH -> {
                    body.addBloodLoss(cfg.stomachDrain);
                    Injuries.apply(player, body, BodyPart.STOMACH, cfg.stomachDamage, false);
                }
                case PARASITES -> {
                    player.causeFoodExhaustion(cfg.parasiteHunger);
                    body.addBloodLoss(cfg.parasiteDrain);
                }
                case REACTION -> {
                    Injuries.apply(player, body, BodyPart.THORAX, cfg.reactionDamage, false);
                    body.addBloodLoss(cfg.reactionBloodLoss);
                }
                case FRENZY -> {
                    // Harder on the head the further through its course it is.
                    float ramp = Math.min(1F, (float) body.diseaseTicks(Disease.FRENZY) / Math.max(1, disease.duration()));
                    Injuries.apply(player, body, BodyPart.HEAD, cfg.frenzyDamage * (0.4F + ramp), false);
                    if (player.getRandom().nextFloat() < 0.25F)
                        Body.notify(player, Component.translatable("triage.msg.frenzy"),
                                ChatFormatting.DARK_RED, null);
                }
                default -> { }
            }
            // A permanent disease is never cured here and only keeps doing its harm.
            if (!disease.permanent() && body.diseaseTicks(disease) >= disease.duration()) {
                body.cure(disease);
                Disease next = disease.then();
                // The recovered notice is also shown when a following disease exists but fails to
                // take hold.
                if (next != null && body.catchDisease(next)) {
                    Reactions.say(player, "ill");
                    Body.notify(player, Component.translatable("triage.msg.caught", next.title()),
                            next.colour(), SoundEvents.WITHER_SPAWN);
                } else {
                    Body.notify(player, Component.translatable("triage.msg.recovered", disease.title()),
                            ChatFormatting.GREEN, null);
                }
            }
        }
    }

    /**
     * Something poisonous eaten: with diseases on, a chance of a stomach bug, failing that a chance of
     * parasites, and otherwise plain poisoning.
     */
    public static void poison(ServerPlayer player, BodyHealth body) {
        // This reads the config itself, since it is called outside the pulse.
        Config.Values cfg = Config.values();
        // The roll is taken before the has() check. Each branch falls through to the next if its
        // disease does not take.
        if (cfg.diseases && player.getRandom().nextFloat() < cfg.stomachChance
                && !body.has(Disease.STOMACH) && body.catchDisease(Disease.STOMACH)) {
            Body.notify(player, Component.translatable("triage.msg.caught", Disease.STOMACH.title()),
                    Disease.STOMACH.colour(), SoundEvents.PLAYER_BURP);
            return;
        }
        if (cfg.diseases && player.getRandom().nextFloat() < cfg.parasiteChance
                && !body.has(Disease.PARASITES) && body.catchDisease(Disease.PARASITES)) {
            Body.notify(player, Component.translatable("triage.msg.caught", Disease.PARASITES.title()),
                    Disease.PARASITES.colour(), SoundEvents.PLAYER_BURP);
            return;
        }
        // Plain poisoning applies even with diseases switched off.
        if (body.catchDisease(Disease.POISONING)) {
            Body.notify(player, Component.translatable("triage.msg.caught", Disease.POISONING.title()),
                    Disease.POISONING.colour(), SoundEvents.PLAYER_BURP);
        }
    }

    /**
     * Crush syndrome. It settles once the blood loss is all but gone. Until then it hurts a chest that
     * still has more than a quarter of its health, in step with the blood loss, and once it has gone on
     * long enough it stops the heart, if cardiac arrest is enabled.
     */
    private static void crushing(ServerPlayer player, BodyHealth body, Config.Values cfg, int delta) {
        if (!body.has(Disease.CRUSH)) return;
        // A blood loss of 0.05 or less counts as all but gone.
        if (body.bloodLoss() <= 0.05F) {
            body.cure(Disease.CRUSH);
            Body.notify(player, Component.translatable("triage.msg.crush_settled"), ChatFormatting.GREEN, null);
            return;
        }
        PartState c = body.part(BodyPart.THORAX);
        // This stops adding damage once the chest is at or below a quarter of its health. With
        // blood loss 0.4 it deals 0.18 per pulse.
        if (c.ratio() > 0.25F) Injuries.apply(player, body, BodyPart.THORAX, 0.45F * body.bloodLoss(), false);
        // The CRUSH clock is advanced by diseases(), which runs after this in tick. Once the heart
        // is stopped, this returns, so the arrest timer is set only while the body is not
        // arrested.
        if (body.diseaseTicks(Disease.CRUSH) < cfg.crushSeconds * 20 || body.arrested()) return;
        // Turning CPR off or setting arrestSeconds to 0 or less disables the arrest.
        if (!cfg.cpr || cfg.arrestSeconds <= 0) return;
        body.setArrestTicks(cfg.arrestSeconds * 20);
        Body.notify(player, Component.translatable("triage.msg.crush_arrest"), ChatFormatting.DARK_RED, null);
        player.level().playSound(null, player.blockPosition(), SoundEvents.WARDEN_HEARTBEAT,
                SoundSource.PLAYERS, 1F, 0.5F);
    }

    /** Base biome temperature below which being wet counts as cold exposure. */
    private static final float COLD_BIOME = 0.3F;

}

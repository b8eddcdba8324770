package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;

/**
 * Sneezing, catching illnesses, and the complications that follow.
 *
 * A sneeze can jolt a mending chest or belly, hurt broken ribs, and pass a
 * cold or flu to players standing close by. Crowds of villagers can give the
 * flu. A lingering cold or a flu under strain can turn into pneumonia, and
 * pneumonia and peritonitis keep doing damage while they last.
 */
public final class Sick {

    /** Range, in blocks, within which a sneeze can pass an illness on. */
    private static final double CATCHING_RANGE = 4.0;
    /** Range, in blocks, within which villagers count as a crowd. */
    private static final double CROWD_RANGE = 8.0;

    private Sick() {
    }

    /* -------------------------------------------------------------- */
    /* Sneezing                                                        */
    /* -------------------------------------------------------------- */

    /** Roll for a sneeze, and let it hurt and spread. */
    public static void sneeze(ServerPlayer player, BodyHealth body) {
        var cfg = Config.values();
        if (player.getRandom().nextFloat() >= cfg.sneezeChance) return;

        player.level().playSound(null, player.blockPosition(),
                SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1f, 1.6f);
        Body.notify(player, Component.translatable("triage.msg.sneeze"),
                ChatFormatting.GRAY, null);

        hurts(player, body, cfg);
        catching(player, cfg);
    }

    /**
     * What a sneeze does to the body: it jolts a mending chest or belly, or
     * else hurts fractured or cracked ribs.
     */
    private static void hurts(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        for (BodyPart chest : new BodyPart[]{BodyPart.THORAX, BodyPart.STOMACH}) {
            PartState cs = body.part(chest);
            // The first mending part, thorax before stomach, takes the jolt and the sneeze ends
            // there, so broken ribs are then not hurt.
            if (cs.mending()) {
                Mending.jolted(player, body, cs, chest);
                return;
            }
        }
        PartState b = body.part(BodyPart.THORAX);
        if (b.fractured() || b.cracked) {
            Injuries.apply(player, body, BodyPart.THORAX, cfg.sneezeDamage, false);
            Body.notify(player, Component.translatable("triage.msg.sneeze_ribs"),
                    ChatFormatting.RED, null);
        }
    }

    /* -------------------------------------------------------------- */
    /* Crowds                                                          */
    /* -------------------------------------------------------------- */

    /**
     * Catching the flu from a crowd. The risk rises with the number of
     * villagers within eight blocks, up to double at twice the crowd size.
     */
    private static void crowd(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        if (cfg.fluRisk <= 0f) return;
        if (body.has(Disease.FLU) || body.has(Disease.PNEUMONIA)) return;
        // Any of these already running keeps the crowd from giving flu.
        if (body.has(Disease.FEVER) || body.has(Disease.SEPSIS) || body.has(Disease.COLD)) return;

        AABB near = player.getBoundingBox().inflate(CROWD_RANGE);
        // The box reaches 8 blocks past the player's bounding box on each axis, so its corners
        // reach farther than 8.
        int people = player.level().getEntitiesOfClass(Villager.class, near).size();
        // Below the crowd size there is no risk at all.
        if (people < cfg.fluCrowd) return;

        // With fluCrowd 5: 5 villagers give 1, 7 give 1.4, and 10 or more give the cap of 2.
        float crowded = Math.min(2f, people / (float) cfg.fluCrowd);
        float chance = cfg.fluRisk * crowded * Vigil.illness(player);
        // No line or message unless catchDisease reports the flu taken.
        if (player.getRandom().nextFloat() < chance && body.catchDisease(Disease.FLU)) {
            Reactions.say(player, "ill");
            Body.notify(player,
                    Component.translatable("triage.msg.caught_crowd", Disease.FLU.title()),
                    Disease.FLU.colour(), null);
        }
    }

    /* -------------------------------------------------------------- */
    /* Being caught                                                    */
    /* -------------------------------------------------------------- */

    /** Periodic illness checks for one player, gated on diseases being enabled. */
    public static void tick(ServerPlayer player, BodyHealth body, int interval) {
        var cfg = Config.values();
        if (!cfg.diseases) return;

        // Order matters: pneumonia caught by settles or complicates in this call already does its
        // damage below in the same call.
        crowd(player, body, cfg);
        settles(player, body, cfg);
        complicates(player, body, cfg);
        pneumonia(player, body, cfg);
        peritonitis(player, body, cfg);
    }

    /**
     * Passing the sneezer's flu, or otherwise a cold, to players standing
     * close by.
     */
    private static void catching(ServerPlayer player, Config.Values cfg) {
        if (cfg.coldCatching <= 0f) return;
        
        if (!(player.level() instanceof ServerLevel level)) return;

        double range2 = CATCHING_RANGE * CATCHING_RANGE;
        for (ServerPlayer other : level.players()) {
            if (other == player || other.isSpectator()) continue;
            // Compared squared: 4 blocks is 16.
            if (other.distanceToSqr(player) > range2) continue;
            
            // The other player's own susceptibility scales the chance.
            if (player.getRandom().nextFloat() >= cfg.coldCatching * Vigil.illness(other)) continue;

            BodyHealth theirs = Body.of(other);
            // Without flu the sneezer passes a cold, whatever else they have or lack.
            Disease going = body(player).has(Disease.FLU) ? Disease.FLU : Disease.COLD;
            // Nobody who already has it, or has pneumonia, is given it again.
            if (theirs.has(going) || theirs.has(Disease.PNEUMONIA)) continue;

            if (theirs.catchDisease(going)) {
                Reactions.say(other, "ill");
                Body.notify(other, Component.translatable("triage.msg.caught_from",
                                player.getName(), going.title()),
                        going.colour(), null);
            }
        }
    }

    private static BodyHealth body(ServerPlayer player) {
        return Body.of(player);
    }

    /* -------------------------------------------------------------- */
    /* Complications                                                   */
    /* -------------------------------------------------------------- */

    /**
     * A cold that has lasted long enough can settle into pneumonia, but only
     * while the player is hypothermic, wet or freezing.
     */
    private static void settles(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        if (!body.has(Disease.COLD) || body.has(Disease.PNEUMONIA)) return;
        // Seconds in config, ticks here: pneumoniaAfterSeconds 120 means 2400 ticks of cold.
        if (body.diseaseTicks(Disease.COLD) < cfg.pneumoniaAfterSeconds * 20) return;

        boolean still = body.has(Disease.HYPOTHERMIA) || player.isInWaterOrRain()
                || player.isFullyFrozen() || player.isInPowderSnow;
        if (!still || player.getRandom().nextFloat() >= cfg.pneumoniaChance) return;

        // The cold is cleared before the catch and stays cleared if pneumonia is not taken.
        body.cure(Disease.COLD);
        if (body.catchDisease(Disease.PNEUMONIA)) {
            Body.notify(player, Component.translatable("triage.msg.settled"),
                    Disease.PNEUMONIA.colour(), SoundEvents.PLAYER_HURT);
        }
    }

    /**
     * A flu can turn into pneumonia while the player is hypothermic, wet,
     * freezing or tired.
     */
    private static void complicates(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        if (!body.has(Disease.FLU) || body.has(Disease.PNEUMONIA)) return;

        // Tiredness at a share of 0.33 or more counts as worn.
        float tired = Vigil.share(player);
        boolean worn = body.has(Disease.HYPOTHERMIA)
                || player.isInWaterOrRain() || player.isFullyFrozen()
                || player.isInPowderSnow || tired >= 0.33f;
        if (!worn) return;

        // The longer the flu has run, the more likely it settles.
        float through = Math.min(1f, body.diseaseTicks(Disease.FLU) / (float) Math.max(1, cfg.fluSeconds * 20));
        if (player.getRandom().nextFloat() >= cfg.fluPneumonia * through) return;

        body.cure(Disease.FLU);
        if (body.catchDisease(Disease.PNEUMONIA)) {
            Body.notify(player, Component.translatable("triage.msg.settled_flu"),
                    Disease.PNEUMONIA.colour(), SoundEvents.PLAYER_HURT);
        }
    }

    /** Pneumonia damages both lungs and keeps hurting the chest while it lasts. */
    private static void pneumonia(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        if (!body.has(Disease.PNEUMONIA)) return;

        // Both lungs carry at least light damage for as long as it lasts.
        PartState torso = body.part(BodyPart.THORAX);
        for (Organ lung : new Organ[]{Organ.LEFT_LUNG, Organ.RIGHT_LUNG}) {
            // Lungs already at 1 or more are left alone here. The chest damage below follows on
            // every call.
            if (torso.organ(lung) < 1) {
                torso.tearOrgan(lung, 1);
                body.setDirty(true);
            }
        }
        Injuries.apply(player, body, BodyPart.THORAX, cfg.pneumoniaDamage, false);
    }

    /** Peritonitis damages the stomach for as long as it holds. */
    private static void peritonitis(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        if (!body.has(Disease.PERITONITIS)) return;
        Injuries.apply(player, body, BodyPart.STOMACH, cfg.peritonitisDamage, false);
    }

    /**
     * Whether a disease can still be cured right now. Tetanus only until it
     * has run its course; peritonitis only while the stomach has no torn organ.
     */
    public static boolean curable(BodyHealth body, Disease disease) {
        if (disease == Disease.TETANUS) {
            // Curable only before tetanusSeconds worth of ticks have passed: 600 seconds is 12000
            // ticks.
            return body.diseaseTicks(Disease.TETANUS) < Config.values().tetanusSeconds * 20;
        }
        if (disease == Disease.PERITONITIS) {
            // A torn organ in the stomach has to be dealt with first.
            return !body.part(BodyPart.STOMACH).organTorn();
        }
        return true;
    }
}

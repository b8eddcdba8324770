/*
 * Turns exposure to an explosion into injuries. caught() clamps the exposure to 0..1 and runs four
 * independent effects in a fixed order: tearing off a limb, lodging fragments, the pressure wave,
 * then heat. Each effect has its own config switches and reports whether it changed anything, and
 * the body is marked dirty once if any did. torn() is public so a limb can be taken off on its
 * own, and plated() checks for worn armour.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * An explosion seen up close: torn limbs, fragments, the blast wave and heat.
 */
public final class Blast {
    /**
     * Below this there was no wave at all.
     */
    private static final float WAVE_REACH = 0.55F;

    /**
     * Below this nothing was taken off, however loud it was.
     */
    private static final float TEAR_REACH = 0.82F;

    /**
     * Most fragments one blast can lodge.
     */
    private static final int MAX_FRAGMENTS = 5;

    private Blast() {
    }

    /**
     * Applies a blast to somebody, scaled by how exposed they were.
     */
    public static void caught(ServerPlayer player, BodyHealth body, float exposure) {
        Config.Values config = Config.values();
        // Zero or negative exposure does nothing. Values above 1 are clamped so that the reach
        // thresholds below keep their 0..1 scale.
        if (!config.blast || exposure <= 0.0F) {
            return;
        }
        RandomSource random = player.getRandom();
        float share = Mth.clamp(exposure, 0.0F, 1.0F);

        boolean anything = tearOff(player, body, config, random, share);
        // |= is used instead of || so every later effect still runs after an earlier one has hit.
        anything |= fragments(player, body, config, random, share);
        anything |= wave(player, body, config, random, share);
        anything |= heat(player, body, config, random, share);
        if (anything) {
            body.setDirty(true);
        }
    }

    private static boolean tearOff(ServerPlayer player, BodyHealth body, Config.Values config,
            RandomSource random, float share) {
        if (!config.blastTearOff || !config.amputation || share < TEAR_REACH) {
            return false;
        }
        // force maps the exposure above TEAR_REACH onto 0..1. An exposure of 0.91 gives (0.91 −
        // 0.82) / 0.18 = 0.5, which halves the configured tear chance.
        float force = (share - TEAR_REACH) / (1.0F - TEAR_REACH);
        if (random.nextFloat() >= config.blastTearChance * force) {
            return false;
        }
        BodyPart[] limbs = {
                BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM, BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG};
        BodyPart part = null;
        // Up to eight random picks look for a limb that is not already gone. If all eight miss,
        // nothing is torn, even when a limb remains.
        for (int tries = 0; tries < 8 && part == null; tries++) {
            BodyPart pick = limbs[random.nextInt(limbs.length)];
            if (!body.part(pick).gone()) {
                part = pick;
            }
        }
        if (part == null) {
            return false;
        }
        torn(player, body, part, config);
        return true;
    }

    /**
     * Take a limb and say so.
     */
    public static void torn(ServerPlayer player, BodyHealth body, BodyPart part, Config.Values config) {
        PartState state = body.part(part);
        // This is read before amputate(), so the flag passed to Severed.drop reflects the limb's
        // state before it was taken.
        boolean wasDead = state.necrotic();
        state.amputate();
        // The stump bleeds heavily until it is treated.
        state.startBleeding(2, 0);
        // Both configured blood-loss amounts are added in a single step.
        body.addBloodLoss(config.amputationBloodLoss + config.amputationOpenBloodLoss);
        if (config.shock) {
            body.catchDisease(Disease.SHOCK);
        }
        body.setDirty(true);
        Severed.drop(player, part, !wasDead);
        Reactions.say(player, "lost");
        Body.notify(player,
                Component.translatable("triage.msg.torn_off", part.title()),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_ATTACK_SWEEP);
    }

    private static boolean fragments(ServerPlayer player, BodyHealth body, Config.Values config,
            RandomSource random, float share) {
        if (!config.blastFragments || !config.arrows) {
            return false;
        }
        // Armour stops a share of the fragments.
        float armour = Mth.clamp(player.getArmorValue() / 20.0F, 0.0F, 1.0F);
        // Full armour (20 points) cuts the chance per fragment by blastArmourStop. For example,
        // exposure 1 with armour 10 and a stop of 0.6 gives 1 × (1 − 0.5 × 0.6) = 0.7.
        float caught = share * (1.0F - armour * config.blastArmourStop);
        int count = 0;
        // Each of the MAX_FRAGMENTS slots rolls separately against caught, so between 0 and 5
        // fragments lodge.
        for (int i = 0; i < MAX_FRAGMENTS; i++) {
            if (random.nextFloat() < caught) {
                count++;
            }
        }
        if (count <= 0) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            BodyPart part = DamageRouting.roll(random);
            PartState state = body.part(part);
            // A fragment that lands on a missing part is skipped but is still counted in the
            // message.
            if (state.gone()) {
                continue;
            }
            state.arrows++;
            state.shrapnel = true;
            if (random.nextFloat() < 0.7F) {
                // A configured duration of 0 or less passes -1 to startBleeding instead of a tick
                // count.
                state.startBleeding(1, config.lightBleedSeconds <= 0 ? -1 : config.lightBleedSeconds * 20);
            }
        }
        Body.notify(player,
                Component.translatable("triage.msg.blast_fragments", count),
                ChatFormatting.RED, SoundEvents.ARROW_HIT);
        return true;
    }

    private static boolean wave(ServerPlayer player, BodyHealth body, Config.Values config,
            RandomSource random, float share) {
        if (!config.blastWave || share < WAVE_REACH) {
            return false;
        }
        // The nearer the centre, the likelier each injury.
        float force = (share - WAVE_REACH) / (1.0F - WAVE_REACH);
        boolean any = false;

        if (config.organs) {
            // Each lung rolls on its own.
            PartState chest = body.part(BodyPart.THORAX);
            for (Organ organ : new Organ[]{Organ.LEFT_LUNG, Organ.RIGHT_LUNG}) {
                if (random.nextFloat() < config.blastLungChance * force) {
                    // Exposure below WAVE_REACH has already returned, so every roll in this method
                    // is scaled by a force between 0 and 1.
                    chest.tearOrgan(organ, 2);
                    if (config.pneumothorax) {
                        chest.pneumo = true;
                    }
                    any = true;
                }
            }
            if (random.nextFloat() < config.blastGutChance * force) {
                body.part(BodyPart.STOMACH).tearOrgan(Organ.GUT, 2);
                any = true;
            }
        }
        if (random.nextFloat() < config.concussionChance * force) {
            // A concussion counts as a change only when catchDisease returns true.
            if (body.catchDisease(Disease.CONCUSSION)) {
                any = true;
            }
        }
        // Deafness has no roll of its own. Any wave that gets this far deafens the player when
        // deafnessSeconds is positive.
        if (config.deafnessSeconds > 0 && body.catchDisease(Disease.DEAFNESS)) {
            Body.notify(player,
                    Component.translatable("triage.msg.deafened"),
                    ChatFormatting.GRAY, null);
            any = true;
        }
        // The wave message is sent once, however many injuries the wave caused.
        if (any) {
            Body.notify(player,
                    Component.translatable("triage.msg.blast_wave"),
                    ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
        }
        return any;
    }

    private static boolean heat(ServerPlayer player, BodyHealth body, Config.Values config,
            RandomSource random, float share) {
        // The burn chance scales linearly with exposure and, unlike tearing and the wave, has no
        // minimum reach.
        if (!config.burns || random.nextFloat() >= config.blastBurnChance * share) {
            return false;
        }
        // An explosion burns one random part.
        return Burns.caught(player, body, DamageRouting.roll(random));
    }

    /**
     * Whether they had any armour on at all.
     */
    public static boolean plated(ServerPlayer player) {
        // Only humanoid armour slots are checked, so held items do not count.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR
                    && !player.getItemBySlot(slot).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}

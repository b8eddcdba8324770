package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.compat.Ragdolls;
import com.evdetec.triage.compat.Tacz;
import com.evdetec.triage.data.Milestones;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.SwordItem;

import org.jetbrains.annotations.Nullable;

/**
 * Where a blow lands: which part takes it, and whether that part breaks, bleeds or tears.
 *
 * <p><b>Which part.</b> An aimed hit wins when aimed hits are enabled; otherwise the part is
 * rolled from the source, and a fall goes to the legs. See {@link DamageRouting}.
 */
public final class Injuries {

    private Injuries() {}

    /**
     * One impact: decides the part, scales the force for whether that part is covered, and
     * applies it.
     */
    public static void blow(ServerPlayer player, BodyHealth body, float amount, DamageSource source) {
        // Aimed hits are only looked for when enabled; a null result falls back to a roll from the
        // source.
        BodyPart aimed = Config.values().aimedHits ? DamageRouting.aimed(source, player) : null;
        // Whatever part is chosen goes through present(), so a part that is gone hands the blow to
        // the thorax.
        BodyPart part = present(body, aimed != null ? aimed : DamageRouting.roll(player.getRandom(), source, player));

        // Only an uncovered part is scaled, by uncoveredMultiplier; a covered part takes the
        // amount as given.
        float multiplier = DamageRouting.covered(player, part) ? 1.0f : Config.values().uncoveredMultiplier;
        apply(player, body, part, amount * multiplier, true, source);
        arrow(player, body, part, source);
        bullet(player, body, part, source);
        // Stuck gets the same scaled amount the part took, not the raw amount.
        Stuck.caught(player, body, part, source, amount * multiplier);
    }

    /** An arrow landing in a part may stay there. */
    private static void arrow(ServerPlayer player, BodyHealth body, BodyPart part, DamageSource source) {
        Config.Values config = Config.values();
        if (!config.arrows || !source.is(DamageTypes.ARROW))
            return;
        if (player.getRandom().nextFloat() >= config.arrowChance)
            return;

        body.part(part).arrows++;
        body.setDirty(true);
        Reactions.say(player, "shot");
        Body.notify(player, Component.translatable("triage.msg.arrow_stuck", part.title()), ChatFormatting.RED, SoundEvents.ARROW_HIT);
    }

    /** A TaCZ bullet landing in a part may stay there, remembering its ammo. */
    private static void bullet(ServerPlayer player, BodyHealth body, BodyPart part, DamageSource source) {
        Config.Values config = Config.values();
        if (!config.bulletsStick || !Tacz.bullet(source))
            return;
        if (player.getRandom().nextFloat() >= config.bulletStickChance)
            return;

        body.part(part).addBullet(Tacz.ammo(source));
        body.setDirty(true);
        Reactions.say(player, "shot");
        Body.notify(player, Component.translatable("triage.msg.bullet_stuck", part.title()), ChatFormatting.RED, SoundEvents.ARROW_HIT);
    }

    /**
     * The lung collapses from a hard enough blow to a chest whose ribs are already broken or
     * cracked. More breaks make it likelier; a crack counts as half a break.
     */
    private static void pneumothorax(ServerPlayer player, BodyHealth body, PartState state, float amount, Config.Values config) {
        if (!config.pneumothorax || state.pneumo)
            return;
        if (!state.fractured() && !state.cracked)
            return;

        // A crack counts as half a break. With pneumoChance 0.1, two breaks give 0.2 and a crack
        // alone gives 0.05. Many breaks are capped at a certain 1.
        float chance = Math.min(1f, config.pneumoChance * (state.fractured() ? state.breaks : 0.5f));
        boolean blown = amount >= config.pneumoBlow;
        // Even a sure chance does nothing unless the blow reaches pneumoBlow.
        if (!blown || player.getRandom().nextFloat() >= chance)
            return;

        state.pneumo = true;
        // A new collapse starts its timer from zero.
        state.pneumoTicks = 0;
        body.setDirty(true);
        Body.notify(player, Component.translatable("triage.msg.pneumo"), ChatFormatting.DARK_RED, SoundEvents.PLAYER_BIG_FALL);
    }

    /**
     * Damage from a fall goes to the legs: most of it to one rolled leg, the rest to the
     * other, and only the first leg can crack or break. A player held as a ragdoll tumbles
     * instead.
     */
    public static void fall(ServerPlayer player, BodyHealth body, float amount, float rawDamage) {
        // A held ragdoll lands on a rolled part, not on its legs.
        if (Ragdolls.holding(player)) { tumble(player, body, amount, rawDamage); return; }

        BodyPart rolled = DamageRouting.rollLeg(player.getRandom());
        BodyPart first = present(body, rolled);
        // Both legs pass through present(), so a missing leg's share lands on the thorax.
        BodyPart other = present(body, rolled == BodyPart.LEFT_LEG ? BodyPart.RIGHT_LEG : BodyPart.LEFT_LEG);

        // Split 60/40, so 10 damage gives 6 and 4. canWound is false, so apply() rolls no bone;
        // the one bone roll below is for the first leg only.
        apply(player, body, first, amount * 0.6f, false);
        apply(player, body, other, amount * 0.4f, false);

        Config.Values config = Config.values();
        if (!config.fractures)
            return;

        PartState state = body.part(first);
        // Thresholds compare the unscaled rawDamage, not the scaled amount. Once the break roll
        // passes, the crack roll is skipped, even if the bone could take no more breaks.
        if (rawDamage >= config.fractureFall && player.getRandom().nextFloat() < config.fractureChance) {
            if (state.fracture(first.bone().count())) {
                body.setDirty(true);
                announceFracture(player, first);
                Bones.broke(player, body, first, amount);
            }
            return;
        }
        // A crack needs half the break threshold: fractureFall 8 gives 4. A part that is already
        // cracked or broken gets no new crack.
        if (rawDamage >= config.fractureFall * 0.5f && !state.cracked && !state.fractured()
                && player.getRandom().nextFloat() < config.crackChance) {
            state.crack();
            body.setDirty(true);
            announceCrack(player, first);
        }
    }

    /** A landing after falling the given number of blocks; the first three are free. */
    public static void landed(ServerPlayer player, BodyHealth body, double blocks) {
        // The first three blocks are free, so a fall of 7.5 blocks gives a raw 4.5. Anything up to
        // 3 does nothing.
        float raw = (float) Math.max(0.0, blocks - 3.0);
        if (raw <= 0.0f) return;

        // The force is scaled by damageScale. The raw value is kept for the bone thresholds.
        tumble(player, body, raw * Config.values().damageScale, raw);
    }

    /**
     * Land on a rolled part instead of a leg: it takes most of the force, and the rest is
     * spread over the whole body.
     */
    private static void tumble(ServerPlayer player, BodyHealth body, float amount, float rawDamage) {
        BodyPart landed = present(body, DamageRouting.roll(player.getRandom()));
        apply(player, body, landed, amount * 0.6f, false);
        // The spread share hits every part, including the one already struck.
        body.hurtAll(amount * 0.4f);

        Config.Values config = Config.values();
        PartState state = body.part(landed);

        // Concussion is rolled here even though apply() ran with canWound false.
        if (landed == BodyPart.HEAD)
            concussion(player, body, amount, config);

        if (!config.fractures)
            return;

        if (rawDamage >= config.fractureFall && player.getRandom().nextFloat() < config.fractureChance) {
            if (state.fracture(landed.bone().count())) {
                body.setDirty(true);
                announceFracture(player, landed);
                Bones.broke(player, body, landed, amount);
            }
            // Runs only for the thorax, once the break roll has passed, whether or not a new break
            // was added.
            if (landed == BodyPart.THORAX)
                pneumothorax(player, body, state, amount, config);
            return;
        }
        if (rawDamage >= config.fractureFall * 0.5f && !state.cracked && !state.fractured()
                && player.getRandom().nextFloat() < config.crackChance) {
            state.crack();
            body.setDirty(true);
            announceCrack(player, landed);
        }
    }

    /**
     * A bite from a carrier animal may pass on rabies, unless the body already has rabies
     * or frenzy.
     */
    public static void bite(ServerPlayer player, BodyHealth body, DamageSource source) {
        Config.Values config = Config.values();
        // A body that has rabies or frenzy cannot catch rabies again here.
        if (!config.rabies || !config.diseases || body.has(Disease.RABIES) || body.has(Disease.FRENZY))
            return;

        // A blow with no attacking entity fails every instanceof test, so it is never a carrier.
        Entity attacker = source.getEntity();
        boolean carrier = attacker instanceof Wolf
                || attacker instanceof Fox
                || attacker instanceof Bat
                || attacker instanceof PolarBear
                || attacker instanceof Cat
                || attacker instanceof Ocelot;
        if (!carrier || player.getRandom().nextFloat() >= config.rabiesChance)
            return;

        // Notifies only when catchDisease reports the disease was caught.
        if (body.catchDisease(Disease.RABIES))
            Body.notify(player, Component.translatable("triage.msg.bitten"), ChatFormatting.DARK_RED, SoundEvents.WOLF_GROWL);
    }

    /**
     * A hard enough blow into a part holding organs may bruise or tear one of them. Broken
     * or cracked bone makes it likelier.
     */
    private static void organs(ServerPlayer player, BodyHealth body, PartState state, BodyPart part, float amount, Config.Values config) {
        if (!config.organs || !Organ.inside(part))
            return;
        if (amount < config.organBlow)
            return;

        float chance = config.organChance;
        if (state.fractured()) chance *= config.organBrokenBonus;
        else if (state.cracked) chance *= 1.0f + (config.organBrokenBonus - 1.0f) * 0.5f;
        if (player.getRandom().nextFloat() >= chance) return;

        Organ[] inside = Organ.in(part);
        // nextInt throws on an empty array, so Organ.inside(part) must mean the part holds at
        // least one organ.
        Organ organ = inside[player.getRandom().nextInt(inside.length)];

        int was = state.organ(organ);
        // A blow of twice organBlow tears two levels at once: organBlow 5 and a blow of 10 gives
        // 2.
        state.tearOrgan(organ, amount >= config.organBlow * 2.0f ? 2 : 1);
        int now = state.organ(organ);
        // Nothing to announce if the organ could get no worse.
        if (now <= was) return;

        // Level 2 or more is a tear; level 1 is a bruise.
        if (now >= 2) {
            Body.notify(player, Component.translatable("triage.msg.organ_torn", organ.title()), ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
            if (organ.lung() && config.pneumothorax) state.pneumo = true;
            // Traumatic arrest: only the heart, and only when downing and CPR are enabled.
            if (organ == Organ.HEART && config.downed && config.cpr && config.arrestSeconds > 0
                    && player.getRandom().nextFloat() < config.organHeartStopChance)
                Downed.stopBreathing(player, body);
        } else {
            Body.notify(player, Component.translatable("triage.msg.organ_bruised", organ.title()), ChatFormatting.GOLD, null);
        }
    }

    /** A blow applied to the whole body, which is different from a blow to a part. */
    public static void systemic(ServerPlayer player, BodyHealth body, float amount, boolean fire) {
        // Taken before hurtAll so that only parts newly blacked out by this blow are announced.
        boolean[] wasBlacked = new boolean[BodyPart.VALUES.length];
        for (int i = 0; i < BodyPart.VALUES.length; i++)
            wasBlacked[i] = body.part(BodyPart.VALUES[i]).blacked();

        body.hurtAll(amount);

        // Fire may burn one rolled part.
        Config.Values config = Config.values();
        // The chance grows with the blow but is capped at 0.7. A blow of 4 with a burnChance of
        // 0.1 gives 0.4.
        if (fire && config.burns && player.getRandom().nextFloat() < Math.min(0.7f, amount * config.burnChance)) {
            BodyPart burnt = present(body, DamageRouting.roll(player.getRandom()));
            // A burn that is caught replaces the blackout announcement.
            if (Burns.caught(player, body, burnt)) return;
        }

        // Several parts can black out from one hit; only the first is announced.
        for (int i = 0; i < BodyPart.VALUES.length; i++) {
            BodyPart part = BodyPart.VALUES[i];
            // Vital parts are never announced as blacked out.
            if (!wasBlacked[i] && body.part(part).blacked() && !part.vital()) {
                announceBlackout(player, part);
                return;
            }
        }
    }

    /** A part that is gone redirects its force to {@link BodyPart#THORAX}. */
    public static BodyPart present(BodyHealth body, BodyPart part) {
        return body.part(part).gone() ? BodyPart.THORAX : part;
    }

    /**
     * Applies a blow to a part.
     *
     * <p>{@code canWound} is false for falls: no bleeding, bone, organ, severing or
     * concussion rolls are made here.
     */
    public static void apply(ServerPlayer player, BodyHealth body, BodyPart part, float amount, boolean canWound) {
        apply(player, body, part, amount, canWound, null);
    }

    public static void apply(ServerPlayer player, BodyHealth body, BodyPart part, float amount, boolean canWound, @Nullable DamageSource source) {
        // A zero or negative blow changes nothing and announces nothing.
        if (amount <= 0f)
            return;

        PartState state = body.part(part);
        // The cap is applied before the snapshots below, so they compare against the state before
        // the capped blow.
        amount = capOneShot(state, part, amount);

        boolean wasBlacked = state.blacked();
        int wasBleeding = state.bleed;
        int wasBreaks = state.breaks;
        boolean wasCracked = state.cracked;

        body.hurt(part, amount);
        body.forget(part);

        // A real hit on a cracked part restarts its crack timer.
        if (state.cracked && amount >= 1.0f)
            state.crackTicks = 0;

        if (canWound) {
            Config.Values config = Config.values();

            // The bleed chance is capped at 0.6. A blow of 5 at 0.05 per damage gives 0.25.
            float chance = Math.min(0.6f, amount * config.bleedChancePerDamage);
            if (player.getRandom().nextFloat() < chance) {
                int level = amount >= config.heavyBleedThreshold ? 2 : 1;
                // Seconds become ticks: 30 s gives 600. Zero or fewer seconds passes -1.
                int ticks = config.lightBleedSeconds <= 0 ? -1 : config.lightBleedSeconds * 20;

                // Only a heavy bleed can become arterial (level 3).
                if (level == 2 && arterial(player, state, part, amount, config))
                    level = 3;

                state.startBleeding(level, ticks);
            }

            // Bones are rolled before organs, so a break made by this blow already raises the
            // organ chance.
            bones(player, body, state, part, amount, config);

            organs(player, body, state, part, amount, config);

            // A necrotic part can be torn off by a hard enough blow.
            if (config.amputation && state.necrotic() && !state.gone()
                    && amount >= config.tearOffBlow && player.getRandom().nextFloat() < config.tearOffChance) {
                // Returning here skips concussion, adrenaline, the announcements and the bleeding
                // milestone.
                Blast.torn(player, body, part, config);
                return;
            }

            // A severed part likewise ends the blow here.
            if (severed(player, body, state, part, amount, source, config))
                return;

            if (part == BodyPart.HEAD)
                concussion(player, body, amount, config);
            if (part == BodyPart.THORAX)
                pneumothorax(player, body, state, amount, config);
        }

        // getting worse is worth waking up for
        if (state.breaks > wasBreaks || (!wasBlacked && state.blacked()))
            Adrenaline.surge(player, body);

        // Only the most severe new injury is announced.
        if (!wasBlacked && state.blacked() && !part.vital()) {
            announceBlackout(player, part);
        } else if (state.breaks > wasBreaks) {
            announceFracture(player, part);
        } else if (!wasCracked && state.cracked) {
            announceCrack(player, part);
        } else if (state.bleed > wasBleeding) {
            if (state.arterial()) {
                Reactions.say(player, "artery");
                Body.notify(player, Component.translatable("triage.msg.arterial_bleed", part.title()), ChatFormatting.DARK_RED, SoundEvents.PLAYER_ATTACK_CRIT);
            } else {
                Body.notify(player,
                    Component.translatable(state.bleed == 2 ? "triage.msg.heavy_bleed" : "triage.msg.light_bleed", part.title()),
                    ChatFormatting.RED, null);
            }
        }

        // Counted even when a worse injury took the announcement.
        if (state.bleed > wasBleeding)
            Milestones.onBleedingStarted(player);
    }

    /**
     * A hard enough blow to a limb or the head may open an artery, likelier on a part that is
     * already bleeding. The thorax and stomach are exempt.
     */
    private static boolean arterial(ServerPlayer player, PartState state, BodyPart part, float amount, Config.Values config) {
        if (!config.arterial || state.arterial() || amount < config.arterialBlow)
            return false;
        if (part == BodyPart.THORAX || part == BodyPart.STOMACH)
            return false;
        // Already bleeding gives 1.6 times the chance: 0.1 becomes 0.16.
        float chance = config.arterialChance * (state.bleeding() ? 1.6f : 1.0f);
        return player.getRandom().nextFloat() < chance;
    }

    /**
     * A hard enough blow from a sword or axe may sever a non-vital part, with a separate
     * chance for blacked-out and healthy parts.
     */
    private static boolean severed(ServerPlayer player, BodyHealth body, PartState state, BodyPart part, float amount, @Nullable DamageSource source, Config.Values config) {
        // Needs both severing and amputation enabled.
        if (!config.severing || !config.amputation || part.vital() || state.gone())
            return false;
        if (amount < config.severBlow || !sharp(source))
            return false;

        // A blacked-out part uses severChance, a healthy one severHealthyChance. A zero chance
        // never severs.
        float chance = state.blacked() ? config.severChance : config.severHealthyChance;
        if (chance <= 0.0f || player.getRandom().nextFloat() >= chance)
            return false;

        Blast.torn(player, body, part, config);
        return true;
    }

    private static boolean sharp(@Nullable DamageSource source) {
        // Only the direct entity's main hand counts, so a projectile or off-hand blade is never
        // sharp.
        return source != null && source.getDirectEntity() instanceof LivingEntity attacker
                && (attacker.getMainHandItem().getItem() instanceof AxeItem
                 || attacker.getMainHandItem().getItem() instanceof SwordItem);
    }

    /**
     * Keeps a single blow from emptying a vital part that was above the protection ratio:
     * it is left with at least the configured floor.
     */
    private static float capOneShot(PartState state, BodyPart part, float amount) {
        Config.Values config = Config.values();
        if (!part.vital() || config.oneShotProtectionAbove <= 0f)
            return amount;
        // A vital part at or below the ratio takes the full blow.
        if (state.ratio() <= config.oneShotProtectionAbove)
            return amount;

        // With health 10, a floor of 2 and a blow of 15, the blow becomes 8 and leaves 2. A part
        // with less health than the floor takes nothing.
        float floor = Math.min(config.oneShotFloor, state.health);
        return Math.min(amount, state.health - floor);
    }

    /* Disease sources. */

    /**
     * A heavy blow to the head may concuss. A second one while concussed resets the
     * concussion's ticks instead of catching it again.
     */
    private static void concussion(ServerPlayer player, BodyHealth body, float amount, Config.Values config) {
        if (!config.diseases || config.concussionBlow <= 0f || amount < config.concussionBlow)
            return;
        if (player.getRandom().nextFloat() >= config.concussionChance)
            return;

        if (body.has(Disease.CONCUSSION)) {
            // Subtracting its current ticks brings the running concussion back to zero.
            body.addDiseaseTicks(Disease.CONCUSSION, -body.diseaseTicks(Disease.CONCUSSION));
            return;
        }

        body.catchDisease(Disease.CONCUSSION);
        Body.notify(player, Component.translatable("triage.msg.concussed"), Disease.CONCUSSION.colour(), SoundEvents.ANVIL_LAND);
    }

    /** Rolls a break or crack for the part, with thresholds scaled by its scar fragility. */
    private static void bones(ServerPlayer player, BodyHealth body, PartState state, BodyPart part, float amount, Config.Values config) {
        int limit = part.bone().count();
        // A bone already at its break count rolls nothing more.
        if (!config.fractures || state.breaks >= limit)
            return;

        // Fragility scales every threshold: fractureBlow 10 at 0.8 needs 8.
        float fragility = Scars.fragility(state);

        // Tried in order: a fresh break, then a cracked bone giving way, then a new crack. At most
        // one happens.
        if (amount >= config.fractureBlow * fragility && player.getRandom().nextFloat() < config.fractureChance) {
            if (state.fracture(limit))
                Bones.broke(player, body, part, amount);

        } else if (state.cracked && amount >= config.crackBlow * fragility && player.getRandom().nextFloat() < config.crackBreakChance) {
            if (state.fracture(limit))
                Bones.broke(player, body, part, amount);

        } else if (!state.cracked && !state.fractured() && amount >= config.crackBlow * fragility
                && player.getRandom().nextFloat() < config.crackChance) {
            state.crack();
        }
    }

    /* Announcements. */

    private static void announceBlackout(ServerPlayer player, BodyPart part) {
        Body.notify(player, Component.translatable("triage.msg.blacked", part.title()), ChatFormatting.DARK_RED, SoundEvents.PLAYER_BIG_FALL);
    }

    private static void announceFracture(ServerPlayer player, BodyPart part) {
        Reactions.say(player, "break");
        Body.notify(player, Component.translatable("triage.msg.fractured", part.title()), ChatFormatting.GOLD, SoundEvents.BONE_BLOCK_BREAK);
    }

    private static void announceCrack(ServerPlayer player, BodyPart part) {
        Body.notify(player, Component.translatable("triage.msg.cracked", part.title()), ChatFormatting.YELLOW, SoundEvents.BONE_BLOCK_HIT);
    }

}

package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;

/**
 * Displaced and open fractures, setting them, closing them, and bones that knit crooked.
 */
public final class Bones {
	private static final int ARTERY_TICKS = 0;

	private Bones() {}

	/**
	 * A hard enough blow may displace the bone, and a displaced bone may break open.
	 */
	public static void broke(ServerPlayer player, BodyHealth body, BodyPart part, float hurt) {
		Config.Values c = Config.values();
		PartState state = body.part(part);
		// Nothing happens with displacement off, on a bone already displaced, or on a blow below
		// displacedBlow.
		if (!c.displacement || state.displaced || hurt < c.displacedBlow)
			return;
		// nextFloat is in [0, 1), so a chance of 0 never displaces and a chance of 1 always does.
		if (player.getRandom().nextFloat() >= c.displacedChance)
			return;

		state.displaced = true;
		body.setDirty(true);
		Reactions.say(player, "break");
		Body.notify(player, Component.translatable("triage.msg.displaced", part.title()), ChatFormatting.DARK_RED, SoundEvents.BONE_BLOCK_BREAK);

		// An open break is only rolled on the hit that displaced the bone, never on a later hit.
		if (c.openFractures && player.getRandom().nextFloat() < c.openChance) {
			state.openBreak = true;
			state.startBleeding(2, 0);
			body.addBloodLoss(c.openBloodLoss);
			if (c.shock)
				body.catchDisease(Disease.SHOCK);
			body.setDirty(true);
			Body.notify(player, Component.translatable("triage.msg.open_fracture", part.title()), ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
		}
	}

	// --- effects for the systems that already exist ---

	/** An open fracture infects more readily. */
	public static float infectionFactor(PartState state) {
		Config.Values c = Config.values();
		// Clamped at 1 so a configured factor below 1 can never lower infection.
		return c.displacement && state.openFracture() ? Math.max(1f, c.openInfection) : 1f;
	}

	/**
	 * Share of its maximum health a limb can still reach. Each crooked knit (counted up to three) costs
	 * {@link Config.Values#crookedCost}, never going below half.
	 */
	public static float maxShare(PartState state) {
		Config.Values c = Config.values();
		if (!c.displacement || state.crooked <= 0)
			return 1f;
		// Example: with crookedCost 0.2 and five crooked knits, only three count, giving 1 - 0.6 =
		// 0.4, which is raised to 0.5.
		return Math.max(0.5f, 1f - c.crookedCost * Math.min(3, state.crooked));
	}

	/** Penalty from crooked knits (counted up to three), capped at 0.6. */
	public static float penalty(PartState state) {
		Config.Values c = Config.values();
		if (!c.displacement || state.crooked <= 0)
			return 0f;
		// Example: with crookedPenalty 0.25 and three knits, 0.75 is capped to 0.6.
		return Math.min(0.6f, c.crookedPenalty * Math.min(3, state.crooked));
	}

	// --- setting ---

	/** Only a limb that is actually out of line, not open and not gone, wants setting. */
	public static boolean worthSetting(PartState state) {
		return Config.values().displacement && state.outOfLine() && !state.openFracture() && !state.gone();
	}

	/**
	 * Set a displaced bone. A quality below 0.35 does not take; zero or less tears the tissue and may open
	 * an artery.
	 */
	public static void set(ServerPlayer helper, ServerPlayer patient, BodyHealth body, BodyPart part, float quality) {
		Config.Values c = Config.values();
		PartState state = body.part(part);
		boolean self = helper == patient;

		// The order matters. A quality in (0, 0.35) fails harmlessly, zero or less tears, and 0.35
		// or more succeeds.
		if (quality > 0f && quality < 0.35f) {
			Body.notify(helper, Component.translatable("triage.msg.set_not_quite", part.title()), ChatFormatting.GOLD, SoundEvents.BONE_BLOCK_HIT);
			scream(patient, body, c);
			return;
		}
		if (quality <= 0f) {
			Injuries.apply(patient, body, part, c.setTear, false);
			// The artery roll uses the helper's random and only happens when arterial bleeding is
			// enabled.
			if (c.arterial && helper.getRandom().nextFloat() < c.setArteryChance) {
				state.startBleeding(3, 0);
				Reactions.say(patient, "artery");
				Body.notify(helper, Component.translatable("triage.msg.set_artery", part.title()), ChatFormatting.DARK_RED, SoundEvents.PLAYER_ATTACK_CRIT);
			} else {
				Body.notify(helper, Component.translatable("triage.msg.set_failed", part.title()), ChatFormatting.RED, SoundEvents.PLAYER_HURT);
			}
			body.setDirty(true);
			scream(patient, body, c);
			return;
		}

		// Reducing the bone does not splint it, hence the hint that follows.
		state.reduce();
		body.setDirty(true);
		Body.notify(helper, Component.translatable(self ? "triage.msg.set_self" : "triage.msg.set_them", patient.getName(), part.title()),
				ChatFormatting.GREEN, SoundEvents.BONE_BLOCK_PLACE);
		if (!self)
			Body.notify(patient, Component.translatable("triage.msg.set_you", helper.getName(), part.title()), ChatFormatting.GREEN, null);
		Body.notify(helper, Component.translatable("triage.msg.set_now_splint"), ChatFormatting.GRAY, null);
		// The patient screams on every outcome: failure, tear and success alike.
		scream(patient, body, c);
	}

	/** A conscious patient cries out, and nearby hostile mobs without a target come for them. */
	private static void scream(ServerPlayer patient, BodyHealth body, Config.Values c) {
		// There is no scream when the patient is under, painkilled or downed, or when the range is
		// zero or less.
		if (!c.scream || c.screamRange <= 0 || body.under() || body.painkilled() || body.downed())
			return;
		Reactions.say(patient, "set");
		// The mob search needs a ServerLevel. The spoken reaction above still happens without one.
		if (!(patient.level() instanceof ServerLevel level))
			return;
		patient.level().playSound(null, patient.blockPosition(), SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1.4f, 0.7f);
		double r = c.screamRange;
		// The box is a cube inflated by r on each side, not a sphere. Mobs that already have a
		// target keep it.
		for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(patient.blockPosition()).inflate(r),
				m -> m instanceof Enemy && m.getTarget() == null))
			mob.setTarget(patient);
	}

	// --- restoring and re-breaking ---

	/**
	 * Close an open fracture, which also disinfects it.
	 *
	 * @return false when there is no open fracture.
	 */
	public static boolean close(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part) {
		PartState state = body.part(part);
		if (!state.openFracture())
			return false;
		// The fracture is closed first and then disinfected.
		state.closeBone();
		state.disinfect();
		body.setDirty(true);
		Body.notify(healer, Component.translatable("triage.msg.bone_closed", part.title()), ChatFormatting.GREEN, SoundEvents.PLAYER_LEVELUP);
		if (healer != patient)
			Body.notify(patient, Component.translatable("triage.msg.bone_closed_you", healer.getName(), part.title()), ChatFormatting.GREEN, null);
		return true;
	}

	/**
	 * Break a bent bone again.
	 *
	 * @return false when there is nothing to re-break, so the caller can leave the limb alone.
	 */
	public static boolean rebreak(ServerPlayer healer, ServerPlayer patient, BodyHealth body, BodyPart part) {
		PartState state = body.part(part);
		// Only a bent bone that is still present can be re-broken.
		if (!state.bent() || state.gone())
			return false;
		// Reconcile runs after the state change so that body-wide values follow the new bone
		// state.
		state.rebreak(part.bone().count());
		body.reconcile();
		body.setDirty(true);
		Reactions.say(patient, "break");
		Body.notify(healer, Component.translatable("triage.msg.rebroken", part.title()), ChatFormatting.GOLD, SoundEvents.BONE_BLOCK_BREAK);
		if (healer != patient)
			Body.notify(patient, Component.translatable("triage.msg.rebroken_you", healer.getName(), part.title()), ChatFormatting.GOLD, null);
		return true;
	}

	/**
	 * A bone has knitted. A displaced one knits crooked.
	 *
	 * @return true when it knitted crooked.
	 */
	public static boolean knitted(ServerPlayer player, BodyHealth body, BodyPart part) {
		PartState state = body.part(part);
		Config.Values c = Config.values();
		// Only a displaced bone knits crooked; a straight knit leaves a scar instead.
		if (c.displacement && state.displaced) {
			state.knittedCrooked();
			body.reconcile();
			body.setDirty(true);
			Body.notify(player, Component.translatable("triage.msg.knit_crooked", part.title()), ChatFormatting.DARK_RED, SoundEvents.BONE_BLOCK_FALL);
			return true;
		}
		Scars.knitted(player, body, part);
		return false;
	}
}

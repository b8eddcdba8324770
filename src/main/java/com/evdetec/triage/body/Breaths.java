/*
 * Plays a breathing sound near the player when breath sounds are on and the player is not a
 * spectator. It derives the current Breathing and picks a sound for it. It then plays the sound
 * with a chance and pitch that both rise with the rate.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.Nullable;

/** Plays breathing sounds that match the current {@link Breathing}. */
public final class Breaths {
	private static final float VOLUME = 0.22f;

	private Breaths() {}

	public static void tick(ServerPlayer player, BodyHealth body, Config.Values c) {
		if (!c.breathSounds || player.isSpectator())
			return;
		Breathing breathing = Breathing.of(body, c.airwaySeconds);
		SoundEvent sound = voice(body, breathing);
		if (sound == null)
			return;

		// A rate of 17 plays half the time, and 34 or more plays every time.
		float chance = Math.min(1f, breathing.rate() / 34f);
		if (player.getRandom().nextFloat() >= chance)
			return;
		// The pitch runs from 0.62 up to 1.17, and reaches the cap at a rate of 33.
		float pitch = 0.62f + Math.min(0.55f, breathing.rate() / 60f);
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, VOLUME, pitch);
	}

	@Nullable
	private static SoundEvent voice(BodyHealth body, Breathing breathing) {
		if (breathing.character() == Breathing.ABSENT || body.arrested())
			return null;
		// A punctured lung, pneumonia or smoke gives the drowning sound whatever the character is.
		for (BodyPart part : BodyPart.VALUES)
			if (body.part(part).pneumo)
				return SoundEvents.PLAYER_HURT_DROWN;
		if (body.has(Disease.PNEUMONIA) || body.has(Disease.SMOKE))
			return SoundEvents.PLAYER_HURT_DROWN;
		return switch (breathing.character()) {
			case Breathing.LABOURED -> SoundEvents.GENERIC_SWIM;
			case Breathing.SLOW, Breathing.SHALLOW -> SoundEvents.AMBIENT_UNDERWATER_EXIT;
			// EASY breathing stays silent.
			default -> null;
		};
	}

}

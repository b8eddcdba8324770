/*
 * Computes a breathing rate and character from the body's current state. The rate starts at a
 * resting 14 and rises with blood loss and with each listed condition. It falls when sedated,
 * dosed with painkillers or hypothermic, and is then clamped to 4–46. The clamped rate and the
 * injuries decide the character. Breaths uses the result to pick sounds, and alarming and colour
 * present it on the HUD.
 */
package com.evdetec.triage.body;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * <b>How you are breathing</b> — derived, never stored.
 *
 * <p>The rate is breaths per minute; the character is one of the constants below.
 */
public record Breathing(int rate, int character) {
	public static final int ABSENT = 0;
	public static final int SHALLOW = 1;
	public static final int LABOURED = 2;
	public static final int SLOW = 3;
	public static final int EASY = 4;

	private static final int RESTING = 14;

	public static Breathing of(BodyHealth body, int airwaySeconds) {
		// The seconds are multiplied by 20 to give game ticks. Arrest or a blocked airway yields
		// rate 0.
		if (body.arrested() || body.airwayBlocked(airwaySeconds * 20))
			return new Breathing(0, ABSENT);

		float rate = RESTING;
		// A blood loss of 0.5 adds 7 breaths.
		rate += RESTING * body.bloodLoss();
		boolean punctured = false;
		// A punctured lung on any part adds 10 once, however many parts have one.
		for (BodyPart part : BodyPart.VALUES)
			if (body.part(part).pneumo)
				punctured = true;
		if (punctured)
			rate += 10;
		if (body.downed())
			rate += 5;
		PartState thorax = body.part(BodyPart.THORAX);
		boolean ribs = thorax.fractured() || thorax.ratio() < 0.4f;
		if (ribs)
			rate += 5;
		if (body.has(Disease.PNEUMONIA))
			rate += 9;
		if (body.has(Disease.SHOCK))
			rate += 4;
		if (body.has(Disease.SMOKE))
			rate += 12;
		if (body.has(Disease.EMBOLISM))
			rate += 16;
		// Being under takes precedence, so painkillers add nothing more then.
		if (body.under())
			rate -= 5;
		else if (body.painkillerTicks() > 0)
			rate -= 2;
		if (body.has(Disease.HYPOTHERMIA))
			rate -= 3;

		int breaths = Mth.clamp(Math.round(rate), 4, 46);
		int character;
		// A slow rate is checked first, so it wins over shallow. For example 14 + 10 (punctured) +
		// 5 (downed) = 29 gives SHALLOW, not LABOURED.
		if (breaths <= 9)
			character = SLOW;
		else if (punctured || ribs || body.has(Disease.SMOKE))
			character = SHALLOW;
		else if (breaths >= 22)
			character = LABOURED;
		else
			character = EASY;
		return new Breathing(breaths, character);
	}

	/** Worth putting on the HUD in red. */
	public boolean alarming() {
		// EASY never exceeds 21, so it is never alarming. LABOURED becomes alarming only from 24
		// upward.
		return character == ABSENT || character == SHALLOW || character == SLOW || rate >= 24;
	}

	public Component characterTitle() {
		return Component.translatable(switch (character) {
			case ABSENT -> "triage.breathing.absent";
			case SHALLOW -> "triage.breathing.shallow";
			case LABOURED -> "triage.breathing.laboured";
			case SLOW -> "triage.breathing.slow";
			default -> "triage.breathing.easy";
		});
	}

	public net.minecraft.ChatFormatting colour() {
		return switch (character) {
			case ABSENT -> net.minecraft.ChatFormatting.DARK_RED;
			case SHALLOW -> net.minecraft.ChatFormatting.RED;
			case SLOW -> net.minecraft.ChatFormatting.RED;
			case LABOURED -> net.minecraft.ChatFormatting.GOLD;
			default -> net.minecraft.ChatFormatting.GREEN;
		};
	}
}

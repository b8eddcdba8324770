/*
 * An enum of the seven body parts, each with a lowercase id that names it on disk and on the
 * network through the codecs below. Surface area and bone are fixed per part. Maximum health and
 * hit weight are read from Config on every call, so they follow the config's current values. Arms
 * share one set of values and legs share another, so left and right never differ.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * The seven body parts. Each one carries its own health ({@link PartState}), hit weight, maximum and bone.
 */
public enum BodyPart implements StringRepresentable {
	HEAD("head", true),
	THORAX("thorax", true),
	STOMACH("stomach", false),
	LEFT_ARM("left_arm", false),
	RIGHT_ARM("right_arm", false),
	LEFT_LEG("left_leg", false),
	RIGHT_LEG("right_leg", false);

	/**
	 * Cached once so that loops over every part avoid the new array that values() builds on each
	 * call.
	 */
	public static final BodyPart[] VALUES = BodyPart.values();

	/**
	 * Encodes a part as its getSerializedName, which is the id, so renaming an id means stored
	 * data holding the old name no longer decodes.
	 */
	public static final Codec<BodyPart> CODEC = StringRepresentable.fromEnum(BodyPart::values);
	/**
	 * Built from the same codec, so a part goes over the network as its id string.
	 */
	public static final StreamCodec<ByteBuf, BodyPart> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

	private final String id;
	/**
	 * True only for HEAD and THORAX.
	 */
	private final boolean vital;

	BodyPart(String id, boolean vital) {
		this.id = id;
		this.vital = vital;
	}

	public String id() {
		return id;
	}

	/** Whether this part is vital (head and thorax). */
	public boolean vital() {
		return vital;
	}

	public boolean isArm() {
		return this == LEFT_ARM || this == RIGHT_ARM;
	}

	public boolean isLeg() {
		return this == LEFT_LEG || this == RIGHT_LEG;
	}

	public boolean limb() {
		return isArm() || isLeg();
	}

	/** Relative surface area of this part. */
	public int surface() {
		// The seven values sum to 99, so the head is 9 of 99 and each leg 18 of 99.
		return switch (this) {
			case HEAD -> 9;
			case THORAX -> 18;
			case STOMACH -> 18;
			case LEFT_ARM, RIGHT_ARM -> 9;
			case LEFT_LEG, RIGHT_LEG -> 18;
		};
	}

	/** The bone that lives here. */
	public Bone bone() {
		return switch (this) {
			case HEAD -> Bone.SKULL;
			case THORAX -> Bone.RIBS;
			case STOMACH -> Bone.SPINE;
			case LEFT_ARM, RIGHT_ARM -> Bone.FOREARM;
			case LEFT_LEG, RIGHT_LEG -> Bone.FEMUR;
		};
	}

	public Component title() {
		return Component.translatable("triage.part." + id);
	}

	// --- tunables ---

	/** Maximum health of this part. */
	public float maxHealth() {
		// Fetched on each call rather than stored, so a config change applies without rebuilding
		// the enum.
		Config.Values c = Config.values();
		return switch (this) {
			case HEAD -> c.headMax;
			case THORAX -> c.thoraxMax;
			case STOMACH -> c.stomachMax;
			case LEFT_ARM, RIGHT_ARM -> c.armMax;
			case LEFT_LEG, RIGHT_LEG -> c.legMax;
		};
	}

	/** Relative chance that a hit lands here. */
	public int hitWeight() {
		Config.Values c = Config.values();
		return switch (this) {
			case HEAD -> c.headWeight;
			case THORAX -> c.thoraxWeight;
			case STOMACH -> c.stomachWeight;
			case LEFT_ARM, RIGHT_ARM -> c.armWeight;
			case LEFT_LEG, RIGHT_LEG -> c.legWeight;
		};
	}

	@Nullable
	public static BodyPart byId(String id) {
		// The input is lowercased with the ROOT locale before comparing, and every id is already
		// lowercase, so "LEFT_ARM" matches left_arm. Anything unmatched returns null, and a null
		// id throws from toLowerCase.
		for (BodyPart part : VALUES)
			if (part.id.equals(id.toLowerCase(Locale.ROOT)))
				return part;
		return null;
	}

	@Override
	public String getSerializedName() {
		return id;
	}
}

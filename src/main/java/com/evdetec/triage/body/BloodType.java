/*
 * Lists the eight ABO and Rh blood groups. Each has two antigen flags, an Rh flag, a display label
 * and a weight for random assignment. canGiveTo() compares antigens between donor and recipient,
 * and random() draws a group in proportion to the weights. byId() and the codecs convert to and
 * from the lowercase id, while colour() and title() are for display.
 */
package com.evdetec.triage.body;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * ABO and Rh blood groups, and which can be given to which.
 */
public enum BloodType implements StringRepresentable {
    O_NEG("o_neg", "O\u2212", false, false, false, 7),
    O_POS("o_pos", "O+", false, false, true, 38),
    A_NEG("a_neg", "A\u2212", true, false, false, 6),
    A_POS("a_pos", "A+", true, false, true, 34),
    B_NEG("b_neg", "B\u2212", false, true, false, 2),
    B_POS("b_pos", "B+", false, true, true, 9),
    AB_NEG("ab_neg", "AB\u2212", true, true, false, 1),
    AB_POS("ab_pos", "AB+", true, true, true, 3);

    public static final BloodType[] VALUES = values();
    public static final Codec<BloodType> CODEC = StringRepresentable.fromEnum(BloodType::values);
    public static final StreamCodec<ByteBuf, BloodType> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    /**
     * Sum of all the weights, which is 100 with the values listed, so each weight reads as a
     * percentage.
     */
    private static final int TOTAL_WEIGHT = Arrays.stream(VALUES).mapToInt(t -> t.weight).sum();

    private final String id;
    private final String label;
    private final boolean antigenA;
    private final boolean antigenB;
    /**
     * The Rh D antigen on the surface of the red cells.
     */
    private final boolean rh;
    /**
     * Relative frequency used by {@link #random}.
     */
    private final int weight;

    BloodType(String id, String label, boolean antigenA, boolean antigenB, boolean rh, int weight) {
        this.id = id;
        this.label = label;
        this.antigenA = antigenA;
        this.antigenB = antigenB;
        this.rh = rh;
        this.weight = weight;
    }

    public String id() {
        return id;
    }

    public String label() {
        return label;
    }

    public Component title() {
        return Component.literal(label).withStyle(colour());
    }

    /**
     * Green for the universal donor, red for Rh positive, gold for Rh negative.
     */
    public ChatFormatting colour() {
        if (this == O_NEG) {
            return ChatFormatting.GREEN;
        }
        return rh ? ChatFormatting.RED : ChatFormatting.GOLD;
    }

    /**
     * Whether blood of this kind is safe in somebody whose blood is {@code with}.
     */
    public boolean canGiveTo(BloodType with) {
        // A donor matches when every antigen it carries is also present in the recipient. A+ into
        // AB+ passes, A+ into A− fails on Rh, and O_NEG, which carries none, passes for everyone.
        return (!antigenA || with.antigenA) && (!antigenB || with.antigenB) && (!rh || with.rh);
    }

    public boolean universalDonor() {
        return this == O_NEG;
    }

    public static BloodType random(RandomSource random) {
        // The loop subtracts each weight until the roll goes negative. A roll of 40 passes O_NEG
        // (33 left) and lands in O_POS (33 − 38 = −5).
        int roll = random.nextInt(TOTAL_WEIGHT);
        for (BloodType type : VALUES) {
            roll -= type.weight;
            if (roll < 0) {
                return type;
            }
        }
        return O_POS;
    }

    @Nullable
    public static BloodType byId(String id) {
        for (BloodType type : VALUES) {
            if (type.id.equals(id.toLowerCase(Locale.ROOT))) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}

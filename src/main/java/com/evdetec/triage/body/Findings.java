package com.evdetec.triage.body;

/**
 * Inspection findings as bit flags, packed one byte per body part into a
 * long wire mask.
 */
public final class Findings {

    private static final int WIDTH = 8;

    public static final int BONE = 1 << 0;
    public static final int FLESH = 1 << 1;
    public static final int ROT = 1 << 2;
    public static final int BURN = 1 << 3;
    public static final int METAL = 1 << 4;
    public static final int ORGAN = 1 << 5;
    public static final int CLOT = 1 << 6;
    public static final int BREATH = 1 << 7;

    /**
     * ALL is every finding bit in one byte.
     */
    public static final int ALL = 0xFF;
    /** Bit offset of the whole-body byte in a wire mask. */
    public static final int WHOLE = 56;
    public static final int GROUP = 1;

    /** Shift a finding bit into the whole-body byte of a wire mask. */
    public static long wholeBit(int fact) {
        // The fact is masked to one byte and placed in bits 56 to 63, the WHOLE byte.
        return (long) (fact & 0xFF) << 56;
    }

    /**
     * Whether a finding can be seen on the part's state without further
     * examination.
     */
    public static boolean plain(PartState state, int fact) {
        return switch (fact) {
            case BONE -> state.displaced || state.openBreak;
            case FLESH ->
                    state.missing || state.prosthetic || state.necrotic() || state.blacked();
            case ROT -> state.infection >= 2;
            // Burns are never plain and need examination.
            case BURN -> false;
            default -> false;
        };
    }

    /** Breath findings apply only to the thorax. */
    public static boolean applies(BodyPart part, int fact) {
        // Every finding except BREATH applies to every part.
        return fact != BREATH || part == BodyPart.THORAX;
    }

    private Findings() {}


    /** Shift a finding bit into a part's byte of a wire mask. */
    public static long bit(BodyPart part, int fact) {
        // Each part takes bits ordinal*8 to ordinal*8+7, so ordinal 2 uses bits 16 to 23. A part
        // with ordinal 7 or higher would overlap or pass the WHOLE byte.
        return (long) (fact & 0xFF) << (part.ordinal() * WIDTH);
    }
}

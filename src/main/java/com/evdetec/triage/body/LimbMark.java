package com.evdetec.triage.body;

import com.evdetec.triage.Config;

/**
 * What can be seen on a body, packed into bits: missing limbs, dressings, tourniquets, bleeding,
 * splints, blades, scars, bones, face colour, dying limbs and burns. The per-part values are
 * packed further into longs by {@link #pack} and {@link #packWorn}.
 */
public final class LimbMark {
    private LimbMark() {}

    /**
     * Limb bits count from LEFT_ARM, so the four limbs must sit together in BodyPart order right
     * after it.
     */
    private static final int FIRST = BodyPart.LEFT_ARM.ordinal();

    public static final int LIMBS = 4;

    // How a limb is missing, and whether something has been put in its place
    public static final int THERE = 0;
    public static final int GONE = 1;
    public static final int FITTED = 2;
    public static final int FITTED_FINE = 3;

    public static int of(BodyHealth body) {
        int bits = 0;
        for (int i = 0; i < LIMBS; i++) {
            PartState state = body.part(BodyPart.VALUES[FIRST + i]);
            int value = !state.gone() ? THERE
                    : !state.prosthetic ? GONE
                    : state.fineProsthetic ? FITTED_FINE : FITTED;
            // Two bits a limb, so four limbs fill eight bits; a state of 3 needs both.
            bits |= value << (i * 2);
        }
        return bits;
    }

    public static int state(int bits, BodyPart part) {
        if (!part.limb()) return THERE;
        // Any non-limb reads as there, whatever the bits hold.
        return (bits >> (part.ordinal() - FIRST) * 2) & 3;
    }

    // Dressing states

    public static final int BARE = 0;
    public static final int CLEAN = 1;
    public static final int SOILED = 2;

    // Tourniquet states

    public static final int LOOSE = 0;
    public static final int FRESH = 1;
    public static final int LATE = 2;

    /**
     * Which parts are wrapped, and which of those are soiled, two bits a part.
     */
    public static int dressings(BodyHealth body, int cleanTicks) {
        int bits = 0;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            int value = !state.dressed ? BARE
                    : state.soiled(cleanTicks) ? SOILED : CLEAN;
            // Two bits a part over the whole enum; pack keeps fourteen bits, which holds seven
            // parts.
            bits |= value << (part.ordinal() * 2);
        }
        return bits;
    }

    public static int dressing(int bits, BodyPart part) {
        return (bits >> (part.ordinal() * 2)) & 3;
    }

    /**
     * Which limbs have a tourniquet on, two bits a limb: late once it has been on for two thirds
     * of {@code deadTicks}.
     */
    public static int straps(BodyHealth body, int deadTicks) {
        int bits = 0;
        for (int i = 0; i < LIMBS; i++) {
            BodyPart part = BodyPart.VALUES[FIRST + i];
            PartState state = body.part(part);
            int value = !state.tourniquet ? LOOSE
                    : state.deadTicks >= deadTicks * 2 / 3 ? LATE : FRESH;
            bits |= value << (i * 2);
        }
        return bits;
    }

    // Bleeding states

    public static final int DRY = 0;
    public static final int SEEPING = 1;
    public static final int RUNNING = 2;
    public static final int SPURTING = 3;

    public static int strap(int bits, BodyPart part) {
        // Non-limbs read as loose.
        if (!part.limb()) return 0;
        return (bits >> (part.ordinal() - FIRST) * 2) & 3;
    }

    /**
     * Which parts are visibly bleeding, two bits a part.
     */
    public static int bleeds(BodyHealth body) {
        int bits = 0;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            // A dressing hides a wound unless it is arterial
            int value = !state.bleeding() ? DRY
                    : state.arterial() ? SPURTING
                    : state.dressed ? DRY
                    : state.bleed == 2 ? RUNNING : SEEPING;
            bits |= value << (part.ordinal() * 2);
        }
        return bits;
    }

    public static int bleed(int bits, BodyPart part) {
        return (bits >> (part.ordinal() * 2)) & 3;
    }

    // Bone states

    public static final int BONE_FINE = 0;
    public static final int BONE_CROOKED = 1;
    public static final int BONE_DISPLACED = 2;
    public static final int BONE_OPEN = 3;
    /**
     * Which parts are carrying a splint, one bit a part.
     */
    public static int splints(BodyHealth body) {
        int bits = 0;
        for (BodyPart part : BodyPart.VALUES) {
            // One bit a part; packWorn keeps seven bits of these.
            if (body.part(part).splinted()) bits |= 1 << part.ordinal();
        }
        return bits;
    }

    public static boolean splinted(int bits, BodyPart part) {
        return (bits & (1 << part.ordinal())) != 0;
    }

    /**
     * Which parts hold a blade, one bit a part.
     */
    public static int blades(BodyHealth body) {
        int bits = 0;
        for (BodyPart part : BodyPart.VALUES) {
            if (body.part(part).bladeIn()) bits |= 1 << part.ordinal();
        }
        return bits;
    }

    public static boolean bladeIn(int bits, BodyPart part) {
        return (bits & (1 << part.ordinal())) != 0;
    }

    /**
     * Which parts carry a scar, one bit a part.
     */
    public static int scars(BodyHealth body) {
        int bits = 0;
        for (BodyPart part : BodyPart.VALUES) {
            if (body.part(part).marked()) bits |= 1 << part.ordinal();
        }
        return bits;
    }

    public static boolean scarred(int bits, BodyPart part) {
        return (bits & (1 << part.ordinal())) != 0;
    }

    /** How each part's bone looks, two bits a part. */
    public static int bones(BodyHealth body) {
        int bits = 0;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            // Open outranks out of line, out of line outranks crooked: most serious first
            int value = state.openFracture() ? BONE_OPEN
                    : state.outOfLine() ? BONE_DISPLACED
                    : state.bent() ? BONE_CROOKED : BONE_FINE;
            bits |= value << (part.ordinal() * 2);
        }
        return bits;
    }

    public static int bone(int bits, BodyPart part) {
        return (bits >> (part.ordinal() * 2)) & 3;
    }

    /**
     * How deeply each part is burned, two bits a part.
     */
    public static int burns(BodyHealth body) {
        int bits = 0;
        for (BodyPart part : BodyPart.VALUES) {
            // Masking keeps a burn above 3 from spilling into the next part's bits.
            bits |= (body.part(part).burn & 3) << (part.ordinal() * 2);
        }
        return bits;
    }

    public static int burn(int bits, BodyPart part) {
        return (bits >> (part.ordinal() * 2)) & 3;
    }

    //  Packing the lot into two longs.

    private static final int DRESSING_SHIFT = 8;
    private static final int STRAP_SHIFT = 22;
    private static final int BLEED_SHIFT = 30;
    private static final int DEAD_SHIFT = 44;
    private static final int SCAR_SHIFT = 7;
    private static final int BONE_SHIFT = 14;
    private static final int FACE_SHIFT = 28;
    private static final int BLADE_SHIFT = 32;
    private static final int BURN_SHIFT = 48;

    public static long pack(int limbs, int dressings, int straps, int bleeds, int dying,
                            int burns) {
        // The masks are longs, or casts are used, so shifts past 31 are done in 64 bits rather
        // than wrapping inside an int.
        return (limbs & 0xFFL)
                | (dressings & 0x3FFFL) << DRESSING_SHIFT
                | (straps & 0xFFL) << STRAP_SHIFT
                | (bleeds & 0x3FFFL) << BLEED_SHIFT
                | (long) (dying & 0xF) << DEAD_SHIFT
                | (long) (burns & 0x3FFF) << BURN_SHIFT;
    }

    public static int dyingOf(long packed) {
        return (int) (packed >> DEAD_SHIFT & 0xF);
    }

    public static int burnsOf(long packed) {
        return (int) (packed >> BURN_SHIFT & 0x3FFF);
    }

    public static int bleedsOf(long bits) {
        return (int) (bits >> BLEED_SHIFT & 0x3FFF);
    }

    public static int limbsOf(long packed) {
        return (int) (packed & 0xFF);
    }

    public static int dressingsOf(long packed) {
        return (int) (packed >> DRESSING_SHIFT & 0x3FFF);
    }

    public static int strapsOf(long packed) {
        return (int) (packed >> STRAP_SHIFT & 0xFF);
    }

    public static long packWorn(int splints, int scars, int bones, int face, int blades) {
        return (splints & 0x7FL)
                | (scars & 0x7FL) << SCAR_SHIFT
                | (bones & 0x3FFFL) << BONE_SHIFT
                | (face & 0xFL) << FACE_SHIFT
                | (blades & 0x7FL) << BLADE_SHIFT;
    }

    public static int splintsOf(long packed) {
        return (int) (packed & 0x7F);
    }

    public static int scarsOf(long packed) {
        return (int) (packed >> SCAR_SHIFT & 0x7F);
    }

    public static int bonesOf(long packed) {
        return (int) (packed >> BONE_SHIFT & 0x3FFF);
    }

    public static int bladesOf(long packed) {
        return (int) (packed >> BLADE_SHIFT & 0x7F);
    }

    /** How far the body has gone pale, from 0 rosy to 3 waxen. */
    public static int paleOf(long packed) {
        return (int) (packed >> FACE_SHIFT & 0x3);
    }

    /** How blue the lips have gone, from 0 to 3. */
    public static int blueOf(long packed) {
        // Addition binds tighter than the shift, so this reads from bit 30, the upper two face
        // bits.
        return (int) (packed >> FACE_SHIFT + 2 & 0x3);
    }

    /**
     * The face colour: two bits for the pallor from blood loss, two for how blue it has gone from
     * not breathing.
     */
    public static int face(BodyHealth body) {
        float loss = body.bloodLoss();
        // Paleness steps at 26, 42 and 62 percent blood loss: 0.5 gives 2.
        int pale = loss >= 0.62f ? 3 : loss >= 0.42f ? 2 : loss >= 0.26f ? 1 : 0;

        Breathing breathing = Breathing.of(body, Config.values().airwaySeconds);
        // An arrest or breathing character 0 is fully blue, character 1 or 3 is 2; smoke, embolism
        // or pneumonia only tint it to 1.
        int blue = body.arrested() || breathing.character() == 0 ? 3
                : breathing.character() == 1 || breathing.character() == 3 ? 2
                : body.has(Disease.SMOKE) || body.has(Disease.EMBOLISM)
                || body.has(Disease.PNEUMONIA) ? 1 : 0;

        return pale & 0x3 | (blue & 0x3) << 2;
    }

    /** Which limbs are necrotic, one bit a limb. */
    public static int dying(BodyHealth body) {
        int bits = 0;
        for (int i = 0; i < LIMBS; i++) {
            if (body.part(BodyPart.VALUES[FIRST + i]).necrotic()) bits |= 1 << i;
        }
        return bits;
    }

    public static boolean dying(int bits, BodyPart part) {
        // The shift is computed before the AND, and non-limbs are false without reading the bits.
        return part.limb() && (bits & 1 << part.ordinal() - FIRST) != 0;
    }
}

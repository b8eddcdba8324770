package com.evdetec.triage.body;

import net.minecraft.network.chat.Component;

/**
 * A vital organ, held in one of the {@link BodyPart body parts} at a fixed slot.
 */
public enum Organ {
    /**
     * Within each part, slots must run from 0 with no gaps or repeats, because in() sizes its
     * array by count and indexes it by slot.
     */
    BRAIN("brain", BodyPart.HEAD, 0, 0.3f),
    HEART("heart", BodyPart.THORAX, 0, 2.0f),
    LEFT_LUNG("left_lung", BodyPart.THORAX, 1, 0.8f),
    RIGHT_LUNG("right_lung", BodyPart.THORAX, 2, 0.8f),
    LIVER("liver", BodyPart.STOMACH, 0, 1.4f),
    SPLEEN("spleen", BodyPart.STOMACH, 1, 1.6f),
    GUT("gut", BodyPart.STOMACH, 2, 0.6f),
    KIDNEY("kidney", BodyPart.STOMACH, 3, 0.9f);

    /**
     * This array is shared, so callers must not write into it.
     */
    public static final Organ[] VALUES = values();

    private final String id;
    private final BodyPart part;
    private final int slot;
    private final float bleed;

    Organ(String id, BodyPart part, int slot, float bleed) {
        this.id = id;
        this.part = part;
        this.slot = slot;
        this.bleed = bleed;
    }

    public String id() {
        return id;
    }

    public BodyPart part() {
        return part;
    }

    public int slot() {
        return slot;
    }

    /** How strongly this organ bleeds; the heart bleeds most. */
    public float bleed() {
        return bleed;
    }

    public Component title() {
        return Component.translatable("triage.organ." + id);
    }

    public boolean lung() {
        return this == LEFT_LUNG || this == RIGHT_LUNG;
    }

    public boolean spills() {
        return this == GUT;
    }

    /** The organs of a part, indexed by their slot. */
    public static Organ[] in(BodyPart part) {
        // The first pass counts the organs so the array can be sized exactly. The second pass
        // places each organ at its slot.
        int n = 0;
        for (Organ o : VALUES) {
            if (o.part == part) n++;
        }

        Organ[] out = new Organ[n];
        for (Organ o : VALUES) {
            if (o.part == part) out[o.slot] = o;
        }
        return out;
    }

    /** Whether the part holds organs. */
    public static boolean inside(BodyPart part) {
        // This must name the same parts the constants use. Any other part gives an empty array
        // from in().
        return part == BodyPart.HEAD || part == BodyPart.THORAX || part == BodyPart.STOMACH;
    }
}

/*
 * Defines every treatment procedure, each with a lowercase id that builds its translation keys and
 * is matched by byId. Boolean predicates sort the kinds by how they are used, and canTreat decides
 * per body part and PartState whether a kind has work to do. Config.values() is read on every
 * call, so changing a toggle affects the next check at once.
 */
package com.evdetec.triage.med;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.PartState;

import java.util.Locale;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Every procedure the mod recognises. */
public enum MedicineKind {
    BANDAGE,
    TOURNIQUET,
    SPLINT,
    MEDKIT,
    SURGERY,
    PAINKILLER,
    ANTISEPTIC,
    SALVE,
    ANTIBIOTICS,
    TRANSFUSION,
    DRAW,
    DECOMPRESS,
    ANTIPSYCHOTIC,
    ANAESTHETIC,
    EPINEPHRINE,
    ANTICOAGULANT,
    MORPHINE,
    NALOXONE,
    THERMOMETER,
    STETHOSCOPE,
    SCISSORS,
    EXTRACT,
    AMPUTATE,
    PEG,
    HOOK,
    JOINT,
    HAND,
    GRAFT,
    WORMING,
    HEAT_PACK,
    COOLING_CLOTH;

    /** Cached copy of {@link #values()}. */
    public static final MedicineKind[] VALUES = values();

    /**
     * Derived from the constant name, so HEAT_PACK becomes "heat_pack"; renaming a constant
     * changes its translation keys and what byId matches.
     */
    private final String id = name().toLowerCase(Locale.ROOT);

    public String id() {
        return id;
    }

    public Component title() {
        return Component.translatable("triage.medicine." + id);
    }

    public Component hint() {
        return Component.translatable("triage.hint." + id);
    }

    /** Procedures that act on a body part rather than on the body as a whole. */
    public boolean needsPart() {
        // The default is true, so a newly added constant counts as part-targeted unless it is
        // listed here.
        return switch (this) {
            case PAINKILLER, ANTIBIOTICS, WORMING, TRANSFUSION, DRAW, ANTIPSYCHOTIC, ANAESTHETIC,
                    EPINEPHRINE, MORPHINE, NALOXONE, ANTICOAGULANT, THERMOMETER, STETHOSCOPE,
                    HEAT_PACK, COOLING_CLOTH -> false;
            default -> true;
        };
    }

    /** Pills and potions reach the blood by going down. */
    public boolean swallowed() {
        // Treatments.onDamaged does not interrupt a pending procedure of these kinds.
        return this == PAINKILLER || this == ANTIBIOTICS || this == ANTIPSYCHOTIC;
    }

    /** Procedures that open the skin. */
    public boolean opensSkin() {
        return switch (this) {
            case MEDKIT, SURGERY, TRANSFUSION, DRAW, DECOMPRESS, EXTRACT, AMPUTATE -> true;
            default -> false;
        };
    }

    /** Tools that are not used up by a treatment. */
    public boolean reusable() {
        // EXTRACT and AMPUTATE are both reusable and open skin, so Theatre.used and rinse change
        // their grime; SCISSORS and the diagnostic tools never gain grime.
        return this == SCISSORS || this == EXTRACT || this == AMPUTATE
                || this == THERMOMETER || this == STETHOSCOPE;
    }

    /** Procedures that make an injured player safe to move, and so can treat the downed. */
    public boolean canStabilise() {
        // Treatments.begin applies these at once, with no part, when the patient is downed.
        return this == BANDAGE || this == MEDKIT;
    }

    /** Whether this procedure would do anything at all on this part. */
    public boolean canTreat(BodyPart part, PartState state) {
        return switch (this) {
            // Since && binds tighter than ||, a bandage helps with bleeding while nothing is stuck
            // in the part, with any tourniquet, or with a soiled dressing. The configured seconds
            // times 20 gives ticks, so 30 seconds is 600.
            case BANDAGE -> state.bleeding() && !state.stuck() || state.tourniquet
                    || state.soiled(Config.values().dressingCleanSeconds * 20);
            case TOURNIQUET -> (state.bleeding() || state.necrotic()) && !state.tourniquet;
            // A cracked bone qualifies even when the bone is not settable.
            case SPLINT -> state.fractured() && part.bone().settable() || state.cracked;
            case MEDKIT -> !state.blacked() && state.health < state.max;
            case SURGERY -> state.blacked() || state.organHurt() || state.burnFull()
                    || state.fractured() && !part.bone().settable() || state.openFracture()
                    || state.bent();
            // DRAW and ANTICOAGULANT are whole-body kinds in needsPart, so no part qualifies for
            // them.
            case DRAW -> false;
            case ANTISEPTIC -> state.infected();
            case SALVE -> state.burn == 2;
            case DECOMPRESS -> state.pneumo;
            case ANTICOAGULANT -> false;
            case SCISSORS -> state.dressed;
            // Enabling any one of the three sticking options allows extraction.
            case EXTRACT -> (Config.values().arrows || Config.values().bulletsStick
                    || Config.values().weaponsStick) && state.stuck();
            case AMPUTATE -> Config.values().amputation && state.necrotic() && part.limb();
            case PEG -> Config.values().prosthetics && fittable(state) && part.isLeg();
            case HOOK -> Config.values().prosthetics && fittable(state) && part.isArm();
            case JOINT -> Config.values().prosthetics && upgradable(state) && part.isLeg();
            case HAND -> Config.values().prosthetics && upgradable(state) && part.isArm();
            case GRAFT -> Config.values().grafts && state.gone() && !state.prosthetic;
            default -> false;
        };
    }

    private static boolean fittable(PartState state) {
        // A healed stump takes a basic prosthetic if it has none, or if its current one is at
        // least half worn.
        return state.gone() && !state.bleeding() && (!state.prosthetic || worn(state));
    }

    private static boolean worn(PartState state) {
        Config.Values config = Config.values();
        // Wear lifetime is in seconds and is converted to ticks. The share is compared against one
        // half.
        return state.wornShare(config.prostheticWearSeconds * 20) >= 0.5F;
    }

    /** A fine prosthetic fits a healed stump that has none yet, or whose current one is worn. */
    private static boolean upgradable(PartState state) {
        return state.gone() && !state.bleeding() && (!state.fineProsthetic || worn(state));
    }

    @Nullable
    public static MedicineKind byId(String id) {
        for (MedicineKind kind : VALUES) {
            // The input is lowercased on each pass, so "Bandage" matches BANDAGE. An unknown id
            // falls through to null.
            if (kind.id.equals(id.toLowerCase(Locale.ROOT))) {
                return kind;
            }
        }
        return null;
    }
}

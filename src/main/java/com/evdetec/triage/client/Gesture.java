/*
 * Maps each medicine kind and aid kind to a looping body animation and computes that animation's
 * joint angles at a given time. Both of() lookups are exhaustive enum switches. pose() turns a
 * time into a phase, then writes fixed offsets plus sine and cosine swings into a Pose owned by
 * the caller. The treated part matters only to the five gestures with a leg variant, WRAP being
 * the one that also has a head variant.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.body.AidKind;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.med.MedicineKind;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/** A body-language animation for one treatment or examination: a held posture plus a hand motion
 * that loops over the gesture's period. Some gestures switch to a leg or head variant depending on
 * the treated part. */
public enum Gesture {
    /** Wrapping a wound. */
    WRAP(52),
    /** Cinching a tourniquet. */
    TOURNIQUET(56),
    /** Bracing a splint: supporting arm steady, tying with the other. */
    SPLINT(64),
    /** Giving an injection. */
    INJECT(44),
    /** Bringing a pill to the mouth. */
    PILLS(70),
    /** Examining: leaning in, probing hand doing the work. */
    EXAM(64),
    /** Pressing onto a wound with both hands. */
    PRESS(40),
    /** Clearing an airway with both hands. */
    AIRWAY(58),
    /** Chest compressions. */
    COMPRESS(18),
    /** Pulling with both arms along the line of the limb. */
    PULL(40),
    /** Rolling the patient: the body yaw sweeps the hands around. */
    ROLL(64),
    /** Surgery: small controlled work with both hands. */
    SURGERY(48),
    /** Amputation: a sawing stroke with both hands. */
    SAW(30),
    /** Cutting with scissors. */
    CUT(34),
    /** Fitting a prosthesis. */
    FITTING(52),
    /** Rubbing something onto the site. */
    RUB(46),
    /** Holding a heat pack in place. */
    WARM(56),
    /** Stretching a limb. */
    STRETCH(60),
    /** Talking to the patient. */
    TALK(80);

    /**
     * Length of one loop, in the same unit as the age passed to pose. COMPRESS at 18 cycles
     * fastest and TALK at 80 slowest.
     */
    private final int period;

    Gesture(int period) { this.period = period; }

    /**
     * A switch expression with no default, so every MedicineKind constant must appear and a new
     * constant will not compile until it is mapped here. Several kinds share one gesture; PEG,
     * HOOK, JOINT and HAND all map to FITTING.
     */
    public static Gesture of(MedicineKind kind) {
        return switch (kind) {
            case BANDAGE, MEDKIT, GRAFT -> WRAP;
            case TOURNIQUET -> TOURNIQUET;
            case SPLINT -> SPLINT;
            case EPINEPHRINE, MORPHINE, NALOXONE, ANTICOAGULANT, TRANSFUSION, DRAW, DECOMPRESS -> INJECT;
            case PAINKILLER, ANTIBIOTICS, ANTIPSYCHOTIC, WORMING -> PILLS;
            case ANTISEPTIC, SALVE, COOLING_CLOTH -> RUB;
            case HEAT_PACK -> WARM;
            case SURGERY -> SURGERY;
            case SCISSORS -> CUT;
            case EXTRACT -> PULL;
            case AMPUTATE -> SAW;
            case PEG, HOOK, JOINT, HAND -> FITTING;
            case THERMOMETER, STETHOSCOPE -> EXAM;
            case ANAESTHETIC -> AIRWAY;
        };
    }

    /**
     * The same exhaustive mapping for AidKind. PULSE, FEEL and SURVEY reuse EXAM, and UNWRAP and
     * UNSTRAP reuse CUT.
     */
    public static Gesture of(AidKind kind) {
        return switch (kind) {
            case AIRWAY -> AIRWAY;
            case COMPRESSIONS -> COMPRESS;
            case PRESSURE, TOUCH -> PRESS;
            case PULL -> PULL;
            case ROLL -> ROLL;
            case UNWRAP, UNSTRAP -> CUT;
            case PULSE, FEEL, SURVEY -> EXAM;
            case STRETCH -> STRETCH;
            case SET -> SPLINT;
            case ASK, SCORE -> TALK;
        };
    }

    /** Writes this gesture's angles at time {@code age} into {@code pose}; {@code part} is the treated
     * part, or null. Only the fields a gesture sets are changed. */
    public void pose(Pose pose, float age, @Nullable BodyPart part) {
        // Phase in radians over one period.
        float f = age % period / period * (float) Math.PI * 2;
        // Example: WRAP (period 52) at age 13 is 13/52 = 0.25 of a loop, so f = π/2, s = 1 and c =
        // 0, and the default variant's rightX is -0.86 + 0.18 = -0.68. A negative age leaves a
        // negative remainder, but sine and cosine repeat every 2π, so age -13 gives the same
        // angles as age 39.
        float s = Mth.sin(f);
        float c = Mth.cos(f);
        // A null part counts as neither leg nor head, so it takes each gesture's default variant.
        boolean leg = part != null && part.isLeg();
        boolean head = part == BodyPart.HEAD;
        // Each case writes only its own fields, and a Pose reused across gestures keeps earlier
        // values in the rest; for example, PILLS leaves leftY and leftZ untouched and WARM leaves
        // bodyPitch untouched.
        switch (this) {
            // Three variants. Leg leans the body forward by 0.72 with the two arms swinging
            // against each other. Head sets both arm X angles near -2.0. The default holds the
            // left arm still while the right arm moves in X on sine and in Y on cosine.
            case WRAP -> {
                if (leg) {
                    pose.bodyPitch = 0.72f;
                    pose.headPitch = 0.3f;
                    pose.leftX = 0.4f + 0.18f * s;
                    pose.rightX = 0.3f - 0.18f * s;
                    pose.leftY = 0.22f;
                    pose.rightY = -0.22f;
                    pose.bodyYaw = 0.03f * s;
                } else if (head) {
                    pose.bodyPitch = 0.04f;
                    pose.headPitch = 0.1f;
                    pose.leftX = -2.0f - 0.08f * s;
                    pose.rightX = -2.0f + 0.08f * s;
                    pose.leftY = 0.3f;
                    pose.rightY = -0.3f;
                } else {
                    pose.bodyPitch = 0.16f;
                    pose.headPitch = 0.4f;
                    pose.leftX = -0.52f;
                    pose.leftY = 0.3f;
                    pose.rightX = -0.86f + 0.18f * s;
                    pose.rightY = -0.28f + 0.08f * c;
                    pose.rightZ = 0.1f * s;
                    pose.bodyYaw = 0.04f * s;
                }
            }
            // Leg and arm variants share the yaw sway and differ in lean and arm offsets; in both,
            // only the right arm swings.
            case TOURNIQUET -> {
                pose.bodyPitch = leg ? 0.62f : 0.14f;
                pose.headPitch = leg ? 0.35f : 0.38f;
                pose.bodyYaw = 0.06f * s;
                if (leg) {
                    pose.leftX = 0.42f;
                    pose.leftY = 0.2f;
                    pose.rightX = 0.12f + 0.28f * s;
                    pose.rightY = -0.3f;
                    pose.rightZ = 0.1f * c;
                } else {
                    pose.leftX = -0.5f;
                    pose.leftY = 0.28f;
                    pose.rightX = -0.82f + 0.22f * s;
                    pose.rightY = -0.3f + 0.1f * c;
                    pose.rightZ = -0.08f * s;
                }
            }
            // As in TOURNIQUET, body pitch chooses between a deep leg lean of 0.82 and a shallow
            // 0.2. In the arm variant the left arm holds still while the right arm swings in pitch
            // and roll.
            case SPLINT -> {
                pose.bodyPitch = leg ? 0.82f : 0.2f;
                pose.headPitch = leg ? 0.34f : 0.4f;
                pose.bodyYaw = 0.03f * s;
                if (leg) {
                    pose.leftX = 0.45f + 0.1f * s;
                    pose.leftY = 0.18f;
                    pose.rightX = 0.4f - 0.1f * s;
                    pose.rightY = -0.18f;
                    pose.rightZ = 0.08f * c;
                } else {
                    pose.leftX = -0.5f;
                    pose.leftY = 0.3f;
                    pose.rightX = -0.84f + 0.14f * s;
                    pose.rightY = -0.3f;
                    pose.rightZ = 0.12f * c;
                }
            }
            case INJECT -> {
                pose.bodyPitch = 0.1f;
                pose.headPitch = 0.38f;
                pose.bodyYaw = -0.03f * s;
                pose.leftX = -0.5f;
                pose.leftY = 0.32f;
                // The needle hand moves at twice the loop frequency.
                float k = Mth.sin(f * 2f);
                // At age 5.5 of 44 the phase is π/4, so k = sin(π/2) = 1 and rightX = -0.87, while
                // s is only about 0.71.
                pose.rightX = -0.92f + 0.05f * k;
                pose.rightY = -0.3f;
                pose.rightZ = -0.1f;
            }
            // Only the right arm moves, at X near -2 with a 0.1 swing, and the head pitch swings
            // on the same sine. The left arm gets only a small fixed X of -0.05.
            case PILLS -> {
                pose.bodyPitch = 0.04f;
                pose.headPitch = -0.2f + 0.05f * s;
                pose.rightX = -2f + 0.1f * s;
                pose.rightY = -0.4f;
                pose.rightZ = -0.1f;
                pose.leftX = -0.05f;
            }
            // The left arm is fixed. The right arm traces an ellipse, pitch on sine and yaw on
            // cosine, each with amplitude 0.08.
            case EXAM -> {
                pose.bodyPitch = 0.16f;
                pose.headPitch = 0.42f;
                pose.leftX = -0.62f;
                pose.leftY = 0.15f;
                pose.rightX = -1.05f + 0.08f * s;
                pose.rightY = -0.45f + 0.08f * c;
                pose.bodyYaw = 0.03f * s;
            }
            // Both arm pitches carry the same sine term, so the arms push together; their Z angles
            // have equal size and opposite sign.
            case PRESS -> {
                pose.bodyPitch = 0.38f;
                pose.headPitch = 0.3f;
                pose.leftX = -0.22f + 0.08f * s;
                pose.leftZ = 0.28f;
                pose.rightX = -0.2f + 0.08f * s;
                pose.rightZ = -0.28f;
                pose.bodyYaw = 0.02f * s;
            }
            // The arms swing against each other, because the sine is added on the left and
            // subtracted on the right.
            case AIRWAY -> {
                pose.bodyPitch = 0.24f;
                pose.headPitch = 0.32f;
                pose.leftX = -0.95f + 0.06f * s;
                pose.leftY = 0.32f;
                pose.rightX = -0.95f - 0.06f * s;
                pose.rightY = -0.32f;
                pose.bodyYaw = 0.02f * s;
            }
            // Body pitch and both arm pitches share one sine, so the whole upper body bobs
            // together on the shortest period.
            case COMPRESS -> {
                pose.bodyPitch = 0.48f + 0.04f * s;
                pose.headPitch = 0.3f;
                pose.leftX = -0.32f + 0.08f * s;
                pose.leftZ = 0.3f;
                pose.rightX = -0.3f + 0.08f * s;
                pose.rightZ = -0.3f;
            }
            // Both arms use the identical formula -0.75 + 0.26·s, so they pull in step, swinging
            // between -1.01 and -0.49.
            case PULL -> {
                pose.bodyPitch = -0.02f + 0.04f * s;
                pose.headPitch = 0.32f;
                pose.leftX = -0.75f + 0.26f * s;
                pose.leftY = 0.28f;
                pose.rightX = -0.75f + 0.26f * s;
                pose.rightY = -0.28f;
            }
            // Body yaw sweeps the hands around while they tilt in opposite directions.
            case ROLL -> {
                // The 0.3 yaw swing is the largest in the enum, and the opposite-sign Z terms tilt
                // the arms against each other as the body turns.
                pose.bodyPitch = 0.26f;
                pose.headPitch = 0.26f;
                pose.bodyYaw = 0.3f * s;
                pose.leftX = -0.62f;
                pose.leftY = 0.25f;
                pose.rightX = -0.80f;
                pose.rightY = -0.25f;
                pose.leftZ = 0.10f * s;
                pose.rightZ = -0.10f * s;
            }
            // The arms move in opposite directions by only 0.06, which keeps the motion small.
            case SURGERY -> {
                pose.bodyPitch = 0.34f;
                pose.headPitch = 0.42f;
                pose.leftX = -0.62f - 0.06f * s;
                pose.leftY = 0.3f;
                pose.rightX = -0.64f + 0.06f * s;
                pose.rightY = -0.3f;
            }
            // The arm stroke follows sine while body pitch follows cosine, so the lean peaks a
            // quarter loop away from the stroke.
            case SAW -> {
                pose.bodyPitch = 0.32f + 0.04f * c;
                pose.headPitch = 0.38f;
                pose.leftX = -0.65f + 0.24f * s;
                pose.leftY = 0.3f;
                pose.rightX = -0.65f + 0.24f * s;
                pose.rightY = -0.3f;
            }
            // The right arm's pitch and roll share one sine, with the roll amplitude of 0.18
            // larger than the pitch amplitude of 0.1.
            case CUT -> {
                pose.bodyPitch = 0.14f;
                pose.headPitch = 0.4f;
                pose.leftX = -0.5f;
                pose.leftY = 0.3f;
                pose.rightX = -0.9f + 0.1f * s;
                pose.rightY = -0.3f;
                pose.rightZ = 0.18f * s;
            }
            // The leg variant moves both arms in X on sine and in Y on cosine, with opposite signs
            // on each side, so the two hands trace mirrored loops.
            case FITTING -> {
                if (leg) {
                    pose.bodyPitch = 0.8f;
                    pose.headPitch = 0.35f;
                    pose.leftX = 0.35f + 0.1f * s;
                    pose.leftY = 0.15f + 0.15f * c;
                    pose.rightX = 0.3f - 0.1f * s;
                    pose.rightY = -0.15f - 0.15f * c;
                } else {
                    pose.bodyPitch = 0.16f;
                    pose.headPitch = 0.4f;
                    pose.leftX = -0.48f;
                    pose.leftY = 0.3f;
                    pose.rightX = -0.86f + 0.1f * s;
                    pose.rightY = -0.28f + 0.1f * c;
                    pose.rightZ = 0.12f * c;
                }
            }
            // The leg variant sets a deeper body pitch of 0.68 and its own arm angles; head pitch
            // is 0.36 in both variants.
            case RUB -> {
                pose.bodyPitch = leg ? 0.68f : 0.14f;
                pose.headPitch = 0.36f;
                if (leg) {
                    pose.leftX = 0.38f + 0.1f * s;
                    pose.leftY = 0.18f;
                    pose.rightX = 0.34f - 0.1f * s;
                    pose.rightY = -0.18f;
                    pose.rightZ = 0.1f * c;
                } else {
                    pose.leftX = -0.5f;
                    pose.leftY = 0.32f;
                    pose.rightX = -0.84f - 0.1f * s;
                    pose.rightY = -0.3f + 0.08f * c;
                }
            }
            // The only gesture that sets no bodyPitch. Only the right arm pitch moves, by 0.04.
            case WARM -> {
                pose.headPitch = 0.24f;
                pose.leftX = -0.68f;
                pose.leftY = 0.26f;
                pose.rightX = -0.99f + 0.04f * s;
                pose.rightY = -0.4f;
                pose.leftZ = 0.2f;
                pose.rightZ = -0.28f;
            }
            // Both arm pitches swing in step on the sine, the left with the larger amplitude of
            // 0.16.
            case STRETCH -> {
                pose.bodyPitch = -0.03f + 0.03f * s;
                pose.headPitch = 0.34f;
                pose.leftX = -0.7f + 0.16f * s;
                pose.leftY = 0.1f;
                pose.rightX = -0.98f + 0.1f * s;
                pose.rightY = -0.38f;
                pose.bodyYaw = 0.05f * s;
            }
            // The only gesture that writes headYaw, which swings on the same sine as head pitch.
            case TALK -> {
                pose.bodyPitch = 0.02f;
                pose.headPitch = 0.1f + 0.05f * s;
                pose.headYaw = 0.12f * s;
                pose.rightX = -0.72f + 0.1f * s;
                pose.rightY = -0.15f;
                pose.leftX = -0.1f;
            }
        }
    }

    /** Body, head and arm angles in radians filled in by {@link Gesture#pose}. */
    public static final class Pose {
        /**
         * Plain public fields that start at zero, with no reset method; each call to Gesture.pose
         * overwrites only the fields its case sets.
         */
        public float bodyPitch;
        public float bodyYaw;
        public float headPitch;
        public float headYaw;
        /**
         * Per-arm rotations about the X, Y and Z axes.
         */
        public float rightX, rightY, rightZ;
        public float leftX, leftY, leftZ;
    }
}

package com.evdetec.triage.body;

import com.evdetec.triage.compat.Tacz;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Routes incoming damage to where it lands on the body.
 *
 * <p>Physical damage strikes a {@link BodyPart}: either the part an impact
 * point or a player's aim shows, or one rolled by hit weight and tilted by the
 * height the blow came from. Falls go to the legs; systemic damage — fire,
 * drowning, freezing, explosions — stays on the whole-body bar.
 */
public final class DamageRouting {

    private DamageRouting() {}

    public enum Kind {
        /** Bypasses invulnerability: leave to vanilla entirely. */
        BYPASS,
        /** Fall damage: belongs to the legs. */
        FALL,
        /** Fire, drowning, freezing, explosion, armour-bypassing: whole-body. */
        SYSTEMIC,
        /** Everything else, and bullets: lands on a body part. */
        PHYSICAL
    }

    public static Kind classify(DamageSource source) {
        // Order matters. Bypass is checked first and falls second. A bullet is checked before the
        // systemic tags, so one tagged as armour-bypassing still lands on a part.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return Kind.BYPASS;
        if (source.is(DamageTypeTags.IS_FALL)) return Kind.FALL;
        // A bullet is physical damage whatever TACZ files it under.
        if (Tacz.bullet(source)) return Kind.PHYSICAL;
        if (source.is(DamageTypeTags.IS_FIRE)
                || source.is(DamageTypeTags.IS_DROWNING)
                || source.is(DamageTypeTags.IS_FREEZING)
                || source.is(DamageTypeTags.IS_EXPLOSION)
                || source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            return Kind.SYSTEMIC;
        }
        return Kind.PHYSICAL;
    }

    /**
     * A part rolled purely by hit weight, with no source to tilt it.
     */
    public static BodyPart roll(RandomSource random) {
        return roll(random, null, null);
    }

    /**
     * The part an impact landed on, or null if it cannot be told.
     *
     * <p>A non-living direct entity (such as a projectile) is taken at its
     * position; a player attacker's view line is traced against the victim's
     * hitbox. The impact height and sideways offset then pick the part.
     */
    @Nullable
    public static BodyPart aimed(DamageSource source, Player victim) {
        Entity shot = source.getDirectEntity();

        Vec3 entry = null;

        // A non-living direct entity is read at its position. A living attacker that is not a
        // player gives no impact point here, and null is returned.
        if (shot != null && shot instanceof LivingEntity == false) {
            entry = shot.position();
        } else if (shot instanceof Player shooter) {
            Vec3 from = shooter.getEyePosition();
            // The impact is where the attacker's view line, up to 6 blocks long, first enters the
            // slightly enlarged hitbox. A miss gives null.
            Vec3 to = from.add(shooter.getViewVector(1.0F).scale(MELEE_TRACE));

            // A little slack around the hitbox so point-blank hits still register.
            entry = victim.getBoundingBox().inflate(0.1)
                    .clip(from, to).orElse(null);
        }

        if (entry == null) return null;

        // Floored at 0.1 so a zero-height hitbox cannot divide by zero.
        double height = Math.max(0.1, victim.getBbHeight());
        // A fraction of the hitbox height from the feet, e.g. 1.6 up on a 1.8 tall player gives
        // 0.89, which is HEAD.
        double fromFooting = (entry.y - victim.getY()) / height;

        // Impacts well above or below the hitbox do not count.
        if (fromFooting > 1.2 || fromFooting < -0.2) return null;

        // Sideways offset from the victim's facing line; far enough out is an arm.
        Vec3 facing = victim.getViewVector(1.0F);
        Vec3 fromCentre = entry.subtract(victim.position());
        // The offset projected onto the facing vector turned a quarter turn, (−z, x). Positive
        // values lie on the victim's right.
        double beside = fromCentre.x * (-facing.z) + fromCentre.z * facing.x;
        boolean reaching = Math.abs(beside) > ARM_REACH;
        // Their own right: toward +90° from facing.
        boolean onTheirRight = beside > 0.0;

        // Arms are only picked in the torso band. Above it is always the head, and below it a wide
        // hit still lands on a leg.
        if (fromFooting >= HEAD_LINE) return BodyPart.HEAD;
        if (fromFooting >= STOMACH_LINE) {
            if (reaching) return onTheirRight ? BodyPart.RIGHT_ARM : BodyPart.LEFT_ARM;
            return fromFooting >= THORAX_LINE ? BodyPart.THORAX : BodyPart.STOMACH;
        }
        return onTheirRight ? BodyPart.RIGHT_LEG : BodyPart.LEFT_LEG;
    }

    // Lower bounds of the head, thorax and stomach, as fractions of the
    // hitbox height measured from the feet. Below the stomach are the legs.

    private static final double HEAD_LINE = 0.88;

    private static final double THORAX_LINE = 0.62;

    private static final double STOMACH_LINE = 0.47;

    /** Sideways distance from the centre beyond which a hit lands on an arm. */
    private static final double ARM_REACH = 0.19;

    /** How far along a player attacker's view to trace for the impact point. */
    private static final double MELEE_TRACE = 6.0;

    public static BodyPart roll(RandomSource random, @Nullable DamageSource source, @Nullable Player victim) {
        float[] weights = new float[BodyPart.VALUES.length];
        for (BodyPart part : BodyPart.VALUES) {
            // Negative hit weights count as zero.
            weights[part.ordinal()] = Math.max(0, part.hitWeight());
        }

        // Favour head or legs depending on where the blow came from.
        tiltByHeight(weights, source, victim);

        float total = 0.0F;
        for (float w : weights) total += w;
        // With every weight at zero, the roll falls to the thorax.
        if (total <= 0.0F) return BodyPart.THORAX; // nothing weighted: hit the centre mass
        // A cumulative walk. With weights 1, 3, 2, a roll of 3.5 passes the first two parts and
        // lands on the third.
        float roll = random.nextFloat() * total;
        for (BodyPart part : BodyPart.VALUES) {
            roll -= weights[part.ordinal()];
            if (roll < 0.0F) return part;
        }
        // Reached only if float rounding leaves the roll at or above zero after the last part.
        return BodyPart.THORAX;
    }

    /**
     * Shift the weights toward the head or the feet, by the height of the
     * entity the blow came from relative to the victim.
     */
    private static void tiltByHeight(float[] weights, @Nullable DamageSource source, @Nullable Player victim) {
        if (source == null || victim == null) return;

        // Sources with no entity behind them get no tilt.
        Entity origin = source.getDirectEntity() != null ? source.getDirectEntity() : source.getEntity();
        if (origin == null) return;

        double height = Math.max(0.1, victim.getBbHeight());
        // Measured from the origin's feet. An attacker standing on the same level gives 0, which
        // falls in the from-below branch. For a 1.8 tall victim, from above means more than 1.53
        // higher.
        double level = (origin.getY() - victim.getY()) / height;

        if (level > 0.85) { // from above
            weights[BodyPart.HEAD.ordinal()] *= 2.5F;
            weights[BodyPart.THORAX.ordinal()] *= 1.3F;
            weights[BodyPart.LEFT_LEG.ordinal()] *= 0.4F;
            weights[BodyPart.RIGHT_LEG.ordinal()] *= 0.4F;
        } else if (level < 0.15) { // from below
            weights[BodyPart.HEAD.ordinal()] *= 0.2F;
            weights[BodyPart.LEFT_LEG.ordinal()] *= 2.5F;
            weights[BodyPart.RIGHT_LEG.ordinal()] *= 2.5F;
            weights[BodyPart.STOMACH.ordinal()] *= 1.2F;
        }
    }

    /** A fall blow lands on the legs. */
    public static BodyPart rollLeg(RandomSource random) {
        return random.nextBoolean() ? BodyPart.LEFT_LEG : BodyPart.RIGHT_LEG;
    }

    /**
     * Whether armour is worn in the slot that covers {@code part}.
     */
    public static boolean covered(Player player, BodyPart part) {
        EquipmentSlot slot = switch (part) {
            case HEAD -> EquipmentSlot.HEAD;
            case THORAX, STOMACH -> EquipmentSlot.CHEST;
            case LEFT_LEG, RIGHT_LEG -> EquipmentSlot.LEGS;
            // Vanilla gives no arm a covering at all.
            case LEFT_ARM, RIGHT_ARM -> null;
        };
        if (slot == null) return false;
        if (player.getItemBySlot(slot).isEmpty() == false) return true;
        // Boots count as leg cover too.
        return slot == EquipmentSlot.LEGS && player.getItemBySlot(EquipmentSlot.FEET).isEmpty() == false;
    }
}

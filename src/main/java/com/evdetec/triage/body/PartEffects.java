package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.TriageMod;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Turns a body's current state into the effects it produces.
 *
 * <p>Everything here writes transient modifiers keyed on its own identifiers, so it can be
 * reapplied every pass without touching modifiers that others own.
 *
 * <p>Part severity follows
 * {@code value = max(floor, clamp((deadzone - durability) / deadzone, 0, 1))}: damage above the
 * dead zone is not felt, and fractures, cracks, burns and infections set a floor.
 */
public final class PartEffects {

    /** A part is felt as intact above this durability. */
    private static final float DEADZONE = 0.7f;

    /** Severity floor of a fractured part. */
    private static final float FRACTURE_FLOOR = 0.5f;

    /** Cap on the summed slowness before the hard overrides. */
    private static final double MAX_SLOW = 0.6;

    /** Cap on the summed weakness before the hard overrides. */
    private static final double MAX_WEAKNESS = 0.5;

    /** Slowness of a player who cannot stand, and the cap on slowness plus carrying. */
    private static final double MAX_TOTAL_SLOW = 0.85;

    private static final float HEAVY_BLOOD_LOSS = 0.50f;

    /** Blood loss from which the patient is weakened. */
    private static final float CRITICAL_BLOOD_LOSS = 0.75f;

    /**
     * Each identifier names one modifier, so reapplying it replaces that modifier instead of
     * stacking. SLOW and CARRYING both sit on movement speed and must stay distinct.
     */
    private static final ResourceLocation SLOW = TriageMod.id("slow");
    private static final ResourceLocation WEAKNESS = TriageMod.id("weakness");
    private static final ResourceLocation ARM_BREAK_SPEED = TriageMod.id("arm_break_speed");
    private static final ResourceLocation ARM_ATTACK_SPEED = TriageMod.id("arm_attack_speed");
    private static final ResourceLocation LEG_JUMP = TriageMod.id("leg_jump");
    private static final ResourceLocation CARRYING = TriageMod.id("carrying");

    private PartEffects() {
    }

    /** Applies the body's current effects to the player. */
    public static void apply(ServerPlayer player, BodyHealth body) {
        Config.Values cfg = Config.values();

        // Painkillers suppress the felt effects of injuries.
        boolean numb = !cfg.effects || body.painkilled();

        // Illness effects are suppressed along with them, or when diseases are off.
        boolean illSuppressed = numb || !cfg.diseases;

        float relief = numb ? 0f : Adrenaline.relief(body);
        float arms = numb ? 0f : felt(body, BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM, relief);
        float legs = numb ? 0f : felt(body, BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG, relief);
        // Passing the same part twice gives the severity of that single part.
        float head = numb ? 0f : felt(body, BodyPart.HEAD, BodyPart.HEAD, relief);
        float gut = numb ? 0f : felt(body, BodyPart.STOMACH, BodyPart.STOMACH, relief);

        // Blood loss, failing body and lost legs apply even under painkillers.
        double bleed = cfg.effects ? BLOOD_SLOW * bloodSeverity(body) : 0;
        double sick = cfg.effects ? failingBody(body) : 0;
        double legLost = cfg.effects ? Scars.legsLost(body) : 0;

        // For example, legs at 0.5 and head at 0.2 with fever give 0.275 + 0.03 + 0.2 = 0.505,
        // which is under the 0.6 cap.
        double slow = Math.min(MAX_SLOW,
                LEG_SLOW * legs + HEAD_SLOW * head + illnessSlow(body, illSuppressed) + bleed + sick + legLost);

        // Blood feeds in through bleed, which already carries BLOOD_SLOW. Full blood loss
        // therefore adds 0.35 * 0.6 = 0.21, and shock alone adds 0.3 * 0.8 = 0.24.
        double weakness = Math.min(MAX_WEAKNESS,
                WEAK_ARM * arms + illnessWeakness(body, illSuppressed) + bleed * WEAK_BLOOD + sick * WEAK_SICK);

        // Hard overrides: an unconscious player cannot move or fight, one who cannot stand barely moves.
        if (body.downed() || body.under() || body.fainted()) {
            // The overrides bypass the caps. With ADD_MULTIPLIED_BASE, a value of -1.0 cancels the
            // whole base value.
            slow = 1.0;
            weakness = 1.0;
        } else if (!body.canStand()) {
            slow = MAX_TOTAL_SLOW;
        }

        // Amounts are negative fractions of the base value, and an amount of zero removes the
        // modifier.
        toggle(player, Attributes.MOVEMENT_SPEED, SLOW, -slow);
        toggle(player, Attributes.ATTACK_DAMAGE, WEAKNESS, -weakness);
        toggle(player, Attributes.BLOCK_BREAK_SPEED, ARM_BREAK_SPEED, -0.6 * arms);
        toggle(player, Attributes.ATTACK_SPEED, ARM_ATTACK_SPEED, -0.3 * arms);
        // A player who can neither stand nor is downed loses jumping entirely.
        toggle(player, Attributes.JUMP_STRENGTH, LEG_JUMP, body.downed() || body.canStand() ? -0.5 * legs : -1.0);

        // Carrying someone slows further, scaled by fatigue, but never past the total cap.
        double load = cfg.carrySlow * (1.0F + cfg.fatigueCarrySlow * Fatigue.of(body));
        // Carrying only fills the room left under MAX_TOTAL_SLOW. For example, slow 0.7 with load
        // 0.2 gives 0.15, and slow 1.0 or 0.85 leaves no room.
        double carrying = Carry.carrying(player) != null
                ? Mth.clamp(MAX_TOTAL_SLOW - slow, 0, load)
                : 0;
        toggle(player, Attributes.MOVEMENT_SPEED, CARRYING, -carrying);

        if (body.under()) {
            // These are 60-tick ambient effects with no particles or icon. They are refreshed on
            // every pass and lapse once no longer reapplied.
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, true, false, false));
        }

        // A hurt stomach burns food reserves.
        if (gut > 0f) {
            player.causeFoodExhaustion(0.6F * gut);
        }

        // This applies under painkillers too, since only cfg.effects is checked.
        if (cfg.effects && body.bloodLoss() >= CRITICAL_BLOOD_LOSS) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, true, false, false));
        }

        if (cfg.effects && body.has(Disease.HYPOTHERMIA)) {
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 60, 0, true, false, false));
        }

        illness(player, body, illSuppressed);
    }

    /** Slowness from shock. */
    private static final double SICK_SLOW = 0.3;

    /**
     * With shock and hypothermia together, the sum is 0.45.
     */
    private static double failingBody(BodyHealth body) {
        double slow = 0;
        if (body.has(Disease.SHOCK)) slow += SICK_SLOW;
        if (body.has(Disease.HYPOTHERMIA)) slow += 0.15;
        return slow;
    }

    /** Slowness at full blood severity. */
    private static final double BLOOD_SLOW = 0.35;

    /** Blood loss below which the body still compensates. */
    private static final float BLOOD_FROM = 0.25F;

    private static float bloodSeverity(BodyHealth body) {
        // For example, blood loss of 0.55 gives 0.30 / 0.75 = 0.4. Anything below 0.25 gives 0.
        return Mth.clamp((body.bloodLoss() - BLOOD_FROM) / (1 - BLOOD_FROM), 0, 1);
    }

    /** Weights of leg and head severity in slowness, and of arms, blood and failing body in weakness. */
    private static final double LEG_SLOW = 0.55;
    private static final double HEAD_SLOW = 0.15;
    private static final double WEAK_ARM = 0.4;
    private static final double WEAK_BLOOD = 0.6;
    private static final double WEAK_SICK = 0.8;

    /**
     * Illnesses add together; fever, sepsis and reaction alone reach 0.75, above MAX_SLOW.
     */
    private static double illnessSlow(BodyHealth body, boolean suppressed) {
        if (suppressed) return 0;
        double slow = 0;
        if (body.has(Disease.COLD)) slow += 0.08;
        if (body.has(Disease.POISONING)) slow += 0.10;
        if (body.has(Disease.FEVER)) slow += 0.20;
        if (body.has(Disease.SEPSIS)) slow += 0.30;
        if (body.has(Disease.REACTION)) slow += 0.25;
        return slow;
    }

    private static double illnessWeakness(BodyHealth body, boolean suppressed) {
        if (suppressed) return 0;
        double weakness = 0;
        if (body.has(Disease.FEVER)) weakness += 0.20;
        if (body.has(Disease.SEPSIS)) weakness += 0.30;
        if (body.has(Disease.REACTION)) weakness += 0.25;
        return weakness;
    }

    private static void illness(ServerPlayer player, BodyHealth body, boolean suppressed) {
        if (suppressed) return;

        if (body.has(Disease.FEVER)) {
            player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 0, true, false, false));
            player.causeFoodExhaustion(0.5F);
        }

        if (body.has(Disease.POISONING)) {
            player.causeFoodExhaustion(0.8F);
        }

        if (body.has(Disease.SEPSIS)) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, true, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false, false));
        }

        if (body.has(Disease.REACTION)) {
            player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 0, true, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, true, false, false));
            player.causeFoodExhaustion(0.6F);
        }
    }

    /** Removes every modifier this class can have applied. */
    public static void clear(ServerPlayer player) {
        // A zero amount removes each identifier that apply can set.
        toggle(player, Attributes.MOVEMENT_SPEED, SLOW, 0);
        toggle(player, Attributes.ATTACK_DAMAGE, WEAKNESS, 0);
        toggle(player, Attributes.BLOCK_BREAK_SPEED, ARM_BREAK_SPEED, 0);
        toggle(player, Attributes.ATTACK_SPEED, ARM_ATTACK_SPEED, 0);
        toggle(player, Attributes.JUMP_STRENGTH, LEG_JUMP, 0);
        toggle(player, Attributes.MOVEMENT_SPEED, CARRYING, 0);
    }

    /** Severity of the arms, in {@code [0, 1]}. */
    public static float arms(BodyHealth body) {
        // This ignores both painkillers and adrenaline.
        return severity(body, BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM);
    }

    /**
     * Severity of a pair of parts as felt under adrenaline: positive relief lowers it, but never
     * below what lost, blacked or necrotic parts impose; negative relief raises it.
     */
    private static float felt(BodyHealth body, BodyPart first, BodyPart second, float relief) {
        float full = severity(body, first, second);
        if (relief == 0)
            return full;
        // Negative relief scales severity up. For example, -0.5 on 0.4 gives 0.6.
        if (relief < 0)
            return Mth.clamp(full * (1 - relief), 0, 1);
        // For example, relief 0.5 on 0.8 gives 0.4. Fracture, burn and infection floors are not
        // kept here; only lost, blacked or necrotic parts set a floor.
        return Math.max(structural(body, first, second), full * (1 - relief));
    }

    private static float structural(BodyHealth body, BodyPart first, BodyPart second) {
        float floor = 0f;
        for (BodyPart part : new BodyPart[]{first, second}) {
            PartState state = body.part(part);
            boolean broken = state.gone() || state.blacked() || state.necrotic();
            // The floor is the part's durability severity, and it counts only when the part is
            // broken in one of these ways.
            if (broken) floor = Math.max(floor, Mth.clamp((DEADZONE - working(state)) / DEADZONE, 0, 1));
        }
        return floor;
    }

    /** Severity of the worse of a pair of parts, in {@code [0, 1]}; 0 is unscathed. */
    private static float severity(BodyHealth body, BodyPart first, BodyPart second) {
        // The worse part is the one that works less. For example, 0.35 gives (0.7 - 0.35) / 0.7 =
        // 0.5, and anything at 0.7 or above gives 0.
        float worst = Math.min(working(body.part(first)), working(body.part(second)));
        // Floors are taken from both parts, not only from the worse one.
        return Math.max(floor(body.part(first)), Math.max(floor(body.part(second)), Mth.clamp((DEADZONE - worst) / DEADZONE, 0, 1)));
    }

    /** Severity floor of a cracked part. */
    private static final float CRACK_FLOOR = 0.25F;

    /** How well a part works; a prosthetic works at its configured ratio, lowered by wear. */
    private static float working(PartState part) {
        if (part.prosthetic) {
            Config.Values cfg = Config.values();
            float base = part.fineProsthetic ? cfg.prostheticRatioFine : cfg.prostheticRatio;
            // For example, a base of 0.8 at half wear with a worn ratio of 0.5 gives 0.8 * 0.75 =
            // 0.6. The part's own durability is ignored.
            float worn = part.wornShare(cfg.prostheticWearSeconds * 20);
            return base * Mth.lerp(worn, 1, cfg.prostheticWornRatio);
        }
        return part.ratio();
    }

    /** The lowest severity a part's fractures, cracks, burns and infections allow. */
    private static float floor(PartState part) {
        float floor = 0f;
        // Floors do not add together; the highest one wins.
        if (part.fractured())
            floor = Math.max(floor, FRACTURE_FLOOR);
        if (part.cracked)
            floor = Math.max(floor, CRACK_FLOOR);
        if (part.burn == 1)
            floor = Math.max(floor, LIGHT_BURN_FLOOR);
        else if (part.burn == 2)
            floor = Math.max(floor, BURN_FLOOR);
        if (part.infected())
            floor = Math.max(floor, part.infection >= 2 ? SEVERE_INFECTION_FLOOR : INFECTION_FLOOR);
        return floor;
    }
    private static final float BURN_FLOOR = 0.4F;
    private static final float LIGHT_BURN_FLOOR = 0.2F;
    private static final float INFECTION_FLOOR = 0.3F;
    private static final float SEVERE_INFECTION_FLOOR = 0.55F;

    private static void toggle(ServerPlayer player, Holder<Attribute> attribute, ResourceLocation id, double amount) {
        AttributeInstance instance = player.getAttribute(attribute);
        // A player without the attribute is left untouched.
        if (instance == null) return;
        if (amount == 0) {
            instance.removeModifier(id);
        } else {
            // Transient modifiers are not saved with the player, so they rely on apply running
            // again.
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }
}

/*
 * Tracks heat and dehydration per player and turns them into heat exhaustion or heat stroke with
 * matching effects. Each tick reads the stored State, derives a heat rate from exposure, work,
 * armour and existing dehydration, integrates heat first and then dehydration (whose rate depends
 * on the new heat), stores a fresh State, then updates the disease stage and applies symptoms.
 * cool and drink replace the stored State from outside, and drink reruns the staging at once.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * Heat builds from sun, hot dimensions, work and heavy armour, and is shed in
 * shade, water or rain and while cooling. Dehydration builds while hot and
 * exposed. Drinking lowers both.
 */
public final class HeatStress {

    private HeatStress() {}

    /**
     * Immutable snapshot that is always replaced whole; coolingTicks counts down by the tick
     * interval until it reaches zero.
     */
    public record State(float heat, float dehydration, int coolingTicks) {
        static final State NONE = new State(0f, 0f, 0);

        /**
         * Missing fields load as zero, and the ranges match the heat and dehydration caps and
         * cool's 720-tick maximum.
         */
        static final Codec<State> CODEC = RecordCodecBuilder.create(fields -> fields.group(
                Codec.floatRange(0f, MAX_HEAT).optionalFieldOf("heat", 0f).forGetter(State::heat),
                Codec.floatRange(0f, MAX_DEHYDRATION).optionalFieldOf("dehydration", 0f).forGetter(State::dehydration),
                Codec.intRange(0, 720).optionalFieldOf("cooling_ticks", 0).forGetter(State::coolingTicks)
        ).apply(fields, State::new));
    }

    private static final float MAX_HEAT = 115f;
    private static final float MAX_DEHYDRATION = 100f;
    private static final float STROKE = 100f;

    /**
     * With the mechanic off the state is reset and both diseases cured, so nothing from an earlier
     * session lingers.
     */
    static void tick(ServerPlayer player, BodyHealth body, Config.Values config, int interval) {
        if (!config.diseases || !config.heatStress) {
            body.setHeatStress(State.NONE);
            body.cure(Disease.HEAT_EXHAUSTION);
            body.cure(Disease.HEAT_STROKE);
            return;
        }

        State previous = body.heatStress();
        float seconds = interval / 20f;
        float exposure = exposure(player);
        boolean working = player.isSprinting() || player.swinging;
        boolean cooling = previous.coolingTicks() > 0;
        // Example: hot sunny biome, sprinting, two armour pieces of defence 3 or more, dehydration
        // 50 gives 0.32 + 0.95 + 0.42 + 0.35 = 2.04 heat per second; with no exposure heat falls
        // at 1.35 per second.
        float heatRate = exposure > 0f
                ? exposure + (working ? 0.95f : 0f) + armorLoad(player) + previous.dehydration() * 0.007f
                : -1.35f;

        // Water or rain overrides every other source, and an active cooling period stacks on top,
        // so cooling in water sheds 7.35 per second.
        if (player.isInWaterOrRain()) heatRate = -3.75f;
        if (cooling) heatRate -= 3.6f;

        float heat = Mth.clamp(previous.heat() + heatRate * seconds, 0f, MAX_HEAT);
        // Uses the updated heat: fluid is lost only while exposed and at heat 20 or more,
        // otherwise dehydration recovers at 0.32 per second.
        float fluidRate = exposure > 0f && heat >= 20f ? working ? 0.60f : 0.25f : -0.32f;
        float dehydration = Mth.clamp(previous.dehydration() + fluidRate * seconds, 0f, MAX_DEHYDRATION);
        body.setHeatStress(new State(heat, dehydration, Math.max(0, previous.coolingTicks() - interval)));
        updateStage(player, body, heat, dehydration);
        symptoms(player, body, config, interval, heat);
    }

    private static float exposure(ServerPlayer player) {
        // Hot dimensions count as exposed regardless of sky, time or weather.
        if (player.level().dimensionType().ultraWarm()) return 0.45f;
        BlockPos pos = player.blockPosition();
        return player.level().isDay() && !player.level().isRaining()
                && player.level().canSeeSky(pos.above())
                && player.level().getBiome(pos).value().getBaseTemperature() >= 1.3f
                ? 0.32f : 0f;
    }

    private static float armorLoad(ServerPlayer player) {
        int pieces = 0;
        for (ItemStack worn : player.getArmorSlots()) {
            if (worn.getItem() instanceof ArmorItem armour && armour.getDefense() >= 3) pieces++;
        }
        return pieces * 0.21f;
    }

    private static void updateStage(ServerPlayer player, BodyHealth body, float heat, float dehydration) {
        // Stroke begins at 100 heat but persists while heat stays above 66, so it does not flicker
        // around the threshold.
        boolean stroke = heat >= STROKE || heat > 66f && body.has(Disease.HEAT_STROKE);
        if (stroke) {
            body.cure(Disease.HEAT_EXHAUSTION);
            if (body.catchDisease(Disease.HEAT_STROKE)) {
                Body.notify(player, Component.translatable("triage.heat.stroke"), ChatFormatting.RED, null);
            }
            return;
        }

        boolean hadStroke = body.cure(Disease.HEAT_STROKE);
        // Exhaustion starts at heat 54 or dehydration 65, but once present, or just after a stroke
        // ends, it holds until heat is at most 30 and dehydration at most 40.
        boolean exhausted = heat >= 54f || dehydration >= 65f
                || (hadStroke || body.has(Disease.HEAT_EXHAUSTION)) && (heat > 30f || dehydration > 40f);

        if (exhausted) {
            if (body.catchDisease(Disease.HEAT_EXHAUSTION)) {
                Body.notify(player, Component.translatable("triage.heat.exhausted"), ChatFormatting.GOLD, null);
            }
        } else if (body.cure(Disease.HEAT_EXHAUSTION) || hadStroke) {
            Body.notify(player, Component.translatable("triage.heat.recovered"), ChatFormatting.GREEN, null);
        }
    }

    private static void symptoms(ServerPlayer player, BodyHealth body, Config.Values config, int interval, float heat) {
        if (body.has(Disease.HEAT_STROKE)) {
            // Lasting five ticks beyond the interval lets the next tick renew the effect before it
            // expires.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, interval + 5, 1, true, false, false));
            // Collapse needs full stroke heat, not just the lingering band, and a zero faint grace
            // so it cannot repeat straight after coming round.
            if (config.faint && heat >= STROKE && !body.floored() && body.faintGrace() == 0
                    && !player.isSleeping() && !player.isPassenger()) {
                Faint.drop(player, body, config);
            }
        } else if (body.has(Disease.HEAT_EXHAUSTION)) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, interval + 5, 0, true, false, false));
        }
    }

    public static float degrees(BodyHealth body) {
        // Example: the stroke threshold of 100 heat reads as 4.1.
        return body.heatStress().heat() * 0.041f;
    }

    public static boolean needsCooling(BodyHealth body) {
        return body.heatStress().heat() >= 23f;
    }

    /**
     * Start or extend a cooling period of 360 to 720 ticks, longer for
     * higher quality. An existing longer period is kept.
     */
    public static void cool(BodyHealth body, float quality) {
        State state = body.heatStress();
        // Quality 0 gives 360 ticks, 0.5 gives 540, 1 gives 720.
        int ticks = Math.round(Mth.lerp(quality, 360f, 720f));
        body.setHeatStress(new State(state.heat(), state.dehydration(), Math.max(ticks, state.coolingTicks())));
    }

    public static void drink(ServerPlayer player, boolean withSalts) {
        if (!Body.tracks(player) || !Config.values().diseases || !Config.values().heatStress) return;
        BodyHealth body = Body.of(player);
        State state = body.heatStress();
        // Salts double both reductions; values are floored at zero.
        float heat = Math.max(0f, state.heat() - (withSalts ? 11f : 6f));
        float dehydration = Math.max(0f, state.dehydration() - (withSalts ? 44f : 22f));
        body.setHeatStress(new State(heat, dehydration, state.coolingTicks()));
        updateStage(player, body, heat, dehydration);

        // Message and sync only when something actually dropped, so drinking while already at zero
        // is silent.
        if (heat < state.heat() || dehydration < state.dehydration()) {
            Body.notify(player, Component.translatable(withSalts ? "triage.heat.salts_used" : "triage.heat.water_used"),
                    ChatFormatting.AQUA, null);
            Body.sync(player);
        }
    }
}

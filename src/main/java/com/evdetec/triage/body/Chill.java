/*
 * Models a chill level from 0 to 1 on the body: opened raises it by chillPerOperation times
 * exposure on each operation, tick lets it fall back over time, and degrees turns it into a
 * temperature drop scaled by chillDegrees. During an operation, reaching chillHypothermia can
 * start hypothermia, and crossing COLD warns patient and healer.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LightLayer;

public final class Chill {
    /**
     * Block light at or above this level counts as standing near a fire.
     */
    private static final int FIRE_LIGHT = 10;

    private static final float COLD_BIOME = 0.15f;
    private static final float WARM_BIOME = 0.90f;

    private static final float COLD = 0.5f;

    private Chill() {}

    public static void opened(ServerPlayer healer, ServerPlayer patient) {
        Config.Values config = Config.values();
        if (!config.chill) return;
        BodyHealth body = Body.of(patient);
        float before = body.chill;
        body.chill = Mth.clamp(body.chill + config.chillPerOperation * exposure(patient), 0f, 1f);
        announce(healer, patient, before, body.chill);
        settles(patient, body, config);
    }

    /**
     * Starts at 1.0 and shifts by shelter, block light, biome temperature and wetness. Example:
     * under cover next to a fire in a mild biome gives 1.0 - 0.35 - 0.35 = 0.3; open sky in a cold
     * biome in rain gives 1.7, clamped to 1.6.
     */
    public static float exposure(ServerPlayer patient) {
        float exposure = 1.0F;
        if (!patient.level().canSeeSky(patient.blockPosition())) exposure -= 0.35f;
        if (patient.level().getBrightness(LightLayer.BLOCK, patient.blockPosition()) >= FIRE_LIGHT) exposure -= 0.35f;
        float biome = patient.level().getBiome(patient.blockPosition()).value().getBaseTemperature();
        if (biome < COLD_BIOME) exposure += 0.40f;
        else if (biome > WARM_BIOME) exposure -= 0.20f;
        if (patient.isInWaterOrRain()) exposure += 0.30f;
        return Mth.clamp(exposure, 0.05f, 1.6f);
    }

    /**
     * Disabling chill resets it to 0. Recovery per call is seconds / chillWarmSeconds; example:
     * interval 20 and chillWarmSeconds 120 remove 1/120 per call, so full chill clears in 120
     * seconds, twice as fast near fire and half as fast in a cold biome.
     */
    public static void tick(ServerPlayer player, BodyHealth body, int interval) {
        Config.Values config = Config.values();
        if (!config.chill) { body.chill = 0f; return; }
        if (body.chill <= 0f) return;
        float seconds = interval / 20.0F;
        float back = seconds / Math.max(1, config.chillWarmSeconds);
        if (player.level().getBrightness(LightLayer.BLOCK, player.blockPosition()) >= FIRE_LIGHT) back *= 2.0F;
        if (player.level().getBiome(player.blockPosition()).value().getBaseTemperature() < COLD_BIOME) back *= 0.5f;
        body.chill = Math.max(0f, body.chill - back);
    }

    /**
     * Called only from opened here, so chill gained through tick-time heat does not start
     * hypothermia by itself.
     */
    private static void settles(ServerPlayer patient, BodyHealth body, Config.Values config) {
        if (body.chill < config.chillHypothermia || body.has(Disease.HYPOTHERMIA)) return;
        if (body.catchDisease(Disease.HYPOTHERMIA)) {
            Body.notify(patient,
                    Component.translatable("triage.msg.caught", Disease.HYPOTHERMIA.title()),
                    Disease.HYPOTHERMIA.colour(), null);
        }
    }

    public static float degrees(BodyHealth body) {
        Config.Values config = Config.values();
        if (!config.chill) return 0f;
        return Mth.clamp(body.chill, 0f, 1f) * config.chillDegrees;
    }

    /**
     * Fires only on the upward crossing of COLD, so repeated operations above it do not repeat the
     * warning; the healer is told separately unless they are the patient.
     */
    private static void announce(ServerPlayer healer, ServerPlayer patient, float before, float now) {
        if (before >= COLD || now < COLD) return;
        Body.notify(patient, Component.translatable("triage.msg.going_cold"), ChatFormatting.DARK_AQUA, null);
        if (healer != patient) {
            Body.notify(healer,
                    Component.translatable("triage.msg.going_cold_them", patient.getName()),
                    ChatFormatting.DARK_AQUA, null);
        }
    }
}

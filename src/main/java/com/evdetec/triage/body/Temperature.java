package com.evdetec.triage.body;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * A body temperature in degrees, and the band it falls in.
 *
 * <p>Built from heat stress, infection, disease, dead tissue, cold and blood
 * loss around a resting 37.0.
 */
public record Temperature(float degrees, int band) {

    /** Temperature bands. */
    public static final int LOW = 0;
    public static final int NORMAL = 1;
    public static final int RAISED = 2;
    public static final int HIGH = 3;

    private static final float RESTING = 37.0F;

    public static Temperature of(BodyHealth body) {
        float t = RESTING + HeatStress.degrees(body);

        // RELAPSE: the fever comes back in waves on a 400-tick cycle rather
        // than burning flat.
        if (body.has(Disease.RELAPSE)) {
            // Phase runs from 0 to 1 over 400 ticks of the disease.
            float phase = (body.diseaseTicks(Disease.RELAPSE) % 400) / 400.0F;
            // The sine is negative over the second half, so that half is clamped to zero and adds
            // nothing.
            float swell = Math.max(0.0F, Mth.sin(phase * ((float) Math.PI * 2.0F)));
            // Squaring sharpens the wave. The peak at phase 0.25 (tick 100 of each cycle) adds
            // 2.1.
            t += swell * swell * 2.1F;
        }

        // Inflammation somewhere in you, and how much of you is on fire. More
        // sites means more running at once.
        int worst = 0;
        int sites = 0;
        for (BodyPart part : BodyPart.VALUES) {
            int inf = body.part(part).infection;
            if (inf <= 0) continue;
            sites++;
            worst = Math.max(worst, inf);
        }
        // Level 2 adds 1.4, and any other positive level, including one above 2, adds 0.7.
        if (worst == 2) t += 1.4F;
        else if (worst > 0) t += 0.7F;
        // Two sites add 0.3; three or more reach the 0.6 cap.
        if (sites > 1) t += Math.min(0.6F, 0.3F * (sites - 1));

        // The worst fever-causing disease present.
        if (body.has(Disease.SEPSIS)) t += 2.0F;
        else if (body.has(Disease.PERITONITIS)) t += 1.6F;
        else if (body.has(Disease.PNEUMONIA)) t += 1.4F;
        else if (body.has(Disease.FEVER)) t += 1.3F;
        else if (body.has(Disease.FLU)) t += 1.1F;

        // Dead tissue anywhere raises it.
        for (BodyPart part : BodyPart.VALUES) {
            // The break makes this add once, however many parts are necrotic.
            if (body.part(part).necrotic()) { t += 0.8F; break; }
        }

        // Cold: exposure first, then the cold conditions.
        t -= Chill.degrees(body);
        if (body.has(Disease.HYPOTHERMIA)) t -= 4.0F;
        else if (body.has(Disease.COLD)) t -= 0.7F;

        // Blood loss lowers it.
        t -= 2.2F * body.bloodLoss();

        // The clamp keeps the readout and band to 28.0 through 42.5.
        t = Mth.clamp(t, 28.0F, 42.5F);
        return new Temperature(t, band(t));
    }

    private static int band(float t) {
        // The normal band runs from 35.5 up to, but not including, 37.6.
        if (t < 35.5F) return LOW;
        if (t >= 38.8F) return HIGH;
        if (t >= 37.6F) return RAISED;
        return NORMAL;
    }

    public boolean alarming() {
        return band == LOW || band == HIGH;
    }

    public Component bandTitle() {
        return Component.translatable(switch (band) {
            case LOW -> "triage.temp.low";
            case RAISED -> "triage.temp.raised";
            case HIGH -> "triage.temp.high";
            default -> "triage.temp.normal";
        });
    }

    public ChatFormatting colour() {
        return switch (band) {
            case LOW -> ChatFormatting.AQUA;
            case RAISED -> ChatFormatting.GOLD;
            case HIGH -> ChatFormatting.RED;
            default -> ChatFormatting.GREEN;
        };
    }

    /** One decimal place. */
    public String readout() {
        return String.format("%.1f", degrees);
    }

    // ---- for the hud ------------------------------------------------------------

    /** Whole tenths of a degree - the way it goes on the wire. */
    public int tenths() {
        // For example, 37.65 becomes 376.5 and rounds to 377.
        return Math.round(degrees * 10.0F);
    }

    /** A tenths value as a temperature, without needing one to exist. */
    public static String readout(int t) {
        return String.format("%.1f", t / 10.0F);
    }
}

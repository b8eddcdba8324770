package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * What it feels like to have this body. Everything here is computed from the body's current
 * state rather than remembered.
 *
 * <p>The scale runs 0 to {@value #WORST}.
 */
public final class Pain {

    public static final int WORST = 10;

    /** What the pills are worth off the top. */
    private static final float PILLS = 3.0f;

    /** What a morphine dose is worth. */
    private static final float MORPHINE = 5.5f;

    /** What adrenaline buys at full relief. */
    private static final float SURGE = 6.0f;

    /** The numbness shock brings with it. */
    private static final float SHOCK = 2.5f;

    private Pain() {
    }

    /**
     * Pain burden of this body: the worst part counts in full, every other part for a
     * quarter of its score.
     */
    public static float burden(BodyHealth body) {
        float top = 0f;
        float rest = 0f;

        // When a new worst part turns up, the old worst moves into the rest. For example, scores
        // 4, 6 and 2 give 6 + (4 + 2) * 0.25 = 7.5.
        for (BodyPart part : BodyPart.VALUES) {
            float s = of(body.part(part));
            if (s > top) {
                rest += top;
                top = s;
            } else {
                rest += s;
            }
        }

        return Mth.clamp(top + rest * 0.25f, 0f, WORST);
    }

    /** Pain the state alone would cause, with nothing helping it. */
    private static float of(PartState part) {
        if (part.gone()) {
            // A lost limb hurts a fixed amount, and none of the wound terms below apply to it.
            return part.prosthetic ? 2f : 3.5f;
        }

        float s = 0f;

        // The ratio is clamped, so durability above full cannot lower the pain.
        s += (1f - Mth.clamp(part.ratio(), 0f, 1f)) * 5f;

        if (part.necrotic()) s += 6f;

        // Each else-if pair counts only the worse of its two states.
        if (part.organTorn()) s += 5.5f;
        else if (part.organHurt()) s += 2f;

        if (part.fractured()) s += 5f;
        else if (part.cracked) s += 2f;

        if (part.stuck()) s += 4f;

        if (part.arterial()) s += 3.5f;
        else if (part.bleed >= 2) s += 2f;

        if (part.stiff > 0f) s += part.stiff * 1.5f;

        if (part.infection >= 2) s += 4f;
        else if (part.infection > 0) s += 2f;

        if (part.burn == 2) s += 3f;
        else if (part.burn == 1) s += 1.5f;

        // This raw sum can exceed WORST; it is clamped only in burden.
        return s;
    }

    /**
     * What the patient reports. Returns {@code -1} when there is nobody to ask.
     *
     * <p>Painkillers, adrenaline and shock take pain away; confusion makes the answer
     * unreliable. Built on {@link #burden}.
     */
    public static int said(BodyHealth body, RandomSource random) {
        if (body.downed() || body.under() || body.arrested()) return -1;

        float pain = burden(body);

        if (body.painkilled()) {
            // More painkiller time left than the configured seconds is read as morphine.
            pain -= body.painkillerTicks() > Config.values().painkillerSeconds * 20
                    ? MORPHINE
                    : PILLS;
        }
        if (Adrenaline.up(body) || Adrenaline.crashing(body)) {
            // Relief can be negative, and then this raises the pain.
            pain -= SURGE * Adrenaline.relief(body);
        }

        // Being numb is not the same as being well.
        if (body.has(Disease.SHOCK)) pain -= SHOCK;

        int said = Math.round(Mth.clamp(pain, 0f, WORST));

        if (body.has(Disease.CONCUSSION) || body.has(Disease.DELIRIUM)
                || body.has(Disease.SCHIZOPHRENIA) || body.has(Disease.FRENZY)) {
            // This shifts the answer by -3 to +3, then clamps again, so a hurting patient may
            // report 0.
            said = Mth.clamp(said + random.nextInt(7) - 3, 0, WORST);
        }

        return said;
    }

    /** The band a self-report sits in. */
    public static Component title(int said) {
        // The bands are 0, 1-3, 4-6, 7-8 and 9-10.
        String band =
                said <= 0 ? "none"
                        : said <= 3 ? "mild"
                        : said <= 6 ? "bad"
                        : said <= 8 ? "severe" : "worst";
        return Component.translatable("triage.pain." + band);
    }

    /** Colour by band, not by a colour per number. */
    public static ChatFormatting colour(int said) {
        if (said >= 9) return ChatFormatting.DARK_RED;
        if (said >= 7) return ChatFormatting.RED;
        // None and mild share gray; the other colours follow the title bands.
        return said >= 4 ? ChatFormatting.GOLD : ChatFormatting.GRAY;
    }

    /**
     * Whether a low self-report conflicts with a high pulse.
     */
    public static boolean disagrees(BodyHealth body, int said, Pulse pulse) {
        // A report of -1, meaning nobody to ask, never disagrees.
        return said >= 0 && said <= 3 && pulse.rate() >= 110;
    }

}

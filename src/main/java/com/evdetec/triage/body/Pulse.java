package com.evdetec.triage.body;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The pulse: beats per minute and how strong the beat feels. The rate climbs
 * with blood loss, shock, adrenaline, being downed and painful injuries, and
 * drops with cold, sedation and painkillers. The character is read off how much
 * blood is left and whether the body is in shock. An arrested heart has no
 * pulse at all.
 */
public record Pulse(int rate, int character) {

    public static final int ABSENT = 0;
    /** Thready — barely there. */
    public static final int THREADY = 1;
    /** Weak — a pulse with little blood behind it. */
    public static final int WEAK = 2;
    /** Strong — a real pulse with blood behind it. */
    public static final int STRONG = 3;

    private static final int RESTING = 70;

    public static Pulse of(BodyHealth body) {
        if (body.arrested()) return new Pulse(0, ABSENT);

        float loss = body.bloodLoss();
        float bpm = RESTING;
        bpm += loss * 85f;            // draining fast
        if (body.has(Disease.SHOCK)) bpm += 25f;
        bpm += Adrenaline.pulse(body);
        if (body.downed()) bpm += 15f;
        int broken = 0;
        for (BodyPart p : BodyPart.VALUES) {
            PartState s = body.part(p);
            if (s.fractured() || s.burned || s.necrotic()) broken++;
        }
        // A part counts once however many of the three it has. At 5 bpm each, four such parts
        // reach the cap of 20.
        bpm += Math.min(20, broken * 5);
        if (body.has(Disease.HYPOTHERMIA)) bpm -= 25f;
        else if (body.has(Disease.COLD)) bpm -= 8f;
        // Sedation and painkillers do not stack: being under takes 15 off and the painkiller drop
        // is skipped. Hypothermia likewise replaces cold.
        if (body.under()) bpm -= 15f;
        else if (body.painkillerTicks() > 0) bpm -= 8f;
        // Rounded to the nearest beat and held between 25 and 210. With loss 0.5, shock and no
        // other term: 70 + 42.5 + 25 = 137.5, read as 138.
        int rate = Mth.clamp(Math.round(bpm), 25, 210);

        return new Pulse(rate, character(loss, body));
    }

    private static int character(float loss, BodyHealth body) {
        // How much blood has been lost decides how much the heart can give.
        if (loss >= 0.45f || body.has(Disease.SHOCK)) return THREADY;
        if (loss >= 0.22f || body.downed()) return WEAK;
        return STRONG;
    }

    /** Whether this reading is worth flagging. */
    public boolean alarming() {
        return character == ABSENT || character == THREADY || rate >= 120 || rate <= 45;
    }

    public Component characterTitle() {
        return Component.translatable(switch (character) {
            case ABSENT -> "triage.pulse.absent";
            case THREADY -> "triage.pulse.thready";
            case WEAK -> "triage.pulse.weak";
            default -> "triage.pulse.strong";
        });
    }

    /** Colour that reads the state at a glance: green is good, red is bad. */
    public ChatFormatting colour() {
        return switch (character) {
            case ABSENT -> ChatFormatting.DARK_RED;
            case THREADY -> ChatFormatting.RED;
            case WEAK -> ChatFormatting.GOLD;
            default -> ChatFormatting.GREEN;
        };
    }

    /** A coarse band for the line under the rate. */
    public Component band() {
        String key = rate <= 0 ? "triage.pulse.absent"
                : rate >= 140 ? "triage.pulse.racing"
                : rate >= 105 ? "triage.pulse.fast"
                : rate >= 55 ? "triage.pulse.steady" : "triage.pulse.slow";
        return Component.translatable(key);
    }

    /** Milliseconds between beats. */
    public int interval() {
        // Whole milliseconds: 70 bpm gives 857, 210 gives 285. Zero or less gives 0, meaning no
        // beat.
        return rate <= 0 ? 0 : Math.max(1, 60_000 / rate);
    }
}

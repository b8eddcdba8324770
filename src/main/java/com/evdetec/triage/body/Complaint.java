package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * What a wounded soldier says when you ask how he is.
 *
 * <p>He names the part that hurts most, unless he is muddled and names any
 * hurting part, or the pain is referred from an organ to an arm.
 *
 * <p>Everything is read off the body as it stands.
 */
public final class Complaint {

    /**
     * Values for Answer.kind.
     */
    public static final int CLEAR = 0;      // names the part that hurts most
    public static final int MUDDLED = 1;    // names a hurting part at random
    public static final int NUMB = 2;       // nothing hurts
    public static final int SILENT = 3;     // cannot speak at all just now
    public static final int UNHEARD = 4;    // deaf, cannot hear the question
    public static final int REFERRED = 5;   // hurts somewhere he is not pointing

    /**
     * Values for Answer.severity, from severity(): a score under 8 is ACHE, 8 up to 16 is SORE, 16
     * or more is AGONY.
     */
    public static final int ACHE = 0;
    public static final int SORE = 1;
    public static final int AGONY = 2;

    /**
     * What you get when you ask.
     *
     * @param part the part he names, or null
     */
    public record Answer(int kind, @Nullable BodyPart part, int severity) {
        @Nullable
        public BodyPart part() { return part; }
    }

    /** Below this he would not mention it. */
    private static final float WORTH_SAYING = 3.0F;

    /** How much painkiller takes off what he reports. */
    private static final float PAINKILLER_RELIEF = 4.0F;

    private Complaint() {}

    public static Answer ask(BodyHealth body, RandomSource random) {
        // Down, arrested or under: he cannot answer.
        if (body.downed() || body.arrested() || body.under()) return new Answer(SILENT, null, ACHE);
        if (body.has(Disease.DEAFNESS)) return new Answer(UNHEARD, null, ACHE);

        // Taken off every part's score, e.g. a prosthetic's 3.5 drops to −0.5 and goes
        // unmentioned.
        float relief = body.painkilled() ? PAINKILLER_RELIEF : 0.0F;

        // Collect every part that hurts enough to mention, and the worst of them.
        List<BodyPart> hurting = new ArrayList<>();
        BodyPart worst = null;
        float worstScore = 0.0F;
        for (BodyPart part : BodyPart.VALUES) {
            float score = pain(body.part(part)) - relief;
            if (score < WORTH_SAYING) continue;
            hurting.add(part);
            // Strict comparison: on a tie the earlier part in VALUES stays the worst.
            if (score > worstScore) { worstScore = score; worst = part; }
        }
        // Every listed part scores at least 3, so worst is null only when nothing is listed.
        if (worst == null) return new Answer(NUMB, null, ACHE);

        boolean befogged = body.has(Disease.CONCUSSION)
                || body.has(Disease.DELIRIUM)
                || body.has(Disease.SCHIZOPHRENIA)
                || body.has(Disease.SHOCK)
                || body.has(Disease.FRENZY);
        // The muddled roll, at 55%, is only made when there is more than one part to choose from.
        if (befogged && hurting.size() > 1 && random.nextFloat() < 0.55F) {
            // A muddled patient names any hurting part, not necessarily the worst.
            BodyPart said = hurting.get(random.nextInt(hurting.size()));
            // Severity is read from the named part's own score, not the worst one.
            return new Answer(MUDDLED, said, severity(pain(body.part(said)) - relief));
        }

        // Referred pain: he points somewhere other than the real injury.
        BodyPart elsewhere = referred(body, worst, hurting);
        // The arm is named, but the severity is the real worst part's.
        if (elsewhere != null) return new Answer(REFERRED, elsewhere, severity(worstScore));

        return new Answer(CLEAR, worst, severity(worstScore));
    }

    /**
     * The pain that is not where it hurts.
     *
     * <p>A hurt heart or spleen is felt in the left arm, a hurt liver in the
     * right arm.
     *
     * @return the arm to read the complaint from, or null for an honest answer
     */
    @Nullable
    private static BodyPart referred(BodyHealth body, BodyPart worst, List<BodyPart> hurting) {
        if (Config.values().referredPain == false) return null;

        PartState state = body.part(worst);

        for (Organ organ : Organ.in(worst)) {
            // No ache from no wound.
            if (state.organ(organ) < 2) continue;

            BodyPart site = switch (organ) {
                case SPLEEN, HEART -> BodyPart.LEFT_ARM;
                case LIVER -> BodyPart.RIGHT_ARM;
                default -> null;
            };

            // Only if that arm is not already hurting in its own right.
            if (site != null && hurting.contains(site) == false) return site;
        }
        return null;
    }

    /** How loudly the soldier calls out for this part. */
    private static float pain(PartState state) {
        // A missing part scores a flat amount, whatever else is recorded on it.
        if (state.gone()) return state.prosthetic ? 3.5F : 5.0F;

        // A limb's pain scales with how much of its health is gone.
        float whole = 1.0F - Mth.clamp(state.ratio(), 0.0F, 1.0F);
        float score = whole * 10.0F;

        if (state.necrotic()) score += 9.0F;

        if (state.organTorn()) score += 8.0F;
        else if (state.organHurt()) score += 3.0F;
        if (state.fractured()) score += 7.0F;
        else if (state.cracked) score += 3.0F;
        if (state.stuck()) score += 6.0F;
        if (state.clotted()) score += 4.5F;

        if (state.infection >= 2) score += 6.0F;
        else if (state.infection > 0) score += 3.0F;

        if (state.burn == 2) score += 4.0F;
        else if (state.burn == 1) score += 2.0F;

        if (state.bleed == 2) score += 3.0F;
        else if (state.bleeding()) score += 1.0F;

        // A tourniquet hurts.
        if (state.tourniquet) score += 4.0F;

        return score;
    }

    private static int severity(float score) {
        return score >= 16.0F ? AGONY : score >= 8.0F ? SORE : ACHE;
    }
}

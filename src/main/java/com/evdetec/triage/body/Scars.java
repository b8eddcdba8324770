package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

/**
 * Scars and the weather over them.
 *
 * Old injuries leave a mark: knitted bones are more fragile, closed wounds,
 * burns and grafts leave stiffness, and septic parts infect more easily.
 * Stiffness costs hand quality and leg speed, and old breaks ache in bad
 * weather. Stiffness can be worked out again by stretching.
 */
public final class Scars {

    /** Lines the ache can draw from. */
    private static final int ACHE_LINES = 4;

    private Scars() {
    }

    /* -------------------------------------------------------------- */
    /* Knitting                                                        */
    /* -------------------------------------------------------------- */

    /** A bone has knitted; count it and tell the player. */
    public static void knitted(ServerPlayer player, BodyHealth body, BodyPart part) {
        if (!Config.values().scars) return;
        PartState state = body.part(part);
        state.knitted();
        body.setDirty(true);

        Body.notify(player,
                Component.translatable("triage.msg.knit_scar", part.title(), state.knits),
                ChatFormatting.GRAY, null);
    }

    /* -------------------------------------------------------------- */
    /* Wounds closing                                                  */
    /* -------------------------------------------------------------- */

    /** A cut has sealed, and the tissue under it scars. */
    public static void closed(ServerPlayer player, BodyHealth body, BodyPart part) {
        var cfg = Config.values();
        if (!cfg.scars) return;

        PartState state = body.part(part);
        state.scarred(cfg.scarStiffness);
        body.setDirty(true);
    }

    /**
     * A burn has finished healing. Burns of the second degree or worse leave a
     * scar of their depth.
     */
    public static void burnHealed(BodyHealth body, BodyPart part, int depth) {
        var cfg = Config.values();
        if (!cfg.scars || depth < 2) return;

        PartState state = body.part(part);
        // Keeps the deepest burn recorded, so a shallower one never lowers it.
        state.burnt = Math.max(state.burnt, depth);

        // A third degree burn stiffens fully, a second degree one less so.
        float stiff = depth >= 3 ? cfg.burnStiffness : cfg.burnStiffness * 0.4f;
        state.stiff = Mth.clamp(state.stiff + stiff, 0f, 1f);
        body.setDirty(true);
    }

    /* -------------------------------------------------------------- */
    /* Stitching                                                       */
    /* -------------------------------------------------------------- */

    /** The part has been sewn: count the cut and add graft stiffness. */
    public static void sewn(BodyHealth body, BodyPart part) {
        var cfg = Config.values();
        if (!cfg.scars) return;

        PartState state = body.part(part);
        state.cuts++;
        state.stiff = Mth.clamp(state.stiff + cfg.graftStiffness, 0f, 1f);
        body.setDirty(true);
    }

    /* -------------------------------------------------------------- */
    /* Infection                                                       */
    /* -------------------------------------------------------------- */

    /** A part has gone septic. It will keep the memory of it. */
    public static void wasInfected(BodyHealth body, BodyPart part) {
        if (!Config.values().scars) return;
        PartState state = body.part(part);
        state.septic = true;
        body.setDirty(true);
    }

    /* -------------------------------------------------------------- */
    /* Effects                                                         */
    /* -------------------------------------------------------------- */

    /**
     * Fracture fragility factor for a part, compounding with each knit up to
     * three, and never below 0.3.
     */
    public static float fragility(PartState state) {
        var cfg = Config.values();
        // No knits, or scars switched off, leaves the chance unchanged.
        if (!cfg.scars || state.knits <= 0) return 1f;
        // With knitFragility 0.8: one knit gives 0.8, two give 0.64, three or more give 0.512. The
        // 0.3 floor matters only when the factor cubed falls below it, so 0.6 gives 0.216, read as
        // 0.3.
        return Math.max(0.3f, (float) Math.pow(cfg.knitFragility, Math.min(3, state.knits)));
    }

    /** Infection chance — a part with history is more likely to seed again. */
    public static float infectionFactor(PartState state) {
        var cfg = Config.values();
        if (!cfg.scars) return 1f;
        float f = 1f;
        // Cut and septic history each multiply: with scarInfection 1.5, both together give 2.25.
        if (state.cuts > 0) f *= cfg.scarInfection;
        if (state.septic) f *= cfg.scarInfection;
        return f;
    }

    /**
     * How much hand quality is lost, 0 to 0.9, from stiffness, worn splints and
     * bone penalties. The worse arm wins.
     */
    public static float handsLost(BodyHealth body) {
        var cfg = Config.values();
        float worst = 0f;
        for (BodyPart p : new BodyPart[]{BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM}) {
            PartState s = body.part(p);
            float v = 0f;
            if (cfg.scars) v += s.stiff * cfg.stiffQuality;
            if (cfg.wornSplints && s.splinted()) v += cfg.splintQuality;
            // The bone penalty counts even with scars off. The 0.9 cap applies to the worse arm's
            // sum.
            v += Bones.penalty(s);
            worst = Math.max(worst, v);
        }
        return Mth.clamp(worst, 0f, 0.9f);
    }

    /**
     * Movement slowdown, 0 to 0.6, from stiffness, worn splints and bone
     * penalties. The worse leg governs.
     */
    public static double legsLost(BodyHealth body) {
        var cfg = Config.values();
        double worst = 0d;
        for (BodyPart p : new BodyPart[]{BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG}) {
            PartState s = body.part(p);
            double v = 0d;
            if (cfg.scars) v += s.stiff * cfg.stiffSlow;
            if (cfg.wornSplints && s.splinted()) v += cfg.splintSlow;
            v += Bones.penalty(s);
            worst = Math.max(worst, v);
        }
        return Mth.clamp(worst, 0d, 0.6d);
    }

    /* -------------------------------------------------------------- */
    /* Weather                                                         */
    /* -------------------------------------------------------------- */

    /** Whether the weather is the kind that makes old injuries ache: rain, storm or snow. */
    public static boolean weather(Level level, Player player) {
        if (!Config.values().ache) return false;
        // Rain or thunder anywhere in the level counts. Otherwise a spot cold enough to snow
        // counts even under a clear sky.
        if (level.isRaining() || level.isThundering()) return true;
        return level.getBiome(player.blockPosition()).value()
                .coldEnoughToSnow(player.blockPosition());
    }

    /** Does this part hold enough history to ache? */
    public static boolean aching(PartState state) {
        return Config.values().scars && Config.values().ache
                && state.knits > 0 && !state.gone();
    }

    /** How much a part complains — the more knits and the more crooked, the louder. */
    public static int acheWeight(PartState state) {
        // A crooked knit weighs as much as three plain knits: two knits and one crooked give 5.
        return state.knits + state.crooked * 3;
    }

    /**
     * In bad weather, now and then tell the player which part aches the most,
     * at most once per game day.
     */
    public static void ache(ServerPlayer player, BodyHealth body, Config.Values cfg, int interval) {
        if (!cfg.scars || !cfg.ache || !Scars.weather(player.level(), player)) {
            // Clearing the day here means a new spell of bad weather on the same day can ache
            // again.
            SPOKEN.remove(player.getUUID());
            return;
        }

        BodyPart worst = null;
        for (BodyPart p : BodyPart.VALUES) {
            PartState s = body.part(p);
            // Strictly greater, so on a tie the earlier part in VALUES wins.
            if (aching(s) && (worst == null || acheWeight(s) > acheWeight(body.part(worst)))) worst = p;
        }
        if (worst == null) return;

        // The same game day is not told twice.
        int today = (int) (player.level().getDayTime() / 24000L);
        Integer spokenDay = SPOKEN.get(player.getUUID());
        if (spokenDay != null && spokenDay == today) return;
        // Scale the chance by the check interval so the expected rate stays the same.
        float chance = Math.min(1f, interval / (float) Math.max(1, cfg.acheSeconds * 20));
        if (player.getRandom().nextFloat() >= chance) return;

        // Only a line actually spoken uses up the day.
        SPOKEN.put(player.getUUID(), today);
        Body.notify(player, Component.translatable("triage.msg.ache", worst.title()),
                ChatFormatting.GRAY, null);
        Reactions.say(player, "ache");
    }

    /**
     * An entry stays until forget, or until the weather clears.
     */
    private static final java.util.Map<UUID, Integer> SPOKEN = new java.util.HashMap<>();

    /** Drop the remembered ache day for a player. */
    public static void forget(UUID uuid) {
        SPOKEN.remove(uuid);
    }

    /* -------------------------------------------------------------- */
    /* Remembering how                                                 */
    /* -------------------------------------------------------------- */

    /** Whether a part has stiffness to work out of it at all. */
    public static boolean worthStretching(PartState state) {
        // Splinted and lost parts cannot be worked, and stiffness at or below 0.01 is ignored.
        return Config.values().stretch && Config.values().scars
                && state.stiff > 0.01f && !state.gone() && !state.splinted();
    }

    /** Whether this part was already stretched on the current game day. */
    public static boolean workedToday(@Nullable Level level, PartState state) {
        if (level == null || state.worked == 0) return false;
        return state.worked == day(level);
    }

    /**
     * The current game day, counted from 1, so that 0 can mean "never worked".
     */
    private static int day(Level level) {
        // Counting from 1 keeps 0 free for never worked: dayTime 30000 gives day 2.
        return (int) (level.getDayTime() / 24_000L) + 1;
    }

    /**
     * Work a part loose. A good session takes stiffness out; a failed one
     * tears the tissue and adds stiffness instead. Working your own part is
     * capped. The day is recorded so the part is only worked once a day.
     */
    public static void stretch(ServerPlayer helper, ServerPlayer patient,
                               BodyHealth body, BodyPart part, float quality) {
        var cfg = Config.values();
        PartState state = body.part(part);
        // The day is taken before the outcome, so a torn session also uses up the day. It is read
        // from the patient's level.
        state.worked = day(patient.level());
        boolean self = helper == patient;

        if (quality <= 0f) {
            // The session went bad: the tissue tears and stiffens further.
            Injuries.apply(patient, body, part, cfg.stretchTear, false);
            // Half a scar's stiffness is added on top of the tear, within 0 to 1.
            state.stiff = Mth.clamp(state.stiff + cfg.scarStiffness * 0.5f, 0f, 1f);
            body.setDirty(true);

            Body.notify(helper, Component.translatable("triage.msg.stretch_tore", part.title()),
                    ChatFormatting.RED, SoundEvents.PLAYER_HURT);
            if (!self) {
                Body.notify(patient, Component.translatable("triage.msg.stretch_tore_you",
                        helper.getName(), part.title()), ChatFormatting.RED, null);
            }
            return;
        }

        // With stretchGain 0.2, quality 0.5 and stretchSelfCap 0.5 on yourself: 0.2 × 0.5 × 0.5 =
        // 0.05 stiffness removed.
        float gain = cfg.stretchGain * Mth.clamp(quality, 0f, 1f) * (self ? cfg.stretchSelfCap : 1f);
        float before = state.stiff;
        state.stiff = Math.max(0f, state.stiff - gain);
        body.setDirty(true);

        // Freed only when this session took it from above zero to zero.
        boolean free = state.stiff <= 0f && before > 0f;
        Body.notify(helper, Component.translatable(
                        free ? "triage.msg.stretch_free" : "triage.msg.stretch_worked",
                        part.title(), Math.round(state.stiff * 100)),
                free ? ChatFormatting.GREEN : ChatFormatting.AQUA,
                SoundEvents.ARMOR_EQUIP_LEATHER.value());
        if (!self) {
            Body.notify(patient, Component.translatable("triage.msg.stretch_worked_you",
                    helper.getName(), part.title()), ChatFormatting.AQUA, null);
        }
    }

    /** How many visible marks a body is carrying. */
    public static int marks(BodyHealth body) {
        int n = 0;
        for (BodyPart p : BodyPart.VALUES) if (body.part(p).marked()) n++;
        return n;
    }

    /** Number of lines the ache speaks from. */
    public static int acheLines() {
        return ACHE_LINES;
    }
}

package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * The conditions the body can contract.
 *
 * <p>Pneumonia, peritonitis and fever grow into sepsis if left alone; rabies
 * grows into {@link #FRENZY}.
 */
public enum Disease implements StringRepresentable {
    /**
     * The id is the serialized name CODEC writes and reads, and it also forms the translation key.
     * Changing one breaks saved values and lang entries.
     */
    COLD("cold", 0, ChatFormatting.AQUA),
    PNEUMONIA("pneumonia", 1, ChatFormatting.DARK_AQUA),
    PERITONITIS("peritonitis", 2, ChatFormatting.DARK_RED),
    FLU("flu", 1, ChatFormatting.GOLD),
    STOMACH("stomach", 1, ChatFormatting.DARK_GREEN),
    /** Smoke inhalation. */
    SMOKE("smoke", 2, ChatFormatting.DARK_GRAY),
    PARASITES("parasites", 1, ChatFormatting.DARK_GREEN),
    POISONING("poisoning", 0, ChatFormatting.DARK_GREEN),
    FEVER("fever", 1, ChatFormatting.GOLD),
    SEPSIS("sepsis", 2, ChatFormatting.DARK_RED),
    /** A clot broken loose from a limb; see {@link Clots}. */
    EMBOLISM("embolism", 2, ChatFormatting.DARK_RED),
    CONCUSSION("concussion", 0, ChatFormatting.LIGHT_PURPLE),
    DEAFNESS("deafness", 0, ChatFormatting.GRAY),
    RABIES("rabies", 1, ChatFormatting.DARK_RED),
    FRENZY("frenzy", 2, ChatFormatting.RED),
    /** Allergic reaction. */
    REACTION("reaction", 2, ChatFormatting.DARK_PURPLE),
    SHOCK("shock", 2, ChatFormatting.RED),
    HYPOTHERMIA("hypothermia", 2, ChatFormatting.DARK_AQUA),
    SCHIZOPHRENIA("schizophrenia", 1, ChatFormatting.BLUE),
    CATATONIA("catatonia", 2, ChatFormatting.DARK_GRAY),
    NEUROLEPTIC("neuroleptic", 2, ChatFormatting.DARK_RED),
    DELIRIUM("delirium", 1, ChatFormatting.YELLOW),
    TETANUS("tetanus", 2, ChatFormatting.DARK_RED),
    CRUSH("crush", 2, ChatFormatting.RED),
    RELAPSE("relapse", 1, ChatFormatting.GOLD),
    HEAT_EXHAUSTION("heat_exhaustion", 1, ChatFormatting.GOLD),
    HEAT_STROKE("heat_stroke", 3, ChatFormatting.DARK_RED);

    /**
     * values() returns a new array on every call. This one is built once; callers must not write
     * into it.
     */
    public static final Disease[] VALUES = values();
    public static final Codec<Disease> CODEC = StringRepresentable.fromEnum(Disease::values);

    private final String id;
    private final int severity;
    private final ChatFormatting colour;

    Disease(String id, int severity, ChatFormatting colour) {
        this.id = id;
        this.severity = severity;
        this.colour = colour;
    }

    public String id() { return id; }

    public int severity() { return severity; }

    public ChatFormatting colour() { return colour; }

    public Component title() {
        return Component.translatable("triage.disease." + id);
    }

    /** Ticks for which this disease will run before expiring on its own. */
    public int duration() {
        // Config is read on every call, so a changed setting applies to the next lookup.
        Config.Values values = Config.values();
        int seconds = switch (this) {
            case COLD -> values.coldSeconds;
            case PNEUMONIA -> values.pneumoniaSepsisSeconds;
            case PERITONITIS -> values.peritonitisSepsisSeconds;
            case FLU -> values.fluSeconds;
            case STOMACH -> values.stomachSeconds;
            case POISONING -> values.poisoningSeconds;
            case FEVER -> values.feverSeconds;
            case SMOKE -> values.smokeSeconds;
            // Effectively forever: the most seconds that still fit in ticks.
            case PARASITES -> Integer.MAX_VALUE / 20;
            case EMBOLISM -> Integer.MAX_VALUE / 20;
            case SEPSIS -> Integer.MAX_VALUE / 20;
            case CONCUSSION -> values.concussionSeconds;
            case DEAFNESS -> values.deafnessSeconds;
            case RABIES -> values.rabiesSeconds;
            case FRENZY -> values.frenzySeconds;
            case REACTION -> values.reactionSeconds;
            case CATATONIA -> values.catatoniaSeconds;
            case SHOCK -> Integer.MAX_VALUE / 20;
            case HYPOTHERMIA -> Integer.MAX_VALUE / 20;
            case SCHIZOPHRENIA -> Integer.MAX_VALUE / 20;
            case NEUROLEPTIC -> Integer.MAX_VALUE / 20;
            case DELIRIUM -> Integer.MAX_VALUE / 20;
            // Their seconds are when the spasms and the arrest begin, not an end: they run until
            // cured.
            case TETANUS -> Integer.MAX_VALUE / 20;
            case CRUSH -> Integer.MAX_VALUE / 20;
            case RELAPSE -> Integer.MAX_VALUE / 20;
            case HEAT_EXHAUSTION -> Integer.MAX_VALUE / 20;
            case HEAT_STROKE -> Integer.MAX_VALUE / 20;
        };
        return seconds * 20;
    }

    /** True if normal medicine should be tried to cure this disease (vs. only a specific cure). */
    public boolean treatable() {
        // Not the same set as permanent(): sepsis and relapse, for example, are still open to
        // general medicine.
        return switch (this) {
            // These ignore general medicine.
            case FLU, STOMACH, SMOKE, PARASITES, CONCUSSION, DEAFNESS, FRENZY, REACTION,
                 SHOCK, HYPOTHERMIA, SCHIZOPHRENIA, CATATONIA, NEUROLEPTIC, DELIRIUM,
                 HEAT_EXHAUSTION, HEAT_STROKE -> false;
            default -> true;
        };
    }

    /** The disease this one can grow into if left untreated, or {@code null}. */
    @Nullable
    public Disease then() {
        return switch (this) {
            case PNEUMONIA, PERITONITIS -> SEPSIS;
            case FEVER -> SEPSIS;
            case RABIES -> FRENZY;
            default -> null;
        };
    }

    /** Whether the disease is viral. */
    public boolean viral() {
        return this == FLU || this == STOMACH;
    }

    /** These stay until their specific cure: no timer. */
    public boolean permanent() {
        // EMBOLISM and RELAPSE also get an endless duration() but are not listed here.
        return switch (this) {
            case SEPSIS, SHOCK, HYPOTHERMIA, SCHIZOPHRENIA, NEUROLEPTIC, DELIRIUM,
                 PARASITES, HEAT_EXHAUSTION, HEAT_STROKE -> true;
            default -> false;
        };
    }

    @Nullable
    public static Disease byId(String id) {
        // Matching ignores case, since every id is lower case. A null id throws, and an unknown
        // one gives null.
        for (Disease value : VALUES) if (value.id.equals(id.toLowerCase(Locale.ROOT))) return value;
        return null;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}

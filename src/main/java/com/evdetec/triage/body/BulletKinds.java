/*
 * Keeps a registry of bullet shapes keyed by namespaced id, filled once by the static block, and
 * resolves any item id to a Kind for drawing and labelling. of tries the exact key, then the key
 * with the "tacz:" prefix, then maps empty ids to the unknown kind, and finally falls back to
 * keyword guessing that picks one of four generic custom kinds. canonical follows the same lookup
 * order but returns an id string, and passes unmatched ids through instead of guessing. label and
 * summary turn resolved kinds into translatable components, and suggestions exposes the short
 * paths in registration order.
 */
package com.evdetec.triage.body;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class BulletKinds {
    /**
     * Besides naming the fallback kind, this id is what of and canonical give back for null,
     * blank, "unknown", "empty" and any id ending in ":empty".
     */
    public static final String UNKNOWN = "triage:unknown";

    private static final int COPPER  = 0xFFB87333;
    private static final int BRASS   = 0xFFC9A227;
    private static final int STEEL   = 0xFFC3C9D0;
    private static final int LEAD    = 0xFF949494;
    private static final int OLIVE   = 0xFF6B6F3A;

    public enum Nose { ROUND, SPITZER, FLAT, HOLLOW, PELLET, ROCKET }

    /**
     * Kinds registered through add get BRASS as band when banded is true and reuse the jacket
     * colour otherwise, so an unbanded kind has band equal to jacket.
     */
    public record Kind(String id, String label, float length, float half, Nose nose,
                       int jacket, int band, boolean banded) {}

    /**
     * Insertion order is kept, so suggestions come out in the order of the static block, with
     * "unknown" last; SUGGESTIONS holds bare paths without any namespace.
     */
    private static final Map<String, Kind>  KINDS = new LinkedHashMap<>();
    private static final List<String>       SUGGESTIONS = new ArrayList<>();
    /**
     * All four custom kinds share the unknown label key, so guessed ammunition shows the unknown
     * name but gets a shape close to its matched family.
     */
    private static final Kind CUSTOM_PISTOL =
            new Kind("triage:custom_pistol", "triage.bullet.unknown", 1.7f, 0.36f, Nose.ROUND, LEAD, LEAD, false);
    private static final Kind CUSTOM_RIFLE =
            new Kind("triage:custom_rifle", "triage.bullet.unknown", 2.05f, 0.36f, Nose.SPITZER, COPPER, COPPER, false);
    private static final Kind CUSTOM_SHOT =
            new Kind("triage:custom_shot", "triage.bullet.unknown", 0.7f, 0.46f, Nose.PELLET, LEAD, LEAD, false);
    private static final Kind CUSTOM_LAUNCHER =
            new Kind("triage:custom_launcher", "triage.bullet.unknown", 1.3f, 0.62f, Nose.ROUND, OLIVE, OLIVE, false);

    static {
        add("9mm",          1.70f, 0.36f, Nose.ROUND,    COPPER, true);
        add("22wmr",        1.35f, 0.30f, Nose.ROUND,    COPPER, false);
        add("357mag",       1.75f, 0.38f, Nose.FLAT,     COPPER, true);
        add("45acp",        1.65f, 0.44f, Nose.ROUND,    COPPER, true);
        add("46x30",        1.55f, 0.30f, Nose.SPITZER,  STEEL,  false);
        add("50ae",         1.80f, 0.48f, Nose.FLAT,     COPPER, true);
        add("500mag",       2.10f, 0.50f, Nose.FLAT,     COPPER, true);
        add("57x28",        1.65f, 0.30f, Nose.SPITZER,  STEEL,  false);

        add("762x25",       1.60f, 0.36f, Nose.ROUND,    COPPER, true);
        add("300blk",       1.90f, 0.36f, Nose.SPITZER,  COPPER, false);
        add("308",          2.25f, 0.37f, Nose.SPITZER,  COPPER, false);
        add("30_06",        2.40f, 0.37f, Nose.SPITZER,  COPPER, false);
        add("338",          2.60f, 0.42f, Nose.SPITZER,  COPPER, false);
        add("545x39",       2.00f, 0.32f, Nose.SPITZER,  STEEL,  false);
        add("556x45",       2.00f, 0.32f, Nose.SPITZER,  COPPER, false);
        add("58x42",        2.00f, 0.33f, Nose.SPITZER,  STEEL,  false);
        add("68x51fury",    2.15f, 0.38f, Nose.SPITZER,  COPPER, false);
        add("762x39",       2.05f, 0.37f, Nose.SPITZER,  COPPER, false);
        add("762x54",       2.40f, 0.38f, Nose.SPITZER,  COPPER, false);
        add("792x57",       2.40f, 0.40f, Nose.SPITZER,  COPPER, false);
        add("50bmg",        3.00f, 0.48f, Nose.SPITZER,  COPPER, false);

        add("12g",          0.70f, 0.46f, Nose.PELLET,   LEAD,   false);
        add("45_70",        2.10f, 0.48f, Nose.FLAT,     LEAD,   false);

        add("40mm",         1.30f, 0.62f, Nose.ROUND,    OLIVE,  false);
        add("rpg_rocket",   2.80f, 0.52f, Nose.ROCKET,   OLIVE,  false);

        // UNKNOWN is put directly instead of through add, because add would prefix "tacz:"; it is
        // the one entry with banded true and a band (COPPER) that is neither BRASS nor its jacket
        // (STEEL).
        KINDS.put(UNKNOWN, new Kind(UNKNOWN, "triage.bullet.unknown",
                1.70f, 0.36f, Nose.ROUND, STEEL, COPPER, true));
        // Listing "unknown" works because of and canonical treat the bare word as the UNKNOWN id.
        SUGGESTIONS.add("unknown");
    }

    private BulletKinds() {}

    private static void add(String path, float length, float half, Nose nose,
                            int jacket, boolean banded) {
        // For example add("9mm", …, COPPER, true) yields id "tacz:9mm", label key
        // "triage.bullet.9mm" and band BRASS.
        Kind kind = new Kind("tacz:" + path, "triage.bullet." + path,
                length, half, nose, jacket, banded ? BRASS : jacket, banded);
        KINDS.put(kind.id(), kind);
        SUGGESTIONS.add(path);
    }

    /**
     * Lookup trims and lowercases first, and never returns null because guess always yields a
     * kind. Example: " 9MM " becomes "9mm", misses the map, has no colon, and matches "tacz:9mm".
     */
    public static Kind of(String id) {
        if (id == null || id.isBlank()) return KINDS.get(UNKNOWN);
        String key = id.trim().toLowerCase(Locale.ROOT);
        if (key.equals("unknown")) return KINDS.get(UNKNOWN);
        Kind exact = KINDS.get(key);
        if (exact != null) return exact;
        // Only unqualified keys get the prefix, so "other:9mm" skips this, reaches guess and comes
        // back as CUSTOM_PISTOL.
        if (!key.contains(":")) {
            exact = KINDS.get("tacz:" + key);
            if (exact != null) return exact;
        }
        // Empty ids are tested only after the registry lookups, so a registered id ending in
        // ":empty" would still win.
        if (key.endsWith(":empty") || key.equals("empty")) return KINDS.get(UNKNOWN);
        return guess(key);
    }

    /**
     * Unlike of, an unmatched id is returned trimmed and lowercased rather than replaced, so it
     * keeps its identity; passing it to of later still guesses a shape.
     */
    public static String canonical(String id) {
        if (id == null || id.isBlank()) return UNKNOWN;
        String key = id.trim().toLowerCase(Locale.ROOT);
        if (key.equals("unknown")) return UNKNOWN;

        if (KINDS.containsKey(key)) return key;
        if (!key.contains(":")) {
            String tacz = "tacz:" + key;
            if (KINDS.containsKey(tacz)) return tacz;
        }
        if (key.endsWith(":empty") || key.equals("empty")) return UNKNOWN;
        return key;
    }

    public static List<String> suggestions() { return List.copyOf(SUGGESTIONS); }

    public static Component label(String id) {
        return Component.translatable(of(id).label());
    }

    /**
     * Entries are deduplicated by label key, not id, so every guessed custom kind and the unknown
     * kind count once together; at most two names show, then " +n". Example: labels A, B, C give
     * "A, B +1".
     */
    public static Component summary(List<String> ids) {
        if (ids == null || ids.isEmpty()) return label(UNKNOWN);
        LinkedHashSet<String> labels = new LinkedHashSet<>();
        for (String id : ids) labels.add(of(id).label());
        List<String> keys = new ArrayList<>(labels);
        int shown = Math.min(2, keys.size());
        MutableComponent out = Component.empty();
        for (int i = 0; i < shown; i++) {
            if (i > 0) out.append(Component.literal(", "));
            out.append(Component.translatable(keys.get(i)));
        }
        if (keys.size() > shown) out.append(Component.literal(" +" + (keys.size() - shown)));
        return out;
    }

    /**
     * Only the text after the first colon is tested, and the groups are checked shot, launcher,
     * rifle, pistol, so the first match wins. Example: "mod:556x45" contains "x45" and returns
     * CUSTOM_RIFLE even though "45" would have matched pistol; anything matching nothing also
     * returns CUSTOM_RIFLE.
     */
    private static Kind guess(String key) {
        String path = key.contains(":") ? key.substring(key.indexOf(':') + 1) : key;
        if (path.contains("shot") || path.contains("buck") || path.contains("bird")
                || path.contains("12g") || path.contains("20g")) return CUSTOM_SHOT;
        if (path.contains("rpg") || path.contains("rocket") || path.contains("40mm")
                || path.contains("grenade") || path.contains("launcher")) return CUSTOM_LAUNCHER;
        if (path.contains("bmg") || path.contains("lapua") || path.contains("338")
                || path.contains("308") || path.contains("30_") || path.contains("rifle")
                || path.contains("nato") || path.contains("x39") || path.contains("x45")
                || path.contains("x51") || path.contains("x54") || path.contains("x57")) return CUSTOM_RIFLE;
        if (path.contains("9mm") || path.contains("45") || path.contains("357")
                || path.contains("44") || path.contains("50ae") || path.contains("500")
                || path.contains("22") || path.contains("25") || path.contains("32")
                || path.contains("380") || path.contains("mag") || path.contains("acp")) return CUSTOM_PISTOL;
        return CUSTOM_RIFLE;
    }
}

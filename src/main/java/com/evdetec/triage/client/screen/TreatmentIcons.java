/*
 * Lists the colour codes of the condition marks drawn beside one body part, and holds the palette
 * those codes come from. theme rewrites every palette field at once, and conditions reads the
 * fields each time it is called, so marks built after a switch use the new variant. The order of
 * the checks in conditions is the order of the returned codes.
 */
package com.evdetec.triage.client.screen;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.PartState;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour codes for the condition marks drawn next to a body part.
 */
public final class TreatmentIcons {

    /** The colour palette. Mutable so {@link #theme} can switch between the
     *  light and dark variants. */
    public static int BLEED = -5756898, INFECTION = -11634130, BURN = -4041201,
            FRACTURE = -8758768, CRACK = -6256068, TOURNIQUET = -13870984,
            PNEUMO = -9749878, ORGAN = -9564112,
            PRESSED = -14016232, ARROW = -11912670, DEAD = -11916722,
            MISSING = -14016232, PROSTHETIC = -9745880,
            DRESSED = -7699866, SOILED = -9536978, ARTERY = -2611686,
            SPLINT = -7706054, SCAR = -6647942, DISPLACED = -7714288,
            OPEN_BONE = -9739440, CROOKED = -9545170, CLOT = -11918528;

    /** Switches the palette to its dark or light variant. */
    static void theme(boolean dark) {
        // The light values match the field initializers, so theme(false) puts back the starting
        // palette.
        BLEED = dark ? -2205112 : -5756898;
        INFECTION = dark ? -8142752 : -11634130;
        BURN = dark ? -1538246 : -4041201;
        FRACTURE = dark ? -2509734 : -8758768;
        CRACK = dark ? -4610958 : -6256068;
        TOURNIQUET = dark ? -8407332 : -13870984;
        PNEUMO = dark ? -5210152 : -9749878;
        ORGAN = dark ? -3125136 : -9564112;
        PRESSED = dark ? -1515578 : -14016232;
        ARROW = dark ? -4150654 : -11912670;
        DEAD = dark ? -6657368 : -11916722;
        MISSING = dark ? -1515578 : -14016232;
        PROSTHETIC = dark ? -3827102 : -9745880;
        DRESSED = dark ? -3160148 : -7699866;
        SOILED = dark ? -5720996 : -9536978;
        ARTERY = dark ? -42172 : -2611686;
        SPLINT = dark ? -2969992 : -7706054;
        SCAR = dark ? -4213086 : -6647942;
        DISPLACED = dark ? -2059969 : -7714288;
        OPEN_BONE = dark ? -856872 : -9739440;
        CROOKED = dark ? -4018574 : -9545170;
        CLOT = dark ? -5736256 : -11918528;
    }

    /**
     * Only static members are used, so no instance is made.
     */
    private TreatmentIcons() {}

    /** The conditions of a part as colour codes. */
    public static int[] conditions(PartState state) {
        // Six is only the starting capacity; the list grows if a part has more marks.
        List<Integer> out = new ArrayList<>(6);
        // PROSTHETIC is only added for a part that is gone, right after MISSING.
        if (state.gone()) {
            out.add(MISSING);
            if (state.prosthetic) out.add(PROSTHETIC);
        }
        if (state.necrotic()) out.add(DEAD);
        if (state.organHurt()) out.add(ORGAN);
        if (state.pneumo) out.add(PNEUMO);
        if (state.stuck()) out.add(ARROW);
        if (state.tourniquet) out.add(TOURNIQUET);
        // A bleeding part gets exactly one bleed mark: ARTERY when arterial, otherwise BLEED.
        if (state.bleeding()) out.add(state.arterial() ? ARTERY : BLEED);
        if (state.splinted()) out.add(SPLINT);
        // An open fracture hides the displaced mark, so at most one of OPEN_BONE and DISPLACED
        // appears.
        if (state.openFracture()) out.add(OPEN_BONE);
        else if (state.outOfLine()) out.add(DISPLACED);
        if (state.bent()) out.add(CROOKED);
        if (state.clotted()) out.add(CLOT);
        if (state.pressed()) out.add(PRESSED);
        // The threshold passed to soiled is the configured dressingCleanSeconds times 20; for
        // example, 30 gives 600.
        if (state.dressed) out.add(state.soiled(
                Config.values().dressingCleanSeconds * 20)
                ? SOILED : DRESSED);
        if (state.infected()) out.add(INFECTION);
        if (state.burned) out.add(BURN);
        // One FRACTURE code per break, so three breaks give three entries, and zero or fewer give
        // none.
        for (int i = 0; i < state.breaks; i++) out.add(FRACTURE);
        if (state.cracked) out.add(CRACK);
        // Unboxes into a primitive array that keeps the order in which marks were added.
        int[] result = new int[out.size()];
        for (int i = 0; i < result.length; i++) result[i] = out.get(i);
        return result;
    }
}

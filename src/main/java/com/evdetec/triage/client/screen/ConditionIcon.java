package com.evdetec.triage.client.screen;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.PartState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * The conditions of a body part as small 8 by 8 glyphs with their words, drawn next to a limb in
 * the tooltip and the guide. Colours come from the {@link TreatmentIcons} palette, so they follow
 * the theme.
 */
public enum ConditionIcon {
    // Each glyph is eight rows of eight pixels, the top row in the highest byte and the leftmost
    // pixel in each row's highest bit.
    HEAVY_BLEEDING(0x18183C7E7E7E3C00L, () -> TreatmentIcons.BLEED),
    ARTERY(0x99183C7E7E3C0000L, () -> TreatmentIcons.ARTERY),
    TOURNIQUET(0x3C3CFFFF3C3C3C3CL, () -> TreatmentIcons.TOURNIQUET),
    CRACK(0x0810180810203010L, () -> TreatmentIcons.CRACK),
    FRACTURE(0x60703810081C0E06L, () -> TreatmentIcons.FRACTURE),
    DISPLACED(0x606060600C0C0C0CL, () -> TreatmentIcons.DISPLACED),
    OPEN_BONE(0x60646E6E0C0C0C0CL, () -> TreatmentIcons.OPEN_BONE),
    SPLINT(0xC3C3FFC3C3FFC3C3L, () -> TreatmentIcons.SPLINT),
    CROOKED(0xC0603018183060C0L, () -> TreatmentIcons.CROOKED),
    SOILED(0xFF81A581918581FFL, () -> TreatmentIcons.SOILED),
    INFECTION(0x44EE441038120702L, () -> TreatmentIcons.INFECTION),
    BLACKED(0x3C7EFFFFFFFF7E3CL, () -> TreatmentIcons.DEAD),
    BURN(0x101838387C7E7E3CL, () -> TreatmentIcons.BURN),
    BURN_DEEP(0x10387C7E7E3C00FFL, () -> TreatmentIcons.BURN),
    PNEUMO(0x3C4281818181423CL, () -> TreatmentIcons.PNEUMO),
    ORGAN(0x0066FFFF7E3C1800L, () -> TreatmentIcons.ORGAN),
    CLOT(0x00307A7F3E180000L, () -> TreatmentIcons.CLOT),
    DEAD(0x8142241818244281L, () -> TreatmentIcons.DEAD),
    MISSING(0xDB810081810081DBL, () -> TreatmentIcons.MISSING),
    PROSTHETIC(0x3C243C1818187E7EL, () -> TreatmentIcons.PROSTHETIC),
    WORN(0x3C243C180810767EL, () -> TreatmentIcons.PROSTHETIC),
    SCAR(0x000055FF55000000L, () -> TreatmentIcons.SCAR),
    ARROW(0x0703050810A040A0L, () -> TreatmentIcons.ARROW),
    BULLET(0x183C3C3C3C7E7E00L, () -> TreatmentIcons.ARROW);

    private final long glyph;
    private final IntSupplier colour;

    ConditionIcon(long glyph, IntSupplier colour) {
        this.glyph = glyph;
        this.colour = colour;
    }

    /** The conditions a part shows, in the order they are listed. */
    public static List<ConditionIcon> of(PartState state) {
        // The same order as TreatmentIcons.conditions, so the chart's marks and the words agree.
        List<ConditionIcon> out = new ArrayList<>(6);
        if (state.gone()) {
            out.add(MISSING);
            if (state.prosthetic) {
                out.add(PROSTHETIC);
                // Worn once half used up, when a new one may be fitted (MedicineKind.worn).
                if (state.wornShare(Config.values().prostheticWearSeconds * 20) >= 0.5F) out.add(WORN);
            }
        }
        if (state.necrotic()) out.add(DEAD);
        // A part at zero health that is neither dead nor gone is blacked out.
        else if (state.blacked() && !state.gone()) out.add(BLACKED);
        if (state.organHurt()) out.add(ORGAN);
        if (state.pneumo) out.add(PNEUMO);
        if (state.arrows > 0 || state.bladeIn()) out.add(ARROW);
        if (state.bullets > 0) out.add(BULLET);
        if (state.tourniquet) out.add(TOURNIQUET);
        // An arterial bleed replaces the heavy one; a light bleed, which stops by itself, has no
        // glyph.
        if (state.arterial()) out.add(ARTERY);
        else if (state.bleed >= PartState.BLEED_HEAVY) out.add(HEAVY_BLEEDING);
        if (state.splinted()) out.add(SPLINT);
        // An open fracture hides the displaced mark, as on the chart.
        if (state.openFracture()) out.add(OPEN_BONE);
        else if (state.outOfLine()) out.add(DISPLACED);
        if (state.bent()) out.add(CROOKED);
        if (state.clotted()) out.add(CLOT);
        // Only a dressing gone dirty is a condition; a clean one is not.
        if (state.soiled(Config.values().dressingCleanSeconds * 20)) out.add(SOILED);
        if (state.infected()) out.add(INFECTION);
        if (state.burnFull()) out.add(BURN_DEEP);
        else if (state.burned) out.add(BURN);
        // One fracture line, however many breaks; the tooltip words carry the count.
        if (state.fractured()) out.add(FRACTURE);
        if (state.cracked) out.add(CRACK);
        if (state.marked()) out.add(SCAR);
        return out;
    }

    /** The words for this condition. */
    public Component label() {
        return Component.translatable("triage.condition." + name().toLowerCase(Locale.ROOT));
    }

    /** The colour this condition is drawn and written in, from the current palette. */
    public int colour() {
        return colour.getAsInt();
    }

    /** Draw the 8 by 8 glyph with its top-left corner at (x, y), one fill per run of pixels. */
    public void draw(GuiGraphics g, int x, int y) {
        int ink = colour();
        for (int row = 0; row < 8; row++) {
            int bits = (int) (glyph >>> ((7 - row) * 8)) & 0xFF;
            int col = 0;
            while (col < 8) {
                if ((bits & (0x80 >> col)) == 0) {
                    col++;
                    continue;
                }
                int start = col;
                while (col < 8 && (bits & (0x80 >> col)) != 0) col++;
                g.fill(x + start, y + row, x + col, y + row + 1, ink);
            }
        }
    }
}

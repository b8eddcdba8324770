package com.evdetec.triage.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Surgery on an open wound.
 *
 * <h3>The cavity</h3>
 * The field is a wound seen from above. It floods with blood on its own, faster for
 * every vessel still open. There are four vessels in it; a vessel can only be seen,
 * and clamped, while the blood is below it.
 *
 * <h3>The gauze</h3>
 * Clicking or dragging anywhere else swabs, which lowers the blood by {@code SWAB}
 * each tick while the swab is over the cavity.
 *
 * <h3>The closure</h3>
 * Once all four vessels are clamped the cavity closes: six stitches now. Press at a
 * stitch's near end and release at its far end.
 *
 * <p>This cannot fail, but every tick a vessel stays open adds to the cost, which
 * lowers the quality.</p>
 */
public final class SurgeryMinigame implements Minigame {

    /**
     * complete() needs every vessel clamped, and progress() gives the clamps 60 percent of the
     * bar.
     */
    private static final int BLEEDERS = 4;
    private static final int STITCHES = 6;

    /** The blood rises this fraction of the cavity per tick, on its own. */
    private static final float RISE = 0.0016f;

    /** Each unclamped vessel adds this much to the rise per tick. */
    private static final float RISE_EACH = 0.0024f;

    /** What the swab takes off the level per tick while it is over the cavity. */
    private static final float SWAB = 0.030f;

    /** How close, in pixels, a click has to be to the vessel it clamps. */
    private static final float CLAMP_REACH = 13;

    /** How close the needle has to pass its two ends, in pixels. */
    private static final float STITCH_REACH = 12;

    private static final int COLOR_SKIN = 0xFFB07A5A;
    private static final int COLOR_SKIN_EDGE = 0xFF6E4632;
    private static final int COLOR_CAVITY = 0xFF5A2422;
    private static final int COLOR_CAVITY_DEEP = 0xFF3A1414;
    private static final int COLOR_BLOOD = 0xFF8E1616;
    private static final int COLOR_BLOOD_TOP = 0xFFB52A22;
    private static final int COLOR_VESSEL = 0xFFE04A42;
    private static final int COLOR_CLAMP = 0xFFB8BCC4;
    private static final int COLOR_RETRACTOR = 0xFF9AA0A8;
    private static final int COLOR_GAUZE = 0xFFF2ECE0;
    private static final int COLOR_MARK = 0xFFFFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_THREAD = 0xFF2A2118;
    private static final int COLOR_COST = 0xFFCC3333;
    private static final int COLOR_COST_BG = 0x50FFFFFF;

    private final int left, top, width, height;
    private final int fieldLeft, fieldRight, fieldTop, fieldBottom;

    private final int[] vesselX = new int[BLEEDERS];
    private final int[] vesselY = new int[BLEEDERS];
    /** True once a clamp has crossed the vessel. */
    private final boolean[] clamped = new boolean[BLEEDERS];
    /** How many vessels are clamped. */
    private int held;
    /** 1 is a full cavity. Starts a little over half full. */
    private float blood = 0.55f;
    /** Grows every tick by the number of vessels still open. */
    private float cost;

    private boolean swabbing;
    private float handX, handY;

    private int age;
    private int stitches;
    /** Whether the working end of the needle is in. */
    private boolean needleIn;
    private float needleX, needleY;
    /** Ticks left showing a stitch that missed. */
    private int missFlash;
    private static final int CLAMP_REACH_I = 13;

    public SurgeryMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // Each side is inset by at least 8 pixels, which keeps the field 150 wide on panels 166 or
        // wider. A 200-wide panel is inset 25 a side.
        this.fieldLeft = left + Math.max(8, (width - 150) / 2);
        this.fieldRight = left + width - Math.max(8, (width - 150) / 2);
        this.fieldTop = top + 12;
        this.fieldBottom = top + height - 22;

        // Use the level's random when there is a level.
        RandomSource random = Minecraft.getInstance().level != null
            ? Minecraft.getInstance().level.getRandom() : RandomSource.create();
        // One vessel sits in each quarter of this band, shifted up to 4 pixels either way by
        // nextInt(9) - 4.
        int band = fieldBottom - fieldTop - 24;
        for (int i = 0; i < BLEEDERS; i++) {
            vesselY[i] = fieldTop + 12 + Math.round(band * (i + 0.5f) / BLEEDERS)
                + random.nextInt(9) - 4;
            // Vessels stay 16 pixels from each side. The floor of 1 keeps the bound positive on a
            // very narrow field.
            vesselX[i] = fieldLeft + 16 + random.nextInt(Math.max(1, fieldRight - fieldLeft - 32));
        }
        this.handX = (fieldLeft + fieldRight) / 2f;
        this.handY = (fieldTop + fieldBottom) / 2f;
    }

    @Override
    public void tick() {
        age++;
        if (missFlash > 0) missFlash--;
        // Once every vessel is clamped, the blood and the cost both stop, so the stitching is
        // never timed.
        if (closing() || complete()) return;

        // The rise: free bleeding, plus each vessel not yet clamped.
        int losing = BLEEDERS - held;
        // The swab only drains while the hand is over the field.
        float drain = swabbing && inField(handX, handY) ? SWAB : 0f;
        // With four vessels open the rise is 0.0016 + 4 × 0.0024 = 0.0112 a tick, so a swab still
        // takes 0.0188 off.
        blood = Mth.clamp(blood + RISE + RISE_EACH * losing - drain, 0f, 1f);
        // Four open vessels add 0.044 a tick. With quality losing 0.6 of the cost, leaving all
        // four open for about 38 ticks brings quality to 0.
        cost += losing * 0.011f;
    }

    private float surface() {
        // Screen y of the blood's top. A level of 0 is the field's bottom, 1 its top, and 0.5
        // halfway up.
        return fieldBottom - blood * (fieldBottom - fieldTop);
    }

    private boolean visible(int i) {
        // Screen y grows downward, so a vessel shows once the surface drops below it. Clamped
        // vessels never count, so no vessel is clamped twice and held never passes BLEEDERS.
        return !clamped[i] && vesselY[i] <= surface();
    }

    private boolean inField(float x, float y) {
        return x >= fieldLeft && x <= fieldRight && y >= fieldTop && y <= fieldBottom;
    }

    private boolean closing() {
        return held >= BLEEDERS;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) return false;
        handX = (float) mouseX;
        handY = (float) mouseY;

        if (closing()) {
            // Starts a stitch at its near end. Needs to land there.
            needleIn = true;
            // Only the starting point is kept. Whether it landed on the near end is judged on
            // release, together with the far end.
            needleX = handX;
            needleY = handY;
            return true;
        }

        // Over a vessel you can see: clamp it. Anywhere else, swab.
        for (int i = 0; i < BLEEDERS; i++) {
            if (!visible(i)) continue;
            // The reach is a square, matching the 26-pixel outline around each vessel. Where two
            // squares overlap, the lower index is clamped.
            if (Math.abs(handX - vesselX[i]) <= CLAMP_REACH && Math.abs(handY - vesselY[i]) <= CLAMP_REACH) {
                clamped[i] = true;
                held++;
                play(SoundEvents.LEASH_KNOT_PLACE, 1.2f);
                return true;
            }
        }
        // A click that clamps does not start a swab, though a drag afterwards will.
        swabbing = true;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) return false;
        handX = (float) mouseX;
        handY = (float) mouseY;
        // Any drag before closing swabs, even one from a click that clamped. While closing, a drag
        // only moves the hand, so the thread follows it.
        if (!closing()) swabbing = true;
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        // Only the left button ends a swab or a stitch.
        if (button != 0) return;
        swabbing = false;

        if (!closing() || !needleIn || complete()) {
            return;
        }

        // Releasing ends the stitch; both of its ends have to be close.
        needleIn = false;
        stitch((float) mouseX, (float) mouseY);
    }

    private void stitch(float outX, float outY) {
        float y = stitchY(stitches);
        // Each end is checked in a 12-pixel square around its mark on the current stitch row.
        boolean entered = Math.abs(needleX - entryX()) <= STITCH_REACH && Math.abs(needleY - y) <= STITCH_REACH;
        boolean exited = Math.abs(outX - exitX()) <= STITCH_REACH && Math.abs(outY - y) <= STITCH_REACH;
        // A miss leaves the count unchanged, so the same stitch is tried again.
        if (entered && exited) {
            stitches++;
            // Each stitch raises the pitch by 0.04, from 1.04 up to 1.24 on the sixth.
            play(SoundEvents.WOOL_HIT, 1.0f + 0.04f * stitches);
        } else {
            missFlash = 14;
            play(SoundEvents.ITEM_FRAME_ROTATE_ITEM, 0.8f);
        }
    }

    private float stitchY(int index) {
        float band = fieldBottom - fieldTop - 20;
        // Six rows cover the field less 10 pixels at each end, each row centred in its slice. In a
        // 146-pixel field the first row sits 10 + 126 × 0.5 / 6 = 20.5 below the top.
        return fieldTop + 10 + band * (index + 0.5f) / STITCHES;
    }

    private int entryX() {
        // The two ends sit 16 pixels either side of the middle, 32 apart.
        return (fieldLeft + fieldRight) / 2 - 16;
    }

    private int exitX() {
        return (fieldLeft + fieldRight) / 2 + 16;
    }

    @Override
    public float progress() {
        // Clamping fills 60 percent and stitching 40 percent. Two clamped and three stitched gives
        // 0.3 + 0.2 = 0.5.
        float find = held / (float) BLEEDERS * 0.6f;
        float close = stitches / (float) STITCHES * 0.4f;
        return Mth.clamp(find + close, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return held >= BLEEDERS && stitches >= STITCHES;
    }

    @Override
    public boolean failed() {
        // Nothing kills the patient here. It can be done badly; it cannot be lost.
        return false;
    }

    @Override
    public float quality() {
        // The cost bar fills by the same cost × 0.6, so a full bar means a quality of 0.
        return Mth.clamp(1f - cost * 0.6f, 0f, 1f);
    }

    @Override
    public Component instruction() {
        if (closing()) {
            return Component.translatable(missFlash > 0
                ? "triage.minigame.surgery_missed" : "triage.minigame.surgery_close");
        }
        boolean anyVisible = false;
        for (int i = 0; i < BLEEDERS; i++) anyVisible |= visible(i);
        return Component.translatable(anyVisible ? "triage.minigame.surgery_clamp" : "triage.minigame.surgery_swab");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        skin(graphics);
        // Drawn back to front: skin, then the cavity or its closure, with the hand last on top.
        if (closing()) closed(graphics); else cavity(graphics);
        retractors(graphics);
        costBar(graphics);
        hand(graphics);
    }

    private void skin(GuiGraphics graphics) {
        graphics.fill(fieldLeft - 15, fieldTop - 9, fieldRight + 15, fieldBottom + 9, COLOR_SKIN_EDGE);
        Draw.body(graphics, fieldLeft - 14, fieldTop - 8, (fieldRight - fieldLeft) + 28,
            (fieldBottom - fieldTop) + 16, COLOR_SKIN);
    }

    /** The open cavity: a pool that rises, that can be drained, with vessels in it. */
    private void cavity(GuiGraphics graphics) {
        graphics.fill(fieldLeft, fieldTop, fieldRight, fieldBottom, COLOR_CAVITY);
        graphics.fill(fieldLeft + 4, fieldTop + 4, fieldRight - 4, fieldBottom - 4, COLOR_CAVITY_DEEP);

        int line = Math.round(surface());
        // At 0 blood the surface is the field's bottom, and no pool is drawn.
        if (line < fieldBottom) {
            graphics.fill(fieldLeft, line, fieldRight, fieldBottom, COLOR_BLOOD);
            graphics.fill(fieldLeft, line, fieldRight, line + 2, COLOR_BLOOD_TOP);
        }

        for (int i = 0; i < BLEEDERS; i++) {
            int x = vesselX[i], y = vesselY[i];
            if (clamped[i]) {
                // A clamp sitting across the vessel it closed.
                graphics.fill(x - 7, y - 2, x + 7, y, COLOR_CLAMP);
                graphics.fill(x - 7, y + 1, x + 7, y + 3, COLOR_CLAMP);
                graphics.fill(x + 5, y - 4, x + 8, y + 5, Draw.shade(COLOR_CLAMP, 0.75f));
                continue;
            }
            // A vessel under the blood is not drawn.
            if (!visible(i)) continue;
            // The pulse runs 0.2 to 1, so the radius runs 3 to 5. Adding i keeps the vessels out
            // of step. The outline's 13 below matches CLAMP_REACH, so change both together.
            float pulse = 0.6f + 0.4f * Mth.sin(age * 0.35f + i);
            int r = 3 + Math.round(2 * pulse);
            Draw.disc(graphics, x, y, r, COLOR_VESSEL);
            Draw.disc(graphics, x, y, Math.max(1, r - 2), COLOR_BLOOD_TOP);
            // A pulsing outline around the area a click clamps it from.
            graphics.renderOutline(x - 13, y - 13, 26, 26, Draw.alpha(COLOR_MARK, pulse));
        }
    }

    /** The shut cavity: a line, the stitches laid along it, and the marks for the next one. */
    private void closed(GuiGraphics graphics) {
        int middle = (fieldLeft + fieldRight) / 2;
        graphics.fill(middle - 3, fieldTop, middle + 3, fieldBottom, COLOR_CAVITY);
        graphics.fill(middle - 1, fieldTop, middle + 1, fieldBottom, COLOR_CAVITY_DEEP);

        // The thread already laid, so the cavity visibly shuts as it is stitched.
        for (int i = 0; i < stitches; i++) {
            int y = Math.round(stitchY(i));
            graphics.fill(entryX(), y, exitX(), y + 1, COLOR_THREAD);
            graphics.fill(entryX(), y - 2, entryX() + 2, y + 3, COLOR_THREAD);
            graphics.fill(exitX() - 2, y - 2, exitX(), y + 3, COLOR_THREAD);
        }

        // Past the last stitch the next row would fall below the field, so no marks are drawn.
        if (complete()) return;

        // The next stitch, with both of its ends marked.
        int y = Math.round(stitchY(stitches));
        int colour = missFlash > 0 ? COLOR_COST : COLOR_MARK;
        // The near end shows green while a stitch is under way.
        Draw.disc(graphics, entryX(), y, 3, needleIn ? COLOR_GOOD : colour);
        Draw.disc(graphics, exitX(), y, 3, colour);
        Draw.line(graphics, entryX(), y, exitX(), y, 1, Draw.alpha(colour, 0.4f));
        if (needleIn) {
            Draw.line(graphics, entryX(), y, Math.round(handX), Math.round(handY), 1, COLOR_THREAD);
        }
    }

    /** The two retractors at either side of the field. */
    private void retractors(GuiGraphics graphics) {
        for (int s = -1; s <= 1; s += 2) {
            // Each retractor is 4 wide and sits just outside the field on its own side.
            int x = s < 0 ? fieldLeft - 4 : fieldRight;
            graphics.fill(x, fieldTop + 10, x + 4, fieldBottom - 10, COLOR_RETRACTOR);
            graphics.fill(x, fieldTop + 10, x + 4, fieldTop + 12, Draw.shade(COLOR_RETRACTOR, 1.2f));
        }
    }

    private void costBar(GuiGraphics graphics) {
        int barTop = top + height - 8;
        int barLeft = fieldLeft;
        int barWidth = fieldRight - fieldLeft;
        graphics.fill(barLeft, barTop, barLeft + barWidth, barTop + 4, COLOR_COST_BG);
        int filled = Math.round(barWidth * Mth.clamp(cost * 0.6f, 0f, 1f));
        graphics.fill(barLeft, barTop, barLeft + filled, barTop + 4, COLOR_COST);
    }

    private void hand(GuiGraphics graphics) {
        // The hand is kept within 5 pixels of the panel's edges even when the mouse leaves the
        // panel.
        int x = Math.round(Mth.clamp(handX, left + 5, left + width - 5));
        int y = Math.round(Mth.clamp(handY, top + 5, top + height - 5));
        if (closing()) {
            if (!needleIn) return;
            // The needle is the thing in the hand now; the swab is not wanted.
            graphics.fill(x - 4, y - 1, x + 4, y + 1, COLOR_CLAMP);
            return;
        }
        // Before closing, the gauze is shown only while swabbing.
        if (!swabbing) return;
        graphics.fill(x - 8, y - 8, x + 8, y + 8, Draw.shade(COLOR_GAUZE, 0.86f));
        graphics.fill(x - 7, y - 7, x + 7, y + 7, COLOR_GAUZE);
        // The blood soaked into the gauze.
        graphics.fill(x - 5, y - 3, x + 5, y + 3, Draw.alpha(COLOR_BLOOD, 0.55f));
    }

    private static void play(SoundEvent sound, float pitch) {
        // Played as a UI sound, so it is not placed in the world. The pitch is held between 0.5
        // and 2.
        Minecraft.getInstance().getSoundManager()
            .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2f)));
    }
}

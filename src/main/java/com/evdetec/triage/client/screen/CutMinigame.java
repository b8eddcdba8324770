package com.evdetec.triage.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Cut: mouse-down, slide, mouse-up.
 *
 * Holding the button while dragging to the right opens the cloth along the
 * line. Moving more than {@link #FLAT} pixels off the line nicks the skin
 * instead, which lowers the quality of the result.
 */
public final class CutMinigame implements Minigame {

    /** Pixels of limb to open end to end. */
    private static final float LENGTH = 92F;

    /** How far off the line, vertically, before the run cuts wide. */
    private static final float FLAT = 6F;

    private static final int COLOR_LIMB       = 0xFFB07A5A;    // skin
    private static final int COLOR_LIMB_EDGE  = 0xFF6E4632;
    private static final int COLOR_WOUND      = 0xFF8E1616;
    private static final int COLOR_CLOTH      = 0xFFF2ECE0;
    private static final int COLOR_CLOTH_EDGE = 0xFFC9C0AF;
    private static final int COLOR_CUT        = 0xFF9A9488;
    private static final int COLOR_STEEL      = 0xFFB8BCC4;
    private static final int COLOR_STEEL_DARK = 0xFF80868F;
    private static final int COLOR_GRIP       = 0xFF2C5878;
    private static final int COLOR_GOOD       = 0xFF7FD46B;
    private static final int COLOR_BAD        = 0xFFCC3333;
    private static final int COLOR_MARK       = 0xFFFFE070;
    private static final int COLOR_EMPTY      = 0x40FFFFFF;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final int skinY;
    private final int startX;

    /** How far along the line the blade has got. 0-1. */
    private float along;

    private boolean held;

    /** Height of the blade, following the mouse. */
    private float bladeY;

    /** Where the drag last was, to find the direction of travel. */
    private float lastX;
    private boolean hasLast;

    private int nicks;
    private int flash;
    private int age;

    public CutMinigame(int areaLeft, int areaTop, int areaWidth, int areaHeight) {
        this.left = areaLeft;
        this.top = areaTop;
        this.width = areaWidth;
        this.height = areaHeight;

        // The guide line sits 6 px below the area's vertical middle.
        this.skinY = areaTop + areaHeight / 2 + 6;
        // This centres the 92-px line; an area 200 px wide puts the start 54 px in.
        this.startX = areaLeft + Math.round((areaWidth - LENGTH) / 2F);
        this.bladeY = skinY;
    }

    @Override
    public void tick() {
        age++;
        if (flash > 0) flash--;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || complete()) return false;
        // A press anywhere in the area takes up the blade; where it lands isn't checked.
        held = true;
        bladeY = (float) my;
        // The first drag after a press is measured from the press point.
        lastX = (float) mx;
        hasLast = true;
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button) {
        if (button != 0 || !held || complete()) return false;
        bladeY = (float) my;

        if (!hasLast) {
            lastX = (float) mx;
            hasLast = true;
            return true;
        }

        float drag = (float) mx - lastX;
        // lastX follows every event, so each forward event counts only its own step.
        lastX = (float) mx;

        // Going backwards buys nothing.
        if (drag <= 0F) return true;

        // Forward travel more than 6 px off the line nicks and makes no progress. Backward travel
        // never nicks.
        if (Math.abs(bladeY - skinY) > FLAT) {
            nick();
        } else {
            // Any overshoot past the end of the line is dropped.
            along = Mth.clamp(along + drag / LENGTH, 0F, 1F);
            // A soft snip every twelfth of the line, so the cut is heard as it opens.
            if ((int) (along * 12) != (int) ((along - drag / LENGTH) * 12)) {
                // The snip plays when the twelfths bucket changes. For example, along going from
                // 0.08 to 0.09 moves 0.96 to 1.08, so bucket 0 becomes 1.
                play(SoundEvents.SHEEP_SHEAR, 1.5F);
            }
        }
        return true;
    }

    @Override
    public void mouseReleased(double mx, double my, int button) {
        if (button != 0) return;
        held = false;
        hasLast = false;
    }

    private void nick() {
        if (flash > 0) return;          // one nick per flash, not one per drag event
        nicks++;
        // For 14 ticks after a nick, further off-line travel costs nothing more.
        flash = 14;
        play(SoundEvents.PLAYER_HURT, 0.9F);
    }

    @Override
    public float progress() {
        return along;
    }

    @Override
    public boolean complete() {
        return along >= 1F;
    }

    @Override
    public boolean failed() {
        // Nicks lower the quality but never fail the cut.
        return false;
    }

    /**
     * Six nicks leave 0.1; from the seventh on, the score is clamped to 0.
     */
    @Override
    public float quality() {
        // Each nick costs 0.15; a clean run scores 1.
        return Mth.clamp(1F - nicks * 0.15F, 0F, 1F);
    }

    @Override
    public Component instruction() {
        // The nick message shows for as long as the flash lasts.
        if (flash > 0) return Component.translatable("triage.minigame.cut_nick");
        if (!held) return Component.translatable("triage.minigame.cut_take");
        return Component.translatable("triage.minigame.cut_along");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        int endX = startX + Math.round(LENGTH);

        // The limb, with a darker edge.
        graphics.fill(startX - 13, skinY - 27, endX + 13, skinY + 13, COLOR_LIMB_EDGE);
        Draw.body(graphics, startX - 12, skinY - 26, Math.round(LENGTH) + 24, 38, COLOR_LIMB);

        // The jagged wound along the part already cut.
        int openedTo = startX + Math.round(LENGTH * along);
        for (int i = 0; i < Math.round(LENGTH * along); i += 3) {
            int x = startX + i;
            // Jag runs 2, 3, 4, 3, 2 and repeats every five 3-px steps.
            int jag = 4 - Math.abs(((i / 3) % 5) - 2);
            graphics.fill(x, skinY - 12 - jag, x + 3, skinY - 12 + jag, COLOR_WOUND);
        }

        // The cloth lying over the line.
        Draw.vGradient(graphics, startX, skinY - 22, Math.round(LENGTH), 20,
                COLOR_CLOTH, Draw.shade(COLOR_CLOTH, 0.86F));
        graphics.fill(startX, skinY - 22, endX, skinY - 21, Draw.shade(COLOR_CLOTH, 1.15F));
        graphics.fill(startX, skinY - 3, endX, skinY - 2, COLOR_CLOTH_EDGE);

        if (openedTo > startX) {
            graphics.fill(startX, skinY - 14, openedTo, skinY - 10, COLOR_CUT);
            graphics.fill(startX, skinY - 22, openedTo, skinY - 14,
                    Draw.shade(COLOR_CLOTH, 0.94F));
            graphics.fill(startX, skinY - 10, openedTo, skinY - 2,
                    Draw.shade(COLOR_CLOTH, 0.94F));
        }

        // The guide line the blade should follow.
        Draw.line(graphics, startX - 6, skinY, endX + 6, skinY, 1,
                Draw.alpha(COLOR_MARK, 0.35F));

        drawBlade(graphics);

        // Progress bar, marked if the skin was nicked.
        int barY = top + height - 8;
        int barX = left + 12;
        int barW = width - 24;
        graphics.fill(barX, barY, barX + barW, barY + 4, COLOR_EMPTY);
        graphics.fill(barX, barY, barX + Math.round(barW * along), barY + 4,
                nicks > 0 ? COLOR_MARK : COLOR_GOOD);
    }

    private void drawBlade(GuiGraphics g) {
        // While held, the blade sits at the end of the cut at the mouse's height;
        // otherwise it rests at the start of the line.
        int x = held ? startX + Math.round(LENGTH * along) : startX;
        // The drawn blade stays 8 px inside the area, whatever the mouse height.
        int y = held ? Math.round(Mth.clamp(bladeY, top + 8, top + height - 8)) : skinY;

        boolean onLine = Math.abs(y - skinY) <= FLAT;
        // The blade shows red during a flash even when it is back on the line.
        int steel = flash > 0 ? COLOR_BAD : (onLine ? COLOR_STEEL : COLOR_BAD);

        // The edge leads to the right – the way the cut goes.
        g.fill(x - 22, y - 2, x + 6, y + 1, steel);
        Draw.disc(g, x + 6, y - 1, 2, COLOR_STEEL_DARK);

        // The upper blade opens and closes over time.
        int gap = 3 + (int) (2.5F * (1.0F + Mth.sin(age * 0.5F)));
        // The gap swings between 3 and 8 px as the sine runs from -1 to 1.
        g.fill(x - 22, y - 2 - gap, x + 4, y - gap, steel);

        // Handles.
        g.fill(x - 30, y - 5, x - 22, y + 3, COLOR_GRIP);
        g.fill(x - 30, y - 6 - gap, x - 22, y - gap + 1, COLOR_GRIP);
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5F, 2.0F)));
    }
}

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
 * Placing the cannula and pushing the fluid through it.
 *
 * <p>The difficulty is the body's collapse: the more collapsed, the thinner the veins and the
 * fainter they show under the skin.
 *
 * <p>Click to aim and hold to push the needle in. Releasing with the tip under the skin settles
 * it; after that, holding presses the plunger while the arm sways and the drag only eases the aim.
 * The syringe flashes while the tip is in a vein; losing the flash after having had it means the
 * tip went through. Quality is the share of the fluid given while the flash was on.
 */
public final class VeinMinigame implements Minigame
{
    // ─── the vessel ───────────────────────────────────────────────────────────
    private static final float FULL_VEIN = 5.0F;   // vein thickness in px with no collapse
    private static final float FLAT_VEIN = 2.0F;   // vein thickness in px when fully collapsed
    private static final float AXIS_X = 0.88F, AXIS_Y = -0.47F;   // the needle's axis, tip towards plunger
    private static final float PERP_X = 0.47F, PERP_Y = 0.88F;    // across the needle
    /**
     * The needle goes in until depth passes 24 px (NEEDLE - 2). That takes 27 ticks at 0.9 px and
     * ends at 24.3, putting the tip about 21 px left of and 11 px below the aim point.
     */
    private static final float STEP = 0.9F;        // travel per tick while going in
    private static final int COLUMN = 3;           // px per drawn strip of arm
    /**
     * The plunger runs from 0 to 1 in 29 held ticks, with the last step clipped to 0.02 so it
     * lands on 1.
     */
    private static final float PLUNGE = 0.035F;    // plunger travel per tick

    // ─── the syringe, in px ───────────────────────────────────────────────────
    private static final int NEEDLE = 26;          // tip to hub
    private static final int HUB = 7;
    private static final int BARREL = 54;
    // ─────────────────────────────────────────────────────────────────────────

    private static final int SKIN = 0xFFC89571, SKIN_LIT = 0xFFDCAA85, SKIN_DARK = 0xFF9A6A4C;
    private static final int SKIN_LINE = 0xFF83573D;
    private static final int UNDER_SKIN = 0xC0865A40;   // the needle below the skin line
    private static final int VEIN = 0xFF546E88, GLASS = 0xFFE4EBF0, GLASS_EDGE = 0xFF141A20;
    private static final int GLASS_SHADE = 0xFFA9B6C0, STEEL = 0xFFC6CBD2, BLOOD = 0xFF8E1616;
    private static final int GOOD = 0xFF7FD46B, BAD = 0xFFCC3333;

    private final int left, top, width, height;
    private final int[] skinTop;                   // the skin line, per column
    private final int armMid;
    private final float thickness;
    private final float collapse;
    private final int fluid;
    private final float wobble;

    private float aimX, aimY;                      // where the cannula is pointed, in screen px
    private float depth;                           // travel along its own axis
    private float lastDepth;
    private float lastPlunger;
    private boolean pushing;
    private boolean settled;                       // the needle is under the skin; the plunger is next
    private boolean flash;
    private boolean everFlashed;
    private boolean through;
    private boolean injected;
    private float plunger;
    private float given;
    private float givenWell;
    private float quality;

    private float shownDepth;                      // depth and plunger interpolated
    private float shownPlunger;                    // over the partial tick, for drawing

    private float drift;

    public VeinMinigame(int areaLeft, int areaTop, int areaWidth, int areaHeight,
                        float collapse, int fluid)
    {
        this.left = areaLeft;
        this.top = areaTop;
        this.width = Math.max(40, areaWidth);
        this.height = Math.max(40, areaHeight);
        this.collapse = Mth.clamp(collapse, 0F, 1F);
        // A more collapsed body has thinner veins.
        this.thickness = Mth.lerp(this.collapse, FULL_VEIN, FLAT_VEIN);
        this.fluid = fluid;
        // The arm's centre line sits at 62% of the clamped height, and the aim starts 40 px above
        // it.
        this.armMid = areaTop + Math.round(height * 0.62F);
        RandomSource random = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        this.wobble = random.nextFloat() * 6F;
        // The skin line is computed once per column from armHalf and rounded the way arm() rounds
        // its top edge, so the drawn outline and under() agree.
        this.skinTop = new int[width];
        for (int i = 0; i < width; i++)
            this.skinTop[i] = armMid - Math.round(armHalf(i));
        this.aimX = areaLeft + width * 0.52F;
        this.aimY = armMid - 40;
    }

    /** Half-thickness of the arm, which tapers along it with a slight swell. */
    private float armHalf(int column)
    {
        float t = column / (float) Math.max(1, width - 1);
        // At height 100 the half-thickness runs from 19 px at the left end to about 13.5 px at the
        // right, with the sine adding up to 2 px in between.
        return height * 0.19F - height * 0.05F * t + 2F * Mth.sin(t * 3.4F);
    }

    /** Where a vein is, at this column: a roll, not a line. */
    private float veinY(int which, int column)
    {
        // Vein 0 runs 7% of the height above the centre line and swings ±5 px; vein 1 runs 5%
        // below and swings ±4 px. wobble shifts both phases and stays fixed for the game.
        float base = which == 0 ? -height * 0.07F : height * 0.05F;
        float amplitude = which == 0 ? 5F : 4F;
        float rate = which == 0 ? 0.03F : 0.024F;
        return armMid + base + amplitude * Mth.sin(column * rate + which * 2F + wobble);
    }

    @Override
    public void tick()
    {
        // These are saved before any early return, so drawing interpolates to a standstill when
        // nothing moves.
        lastDepth = depth;
        lastPlunger = plunger;

        // Nothing moves unless the button is held; the arm sways only while pressing.
        if (injected || !pushing)
        {
            return;
        }

        if (!settled)
        {
            // Going in: the needle advances while the button is held.
            if (depth < NEEDLE - 2) { depth += STEP; look(); }
            return;
        }

        // Under the skin the arm sways, and the tip goes where the arm goes.
        drift += 0.35F;
        // The sway is added to aimY each tick, so with the depth fixed it carries the tip up and
        // down across a vein without any input.
        float sway = 0.22F * Mth.sin(drift) + 0.16F * Mth.cos(drift * 0.61F);
        aimY += sway;
        look();

        // push is clipped so that given totals 1, the same as the plunger's travel.
        float push = Math.min(PLUNGE, 1F - plunger);
        plunger += push;
        given += push;
        if (flash)
        {
            // Only ticks with the flash on count as given well, using the flash just recomputed
            // after the sway.
            givenWell += push;
        }
        if (plunger >= 1F)
        {
            finish();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        if (button != 0 || injected)
        {
            return false;
        }
        // The first click is the stab; once settled, the aim is no longer set by clicking.
        if (!settled)
        {
            // Only an unsettled needle is re-aimed. Depth is not reset, so a second stab starts at
            // the depth already reached, measured from the new aim point.
            aimX = (float) mouseX;
            aimY = (float) mouseY;
        }
        pushing = true;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button)
    {
        if (button != 0 || injected)
        {
            return false;
        }
        if (settled)
        {
            // Under the skin the drag only eases the aim toward the cursor, slower sideways.
            aimY += ((float) mouseY - aimY) * 0.35F;
            aimX += ((float) mouseX - aimX) * 0.15F;
            look();
        }
        return pushing;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button)
    {
        // Any button's release ends the push, even one that mouseClicked turned down.
        pushing = false;
        if (injected)
        {
            return;
        }
        // Letting go with the tip under the skin settles the needle there.
        if (!settled && under())
        {
            settled = true;
        }
    }

    /** The needle tip, in screen space. */
    private float tipX() { return aimX - depth * AXIS_X; }
    private float tipY() { return aimY - depth * AXIS_Y; }

    /** Is the bevel below the skin line yet? */
    private boolean under()
    {
        int column = Math.round(tipX()) - left;
        return column >= 0 && column < width && tipY() >= skinTop[column];
    }

    /** Recompute the flash. Losing it after having had it means the tip went through the vein. */
    private void look()
    {
        boolean was = flash;
        flash = under() && onVein();
        if (flash && !was)
        {
            everFlashed = true;
            hiss(SoundEvents.BUCKET_FILL, 1.7F);
        }
        // Any loss of the flash after the first counts as going through, whether depth, sway or a
        // drag moved the tip off the vein.
        if (everFlashed && !flash && !through)
        {
            // You went through it: the tip is past the wall, in the muscle.
            through = true;
            hiss(SoundEvents.PLAYER_HURT, 1.3F);
        }
        else if (flash)
        {
            // Backed out and hit it again: fine, you're in.
            through = false;
        }
    }

    private boolean onVein()
    {
        int column = Math.round(tipX()) - left;
        if (column < 0 || column >= width)
        {
            return false;
        }
        float y = tipY();
        for (int which = 0; which < 2; which++)
        {
            // A tip within half the thickness plus 0.5 px counts: ±3 px at full thickness, ±1.5 px
            // when fully collapsed.
            if (Math.abs(y - veinY(which, column)) <= thickness / 2F + 0.5F)
            {
                return true;
            }
        }
        return false;
    }

    /** The plunger is down: score by how much of the fluid went into the vein. */
    private void finish()
    {
        injected = true;
        plunger = 1F;
        // Fluid given without the flash went into the tissue. Weigh how much was given, not the
        // first fraction of it.
        float share = given <= 0F ? 0F : Mth.clamp(givenWell / given, 0F, 1F);
        // A share of 0.5 gives 0.65; all fluid into the tissue still scores 0.3.
        quality = Mth.lerp(share, 0.3F, 1F);
        // The success sound needs at least 85% of the fluid given in the vein.
        hiss(share >= 0.85F ? SoundEvents.PLAYER_LEVELUP : SoundEvents.SLIME_SQUISH,
                share >= 0.85F ? 1.4F : 0.9F);
    }

    private void hiss(SoundEvent sound, float pitch)
    {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, 0.45F));
    }

    @Override
    public float progress() { return injected ? 1F : settled ? 0.5F + 0.5F * plunger : Mth.clamp(depth / NEEDLE, 0F, 0.5F); }

    @Override
    public float quality() { return quality; }

    @Override
    public boolean complete() { return injected; }

    @Override
    public boolean failed() { return false; } // a missed vein only lowers the quality

    @Override
    public Component instruction()
    {
        if (injected) return Component.translatable("triage.minigame.vein_hint_done");
        // Once settled, only the flash decides the hint, whether or not the tip went through.
        if (settled) return Component.translatable(flash ? "triage.minigame.vein_hint_press" : "triage.minigame.vein_hint_press_bad");
        if (through) return Component.translatable("triage.minigame.vein_hint_through");
        if (flash) return Component.translatable("triage.minigame.vein_hint_flash");
        if (under()) return Component.translatable("triage.minigame.vein_hint_in");
        return Component.translatable("triage.minigame.vein_hint");
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick)
    {
        // Before the needle goes in it follows the cursor, kept above the arm.
        if (!injected && !settled && depth <= 0F && !pushing)
        {
            aimX = Mth.clamp(mouseX, left + 8, left + width - 8);
            aimY = Mth.clamp(mouseY, top + 6, armMid - 14);
        }

        // Drawing uses these interpolated values, while under() and the flash use the tick values.
        shownDepth = Mth.lerp(partialTick, lastDepth, depth);
        shownPlunger = Mth.lerp(partialTick, lastPlunger, plunger);

        arm(g);
        syringe(g);
        say(g, font);
    }

    private void arm(GuiGraphics g)
    {
        for (int i = 0; i < width; i += 3)
        {
            int x = left + i;
            int x1 = Math.min(left + width, x + 3);
            float half = armHalf(i);
            int edge = Math.max(1, Math.round(half * 0.07F));
            int dark = Math.round(half * 0.72F);
            int lit = Math.round(half * 0.28F);
            int y0 = armMid - Math.round(half);
            int y1 = armMid + Math.round(half);
            g.fill(x, y0, x1, y1, SKIN_DARK);
            g.fill(x, armMid - dark, x1, armMid + dark, SKIN);
            g.fill(x, armMid - lit, x1, armMid + lit, SKIN_LIT);
            // The outline of the arm, top and bottom.
            g.fill(x, y0, x1, y0 + edge, SKIN_LINE);
            g.fill(x, y1 - edge, x1, y1, SKIN_LINE);
        }

        // The veins as lines under the skin, fainter the more collapsed the body is.
        int fade = Math.round(0xFF * Mth.lerp(collapse, 0.85F, 0.3F));
        int colour = (fade << 24) | (VEIN & 0x00FFFFFF);
        // The drawn half-height rounds 2.5 up to 3, so a full vein is drawn 6 px tall, matching
        // the ±3 px that onVein accepts.
        int half = Math.max(1, Math.round(thickness / 2F));
        for (int which = 0; which < 2; which++)
        {
            for (int i = 4; i < width - 4; i += 3)
            {
                int y = Math.round(veinY(which, i));
                g.fill(left + i, y - half, left + Math.min(width - 4, i + 3), y + half, colour);
            }
        }
    }

    private void syringe(GuiGraphics g)
    {
        // The tip moves in by the depth: the aim point is where it started.
        float tx = aimX - shownDepth * AXIS_X;
        float ty = aimY - shownDepth * AXIS_Y;

        // Only the part of the needle below the skin line is inside the arm.
        float buried = 0F;
        // This walks from the tip up the needle one px at a time; buried ends as the last step
        // still at or below the skin line.
        for (int i = 0; i <= NEEDLE; i++)
        {
            int column = Math.round(tx + AXIS_X * i) - left;
            if (column >= 0 && column < width && Math.round(ty + AXIS_Y * i) >= skinTop[column])
            {
                buried = i;
            }
        }

        // The needle: the buried part darkened, the rest steel.
        if (buried > 0F)
        {
            Shapes.bar(g, tx, ty, AXIS_X, AXIS_Y, buried, 1F, UNDER_SKIN);
        }
        Shapes.bar(g, tx + AXIS_X * buried, ty + AXIS_Y * buried,
                AXIS_X, AXIS_Y, NEEDLE - buried, 1F, STEEL);

        // The hub.
        float hubX = tx + AXIS_X * NEEDLE;
        float hubY = ty + AXIS_Y * NEEDLE;
        Shapes.bar(g, hubX, hubY, AXIS_X, AXIS_Y, HUB, 2.5F, GLASS_SHADE);

        // The barrel: a dark edge around the glass.
        float bodyX = hubX + AXIS_X * HUB;
        float bodyY = hubY + AXIS_Y * HUB;
        Shapes.bar(g, bodyX, bodyY, AXIS_X, AXIS_Y, BARREL, 6F, GLASS_EDGE);
        Shapes.bar(g, bodyX, bodyY, AXIS_X, AXIS_Y, BARREL, 5F, GLASS);

        // What is in it: a level, not an amount you count.
        float remaining = BARREL * (1F - shownPlunger);
        if (remaining > 1F)
        {
            Shapes.bar(g, bodyX + AXIS_X * (BARREL - remaining), bodyY + AXIS_Y * (BARREL - remaining),
                    AXIS_X, AXIS_Y, remaining - 1F, 4F, fluid);
        }

        // The flash: blood in the hub and the front of the barrel.
        if (flash)
        {
            Shapes.bar(g, bodyX, bodyY, AXIS_X, AXIS_Y, 16F, 5F, BLOOD);
            Shapes.bar(g, hubX, hubY, AXIS_X, AXIS_Y, HUB, 2.5F, BLOOD);
        }

        // Graduations across the barrel.
        for (int i = 1; i < 6; i++)
        {
            // Five marks sit at sixths of the barrel, 9 px apart, offset 2 px across it.
            float tickX = bodyX + AXIS_X * (i * (BARREL / 6F)) + PERP_X * 2F;
            float tickY = bodyY + AXIS_Y * (i * (BARREL / 6F)) + PERP_Y * 2F;
            Shapes.bar(g, tickX, tickY, PERP_X, PERP_Y, 3F, 0.5F, GLASS_SHADE);
        }

        // The flange at the end of the barrel, the plunger rod, and the thumb rest on it.
        float flangeX = bodyX + AXIS_X * BARREL;
        float flangeY = bodyY + AXIS_Y * BARREL;
        flange(g, flangeX, flangeY, 11F);
        // The rod shortens from 26 px to 2 px as the plunger goes down, and the thumb rest moves
        // from 29 px to 5 px past the flange.
        float rod = 6F + 24F * shownPlunger;
        Shapes.bar(g, flangeX + AXIS_X * 3F, flangeY + AXIS_Y * 3F,
                AXIS_X, AXIS_Y, 32F - rod, 1.6F, GLASS_SHADE);
        flange(g, flangeX + AXIS_X * (35F - rod), flangeY + AXIS_Y * (35F - rod), 7F);
    }

    /** A crosspiece across the syringe, centred on the given point. */
    private void flange(GuiGraphics g, float x, float y, float half)
    {
        Shapes.bar(g, x - PERP_X * half, y - PERP_Y * half, PERP_X, PERP_Y, half * 2F, 1.5F, GLASS_EDGE);
    }

    private void say(GuiGraphics g, Font font)
    {
        Component note;
        int colour;
        if (injected)
        {
            // The in-vein note needs quality of at least 1, the top of its range; any lower finish
            // shows the tissue note.
            note = Component.translatable(quality >= 1F ? "triage.minigame.vein_in" : "triage.minigame.vein_tissue");
            colour = quality >= 1F ? GOOD : BAD;
        }
        else if (through)
        {
            note = Component.translatable("triage.minigame.vein_through");
            colour = BAD;
        }
        else if (flash)
        {
            note = Component.translatable("triage.minigame.vein_flash");
            colour = GOOD;
        }
        else
        {
            note = Component.translatable("triage.minigame.vein_searching");
            colour = 0xFFBFC6CC;
        }
        // The note sits on the bottom 9 px of the area, one line of text.
        g.drawString(font, note, left + 2, top + height - 9, colour, false);
    }
}

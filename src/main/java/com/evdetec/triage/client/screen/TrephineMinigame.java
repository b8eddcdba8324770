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
 * Trepanning minigame in three phases: place the bit, hold to drill, and release in time.
 *
 * <p>Placing comes first. Under the plate lie a fracture line and two vessels; the bit has to go
 * on clear bone away from both, and it cannot be moved once placed.
 *
 * <p>Drilling goes deeper while the button is held. Release inside the band on the gauge to
 * finish; drill too far and the procedure is ruined.
 */
public final class TrephineMinigame implements Minigame
{
    private static final float CLEAR = 16F;        // px the bit needs from a vessel or fracture
    /**
     * Depth is a fraction of the gauge, 0 to 1. The release band runs from THROUGH - WINDOW to
     * THROUGH + WINDOW, 0.56 to 0.88, centred on 0.72.
     */
    private static final float THROUGH = 0.72F;
    private static final float WINDOW = 0.16F;
    /**
     * Reaching this while drilling ruins the procedure. It lies above the band's top, so a release
     * between 0.88 and 0.94 still finishes and scores as the band's edge.
     */
    private static final float TOO_FAR = 0.94F;
    /**
     * This is the depth added per held tick. The band opens after about 51 held ticks, its centre
     * comes after about 66, and 0.94 is reached on about the 86th.
     */
    private static final float BITE = 0.011F;
    private static final int BONE = 0xFFEFE7D2, BONE_EDGE = 0xFFB6AC92, BONE_DEEP = 0xFFCFC3A6;
    private static final int UNDER = 0xFFB98C8C, CRACK = 0xFF8A6A3A, VESSEL = 0xFFA8281E;
    private static final int DRILL = 0xFF9AA4AE, DRILL_DARK = 0xFF5A646E;
    private static final int BAND = 0x44FFE070, BAND_EDGE = 0x99FFE070;
    private static final int GOOD = 0xFF7FD46B, BAD = 0xFFCC3333;
    private static final int EMPTY = 0x40FFFFFF;

    // ─── the plate ────────────────────────────────────────────────────────────
    private final int left, top, width, height;
    private final int centreX, centreY;
    private final boolean skull;
    private final float crackX;                    // the fracture, as a line going down
    private final float crackLean;
    private final float[] vesselX = new float[2];  // the two branches of dangerous underneath
    // ─────────────────────────────────────────────────────────────────────────

    private enum Phase { PLACE, DRILL, DONE, RUINED }

    private Phase phase = Phase.PLACE;
    private float bitX, bitY;
    private boolean placed;
    private boolean leaning;
    private float depth;
    private int refused;                           // pulse after a rejected placement
    private int shake;
    private int age;

    /**
     * @param skull {@code true} for a skull, drawn as a dome; {@code false} for a long-bone
     *              section.
     */
    public TrephineMinigame(int left, int top, int width, int height, boolean skull)
    {
        this.left = left; this.top = top;
        // Width and height are floored at 80 and 60 px; left and top are used as given.
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);
        this.centreX = left + this.width / 2;
        this.centreY = top + this.height / 2;
        this.skull = skull;

        RandomSource random = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        // The fracture crosses the centre row within ±17.5% of the width from centre, and leans up
        // to 0.25 px sideways per px down.
        crackX = centreX + (random.nextFloat() - 0.5F) * this.width * 0.35F;
        crackLean = (random.nextFloat() - 0.5F) * 0.5F;
        // The vessels sit in 20–35% and 65–80% of the width, so they never cross. At width 80 that
        // is 16–28 px and 52–64 px from the left.
        vesselX[0] = left + this.width * (0.2F + random.nextFloat() * 0.15F);
        vesselX[1] = left + this.width * (0.65F + random.nextFloat() * 0.15F);
        bitX = centreX;
        bitY = centreY;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        if (button != 0 || phase == Phase.DONE || phase == Phase.RUINED) return false;

        if (phase == Phase.PLACE)
        {
            bitX = (float) mouseX; bitY = (float) mouseY;
            if (!clear())
            {
                // Rejected: a clang, and nothing is placed.
                refused = 10;
                play(SoundEvents.ITEM_BREAK, 0.6F);
                return true;
            }
            placed = true;
            phase = Phase.DRILL;
            play(SoundEvents.STONE_HIT, 1.2F);
            return true;
        }

        // In DRILL any left click starts drilling again, so the player can stop below the band and
        // resume.
        leaning = true;
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button)
    {
        if (button != 0 || phase != Phase.DRILL) return;
        leaning = false;
        // Any release at 0.56 or deeper finishes. Below that the depth is kept, the phase stays
        // DRILL and nothing is scored.
        if (depth >= THROUGH - WINDOW) { phase = Phase.DONE; play(SoundEvents.BONE_BLOCK_BREAK, 1.1F); }
    }

    /** Is the bit somewhere the skull survives? */
    private boolean clear()
    {
        // The fracture is tested at the bit's own row because it leans. It needs 16 px of
        // clearance, while the vessels need only 12 px (16 × 0.75).
        if (Math.abs(bitX - crackAt(bitY)) < CLEAR) return false;
        // The bit must land on the bone drawn at its row.
        if (Math.abs(bitX - centreX) >= boneHalfAt(bitY)) return false;
        for (float vessel : vesselX)
            if (Math.abs(bitX - vessel) < CLEAR * 0.75F) return false;
        // The bit must also sit more than 14 px below the top and 18 px above the bottom of the
        // plate.
        return bitY > top + 14 && bitY < top + height - 18;
    }

    /** Half the width of the bone drawn at screen row {@code y}. */
    private float boneHalfAt(float y)
    {
        if (!skull) return Math.min(width / 3, 46);
        // The dome is a quarter-ellipse, zero wide at its top row and half wide at its bottom.
        // half is capped to fit both the width and the height.
        int half = Math.min(width / 2 - 6, height - 26);
        float t = (y - (top + 8)) / (height - 18);
        // At t = 0.5, span = half × √0.75, about 0.87 × half.
        return half * Mth.sqrt(Math.max(0F, 1F - (1F - t) * (1F - t)));
    }

    private float crackAt(float y)
    {
        return crackX + (y - centreY) * crackLean;
    }

    @Override
    public void tick()
    {
        age++;
        // These count down in every phase, so a rejected click keeps the bit red for 10 ticks even
        // if a later click places it.
        if (refused > 0) refused--;
        if (shake > 0) shake--;

        if (phase != Phase.DRILL || !leaning) return;

        depth += BITE;
        // A drill sound plays every fourth held tick, its pitch rising with depth: 0.8 at the
        // surface, about 1.27 at 0.94.
        if (age % 4 == 0) play(SoundEvents.STONE_HIT, 0.8F + depth * 0.5F);
        // Renewed at 3 on each held tick from the band onward, so the bit trembles for as long as
        // drilling goes on there.
        if (depth >= THROUGH - WINDOW && shake <= 0) shake = 3;

        if (depth >= TOO_FAR)
        {
            // Drilled through: the procedure is ruined and scores nothing.
            phase = Phase.RUINED;
            play(SoundEvents.PLAYER_HURT, 0.5F);
        }
    }

    @Override
    public float progress()
    {
        // Placing counts for the first 20% and drilling up to THROUGH for the rest. Depth 0.36
        // gives 0.2 + 0.5 × 0.8 = 0.6.
        return phase == Phase.PLACE ? 0F
                : phase == Phase.DRILL ? 0.2F + Mth.clamp(depth / THROUGH, 0F, 1F) * 0.8F : 1F;
    }

    @Override
    public float quality()
    {
        if (phase == Phase.RUINED) return 0F;
        // over runs 0 to 1 across the band's full width of 0.32. A release at 0.72 gives over 0.5
        // and quality 1, and either edge gives 0.7, the lowest this reaches with no refusal cost.
        float over = Mth.clamp((depth - (THROUGH - WINDOW)) / (WINDOW * 2F), 0F, 1F);
        return Mth.clamp(1F - Math.abs(over - 0.5F) * 0.6F - refusedCost(), 0.2F, 1F);
    }

    private float refusedCost()
    {
        // Refused placements are not weighed against quality.
        return 0F;
    }

    @Override
    public boolean complete()
    {
        return phase == Phase.DONE;
    }

    @Override
    public boolean failed()
    {
        return phase == Phase.RUINED;
    }

    @Override
    public Component instruction()
    {
        return Component.translatable(switch (phase)
        {
            case PLACE -> refused > 0 ? "triage.minigame.trephine_not_there" : "triage.minigame.trephine_place";
            case DRILL -> depth >= THROUGH - WINDOW ? "triage.minigame.trephine_giving" : "triage.minigame.trephine_lean";
            case DONE -> "triage.minigame.trephine_done";
            case RUINED -> "triage.minigame.trephine_through";
        });
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick)
    {
        if (phase == Phase.PLACE)
        {
            // The bit follows the cursor until it is placed.
            bitX = mouseX; bitY = mouseY;
        }

        plate(g);
        hazards(g);
        bit(g);
        gauge(g);
    }

    /** The plate, seen from outside: a dome for a skull, a section for long bone. */
    private void plate(GuiGraphics g)
    {
        g.fill(left, top, left + width, top + height, UNDER); // what is beneath, where bone is gone

        if (skull)
        {
            for (int y = 0; y < height - 18; y++)
            {
                int yy = top + 8 + y;
                int span = Math.round(boneHalfAt(yy));
                g.fill(centreX - span, yy, centreX + span, yy + 1, BONE);
                g.fill(centreX - span, yy, centreX - span + 2, yy + 1, BONE_EDGE);
                g.fill(centreX + span - 2, yy, centreX + span, yy + 1, BONE_EDGE);
            }
        }
        else
        {
            int half = Math.min(width / 3, 46);
            for (int i = 0; i < 4; i++)
            {
                // There are four bands, each (height - 28) / 4 tall, with the last 3 px left as a
                // gap and 2 px above it as an edge. At height 60 each band is 8 px with 5 px of
                // bone.
                int yy = top + 10 + i * ((height - 28) / 4);
                g.fill(centreX - half, yy, centreX + half, yy + (height - 28) / 4 - 3, BONE);
                g.fill(centreX - half, yy + (height - 28) / 4 - 5, centreX + half, yy + (height - 28) / 4 - 3, BONE_EDGE);
            }
        }
    }

    /** What is underneath, drawn because it is the thing that can kill you. */
    private void hazards(GuiGraphics g)
    {
        // The fracture: a hairline the length of the plate.
        for (int y = top + 8; y < top + height - 10; y += 3)
        {
            // x shifts ±1 px every 3 px down, by absolute screen row, so the line jags.
            int x = Math.round(crackAt(y)) + (y / 3 % 2 == 0 ? -1 : 1);
            g.fill(x, y, x + 2, y + 3, CRACK);
        }

        // The two vessels, as wavering vertical lines.
        for (float vessel : vesselX)
        {
            int x = Math.round(vessel);
            for (int y = top + 10; y < top + height - 12; y += 4)
            {
                int wobble = (y / 4) % 2 == 0 ? 0 : 1;
                g.fill(x + wobble, y, x + wobble + 2, y + 4, VESSEL);
            }
        }
    }

    private void bit(GuiGraphics g)
    {
        // shake jitters the bit 1 px left and right on alternate ticks.
        int x = Math.round(bitX) + (shake > 0 ? (age % 2 == 0 ? 1 : -1) : 0);
        int y = Math.round(bitY);
        // While placing, the colour previews whether a click here would be accepted.
        boolean ok = phase != Phase.PLACE || clear();
        int colour = refused > 0 || !ok ? BAD : phase == Phase.DRILL ? GOOD : DRILL;

        // Where it will land, before anything is resting on it.
        if (phase == Phase.PLACE)
            Draw.ring(g, x, y, CLEAR * 0.55F, 18, 1, ok ? 0x66FFFFFF : 0x99CC3333);

        // The engraved circle around the bit, and the hole sinking inside it.
        if (placed)
        {
            Draw.disc(g, x, y, 7, BONE_DEEP);
            int sunk = Math.round(Mth.clamp(depth / THROUGH, 0F, 1F) * 6F);
            // The hole widens up to 6 px, reaching it at THROUGH, and from there shows the
            // underneath colour.
            Draw.disc(g, x, y, Math.max(1, sunk), depth >= THROUGH ? UNDER : BONE_EDGE);
        }

        // The crown, and the shaft going up out of frame.
        g.fill(x - 2, top + 2, x + 3, y - 6, DRILL);
        g.fill(x - 1, top + 2, x + 1, y - 6, DRILL_DARK);
        g.fill(x - 4, y - 8, x + 5, y - 5, DRILL);
        Draw.disc(g, x, y, 3, colour);
    }

    private void gauge(GuiGraphics g)
    {
        int barLeft = left + 6, barTop = top + 10, barHeight = height - 26;
        g.fill(barLeft, barTop, barLeft + 7, barTop + barHeight, 0x40000000);

        // The gauge grows downward. At height 60 the bar is 34 px, the band spans px 19 to 30 and
        // the red zone starts at 32.
        int from = barTop + Math.round(barHeight * (THROUGH - WINDOW));
        int to = barTop + Math.round(barHeight * (THROUGH + WINDOW));
        g.fill(barLeft, from, barLeft + 7, to, BAND);
        g.fill(barLeft, from, barLeft + 7, from + 1, BAND_EDGE);
        g.fill(barLeft, to - 1, barLeft + 7, to, BAND_EDGE);

        g.fill(barLeft, barTop + Math.round(barHeight * TOO_FAR),
                barLeft + 7, barTop + barHeight, 0x66CC3333);

        int at = barTop + Math.round(barHeight * Mth.clamp(depth, 0F, 1F));
        // The marker is green only where a release would finish and the drill has not yet ruined.
        g.fill(barLeft - 2, at - 1, barLeft + 9, at + 1,
                depth >= THROUGH - WINDOW && depth < TOO_FAR ? GOOD : 0xFFF2ECE0);

        int holdLeft = left + 20, holdWidth = width - 28, holdTop = top + height - 8;
        g.fill(holdLeft, holdTop, holdLeft + holdWidth, holdTop + 4, EMPTY);
        g.fill(holdLeft, holdTop, holdLeft + Math.round(holdWidth * progress()), holdTop + 4,
                phase == Phase.RUINED ? BAD : GOOD);
    }

    private static void play(SoundEvent sound, float pitch)
    {
        // Pitch is clamped to 0.5–2, and every sound plays at volume 0.4.
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5F, 2F), 0.4F));
    }
}

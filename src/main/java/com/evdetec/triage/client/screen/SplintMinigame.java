package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.BodyPart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * Lay a board across the break, then tie it on either side of the break.
 *
 *  - The board is dragged up and down the limb and has to be dropped within a window around
 *    the fracture; dropping it outside that window is a retry.
 *  - Then one tie goes above the break and one below it. Ties too close to the break or too far
 *    from it fail, as does a second tie on the same side.
 *  - Every miss costs quality rather than ending the procedure.
 *
 *  A displaced fracture draws the lower half of the limb shifted sideways. An open fracture
 *  shows bone sticking out through the skin.
 */
public final class SplintMinigame implements Minigame {
    /** Half the board's length. */
    private static final int BOARD_HALF = 32;
    /** Where the guide ticks sit either side of the break. */
    private static final int MUST_COVER = BOARD_HALF - 8;
    /** How far from the break the board may be laid. */
    private static final int BOARD_WINDOW = 8;
    /** A tie closer than this to the fracture lands on the break. */
    private static final int TIE_NEAR = 8;
    /** A tie further than this from the break misses the board. */
    private static final int TIE_FAR = 26;
    /**
     * With the board within ±8 of the break, it always covers breakY ± 24 (32 - 8), which is where
     * the MUST_COVER guide ticks sit.
     */
    private static final int TIE_HALF = 4;
    /** How far a displaced fracture shifts the lower half of the limb sideways. */
    private static final int OUT_OF_LINE = 9;

    // Palette.
    private static final int COLOR_LIMB = 0xFFB07A5A;
    private static final int COLOR_LIMB_EDGE = 0xFF6E4632;
    private static final int COLOR_BONE = 0xFFEFE7D2;
    private static final int COLOR_BONE_EDGE = 0xFFB6AC92;
    private static final int COLOR_BREAK = 0xFF8E1616;
    private static final int COLOR_CRACK = 0xFFA08A3C;
    private static final int COLOR_BOARD = 0xFF7A5230;
    private static final int COLOR_BOARD_LIT = 0xFF95663D;
    private static final int COLOR_TIE = 0xFFE4DCC4;
    private static final int COLOR_WINDOW = 0x44FFE070;
    private static final int COLOR_WINDOW_EDGE = 0x99FFE070;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;
    private static final int COLOR_GUIDE = 0x50FFFFFF;

    private enum Slip { NONE, SHORT_HIGH, SHORT_LOW, ON_BREAK, OFF_BOARD }

    private final int left, top, width, height;
    private final int centreX, centreY, limbTop, limbBottom, halfWidth;
    private final boolean chest;
    /** False for a hairline crack rather than a full break. */
    private final boolean broken;
    /** The limb below the break is shifted sideways. */
    private final boolean displaced;
    /** The bone is out through the skin. */
    private final boolean open;

    /** Where the fracture runs across the limb. */
    private final int breakY;

    /** Whether the board has been laid, and where it sits. */
    private boolean boardOn;
    private float boardY;
    private boolean holding;

    /** The two ties, laid once the board is down. NaN until set. */
    private float tieAbove = Float.NaN;
    private float tieBelow = Float.NaN;

    /** The tie being carried to the limb. */
    private float carryX, carryY;
    private boolean carrying;

    private Slip slip = Slip.NONE;
    private int slipFlash;
    private int fumbles;

    public SplintMinigame(int left, int top, int width, int height, @Nullable BodyPart bone, boolean broken) {
        this(left, top, width, height, bone, broken, false, false);
    }

    public SplintMinigame(int left, int top, int width, int height, @Nullable BodyPart bone, boolean broken,
            boolean displaced, boolean open) {
        this.broken = broken;
        // Only a broken bone can be displaced or open.
        this.displaced = broken && displaced;
        this.open = broken && open;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.centreX = left + width / 2;
        this.centreY = top + height / 2;
        this.chest = bone == BodyPart.THORAX;
        this.halfWidth = chest ? 30 : 17;
        this.limbTop = centreY - 52;
        this.limbBottom = centreY + 52;

        // Place the break a little above or below the centre.
        var rng = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        // nextInt(21) gives 0..20, so the break sits between centreY - 10 and centreY + 10.
        this.breakY = centreY + rng.nextInt(21) - 10;

        // The board starts over the break.
        boardY = breakY;

        // The tie rests to the right of the limb until it is picked up.
        carryX = centreX + halfWidth + 30;
        carryY = centreY + 34;
    }

    @Override
    public void tick() {
        // The guard stops the counter from going below zero once it has expired.
        if (slipFlash > 0 && --slipFlash == 0) {
            slip = Slip.NONE;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Once complete, clicks are not consumed and fall through to the caller.
        if (button != 0 || complete()) {
            return false;
        }
        if (!boardOn) {
            holding = true;
            boardY = clampBoard(mouseY);
            return true;
        }
        carrying = true;
        carryX = (float) mouseX;
        carryY = (float) mouseY;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) {
            return false;
        }
        if (!boardOn) {
            holding = true;
            boardY = clampBoard(mouseY);
            return true;
        }
        carrying = true;
        carryX = (float) mouseX;
        carryY = (float) mouseY;
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        // Release does not check complete(): at that point boardOn is true and carrying stays
        // false, so nothing happens.
        if (button != 0) {
            return;
        }
        if (!boardOn) {
            holding = false;
            layBoard();
            return;
        }
        if (carrying) {
            carrying = false;
            // The tie goes where the last click or drag left it. The release coordinates are not
            // used.
            layTie(carryY);
            // This rest position must match the one that carried() draws and the one the
            // constructor sets.
            carryX = centreX + halfWidth + 30;
            carryY = centreY + 34;
        }
    }

    private float clampBoard(double mouseY) {
        // Keeps the board centre within limbTop + 24 to limbBottom - 24, i.e. centreY ± 28. The
        // break lies within centreY ± 10, so every point of the window can be reached. The board
        // may still overhang the limb ends by 8.
        return Mth.clamp((float) mouseY, limbTop + BOARD_HALF - 8, limbBottom - BOARD_HALF + 8);
    }

    /** Drops the board; it only takes within the window around the break. */
    private void layBoard() {
        // Positive off means the board sits below the break on screen. A board above the window
        // leaves its lower end short and reports SHORT_LOW; a board below reports SHORT_HIGH. Both
        // bounds are inclusive: off of exactly ±8 takes.
        float off = boardY - breakY;
        if (off < -BOARD_WINDOW) {
            fail(Slip.SHORT_LOW);
            return;
        }
        if (off > BOARD_WINDOW) {
            fail(Slip.SHORT_HIGH);
            return;
        }
        boardOn = true;
        slip = Slip.NONE;
        slipFlash = 0;
        play(SoundEvents.BONE_BLOCK_PLACE, 0.9f);
    }

    private void layTie(float mouseY) {
        float off = mouseY - breakY;
        // An exact hit on the break (off 0) fails here, so the side test below never sees 0.
        // Distances of exactly 8 or 26 are accepted.
        if (Math.abs(off) < TIE_NEAR) {
            fail(Slip.ON_BREAK);
            return;
        }
        if (Math.abs(off) > TIE_FAR) {
            fail(Slip.OFF_BOARD);
            return;
        }
        // Only one tie can go on each side of the break.
        if (off < 0) {
            if (!Float.isNaN(tieAbove)) {
                fail(Slip.OFF_BOARD);
                return;
            }
            tieAbove = mouseY;
        } else {
            if (!Float.isNaN(tieBelow)) {
                fail(Slip.OFF_BOARD);
                return;
            }
            tieBelow = mouseY;
        }
        slip = Slip.NONE;
        slipFlash = 0;
        play(SoundEvents.LEASH_KNOT_PLACE, 1.0f);
    }

    private void fail(Slip why) {
        slip = why;
        // The message and red outline last 16 ticks; tick() clears slip when this runs out.
        slipFlash = 16;
        fumbles++;
        play(SoundEvents.ITEM_FRAME_ROTATE_ITEM, 0.7f);
    }

    @Override
    public float progress() {
        // Board and ties count as three equal steps: 0, 1/3, 2/3, 1.
        int tied = (boardOn ? 1 : 0) + (Float.isNaN(tieAbove) ? 0 : 1) + (Float.isNaN(tieBelow) ? 0 : 1);
        return tied / 3f;
    }

    @Override
    public boolean complete() {
        return boardOn && !Float.isNaN(tieAbove) && !Float.isNaN(tieBelow);
    }

    @Override
    public boolean failed() {
        // Misses only lower quality and never end the procedure.
        return false;
    }

    @Override
    public float quality() {
        // Each miss costs 0.12. For example, 3 fumbles gives 0.64, 8 give 0.04, and 9 or more
        // clamp to 0.
        return Mth.clamp(1f - fumbles * 0.12f, 0f, 1f);
    }

    @Override
    public Component instruction() {
        if (slipFlash > 0) {
            // A successful lay zeroes slipFlash, so slip is not NONE while the flash runs. The
            // NONE case is there because a switch expression must cover every constant.
            return Component.translatable(switch (slip) {
                case NONE -> "triage.minigame.splint_ties";
                case SHORT_HIGH -> "triage.minigame.splint_high";
                case SHORT_LOW -> "triage.minigame.splint_low";
                case ON_BREAK -> "triage.minigame.splint_on_break";
                case OFF_BOARD -> "triage.minigame.splint_off";
            });
        }
        return Component.translatable(boardOn ? "triage.minigame.splint_ties" : "triage.minigame.splint_board");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        // The board is drawn first so the limb covers its middle, leaving 8 px visible on each
        // side. Ties come after the limb, so they show across it.
        board(graphics);
        limb(graphics);
        windows(graphics);
        ties(graphics);
        carried(graphics);
    }

    /** The board. Until laid it is outlined green when it would take and red when it would not. */
    private void board(GuiGraphics graphics) {
        int y = Math.round(boardY) - BOARD_HALF;
        int x0 = centreX - halfWidth - 8;
        int x1 = centreX + halfWidth + 8;
        int body = boardOn ? COLOR_BOARD : COLOR_BOARD_LIT;
        Draw.vGradient(graphics, x0, y, x1 - x0, BOARD_HALF * 2,
                Draw.shade(body, 1.06f), Draw.shade(body, 0.84f));
        graphics.fill(x0, y, x1, y + 1, Draw.shade(body, 1.24f));
        graphics.fill(x0, y + BOARD_HALF * 2 - 1, x1, y + BOARD_HALF * 2, Draw.shade(body, 0.60f));
        // This draws grain lines at 8, 19, 30, 41, 52 and 63 px down the 64 px board.
        for (int r = 8; r < BOARD_HALF * 2; r += 11) {
            graphics.fill(x0 + 2, y + r, x1 - 2, y + r + 1, Draw.shade(body, 0.78f));
        }
        if (!boardOn) {
            // This uses the same inclusive ±8 test as layBoard, so the green outline matches what
            // a drop would do.
            boolean good = Math.abs(boardY - breakY) <= BOARD_WINDOW;
            graphics.renderOutline(x0 - 1, y - 1, x1 - x0 + 2, BOARD_HALF * 2 + 2, good ? COLOR_GOOD : COLOR_BAD);
        }
    }

    private void limb(GuiGraphics graphics) {
        // A displaced fracture shifts the lower half of the limb sideways.
        int off = displaced ? OUT_OF_LINE : 0;

        if (off == 0) {
            graphics.fill(centreX - halfWidth - 1, limbTop - 1, centreX + halfWidth + 1, limbBottom + 1, COLOR_LIMB_EDGE);
            Draw.body(graphics, centreX - halfWidth, limbTop, halfWidth * 2, limbBottom - limbTop, COLOR_LIMB);
        } else {
            // The upper half ends one pixel below breakY and the shifted lower half starts one
            // pixel above, so the two edge outlines overlap at the break.
            graphics.fill(centreX - halfWidth - 1, limbTop - 1, centreX + halfWidth + 1, breakY + 1, COLOR_LIMB_EDGE);
            Draw.body(graphics, centreX - halfWidth, limbTop, halfWidth * 2, breakY - limbTop, COLOR_LIMB);
            graphics.fill(centreX + off - halfWidth - 1, breakY - 1, centreX + off + halfWidth + 1, limbBottom + 1, COLOR_LIMB_EDGE);
            Draw.body(graphics, centreX + off - halfWidth, breakY, halfWidth * 2, limbBottom - breakY, COLOR_LIMB);
        }

        // The chest draws straight ribs even when displaced; only the limb outline shifts.
        if (chest) {
            // Ribs.
            for (int y = limbTop + 10; y < limbBottom - 8; y += 12) {
                graphics.fill(centreX - halfWidth + 4, y, centreX + halfWidth - 4, y + 3, COLOR_BONE);
                graphics.fill(centreX - halfWidth + 4, y + 3, centreX + halfWidth - 4, y + 4, COLOR_BONE_EDGE);
            }
        } else if (displaced) {
            // Two offset halves of the bone.
            graphics.fill(centreX - 6, limbTop + 8, centreX + 6, breakY, COLOR_BONE_EDGE);
            graphics.fill(centreX - 5, limbTop + 9, centreX + 5, breakY, COLOR_BONE);
            graphics.fill(centreX + off - 6, breakY, centreX + off + 6, limbBottom - 8, COLOR_BONE_EDGE);
            graphics.fill(centreX + off - 5, breakY, centreX + off + 5, limbBottom - 9, COLOR_BONE);
            graphics.fill(centreX - 9, limbTop + 4, centreX + 9, limbTop + 12, COLOR_BONE);
            graphics.fill(centreX + off - 9, limbBottom - 12, centreX + off + 9, limbBottom - 4, COLOR_BONE);
        } else {
            // One straight bone.
            graphics.fill(centreX - 6, limbTop + 8, centreX + 6, limbBottom - 8, COLOR_BONE_EDGE);
            graphics.fill(centreX - 5, limbTop + 9, centreX + 5, limbBottom - 9, COLOR_BONE);
            graphics.fill(centreX - 9, limbTop + 4, centreX + 9, limbTop + 12, COLOR_BONE);
            graphics.fill(centreX - 9, limbBottom - 12, centreX + 9, limbBottom - 4, COLOR_BONE);
        }

        if (broken) {
            fracture(graphics);
        } else {
            crack(graphics);
        }
    }

    /** A jagged line across the limb. */
    private void fracture(GuiGraphics graphics) {
        int off = displaced ? OUT_OF_LINE : 0;

        // An open fracture replaces the jagged line and the broken ends entirely.
        if (open) {
            through(graphics);
            return;
        }

        graphics.fill(centreX - halfWidth + 2, breakY - 2, centreX + halfWidth - 2, breakY + 3, COLOR_BREAK);
        for (int x = -halfWidth + 3; x < halfWidth - 3; x += 3) {
            // Java's % gives -1 for negative odd quotients, which takes the else branch. Division
            // truncates toward zero, so x = -2 and 1 both give 0 and the pattern repeats once at
            // the centre.
            int jog = ((x / 3) % 2 == 0) ? -1 : 2;
            graphics.fill(centreX + x, breakY - 2 + jog, centreX + x + 3, breakY + 3 + jog, COLOR_BREAK);
        }
        if (!chest) {
            // The broken ends of the bone.
            graphics.fill(centreX - 5, breakY - 14, centreX + 5, breakY - 2, COLOR_BONE);
            graphics.fill(centreX - 5 + off, breakY + 3, centreX + 5 + off, breakY + 15, COLOR_BONE);
            graphics.fill(centreX - 6, breakY - 14, centreX - 5, breakY - 2, COLOR_BONE_EDGE);
            graphics.fill(centreX + 5 + off, breakY + 3, centreX + 6 + off, breakY + 15, COLOR_BONE_EDGE);
        }
    }

    /** An open fracture: a gap across the limb with bone sticking out through the skin. */
    private void through(GuiGraphics graphics) {
        // The bone is drawn 9 px right of centre whether or not the fracture is displaced.
        int off = OUT_OF_LINE;

        // The gap across the limb.
        graphics.fill(centreX - halfWidth + 2, breakY - 3, centreX + halfWidth - 2, breakY + 4, COLOR_BREAK);

        // Bone sticking out beside the break.
        for (int i = 0; i < 16; i++) {
            int x = centreX + off + 4 + i;
            // The bone rises 1 px for every 2 px it runs out, over 16 columns.
            int y = breakY + 2 - i / 2;
            graphics.fill(x, y - 3, x + 2, y + 3, i % 4 == 0 ? COLOR_BONE_EDGE : COLOR_BONE);
        }

        // Dark spots around the wound.
        for (int i = 0; i < 7; i++) {
            Draw.disc(graphics, centreX + off + 6 + i * 2, breakY + 6 + (i % 3) * 3, 2, COLOR_BREAK);
        }
    }

    /** Hairline crack on an unbroken limb. */
    private void crack(GuiGraphics graphics) {
        int y0 = breakY - 13;
        int y1 = breakY + 13;
        int x = centreX - 2;
        for (int y = y0; y < y1; y += 2) {
            // Every third 2 px step is nudged 1 px right to make the crack jagged.
            int jog = (((y - y0) / 2) % 3 == 0) ? 1 : 0;
            graphics.fill(x + jog, y, x + jog + 1, y + 2, COLOR_CRACK);
        }
        if (chest) {
            graphics.fill(centreX - halfWidth + 6, breakY, centreX + halfWidth - 6, breakY + 1, COLOR_CRACK);
        }
    }

    /** The band the board may be laid in, and the ones a tie may land in. */
    private void windows(GuiGraphics graphics) {
        if (complete()) {
            return;
        }
        int x0 = centreX - halfWidth;
        int x1 = centreX + halfWidth;
        if (!boardOn) {
            band(graphics, x0, x1, breakY - BOARD_WINDOW, breakY + BOARD_WINDOW);
            tick(graphics, breakY - MUST_COVER);
            tick(graphics, breakY + MUST_COVER);
            return;
        }
        if (Float.isNaN(tieAbove)) {
            band(graphics, x0, x1, breakY - TIE_FAR, breakY - TIE_NEAR);
        }
        if (Float.isNaN(tieBelow)) {
            band(graphics, x0, x1, breakY + TIE_NEAR, breakY + TIE_FAR);
        }
    }

    private void band(GuiGraphics graphics, int x0, int x1, int y0, int y1) {
        // The fill runs to y1 + 1 so both edge lines fall inside the band. This matches the
        // inclusive limits in layBoard and layTie.
        graphics.fill(x0, y0, x1, y1 + 1, COLOR_WINDOW);
        graphics.fill(x0, y0, x1, y0 + 1, COLOR_WINDOW_EDGE);
        graphics.fill(x0, y1, x1, y1 + 1, COLOR_WINDOW_EDGE);
    }

    private void tick(GuiGraphics graphics, int y) {
        graphics.fill(centreX - halfWidth - 13, y, centreX - halfWidth - 9, y + 1, COLOR_GUIDE);
        graphics.fill(centreX + halfWidth + 9, y, centreX + halfWidth + 13, y + 1, COLOR_GUIDE);
    }

    /** The laid ties. */
    private void ties(GuiGraphics graphics) {
        if (!Float.isNaN(tieAbove)) {
            tie(graphics, Math.round(tieAbove), COLOR_TIE);
        }
        if (!Float.isNaN(tieBelow)) {
            tie(graphics, Math.round(tieBelow), COLOR_TIE);
        }
    }

    private void tie(GuiGraphics graphics, int y, int colour) {
        int x0 = centreX - halfWidth - 10;
        int x1 = centreX + halfWidth + 10;
        Draw.vGradient(graphics, x0, y - 4, x1 - x0, 8,
                Draw.shade(colour, 1.10f), Draw.shade(colour, 0.82f));
        graphics.fill(x0, y - 4, x1, y - 4 + 1, Draw.shade(colour, 1.25f));
        graphics.fill(x0, y + 4 - 1, x1, y + 4, Draw.shade(colour, 0.60f));
        // A knot block at the right end stands 2 px proud of the tie's top and bottom.
        graphics.fill(x1 - 6, y - 4 - 2, x1 - 1, y + 4 + 2, Draw.shade(colour, 0.72f));
    }

    /** The next tie, resting beside the limb or carried in hand. */
    private void carried(GuiGraphics graphics) {
        if (!boardOn || complete()) {
            return;
        }
        int x = Math.round(carrying ? carryX : centreX + halfWidth + 30);
        int y = Math.round(carrying ? carryY : centreY + 34);
        Draw.vGradient(graphics, x - 12, y - 4, 24, 8,
                Draw.shade(COLOR_TIE, 1.10f), Draw.shade(COLOR_TIE, 0.82f));
        graphics.fill(x - 12, y - 4, x + 12, y - 4 + 1, Draw.shade(COLOR_TIE, 1.25f));
        if (carrying) {
            // Green only when the tie would take.
            float off = Math.abs(carryY - breakY);
            // This mirrors layTie: the same inclusive distance limits, and the same side rule,
            // where a tie at breakY counts as below.
            boolean good = off >= TIE_NEAR && off <= TIE_FAR
                    && Float.isNaN(carryY < breakY ? tieAbove : tieBelow);
            graphics.renderOutline(x - 13, y - 4 - 1, 26, 10, good ? COLOR_GOOD : COLOR_BAD);
        }
        if (slipFlash > 0) {
            graphics.renderOutline(x - 14, y - 4 - 2, 28, 12, COLOR_BAD);
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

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
 * Finding a rib and going in between it. Line the needle up with the gap between two ribs, then
 * drag right to push. Hitting a rib, grazing the groove or pushing too fast sends the needle back
 * out and costs quality.
 */
public final class NeedleMinigame implements Minigame {
    /** Distance between the two ribs. */
    private static final float GAP = 22f;
    /** Height of the groove under the upper rib. */
    private static final float GROOVE = 8f;
    /** How far the needle has to travel under the skin before the cannula is seated. */
    private static final float DEPTH = 42f;
    /** Maximum depth the needle can reach. */
    private static final float TOO_DEEP = DEPTH + 16f;
    /** Pressing faster than this bundles the intercostal rather than threading it. */
    private static final float MAX_STEP = 2.2f;

    private static final int COLOR_SKIN = 0xFFB07A5A;
    private static final int COLOR_SKIN_EDGE = 0xFF6E4632;
    private static final int COLOR_FLESH = 0xFF7A4438;
    private static final int COLOR_RIB = 0xFFE4DCC4;
    private static final int COLOR_RIB_EDGE = 0xFFB6AC92;
    private static final int COLOR_GROOVE = 0xFF8E1616;
    private static final int COLOR_SPACE = 0x33FFE070;
    private static final int COLOR_SPACE_EDGE = 0x99FFE070;
    private static final int COLOR_NEEDLE = 0xFFB8BCC4;
    private static final int COLOR_HUB = 0xFF6E757C;
    private static final int COLOR_AIR = 0x90BFE4E8;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_BAD = 0xFFCC3333;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    /** X of the skin line; the needle goes in from here. */
    private final int skinX;
    private final int upperRibY;
    private final int lowerRibY;

    /** Where the needle is held, top to bottom of the chest. */
    private float aimY;
    /** How far it has gone in. */
    private float depth;
    private boolean held;

    private float lastX;
    private boolean hasLast;

    private int hits;
    private int flash;
    /** Reason given for the last counted strike. */
    private String strikeReason;
    private int age;
    private boolean hissing;

    public NeedleMinigame(int areaLeft, int areaTop, int areaWidth, int areaHeight) {
        this.left = areaLeft;
        this.top = areaTop;
        this.width = areaWidth;
        this.height = areaHeight;

        this.skinX = areaLeft + Math.round(areaWidth * 0.30f);

        // Two ribs around a slightly randomised centre.
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom() : RandomSource.create();
        // nextInt(17) - 8 moves the centre up to 8 pixels either side of the middle.
        int centre = areaTop + areaHeight / 2 + random.nextInt(17) - 8;
        // GAP/2 is 11, so the ribs sit 11 pixels above and below the centre.
        this.upperRibY = Math.round(centre - GAP / 2f);
        this.lowerRibY = Math.round(centre + GAP / 2f);
        this.aimY = centre;
    }

    @Override
    public void tick() {
        age++;
        if (flash > 0) flash--;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || complete()) return false;
        held = true;
        lastX = (float) mouseX;
        hasLast = true;
        if (depth <= 0) aimY = (float) mouseY; // choose your gap before you commit
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || !held || complete()) return false;

        // Aim follows the mouse only while the needle is out. Any depth locks the line until it is
        // pulled back to 0.
        if (depth <= 0) aimY = (float) mouseY;
        float dx = (float) mouseX - lastX;
        lastX = (float) mouseX;
        // A drag with no press point on record only records its x.
        if (!hasLast) {
            hasLast = true;
            return true;
        }
        if (dx <= 0) {
            // Pulling back only reduces depth.
            depth = Math.max(0, depth + dx);
            return true;
        }
        // MAX_STEP applies to each drag event, not each tick. strike returns depth to 0, so the
        // capped step starts again from the surface.
        if (dx > MAX_STEP) {
            // Too fast: counts as a strike, the capped step is still pushed.
            dx = MAX_STEP;
            strike(SoundEvents.PLAYER_HURT, "hurried");
        }
        push(dx);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            held = false;
            hasLast = false;
        }
    }

    private void push(float dx) {
        // With ribs at centre ±11, aims at or beyond ±8 hit bone. Aims below centre - 3 are in the
        // groove. That leaves centre - 3 up to just under centre + 8.
        if (aimY <= upperRibY + 3f || aimY >= lowerRibY - 3f) {
            strike(SoundEvents.BONE_BLOCK_HIT, "bone");
            return;
        }
        if (aimY < upperRibY + GROOVE) {
            // In the groove under the upper rib.
            strike(SoundEvents.SLIME_SQUISH, "bundle");
            return;
        }
        // Depth is capped at TOO_DEEP.
        depth = Math.min(TOO_DEEP, depth + dx);
        // Hissing latches here. Only a strike clears it; pulling back does not.
        if (!hissing && depth >= DEPTH) {
            hissing = true;
            play(SoundEvents.BOTTLE_EMPTY, 1.4f);
        }
    }

    private void strike(SoundEvent sound, String why) {
        // For 16 ticks after a strike, further strikes are ignored, so one mistake costs one hit.
        // Depth is not reset during this window.
        if (flash > 0) return;
        hits++;
        flash = 16;
        strikeReason = why;
        play(sound, 0.8f);
        // Back to the surface.
        depth = 0f;
        hissing = false;
    }

    @Override
    public float progress() {
        return Mth.clamp(depth / DEPTH, 0f, 1f);
    }

    @Override
    public boolean complete() {
        // Seated means hissing and a depth from 42 up to, but not at, 58.
        return hissing && depth >= DEPTH && depth < TOO_DEEP;
    }

    @Override
    public boolean failed() {
        // Never fails; mistakes lower quality() instead.
        return false;
    }

    @Override
    public float quality() {
        // Each hit costs 0.18. Five hits leave 0.1, and six reach 0.
        return Mth.clamp(1f - hits * 0.18f, 0f, 1f);
    }

    @Override
    public Component instruction() {
        if (flash > 0) {
            // The cause is the reason recorded by the last counted strike.
            // Hurry is what is left when the reason is neither bone nor bundle.
            if ("bone".equals(strikeReason)) {
                return Component.translatable("triage.minigame.needle_bone");
            }
            if ("bundle".equals(strikeReason)) {
                return Component.translatable("triage.minigame.needle_bundle");
            }
            return Component.translatable("triage.minigame.needle_hurry");
        }
        if (depth <= 0) return Component.translatable("triage.minigame.needle_find");
        return Component.translatable("triage.minigame.needle_in");
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        chest(g);
        needle(g);
    }

    private void chest(GuiGraphics g) {
        int chestRight = left + width - 12;
        int chestTop = top + 8;
        int chestBottom = top + height - 8;

        // Flesh, with the skin edge at skinX.
        g.fill(skinX, chestTop, chestRight, chestBottom, COLOR_FLESH);
        g.fill(skinX - 4, chestTop, skinX, chestBottom, COLOR_SKIN);
        g.fill(skinX - 5, chestTop, skinX - 4, chestBottom, COLOR_SKIN_EDGE);

        // The two ribs.
        for (int rib : new int[]{upperRibY, lowerRibY}) {
            g.fill(skinX, rib - 7, chestRight, rib + 7, COLOR_RIB_EDGE);
            g.fill(skinX, rib - 6, chestRight, rib + 6, COLOR_RIB);
        }

        // The intercostal groove on the underside of the upper rib.
        g.fill(skinX, upperRibY + 7, chestRight, upperRibY + 10, COLOR_GROOVE);

        // The safe space between the groove and the lower rib.
        int safeTop = Math.round(upperRibY + GROOVE);
        int safeBottom = lowerRibY - 3;
        g.fill(skinX, safeTop, chestRight, safeBottom, COLOR_SPACE);
        g.fill(skinX, safeTop, chestRight, safeTop + 1, COLOR_SPACE_EDGE);
        g.fill(skinX, safeBottom - 1, chestRight, safeBottom, COLOR_SPACE_EDGE);

        if (hissing) {
            for (int i = 0; i < 4; i++) {
                // Bubbles drift left from the skin at 2 pixels a tick, wrapping every 34 pixels,
                // each 9 pixels apart.
                int bx = skinX - 10 - (age * 2 + i * 9) % 34;
                Draw.disc(g, bx, Math.round(aimY) - 2 - i, 2, COLOR_AIR);
            }
        }
    }

    private void needle(GuiGraphics g) {
        int tipX = skinX + Math.round(depth);
        int tailX = skinX - 46 + Math.round(depth);
        // Only the drawing is clamped to the area. aimY itself may lie outside it.
        int y = Math.round(Mth.clamp(aimY, top + 12, top + height - 12));

        boolean inTheGap = aimY >= upperRibY + GROOVE && aimY <= lowerRibY - 3;
        int kind = flash > 0 ? COLOR_BAD : (inTheGap ? COLOR_NEEDLE : COLOR_BAD);
        g.fill(tailX, y - 1, tipX, y + 1, kind);
        g.fill(tailX - 12, y - 4, tailX, y + 4, COLOR_HUB);

        if (depth <= 0) {
            // A guide line: it is how the player sees which gap they are lined up with.
            Draw.line(g, skinX, y, left + width - 14, y, 1, Draw.alpha(inTheGap ? COLOR_GOOD : COLOR_BAD, 0.45f));
        }

        // Depth bar.
        int barLeft = left + 8;
        int barTop = top + height - 6;
        int barWidth = width - 16;
        g.fill(barLeft, barTop, barLeft + barWidth, barTop + 3, 0x40FFFFFF);
        // Marker for the depth at which the needle is seated.
        int goodX = barLeft + Math.round(barWidth * DEPTH / TOO_DEEP);
        g.fill(barLeft, barTop, barLeft + Math.round(barWidth * depth / TOO_DEEP), barTop + 3,
                hissing ? COLOR_GOOD : COLOR_NEEDLE);
        g.fill(goodX, barTop - 2, goodX + 1, barTop + 5, COLOR_SPACE_EDGE);
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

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
 * Dress the open wound.
 *
 * <p>The wound runs down the middle of a patch of skin in segments. The player
 * closes it from top to bottom by holding the needle on the line at the next
 * open segment.
 *
 * <p>The catch is precision: the needle has to stay ON the line. Wander far enough
 * off it and the last tied stitch pops back open. Progress is only ever made by
 * controlled, accurate passes.
 */
public final class DressMinigame implements Minigame {

    /** How many segments of thread make up the full suture. */
    private static final int SEGMENTS = 14;
    /** Ticks you must stay on a segment before it is tied off. */
    private static final int HOLD_TICKS = 3;

    /** How far from the thread the needle may stray, in pixels. */
    private static final float REACH = 16f;
    /** How far is too far - past this, a tied stitch blows back open. */
    private static final float STRAY = 34f;

    private static final int SKIN = 0xFFB07A5A;
    private static final int SKIN_EDGE = 0xFF6E4632;
    private static final int GAP = 0xFF8E1616;
    private static final int GAP_DEEP = 0xFF4E0F0F;
    private static final int THREAD = 0xFF5A2A24;
    private static final int THREAD_TAUT = 0xFF7A4438;
    private static final int NEEDLE = 0xFFD8D2C4;
    private static final int NEEDLE_OFF = 0xFFCC3333;
    private static final int FLESH = 0xFF7FD46B;
    private static final int POP = 0xFFFFE070;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final int centreX;
    private final int woundTop;
    private final int segmentHeight;

    /** Wander of the thread about the centre line, pixel to pixel. */
    private final int[] offset = new int[SEGMENTS];
    /** How wide each segment gapes open before it is tied. */
    private final int[] gape = new int[SEGMENTS];

    private int closed;
    private int held;
    private boolean working;
    private float handX;
    private float handY;
    private int strayFlash;

    public DressMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        this.centreX = left + width / 2;
        // The band is capped at 98 px with 24 px of margin. The 4 px minimum lets the wound
        // outgrow a very short area. A height of 130 gives segments of 7 and woundTop = top + 16.
        int bandHeight = Math.min(height - 24, 98);
        this.segmentHeight = Math.max(4, bandHeight / SEGMENTS);
        this.woundTop = top + (height - segmentHeight * SEGMENTS) / 2;

        RandomSource rng = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        int drift = 0;
        for (int i = 0; i < SEGMENTS; i++) {
            // The thread wanders; each new offset leans on the last so it reads
            // as a line rather than noise.
            drift = Mth.clamp(drift + rng.nextInt(5) - 2, -9, 9);
            offset[i] = drift;
            float along = i / (float) (SEGMENTS - 1);
            // The sine is 0 at both ends and 1 mid-wound, so ends gape 2-3 px and the middle 7-8
            // px.
            gape[i] = 2 + Math.round(5f * Mth.sin(along * (float) Math.PI)) + rng.nextInt(2);
        }

        this.handX = centreX;
        this.handY = woundTop;
    }

    @Override
    public void tick() {
        if (strayFlash > 0) {
            strayFlash--;
        }
        // strayFlash keeps counting down even while the button is up.
        if (!working || complete()) {
            return;
        }

        float targetX = lineAt(closed);
        float off = Math.abs(handX - targetX);
        float vertical = nearness(closed);

        // The stray test comes before the on-line test, so a wild needle is punished rather than
        // just ignored. The strayFlash == 0 gate costs at most one stitch per 14 ticks, and
        // nothing is lost while closed is 0.
        if (off > STRAY || vertical > segmentHeight * 2.5f) {
            // Messed up - lift out and lose a stitch if one was holding.
            if (closed > 0 && strayFlash == 0) {
                closed--;
                held = 0;
                strayFlash = 14;
                play(SoundEvents.SLIME_SQUISH, 0.7f);
            }
            return;
        }

        // Between REACH and STRAY the hold only resets; there is no penalty.
        boolean onLine = off <= REACH && vertical <= segmentHeight;
        if (!onLine) {
            held = 0;
            return;
        }

        held++;
        // HOLD_TICKS ticks in a row tie a stitch. The pitch climbs per stitch, reaching 1.32 on
        // the last.
        if (held >= HOLD_TICKS) {
            closed++;
            held = 0;
            play(SoundEvents.WOOL_HIT, 0.9f + 0.03f * closed);
        }
    }

    /** Where the line sits at a given segment, accounting for its wander. */
    private float lineAt(int segment) {
        // The clamp keeps the array index valid when closed has reached SEGMENTS.
        int s = Mth.clamp(segment, 0, SEGMENTS - 1);
        return centreX + offset[s];
    }

    /** Vertical gap between the needle and the segment being worked. */
    private float nearness(int segment) {
        // Measured to the middle of the segment, so nearness <= segmentHeight allows one segment
        // either way.
        float centre = woundTop + segment * segmentHeight + segmentHeight / 2f;
        return Math.abs(handY - centre);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        working = true;
        handX = (float) mouseX;
        handY = (float) mouseY;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        working = true;
        handX = (float) mouseX;
        handY = (float) mouseY;
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            working = false;
            // Letting go restarts the hold, so each stitch needs one unbroken press.
            held = 0;
        }
    }

    @Override
    public float progress() {
        return Mth.clamp(closed / (float) SEGMENTS, 0f, 1f);
    }

    @Override
    public boolean complete() {
        return closed >= SEGMENTS;
    }

    @Override
    public boolean failed() {
        // This one cannot be lost.
        return false;
    }

    @Override
    public Component instruction() {
        if (strayFlash > 0) {
            return Component.translatable("triage.minigame.dress_open");
        }
        if (closed == 0) {
            return Component.translatable("triage.minigame.dress_start");
        }
        return Component.translatable("triage.minigame.dress_along");
    }

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        int skinWidth = 80;
        // These locals shadow the fields; the needle below uses this.left for the play area.
        int left = centreX - skinWidth / 2;
        int right = centreX + skinWidth / 2;

        // The patch of skin around the wound.
        g.fill(left - 1, woundTop - 9, right + 1, woundTop + segmentHeight * SEGMENTS + 9, SKIN_EDGE);
        Draw.body(g, left, woundTop - 8, right - left, segmentHeight * SEGMENTS + 16, SKIN);

        // The wound, segment by segment.
        for (int i = 0; i < SEGMENTS; i++) {
            int y = woundTop + i * segmentHeight;
            int cx = Math.round(lineAt(i));

            if (i < closed) {
                // Tied: a narrow closed band with the seam running down its middle.
                g.fill(cx - 1, y, cx + 2, y + segmentHeight, THREAD_TAUT);
                g.fill(cx, y, cx + 1, y + segmentHeight, THREAD);
            } else {
                // Open: a gap with a deeper core.
                int g0 = gape[i];
                g.fill(cx - g0, y, cx + g0, y + segmentHeight, GAP);
                // g0 / 2 rounds down, so the core is always narrower than the gap.
                g.fill(cx - g0 / 2, y, cx + g0 / 2 + 1, y + segmentHeight, GAP_DEEP);
            }
        }

        // Markers on either side of the next segment to close.
        if (!complete()) {
            int y = woundTop + closed * segmentHeight;
            int cx = Math.round(lineAt(closed));
            int tail = strayFlash > 0 ? NEEDLE_OFF : POP;
            // gape[closed] is in range only because complete() is false here, which means closed <
            // SEGMENTS.
            g.fill(cx - gape[closed] - 6, y, cx - gape[closed] - 2, y + segmentHeight, tail);
            g.fill(cx + gape[closed] + 2, y, cx + gape[closed] + 6, y + segmentHeight, tail);
            if (held > 0) {
                // Fills as the needle is held on the segment.
                int lock = Math.round((segmentHeight - 1) * held / (float) HOLD_TICKS);
                g.fill(cx - gape[closed] - 6, y, cx - gape[closed] - 2, y + lock, FLESH);
            }
        }

        // The needle, drawn on top.
        if (working) {
            // Only the drawing is kept 4 px inside the area. onLine uses the unclamped position,
            // matching tick().
            int nx = Math.round(Mth.clamp(handX, this.left + 4, this.left + width - 4));
            int ny = Math.round(Mth.clamp(handY, this.top + 4, this.top + height - 4));
            boolean onLine = !complete() && Math.abs(handX - lineAt(closed)) <= REACH
                    && nearness(closed) <= segmentHeight;
            int colour = strayFlash > 0 ? NEEDLE_OFF : (onLine ? FLESH : NEEDLE);
            g.fill(nx - 5, ny - 1, nx - 1, ny + 1, colour);
            g.fill(nx + 1, ny - 1, nx + 5, ny + 1, colour);
            g.fill(nx - 1, ny - 4, nx + 1, ny + 4, Draw.shade(colour, 0.8f));
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

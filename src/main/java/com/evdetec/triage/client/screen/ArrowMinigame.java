/*
 * Simulates removing an arrow by tracking the cursor in a frame aligned with the shaft: along()
 * measures distance from the entry wound along a 24-degree axis, and off() measures sideways
 * distance. The constructor rolls how deep the head sits, which fixes the route. A shallow arrow
 * needs a sideways cutting stroke near the entry and is then drawn backward; a deep one is pushed
 * forward through the far face and then drawn backward. mouseDragged turns each drag step into a
 * cut, a tear or a shaft move, and three tears fail the task. tick only runs down the flash that
 * follows a tear.
 */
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
 * Pull an arrow out of a limb. Its depth decides the route: a shallow arrow needs a cut across the
 * entry before it is drawn back; a deep one tenting the far skin is pushed through and then drawn
 * back out. Pulling the wrong way or straying off the shaft line tears the tissue.
 */
public final class ArrowMinigame implements Minigame {

    private static final int MAX_TEARS = 3;

    /**
     * All distances are pixels along or across the shaft axis. THICKNESS is the limb depth from
     * entry to far face, and TENTING is the depth fraction from which the head tents the far skin.
     * OFF_LINE is the sideways slack allowed before a tear. CUT_NEEDED is both the sideways travel
     * a cut needs and how far along the axis a stroke may be and still count as cutting.
     */
    private static final float THICKNESS = 74.0F;
    private static final float TENTING = 0.66F;
    private static final float OFF_LINE = 9.0F;
    private static final float CUT_NEEDED = 26.0F;
    private static final float THROUGH = 16.0F;

    /**
     * The arrow is out once the head is drawn back to OUT, which is 34 px before the entry.
     */
    private static final float OUT = -34.0F;
    private static final double ANGLE = Math.toRadians(24.0);

    private static final int COLOR_FLESH = 0xFF6E3A34;
    private static final int COLOR_SKIN = 0xFFB07A5A;
    private static final int COLOR_WOUND = 0xFF3A1614;
    private static final int COLOR_LINE = 0x30FFFFFF;
    private static final int COLOR_SHAFT = 0xFFC8A165;
    private static final int COLOR_FLETCH = 0xFFE8E4F0;
    private static final int COLOR_HEAD = 0xFFB8BCC4;
    private static final int COLOR_TENT = 0xFFD8A08A;
    private static final int COLOR_CUT = 0xFFFFE070;
    private static final int COLOR_TEAR = 0xFFCC3333;
    private static final int COLOR_TEAR_EMPTY = 0x40FFFFFF;
    private static final int COLOR_GOOD = 0xFF7FD46B;

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int entryX;
    private final int entryY;
    /**
     * Unit vector of the shaft axis, pointing right and down into the limb in screen coordinates.
     */
    private final float axisX;
    private final float axisY;

    /**
     * head is the arrowhead's distance along the axis from the entry; tented is fixed at
     * construction.
     */
    private float head;
    private final boolean tented;

    private boolean cut;
    private float cutDone;
    private boolean through;

    /**
     * The last cursor position in axis coordinates, used to split each drag event into an along
     * step and a sideways step.
     */
    private boolean held;
    private float lastAlong;
    private float lastOff;

    /**
     * flash gives a 12-tick window after a tear, and failed() stops input once tears reaches
     * MAX_TEARS.
     */
    private int tears;
    private int flash;

    public ArrowMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.axisX = (float) Math.cos(ANGLE);
        this.axisY = (float) Math.sin(ANGLE);
        this.entryX = left + Math.round(width * 0.19F);
        this.entryY = top + Math.round(height * 0.24F);

        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        // Depth ranges over 0.30..0.92 of THICKNESS, which places the head between about 22 and 68
        // px. From 0.66 upward (a head of at least about 48.8 px), the arrow is tented and takes
        // the push-through route.
        float depth = 0.30F + random.nextFloat() * 0.62F;
        this.head = THICKNESS * depth;
        this.tented = depth >= TENTING;
        this.lastAlong = head;
    }

    @Override
    public void tick() {
        if (flash > 0) {
            flash--;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || complete() || failed()) {
            return false;
        }
        held = true;
        // Shaft movement is relative: only the cursor's change along the axis moves the head,
        // wherever the press lands.
        lastAlong = along(mouseX, mouseY);
        lastOff = off(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || !held || complete() || failed()) {
            return false;
        }
        float nowAlong = along(mouseX, mouseY);
        float nowOff = off(mouseX, mouseY);
        float step = nowAlong - lastAlong;
        float across = nowOff - lastOff;
        lastAlong = nowAlong;
        lastOff = nowOff;

        // A stroke counts as cutting only for a shallow, uncut arrow, with the cursor less than 26
        // px along the axis (including points before the entry), and moving more sideways than
        // along. These strokes return early, so they skip the off-line check. Example: an event
        // moving 5 px sideways and 2 px along adds 5 to cutDone.
        if (!tented && !cut && nowAlong < CUT_NEEDED && Math.abs(across) > Math.abs(step)) {
            cutDone += Math.abs(across);
            if (cutDone >= CUT_NEEDED) {
                cut = true;
                play(SoundEvents.PLAYER_ATTACK_SWEEP, 1.1F);
            }
            return true;
        }

        // Straying more than 9 px sideways from the axis causes a tear instead of moving the
        // shaft.
        if (Math.abs(nowOff) > OFF_LINE) {
            tear(SoundEvents.SLIME_SQUISH);
            return true;
        }
        move(step);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            held = false;
        }
    }

    private void move(float step) {
        // Steps under 0.01 px are ignored, so jitter neither moves the shaft nor tears.
        if (Math.abs(step) < 0.01F) {
            return;
        }
        boolean forward = step > 0.0F;
        // After the push-through, only backward steps act, each lowering head but never below -40,
        // which lies past OUT so complete() can be reached. Forward steps are ignored without a
        // tear.
        if (through) {
            if (!forward) {
                head = Math.max(-40.0F, head + step);
            }
            return;
        }
        // A tented arrow must go forward: a backward step tears. A forward step moves head up to
        // THICKNESS + 18, and the arrow switches to the through state once head reaches THICKNESS
        // + 16 = 90.
        if (tented) {
            if (!forward) {
                tear(SoundEvents.PLAYER_HURT);
                return;
            }
            this.head = Math.min(THICKNESS + 18.0F, head + step);
            if (head >= THICKNESS + 16.0F) {
                through = true;
                play(SoundEvents.ITEM_BREAK, 0.9F);
            }
            return;
        }
        // A shallow arrow may be drawn back only once cut; pushing it forward, or drawing it
        // before the cut, tears.
        if (!forward && cut) {
            head = Math.max(-40.0F, head + step);
            return;
        }
        tear(SoundEvents.PLAYER_HURT);
    }

    private float along(double mouseX, double mouseY) {
        // along and off are the cursor's components on the axis and on its perpendicular, measured
        // from the entry; px and py below convert them back into screen pixels.
        return (float) ((mouseX - entryX) * axisX + (mouseY - entryY) * axisY);
    }

    private float off(double mouseX, double mouseY) {
        return (float) ((mouseX - entryX) * -axisY + (mouseY - entryY) * axisX);
    }

    private void tear(SoundEvent sound) {
        // A tear during the 12-tick flash is ignored, so one bad motion costs one tear rather than
        // one per drag event.
        if (flash > 0) {
            return;
        }
        tears++;
        flash = 12;
        play(sound, 0.8F);
    }

    @Override
    public float progress() {
        // The through stage maps head from 90 down to -34 onto 0.6..1.0, so head 28 gives 0.6 +
        // 0.4 * (1 - 62 / 124) = 0.8. The tented push maps head 0..90 onto 0..0.6. A shallow arrow
        // earns up to 0.3 for the cut and up to 0.7 for how far the head has left the limb, so it
        // starts above 0: a head at 44.4 px already gives 0.28.
        if (through) {
            return Mth.clamp(0.6F + 0.4F * (1.0F - (head - OUT) / ((THICKNESS + 16.0F) - OUT)), 0.6F, 1.0F);
        }
        if (tented) {
            return Mth.clamp(0.6F * (head / (THICKNESS + 16.0F)), 0.0F, 0.6F);
        }
        float opened = cut ? 0.3F : 0.3F * (cutDone / CUT_NEEDED);
        return Mth.clamp(opened + 0.7F * (1.0F - Mth.clamp(head / THICKNESS, 0.0F, 1.0F)), 0.0F, 1.0F);
    }

    @Override
    public boolean complete() {
        return head <= OUT;
    }

    @Override
    public boolean failed() {
        return tears >= MAX_TEARS;
    }

    @Override
    public float quality() {
        // Each tear removes a third of the quality, so three tears give 0.
        return Math.max(0.0F, 1.0F - tears / (float) MAX_TEARS);
    }

    @Override
    public Component instruction() {
        // While the flash lasts, the tear warning takes precedence over the stage hint.
        if (flash > 0) {
            return Component.translatable("triage.minigame.arrow_tearing");
        }
        if (through) {
            return Component.translatable("triage.minigame.arrow_back");
        }
        if (tented) {
            return Component.translatable("triage.minigame.arrow_through");
        }
        if (!cut) {
            return Component.translatable("triage.minigame.arrow_cut");
        }
        return Component.translatable("triage.minigame.arrow_draw");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        limb(graphics);
        shaft(graphics);
        tearPips(graphics);
    }

    private int px(float alongAxis, float offAxis) {
        return entryX + Math.round(axisX * alongAxis - axisY * offAxis);
    }

    private int py(float alongAxis, float offAxis) {
        return entryY + Math.round(axisY * alongAxis + axisX * offAxis);
    }

    private void limb(GuiGraphics graphics) {
        // The limb is filled with one-pixel lines running along the axis from entry to far face,
        // across ±34 px. Skin lines mark both faces, and a faint guide line runs along the axis
        // from 52 px before the entry to 42 px past the far face.
        for (float o = -34.0F; o <= 34.0F; o += 1.0F) {
            Draw.line(graphics, px(0.0F, o), py(0.0F, o), px(THICKNESS, o), py(THICKNESS, o), 1, COLOR_FLESH);
        }
        Draw.line(graphics, px(0.0F, -34.0F), py(0.0F, -34.0F), px(0.0F, 34.0F), py(0.0F, 34.0F), 3, COLOR_SKIN);
        Draw.line(graphics, px(THICKNESS, -34.0F), py(THICKNESS, -34.0F), px(THICKNESS, 34.0F), py(THICKNESS, 34.0F),
                3, COLOR_SKIN);
        Draw.line(graphics, px(-52.0F, 0.0F), py(-52.0F, 0.0F), px(THICKNESS + 42.0F, 0.0F), py(THICKNESS + 42.0F, 0.0F),
                1, COLOR_LINE);
        Draw.disc(graphics, entryX, entryY, 5, COLOR_WOUND);

        // Before the push-through, once the head is past the tenting depth, the far skin bulges.
        // over goes from 0 to 1 as head goes from about 48.8 to 74 px, and the bump peaks at 7 px
        // on the axis, tapering to 0 at 9 px to either side.
        if (!through && head > THICKNESS * TENTING) {
            float over = Mth.clamp((head - THICKNESS * TENTING) / (THICKNESS * (1.0F - TENTING)), 0.0F, 1.0F);
            for (float o = -9.0F; o <= 9.0F; o += 1.0F) {
                float rise = (1.0F - Math.abs(o) / 9.0F) * 7.0F * over;
                Draw.disc(graphics, px(THICKNESS + rise, o), py(THICKNESS + rise, o), 2, COLOR_TENT);
            }
        }

        if (!tented && !through) {
            // On a shallow arrow, the cut mark sits 6 px along the axis. Its alpha argument rises
            // from 0.35 to 0.9 as cutDone grows, and once cut it becomes a thick dark wound.
            if (cut) {
                Draw.line(graphics, px(6.0F, -12.0F), py(6.0F, -12.0F), px(6.0F, 12.0F), py(6.0F, 12.0F), 3, COLOR_WOUND);
            } else {
                int colour = Draw.alpha(COLOR_CUT, 0.35F + 0.55F * (cutDone / CUT_NEEDED));
                Draw.line(graphics, px(6.0F, -12.0F), py(6.0F, -12.0F), px(6.0F, 12.0F), py(6.0F, 12.0F), 1, colour);
            }
        }
    }

    private void shaft(GuiGraphics graphics) {
        // The nock trails the head by 62 px, and its disc lights up while the button is held.
        // After the push-through, the arrowhead barbs are replaced by a green mark 96 px along the
        // axis, past the far face.
        float nock = head - 62.0F;
        int nockX = px(nock, 0.0F);
        int nockY = py(nock, 0.0F);
        int headX = px(head, 0.0F);
        int headY = py(head, 0.0F);
        int colour = flash > 0 ? COLOR_TEAR : COLOR_SHAFT;
        Draw.line(graphics, nockX, nockY, headX, headY, 3, colour);
        Draw.line(graphics, px(nock + 8.0F, -5.0F), py(nock + 8.0F, -5.0F), px(nock + 8.0F, 5.0F), py(nock + 8.0F, 5.0F),
                2, COLOR_FLETCH);
        Draw.disc(graphics, nockX, nockY, 4, held ? COLOR_FLETCH : COLOR_SHAFT);
        if (through) {
            Draw.disc(graphics, px(96.0F, 0.0F), py(96.0F, 0.0F), 3, COLOR_GOOD);
        } else {
            Draw.line(graphics, px(head - 9.0F, -4.0F), py(head - 9.0F, -4.0F), headX, headY, 2, COLOR_HEAD);
            Draw.line(graphics, px(head - 9.0F, 4.0F), py(head - 9.0F, 4.0F), headX, headY, 2, COLOR_HEAD);
        }
    }

    private void tearPips(GuiGraphics graphics) {
        for (int i = 0; i < MAX_TEARS; i++) {
            // Pips run right to left from the box's right edge, 7 px apart, and one is filled red
            // for each tear taken.
            int x = left + width - 10 - i * 7;
            graphics.fill(x, top + 4, x + 4, top + 8, i < tears ? COLOR_TEAR : COLOR_TEAR_EMPTY);
        }
    }

    /**
     * UI sound instances are not positional, and the pitch is clamped to 0.5..2.0 before playing.
     */
    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5F, 2.0F)));
    }
}

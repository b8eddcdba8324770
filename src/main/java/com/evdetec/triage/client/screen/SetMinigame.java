package com.evdetec.triage.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Bone-setting minigame: drag down to pull the broken ends apart, drag sideways
 * to line them up, then let go so the bands pull the bones back together.
 *
 *  <ul>
 *      <li><b>Lined up and eased back</b> — the bone seats straight.</li>
 *      <li><b>Out of line</b> — the bone seats crooked.</li>
 *      <li><b>Too much pull</b> — the tissue tears and the attempt fails.</li>
 *  </ul>
 *
 * The starting offset is rolled fresh for every attempt.
 */
public final class SetMinigame implements Minigame {

    /** Pixels of vertical drag from no pull to full pull. */
    private static final float PULL_TRAVEL = 90f;
    /** Below this pull the bones are engaged and cannot be moved sideways. */
    private static final float PULL_LOW = 0.45f;
    /** Upper edge of the pull band in which the bones can be lined up. */
    private static final float PULL_HIGH = 0.82f;
    /** Past this the tissue tears for good. */
    private static final float PULL_TEAR = 0.97f;
    /** Offset at which the lining-up progress counts as nothing. */
    private static final float OFFSET_MAX = 26f;
    /** Within this the bones are lined up. */
    private static final float IN_LINE = 3f;
    /** How much pull the bands take back per tick while the mouse is not held. */
    private static final float SLACK = 0.055f;
    /** Largest pull above PULL_LOW at release that still counts as gentle. */
    private static final float GENTLE = 0.045f;

    /** Sideways drag tolerated while the bones are still engaged. */
    private static final float FLOOR = 0.20f;

    // Palette
    private static final int COLOR_LIMB = 0xFFB07A5A;
    private static final int COLOR_LIMB_EDGE = 0xFF6E4632;
    private static final int COLOR_BONE = 0xFFEFE7D2;
    private static final int COLOR_BONE_EDGE = 0xFFB6AC92;
    private static final int COLOR_GRIND = 0xFFCC3333;
    private static final int COLOR_BAND = 0x44FFE070;
    private static final int COLOR_BAND_EDGE = 0x99FFE070;
    private static final int COLOR_TEAR = 0x66CC3333;
    private static final int COLOR_GOOD = 0xFF7FD46B;
    private static final int COLOR_EMPTY = 0x40FFFFFF;
    private static final int COLOR_AXIS = 0x40FFFFFF;

    /**
     * DONE and TORN are final: every input handler and tick() returns early in them, so nothing
     * changes after seating or tearing.
     */
    private enum Phase { PULL, LINE, SEAT, DONE, TORN }

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int centreX;
    private final int breakY;

    private Phase phase = Phase.PULL;
    private float pull;
    private float offset;
    /** Pull at the last tick — seating happens when the pull drops through PULL_LOW. */
    private float lastPull;
    /** Pull when the mouse was let go — seating is judged by how far it was eased back first. */
    private float releasePull;
    private boolean held;
    private float grabX;
    private float grabY;
    private float grabPull;
    private float grabOffset;
    /**
     * Starts at OFFSET_MAX so quality() returns its 0.2 floor until seat() has run.
     */
    private float seatedOffset = OFFSET_MAX;
    private boolean gentle = true;
    private int age;
    private int grind;

    public SetMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.centreX = left + width / 2;
        this.breakY = top + height / 2;
        // A different starting offset every attempt, to either side.
        RandomSource random = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom()
                : RandomSource.create();
        // Magnitude is 14 to just under 26, to either side. For example, nextFloat 0.5 gives ±20.
        // A fresh attempt is never within IN_LINE and never past OFFSET_MAX.
        this.offset = (random.nextBoolean() ? 1 : -1) * (14f + random.nextFloat() * 12f);
    }

    @Override
    public void tick() {
        age++;
        if (grind > 0) {
            grind--;
        }
        if (phase == Phase.DONE || phase == Phase.TORN) {
            return;
        }
        // While the mouse is held the player owns the pull. The bands only take it back after
        // release.
        if (held) {
            return;
        }
        lastPull = pull;
        // The bands pull the bones back into contact while the mouse is released.
        pull = Math.max(0f, pull - SLACK);
        // Seat once the pull drops back through the low threshold.
        if (lastPull >= PULL_LOW && pull < PULL_LOW) {
            // The excess passed in is how far above PULL_LOW the pull was at release. Seating
            // happens whatever the phase, including a release above PULL_HIGH.
            seat(releasePull - PULL_LOW);
        }
    }

    /** The bones meet — whatever offset they have now is the one they keep. */
    private void seat(float wasted) {
        // The sign is dropped; only the distance from the axis is judged.
        seatedOffset = Math.abs(offset);
        gentle = wasted <= GENTLE;
        phase = Phase.DONE;
        play(seatedOffset <= IN_LINE ? SoundEvents.BONE_BLOCK_PLACE : SoundEvents.BONE_BLOCK_HIT,
                seatedOffset <= IN_LINE ? 1.2f : 0.7f);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || phase == Phase.DONE || phase == Phase.TORN) {
            return false;
        }
        // Drags are relative: pull and offset are the values at the grab plus mouse travel since
        // the grab.
        held = true;
        grabX = (float) mouseX;
        grabY = (float) mouseY;
        grabPull = pull;
        grabOffset = offset;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!held || phase == Phase.DONE || phase == Phase.TORN) {
            return false;
        }
        // Dragging down pulls the bones apart; dragging back up eases off.
        pull = Mth.clamp(grabPull + ((float) mouseY - grabY) / PULL_TRAVEL, 0f, 1f);

        // From no pull, about 87 px of downward drag (0.97 × 90) tears. This is checked before the
        // sideways move, so the tearing drag changes nothing else.
        if (pull >= PULL_TEAR) {
            phase = Phase.TORN;
            play(SoundEvents.PLAYER_HURT, 0.6f);
            return true;
        }

        float wanted = grabOffset + ((float) mouseX - grabX);
        // While the bones are engaged they grind instead of sliding sideways.
        if (Math.abs(wanted - offset) > FLOOR && pull < PULL_LOW) {
            // Sparks show for six ticks.
            grind = 6;
            // Rebasing the grab keeps the refused sideways travel from landing in one jump once
            // the pull reaches PULL_LOW. The phase is not updated on this path.
            grabX = (float) mouseX;
            grabOffset = offset;
            return true;
        }
        // ±34 is wider than OFFSET_MAX, so past 26 the lined-up share of progress stays at zero.
        offset = Mth.clamp(wanted, -34f, 34f);

        // Above PULL_HIGH the offset still follows the drag, but the phase reads PULL, which
        // prompts easing off. A new drag after release also replaces SEAT here.
        phase = pull >= PULL_LOW && pull <= PULL_HIGH ? Phase.LINE : Phase.PULL;
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return;
        }
        held = false;
        // Releasing only starts seating if the bones were pulled apart.
        if (pull >= PULL_LOW) {
            gentle = false;
            releasePull = pull;
            phase = Phase.SEAT;
        }
    }

    @Override
    public float progress() {
        // Only DONE reports 1. The 0.99 cap keeps any unfinished state below it.
        if (phase == Phase.DONE) {
            return 1f;
        }
        // Part of the progress is opening it up; the rest is getting the offset right.
        float opened = Mth.clamp(pull / PULL_LOW, 0f, 1f) * 0.4f;
        // With pull 0.3 and offset 13: 0.3/0.45 × 0.4 ≈ 0.27, plus (1 − 13/26) × 0.6 = 0.30, gives
        // 0.57.
        float lined = (1f - Mth.clamp(Math.abs(offset) / OFFSET_MAX, 0f, 1f)) * 0.6f;
        return Mth.clamp(opened + lined, 0f, 0.99f);
    }

    /** Accuracy of the seated offset, reduced when the bone was not seated gently. */
    @Override
    public float quality() {
        if (phase == Phase.TORN) {
            return 0f;
        }
        // More than 9 px off, or not yet seated, scores the floor.
        if (seatedOffset > 9f) {
            return 0.2f;
        }
        float aim = 1f - Mth.clamp(seatedOffset / 9f, 0f, 1f);
        // Seated 3 px off and not gentle gives (1 − 3/9) × 0.75 = 0.5. The 0.2 floor keeps any
        // seated bone above a tear's 0.
        return Math.max(0.2f, aim * (gentle ? 1f : 0.75f));
    }

    @Override
    public boolean complete() {
        return phase == Phase.DONE;
    }

    @Override
    public boolean failed() {
        return phase == Phase.TORN;
    }

    @Override
    public Component instruction() {
        MutableComponent component = switch (phase) {
            case LINE -> Math.abs(offset) <= IN_LINE
                    ? Component.translatable("triage.minigame.set_hold")
                    : Component.translatable("triage.minigame.set_line");
            case SEAT -> Component.translatable("triage.minigame.set_seating");
            case DONE -> Component.translatable(seatedOffset <= IN_LINE
                    ? "triage.minigame.set_done"
                    : "triage.minigame.set_crooked");
            case TORN -> Component.translatable("triage.minigame.set_torn");
            // Every other phase is listed above, so this branch is only PULL.
            default -> pull > PULL_HIGH
                    ? Component.translatable("triage.minigame.set_easier")
                    : Component.translatable("triage.minigame.set_pull");
        };
        return component;
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        limb(graphics);
        bone(graphics);
        gauge(graphics);
    }

    private void limb(GuiGraphics graphics) {
        int limbHalf = 18;
        // Each end moves up to 10 px from the break. Pull 0.5 opens a 10 px gap, 5 px on each
        // side.
        int splay = Math.round(pull * 10f);
        int sideOffset = Math.round(offset);

        graphics.fill(centreX - limbHalf - 1, top + 10, centreX + limbHalf + 1, breakY - splay, COLOR_LIMB_EDGE);
        Draw.body(graphics, centreX - limbHalf, top + 11, limbHalf * 2, breakY - splay - top - 11, COLOR_LIMB);
        // Only the lower segment shifts sideways; the upper one stays on the axis.
        graphics.fill(centreX + sideOffset - limbHalf - 1, breakY + splay, centreX + sideOffset + limbHalf + 1,
                top + height - 10, COLOR_LIMB_EDGE);
        Draw.body(graphics, centreX + sideOffset - limbHalf, breakY + splay, limbHalf * 2,
                height - 10 - (breakY + splay - top), COLOR_LIMB);

        // Dashed centre axis.
        for (int y = top + 12; y < top + height - 12; y += 6) {
            graphics.fill(centreX - 1, y, centreX, y + 3, COLOR_AXIS);
        }
    }

    private void bone(GuiGraphics graphics) {
        int splay = Math.round(pull * 10f);
        int sideOffset = Math.round(offset);
        int boneHalf = 5;

        graphics.fill(centreX - boneHalf - 1, top + 18, centreX + boneHalf + 1, breakY - splay, COLOR_BONE_EDGE);
        graphics.fill(centreX - boneHalf, top + 19, centreX + boneHalf, breakY - splay - 1, COLOR_BONE);
        graphics.fill(centreX + sideOffset - boneHalf - 1, breakY + splay, centreX + sideOffset + boneHalf + 1,
                top + height - 18, COLOR_BONE_EDGE);
        graphics.fill(centreX + sideOffset - boneHalf, breakY + splay + 1, centreX + sideOffset + boneHalf,
                top + height - 19, COLOR_BONE);

        boolean aligned = Math.abs(offset) <= IN_LINE;
        if (grind > 0) {
            // Sparks every 3 px across the lower bone's width, at the break line.
            for (int x = -boneHalf - 1; x <= boneHalf + 1; x += 3) {
                Draw.disc(graphics, centreX + sideOffset + x, breakY, 2, COLOR_GRIND);
            }
        }
        if (aligned && phase != Phase.DONE) {
            // Mark the bone ends while they are lined up.
            graphics.fill(centreX - boneHalf - 3, breakY - splay - 1, centreX + boneHalf + 3, breakY - splay, COLOR_GOOD);
            graphics.fill(centreX - boneHalf - 3, breakY + splay, centreX + boneHalf + 3, breakY + splay + 1, COLOR_GOOD);
        }
        if (phase == Phase.DONE) {
            int seat = seatedOffset <= IN_LINE ? COLOR_GOOD : COLOR_GRIND;
            graphics.fill(centreX + sideOffset - boneHalf - 2, breakY - 1, centreX + sideOffset + boneHalf + 2, breakY + 1, seat);
        }
    }

    /** The force fill — with the region the pull should sit in, and the tear threshold. */
    private void gauge(GuiGraphics graphics) {
        int gaugeLeft = left + 8;
        int gaugeTop = top + 12;
        int gaugeHeight = height - 30;

        graphics.fill(gaugeLeft, gaugeTop, gaugeLeft + 8, gaugeTop + gaugeHeight, 0x40000000);
        int safeFrom = gaugeTop + Math.round(gaugeHeight * PULL_LOW);
        int safeTo = gaugeTop + Math.round(gaugeHeight * PULL_HIGH);
        graphics.fill(gaugeLeft, safeFrom, gaugeLeft + 8, safeTo, COLOR_BAND);
        graphics.fill(gaugeLeft, safeFrom, gaugeLeft + 8, safeFrom + 1, COLOR_BAND_EDGE);
        graphics.fill(gaugeLeft, safeTo - 1, gaugeLeft + 8, safeTo, COLOR_BAND_EDGE);
        graphics.fill(gaugeLeft, gaugeTop + Math.round(gaugeHeight * PULL_TEAR), gaugeLeft + 8,
                gaugeTop + gaugeHeight, COLOR_TEAR);

        // The gauge fills downward, matching the downward drag that adds pull.
        int mark = gaugeTop + Math.round(gaugeHeight * pull);
        graphics.fill(gaugeLeft - 3, mark - 1, gaugeLeft + 11, mark + 1,
                pull >= PULL_LOW && pull <= PULL_HIGH ? COLOR_GOOD : 0xFFF2ECE0);

        int holdLeft = left + 24;
        int holdWidth = width - 34;
        int holdTop = top + height - 8;
        graphics.fill(holdLeft, holdTop, holdLeft + holdWidth, holdTop + 4, COLOR_EMPTY);
        // After a tear the bar keeps the last progress and turns red.
        graphics.fill(holdLeft, holdTop, holdLeft + Math.round(holdWidth * progress()), holdTop + 4,
                phase == Phase.TORN ? COLOR_GRIND : COLOR_GOOD);
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft minecraft = Minecraft.getInstance();
        // A UI sound plays without a world position. Pitch is kept within 0.5 to 2.0.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound,
                Mth.clamp(pitch, 0.5f, 2.0f)));
    }
}

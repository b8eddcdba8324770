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
 * Stretching a limb.
 *
 * <p>The limb is drawn as two segments meeting at a joint, and the player grabs it
 * with the mouse and drags to open it. Past a randomly placed edge it hurts, and
 * holding it there long enough banks a rep; the patient's face shows how close the
 * pull is to that edge.
 *
 * <p>Open it too far past the edge and the muscle tears, which fails the minigame.</p>
 */
public final class StretchMinigame implements Minigame {

    /**
     * Three banked reps finish the set. complete(), progress() and the pips under the bar all
     * count up to this.
     */
    private static final int REPS = 3;
    /**
     * Ticks held past the edge to bank a rep. At 20 ticks a second that is 1.7 seconds.
     */
    private static final int HOLD_TICKS = 34;

    /** Pixels of drag for the full range of travel. */
    private static final float TRAVEL = 120f;

    /** Travel the limb springs back per tick while it is not held. */
    private static final float SPRING = 0.022f;

    /** Range, in unit travel, that each rep's painful edge is picked from. */
    private static final float EDGE_MIN = 0.42f;
    /**
     * With the tear 0.15 beyond, the tear point lands between 0.57 and 0.81, so it is always
     * reachable before the drag clamps at 1.
     */
    private static final float EDGE_MAX = 0.66f;
    /** How far beyond the edge the muscle tears. */
    private static final float TEAR_GAP = 0.15f;
    /** Inside this of the edge the patient is bracing against you. */
    private static final float TENSION = 0.17f;

    private static final float FLOOR = 0.15f;

    private static final int COLOR_LIMB = 0xFFB07A5A;
    private static final int COLOR_LIMB_EDGE = 0xFF6E4632;
    private static final int COLOR_JOINT = 0xFFE8D9C0;
    private static final int COLOR_ARC = 0x33FFFFFF;
    private static final int COLOR_CALM = 0xFF7FD46B;
    private static final int COLOR_TENSE = 0xFFE0B040;
    private static final int COLOR_PAIN = 0xFFCC5533;
    private static final int COLOR_TORN = 0xFFCC3333;
    private static final int COLOR_EMPTY = 0x40FFFFFF;

    /** The face when nothing is being pulled. */
    private static final int COLOR_BANKED = 0xFF7FD46B;

    private final int left, top, width, height;
    private final RandomSource random = RandomSource.create();

    /** How far the limb is opened this rep, 0 to 1 of travel. */
    private float angle;
    /** The pain this rep rises at. */
    private float edge;
    /** Past this the muscle gives, and the rep tears. */
    private float tear;
    private boolean held;
    /** The mouse's last x position. */
    private float handX;
    /** Where this rep's grip was taken, and the angle at that moment, so a drag is carried out from
     *  wherever the click landed. */
    private float grabX;
    private float grabAngle;
    private int holding;
    private int rep;

    /** Summed depth of every held rep that tore nothing: the score. */
    private float banked;
    private boolean torn;
    private int age;
    /** Ticks left on the ring around the face after a groan. */
    private int flash;

    public StretchMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        nextSet();
    }

    private void nextSet() {
        // A random 0.5 gives an edge of 0.54 and a tear at 0.69.
        this.edge = Mth.lerp(random.nextFloat(), EDGE_MIN, EDGE_MAX);
        this.tear = edge + TEAR_GAP;
        // Each rep's hold starts from nothing. After the last rep this is not called, so holding
        // stays at its banked value.
        this.holding = 0;
    }

    @Override
    public void tick() {
        age++;
        if (flash > 0) flash--;
        // Age and flash still count once finished or torn, so a groan's ring fades out after the
        // end.
        if (complete() || torn) return;

        if (!held) {
            // Let go, the limb springs back and the held time drains.
            angle = Math.max(0f, angle - SPRING);
            // Released, the hold drains two ticks per tick, twice as fast as when held short of
            // the edge.
            holding = Math.max(0, holding - 2);
            return;
        }

        // Tearing is checked before the hold, so a tick spent at or past the tear never counts
        // toward a rep.
        if (angle >= tear) {
            torn = true;
            play(SoundEvents.PLAYER_HURT, 0.7f);
            return;
        }
        if (angle >= edge) {
            holding++;
            // Every nine ticks held past the edge the patient groans and the face flashes.
            if (holding % 9 == 0) {
                play(SoundEvents.PLAYER_BREATH, 1.4f);
                flash = 6;
            }
            // With groans every nine ticks, a clean rep groans at 9, 18 and 27 before banking at
            // 34.
            if (holding >= HOLD_TICKS) {
                // Depth past the edge as a fraction of the gap to the tear. An edge of 0.54 held
                // at 0.615 scores 0.075 / 0.15 = 0.5. The tear check above keeps it below 1.
                banked += Mth.clamp((angle - edge) / TEAR_GAP, 0f, 1f);
                rep++;
                // The limb folds and the grip is dropped, so every rep needs a fresh click from
                // folded.
                angle = 0f;
                held = false;
                play(SoundEvents.ARMOR_EQUIP_LEATHER.value(), 1.2f);
                if (rep < REPS) nextSet();
            }
        } else {
            // Slipping back short of the edge while still gripping loses one tick of hold per
            // tick.
            holding = Math.max(0, holding - 1);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button grips, and nothing can be taken once finished or torn.
        if (button != 0 || complete() || torn) return false;
        held = true;
        handX = (float) mouseX;
        grabX = (float) mouseX;
        // Kept so the drag adds to wherever the limb already stood, even part way through
        // springing back.
        grabAngle = angle;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!held) return false;
        // Pull to the right to open the limb. The travel is measured from the grip, so
        // the drag can begin wherever the click did.
        handX = (float) mouseX;
        // Grabbed at 0.2 and dragged 48 pixels right gives 0.2 + 48 / 120 = 0.6. Dragging left
        // closes it.
        angle = Mth.clamp(grabAngle + (float) (mouseX - grabX) / TRAVEL, 0f, 1f);
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        held = false;
    }

    @Override
    public float progress() {
        if (complete()) return 1f;
        // The current hold counts as part of a rep. One rep banked and 17 ticks held gives (1 +
        // 0.5) / 3 = 0.5.
        return (rep + Math.min(1f, holding / (float) HOLD_TICKS)) / REPS;
    }

    @Override
    public float quality() {
        if (torn) return 0f;
        // Three reps at half depth score 0.5. A finish never scores under 0.15, and a tear scores
        // 0.
        return Math.max(0.15f, banked / REPS);
    }

    @Override
    public boolean complete() {
        return rep >= REPS;
    }

    @Override
    public boolean failed() {
        return torn;
    }

    @Override
    public Component instruction() {
        // Torn and finished are checked first so they override the hold prompts. The remaining
        // bands match the limb colour and the face.
        if (torn) return Component.translatable("triage.minigame.stretch_torn");
        if (complete()) return Component.translatable("triage.minigame.stretch_done");
        if (!held) return Component.translatable("triage.minigame.stretch_take");
        if (angle >= edge) return Component.translatable("triage.minigame.stretch_hold");
        // The tense band starts TENSION short of the edge. With the edge at 0.54 it begins at
        // 0.37.
        if (angle >= edge - TENSION) return Component.translatable("triage.minigame.stretch_nearly");
        return Component.translatable("triage.minigame.stretch_further");
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        limb(graphics);
        face(graphics);
        sets(graphics);
    }

    /**
     * The limb: a fixed upper segment reaching left of the joint and a lower segment
     * that swings as you pull, coloured by how close it is to the pain.
     */
    private void limb(GuiGraphics graphics) {
        int jointX = left + width / 2 - 20;
        int jointY = top + height / 2 + 14;
        int upper = Math.min(62, width / 3);
        int lower = Math.min(58, width / 3);

        // The upper segment.
        Draw.line(graphics, jointX - upper, jointY + 10, jointX, jointY, 9, COLOR_LIMB_EDGE);
        // Drawn 9 wide in the edge colour, then 7 wide over it, which leaves a one-pixel outline
        // each side.
        Draw.line(graphics, jointX - upper, jointY + 10, jointX, jointY, 7, COLOR_LIMB);
        // Dots along the arc the tip has travelled so far.
        for (int i = 0; i <= 14; i++) {
            // At zero opening the 0.02 floor spreads the fifteen dots over 2.4 degrees rather than
            // stacking them on one point.
            float along = i / 14.0f * Math.max(angle, 0.02f);
            int[] end = tip(jointX, jointY, lower, along);
            Draw.disc(graphics, end[0], end[1], 1, COLOR_ARC);
        }

        // The lower segment as it stands.
        int[] end = tip(jointX, jointY, lower, angle);
        // These are the same bands as the face and the prompt: torn, past the edge, within TENSION
        // of it, or calm.
        int colour = torn ? COLOR_TORN
            : angle >= edge ? COLOR_PAIN
            : angle >= edge - TENSION ? COLOR_TENSE : COLOR_LIMB;
        Draw.line(graphics, jointX, jointY, end[0], end[1], 9, COLOR_LIMB_EDGE);
        Draw.line(graphics, jointX, jointY, end[0], end[1], 7, colour);
        Draw.disc(graphics, jointX, jointY, 5, COLOR_JOINT);
        Draw.disc(graphics, end[0], end[1], 4, COLOR_LIMB_EDGE);

        // The hand, where the mouse is gripping it.
        if (held && !complete()) {
            Draw.disc(graphics, end[0], end[1], 6, 0x66F2ECE0);
        }
    }

    private static int[] tip(int jointX, int jointY, int length, float open) {
        // 80 degrees, nearly straight down, when folded, swinging up by 120 degrees as it opens.
        float radians = (float) Math.toRadians(80f - open * 120f);
        // Screen y grows downward, so 80 degrees points almost straight down. Open 0.5 gives 20
        // degrees, just below level to the right, and open 1 gives -40 degrees, up and to the
        // right.
        return new int[] {
            jointX + Math.round(Mth.cos(radians) * length),
            jointY + Math.round(Mth.sin(radians) * length)
        };
    }

    /**
     * The patient: calm while the limb is short of the edge, tense near it, and
     * wincing once it is past it.
     */
    private void face(GuiGraphics graphics) {
        int cx = left + width - 34;
        int cy = top + 30;
        boolean pain = angle >= edge;
        boolean tense = !pain && angle >= edge - TENSION;
        int skin = torn ? COLOR_TORN : pain ? COLOR_PAIN : tense ? COLOR_TENSE : COLOR_BANKED;

        Draw.disc(graphics, cx, cy, 15, 0x33000000);
        Draw.disc(graphics, cx, cy, 14, Draw.alpha(skin, 0.35f));
        Draw.ring(graphics, cx, cy, 14f, 24, 1, Draw.alpha(skin, 0.9f));

        int eyeY = cy - 4;
        for (int side = -1; side <= 1; side += 2) {
            int ex = cx + side * 5;
            if (pain || torn) {
                // Eyes clamped shut against it.
                graphics.fill(ex - 3, eyeY, ex + 3, eyeY + 1, skin);
            } else if (tense) {
                graphics.fill(ex - 2, eyeY - 1, ex + 2, eyeY + 1, skin);
            } else {
                graphics.fill(ex - 2, eyeY - 2, ex + 2, eyeY + 2, skin);
            }
        }

        int mouthY = cy + 6;
        if (torn) {
            graphics.fill(cx - 6, mouthY - 3, cx + 6, mouthY + 3, skin); // a scream
        } else if (pain) {
            // Shakes up and down, shifting every two ticks.
            int shake = (age / 2) % 2;
            graphics.fill(cx - 5, mouthY - 2 + shake, cx + 5, mouthY + 2 + shake, skin);
        } else if (tense) {
            graphics.fill(cx - 5, mouthY, cx + 5, mouthY + 1, skin);
        } else {
            // A smile.
            graphics.fill(cx - 4, mouthY, cx + 4, mouthY + 1, skin);
            graphics.fill(cx - 5, mouthY - 1, cx - 4, mouthY, skin);
            graphics.fill(cx + 4, mouthY - 1, cx + 5, mouthY, skin);
        }

        if (flash > 0) {
            // The ring fades from full to clear over the six ticks a groan sets.
            Draw.ring(graphics, cx, cy, 18f, 20, 1, Draw.alpha(COLOR_PAIN, flash / 6f));
        }
    }

    private void sets(GuiGraphics graphics) {
        int barLeft = left + 10;
        int barWidth = width - 20;
        int barTop = top + height - 10;
        graphics.fill(barLeft, barTop, barLeft + barWidth, barTop + 4, COLOR_EMPTY);
        // The bar shows the current rep's hold. Once complete it stays full rather than reading
        // the last hold.
        float held01 = complete() ? 1f : Math.min(1f, holding / (float) HOLD_TICKS);
        graphics.fill(barLeft, barTop, barLeft + Math.round(barWidth * held01), barTop + 4,
            torn ? COLOR_TORN : COLOR_BANKED);
        for (int i = 0; i < REPS; i++) {
            int x = barLeft + i * 9;
            // One pip per rep, 9 pixels apart, lit once that rep is banked.
            graphics.fill(x, barTop - 8, x + 6, barTop - 3, i < rep ? COLOR_BANKED : COLOR_EMPTY);
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        // Played as a UI sound, so it is not placed in the world. The pitch is held between 0.5
        // and 2.
        Minecraft.getInstance().getSoundManager()
            .play(SimpleSoundInstance.forUI(sound, Mth.clamp(pitch, 0.5f, 2f)));
    }
}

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
 * Worming: grind the tablet in the dish until every lump is broken, then stir the powder into the water
 * until it clouds evenly.
 */
public final class WormingMinigame implements Minigame {

    // ---- tuning -----------------------------------------------------------------------------------

    /**
     * 0 grind, 1 stir, 2 done.
     */
    private static final int GRIND = 0;
    /**
     * progress() and instruction() treat any value other than these as done.
     */
    private static final int STIR = 1;
    private static final int DONE = 2;

    /**
     * Pixels of honest sliding that turns the pellets to powder.
     */
    private static final float GROUND = 620f;

    /**
     * Full turns of the water before it stops being gritty.
     */
    private static final float STIRRED = 5.5f;

    /**
     * Pellets to find on the slab.
     */
    private static final int LUMPS = 7;

    private static final int DISH = 0xFFD8DDE2;
    private static final int DISH_EDGE = 0xFF9AA3AB;
    private static final int DISH_DEEP = 0xFFB6BEC6;
    private static final int TABLET = 0xFFF1EDE2;
    private static final int GRIT = 0xFFCFC7B4;
    private static final int POWDER = 0xFFE9E4D6;
    private static final int WATER = 0xC05E86A8;
    private static final int WATER_LIT = 0xC07FA6C4;
    private static final int SPOON = 0xFFC6CBD2;
    private static final int SPOON_DARK = 0xFF878E96;
    private static final int GOOD = 0xFF7FD46B;
    private static final int POOR = 0xFFFFD37F;
    private static final int QUIET = 0xFFBFC6CC;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final float[] lumpX = new float[LUMPS];
    private final float[] lumpY = new float[LUMPS];
    private final boolean[] broken = new boolean[LUMPS];

    private int phase = GRIND;
    private float travel;
    private float lastX;
    private float lastY;
    private boolean hasLast;
    private boolean down;

    /** Cumulative rotation of the spoon about the dish centre. */
    private float turns;
    private float lastAngle;
    private boolean hasAngle;

    /** 0 cloudless water to 1 evenly cloudy. Eased so the clouding animates. */
    private float settled;
    private float lastSettled;

    public WormingMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        // The minimum size keeps the dish radius positive: min(40, 30) - 6 = 24. Left and top are
        // not shifted, so an enlarged dish can spill past the given area.
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);

        float phase = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.random.nextFloat() : 0.5f;
        for (int i = 0; i < LUMPS; i++) {
            // Scattered, but never so far out that the spoon cannot reach them.
            float a = (float) (i * 2.39996 + phase * 6.28);
            // Radii cycle through 0.24, 0.38 and 0.52 of the dish radius. With r = 24 that is
            // about 6, 9 and 12 px, and y is squashed to 0.8.
            float r = radius() * (0.24f + (i % 3) * 0.14f);
            lumpX[i] = centreX() + Mth.cos(a) * r;
            lumpY[i] = centreY() + Mth.sin(a) * (r * 0.8f);
        }
    }

    private int centreX() {
        return left + width / 2;
    }

    private int centreY() {
        return top + height / 2;
    }

    private int radius() {
        return Math.min(width / 2, height / 2) - 6;
    }

    // ---- input ------------------------------------------------------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || phase == DONE) return false;
        down = true;
        lastX = (float) mouseX;
        lastY = (float) mouseY;
        hasLast = true;
        // Each press resets the stir angle, so the first drag only sets a reference and a jump
        // between strokes is not counted.
        hasAngle = false;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (button != 0 || phase == DONE) return false;
        // Drags with no accepted press behind them do nothing.
        if (!down) return false;

        if (phase == GRIND) grind((float) mouseX, (float) mouseY);
        else stir((float) mouseX, (float) mouseY);

        lastX = (float) mouseX;
        lastY = (float) mouseY;
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        // Any button's release ends the stroke.
        down = false;
        hasLast = false;
        hasAngle = false;
    }

    private void grind(float x, float y) {
        if (!hasLast) return;
        float dx = x - lastX;
        float dy = y - lastY;
        // Every movement counts, even outside the dish.
        travel += Mth.sqrt(dx * dx + dy * dy);

        // A pellet breaks when the spoon passes close over it. Pressing on it is no substitute.
        for (int i = 0; i < LUMPS; i++) {
            if (broken[i]) continue;
            float ex = lumpX[i] - x;
            float ey = lumpY[i] - y;
            // Within 6 px (36 squared). Only the sample point is tested, not the path between
            // samples.
            if (ex * ex + ey * ey < 36f) {
                broken[i] = true;
                sound(SoundEvents.GRAVEL_BREAK, 1.6f);
            }
        }

        // Both conditions are checked only during a drag. If travel is reached first, the drag
        // that breaks the last lump advances the phase.
        if (travel >= GROUND && allBroken()) {
            phase = STIR;
            sound(SoundEvents.BUCKET_FILL, 1.2f);
        }
    }

    private boolean allBroken() {
        for (boolean b : broken) if (!b) return false;
        return true;
    }

    private void stir(float x, float y) {
        float a = (float) Math.atan2(y - centreY(), x - centreX());
        if (!hasAngle) {
            lastAngle = a;
            hasAngle = true;
            return;
        }
        // Take the shortest way round, so a quick flick is not read as 350 degrees.
        float delta = Mth.degreesDifference((float) Math.toDegrees(lastAngle), (float) Math.toDegrees(a));
        lastAngle = a;
        // The absolute value makes both directions, and back-and-forth wiggling, count. 5.5 turns
        // is 1980 degrees.
        turns += Math.abs(delta) / 360f;

        if (turns >= STIRRED) {
            phase = DONE;
            sound(SoundEvents.GENERIC_DRINK, 1.0f);
        }
    }

    private void sound(SoundEvent event, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(event, pitch, 0.35f));
    }

    @Override
    public void tick() {
        // The previous value is kept so render can interpolate between ticks.
        lastSettled = settled;
        // The target is 0 while grinding and rises with turns while stirring. It is 1 once done,
        // since turns has reached STIRRED.
        float target = phase == GRIND ? 0f : Mth.clamp(turns / STIRRED, 0f, 1f);
        // Settling lags the stirring, so the clouding eases in.
        settled += (target - settled) * 0.25f;
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        int cx = centreX();
        int cy = centreY();
        int r = radius();

        // The dish: a rim, its face and its well.
        Draw.disc(graphics, cx, cy, r, DISH_EDGE);
        Draw.disc(graphics, cx, cy, r - 2, DISH);
        Draw.disc(graphics, cx, cy, r - 6, DISH_DEEP);

        if (phase == GRIND) tablet(graphics, cx, cy, r);
        else water(graphics, cx, cy, r, Mth.lerp(partialTick, lastSettled, settled));

        spoon(graphics, mouseX, mouseY);

        Component state;
        int colour;
        if (phase == DONE) {
            state = Component.translatable("triage.minigame.worm_done");
            colour = GOOD;
        } else if (phase == GRIND) {
            // This local shadows the field; the status line below uses this.left.
            int left = 0;
            for (boolean b : broken) if (!b) left++;
            state = left > 0
                    ? Component.translatable("triage.minigame.worm_lumps", left)
                    : Component.translatable("triage.minigame.worm_grinding");
            colour = left > 0 ? POOR : GOOD;
        } else {
            state = Component.translatable("triage.minigame.worm_stirring");
            colour = POOR;
        }
        graphics.drawString(font, state, this.left + 2, top + height - 9, colour, false);
    }

    private void tablet(GuiGraphics graphics, int cx, int cy, int r) {
        float taken = Mth.clamp(travel / GROUND, 0f, 1f);

        // The powder spreads as the tablet in the middle shrinks.
        int powder = Math.round(r * (0.2f + 0.55f * taken));
        Draw.disc(graphics, cx, cy, powder, POWDER);
        // The tablet disappears at 90% ground and never drops below a 2-pixel radius before that.
        if (taken < 0.9f) Draw.disc(graphics, cx, cy, Math.max(2, Math.round(r * 0.22f * (1f - taken))), TABLET);

        // Lumps not yet broken show as grit.
        for (int i = 0; i < LUMPS; i++) {
            if (broken[i]) continue;
            Draw.disc(graphics, Math.round(lumpX[i]), Math.round(lumpY[i]), 3, GRIT);
        }
    }

    private void water(GuiGraphics graphics, int cx, int cy, int r, float cloud) {
        // Cloudless water at first, evenly cloudy at the end.
        Draw.disc(graphics, cx, cy, r - 6, WATER);
        // The cloud grows to r - 8 while the bottom powder shrinks from (r - 10)/2 to nothing.
        int suspended = Math.round((r - 8) * cloud);
        if (suspended > 0) Draw.disc(graphics, cx, cy, suspended, WATER_LIT);

        // Powder not yet suspended still sits on the bottom.
        int settledPowder = Math.round((r - 10) * (1f - cloud) * 0.5f);
        if (settledPowder > 0) Draw.disc(graphics, cx, cy, settledPowder, GRIT);
    }

    private void spoon(GuiGraphics graphics, int x, int y) {
        // The head sits on the cursor; the handle runs straight up from it, stopping at the top edge.
        Draw.disc(graphics, x, y, down ? 6 : 5, SPOON);
        Draw.disc(graphics, x, y, 3, SPOON_DARK);
        // Nine 2-pixel segments; the two nearest the head (step 0 and 2) are dark.
        for (int step = 0; step < 18; step += 2) {
            int hx = x;
            int hy = y - 6 - step;
            if (hy < top) break;
            graphics.fill(hx - 1, hy, hx + 2, hy + 2, step > 2 ? SPOON : SPOON_DARK);
        }
    }

    // ---- state ------------------------------------------------------------------------------------

    @Override
    public float progress() {
        return switch (phase) {
            // Grinding fills only the first half, and only by distance. Progress can sit at 0.5
            // while lumps remain.
            case GRIND -> 0.5f * Mth.clamp(travel / GROUND, 0f, 1f);
            case STIR -> 0.5f + 0.5f * Mth.clamp(turns / STIRRED, 0f, 1f);
            default -> 1f;
        };
    }

    @Override
    public boolean complete() {
        return phase == DONE;
    }

    @Override
    public boolean failed() {
        // There is nothing here to botch.
        return false;
    }

    @Override
    public Component instruction() {
        return Component.translatable(switch (phase) {
            case GRIND -> "triage.minigame.worm_hint_grind";
            case STIR -> "triage.minigame.worm_hint_stir";
            default -> "triage.minigame.worm_done";
        });
    }
}

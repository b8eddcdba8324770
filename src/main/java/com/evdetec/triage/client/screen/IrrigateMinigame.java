/*
 * Simulates washing grit out of a wound: the constructor scatters GRIT specks inside an ellipse
 * that is radius wide and 0.8 radius tall, and that same ellipse is used for placement, for
 * offEdge and for drawing the flesh. The mouse handlers move the hand and set the pouring flag,
 * and each tick while pouring spends one unit of water and pushes nearby specks away from the hand
 * until they cross the edge. The game is complete once every speck is out or the water reaches
 * zero, and quality is simply the share of specks cleared.
 */
package com.evdetec.triage.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Flush foreign bodies out of a wound under a stream of water.
 *
 * <p>Hold <b>left mouse</b> and guide the stream with the mouse; specks near the stream are pushed
 * away from it until they leave the flesh.
 *
 * <p>The reservoir empties as you pour. Once it is dry the job ends with whatever is left in the
 * wound, and the bar shows how much is left.
 */
public final class IrrigateMinigame implements Minigame {

    private static final int GRIT = 7;
    private static final float WATER = 150.0F;
    private static final float SPREAD = 22.0F;
    private static final float PUSH = 1.5F;

    private static final int SKIN = 0xFFC89571;
    private static final int SKIN_EDGE = 0xFF8E5F41;
    private static final int MEAT = 0xFF8A322C;
    private static final int MEAT_DEEP = 0xFF5E1F1B;
    private static final int BONE = 0xFFEFE7D2;
    private static final int BONE_EDGE = 0xFFB6AC92;
    private static final int DIRT = 0xFF4A3A28;
    private static final int DIRT_LIT = 0xFF6B5539;
    private static final int WATER_COL = 0x99BFE4F2;
    private static final int WATER_LIT = 0xFFDDF2FA;
    private static final int GOOD = 0xFF7FD46B;
    private static final int BAD = 0xFFCC3333;
    private static final int EMPTY = 0x40FFFFFF;

    /** Bounds of the figure, laid out by the host screen. */
    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int centreX;
    private final int centreY;
    private final float radius;

    /**
     * A speck's size is a half-extent of 2 to 4 pixels, and once out is set it is never cleared,
     * so a speck counts toward cleared only once.
     */
    private static final class Speck {
        float x;
        float y;
        final int size;
        boolean out;

        Speck(float x, float y, int size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }

    private final List<Speck> specks = new ArrayList<>();
    private float water = WATER;
    private boolean pouring;
    private float handX;
    private float handY;
    private int cleared;
    private int age;

    public IrrigateMinigame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        // Keeps the figure at least 80 by 60, and the centre and radius are taken from these
        // clamped sizes; for example 200 by 120 gives radius min(72, 48) = 48.
        this.width = Math.max(80, width);
        this.height = Math.max(60, height);
        this.centreX = left + this.width / 2;
        this.centreY = top + this.height / 2;
        this.radius = Math.min(this.width * 0.36F, this.height * 0.4F);

        RandomSource r = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getRandom() : RandomSource.create();
        for (int i = 0; i < GRIT; i++) {
            float angle = r.nextFloat() * Mth.TWO_PI;
            // Distances of 0.15 to 0.77 of the radius, with y scaled by 0.8, put every speck
            // strictly inside the offEdge ellipse, so none starts out already cleared.
            float away = radius * (0.15F + r.nextFloat() * 0.62F);
            specks.add(new Speck(
                    centreX + Mth.cos(angle) * away,
                    centreY + Mth.sin(angle) * away * 0.8F,
                    2 + r.nextInt(3)));
        }
        this.handX = centreX;
        this.handY = centreY - radius;
    }

    // ------------------------------------------------------------------ input

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button starts pouring, and a finished game ignores clicks.
        if (button != 0 || complete()) {
            return false;
        }
        handX = (float) mouseX;
        handY = (float) mouseY;
        pouring = true;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!pouring) {
            return false;
        }
        handX = (float) mouseX;
        handY = (float) mouseY;
        return true;
    }

    @Override
    public void mouseReleased(double mouseX, double mouseY, int button) {
        // Any button release stops the pour, not just the left one.
        pouring = false;
    }

    // ---------------------------------------------------------------- simulation

    @Override
    public void tick() {
        // age advances every tick, even when idle or finished, because the stream animation uses
        // it.
        age++;
        if (complete() || !pouring || water <= 0) {
            return;
        }
        // One unit per tick, so the 150 units last 150 ticks of pouring, about 7.5 seconds at 20
        // ticks per second.
        water -= 1.0F;
        if (age % 7 == 0) {
            play(1.0F);
        }

        for (Speck s : specks) {
            if (s.out) {
                continue;
            }
            float dx = s.x - handX;
            float dy = s.y - handY;
            float dist = Mth.sqrt(dx * dx + dy * dy);
            if (dist > SPREAD) {
                continue;
            }
            // The push falls off linearly with distance; a speck 11 pixels away with SPREAD 22
            // gets falloff 0.5 and moves 0.75 pixels this tick.
            float falloff = 1.0F - (dist / SPREAD);
            float push = PUSH * falloff;

            // When a speck sits almost on the hand there is no usable direction, so it is pushed
            // straight down the screen instead of dividing by a near-zero distance.
            if (dist < 0.5F) {
                dx = 0;
                dy = 1;
                dist = 1;
            }
            s.x += dx / dist * push;
            s.y += dy / dist * push;

            if (offEdge(s)) {
                s.out = true;
                cleared++;
                play(1.6F);
            }
        }
    }

    /** True once a speck has been washed past the edge of the flesh. */
    private boolean offEdge(Speck s) {
        // Normalises the speck into the ellipse's unit circle; a sum of 1 or more means it is on
        // or past the rim.
        float ex = (s.x - centreX) / radius;
        float ey = (s.y - centreY) / (radius * 0.8F);
        return ex * ex + ey * ey >= 1.0F;
    }

    @Override
    public float progress() {
        return cleared / (float) GRIT;
    }

    @Override
    public float quality() {
        // Every speck left in the wound lowers the quality.
        return Mth.clamp(cleared / (float) GRIT, 0.0F, 1.0F);
    }

    @Override
    public boolean complete() {
        return cleared >= GRIT || water <= 0;
    }

    @Override
    public boolean failed() {
        // An unfinished wound is a dirty wound, not a lost one.
        return false;
    }

    @Override
    public Component instruction() {
        if (complete()) {
            return Component.translatable(cleared >= GRIT
                    ? "triage.minigame.wash_done" : "triage.minigame.wash_dry");
        }
        return Component.translatable(pouring ? "triage.minigame.wash_pouring" : "triage.minigame.wash_hint");
    }

    // ---------------------------------------------------------------- drawing

    @Override
    public void render(GuiGraphics g, Font font, int mouseX, int mouseY, float partialTick) {
        // While idle the hand follows the cursor; during a pour only the mouse handlers move it,
        // and after completion it stays where it was.
        if (!pouring && !complete()) {
            handX = mouseX;
            handY = mouseY;
        }

        wound(g);

        for (Speck s : specks) {
            if (!s.out) {
                grit(g, s);
            }
        }

        if (pouring && water > 0) {
            stream(g);
        }

        gauge(g);
    }

    private void wound(GuiGraphics g) {
        g.fill(left, top, left + width, top + height, SKIN);
        g.fill(left, top + height - 3, left + width, top + height, SKIN_EDGE);

        // Each one-pixel row takes its half-width from the ellipse equation, so the drawn flesh
        // matches the offEdge test, and rows within 0.55 of the centre get a darker core 60
        // percent as wide.
        for (int y = -Math.round(radius * 0.8F); y <= radius * 0.8F; y++) {
            float t = y / (radius * 0.8F);
            int half = Math.round(radius * Mth.sqrt(Math.max(0, 1.0F - t * t)));
            int yy = centreY + y;
            g.fill(centreX - half, yy, centreX + half, yy + 1, MEAT);
            if (Math.abs(t) < 0.55F) {
                int core = Math.round(half * 0.6F);
                g.fill(centreX - core, yy, centreX + core, yy + 1, MEAT_DEEP);
            }
        }

        // A white flash of bone through the middle, so the wound reads as a wound.
        g.fill(centreX - 5, centreY - 14, centreX + 5, centreY + 14, BONE_EDGE);
        g.fill(centreX - 4, centreY - 13, centreX + 4, centreY + 13, BONE);
    }

    private void grit(GuiGraphics g, Speck s) {
        int x = Math.round(s.x);
        int y = Math.round(s.y);
        g.fill(x - s.size, y - s.size, x + s.size, y + s.size, DIRT);
        g.fill(x - s.size, y - s.size, x, y, DIRT_LIT);
    }

    private void stream(GuiGraphics g) {
        int x = Math.round(handX);
        int y = Math.round(handY);

        // A short column from above, so it is clear where the jet is coming from.
        for (int i = 0; i < 16; i++) {
            // The step is a whole number of at least 1; with the hand 90 pixels below top the step
            // is 96 / 16 + 1 = 7, and segments stop before they reach the hand.
            int sy = top - 6 + i * ((y - top + 6) / 16 + 1);
            if (sy >= y) {
                break;
            }
            g.fill(x - 1, sy, x + 2, sy + 3, WATER_COL);
        }

        for (int i = 0; i < 9; i++) {
            // Nine droplets circle the hand, the angle advancing 0.5 radians per tick, with radii
            // cycling 4, 8, 12, 16 and the vertical offset squashed to 0.6.
            float a = (age * 0.5F + i * 0.7F) % Mth.TWO_PI;
            float r = 4.0F + (i % 4) * 4.0F;
            Draw.disc(g, x + Math.round(Mth.cos(a) * r), y + Math.round(Mth.sin(a) * r * 0.6F), 2, WATER_LIT);
        }

        Draw.ring(g, x, y, SPREAD, 22, 1, 0x33BFE4F2);
    }

    private void gauge(GuiGraphics g) {
        int barLeft = left + 8;
        int barTop = top + height - 8;
        int barWidth = width - 16;
        g.fill(barLeft, barTop, barLeft + barWidth, barTop + 4, EMPTY);
        // The water bar turns to the BAD colour once 37.5 units or fewer remain, a quarter of the
        // tank.
        g.fill(barLeft, barTop, barLeft + Math.round(barWidth * (water / WATER)), barTop + 4,
                water > WATER * 0.25F ? WATER_LIT : BAD);

        // One pip per speck along the top, 8 pixels apart, turning green as specks are cleared.
        for (int i = 0; i < GRIT; i++) {
            int x = barLeft + i * 8;
            g.fill(x, top + 4, x + 6, top + 9, i < cleared ? GOOD : DIRT);
        }
    }

    /**
     * Pitch is clamped to 0.5 to 2.0; the pour uses 1.0 every seventh tick and a cleared speck
     * uses 1.6.
     */
    private static void play(float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.BUCKET_EMPTY, Mth.clamp(pitch, 0.5F, 2.0F), 0.4F));
    }
}

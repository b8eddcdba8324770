package com.evdetec.triage.client.screen;

import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.client.BodyFigure;
import com.evdetec.triage.item.ModItems;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Cooling: soak the cloth, lay it on a zone, then drag the fan across the wet
 * zone to draw the heat out. The cloth only stays wet for a limited time, so
 * the zone has to be fanned before it dries.
 *
 * Moisture is a countdown, not a bar: a wet patch looks dark and dry skin looks
 * light.
 */
final class CoolingMinigame implements Minigame {

    /** Zones worth fanning: the thorax and both arms. */
    private static final BodyPart[] ZONES = {BodyPart.THORAX, BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM};

    /**
     * The body figure is drawn at twice its base size, and zoneAt hit-tests at the same scale, so
     * the two stay in step.
     */
    private static final int SCALE = 2;

    /** Ticks of wetness granted by one soaking. */
    private static final int MOISTURE_TICKS = 200;

    /** Ventilation needed per zone. */
    private static final int AIRFLOW_PER_ZONE = 36;

    private enum Tool { CLOTH, FAN }

    private final ItemStack cloth = new ItemStack(ModItems.COOLING_CLOTH.get());
    private final ItemStack flask = new ItemStack(ModItems.WATER_FLASK.get());

    /** Remaining wet ticks, per zone, in {@link #ZONES} order. */
    private final int[] moisture = new int[ZONES.length];

    /** Ventilation applied so far, per zone, 0-{@link #AIRFLOW_PER_ZONE}. */
    private final float[] airflow = new float[ZONES.length];

    private Tool tool = Tool.CLOTH;
    /**
     * The cloth starts soaked, so the first zone can be wetted without a trip to the water.
     */
    private boolean soaked = true;
    private boolean dragging;

    private final BodyHealth patient;

    private final int trayX;
    private final int trayY;
    private final int figureX;
    private final int figureY;

    CoolingMinigame(int x, int y, int width, int height) {
        this(x, y, width, height, new BodyHealth());
    }

    /** @param patient who is being fanned; parts it has lost are left out. */
    CoolingMinigame(int x, int y, int width, int height, BodyHealth patient) {
        this.patient = patient;
        // The tray stack is 108 px tall and centred vertically. The figure is 52 * SCALE px tall,
        // and its left edge sits 32 px left of the three-quarter mark.
        this.trayX = x + 14;
        this.trayY = y + (height - 108) / 2;
        this.figureX = x + width * 3 / 4 - 16 * SCALE;
        this.figureY = y + (height - 52 * SCALE) / 2;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Once every zone is done, clicks fall through.
        if (button != 0 || complete()) return false;
        if (mx >= trayX && mx < trayX + 112) {
            // Tray rows are 27 px tall at offsets 4, 36 and 68, matching the rows drawTool paints
            // in render. The water row soaks the cloth but starts no drag.
            if (my >= trayY + 4 && my < trayY + 31) { soaked = true; tool = Tool.CLOTH; return true; }
            if (my >= trayY + 36 && my < trayY + 63) {
                tool = Tool.CLOTH;
                dragging = soaked;    // only a soaked cloth can be carried
                return true;
            }
            if (my >= trayY + 68 && my < trayY + 95) { tool = Tool.FAN; dragging = true; return true; }
        }
        // The fan can also be picked up straight from a zone on the patient.
        dragging = tool == Tool.FAN && zoneAt(mx, my) >= 0;
        // With the cloth selected, a click off the tray ends any drag and is not consumed.
        return dragging;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (button != 0 || !dragging) return false;
        int zone = zoneAt(mx, my);
        // The event is still consumed, but airflow only builds while the fan is over a zone that
        // is wet and not yet done. Airflow already gained on a zone that dried is kept.
        if (tool != Tool.FAN || zone < 0 || moisture[zone] == 0 || airflow[zone] >= AIRFLOW_PER_ZONE) {
            return true;
        }
        // Movement over a wet zone counts, capped per drag event.
        double movement = Math.hypot(dx, dy);
        // Each event adds at most 8 px, so a zone needs at least five events (36 / 8 = 4.5). The
        // total never goes past 36.
        airflow[zone] = Math.min(AIRFLOW_PER_ZONE, airflow[zone] + (float) Math.min(movement, 8));
        // A finished zone is dried at once, so it no longer shows as wet or asks for fanning.
        if (airflow[zone] >= AIRFLOW_PER_ZONE) moisture[zone] = 0;
        return true;
    }

    @Override
    public void mouseReleased(double mx, double my, int button) {
        if (button != 0 || !dragging) return;
        dragging = false;
        int zone = zoneAt(mx, my);
        // Dropping the soaked cloth on an unfinished zone wets it and hands over the fan.
        if (tool == Tool.CLOTH && soaked && zone >= 0 && airflow[zone] < AIRFLOW_PER_ZONE) {
            // Re-wetting a partly fanned zone refills it to the full 200 ticks and keeps its
            // airflow.
            moisture[zone] = MOISTURE_TICKS;
            // One soaking wets one zone; the cloth has to go back to the water before the next.
            soaked = false;
            tool = Tool.FAN;
        }
    }

    /** Which ventilated zone the cursor is over, or -1. */
    private int zoneAt(double mx, double my) {
        BodyPart hit = BodyFigure.at(figureX, figureY, SCALE, mx, my);
        for (int i = 0; i < ZONES.length; i++) {
            // A part the patient has lost is never hit, so it can't be wetted or fanned.
            if (ZONES[i] == hit && !patient.part(hit).gone()) return i;
        }
        return -1;
    }

    @Override
    public void tick() {
        for (int i = 0; i < moisture.length; i++) {
            // Wetness counts down to 0 and stays there until the cloth is laid on again.
            if (moisture[i] > 0) moisture[i]--;
        }
    }

    @Override
    public float progress() {
        // Arms the patient no longer has don't count.
        float total = airflow[0];
        // Index 0 is the thorax and always counts. For example, with both arms gone and the thorax
        // at 18, progress is 18 / 36 = 0.5.
        int parts = 1;
        for (int i = 1; i < ZONES.length; i++) {
            if (!patient.part(ZONES[i]).gone()) { total += airflow[i]; parts++; }
        }
        return total / (parts * (float) AIRFLOW_PER_ZONE);
    }

    @Override
    public boolean complete() {
        // Each zone is capped at 36, so reaching 1 means every counted zone is fully fanned.
        return progress() >= 1f;
    }

    @Override
    public boolean failed() {
        // Drying only costs time; the cooling can't fail.
        return false;
    }

    @Override
    public Component instruction() {
        // Hint priority: done, then fan while any zone is wet, then lay the wet cloth, then soak
        // it.
        if (complete()) return Component.translatable("triage.cool.done");
        for (int wet : moisture) {
            if (wet > 0) return Component.translatable("triage.cool.fan_hint");
        }
        return Component.translatable(soaked ? "triage.cool.wet_hint" : "triage.cool.soak_hint");
    }

    @Override
    public void render(GuiGraphics g, Font font, int mx, int my, float pt) {
        // The three tools: water, cloth and fan.
        drawTool(g, font, trayY + 4, "triage.cool.water", !soaked && tool == Tool.CLOTH);
        drawTool(g, font, trayY + 36, soaked ? "triage.cool.cloth_wet" : "triage.cool.cloth_dry",
                tool == Tool.CLOTH);
        drawTool(g, font, trayY + 68, "triage.cool.fan", tool == Tool.FAN);

        g.renderItem(flask, trayX + 7, trayY + 9);
        g.renderItem(cloth, trayX + 7, trayY + 41);
        drawFan(g, trayX + 14, trayY + 81, Paper.BLUE);

        // The patient, with the thorax and arms picked out.
        BodyFigure.draw(g, patient, figureX, figureY, SCALE, 255, 0,
                part -> part == BodyPart.THORAX || part.isArm());

        int hot = zoneAt(mx, my);
        // Markers follow ZONES order: 0 thorax, 1 left arm, 2 right arm. The thorax marker is wide
        // and flat; the arm markers are narrow and tall.
        drawZone(g, 0, figureX + 16 * SCALE, figureY + 35, 13, 3 * SCALE, hot);
        drawZone(g, 1, figureX + 7, figureY + 20 * SCALE, 2 * SCALE, 13, hot);
        drawZone(g, 2, figureX + 57, figureY + 20 * SCALE, 2 * SCALE, 13, hot);

        if (dragging && tool == Tool.CLOTH) {
            g.renderItem(cloth, mx - 6, my + 3);
        } else if (dragging) {
            drawFan(g, mx + 9, my + 1, Paper.BLUE);
        }
    }

    private void drawTool(GuiGraphics g, Font font, int y, String label, boolean selected) {
        g.fill(trayX, y, trayX + 112, y + 27, selected ? Paper.SHEET_SHADE : Paper.FIELD);
        g.renderOutline(trayX, y, 112, 27, selected ? Paper.BLUE : Paper.SHEET_DEEP);
        g.drawString(font, Component.translatable(label), trayX + 28, y + 10, Paper.INK, false);
    }

    private void drawZone(GuiGraphics g, int zone, int cx, int cy, int r, int ry, int hovered) {
        if (patient.part(ZONES[zone]).gone()) return;    // this part isn't on the patient
        boolean done = airflow[zone] >= AIRFLOW_PER_ZONE;
        // Colour order is done, then wet, then dry, so a finished zone never shows as wet.
        int base = done
                ? 0xFF31766E
                : moisture[zone] > 0 ? 0xFF2489BE : 0xFFD79D53;
        g.fill(cx - r, cy - ry, cx + r + 1, cy + ry + 1, base);
        g.renderOutline(cx - r, cy - ry, r * 2 + 1, ry * 2 + 1,
                hovered == zone ? 0xFFFFFFFF : 0xFF423E36);
        if (done) {
            // A small tick mark.
            g.fill(cx - 2, cy, cx, cy + 2, 0xFFD4FCED);
            g.fill(cx, cy - 2, cx + 2, cy + 1, 0xFFD4FCED);
        } else if (moisture[zone] > 0) {
            // Drops show the wetness left: 134-200 ticks give three, 67-133 two, 1-66 one.
            int drops = Mth.ceil(3.0F * moisture[zone] / MOISTURE_TICKS);
            for (int i = 0; i < drops; i++) g.fill(cx - 1, cy - 4 + i * 3, cx + 1, cy - 2 + i * 3, 0xFFD8F7FF);
        } else {
            g.fill(cx - 1, cy - 1, cx + 2, cy + 2, 0xFFFFE4BE);
        }
    }

    /** The fan: three short staggered strokes. */
    private static void drawFan(GuiGraphics g, int cx, int cy, int colour) {
        g.fill(cx - 6, cy - 4, cx + 4, cy - 3, colour);
        g.fill(cx - 3, cy, cx + 7, cy + 1, colour);
        g.fill(cx - 7, cy + 4, cx + 3, cy + 5, colour);
    }
}

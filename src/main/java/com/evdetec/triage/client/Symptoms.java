package com.evdetec.triage.client;

import com.evdetec.triage.ClientConfig;
import com.evdetec.triage.Config;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Breathing;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.body.Pulse;
import com.evdetec.triage.body.Temperature;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.util.Mth;

/**
 * What the injuries do to the player's view: overlays drawn over the screen, plus the
 * camera roll and the field-of-view factor. The overlays scale with the symptom strength
 * setting; fainting still darkens the screen regardless.
 */
public final class Symptoms implements LayeredDraw.Layer {

    /** Blood loss above which the view starts to narrow. */
    private static final float BLOOD_FLOOR = 0.30F;

    /** Share of the screen the edges close over at full narrowing, before the throb. */
    private static final float MAX_CLOSE = 0.42F;

    /** How much the edges throb with the heartbeat. */
    private static final float MAX_THROB = 0.30F;

    /** The wash colours. */
    private static final int GREY = 0x000c0c10;
    private static final int WARM = 0x00d8a060; // fever and sepsis
    private static final int COLD = 0x00a8c8e8; // hypothermia
    private static final int BLACK = 0xFF000000;

    // Smoothed so the effect can neither jitter nor snap when the measurement steps.
    private static float close;
    private static float wash;
    private static float black;
    private static float lids;

    @Override
    public void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.player.isSpectator()) {
            return;
        }
        BodyHealth body = ClientBody.get();
        // Strength is 0 when symptoms are switched off; fainting below still darkens the
        // screen whatever the setting.
        float strength = ClientConfig.symptoms ? Mth.clamp(ClientConfig.symptomStrength, 0, 1) : 0;

        // Per-frame smoothing weight, scaled by the frame's length in ticks. One tick gives 0.06.
        // The 0.25 cap stops a long frame from overshooting the target.
        float frame = Math.min(0.25F, delta.getGameTimeDeltaTicks() * 0.06F);
        // This reads the surge left from the previous frame, because the surge is updated further
        // down.
        close = Mth.lerp(frame, close, Math.min(1.0F, narrowing(body) + surge * 0.55F) * strength);
        wash = Mth.lerp(frame, wash, Math.min(1.0F, haze(body) + surge * 0.50F) * strength);

        // Fainted or under: the screen goes fully dark.
        float wantBlack = (body.fainted() || body.under()) ? 1.0F : dark(body) * strength;
        // Darkness comes on fast at 0.35 a frame and lifts slowly at 0.04 a frame.
        black = Mth.lerp(wantBlack > black ? 0.35F : 0.04F, black, wantBlack);
        // Lerp only approaches 1 and never reaches it, so once it is close to a full blackout it
        // is pinned at exactly 1.
        if (wantBlack >= 1.0F && black > 0.9F) {
            black = 1.0F;
        }

        // The pulse: the edges beat with the heart, so the heart the HUD shows can also be
        // *felt*. The beat follows the real rate, so a racing heart really does quicken it.
        advanceBeat(body, delta);
        advanceBreath(body, delta);

        // Standing up (or leaving a crouch) brings a short surge of narrowing and haze that fades.
        boolean down = body.downed() || mc.player.isCrouching();
        // The surge fires only on the frame the player goes from down or crouching to up. Math.max
        // keeps a larger surge that is still running.
        if (wasDown && !down) {
            // Scaled by blood loss: without blood loss there is no surge.
            surge = Math.max(surge, Mth.clamp(body.bloodLoss() * 1.6F, 0, 1));
        }
        wasDown = down;
        // The surge drains 0.022 per tick, so a full surge lasts about 45 ticks.
        surge = Math.max(0, surge - delta.getGameTimeDeltaTicks() * 0.022F);

        // Blood in the eye from an undressed, bleeding head wound.
        float wantSmear = eyeBlood(body) * strength;
        // The smear builds at 0.09 a frame and clears much more slowly at 0.012.
        smear = Mth.lerp(wantSmear > smear ? 0.09F : 0.012F, smear, wantSmear);

        // Heat: sweat, and the salt that stings.
        heat(body, strength, delta);

        // Tiredness: the eyelids settle, then blink, more often the more tired.
        float wantLids = tiredness(body) * strength;
        lids = Mth.lerp(frame, lids, wantLids);
        blink(body, delta);

        // Specks and chest tightness follow their targets directly, with no smoothing.
        float specks    = specking(body) * strength;
        float tighten   = tightness(body) * strength;

        // If every effect is negligible, nothing is drawn at all.
        if (close <= 0.004F && wash <= 0.004F && black <= 0.004F
                && lids <= 0.004F && smear <= 0.004F && specks <= 0.004F && tighten <= 0.004F
                && sting <= 0.004F) {
            return;
        }
        int w = g.guiWidth();
        int h = g.guiHeight();

        // Eyelids go first; everything else is drawn over them.
        if (lids > 0.004F || sting > 0.004F) {
            eyelids(g, w, h);
        }

        // The edges close in.
        if (close > 0.004F) {
            edges(g, w, h, close);
        }

        // Breathing that will not fill: the top and bottom of the view draw in with the chest.
        if (tighten > 0.004F) {
            chest(g, w, h, tighten);
        }

        // Specks: small pale motes drifting up the view.
        if (specks > 0.004F) {
            specks(g, w, h, specks);
        }

        // The grey wash, tinted by the illness.
        if (wash > 0.004F) {
            // Hypothermia takes priority over fever or sepsis. Relapse, below, overrides both.
            int tint = body.has(Disease.HYPOTHERMIA) ? COLD
                    : body.has(Disease.FEVER) || body.has(Disease.SEPSIS) ? WARM : GREY;
            // A relapse swings between cold and fever.
            if (body.has(Disease.RELAPSE)) {
                float swing = relapse(body);
                // The swing is below 0.5 for the second half of each 400-tick cycle, so the tint
                // is cold then and warm for the first half.
                tint = swing < 0.5F ? COLD : WARM;
            }
            // Alpha is at most 70 of 255, so the wash never goes fully opaque. The tint colours
            // have a zero alpha byte, so OR-ing the alpha in is enough.
            int alpha = Math.round(wash * 70.0F);
            g.fill(0, 0, w, h, tint | (alpha << 24));
        }

        // The eye: blood over everything else.
        if (smear > 0.004F) {
            eye(g, w, h);
        }

        // Last, so nothing can be left showing through it.
        if (black > 0.004F) {
            // Above 0.985 the alpha is forced to fully opaque.
            int alpha = black > 0.985F ? 255 : Math.round(black * 255);
            g.fill(0, 0, w, h, alpha << 24);
        }
    }

    // ---- The pulse ----

    /** Edges close in from all sides, capped so there is always something left to see. */
    private static void edges(GuiGraphics g, int width, int height, float amount) {
        // The edges swell and ease with the heartbeat, more so the further they have closed.
        float pulse = 1.0F + Mth.sin(beat * Mth.TWO_PI) * MAX_THROB * Math.min(1.0F, amount * 2.0F);
        // At full narrowing and peak throb the reach is 1 × 0.42 × 1.3 = 0.546 of each dimension.
        float reach = Mth.clamp(amount * MAX_CLOSE * pulse, 0.0F, 0.9F);
        // Vertical bounds against the top and bottom, horizontal ones against each side.
        int top = Math.round(height * reach);
        int side = Math.round(width * reach * 0.8F);
        // GREY's alpha byte is zero. So edge is GREY at alpha 0xE6, and mid is the same colour
        // fully transparent.
        int edge = 0xE6000000 | GREY;
        int mid = GREY;
        // Top and bottom drawn as gradient bands.
        g.fillGradient(0, 0, width, top, edge, mid);
        g.fillGradient(0, height - top, width, height, mid, edge);
        // Left and right walls are thin columns with a linear alpha.
        for (int x = 0; x < side; x++) {
            // The factor falls from 1 at the screen edge toward 0 inward. If side is 0 the loop
            // never runs, so there is no division by zero.
            float f = 1.0F - (float) x / side;
            int alpha = Math.round(0xE6 * f);
            // Columns that are nearly invisible are skipped.
            if (alpha <= 2) {
                continue;
            }
            int colour = (alpha << 24) | (GREY & 0x00FFFFFF);
            g.fill(x, 0, x + 1, height, colour);
            g.fill(width - x - 1, 0, width - x, height, colour);
        }
    }

    // Tiredness ---------------------------------------------------------------

    /** 0 until the sleepiness threshold, then rising to 1 at exhaustion. */
    private static float tiredness(BodyHealth body) {
        float from = Config.values().sleepyFrom;
        // The 0.01 floor avoids division by zero when sleepyFrom is 1 or more. Example: from 0.6
        // and tired 0.8 gives 0.2 / 0.4 = 0.5.
        return Mth.clamp((body.tired() - from) / Math.max(0.01F, 1.0F - from), 0.0F, 1.0F);
    }

    /** Ticks until the next blink, and how long this one runs. */
    private static int blinkIn = 200;
    private static int blinking;
    private static int blinkLength;

    /** A blink is a brief drop of the lids: rare and short when barely tired, frequent and
     *  long when exhausted. */
    private static void blink(BodyHealth body, DeltaTracker delta) {
        // With the lids all but open there is no blink, and any blink in progress is dropped.
        if (lids <= 0.01F) {
            blinking = 0;
            return;
        }
        // Countdowns move by at least one per frame, even when the frame is only a fraction of a
        // tick.
        int step = Math.max(1, Math.round(delta.getGameTimeDeltaTicks()));
        if (blinking > 0) {
            blinking -= step;
            return;
        }
        blinkIn -= step;
        if (blinkIn > 0) {
            return;
        }
        // More tired, more often. 160 ticks (8s) when rested, 30 (1.5s) when exhausted.
        float wait = Mth.lerp(lids, 160.0F, 30.0F);
        // The wait is randomised to between 0.6 and 1.4 of the base. Example: lids 0.5 gives a
        // base of 95, so 57 to 133 ticks, and a blink 9 ticks long.
        blinkIn = Math.round(wait * (0.6F + (float) Math.random() * 0.8F));
        blinkLength = Math.round(Mth.lerp(lids, 4.0F, 14.0F)); // ticks shut
        blinking = blinkLength;
    }

    /** The lids: dark bands that close in from above and below, thickest when tired, and
     *  shut mid-blink. */
    private static void eyelids(GuiGraphics g, int width, int height) {
        // 0 open, 1 shut. Blinking overrides the steady level towards shut.
        float shut = Math.max(lids, sting * 0.8F); // stinging forces the eyes closed
        if (blinking > 0 && blinkLength > 0) {
            float through = 1.0F - (float) blinking / blinkLength; // 0 at start, 1 at end
            // Shut is 1 at the start of the blink, 0.75 halfway through and 0 at the end.
            shut = Math.max(shut, 1.0F - through * through); // fully shut at first, then opening
        }
        // Even fully open, the lids cover 5% at the top and 3% at the bottom. Fully shut, they
        // reach 47% and 33%.
        int upper = Math.round(height * (0.05F + 0.42F * shut));
        int lower = Math.round(height * (0.03F + 0.30F * shut));
        int bar = 0xFF000000;
        g.fill(0, 0, width, Math.max(0, upper - 6), bar);           // solid lid
        g.fillGradient(0, Math.max(0, upper - 6), width, upper + 4, bar, 0); // lashes
        g.fill(0, Math.min(height, height - lower + 6), width, height, bar);
        g.fillGradient(0, height - lower - 4, width, Math.min(height, height - lower + 6), 0, bar);
    }

    /** Where the heartbeat is in its cycle, 0..1, advanced each frame by the real rate. */
    private static float beat;

    private static void advanceBeat(BodyHealth body, DeltaTracker delta) {
        // The 30 bpm floor keeps the beat moving. At 60 bpm one beat takes 20 ticks.
        int bpm = Math.max(30, Pulse.of(body).rate());
        beat += delta.getGameTimeDeltaTicks() * (bpm / 60.0F) / 20.0F;
        if (beat > 1.0F) {
            // Only the whole part is dropped, so the phase stays in 0..1 even after a frame longer
            // than one beat.
            beat -= (int) beat;
        }
    }

    /** 0 (full view) to 1, from blood loss, shock and a hurt head. */
    private static float narrowing(BodyHealth body) {
        // Blood: nothing until the floor, then rising evenly as the blood runs out.
        float f = Mth.clamp((body.bloodLoss() - BLOOD_FLOOR) / (1.0F - BLOOD_FLOOR), 0.0F, 1.0F);
        // Blood loss of 0.65 gives 0.35 / 0.7 = 0.5.
        if (body.has(Disease.SHOCK)) {
            f = Math.max(f, 0.45F); // shock narrows the view on its own merit
        }
        // A badly hurt head narrows the view too.
        float head = 1.0F - body.part(BodyPart.HEAD).ratio();
        // The head counts only below 60% of its health. A ratio of 0.3 gives 0.7 − 0.4 = 0.3.
        f = Math.max(f, Math.max(0, head - 0.4F));
        return Mth.clamp(f, 0.0F, 1.0F);
    }

    /** 0 (clear) to 1 (greyed), from the illnesses and the cold. */
    private static float haze(BodyHealth body) {
        float f = 0.0F;
        // The illnesses add up, and the total is clamped to 1 below.
        if (body.has(Disease.FEVER)) f += 0.5F;
        if (body.has(Disease.SEPSIS)) f += 0.7F;
        if (body.has(Disease.CONCUSSION)) f += 0.35F;
        if (body.has(Disease.HYPOTHERMIA)) f += 0.5F;
        if (body.has(Disease.SMOKE)) f += 0.3F;
        // A relapse alternates cold and fever: the wash is strongest at either end of the swing.
        if (body.has(Disease.RELAPSE)) {
            float phase = relapse(body);
            // This adds up to 0.45 at either end of the swing and nothing at its middle.
            f += Math.abs(phase - 0.5F) * 2.0F * 0.45F;
        }
        return Mth.clamp(f, 0.0F, 1.0F);
    }

    /** Where a relapse is in its cold-to-fever swing, 0..1, over a 400-tick cycle. */
    private static float relapse(BodyHealth body) {
        float phase = body.diseaseTicks(Disease.RELAPSE) % 400 / 400.0F;
        // The swing starts at 0.5, peaks at 1 at 100 ticks and bottoms at 0 at 300 ticks.
        return 0.5F + Mth.sin(phase * Mth.TWO_PI) * 0.5F;
    }

    // Heat --------------------------------------------------------------------

    /** Building sweat intensity, 0 cool to 1 burning. */
    private static float sweating(BodyHealth body) {
        float fever = Temperature.of(body).degrees() - 37.6F;
        // Sweating reaches full strength at 40.0 degrees. For example, 38.8 gives 1.2 / 2.4 = 0.5.
        float f = Mth.clamp(fever / 2.4F, 0.0F, 1.0F);
        if (body.has(Disease.SHOCK)) f = Math.max(f, 0.5F);   // shock sweats cold and clammy
        // Blood loss adds sweat from 0.5 loss, capped at 0.7 from 0.85 loss.
        f = Math.max(f, Mth.clamp((body.bloodLoss() - 0.5F) * 2.0F, 0.0F, 0.7F));
        return f;
    }

    /** When the next sting falls, and how bad it is. */
    private static float sting;      // current strength, 0..1, decays away
    private static int stingIn = 240;

    /**
     * The sting decays on every call, even when the body is not sweating.
     */
    private static void heat(BodyHealth body, float strength, DeltaTracker delta) {
        float sweat = sweating(body) * strength;
        // The sting fades on its own.
        sting = Math.max(0.0F, sting - delta.getGameTimeDeltaTicks() * 0.09F);

        if (sweat <= 0.05F) {
            return;
        }
        stingIn -= Math.max(1, Math.round(delta.getGameTimeDeltaTicks()));
        if (stingIn > 0) {
            return;
        }
        float wait = Mth.lerp(sweat, 500.0F, 80.0F);       // 25s sweating lightly, 4s hard
        // The wait is randomised to between 0.6 and 1.4 of the base.
        stingIn = Math.round(wait * (0.6F + (float) Math.random() * 0.8F));
        // A sting lands at 0.55 to 1.0. At 0.09 per tick, a full sting fades in about 11 ticks.
        sting = Math.min(1.0F, 0.55F + sweat * 0.45F);
    }

    // Darkening ---------------------------------------------------------------

    /** How dark, 0..1. Faint or go under and the screen goes black; downed, it dims. */
    private static float dark(BodyHealth body) {
        if (body.fainted() || body.under()) return 1.0F;
        if (body.downed()) return 0.45F;
        // Edging toward collapse for want of blood: start to close in on consciousness too.
        return Mth.clamp((body.bloodLoss() - 0.82F) / 0.18F, 0.0F, 0.8F);
    }

    // ---- Sway ----

    /**
     * How far to roll the camera, in degrees, from head injury, illness, blood loss,
     * uneven legs and tetanus, at {@code time}: the player's tick count plus the partial tick.
     */
    public static float roll(float time) {
        // Sway needs both symptoms and sway switched on. The strength setting is applied at the
        // end.
        if (!ClientConfig.symptoms || !ClientConfig.sway) return 0.0F;
        BodyHealth body = ClientBody.get();
        float strength = Mth.clamp(ClientConfig.symptomStrength, 0, 1);
        float lean = 0.0F;

        // Head injuries: the horizon wobbles, slowly.
        if (body.has(Disease.CONCUSSION)) {
            lean += Mth.sin(time * 0.031F) * 2.6F + Mth.sin(time * 0.017F) * 1.4F;
        }
        // Delirium and frenzy: not quite steady.
        if (body.has(Disease.DELIRIUM) || body.has(Disease.FRENZY)) {
            lean += Mth.sin(time * 0.044F) * 2.0F;
        }

        // Blood loss: the view dips with every beat; a scratch does nothing and a
        // haemorrhage sways.
        float bleed = Mth.clamp((body.bloodLoss() - 0.30F) / 0.70F, 0.0F, 1.0F);
        if (bleed > 0) {
            lean += Mth.sin(beat * Mth.TWO_PI) * 2.2F * bleed;
        }

        // Hypothermia: bursts of shivering.
        if (body.has(Disease.HYPOTHERMIA)) {
            float shiver = Mth.sin(time * 0.021F);
            // Only the positive half of the slow wave counts, and squaring it turns the shivering
            // into bursts.
            float shudder = shiver > 0 ? shiver * shiver : 0.0F;
            lean += Mth.sin(time * 0.9F) * 0.75F * shudder;
        }

        // Legs in different states tilt the view to one side.
        float leftLeg = body.part(BodyPart.LEFT_LEG).ratio();
        float rightLeg = body.part(BodyPart.RIGHT_LEG).ratio();
        float gimp = (leftLeg - rightLeg) * 3.2F;
        // Small differences between the legs, below 0.15, produce no tilt.
        if (Math.abs(gimp) > 0.15F) {
            lean += Mth.clamp(gimp, -3.2F, 3.2F);
        }

        // Tetanus: spasms in episodes; past the configured time they come faster and harder.
        if (body.has(Disease.TETANUS)) {
            // tetanusSeconds is converted to ticks at 20 per second.
            boolean reveal = body.diseaseTicks(Disease.TETANUS)
                    >= Config.values().tetanusSeconds * 20;
            float archWithClenching = Mth.sin(time * (reveal ? 0.020F : 0.0053F));
            // Cubing the positive half gives short, sharp episodes, with quiet between them.
            float clenched = archWithClenching > 0 ? archWithClenching * archWithClenching * archWithClenching : 0.0F;
            lean += Mth.sin(time * 1.3F) * (reveal ? 3.4F : 0.85F) * clenched;
        }

        // Concussion also brings, now and then, a sharp sideways lurch.
        if (body.has(Disease.CONCUSSION)) {
            float epoch = Mth.sin(time * 0.013F);
            // The fourth power makes the lurches rarer and sharper than the steady wobble.
            float jolt = epoch > 0 ? epoch * epoch * epoch * epoch : 0.0F;
            lean += Mth.sin(time * 0.71F) * 5.5F * jolt;
        }

        return lean * strength;
    }

    // ---- Zoom ----

    /**
     * The field-of-view multiplier.
     *
     * <p>Tunnel vision is a narrowing of the cone of sight, so it is rendered as exactly
     * that: the camera's own field of view, reduced as the blood runs out and the head
     * injury worsens.
     */
    public static double fov() {
        if (!ClientConfig.symptoms) return 1.0;
        BodyHealth body = ClientBody.get();
        float strength = Mth.clamp(ClientConfig.symptomStrength, 0, 1);
        // At full narrowing and full strength the multiplier is 0.88.
        return 1.0 - narrowing(body) * 0.12F * strength;
    }

    // Chest -------------------------------------------------------------------

    /** Where in the breath cycle we are, 0..1. */
    private static float breathPhase;

    private static void advanceBreath(BodyHealth body, DeltaTracker delta) {
        // Follows the body's breathing rate, so the view and the numbers agree.
        int perMin = Math.max(6, Breathing.of(body,
                Config.values().airwaySeconds).rate());
        breathPhase += delta.getGameTimeDeltaTicks() * (perMin / 60.0F) / 20.0F;
        if (breathPhase > 1.0F) {
            breathPhase -= (int) breathPhase;
        }
    }

    /** 0..1, from what is restricting the lungs: smoke, a punctured lung, a hurt chest. */
    private static float tightness(BodyHealth body) {
        float f = 0.0F;
        PartState chest = body.part(BodyPart.THORAX);
        if (chest.pneumo) f += 0.7F;
        if (body.has(Disease.SMOKE)) f += 0.35F;
        // A badly hurt chest tightens the breathing too.
        float ribs = 1.0F - chest.ratio();
        // Chest damage is combined by max, not added, and counts only below 50% of the chest's
        // health. A ratio of 0.2 gives 0.3 × 1.4 = 0.42.
        f = Math.max(f, Math.max(0, ribs - 0.5F) * 1.4F);
        return Mth.clamp(f, 0.0F, 1.0F);
    }

    /** The tight chest: dark bands drawn in from the top and bottom, easing with the
     *  breathing itself, so it tightens and gives rather than sitting there. */
    private static void chest(GuiGraphics g, int width, int height, float amount) {
        float heave = (Mth.sin(breathPhase * Mth.TWO_PI) + 1.0F) * 0.5F;
        // Over a breath the draw swings between 45% and 100% of the amount.
        float draw = amount * (0.45F + heave * 0.55F);
        // The band is always at least one row. It reaches 16% of the height at full draw.
        int band = Math.max(1, Math.round(height * 0.16F * draw));
        for (int i = 0; i < band; i++) {
            float f = 1.0F - (float) i / band;
            int alpha = Math.round(140.0F * draw * f);
            if (alpha <= 0) {
                continue;
            }
            g.fill(0, i, width, i + 1, alpha << 24);
            g.fill(0, height - i - 1, width, height - i, alpha << 24);
        }
    }

    // Specking ----------------------------------------------------------------

    /** Speck positions as {x, y, speed} triples, rising over time, reset when off-screen. */
    private static final int SPECKS = 14;
    /**
     * Each speck takes three slots: x and y as fractions of the screen, then a 0..1 speed.
     */
    private static final float[] speck = new float[SPECKS * 3];
    private static boolean specksReady;

    /** 0..1, from blood loss and a badly hurt head. */
    private static float specking(BodyHealth body) {
        float inside = Mth.clamp((body.bloodLoss() - 0.45F) / 0.35F, 0.0F, 1.0F);
        float eye    = Mth.clamp((1.0F - body.part(BodyPart.HEAD).ratio() - 0.5F) * 2.0F, 0.0F, 1.0F);
        return Math.max(inside, eye);
    }

    /** Small pale specks that drift up the screen with a slight sideways wander and are
     *  replaced once they leave the top. Fastest ones are drawn larger. */
    private static void specks(GuiGraphics g, int width, int height, float amount) {
        // The specks are seeded lazily, on the first draw.
        if (!specksReady) {
            for (int i = 0; i < SPECKS; i++) seed(i);
            specksReady = true;
        }
        // More specks the worse the condition, up to all of them.
        int live = Math.round(SPECKS * amount);
        for (int i = 0; i < live; i++) {
            // The rise is per frame and is not scaled by frame time.
            speck[i * 3 + 1] -= 0.0016F + speck[i * 3 + 2] * 0.0022F; // rise, speed by size
            speck[i * 3]     += Mth.sin(speck[i * 3 + 1] * 22.0F) * 0.0008F; // drift, like dust
            // A speck is reseeded once it is slightly above the top.
            if (speck[i * 3 + 1] < -0.05F) {
                seed(i);
            }
            int x = Math.round(speck[i * 3] * width);
            int y = Math.round(speck[i * 3 + 1] * height);
            // Brightness follows the distance from centre: brightest in the middle.
            float edge = 1.0F - Math.abs(speck[i * 3] - 0.5F) * 2.0F;
            int alpha = Math.round(120.0F * amount * (0.25F + edge * 0.75F));
            if (alpha <= 2) {
                continue;
            }
            // Specks faster than 0.7 are drawn 2 pixels wide.
            int size = speck[i * 3 + 2] > 0.7F ? 2 : 1;
            g.fill(x, y, x + size, y + size, (alpha << 24) | 0x00F4F0E4);
        }
    }

    private static void seed(int i) {
        speck[i * 3]     = (float) Math.random();
        // The starting y runs from 0.7 to 1.15, so some specks begin below the screen.
        speck[i * 3 + 1] = 0.7F + (float) Math.random() * 0.45F; // start low, some below the screen
        speck[i * 3 + 2] = (float) Math.random();
    }

    // The eye -----------------------------------------------------------------

    /** 0 clean to 1 streaming, rising with blood on the face. */
    private static float smear;

    /** Blood over the eyes: a bleeding head wound runs into them unless it is dressed. */
    private static float eyeBlood(BodyHealth body) {
        PartState head = body.part(BodyPart.HEAD);
        if (head.dressed || !head.bleeding()) {
            return 0.0F;
        }
        // At least a noticeable amount, more the heavier the bleed.
        return Mth.clamp(head.bleed / 3.0F, 0.35F, 1.0F);
    }

    /** Blood running down from the top right, drawn longer and thicker as it builds up. */
    private static void eye(GuiGraphics g, int width, int height) {
        // The fill is full once smear reaches about 0.77.
        float fill = Math.min(1.0F, smear * 1.3F);
        int large = smear > 0.75F ? 0x00A31F16 : 0x005A1610; // bright when heavy, darker when light

        // Three vertical runs hanging from that corner.
        for (int run = 0; run < 3; run++) {
            // The runs hang 6%, 15% and 24% of the width in from the right edge. They are 13%, 10%
            // and 7% wide.
            int x = width - Math.round(width * (0.06F + run * 0.09F));
            int reach = Math.round(height * 0.55F * fill);
            int breadth = Math.round(width * (0.13F - run * 0.03F));
            // Each run tapers as it goes down.
            int depth = Math.round(reach * (1.0F - run * 0.22F));
            for (int y = 0; y < depth; y++) {
                float f = (float) y / Math.max(1, depth);
                int narrow = Math.round(breadth * (1.0F - f * 0.65F));
                // Alpha falls from 165 × fill at the top to 45% of that at the tip.
                int alpha = Math.round(165.0F * fill * (1.0F - f * 0.55F));
                if (alpha <= 3 || narrow <= 0) {
                    continue;
                }
                g.fill(x - narrow / 2, y, x + narrow / 2, y + 1, (alpha << 24) | (large & 0x00FFFFFF));
            }
        }
    }

    // ---- Lifecycle ----

    /** Clears the smoothed effects so nothing carries over. */
    public static void reset() {
        // Beat and breath phases, the blink and sting timers, wasDown and the specks are left as
        // they are.
        close = 0;
        wash = 0;
        black = 0;
        lids = 0;
        blinking = 0;
        smear = 0;
        surge = 0;
        sting = 0;
    }

    /** Whether the player was down or crouching last frame, so getting up shows as a rise. */
    private static boolean wasDown;
    /** A transient extra narrowing and haze: jumps when the player gets up while bled, then
     *  drains away over a couple of seconds. */
    private static float surge;

}

/*
 * Declares the mod's settings on one NeoForge ModConfigSpec builder and turns them into a plain
 * snapshot that the rest of the mod reads. Java runs the static blocks in source order. Each block
 * defines values while pushing or popping named sections, so a block's place in the class decides
 * which section and translation path its values get; the last one builds SPEC. bake() reads the
 * handles into a fresh Values object, parses the medicine item lists into ItemMatcher entries, and
 * swaps the new object into the field that values() returns. Before the first bake, values()
 * returns a Values holding its own field defaults and an empty medicine map.
 */
package com.evdetec.triage;

import com.evdetec.triage.med.MedicineKind;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jetbrains.annotations.Nullable;

// Builder and configuration value fields for the injury, bleeding, infection, burn, disease,
// shock, organ and related medical simulation settings. The values are assigned elsewhere in the class.
public final class Config {

    /**
     * Private and empty. The class only holds static spec handles, the published snapshot and
     * helpers, so nothing ever creates an instance of it.
     */
    private Config() {}

    /**
     * The builder keeps state. Each push opens a nested section, each pop closes the innermost
     * one, and every define call lands in whichever section is open at that moment. The static
     * blocks below read this field, so it has to stay declared above them. Moving a block, or a
     * push or pop inside one, moves values into a different section of the config file and breaks
     * the translation keys written beside them.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // --- tetanus and crush ---
    private static final ModConfigSpec.IntValue TETANUS_SECONDS;
    /**
     * Pairs with TETANUS_SECONDS. The chance decides whether lockjaw starts at all, and the
     * seconds decide how long it can still be treated once it has. Both are defined in the first
     * static block, under complications.
     */
    private static final ModConfigSpec.DoubleValue TETANUS_CHANCE;

    /**
     * Counts from the moment a long-held strap is released. CRUSH_STRAP_SECONDS decides whether
     * the strap was on long enough for this countdown to matter at all.
     */
    private static final ModConfigSpec.IntValue CRUSH_SECONDS;
    /**
     * Its default of 180 equals the tourniquetDeadSeconds default. With stock settings, a strap
     * becomes dangerous to release at the same moment the limb under it is due to die.
     */
    private static final ModConfigSpec.IntValue CRUSH_STRAP_SECONDS;
    /**
     * A plain probability from 0 to 1. It sits with the complications values and is baked to
     * Values.relapseChance.
     */
    private static final ModConfigSpec.DoubleValue RELAPSE_CHANCE;

    // --- body parts ---
    private static final ModConfigSpec.BooleanValue REALISTIC;

    /**
     * Five handles size seven parts, because ARM_MAX and LEG_MAX each serve both sides of the
     * body. At the defaults, 10 + 22 + 16 + 2×12 + 2×14 = 100, so the whole-body pool starts at
     * 100 health.
     */
    private static final ModConfigSpec.DoubleValue HEAD_MAX, THORAX_MAX, STOMACH_MAX, ARM_MAX, LEG_MAX;

    /**
     * Its lower bound is 0.1, so this setting can weaken incoming damage tenfold but can never
     * switch it off.
     */
    private static final ModConfigSpec.DoubleValue DAMAGE_SCALE;

    /**
     * A separate knob from DAMAGE_SCALE with the same default and range. Raising one without the
     * other changes how quickly a body swings between hurt and healed.
     */
    private static final ModConfigSpec.DoubleValue HEAL_SCALE;
    /**
     * A boolean gate on passive healing. Treatment items keep working whichever way it is set,
     * according to its spec text.
     */
    private static final ModConfigSpec.BooleanValue REGENERATION;

    /**
     * A share from 0 to 1 of the part of a hit that a blacked-out limb cannot absorb. At the
     * default of 0.5, a 6-point remainder on a dead arm sends 3 points into the thorax.
     */
    private static final ModConfigSpec.DoubleValue OVERFLOW_TO_THORAX;

    /**
     * Charged per second for each blacked-out limb. At 0.15 against a 22-point thorax, one such
     * limb alone empties the chest in about 147 seconds, and two do it in about 73.
     */
    private static final ModConfigSpec.DoubleValue BLACKED_DRAIN;

    /**
     * Works together with ONE_SHOT_FLOOR. With the defaults, a head (maximum 10) at 6 health hit
     * for 20 is left at 1 instead of 0. The same head at 4 health is already under half and can be
     * emptied by that blow.
     */
    private static final ModConfigSpec.DoubleValue ONE_SHOT_ABOVE;
    /**
     * Measured in health points like the part maxima, not as a share of them.
     */
    private static final ModConfigSpec.DoubleValue ONE_SHOT_FLOOR;

    // Relative chance a hit lands on each part.
    private static final ModConfigSpec.IntValue HEAD_WEIGHT, THORAX_WEIGHT, STOMACH_WEIGHT, ARM_WEIGHT, LEG_WEIGHT;

    // --- bleeding ---

    private static final ModConfigSpec.DoubleValue LIGHT_BLEED_RATE;

    /**
     * Damage per second to the bleeding part, against 0.25 for a light bleed. Volume lost is a
     * separate figure, BLOOD_PER_HEAVY, so this value and that one can be tuned apart.
     */
    private static final ModConfigSpec.DoubleValue HEAVY_BLEED_RATE;

    /**
     * Multiplied by the damage one part took. At 0.05, a 12-point hit reaches the 60% cap that the
     * spec text names, and any larger hit stays at 60%.
     */
    private static final ModConfigSpec.DoubleValue BLEED_CHANCE_PER_DAMAGE;

    /**
     * Compared with the damage one part took in a single hit. With the default of 10, an 8-point
     * hit falls short of the heavy-bleed mark and a 10-point hit reaches it.
     */
    private static final ModConfigSpec.DoubleValue HEAVY_BLEED_THRESHOLD;

    /**
     * Integer seconds. 0 is allowed and means a light bleed never clots. The other duration in
     * this section, stainSeconds, has a floor of 1 instead.
     */
    private static final ModConfigSpec.IntValue LIGHT_BLEED_SECONDS;

    /**
     * Both are shares of the whole blood volume lost per second. On its own, a light bleed at
     * 0.004 takes 250 seconds to drain everything, and a heavy one at 0.010 takes 100.
     */
    private static final ModConfigSpec.DoubleValue BLOOD_PER_LIGHT, BLOOD_PER_HEAVY;

    /**
     * At 0.003 per second, climbing back from the 0.30 shock mark to the 0.18 clear mark takes 40
     * seconds. Refilling a body from empty takes about 333 seconds, as long as the food condition
     * holds.
     */
    private static final ModConfigSpec.DoubleValue BLOOD_RECOVERY;

    /**
     * Compared against the vanilla food bar, which runs from 0 to 20. A value of 0 would let blood
     * be made on an empty stomach.
     */
    private static final ModConfigSpec.IntValue BLOOD_RECOVERY_HUNGER;

    /**
     * Off, the blood volume can still run all the way down, but reaching empty stops being fatal,
     * according to its spec text.
     */
    private static final ModConfigSpec.BooleanValue BLOOD_LOSS_KILLS;

    /**
     * Switches the floor stains whose lifetime BLOOD_STAIN_SECONDS sets.
     */
    private static final ModConfigSpec.BooleanValue BLOOD_PARTICLES;

    /**
     * Seconds with a floor of 1. The default of 300 keeps a stain for five minutes.
     */
    private static final ModConfigSpec.IntValue BLOOD_STAIN_SECONDS;

    /**
     * At the default of 0.05, a strap left on for the full 180-second tourniquetDeadSeconds costs
     * its limb 9 points. That is under the 12 of an arm and the 14 of a leg at default maxima.
     */
    private static final ModConfigSpec.DoubleValue TOURNIQUET_DAMAGE;

    /**
     * Its minimum is 1.0, so an uncovered part can take more damage than a covered one but never
     * less. The default of 1.3 turns a 5-point hit into 6.5.
     */
    private static final ModConfigSpec.DoubleValue UNCOVERED_MULTIPLIER;

    /**
     * A boolean choosing between aimed hit placement and the routing weights.
     */
    private static final ModConfigSpec.BooleanValue AIMED_HITS;

    // --- fractures ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue FRACTURES;

    /**
     * Compared against fall damage before DAMAGE_SCALE is applied, according to its text. The blow
     * thresholds below work on per-part damage instead.
     */
    private static final ModConfigSpec.DoubleValue FRACTURE_FALL;

    /**
     * Same default (14) as ARTERIAL_BLOW. With stock numbers, the first hit big enough to break a
     * bone is also the first that can open an artery.
     */
    private static final ModConfigSpec.DoubleValue FRACTURE_BLOW;

    /**
     * The chance that a blow past FRACTURE_BLOW really breaks the bone. The threshold alone only
     * makes the roll possible.
     */
    private static final ModConfigSpec.DoubleValue FRACTURE_CHANCE;

    /**
     * Charged per second of sprinting. At 1.5, a leg at its default 14 points is emptied in about
     * 9.3 seconds of running.
     */
    private static final ModConfigSpec.DoubleValue FRACTURE_PAIN;

    /**
     * The default of 8 sits below FRACTURE_BLOW's 14. Hits from 8 up to just under 14 are in crack
     * range but short of the break threshold.
     */
    private static final ModConfigSpec.DoubleValue CRACK_BLOW;

    /**
     * The chance that a hit past the crack threshold really cracks the bone.
     */
    private static final ModConfigSpec.DoubleValue CRACK_CHANCE;

    /**
     * Seconds of quiet, not seconds since the injury. Hits and sprints restart the count, so the
     * 90-second default is a minimum time left alone.
     */
    private static final ModConfigSpec.IntValue CRACK_HEAL_SECONDS;

    /**
     * Rolled each time a crack is leaned on. Two separate leans at 0.5 leave a 25% chance that it
     * is still only a crack.
     */
    private static final ModConfigSpec.DoubleValue CRACK_BREAK_CHANCE;

    // --- infection ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue INFECTION;

    /**
     * Two separate waits. A bleeding part becomes at risk after 45 seconds and a blacked-out limb
     * after 60. Both have a floor of 1, so neither can make the risk start at once.
     */
    private static final ModConfigSpec.IntValue BLEED_SECONDS_BEFORE_RISK, BLACKED_SECONDS_BEFORE_RISK;

    /**
     * Rolled once a second after those waits. At 0.012, a minute at risk turns bad about half the
     * time, since 1 - 0.988^60 ≈ 0.52.
     */
    private static final ModConfigSpec.DoubleValue INFECTION_RISK;

    /**
     * Two stages in a chain: mild for 90 seconds, then severe for 60, then fever. At the defaults,
     * an untreated infection reaches fever 150 seconds after it starts.
     */
    private static final ModConfigSpec.IntValue INFECTION_WORSEN_SECONDS, INFECTION_FEVER_SECONDS;

    /**
     * Charged per second on the infected part while mild. Over the 90-second mild stage, 0.08 adds
     * up to 7.2 damage.
     */
    private static final ModConfigSpec.DoubleValue INFECTION_MILD_DAMAGE;

    /**
     * The severe rate, two and a half times the mild one. Over the 60-second severe stage, 0.2
     * adds another 12.
     */
    private static final ModConfigSpec.DoubleValue INFECTION_SEVERE_DAMAGE;

    // --- burns --------------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue BURNS;

    /**
     * Charged per point of fire damage. At 0.08, the 70% cap is reached at 8.75 points.
     */
    private static final ModConfigSpec.DoubleValue BURN_CHANCE;

    /**
     * Integer seconds, and 0 is allowed. With 0 there is no window, so burns stay at the depth
     * they arrive with.
     */
    private static final ModConfigSpec.IntValue BURN_COOK_SECONDS;

    /**
     * Rolled each second inside the window. Over a full 30-second window at 0.05, 1 - 0.95^30 ≈
     * 79% of burns go at least one step deeper if nothing is done.
     */
    private static final ModConfigSpec.DoubleValue BURN_DEEPEN;

    /**
     * The time a superficial burn takes to close by itself. Deeper burns are not on this clock.
     */
    private static final ModConfigSpec.IntValue BURN_FADE_SECONDS;

    /**
     * A chance from 0 to 1, rolled only for a burn that was cooled for the whole window.
     */
    private static final ModConfigSpec.DoubleValue BURN_COOL_BACK;

    /**
     * Three unrelated numbers share one line: a multiplier on the deepening chance for ice or
     * snow, a body-surface floor, and a per-second volume drain above that floor.
     */
    private static final ModConfigSpec.DoubleValue BURN_ICE, BURN_FLUID_FLOOR, BURN_FLUID_DRAIN;

    /**
     * According to its text, this feeds the same cold figure that operations feed. With 0.4 of the
     * body surface deeply burnt, the body cools by 0.0016 a second.
     */
    private static final ModConfigSpec.DoubleValue BURN_CHILL;

    // --- smoke --------------------------------------------------------------------

    private static final ModConfigSpec.DoubleValue SMOKE_CHANCE;

    /**
     * How long smoke damage lasts once it has started.
     */
    private static final ModConfigSpec.IntValue SMOKE_SECONDS;

    /**
     * A share from 0 to 1 taken off the breathing rate for as long as SMOKE_SECONDS runs.
     */
    private static final ModConfigSpec.DoubleValue SMOKE_BREATH;

    // --- allergies, grafts and parasites --------------------------------------------

    private static final ModConfigSpec.BooleanValue REACTIONS;

    /**
     * Switch for the allergy that is rolled together with the blood type.
     */
    private static final ModConfigSpec.BooleanValue ALLERGIES;
    /**
     * The share of bodies that arrive with an allergy. The default of 0.18 is a little under one
     * body in five.
     */
    private static final ModConfigSpec.DoubleValue ALLERGY_CHANCE;

    /**
     * Switch, time window and two factors for sewing a severed limb back on.
     */
    private static final ModConfigSpec.BooleanValue GRAFTS;
    private static final ModConfigSpec.IntValue GRAFT_SECONDS;
    /**
     * GRAFT_COLD slows the clock set by GRAFT_SECONDS. GRAFT_RESTORE is the health a limb comes
     * back with, as a share of its maximum.
     */
    private static final ModConfigSpec.DoubleValue GRAFT_COLD, GRAFT_RESTORE;

    /**
     * Rolled on food eaten badly, alongside the poisoning and stomach-bug rolls.
     */
    private static final ModConfigSpec.DoubleValue PARASITE_CHANCE;

    /**
     * Food burnt per second, on the vanilla hunger scale.
     */
    private static final ModConfigSpec.DoubleValue PARASITE_HUNGER;

    /**
     * Blood volume taken per second. At 0.0006 it is a fifth of the 0.003 recovery rate, so a
     * well-fed body outpaces it.
     */
    private static final ModConfigSpec.DoubleValue PARASITE_DRAIN;

    // --- diseases -----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue DISEASES;

    /**
     * Three illness durations. According to their texts, only a fever that runs out turns into
     * something worse; the other two end the illness.
     */
    private static final ModConfigSpec.IntValue COLD_SECONDS, POISONING_SECONDS, FEVER_SECONDS;

    /**
     * Sepsis is charged to the thorax and poisoning to the stomach. At the defaults, sepsis
     * empties a 22-point thorax in about 73 seconds, and poisoning empties a 16-point stomach in
     * about 133.
     */
    private static final ModConfigSpec.DoubleValue SEPSIS_DAMAGE, POISONING_DAMAGE;

    /**
     * Rolled each second while the player is freezing or soaked in the cold.
     */
    private static final ModConfigSpec.DoubleValue COLD_RISK;

    /**
     * Rolled on each eat of a food that deserves it.
     */
    private static final ModConfigSpec.DoubleValue FOOD_POISON_CHANCE;

    // --- concussion ---------------------------------------------------------------

    private static final ModConfigSpec.IntValue CONCUSSION_SECONDS;

    /**
     * Head damage from one blow. 0 turns concussion off.
     */
    private static final ModConfigSpec.DoubleValue CONCUSSION_BLOW;

    /**
     * The chance that a blow past CONCUSSION_BLOW really causes a concussion.
     */
    private static final ModConfigSpec.DoubleValue CONCUSSION_CHANCE;

    // --- shock --------------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue SHOCK;

    /**
     * The share of blood lost that starts shock. The pair of values below it decides when shock
     * can lift again.
     */
    private static final ModConfigSpec.DoubleValue SHOCK_BLOOD_LOSS;

    /**
     * The lower mark that blood loss must come back under before shock can lift. The gap between
     * it and SHOCK_BLOOD_LOSS keeps shock from flickering on and off.
     */
    private static final ModConfigSpec.DoubleValue SHOCK_CLEAR_BLOOD_LOSS;

    /**
     * Seconds of rest, with nothing bleeding, before shock lifts.
     */
    private static final ModConfigSpec.IntValue SHOCK_REST_SECONDS;

    /**
     * A count of parts, not a share. Shock starts when this many parts are gone at once.
     */
    private static final ModConfigSpec.IntValue SHOCK_BLACKED_PARTS;

    /**
     * A multiplier on the downed clock while the player is also in shock.
     */
    private static final ModConfigSpec.DoubleValue SHOCK_DOWNED_RATE;

    // --- hypothermia --------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue HYPOTHERMIA;

    /**
     * The base chance per second of hypothermia, before the doubling for lost blood that its text
     * describes.
     */
    private static final ModConfigSpec.DoubleValue HYPOTHERMIA_RISK;

    /**
     * Seconds of warmth needed for hypothermia to lift. Firelight halves it.
     */
    private static final ModConfigSpec.IntValue HYPOTHERMIA_WARM_SECONDS;

    // --- heat stress --------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue HEAT_STRESS;

    // --- pneumothorax -------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue PNEUMOTHORAX;

    /**
     * Both the blow threshold and its chance apply only to a chest whose ribs are already broken,
     * according to the spec text.
     */
    private static final ModConfigSpec.DoubleValue PNEUMO_BLOW, PNEUMO_CHANCE;

    /**
     * The starting damage per second of a pneumothorax. PNEUMO_RAMP_SECONDS sets how fast it
     * climbs.
     */
    private static final ModConfigSpec.DoubleValue PNEUMO_DAMAGE;

    /**
     * The time over which the pneumothorax damage rate climbs to three times its start.
     */
    private static final ModConfigSpec.IntValue PNEUMO_RAMP_SECONDS;

    /**
     * Transfusion reaction: one duration, then two per-second costs that apply while it lasts.
     */
    private static final ModConfigSpec.IntValue REACTION_SECONDS;
    /**
     * REACTION_DAMAGE is charged to the thorax, while REACTION_BLOOD_LOSS is taken from blood
     * volume.
     */
    private static final ModConfigSpec.DoubleValue REACTION_DAMAGE, REACTION_BLOOD_LOSS;

    // --- effects, painkillers and procedures ----------------------------------------

    private static final ModConfigSpec.BooleanValue EFFECTS;
    /**
     * A strength from 0 to 1 for how much a damaged thorax slows healing.
     */
    private static final ModConfigSpec.DoubleValue REGEN_PENALTY;

    /**
     * Painkiller course length, how much each repeat course is worth, and how long tolerance takes
     * to fade.
     */
    private static final ModConfigSpec.IntValue PAINKILLER_SECONDS;
    /**
     * The share that each further course is worth compared with the one before.
     */
    private static final ModConfigSpec.DoubleValue PAINKILLER_FALLOFF;
    /**
     * Seconds to lose one step of painkiller tolerance once the last course has run out.
     */
    private static final ModConfigSpec.IntValue PAINKILLER_TOLERANCE_SECONDS;
    /**
     * Four switches for what players can sense or do: a heartbeat sound, assessing by empty hand,
     * triage tags, and the treatment screen.
     */
    private static final ModConfigSpec.BooleanValue HEARTBEAT;
    private static final ModConfigSpec.BooleanValue ASSESS;
    private static final ModConfigSpec.BooleanValue TAGS;
    /**
     * How long a triage tag reads as current before it gains a question mark.
     */
    private static final ModConfigSpec.IntValue TAG_STALE_SECONDS;
    private static final ModConfigSpec.BooleanValue MINIGAME;
    /**
     * Counted in vanilla health points, not in part health.
     */
    private static final ModConfigSpec.DoubleValue INTERRUPT_DAMAGE;

    // --- downed state ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue DOWNED;
    /**
     * The length of the downed clock, in seconds.
     */
    private static final ModConfigSpec.IntValue DOWNED_SECONDS;

    /**
     * Whether mobs leave a downed player alone.
     */
    private static final ModConfigSpec.BooleanValue DOWNED_IGNORED;

    /**
     * Seconds taken off the downed clock per point of damage, read as a float.
     */
    private static final ModConfigSpec.DoubleValue DOWNED_DAMAGE_SECONDS;

    /**
     * How long one dressing holds the clock on a downed player, and how much each repeat hold is
     * worth.
     */
    private static final ModConfigSpec.IntValue STABILISE_SECONDS;

    /**
     * The share that each further hold is worth compared with the one before.
     */
    private static final ModConfigSpec.DoubleValue STABILISE_FALLOFF;

    /**
     * Works only when the physics mod named in its text is present.
     */
    private static final ModConfigSpec.BooleanValue RAGDOLL;

    /**
     * Carrying a downed player: the switch, the carrier's slowdown, and the clock rate while
     * carried.
     */
    private static final ModConfigSpec.BooleanValue CARRY;

    /**
     * A share of speed taken from the carrier. It is capped below 1.
     */
    private static final ModConfigSpec.DoubleValue CARRY_SLOW;

    /**
     * A multiplier on the downed clock while someone carries the player.
     */
    private static final ModConfigSpec.DoubleValue DOWNED_CARRIED_RATE;

    // --- airway -------------------------------------------------------------------
    private static final ModConfigSpec.BooleanValue AIRWAY;

    /**
     * How long air keeps getting in with nobody holding the airway open, and how fast the clock
     * runs once it stops.
     */
    private static final ModConfigSpec.IntValue AIRWAY_SECONDS;
    /**
     * A multiplier on the downed clock, and on the arrest window, while the player is not
     * breathing.
     */
    private static final ModConfigSpec.DoubleValue AIRWAY_DOWNED_RATE;

    // --- cardiac arrest -----------------------------------------------------------

    private static final ModConfigSpec.BooleanValue CPR;

    /**
     * The length of the arrest window that one round of compressions buys.
     */
    private static final ModConfigSpec.IntValue ARREST_SECONDS;

    /**
     * The share that each further round is worth compared with the one before.
     */
    private static final ModConfigSpec.DoubleValue CPR_FALLOFF;

    /**
     * The chance per round of compressions that a rib breaks.
     */
    private static final ModConfigSpec.DoubleValue CPR_RIB_CHANCE;

    // --- direct pressure -----------------------------------------------------------
    private static final ModConfigSpec.BooleanValue PRESSURE;

    /**
     * How long one hand pressed on a wound keeps working.
     */
    private static final ModConfigSpec.IntValue PRESSURE_SECONDS;

    // --- schizophrenia ------------------------------------------------------------
    private static final ModConfigSpec.BooleanValue SCHIZOPHRENIA;

    /**
     * The share of bodies rolled with the condition when it is enabled.
     */
    private static final ModConfigSpec.DoubleValue SCHIZOPHRENIA_CHANCE;

    /**
     * How long one course holds the symptoms down.
     */
    private static final ModConfigSpec.IntValue ANTIPSYCHOTIC_SECONDS;

    /**
     * How long symptoms come back worse after a course ends. 0 is allowed.
     */
    private static final ModConfigSpec.IntValue REBOUND_SECONDS;

    // --- delirium -------------------------------------------------------------------
    private static final ModConfigSpec.BooleanValue DELIRIUM;
    /**
     * The share of blood gone that starts delirium, and the delay before it clears.
     */
    private static final ModConfigSpec.DoubleValue DELIRIUM_BLOOD_LOSS;
    /**
     * The delay after the cause is gone before senses return.
     */
    private static final ModConfigSpec.IntValue DELIRIUM_CLEAR_SECONDS;

    /**
     * The average gap between false voices. 0 turns them off.
     */
    private static final ModConfigSpec.IntValue WHISPER_SECONDS;

    /**
     * The average gap between false figures. 0 turns them off. This is unrelated to PHANTOM_PAIN,
     * which is about a missing limb.
     */
    private static final ModConfigSpec.IntValue PHANTOM_SECONDS;

    // --- catatonia -------------------------------------------------------------------
    private static final ModConfigSpec.DoubleValue CATATONIA_CHANCE;
    /**
     * How long catatonia lasts once it starts.
     */
    private static final ModConfigSpec.IntValue CATATONIA_SECONDS;

    // --- neuroleptic malignant syndrome --------------------------------------------
    private static final ModConfigSpec.DoubleValue NEUROLEPTIC_CHANCE;
    /**
     * Damage per second while the reaction runs, and how long the player must be cooled off the
     * course before it breaks.
     */
    private static final ModConfigSpec.DoubleValue NEUROLEPTIC_DAMAGE;
    /**
     * Seconds spent off the course and in the cold before it breaks.
     */
    private static final ModConfigSpec.IntValue NEUROLEPTIC_COOL_SECONDS;

    // --- organs ----------------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue ORGANS;

    /**
     * Blow threshold and chance for a hard hit to the torso tearing an organ.
     */
    private static final ModConfigSpec.DoubleValue ORGAN_BLOW;

    /**
     * The chance, once ORGAN_BLOW is passed, that an organ tears.
     */
    private static final ModConfigSpec.DoubleValue ORGAN_CHANCE;

    /**
     * Rolled only when the heart itself is torn.
     */
    private static final ModConfigSpec.DoubleValue ORGAN_HEART_STOP_CHANCE;

    /**
     * Blood volume lost per second while an organ is torn.
     */
    private static final ModConfigSpec.DoubleValue ORGAN_BLEED;

    /**
     * Damage per second to the part holding the torn organ, on top of the blood loss.
     */
    private static final ModConfigSpec.DoubleValue ORGAN_DAMAGE;

    /**
     * The chance per second that a torn gut turns into blood poisoning.
     */
    private static final ModConfigSpec.DoubleValue ORGAN_SEPSIS;

    /**
     * How long a bruised organ takes to settle by itself. A torn one does not heal on its own.
     */
    private static final ModConfigSpec.IntValue ORGAN_HEAL_SECONDS;

    /**
     * The damage charged across the body when a long-held strap is released.
     */
    private static final ModConfigSpec.BooleanValue REPERFUSION;
    /**
     * Scaled by how much of the strap clock had run, according to its text.
     */
    private static final ModConfigSpec.DoubleValue REPERFUSION_DAMAGE;

    /**
     * Seconds before a dressing sticks to the wound.
     */
    private static final ModConfigSpec.IntValue DRESSING_STUCK_SECONDS;

    // --- anaesthesia ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue ANAESTHESIA;
    /**
     * How long a dose keeps the patient under, and the chance that a poor dose stops breathing.
     */
    private static final ModConfigSpec.IntValue ANAESTHESIA_SECONDS;
    /**
     * Scaled by how badly the dose was given, according to its text.
     */
    private static final ModConfigSpec.DoubleValue ANAESTHESIA_ARREST;

    /**
     * The ceiling on operation quality for an awake patient, and the extra damage that patient
     * takes.
     */
    private static final ModConfigSpec.DoubleValue AWAKE_QUALITY_CAP;
    /**
     * Extra damage to the part when it is operated on while the patient is awake.
     */
    private static final ModConfigSpec.DoubleValue AWAKE_DAMAGE;

    // --- dressings -----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue DRESSINGS;
    /**
     * Seconds before a dressing turns dirty.
     */
    private static final ModConfigSpec.IntValue DRESSING_CLEAN_SECONDS;

    // --- tissue death ---------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue NECROSIS;
    /**
     * Seconds under a strap before the limb dies.
     */
    private static final ModConfigSpec.IntValue STRAP_DEAD_SECONDS;
    /**
     * Seconds of severe infection before the limb dies.
     */
    private static final ModConfigSpec.IntValue ROT_DEAD_SECONDS;
    /**
     * Thorax damage per second for each dead limb still attached.
     */
    private static final ModConfigSpec.DoubleValue DEAD_LIMB_DRAIN;
    /**
     * The chance per second that a dead limb starts blood poisoning.
     */
    private static final ModConfigSpec.DoubleValue DEAD_LIMB_SEPSIS;

    // --- amputation and prosthetics --------------------------------------------------

    private static final ModConfigSpec.BooleanValue AMPUTATION;
    /**
     * The blood volume an amputation costs, and the extra cost when no strap is above the cut.
     */
    private static final ModConfigSpec.DoubleValue AMPUTATION_BLOOD_LOSS;
    /**
     * Added to AMPUTATION_BLOOD_LOSS when the limb is cut with no strap above it.
     */
    private static final ModConfigSpec.DoubleValue AMPUTATION_OPEN_BLOOD_LOSS;
    /**
     * Switch and two worth ratios for fitted limbs.
     */
    private static final ModConfigSpec.BooleanValue PROSTHETICS;
    /**
     * What a plain prosthetic counts for, as a share of a working limb.
     */
    private static final ModConfigSpec.DoubleValue PROSTHETIC_RATIO;
    /**
     * What a jointed prosthetic counts for.
     */
    private static final ModConfigSpec.DoubleValue PROSTHETIC_RATIO_FINE;

    // --- rabies --------------------------------------------------------------------
    private static final ModConfigSpec.BooleanValue RABIES;
    /**
     * The chance that an animal bite carries rabies.
     */
    private static final ModConfigSpec.DoubleValue RABIES_CHANCE;
    /**
     * How long rabies stays silent and curable. Its range runs up to 1,000,000.
     */
    private static final ModConfigSpec.IntValue RABIES_SECONDS;
    /**
     * How long the final stage lasts once symptoms show.
     */
    private static final ModConfigSpec.IntValue FRENZY_SECONDS;
    /**
     * Head damage per second during the final stage, growing as it goes on.
     */
    private static final ModConfigSpec.DoubleValue FRENZY_DAMAGE;
    /**
     * How long a blast leaves a player deaf. 0 turns this off.
     */
    private static final ModConfigSpec.IntValue DEAFNESS_SECONDS;

    // --- explosions ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue BLAST;

    /**
     * Blow threshold and chance for knocking off a limb that is already dead.
     */
    private static final ModConfigSpec.DoubleValue TEAR_OFF_BLOW;
    /**
     * The chance that a blow past TEAR_OFF_BLOW knocks off a dead limb.
     */
    private static final ModConfigSpec.DoubleValue TEAR_OFF_CHANCE;

    /**
     * Switch and centre chance for a blast tearing off a limb.
     */
    private static final ModConfigSpec.BooleanValue BLAST_TEAR_OFF;
    /**
     * The chance of a blast tearing off a limb, at the very centre of the blast.
     */
    private static final ModConfigSpec.DoubleValue BLAST_TEAR_CHANCE;

    /**
     * Switch for fragments that lodge in a body.
     */
    private static final ModConfigSpec.BooleanValue BLAST_FRAGMENTS;

    /**
     * Switch for pressure-wave injuries, then how much armour stops fragments.
     */
    private static final ModConfigSpec.BooleanValue BLAST_WAVE;
    /**
     * The share of fragments that full armour stops. It does not apply to the wave.
     */
    private static final ModConfigSpec.DoubleValue BLAST_ARMOUR_STOP;
    /**
     * The wave's chance to tear a lung or the bowel, and the blast's burn chance, each given at
     * the centre.
     */
    private static final ModConfigSpec.DoubleValue BLAST_LUNG_CHANCE, BLAST_GUT_CHANCE, BLAST_BURN_CHANCE;

    // --- mending --------------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue MENDING;
    /**
     * New fields may be added anywhere, as long as each is also assigned in the static
     * initializer.
     */
    private static final ModConfigSpec.IntValue MENDING_SECONDS;

    // Handles assigned in the static blocks below and not declared above.
    public static final ModConfigSpec SPEC;
    /**
     * The other half of the mending pair. Both are set in the same block as the MENDING switch.
     */
    private static final ModConfigSpec.DoubleValue MENDING_TEAR_CHANCE;
    /**
     * Switch for the cost of going days without sleep.
     */
    private static final ModConfigSpec.BooleanValue SLEEPLESS;
    /**
     * An int count of days awake, unlike the three fractions and multipliers beside it.
     */
    private static final ModConfigSpec.IntValue SLEEPLESS_DAYS;
    /**
     * What a fully sleep-deprived pair of hands takes off a treatment.
     */
    private static final ModConfigSpec.DoubleValue SLEEPLESS_HANDS;
    /**
     * How much likelier a sleepless body is to catch illness.
     */
    private static final ModConfigSpec.DoubleValue SLEEPLESS_ILLNESS;
    /**
     * How much longer a sleepless body's wounds take to knit.
     */
    private static final ModConfigSpec.DoubleValue SLEEPLESS_MENDING;
    /**
     * An int count of compression rounds handed back, unlike the two chances beside it.
     */
    private static final ModConfigSpec.IntValue EPINEPHRINE_ROUNDS;
    /**
     * The blood volume cost for each part already bleeding.
     */
    private static final ModConfigSpec.DoubleValue EPINEPHRINE_BLEED;
    /**
     * The chance that a second shot on top of a surge stops the heart.
     */
    private static final ModConfigSpec.DoubleValue EPINEPHRINE_ARREST;
    /**
     * How long a morphine dose holds, in seconds.
     */
    private static final ModConfigSpec.IntValue MORPHINE_SECONDS;
    /**
     * Switch for whether morphine can stop breathing. MORPHINE_STOPS is the chance when it can.
     */
    private static final ModConfigSpec.BooleanValue MORPHINE_DEPRESSES;
    /**
     * The chance that morphine stops breathing on a chest that cannot afford it.
     */
    private static final ModConfigSpec.DoubleValue MORPHINE_STOPS;
    /**
     * An int threshold with range 1 to 7, not a pain score out of ten.
     */
    private static final ModConfigSpec.IntValue NALOXONE_SHOCK_PAIN;
    /**
     * The chance of shock when naloxone is given past the NALOXONE_SHOCK_PAIN threshold.
     */
    private static final ModConfigSpec.DoubleValue NALOXONE_SHOCK_CHANCE;
    /**
     * How long the flu runs before pneumonia becomes possible.
     */
    private static final ModConfigSpec.IntValue FLU_SECONDS;
    /**
     * The chance per second of catching the flu while in a crowd.
     */
    private static final ModConfigSpec.DoubleValue FLU_RISK;
    /**
     * A head count of villagers, not a chance.
     */
    private static final ModConfigSpec.IntValue FLU_CROWD;
    /**
     * The top per-second chance of the flu turning into pneumonia.
     */
    private static final ModConfigSpec.DoubleValue FLU_PNEUMONIA;
    /**
     * How long the stomach bug lasts.
     */
    private static final ModConfigSpec.IntValue STOMACH_SECONDS;
    /**
     * The chance that bad food carries the stomach bug.
     */
    private static final ModConfigSpec.DoubleValue STOMACH_CHANCE;
    /**
     * Blood volume lost per second to the stomach bug.
     */
    private static final ModConfigSpec.DoubleValue STOMACH_DRAIN;
    /**
     * Damage per second to the stomach from the bug.
     */
    private static final ModConfigSpec.DoubleValue STOMACH_DAMAGE;
    /**
     * Whether a temperature figure needs a thermometer.
     */
    private static final ModConfigSpec.BooleanValue THERMOMETER;
    /**
     * Switch for rinsing instruments in water.
     */
    private static final ModConfigSpec.BooleanValue RINSE;
    /**
     * Seconds in water needed per patient's worth of dirt on an instrument.
     */
    private static final ModConfigSpec.IntValue RINSE_SECONDS;
    /**
     * An integer dirt level from 0 to 8: the cleanest that rinsing alone can get an instrument.
     */
    private static final ModConfigSpec.IntValue RINSE_FLOOR;
    /**
     * Whether a torn organ is felt as pain somewhere else.
     */
    private static final ModConfigSpec.BooleanValue REFERRED_PAIN;
    /**
     * Switch for body heat lost during operations.
     */
    private static final ModConfigSpec.BooleanValue CHILL;
    /**
     * The cold one operation adds, in the worst setting.
     */
    private static final ModConfigSpec.DoubleValue CHILL_PER_OPERATION;
    /**
     * What a body at that level of cold reads on the forehead.
     */
    private static final ModConfigSpec.DoubleValue CHILL_DEGREES;
    /**
     * The cold level at which the chill becomes hypothermia.
     */
    private static final ModConfigSpec.DoubleValue CHILL_HYPOTHERMIA;
    /**
     * Seconds of warmth needed to lose the chill.
     */
    private static final ModConfigSpec.IntValue CHILL_WARM_SECONDS;
    /**
     * The chance per second of a sneeze while ill.
     */
    private static final ModConfigSpec.DoubleValue SNEEZE_CHANCE;
    /**
     * Damage one sneeze does to a chest with a broken rib.
     */
    private static final ModConfigSpec.DoubleValue SNEEZE_DAMAGE;
    /**
     * The chance that someone within four blocks catches a cold from a sneeze.
     */
    private static final ModConfigSpec.DoubleValue COLD_CATCHING;
    /**
     * Seconds of a cold while still cold or wet before pneumonia can start.
     */
    private static final ModConfigSpec.IntValue PNEUMONIA_AFTER_SECONDS;
    /**
     * The chance per second of pneumonia once past PNEUMONIA_AFTER_SECONDS.
     */
    private static final ModConfigSpec.DoubleValue PNEUMONIA_CHANCE;
    /**
     * Chest damage per second from pneumonia.
     */
    private static final ModConfigSpec.DoubleValue PNEUMONIA_DAMAGE;
    /**
     * How long pneumonia lasts before it becomes sepsis.
     */
    private static final ModConfigSpec.IntValue PNEUMONIA_SEPSIS_SECONDS;
    /**
     * Damage per second from peritonitis.
     */
    private static final ModConfigSpec.DoubleValue PERITONITIS_DAMAGE;
    /**
     * How long peritonitis lasts before it becomes sepsis.
     */
    private static final ModConfigSpec.IntValue PERITONITIS_SEPSIS_SECONDS;
    /**
     * Switch for the adrenaline window after a fresh injury.
     */
    private static final ModConfigSpec.BooleanValue ADRENALINE;
    /**
     * How long the adrenaline window lasts.
     */
    private static final ModConfigSpec.IntValue ADRENALINE_SECONDS;
    /**
     * The share of pain hidden during the window.
     */
    private static final ModConfigSpec.DoubleValue ADRENALINE_RELIEF;
    /**
     * How long the crash lasts after the window ends.
     */
    private static final ModConfigSpec.IntValue ADRENALINE_CRASH_SECONDS;
    /**
     * How much worse pain is during the crash.
     */
    private static final ModConfigSpec.DoubleValue ADRENALINE_CRASH_BITE;
    /**
     * What shaking hands take off a treatment during the window.
     */
    private static final ModConfigSpec.DoubleValue ADRENALINE_SHAKE;
    /**
     * Range 0 to 200, the widest of the adrenaline numbers, because it is added to a pulse rather
     * than being a share.
     */
    private static final ModConfigSpec.DoubleValue ADRENALINE_PULSE;
    /**
     * Switch for tiring arms from carrying and bracing.
     */
    private static final ModConfigSpec.BooleanValue FATIGUE;
    /**
     * Seconds of carrying with sound arms before they give out.
     */
    private static final ModConfigSpec.IntValue FATIGUE_SECONDS;
    /**
     * Seconds to recover from fatigue.
     */
    private static final ModConfigSpec.IntValue FATIGUE_RECOVER_SECONDS;
    /**
     * What fully tired arms take off a treatment.
     */
    private static final ModConfigSpec.DoubleValue FATIGUE_QUALITY;
    /**
     * How much slower the carrier gets once the arms are tired out.
     */
    private static final ModConfigSpec.DoubleValue FATIGUE_CARRY_SLOW;
    /**
     * The fatigue that bracing a patient through one treatment costs.
     */
    private static final ModConfigSpec.DoubleValue FATIGUE_HOLD;
    /**
     * Switch for a second person holding the patient still.
     */
    private static final ModConfigSpec.BooleanValue ASSIST;
    /**
     * What the assistant adds to treatment quality.
     */
    private static final ModConfigSpec.DoubleValue ASSIST_QUALITY;
    /**
     * The quality ceiling for an awake operation when someone holds the patient.
     */
    private static final ModConfigSpec.DoubleValue ASSIST_AWAKE_CAP;
    /**
     * Switch for whether the room and the instrument matter.
     */
    private static final ModConfigSpec.BooleanValue THEATRE;
    /**
     * The chance that a dirty instrument leaves an infection.
     */
    private static final ModConfigSpec.DoubleValue GRIME_INFECTION;
    /**
     * The infection chance the worst possible place adds.
     */
    private static final ModConfigSpec.DoubleValue ROOM_INFECTION;
    /**
     * The quality a proper operating room adds.
     */
    private static final ModConfigSpec.DoubleValue PLACE_QUALITY;
    /**
     * Four independent switches for the checks done by hand: feeling a pulse, watching breathing,
     * feeling a forehead, and asking the patient.
     */
    private static final ModConfigSpec.BooleanValue PULSE;
    private static final ModConfigSpec.BooleanValue BREATHING;
    private static final ModConfigSpec.BooleanValue TEMPERATURE;
    private static final ModConfigSpec.BooleanValue ASK;
    /**
     * A multiplier of at least 1 on the organ-tear chance behind a broken bone.
     */
    private static final ModConfigSpec.DoubleValue ORGAN_BROKEN_BONUS;
    /**
     * How long a fitted limb takes to wear out. 0 switches wear off.
     */
    private static final ModConfigSpec.IntValue PROSTHETIC_WEAR_SECONDS;
    /**
     * What a fully worn limb is worth, as a share of a fresh one.
     */
    private static final ModConfigSpec.DoubleValue PROSTHETIC_WORN_RATIO;
    /**
     * Pain from a missing limb. This is unrelated to PHANTOM_SECONDS, the gap between false
     * figures in the mind settings.
     */
    private static final ModConfigSpec.BooleanValue PHANTOM_PAIN;
    /**
     * The average gap between bouts of phantom pain.
     */
    private static final ModConfigSpec.IntValue PHANTOM_PAIN_SECONDS;
    /**
     * Arrows that stay in: the switch, the chance, and the damage of a bad pull.
     */
    private static final ModConfigSpec.BooleanValue ARROWS;
    /**
     * The chance that an arrow which hits stays in.
     */
    private static final ModConfigSpec.DoubleValue ARROW_CHANCE;
    /**
     * Damage a badly pulled arrow does on the way out.
     */
    private static final ModConfigSpec.DoubleValue ARROW_TEAR;
    /**
     * Bullets that stay in: the switch, the chance, and the damage of a bad extraction. These are
     * defined in the guns subsection.
     */
    private static final ModConfigSpec.BooleanValue BULLETS_STICK;
    /**
     * The chance that a bullet which hits stays in.
     */
    private static final ModConfigSpec.DoubleValue BULLET_STICK_CHANCE;
    /**
     * Damage a badly cut-out bullet does on the way out.
     */
    private static final ModConfigSpec.DoubleValue BULLET_TEAR;
    /**
     * Weapons that stay in: the switch, the chance, the blow threshold, and two costs while
     * moving.
     */
    private static final ModConfigSpec.BooleanValue WEAPONS_STICK;
    /**
     * The chance that a heavy enough blow leaves the weapon in.
     */
    private static final ModConfigSpec.DoubleValue STICK_CHANCE;
    /**
     * The blow threshold a weapon must reach before it can stay in.
     */
    private static final ModConfigSpec.DoubleValue STICK_DAMAGE;
    /**
     * Damage per second while moving about with something still in the wound.
     */
    private static final ModConfigSpec.DoubleValue STICK_JOSTLE;
    /**
     * The chance per second, while moving, that the wound starts to bleed around it.
     */
    private static final ModConfigSpec.DoubleValue STICK_JOSTLE_BLEED;
    /**
     * How long a finding counts as current in realistic mode.
     */
    private static final ModConfigSpec.IntValue FINDING_FRESH_SECONDS;
    /**
     * Switch for automatic observations beside a medical table.
     */
    private static final ModConfigSpec.BooleanValue BEDSIDE_OBS;
    /**
     * Seconds between automatic observations.
     */
    private static final ModConfigSpec.IntValue BEDSIDE_SECONDS;
    /**
     * How many blocks from the table still count as beside it.
     */
    private static final ModConfigSpec.IntValue BEDSIDE_RANGE;
    /**
     * Switch for an awake patient pulling away during an operation.
     */
    private static final ModConfigSpec.BooleanValue PANIC;
    /**
     * The chance per second of panic at the worst pain.
     */
    private static final ModConfigSpec.DoubleValue PANIC_CHANCE;
    /**
     * Switch for hearing a troubled chest from nearby.
     */
    private static final ModConfigSpec.BooleanValue BREATH_SOUNDS;
    /**
     * Declared apart from the other stick settings and defined in a later block, next to breath
     * sounds. It still bakes into Values.stickTear.
     */
    private static final ModConfigSpec.DoubleValue STICK_TEAR;
    /**
     * Blood clots: the switch, the base chance, stillness and clearing times, and the embolism
     * risk and damage.
     */
    private static final ModConfigSpec.BooleanValue CLOTS;
    /**
     * The base chance per second of a clot, before the risk multipliers.
     */
    private static final ModConfigSpec.DoubleValue CLOT_CHANCE;
    /**
     * How long a limb must stay still before a clot can start.
     */
    private static final ModConfigSpec.IntValue CLOT_STILL_SECONDS;
    /**
     * How long a clot lasts before the body clears it.
     */
    private static final ModConfigSpec.IntValue CLOT_CLEAR_SECONDS;
    /**
     * The chance per second that a clot moves while the limb is moving.
     */
    private static final ModConfigSpec.DoubleValue EMBOLISM_CHANCE;
    /**
     * Chest damage per second from a clot in the lungs.
     */
    private static final ModConfigSpec.DoubleValue EMBOLISM_DAMAGE;
    /**
     * Sleep-loss points on the awake-time count, as shares from 0 to 1, then the microsleep chance
     * and length.
     */
    private static final ModConfigSpec.DoubleValue SLEEPY_FROM;
    /**
     * The point on the count where microsleeps become possible.
     */
    private static final ModConfigSpec.DoubleValue MICROSLEEP_FROM;
    /**
     * The chance per second of a microsleep at the end of the count.
     */
    private static final ModConfigSpec.DoubleValue MICROSLEEP_CHANCE;
    /**
     * How long one microsleep lasts.
     */
    private static final ModConfigSpec.IntValue MICROSLEEP_SECONDS;
    /**
     * Displaced and open fractures, plus how bad healing out of line and setting are. These share
     * the displacement section.
     */
    private static final ModConfigSpec.BooleanValue DISPLACEMENT;
    /**
     * The chance that a fresh break is out of line.
     */
    private static final ModConfigSpec.DoubleValue DISPLACED_CHANCE;
    /**
     * How hard a blow must be to move the bone ends.
     */
    private static final ModConfigSpec.DoubleValue DISPLACED_BLOW;
    /**
     * Switch for a bone end breaking through the skin.
     */
    private static final ModConfigSpec.BooleanValue OPEN_FRACTURES;
    /**
     * The chance of an open fracture on a displaced break.
     */
    private static final ModConfigSpec.DoubleValue OPEN_CHANCE;
    /**
     * A multiplier on how fast an open fracture becomes infected.
     */
    private static final ModConfigSpec.DoubleValue OPEN_INFECTION;
    /**
     * The blood volume an open fracture costs when it happens.
     */
    private static final ModConfigSpec.DoubleValue OPEN_BLOOD_LOSS;
    /**
     * The lasting cost to a part's maximum of a bone healed out of line.
     */
    private static final ModConfigSpec.DoubleValue CROOKED_COST;
    /**
     * The extra cost in use of a crooked bone: speed in a leg, steadiness in an arm.
     */
    private static final ModConfigSpec.DoubleValue CROOKED_PENALTY;
    /**
     * Damage a bad reduction does.
     */
    private static final ModConfigSpec.DoubleValue SET_TEAR;
    /**
     * The chance that a bad reduction tears an artery.
     */
    private static final ModConfigSpec.DoubleValue SET_ARTERY;
    /**
     * Setting a bone on an awake patient can be heard at a distance. SCREAM_RANGE is that distance
     * in blocks.
     */
    private static final ModConfigSpec.BooleanValue SCREAM;
    /**
     * How far the scream carries, in blocks.
     */
    private static final ModConfigSpec.DoubleValue SCREAM_RANGE;
    /**
     * Arterial bleeding: the switch, the chance, the blow threshold, a part-damage rate, a volume
     * rate, and the spurt visual.
     */
    private static final ModConfigSpec.BooleanValue ARTERIAL;
    /**
     * The chance that a qualifying bleed opens an artery instead.
     */
    private static final ModConfigSpec.DoubleValue ARTERIAL_CHANCE;
    /**
     * How hard a blow must be to reach an artery.
     */
    private static final ModConfigSpec.DoubleValue ARTERIAL_BLOW;
    /**
     * Damage per second to the part from an arterial bleed.
     */
    private static final ModConfigSpec.DoubleValue ARTERIAL_RATE;
    /**
     * Blood volume lost per second from an arterial bleed.
     */
    private static final ModConfigSpec.DoubleValue BLOOD_PER_ARTERIAL;
    /**
     * Switch for blood thrown out in time with the heartbeat.
     */
    private static final ModConfigSpec.BooleanValue ARTERIAL_SPURT;
    /**
     * Fainting from blood loss or from pain: two thresholds, a chance, a duration and a grace
     * period.
     */
    private static final ModConfigSpec.BooleanValue FAINT;
    /**
     * The share of blood gone before a body can faint on its own.
     */
    private static final ModConfigSpec.DoubleValue FAINT_BLOOD_LOSS;
    /**
     * The chance per second of fainting while at risk.
     */
    private static final ModConfigSpec.DoubleValue FAINT_CHANCE;
    /**
     * How long a faint lasts.
     */
    private static final ModConfigSpec.IntValue FAINT_SECONDS;
    /**
     * An int pain score out of ten, unlike the float shares around it.
     */
    private static final ModConfigSpec.IntValue FAINT_PAIN;
    /**
     * The grace period after coming round before another faint.
     */
    private static final ModConfigSpec.IntValue FAINT_CLEAR_SECONDS;
    /**
     * Scars and stiffness: three stiffness sources, two stiffness costs, an infection multiplier
     * and a fragility multiplier.
     */
    private static final ModConfigSpec.BooleanValue SCARS;
    /**
     * How stiff each closed wound leaves a part.
     */
    private static final ModConfigSpec.DoubleValue SCAR_STIFFNESS;
    /**
     * How stiff a deep burn leaves a part once healed.
     */
    private static final ModConfigSpec.DoubleValue BURN_STIFFNESS;
    /**
     * How stiff a limb sewn back on is.
     */
    private static final ModConfigSpec.DoubleValue GRAFT_STIFFNESS;
    /**
     * What fully stiff hands cost on the treatment screens.
     */
    private static final ModConfigSpec.DoubleValue STIFF_QUALITY;
    /**
     * What a fully stiff leg takes off walking speed.
     */
    private static final ModConfigSpec.DoubleValue STIFF_SLOW;
    /**
     * A multiplier on infection where the skin was opened before.
     */
    private static final ModConfigSpec.DoubleValue SCAR_INFECTION;
    /**
     * A multiplier on the blow needed to break a bone that has knitted before.
     */
    private static final ModConfigSpec.DoubleValue KNIT_FRAGILITY;
    /**
     * Switch for old breaks aching in bad weather.
     */
    private static final ModConfigSpec.BooleanValue ACHE;
    /**
     * The average gap between aches.
     */
    private static final ModConfigSpec.IntValue ACHE_SECONDS;
    /**
     * Working a stiff part loose: the switch, the gain per session, the cap when working on
     * yourself, and the damage of overdoing it.
     */
    private static final ModConfigSpec.BooleanValue STRETCH;
    /**
     * The stiffness a perfect session removes.
     */
    private static final ModConfigSpec.DoubleValue STRETCH_GAIN;
    /**
     * The most of that gain you get working on your own limb.
     */
    private static final ModConfigSpec.DoubleValue STRETCH_SELF_CAP;
    /**
     * Damage from a session pushed too far.
     */
    private static final ModConfigSpec.DoubleValue STRETCH_TEAR;
    /**
     * Worn splints: how long, the running penalty and its ceiling, and the costs to legs and
     * hands.
     */
    private static final ModConfigSpec.BooleanValue SPLINT_WORN;
    /**
     * How long a splint must stay on.
     */
    private static final ModConfigSpec.IntValue SPLINT_SECONDS;
    /**
     * Seconds added back for each second of running on a splinted leg.
     */
    private static final ModConfigSpec.IntValue SPLINT_RUN_PENALTY;
    /**
     * The most the splint time can be pushed out to.
     */
    private static final ModConfigSpec.IntValue SPLINT_RUN_CEILING;
    /**
     * What a splinted leg takes off walking speed.
     */
    private static final ModConfigSpec.DoubleValue SPLINT_SLOW;
    /**
     * What a splinted arm takes off treatment quality.
     */
    private static final ModConfigSpec.DoubleValue SPLINT_QUALITY;
    /**
     * Severing by bladed blows: the switch, the blow threshold, and chances for ruined and healthy
     * limbs.
     */
    private static final ModConfigSpec.BooleanValue SEVER;
    /**
     * How hard the blow must be, after armour.
     */
    private static final ModConfigSpec.DoubleValue SEVER_BLOW;
    /**
     * The chance of severing a limb already beaten to nothing.
     */
    private static final ModConfigSpec.DoubleValue SEVER_CHANCE;
    /**
     * The chance of severing a limb still in one piece.
     */
    private static final ModConfigSpec.DoubleValue SEVER_HEALTHY;
    /**
     * Each list is a ConfigValue of strings. bake() parses each one into ItemMatcher entries
     * stored under a MedicineKind.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BANDAGES;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> TOURNIQUETS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SPLINTS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> MEDKITS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SURGERY;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> PAINKILLERS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> ANTISEPTICS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SALVES;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> ANTIBIOTICS;
    /**
     * Despite the name, this list is stored under MedicineKind.TRANSFUSION when it is baked.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SALINES;
    /**
     * Treatment amounts: flat heals in health points, followed by restores and costs given as
     * shares.
     */
    private static final ModConfigSpec.DoubleValue BANDAGE_HEAL;
    /**
     * Health a medkit heals.
     */
    private static final ModConfigSpec.DoubleValue MEDKIT_HEAL;
    /**
     * Health burn salve puts back.
     */
    private static final ModConfigSpec.DoubleValue SALVE_HEAL;
    /**
     * The share of its maximum that a blacked-out part comes back at after surgery.
     */
    private static final ModConfigSpec.DoubleValue SURGERY_RESTORE;
    /**
     * The share of a full body of blood that one saline drip puts back.
     */
    private static final ModConfigSpec.DoubleValue TRANSFUSION_RESTORE;
    /**
     * The share that a bag of matching blood puts back.
     */
    private static final ModConfigSpec.DoubleValue BLOOD_RESTORE;
    /**
     * The share of their own blood a donor loses filling one bag.
     */
    private static final ModConfigSpec.DoubleValue DONATION_COST;
    /**
     * How empty a donor may be left.
     */
    private static final ModConfigSpec.DoubleValue MAX_DONOR_LOSS;

    static {
        // Opens complications at the top level. The four values below land under it until the pop
        // at the end of this block, and their translation keys repeat the same section path.
        BUILDER.comment(
                "Three illnesses that come out of the shape of a wound or out of a",
                "treatment rather than out of dirt, and the numbers behind them."
        ).translation("triage.configuration.complications").push("complications");

        // Integer seconds, default 420 (seven minutes), range 30 to 100,000. Its floor of 30,
        // higher than most durations in this class, means the treatable window can never drop
        // below half a minute.
        TETANUS_SECONDS = BUILDER
                .comment(
                        "How long lockjaw stays silent and treatable. When this runs",
                        "out a course stops working, and nothing after that does."
                )
                .translation("triage.configuration.complications.tetanusSeconds")
                .defineInRange("tetanusSeconds", 420, 30, 100_000);

        // Default 0.0016 per second, baked to a float. A minute with a dressed dirty puncture
        // gives 1 - 0.9984^60, about a 9% chance.
        TETANUS_CHANCE = BUILDER
                .comment(
                        "Chance per second that a dressed, dirty puncture - an arrow or a",
                        "fragment closed over - becomes lockjaw. Small on purpose: this is",
                        "the price of one bad decision, not a tax on being shot."
                )
                .translation("triage.configuration.complications.tetanusChance")
                .defineInRange("tetanusChance", 0.0016D, 0.0D, 1.0D);

        // Seconds, default 75, floor 10. The countdown starts at release, so it only matters once
        // CRUSH_STRAP_SECONDS has already been passed.
        CRUSH_SECONDS = BUILDER
                .comment(
                        "How long there is, once the strap is off a limb that was under it",
                        "too long, before the heart answers for it."
                )
                .translation("triage.configuration.complications.crushSeconds")
                .defineInRange("crushSeconds", 75, 10, 100_000);

        // Seconds, default 180, floor 10. Compared with how long the strap had been on when it was
        // released.
        CRUSH_STRAP_SECONDS = BUILDER
                .comment(
                        "How long a tourniquet has to have been on before releasing it",
                        "is dangerous. Below this, nothing happens at all."
                )
                .translation("triage.configuration.complications.crushStrapSeconds")
                .defineInRange("crushStrapSeconds", 180, 10, 100_000);

        // A probability from 0 to 1, default 0.18. A bit under one cure in five comes back in
        // waves.
        RELAPSE_CHANCE = BUILDER
                .comment(
                        "Chance that a cured illness comes back in waves instead of ending.",
                        "What it is really measuring is a course that was not finished."
                )
                .translation("triage.configuration.complications.relapseChance")
                .defineInRange("relapseChance", 0.18D, 0.0D, 1.0D);

        // Closes complications, so the next block can open difficulty at the top level.
        BUILDER.pop();
    }

    static {
        // The difficulty section holds a single switch. Its long description is written into the
        // file above the section header, not above the value.
        BUILDER.comment(
                "Which of the two the mod is playing.",
                "",
                "Off is arcade, which is what this mod has always been: the body",
                "chart is a readout. Open it and it tells you the left leg has two",
                "breaks and an infection, and you go and treat that.",
                "",
                "On is realistic, and it changes exactly one thing - where that",
                "knowledge comes from. The body is identical: same injuries, same",
                "rates, same treatments, same minigames. What goes is the free",
                "answer. A part nobody has examined reads as a blank rather than as",
                "a healthy one, and the difference between 'nothing there' and 'did",
                "not look' is the whole of the mode.",
                "",
                "Everything needed to fill that chart in is already in the mod and",
                "was built one version at a time: a pulse, asking where it hurts,",
                "asking for a number out of ten, pressing on a burn, a thermometer,",
                "an X-ray - and two new ones, feeling along a bone and listening to",
                "a chest. In arcade those are colour. Here they are the only channel.",
                "",
                "The server decides this for everybody in the world. Two people in",
                "one world cannot be playing two different games."
        ).translation("triage.configuration.difficulty").push("difficulty");

        // Boolean, default false (arcade), baked to Values.realistic. That field also defaults to
        // false, so a snapshot that has not been baked plays arcade as well.
        REALISTIC = BUILDER
                .translation("triage.configuration.difficulty.realistic")
                .define("realistic", false);

        // Closes difficulty.
        BUILDER.pop();
    }

    static {
        // Opens health. The five part maxima and the scaling, overflow and one-shot settings all
        // land here, so their keys read health.headMax and so on.
        BUILDER.comment(
                "How much health each part of the body has. These are not hearts:",
                "the seven parts add up to a pool of their own, and the vanilla bar",
                "only mirrors what is left of it.",
                "",
                "Head and thorax are vital - empty either one and the player dies.",
                "The rest black out instead."
        ).translation("triage.configuration.health").push("health");

        // All five part maxima share the range 1 to 1000, so no part can be set up with zero
        // health.
        HEAD_MAX = BUILDER
                .translation("triage.configuration.health.headMax")
                .defineInRange("headMax", 10.0D, 1.0D, 1000.0D);

        // The largest default of the five, at 22. Overflow, blacked-limb drain, sepsis and several
        // other costs are charged to the thorax, so this value sets how long they take to kill.
        THORAX_MAX = BUILDER
                .translation("triage.configuration.health.thoraxMax")
                .defineInRange("thoraxMax", 22.0D, 1.0D, 1000.0D);

        // Default 16. Poisoning and stomach-bug damage are charged against the stomach.
        STOMACH_MAX = BUILDER
                .translation("triage.configuration.health.stomachMax")
                .defineInRange("stomachMax", 16.0D, 1.0D, 1000.0D);

        // One value sizes both arms, with a default of 12.
        ARM_MAX = BUILDER
                .comment("Each arm.")
                .translation("triage.configuration.health.armMax")
                .defineInRange("armMax", 12.0D, 1.0D, 1000.0D);

        // One value sizes both legs, with a default of 14. Broken legs from falls and sprint pain
        // are charged against it.
        LEG_MAX = BUILDER
                .comment("Each leg.")
                .translation("triage.configuration.health.legMax")
                .defineInRange("legMax", 14.0D, 1.0D, 1000.0D);

        // A multiplier from 0.1 to 100, default 2. A hit that arrives as 3 points after armour
        // takes 6 off a part.
        DAMAGE_SCALE = BUILDER
                .comment(
                        "Incoming damage is multiplied by this before it is taken off a part.",
                        "Damage arrives here after armour and resistance, so armour still works.",
                        "Raise it to make the game more lethal, lower it to make bodies tougher."
                )
                .translation("triage.configuration.health.damageScale")
                .defineInRange("damageScale", 2.0D, 0.1D, 100.0D);

        // Same 0.1 to 100 range and default of 2 as damageScale. One point of vanilla healing puts
        // 2 back on the body.
        HEAL_SCALE = BUILDER
                .comment("Same, for healing: potions, food regeneration and the like.")
                .translation("triage.configuration.health.healScale")
                .defineInRange("healScale", 2.0D, 0.1D, 100.0D);

        // Boolean, default true, baked to Values.regeneration. The leading empty string in the
        // comment leaves a blank comment line above the text in the file.
        REGENERATION = BUILDER
                .comment(
                        "",
                        "Whether the body mends itself at all.",
                        "",
                        "Off turns off every source of natural healing - food, potions,",
                        "golden apples, beacons and anything else that calls vanilla's",
                        "heal - and leaves only what somebody does with their hands.",
                        "Bandages, medkits, splints and surgery heal the body directly",
                        "and keep working; this is about the passive recovery that",
                        "quietly undoes a wound while the player waits.",
                        "",
                        "The default is on. Turn it off for a world where every injury",
                        "has to be treated, or leave it on and use the healing scale",
                        "above to decide how fast a body comes back."
                )
                .translation("triage.configuration.health.regeneration")
                .define("regeneration", true);

        // A share from 0 to 1, default 0.5. Of 6 points a blacked-out arm cannot take, 3 pass to
        // the thorax; at 0 none do.
        OVERFLOW_TO_THORAX = BUILDER
                .comment(
                        "Share of a hit that a blacked-out limb cannot absorb and passes",
                        "on to the thorax. 0 makes dead limbs a free shield."
                )
                .translation("triage.configuration.health.overflowToThorax")
                .defineInRange("overflowToThorax", 0.5D, 0.0D, 1.0D);

        // The key is blackedLimbDrain although the handle is called BLACKED_DRAIN. Default 0.15
        // per second, range 0 to 10.
        BLACKED_DRAIN = BUILDER
                .comment(
                        "Damage per second done to the thorax by every blacked-out limb.",
                        "This is what eventually kills a player who never treats anything."
                )
                .translation("triage.configuration.health.blackedLimbDrain")
                .defineInRange("blackedLimbDrain", 0.15D, 0.0D, 10.0D);

        // The key is oneShotProtectionAbove, a share from 0 to 1 with default 0.5. With a 22-point
        // thorax, a chest above 11 health is shielded from being emptied by one blow.
        ONE_SHOT_ABOVE = BUILDER
                .comment(
                        "",
                        "No single blow may empty a head or a chest that was healthier than this",
                        "share of its maximum. A drawn bow to the chest is realistic and it is",
                        "also the end of the game before it started: the arrow you never saw",
                        "leaves no decision to make, and this mod is about decisions.",
                        "",
                        "Below the threshold a hit can still finish you outright - being already",
                        "hurt is supposed to be dangerous. Set to 0 to allow one-shots again."
                )
                .translation("triage.configuration.health.oneShotProtectionAbove")
                .defineInRange("oneShotProtectionAbove", 0.5D, 0.0D, 1.0D);

        // Health points from 0 to 100, default 1. A shielded head or thorax is left on 1 point by
        // the blow that would have emptied it.
        ONE_SHOT_FLOOR = BUILDER
                .comment("What such a blow leaves behind, in health.")
                .translation("triage.configuration.health.oneShotFloor")
                .defineInRange("oneShotFloor", 1.0D, 0.0D, 100.0D);

        // Closes health.
        BUILDER.pop();
    }

    static {
        // Opens routing. The weights are integers, and according to this text only their ratios
        // count.
        BUILDER.comment(
                "Relative chance of an ordinary physical hit landing on each part.",
                "Only the ratios matter, not the totals. Falls always go to the legs,",
                "and damage with no point of impact - drowning, poison, fire - is",
                "spread over the whole body instead."
        ).translation("triage.configuration.routing").push("routing");

        // Weights range from 0 to 1000, and 0 removes a part from ordinary random routing.
        // Counting two arms and two legs, the defaults add up to 8 + 25 + 15 + 26 + 26 = 100, so
        // each weight reads as a percentage: the head is hit 8% of the time.
        HEAD_WEIGHT = BUILDER
                .translation("triage.configuration.routing.head")
                .defineInRange("head", 8, 0, 1000);

        // The default of 25 makes the thorax the single most likely target, one ordinary hit in
        // four.
        THORAX_WEIGHT = BUILDER
                .translation("triage.configuration.routing.thorax")
                .defineInRange("thorax", 25, 0, 1000);

        // The default of 15 gives the stomach about one ordinary hit in seven.
        STOMACH_WEIGHT = BUILDER
                .translation("triage.configuration.routing.stomach")
                .defineInRange("stomach", 15, 0, 1000);

        // Counted per arm, so both arms together default to 26 out of 100.
        ARM_WEIGHT = BUILDER
                .comment("Per arm.")
                .translation("triage.configuration.routing.arm")
                .defineInRange("arm", 13, 0, 1000);

        // Counted per leg, so both legs together default to 26 out of 100. Falls skip these
        // weights, according to the section text.
        LEG_WEIGHT = BUILDER
                .comment("Per leg.")
                .translation("triage.configuration.routing.leg")
                .defineInRange("leg", 13, 0, 1000);

        // Closes routing.
        BUILDER.pop();
    }

    static {
        // Opens bleeding. Unlike most blocks this one does not pop. The blood subsection it opens
        // stays open across the next two blocks, and both close together further down.
        BUILDER.comment(
                "Bleeding damages the part it is on, once a second, and does not stop",
                "on its own unless lightBleedSeconds says so. Bandages stop it."
        ).translation("triage.configuration.bleeding").push("bleeding");

        // Part damage per second, default 0.25. A light bleed alone empties a 12-point arm in 48
        // seconds, before its 60-second clot time is up.
        LIGHT_BLEED_RATE = BUILDER
                .translation("triage.configuration.bleeding.lightPerSecond")
                .defineInRange("lightPerSecond", 0.25D, 0.0D, 100.0D);

        // Default 0.7 per second. A heavy bleed empties a 22-point thorax in about 31 seconds and
        // a 10-point head in about 14.
        HEAVY_BLEED_RATE = BUILDER
                .translation("triage.configuration.bleeding.heavyPerSecond")
                .defineInRange("heavyPerSecond", 0.7D, 0.0D, 100.0D);

        // Key bleeding.chancePerDamage, a share from 0 to 1 with default 0.05.
        BLEED_CHANCE_PER_DAMAGE = BUILDER
                .comment("Chance of a cut per point of damage the part took. Capped at 60%.")
                .translation("triage.configuration.bleeding.chancePerDamage")
                .defineInRange("chancePerDamage", 0.05D, 0.0D, 1.0D);

        // Range 0.1 to 1000, default 10, compared with the damage one part took in one hit.
        HEAVY_BLEED_THRESHOLD = BUILDER
                .comment("Damage to one part in a single hit that makes the bleed a heavy one.")
                .translation("triage.configuration.bleeding.heavyThreshold")
                .defineInRange("heavyThreshold", 10.0D, 0.1D, 1000.0D);

        // Range 0 to 100,000 seconds, default 60. At 0.25 per second, a light bleed that clots on
        // time has cost its part 15 points.
        LIGHT_BLEED_SECONDS = BUILDER
                .comment("How long a light bleed runs before it clots. 0 means never.")
                .translation("triage.configuration.bleeding.lightBleedSeconds")
                .defineInRange("lightBleedSeconds", 60, 0, 100_000);

        // Pushes blood inside bleeding, so these keys read bleeding.blood.lightPerSecond and so
        // on. The key name lightPerSecond is reused one level deeper without clashing with the one
        // above.
        BUILDER.comment(
                "",
                "Blood lost while bleeding, as a share of all of it. This is what a bleed",
                "leaves behind once it is bandaged: the wound closes, the blood does not",
                "come back for a long while, and a body short of it is slow and dizzy.",
                "Rest and food put it back slowly; a drip puts it back at once, but only",
                "once nothing is still open."
        ).translation("triage.configuration.bleeding.blood").push("blood");

        // A share per second from 0 to 1, default 0.004.
        BLOOD_PER_LIGHT = BUILDER
                .translation("triage.configuration.bleeding.blood.lightPerSecond")
                .defineInRange("lightPerSecond", 0.004D, 0.0D, 1.0D);

        // Default 0.010, two and a half times the light rate. By itself it reaches the 0.30 shock
        // mark in 30 seconds.
        BLOOD_PER_HEAVY = BUILDER
                .translation("triage.configuration.bleeding.blood.heavyPerSecond")
                .defineInRange("heavyPerSecond", 0.010D, 0.0D, 1.0D);

        // Default 0.003 per second, on the same share scale as the loss rates above.
        BLOOD_RECOVERY = BUILDER
                .comment("Put back each second, but only while there is food in the tank.")
                .translation("triage.configuration.bleeding.blood.recoveryPerSecond")
                .defineInRange("recoveryPerSecond", 0.003D, 0.0D, 1.0D);

        // An integer from 0 to 20 on the food scale, default 7.
        BLOOD_RECOVERY_HUNGER = BUILDER
                .comment("Hunger needed before blood is made at all, out of 20.")
                .translation("triage.configuration.bleeding.blood.recoveryHunger")
                .defineInRange("recoveryHunger", 7, 0, 20);

        // Boolean, default true.
        BLOOD_LOSS_KILLS = BUILDER
                .comment(
                        "Whether running out of blood entirely is fatal. With this off, an",
                        "empty player is merely slow and dizzy forever, which rather undercuts",
                        "the word 'bleeding'."
                )
                .translation("triage.configuration.bleeding.blood.bloodLossKills")
                .define("bloodLossKills", true);

        // The last define of this block. It ends with bleeding.blood still open, and the next
        // block carries on inside it.
        BLOOD_PARTICLES = BUILDER
                .comment(
                        "Blood running off a bleeding player and staining the floor under them.",
                        "Nothing is placed in the world and nothing is saved: stains are redrawn",
                        "as particles for a while and then dry up."
                )
                .translation("triage.configuration.bleeding.blood.particles")
                .define("particles", true);
    }

    static {
        // Still inside bleeding.blood, as its translation key shows. Range 1 to 100,000, default
        // 300.
        BLOOD_STAIN_SECONDS = BUILDER
                .comment(
                        "",
                        "How long blood stays on the floor before it has dried, in seconds.",
                        "",
                        "This is how long a trail is worth following. Set short it is not a trail",
                        "at all - by the time somebody has worked out which way the marks lead,",
                        "the far end of them has gone and the direction went with it."
                )
                .translation("triage.configuration.bleeding.blood.stainSeconds")
                .defineInRange("stainSeconds", 300, 1, 100_000);
    }

    static {
        // Range 0 to 100, default 0.05 per second. Three minutes under a strap at this rate comes
        // to 9 points, the "about nine" given in its text.
        TOURNIQUET_DAMAGE = BUILDER
                .comment(
                        "Damage a strapped limb takes each second while the tourniquet is on.",
                        "",
                        "Zero, and that is a correction rather than a nerf. This used to be the",
                        "whole cost of a strap and it was right when it was: something had to",
                        "make keeping one on a decision. Then necrosis arrived and gave the strap",
                        "a three minute clock - and left this running underneath it, at a rate",
                        "that emptied the limb in about thirty seconds. The clock was never",
                        "reached by anybody, because there was nothing left to reach it with.",
                        "",
                        "A real tourniquet is fine for a while and then it is not, which is what",
                        "the clock says and this cannot.",
                        "",
                        "It is back at a rate the clock outlives: about nine over three minutes,",
                        "so a healthy limb is badly used by the time it dies and never quite",
                        "empties on its own. And it goes onto that limb ONLY - what a part cannot",
                        "absorb no longer runs into the chest, because a strap round an arm does",
                        "nothing whatever to a chest and billing one for the other was how three",
                        "minutes under a strap became unsurvivable."
                )
                .translation("triage.configuration.bleeding.blood.tourniquetDamagePerSecond")
                .defineInRange("tourniquetDamagePerSecond", 0.05D, 0.0D, 100.0D);

        // Closes blood.
        BUILDER.pop();

        // Closes bleeding. Only after this pair of pops does the next block start at the top level
        // again.
        BUILDER.pop();
    }

    static {
        // Opens fractures. The section comment and the push are chained on one builder call.
        BUILDER.comment("Broken bones. A fracture does not heal on its own - it needs a splint.")
                .translation("triage.configuration.fractures").push("fractures");

        // Boolean, default true, key fractures.enabled.
        FRACTURES = BUILDER
                .translation("triage.configuration.fractures.enabled")
                .define("enabled", true);

        // Range 0.1 to 1000, default 4, compared with raw fall damage.
        FRACTURE_FALL = BUILDER
                .comment("Fall damage (before scaling) that can break a leg.")
                .translation("triage.configuration.fractures.fallThreshold")
                .defineInRange("fallThreshold", 4.0D, 0.1D, 1000.0D);

        // Range 0.1 to 1000, default 14, compared with the damage one part took.
        FRACTURE_BLOW = BUILDER
                .comment("Damage to one part in a single hit that can break the bone under it.")
                .translation("triage.configuration.fractures.blowThreshold")
                .defineInRange("blowThreshold", 14.0D, 0.1D, 1000.0D);

        // Applies past blowThreshold. With the defaults, half of all hits of 14 or more break the
        // bone.
        FRACTURE_CHANCE = BUILDER
                .translation("triage.configuration.fractures.chance")
                .defineInRange("chance", 0.5D, 0.0D, 1.0D);

        // Range 0 to 100, default 1.5 per second.
        FRACTURE_PAIN = BUILDER
                .comment("Damage done to a fractured leg each second the player sprints on it.")
                .translation("triage.configuration.fractures.painPerSecond")
                .defineInRange("painPerSecond", 1.5D, 0.0D, 100.0D);

        // Range 0.1 to 1000, default 8, set below blowThreshold so that a crack comes before a
        // break.
        CRACK_BLOW = BUILDER
                .comment(
                        "Damage to one part in a single hit that can crack the bone without",
                        "breaking it. A crack is a warning: left alone it knits by itself, but",
                        "another hit or a sprint on it turns it into a real fracture."
                )
                .translation("triage.configuration.fractures.crackThreshold")
                .defineInRange("crackThreshold", 8.0D, 0.1D, 1000.0D);

        // Default 0.45, slightly under the full fracture chance.
        CRACK_CHANCE = BUILDER
                .translation("triage.configuration.fractures.crackChance")
                .defineInRange("crackChance", 0.45D, 0.0D, 1.0D);

        // Floor 1, default 90 seconds.
        CRACK_HEAL_SECONDS = BUILDER
                .comment(
                        "Seconds of not being leaned on before a crack knits. Every hit on",
                        "the part, and every second of sprinting on a cracked leg, starts it over."
                )
                .translation("triage.configuration.fractures.crackHealSeconds")
                .defineInRange("crackHealSeconds", 90, 1, 100_000);

        // Default 0.5.
        CRACK_BREAK_CHANCE = BUILDER
                .comment("Chance that leaning on a crack breaks it properly.")
                .translation("triage.configuration.fractures.crackBreakChance")
                .defineInRange("crackBreakChance", 0.5D, 0.0D, 1.0D);

        // Closes fractures.
        BUILDER.pop();
    }

    static {
        // Opens armour, which holds the uncovered-part multiplier and the aimed-hit switch.
        BUILDER.comment(
                "Vanilla armour has already done its work by the time a hit is routed, and",
                "it protects the whole body evenly. This is the part it cannot express:",
                "a hit that lands where you are wearing nothing hurts more.",
                "",
                "Helmet covers the head, chestplate the thorax and stomach, leggings and",
                "boots the legs. Arms are never covered - there is no slot for them.",
                "Set to 1.0 to switch this off."
        ).translation("triage.configuration.armour").push("armour");

        // Range 1 to 10, default 1.3. The floor of 1 means this can only add damage, and 1.0 is
        // the off setting its section text names.
        UNCOVERED_MULTIPLIER = BUILDER
                .translation("triage.configuration.armour.uncoveredMultiplier")
                .defineInRange("uncoveredMultiplier", 1.3D, 1.0D, 10.0D);

        // Boolean, default true. It lives in the armour section even though it decides where hits
        // land.
        AIMED_HITS = BUILDER
                .comment(
                        "",
                        "Whether a blow lands where it was actually aimed. An arrow is asked",
                        "where it is; a melee swing is traced from the attacker's line of sight",
                        "into the victim. Aim at a head, hit a head.",
                        "",
                        "Turn this off to go back to the weights in [routing] deciding everything,",
                        "which is kinder to anyone being shot at by a skeleton."
                )
                .translation("triage.configuration.armour.aimedHits")
                .define("aimedHits", true);

        // Closes armour.
        BUILDER.pop();
    }

    static {
        // Opens infection.
        BUILDER.comment(
                "A wound that is not cleaned goes bad. Infection eats the part it is on,",
                "stops that part healing by itself, and at its worst makes the whole body",
                "ill - see [diseases]. Antiseptic clears it."
        ).translation("triage.configuration.infection").push("infection");

        // Boolean, default true, key infection.enabled.
        INFECTION = BUILDER
                .translation("triage.configuration.infection.enabled")
                .define("enabled", true);

        // Floor 1 second, default 45.
        BLEED_SECONDS_BEFORE_RISK = BUILDER
                .comment("How long a part bleeds before it can start going bad.")
                .translation("triage.configuration.infection.bleedingSecondsBeforeRisk")
                .defineInRange("bleedingSecondsBeforeRisk", 45, 1, 100_000);

        // Floor 1 second, default 60.
        BLACKED_SECONDS_BEFORE_RISK = BUILDER
                .comment("Same, for a limb that has been blacked out and left.")
                .translation("triage.configuration.infection.blackedSecondsBeforeRisk")
                .defineInRange("blackedSecondsBeforeRisk", 60, 1, 100_000);

        // Default 0.012, a share from 0 to 1.
        INFECTION_RISK = BUILDER
                .comment("Chance per second, once past those thresholds.")
                .translation("triage.configuration.infection.riskPerSecond")
                .defineInRange("riskPerSecond", 0.012D, 0.0D, 1.0D);

        // Default 90 seconds.
        INFECTION_WORSEN_SECONDS = BUILDER
                .comment("Seconds a mild infection runs before it turns severe.")
                .translation("triage.configuration.infection.worsenSeconds")
                .defineInRange("worsenSeconds", 90, 1, 100_000);

        // Default 60 seconds.
        INFECTION_FEVER_SECONDS = BUILDER
                .comment("Seconds a severe infection runs before it becomes a fever.")
                .translation("triage.configuration.infection.feverSeconds")
                .defineInRange("feverSeconds", 60, 1, 100_000);

        // Range 0 to 100, default 0.08.
        INFECTION_MILD_DAMAGE = BUILDER
                .translation("triage.configuration.infection.mildDamagePerSecond")
                .defineInRange("mildDamagePerSecond", 0.08D, 0.0D, 100.0D);

        // Range 0 to 100, default 0.2.
        INFECTION_SEVERE_DAMAGE = BUILDER
                .translation("triage.configuration.infection.severeDamagePerSecond")
                .defineInRange("severeDamagePerSecond", 0.2D, 0.0D, 100.0D);

        // Closes infection.
        BUILDER.pop();
    }

    static {
        // Opens burns. It stays open across this block and the next three and closes only after
        // the smoke values, which is why smoke keys read burns.smokeChancePerSecond.
        BUILDER.comment(
                "Fire and lava leave burns, and a burn has a depth.",
                "",
                "Red heals itself. Blistered wants a salve. Through the skin will not",
                "close at all and no salve reaches it - that one wants the knife. Which",
                "of the three it ends up being is not decided when the fire touches you:",
                "every burn arrives shallow and then cooks, and what happens during that",
                "window is the only part of a burn anybody can change.",
                "",
                "The worst of the three does not hurt, because the nerve endings that",
                "would have done the hurting are part of what burnt. So the loudest burn",
                "is the one that will be fine and the quiet patch beside it is the one",
                "that needs help, which is why a burn is tested by hand rather than",
                "looked at."
        ).translation("triage.configuration.burns").push("burns");

        // Boolean, default true, key burns.enabled.
        BURNS = BUILDER
                .translation("triage.configuration.burns.enabled")
                .define("enabled", true);

        // Default 0.08 per point, range 0 to 1.
        BURN_CHANCE = BUILDER
                .comment("Chance per point of fire damage taken. Capped at 70%.")
                .translation("triage.configuration.burns.chancePerDamage")
                .defineInRange("chancePerDamage", 0.08D, 0.0D, 1.0D);

    }

    static {
        // Still in burns. Range 0 to 100,000 seconds, default 30.
        BURN_COOK_SECONDS = BUILDER
                .comment(
                        "",
                        "How long a burn goes on deciding how deep it is, after the fire is out.",
                        "",
                        "This is the window, and it is the whole of the first aid: water in it",
                        "stops the burn where it is, and nothing outside it changes anything."
                )
                .translation("triage.configuration.burns.cookSeconds")
                .defineInRange("cookSeconds", 30, 0, 100_000);

        // Default 0.05 per second inside the window.
        BURN_DEEPEN = BUILDER
                .comment("Chance per second in that window of going a step deeper.")
                .translation("triage.configuration.burns.deepenPerSecond")
                .defineInRange("deepenPerSecond", 0.05D, 0.0D, 1.0D);

        // Floor 1, default 90 seconds.
        BURN_FADE_SECONDS = BUILDER
                .comment(
                        "",
                        "How long a superficial burn takes to close on its own.",
                        "",
                        "Red skin heals, and it is the only one of the three that does. A mod",
                        "that made every brush with a campfire into an errand for a jar would be",
                        "wrong about burns in the direction that annoys rather than the one that",
                        "teaches."
                )
                .translation("triage.configuration.burns.fadeSeconds")
                .defineInRange("fadeSeconds", 90, 1, 100_000);

        // Default 0.5. Half of the burns cooled for the whole window come back a step.
        BURN_COOL_BACK = BUILDER
                .comment(
                        "",
                        "And the chance that a burn held under water for the whole window comes",
                        "back a step. The only thing in this mod that undoes an injury rather",
                        "than treating it, and the one place where that is true in life too."
                )
                .translation("triage.configuration.burns.coolBackChance")
                .defineInRange("coolBackChance", 0.5D, 0.0D, 1.0D);

    }

    static {
        // Range 0 to 100, default 2. Packed in ice, the 0.05 deepening chance becomes 0.10 per
        // second.
        BURN_ICE = BUILDER
                .comment(
                        "",
                        "What packing a burn in something freezing does to it, as a multiplier on",
                        "the deepening chance. Snow and ice are not water: they shut down what",
                        "little blood is still reaching the burn and take it deeper, which is a",
                        "mistake common enough that every first aid course warns about it."
                )
                .translation("triage.configuration.burns.iceFactor")
                .defineInRange("iceFactor", 2.0D, 0.0D, 100.0D);

        // A share from 0 to 1, default 0.15. By the rule of nines in its text, one leg burnt deep
        // counts as 0.18 and is already over the floor.
        BURN_FLUID_FLOOR = BUILDER
                .comment(
                        "",
                        "How much of somebody has to be burnt before it costs volume.",
                        "",
                        "The rule of nines, added up over the parts burnt past the skin: head",
                        "nine, each arm nine, each leg eighteen, chest and belly eighteen apiece.",
                        "Under this it is an injury; over it, it is a person emptying out through",
                        "their own surface, and the answer is fluid faster than it is going."
                )
                .translation("triage.configuration.burns.fluidFloor")
                .defineInRange("fluidFloor", 0.15D, 0.0D, 1.0D);

        // Default 0.020 per second for each share over the floor. A deep-burnt leg at 0.18 is 0.03
        // over and loses 0.0006 of blood volume per second; a leg and an arm at 0.27 lose 0.0024.
        BURN_FLUID_DRAIN = BUILDER
                .comment("Volume lost per second, per share of surface over that floor.")
                .translation("triage.configuration.burns.fluidDrainPerSecond")
                .defineInRange("fluidDrainPerSecond", 0.020D, 0.0D, 1.0D);

        // Default 0.004 per share per second. The same leg at 0.18 cools the body by 0.00072 a
        // second.
        BURN_CHILL = BUILDER
                .comment(
                        "",
                        "And how fast a burnt body cools, per share of surface per second. Skin",
                        "is the thing that keeps heat in. This feeds the same figure an operation",
                        "feeds, so the circle the mod already has closes around burns as well:",
                        "cold does not clot, and a big burn is a cold patient."
                )
                .translation("triage.configuration.burns.chillPerSecond")
                .defineInRange("chillPerSecond", 0.004D, 0.0D, 1.0D);

    }

    static {
        // Lives in burns, key smokeChancePerSecond. At the default 0.08, five seconds in fire with
        // no mask gives 1 - 0.92^5, about a 34% chance.
        SMOKE_CHANCE = BUILDER
                .comment(
                        "",
                        "Breathing it, which is the half of fire that kills quickly.",
                        "",
                        "A burn on the outside is measured in hours. An airway that has breathed",
                        "fire is measured in minutes, it happens to people who walked out looking",
                        "fine, and the tell is the voice rather than the skin.",
                        "",
                        "Chance per second of it while standing in fire or lava with nothing over",
                        "your face. 0 turns it off."
                )
                .translation("triage.configuration.burns.smokeChancePerSecond")
                .defineInRange("smokeChancePerSecond", 0.08D, 0.0D, 1.0D);

        // Floor 1, default 240 seconds.
        SMOKE_SECONDS = BUILDER
                .comment("How long it takes to come right, out of the smoke.")
                .translation("triage.configuration.burns.smokeSeconds")
                .defineInRange("smokeSeconds", 240, 1, 100_000);

        // A share from 0 to 1 taken off the breathing rate, default 0.35.
        SMOKE_BREATH = BUILDER
                .comment("What it takes off the breathing rate while it lasts.")
                .translation("triage.configuration.burns.smokeBreath")
                .defineInRange("smokeBreath", 0.35D, 0.0D, 1.0D);

        // Closes burns, open since four blocks up.
        BUILDER.pop();
    }

    static {
        // Opens reactions, whose only value is an on/off switch.
        BUILDER.comment(
                "Whether people say anything when the worst of it happens to them.",
                "",
                "Everything in this mod has been told to the player in the voice of a",
                "chart: a bone breaks and a line names the bone. That is the right voice",
                "for a readout and the wrong one for the moment itself, because the moment",
                "is not information - it is a person making a noise.",
                "",
                "Whoever is within about fourteen blocks hears it, which is the only thing",
                "in the mod a bystander gets without walking over and opening a chart. It",
                "is also the first warning a medic ever gets.",
                "",
                "None of it is a mechanic. No line does anything."
        ).translation("triage.configuration.reactions").push("reactions");

        // Boolean, default true.
        REACTIONS = BUILDER
                .translation("triage.configuration.reactions.enabled")
                .define("enabled", true);

        // Closes reactions.
        BUILDER.pop();
    }

    static {
        // Opens allergies.
        BUILDER.comment(
                "The one thing in the bag that will kill this particular person.",
                "",
                "Rolled with the blood type, at the same moment and for the same reason:",
                "it is a fact about somebody rather than an event in their day, and it is",
                "wanted before a bag is opened over them rather than after.",
                "",
                "What happens is anaphylaxis, which this mod already had, and the answer",
                "is the needle it already keeps for exactly that. The dose is spent either",
                "way - it is not a refusal, it is a treatment that went in and did the",
                "wrong thing.",
                "",
                "And it can be asked about, which is the whole of what makes it",
                "interesting: a conscious patient tells you, and an unconscious one does",
                "not, so the same dose is a treatment on a man who can talk and a killing",
                "on the same man ten minutes later."
        ).translation("triage.configuration.allergies").push("allergies");

        // Boolean, default true.
        ALLERGIES = BUILDER
                .translation("triage.configuration.allergies.enabled")
                .define("enabled", true);

        // Default 0.18. Split evenly over the three allergies, each one turns up on about 6% of
        // bodies.
        ALLERGY_CHANCE = BUILDER
                .comment("Share of bodies that arrive with one. Even odds between the three.")
                .translation("triage.configuration.allergies.chance")
                .defineInRange("chance", 0.18D, 0.0D, 1.0D);

        // Closes allergies.
        BUILDER.pop();
    }

    static {
        // Opens grafts. It stays open into the next block, where the pop follows the last two
        // values.
        BUILDER.comment(
                "Whether a limb that comes off lands on the floor, and can go back on.",
                "",
                "Losing one here was final in the flattest way: the arm stopped existing",
                "the moment it came off. That is true of an amputation somebody chose and",
                "not of the other way limbs come off - something takes one off you, and",
                "the thing it took is lying four feet away.",
                "",
                "So it drops, with a clock on it. What decides whether it can go back on",
                "happened before anybody opened a screen: how long it has been off, and",
                "whether anyone thought to keep it cold.",
                "",
                "It makes nothing survivable that was not. The stump bleeds the same and",
                "the shock arrives the same - what it adds is a second clock running",
                "beside the first, and a decision about which to spend the minute on."
        ).translation("triage.configuration.grafts").push("grafts");

        // Boolean, default true.
        GRAFTS = BUILDER
                .translation("triage.configuration.grafts.enabled")
                .define("enabled", true);

        // Floor 1, default 300 seconds (five minutes warm).
        GRAFT_SECONDS = BUILDER
                .comment("How long a limb is worth sewing back on, warm.")
                .translation("triage.configuration.grafts.graftSeconds")
                .defineInRange("graftSeconds", 300, 1, 100_000);

    }

    static {
        // Range 0.01 to 1, default 0.33. The floor of 0.01 keeps the clock from stopping
        // altogether. At 0.33, the 300 warm seconds stretch to about 909 in the cold.
        GRAFT_COLD = BUILDER
                .comment(
                        "",
                        "And how much slower that clock runs in water or snow. A third is the",
                        "real advice: a severed hand travels to hospital on ice, and it is the",
                        "one piece of first aid about this that everybody has heard and nobody",
                        "expects a game to know."
                )
                .translation("triage.configuration.grafts.graftCold")
                .defineInRange("graftCold", 0.33D, 0.01D, 1.0D);

        // A share from 0.05 to 1, default 0.45. An arm with the default maximum of 12 goes back on
        // with 5.4 health.
        GRAFT_RESTORE = BUILDER
                .comment(
                        "",
                        "What a limb comes back on, as a share of what it was, before the",
                        "surgery is taken into account. It comes back stiff and has to be rested",
                        "like a set bone, and it comes back dirty - it has been on the floor."
                )
                .translation("triage.configuration.grafts.graftRestore")
                .defineInRange("graftRestore", 0.45D, 0.05D, 1.0D);

        // Closes grafts.
        BUILDER.pop();
    }

    static {
        // Opens parasites.
        BUILDER.comment(
                "Worms, from what was eaten.",
                "",
                "The commonest illness in the world and the one nobody puts in a game,",
                "because there is no scene in it. It does not burn, it opens nothing and",
                "it will not kill anybody this afternoon. It takes: it eats before you do",
                "and drinks off the blood while it is there, and what it leaves is",
                "somebody hungry and short and tired for weeks with no dramatic moment in",
                "the whole business.",
                "",
                "Which is why it belongs here. Nothing else in this mod is slow.",
                "",
                "It does not pass on its own - nothing about a parasite is self-limiting -",
                "and a bottle of antibiotics does nothing for it. What answers it is the",
                "other card, which answers nothing else."
        ).translation("triage.configuration.parasites").push("parasites");

        // Default 0.25.
        PARASITE_CHANCE = BUILDER
                .comment("Chance that something eaten badly was carrying them.")
                .translation("triage.configuration.parasites.chance")
                .defineInRange("chance", 0.25D, 0.0D, 1.0D);

        // Range 0 to 10 per second, default 0.08 of the food bar.
        PARASITE_HUNGER = BUILDER
                .comment("Food burnt per second while they are in there. They eat first.")
                .translation("triage.configuration.parasites.hungerPerSecond")
                .defineInRange("hungerPerSecond", 0.08D, 0.0D, 10.0D);

        // Default 0.0006 of blood volume per second. With nothing replacing it, a full body would
        // be drained in about 1667 seconds.
        PARASITE_DRAIN = BUILDER
                .comment("And volume taken per second, which is what makes it anaemia.")
                .translation("triage.configuration.parasites.drainPerSecond")
                .defineInRange("drainPerSecond", 0.0006D, 0.0D, 1.0D);

        // Closes parasites.
        BUILDER.pop();
    }

    static {
        // Opens diseases. It stays open through the concussion, shock, hypothermia and reaction
        // subsections and the bare heatStress value, and closes at the second pop of the reaction
        // block.
        BUILDER.comment(
                "Illness, as opposed to injury: it belongs to the whole body and no",
                "bandage will touch it. A fever left alone becomes blood poisoning, and",
                "that one does not pass by itself. Antibiotics cure any of them."
        ).translation("triage.configuration.diseases").push("diseases");

        // Boolean, default true, key diseases.enabled.
        DISEASES = BUILDER
                .translation("triage.configuration.diseases.enabled")
                .define("enabled", true);

    }

    static {
        // Default 240 seconds.
        COLD_SECONDS = BUILDER
                .comment("How long a cold lasts before it passes on its own.")
                .translation("triage.configuration.diseases.coldSeconds")
                .defineInRange("coldSeconds", 240, 1, 100_000);

        // Default 180 seconds. It has no comment in the file.
        POISONING_SECONDS = BUILDER
                .translation("triage.configuration.diseases.poisoningSeconds")
                .defineInRange("poisoningSeconds", 180, 1, 100_000);

    }

    static {
        // Default 300 seconds.
        FEVER_SECONDS = BUILDER
                .comment(
                        "How long a fever runs before it becomes sepsis. This is the deadline",
                        "the whole infection chain exists to impose."
                )
                .translation("triage.configuration.diseases.feverSeconds")
                .defineInRange("feverSeconds", 300, 1, 100_000);

        // Range 0 to 100, default 0.3.
        SEPSIS_DAMAGE = BUILDER
                .comment("Damage done to the thorax each second by blood poisoning.")
                .translation("triage.configuration.diseases.sepsisDamagePerSecond")
                .defineInRange("sepsisDamagePerSecond", 0.3D, 0.0D, 100.0D);

        // Range 0 to 100, default 0.12.
        POISONING_DAMAGE = BUILDER
                .comment("Damage done to the stomach each second while poisoned.")
                .translation("triage.configuration.diseases.poisoningDamagePerSecond")
                .defineInRange("poisoningDamagePerSecond", 0.12D, 0.0D, 100.0D);

        // Default 0.02 per second. Half a minute in the cold gives 1 - 0.98^30, about a 45%
        // chance.
        COLD_RISK = BUILDER
                .comment(
                        "Chance per second of catching a cold while freezing or soaked in a",
                        "cold place. A cold is mild, but it doubles the chance of a wound going bad."
                )
                .translation("triage.configuration.diseases.coldRiskPerSecond")
                .defineInRange("coldRiskPerSecond", 0.02D, 0.0D, 1.0D);

        // Default 0.35.
        FOOD_POISON_CHANCE = BUILDER
                .comment(
                        "Chance of poisoning from eating something that deserved it -",
                        "rotten flesh, raw chicken, spider eyes, pufferfish."
                )
                .translation("triage.configuration.diseases.foodPoisonChance")
                .defineInRange("foodPoisonChance", 0.35D, 0.0D, 1.0D);

    }

    static {
        // Pushes concussion inside diseases, so its keys read diseases.concussion.*.
        BUILDER.comment(
                "",
                "A hard knock to the head. Nothing about the head itself changes - what it",
                "costs is knowing your own condition: while it lasts, every number the mod",
                "would show you is a question mark and the colours are all you have.",
                "No medicine touches it and none needs to; it wears off."
        ).translation("triage.configuration.diseases.concussion").push("concussion");

        // Floor 1, default 75 seconds.
        CONCUSSION_SECONDS = BUILDER
                .translation("triage.configuration.diseases.concussion.concussionSeconds")
                .defineInRange("concussionSeconds", 75, 1, 100_000);

        // Range 0 to 1000, default 6. Its floor is 0 because 0 is the off value, unlike the
        // fracture and bleed thresholds, whose floor is 0.1.
        CONCUSSION_BLOW = BUILDER
                .comment("Damage to the head in one blow that can rattle it. 0 turns this off.")
                .translation("triage.configuration.diseases.concussion.concussionBlow")
                .defineInRange("concussionBlow", 6.0D, 0.0D, 1000.0D);

        // Default 0.4.
        CONCUSSION_CHANCE = BUILDER
                .comment("Chance that a blow that hard actually does it.")
                .translation("triage.configuration.diseases.concussion.concussionChance")
                .defineInRange("concussionChance", 0.4D, 0.0D, 1.0D);

        // Closes concussion and returns to diseases.
        BUILDER.pop();
    }

    static {
        // Pushes shock inside diseases.
        BUILDER.comment(
                "",
                "Circulation giving out, which is the half of bleeding this mod did not",
                "have. Losing blood used to be a penalty you could walk off; shock is",
                "what kills people who have already been bandaged.",
                "",
                "It arrives on volume, not on damage, and it does not run down a clock.",
                "It lifts when the reason for it is gone - nothing still open, volume back",
                "under the lower mark - and only while the patient stays still. That is",
                "the argument it exists to have: they will want to get up and keep going,",
                "and getting up is what stops them recovering."
        ).translation("triage.configuration.diseases.shock").push("shock");

        // Boolean, default true.
        SHOCK = BUILDER
                .translation("triage.configuration.diseases.shock.enabled")
                .define("enabled", true);

        // Range 0.05 to 1, default 0.30. Nothing in the spec checks that it stays above
        // clearBloodLoss, so keep that gap when changing either value.
        SHOCK_BLOOD_LOSS = BUILDER
                .comment(
                        "Share of blood gone that tips a body into shock.",
                        "",
                        "Real shock starts around a fifth to a third of it, and the first number",
                        "tried here was nearly half - which meant a heavy chest bleed emptied the",
                        "chest and killed the player about fifteen seconds before shock could",
                        "arrive. A threshold nothing ever reaches is not a threshold."
                )
                .translation("triage.configuration.diseases.shock.bloodLoss")
                .defineInRange("bloodLoss", 0.30D, 0.05D, 1.0D);

        // Range 0 to 1, default 0.18. A body that went into shock at 0.30 lost needs 0.12 back,
        // which takes 40 seconds at the 0.003 recovery rate.
        SHOCK_CLEAR_BLOOD_LOSS = BUILDER
                .comment(
                        "And the share it has to come back under before it can lift.",
                        "Deliberately lower than the one above: a body that comes out of shock",
                        "the instant it crosses the same line would flicker in and out of it."
                )
                .translation("triage.configuration.diseases.shock.clearBloodLoss")
                .defineInRange("clearBloodLoss", 0.18D, 0.0D, 1.0D);

        // Floor 1, default 30 seconds.
        SHOCK_REST_SECONDS = BUILDER
                .comment(
                        "Seconds of lying still, with nothing bleeding, before it lifts.",
                        "Sprinting and jumping start the count over."
                )
                .translation("triage.configuration.diseases.shock.restSeconds")
                .defineInRange("restSeconds", 30, 1, 100_000);

        // An integer from 0 to 7, matching the seven body parts. Default 2.
        SHOCK_BLACKED_PARTS = BUILDER
                .comment(
                        "How many parts have to be gone at once for the body to go into shock",
                        "on their own, with no blood loss at all. This is the crush injury: enough",
                        "of somebody destroyed and the circulation gives up whether or not any of",
                        "it is leaking. 0 turns that route off."
                )
                .translation("triage.configuration.diseases.shock.blackedParts")
                .defineInRange("blackedParts", 2, 0, 7);

        // Range 1 to 10, default 1.5. In shock, the 45-second downed clock runs out in 30 seconds.
        SHOCK_DOWNED_RATE = BUILDER
                .comment(
                        "How much faster the clock runs on a downed player who is in shock.",
                        "This is where it bites hardest, and it should: shock is the reason two",
                        "people with the same wound have different amounts of time."
                )
                .translation("triage.configuration.diseases.shock.downedRate")
                .defineInRange("downedRate", 1.5D, 1.0D, 10.0D);

        // Closes shock.
        BUILDER.pop();
    }

    static {
        // Pushes hypothermia inside diseases.
        BUILDER.comment(
                "",
                "Cold that has stopped being a nuisance. It does little by itself; what it",
                "does is stop blood setting, so every light cut that would have clotted on",
                "its own keeps running instead.",
                "",
                "Blood loss makes it far easier to catch, which is not a lever - a body",
                "short of blood cannot keep itself warm. The two feed each other, and that",
                "is why the first thing to do with somebody on a cold floor is get them",
                "off the cold floor."
        ).translation("triage.configuration.diseases.hypothermia").push("hypothermia");

        // Boolean, default true.
        HYPOTHERMIA = BUILDER
                .translation("triage.configuration.diseases.hypothermia.enabled")
                .define("enabled", true);

        // Default 0.015. With the doubling for each quarter of blood lost, half the blood gone
        // makes it 0.06 per second.
        HYPOTHERMIA_RISK = BUILDER
                .comment(
                        "Chance per second while freezing, or while soaked somewhere cold.",
                        "Doubled again for every quarter of their blood a player has lost."
                )
                .translation("triage.configuration.diseases.hypothermia.riskPerSecond")
                .defineInRange("riskPerSecond", 0.015D, 0.0D, 1.0D);

        // Default 45 seconds, or 22.5 in the light of a fire.
        HYPOTHERMIA_WARM_SECONDS = BUILDER
                .comment(
                        "Seconds of being warm and dry before it lifts. Standing in the",
                        "light of a fire halves it; being cold or wet starts it over."
                )
                .translation("triage.configuration.diseases.hypothermia.warmSeconds")
                .defineInRange("warmSeconds", 45, 1, 100_000);

        // Closes hypothermia.
        BUILDER.pop();
    }

    static {
        // Defined straight into diseases with no subsection of its own, so its key is
        // diseases.heatStress. Default true.
        HEAT_STRESS = BUILDER
                .comment("Heat exhaustion and heat stroke from prolonged exposure to heat.")
                .translation("triage.configuration.diseases.heatStress")
                .define("heatStress", true);
    }

    static {
        // Pushes reaction inside diseases.
        BUILDER.comment(
                "",
                "What the wrong blood does. Every player is given a blood type, rerolled",
                "every time they respawn, and blood may only go into somebody who already",
                "has every antigen it carries - the real ABO and Rh rules, which make O-",
                "worth keeping and AB+ a lucky thing to be.",
                "",
                "Getting it wrong has to be worse than doing nothing at all, or reading",
                "the label before hanging the bag would be optional."
        ).translation("triage.configuration.diseases.reaction").push("reaction");

        // Floor 1, default 90 seconds.
        REACTION_SECONDS = BUILDER
                .translation("triage.configuration.diseases.reaction.reactionSeconds")
                .defineInRange("reactionSeconds", 90, 1, 100_000);

        // 0.45 per second over 90 seconds comes to 40.5, nearly twice the default 22-point thorax.
        REACTION_DAMAGE = BUILDER
                .comment("Damage done to the thorax each second while it runs.")
                .translation("triage.configuration.diseases.reaction.reactionDamagePerSecond")
                .defineInRange("reactionDamagePerSecond", 0.45D, 0.0D, 100.0D);

        // 0.006 per second over 90 seconds is 0.54 of the blood, past the shock (0.30), faint
        // (0.42) and delirium (0.5) marks.
        REACTION_BLOOD_LOSS = BUILDER
                .comment(
                        "Blood lost each second on top of that: the transfusion running",
                        "backwards as the body destroys what was put into it."
                )
                .translation("triage.configuration.diseases.reaction.reactionBloodLossPerSecond")
                .defineInRange("reactionBloodLossPerSecond", 0.006D, 0.0D, 1.0D);

        // Closes reaction.
        BUILDER.pop();

        // Closes diseases, open since several blocks up.
        BUILDER.pop();
    }

    static {
        // Opens chest, which holds the pneumothorax settings.
        BUILDER.comment(
                "A broken rib pushed the wrong way, and now there is air where the lung",
                "wants to be. It is the only injury here with nothing to see: nothing",
                "bleeds and nothing is bent, and the only way to find it is to read a",
                "chart. It is also the only one that gets worse the longer it is left",
                "rather than at a steady rate, because the pressure keeps building.",
                "",
                "Nothing heals it and nothing waits it out. A needle between the ribs lets",
                "the air out, and that is the whole treatment."
        ).translation("triage.configuration.chest").push("chest");

        // Boolean, default true.
        PNEUMOTHORAX = BUILDER
                .translation("triage.configuration.chest.enabled")
                .define("enabled", true);

        // Range 0.1 to 1000, default 9.
        PNEUMO_BLOW = BUILDER
                .comment(
                        "Damage to the chest in one hit that can do it. Only ever after the",
                        "ribs have already gone - this is what a broken one does next."
                )
                .translation("triage.configuration.chest.blowThreshold")
                .defineInRange("blowThreshold", 9.0D, 0.1D, 1000.0D);

        // Default 0.35.
        PNEUMO_CHANCE = BUILDER
                .translation("triage.configuration.chest.chance")
                .defineInRange("chance", 0.35D, 0.0D, 1.0D);

        // Range 0 to 100, default 0.25.
        PNEUMO_DAMAGE = BUILDER
                .comment("Damage to the chest each second when it starts.")
                .translation("triage.configuration.chest.damagePerSecond")
                .defineInRange("damagePerSecond", 0.25D, 0.0D, 100.0D);

        // Default 75. If the rate climbs steadily from 0.25 to 0.75 over that time, a 22-point
        // thorax is emptied after about 52 seconds.
        PNEUMO_RAMP_SECONDS = BUILDER
                .comment(
                        "Seconds over which that damage climbs to three times itself. This is",
                        "the deadline: left alone it stops being survivable well before the",
                        "infection chain would have got anywhere."
                )
                .translation("triage.configuration.chest.rampSeconds")
                .defineInRange("rampSeconds", 75, 1, 100_000);

        // Closes chest.
        BUILDER.pop();
    }

    static {
        // Opens effects. This is the longest section, and it stays open across many blocks until
        // the pop just before clots.
        BUILDER.comment("What a wrecked body does to the player it belongs to.")
                .translation("triage.configuration.effects").push("effects");

        // Boolean, default true.
        EFFECTS = BUILDER
                .comment("Turn off to keep the health system and drop all the penalties.")
                .translation("triage.configuration.effects.enabled")
                .define("enabled", true);

        // Range 0 to 1, default 1. If the slowdown is linear, at 0.5 a thorax at half health would
        // heal at three quarters speed.
        REGEN_PENALTY = BUILDER
                .comment(
                        "How strongly a damaged thorax slows healing down.",
                        "0 disables it, 1 means a thorax at half health heals at half speed."
                )
                .translation("triage.configuration.effects.thoraxRegenPenalty")
                .defineInRange("thoraxRegenPenalty", 1.0D, 0.0D, 1.0D);

        // Floor 1, default 45 seconds.
        PAINKILLER_SECONDS = BUILDER
                .comment("How long one painkiller hides the penalties. It heals nothing.")
                .translation("triage.configuration.effects.painkillerSeconds")
                .defineInRange("painkillerSeconds", 45, 1, 100_000);

    }

    static {
        // Range 0.05 to 1, default 0.6. Back-to-back courses are worth 100%, 60%, 36% and 21.6% of
        // a fresh one, so the fourth is about a fifth.
        PAINKILLER_FALLOFF = BUILDER
                .comment(
                        "What each further course is worth, as a share of the one before,",
                        "while the last is still wearing off.",
                        "",
                        "Without this the pills are a button with no cost - swallow one whenever",
                        "anything hurts. At the default the fourth in a row is barely worth",
                        "swallowing, which makes them a thing you spend rather than a thing you",
                        "hold down. 1.0 turns the whole idea off."
                )
                .translation("triage.configuration.effects.painkillerFalloff")
                .defineInRange("painkillerFalloff", 0.6D, 0.05D, 1.0D);

        // Floor 1, default 240 seconds.
        PAINKILLER_TOLERANCE_SECONDS = BUILDER
                .comment(
                        "How long it takes to shake off one step of that, once the last",
                        "course has run out. Tolerance does not fall while pills are still in."
                )
                .translation("triage.configuration.effects.painkillerToleranceSeconds")
                .defineInRange("painkillerToleranceSeconds", 240, 1, 100_000);

        // Boolean, default true.
        HEARTBEAT = BUILDER
                .comment(
                        "Whether a body low on blood can be heard as well as read. Only the",
                        "player it belongs to ever hears it, and it quickens as it gets worse."
                )
                .translation("triage.configuration.effects.heartbeat")
                .define("heartbeat", true);

        // Boolean, default true.
        ASSESS = BUILDER
                .comment(
                        "Whether right-clicking another player with an empty hand shows their",
                        "condition without treating them. Sorting the wounded is the thing the",
                        "mod is named after, and it needs somewhere to read them from."
                )
                .translation("triage.configuration.effects.assess")
                .define("assess", true);

        // Boolean, default true.
        TAGS = BUILDER
                .comment(
                        "",
                        "Whether a player who has been looked over can be marked, and whether",
                        "those marks show on nameplates along with who is on the floor.",
                        "",
                        "A look is worth nothing to anybody but the person doing the looking",
                        "until there is somewhere to put the answer. This is that somewhere: one",
                        "of four colours, written on a tag, read across a field by everybody",
                        "else. The mod never decides which colour is correct and never will -",
                        "that decision is the thing the whole feature exists to make somebody",
                        "make.",
                        "",
                        "Off, tags are inert paper and nobody's nameplate says anything."
                )
                .translation("triage.configuration.effects.tags")
                .define("tags", true);

        // Range 5 to 100,000, default 120 seconds.
        TAG_STALE_SECONDS = BUILDER
                .comment(
                        "How long a mark reads as current. After this it keeps its colour and",
                        "gains a question mark, and the mod stops claiming to know how old it is.",
                        "",
                        "The point of the number is that a mark is a snapshot of a body that has",
                        "carried on being a body. Set it long and the group will trust old notes;",
                        "set it short and somebody has to keep walking back."
                )
                .translation("triage.configuration.effects.tagStaleSeconds")
                .defineInRange("tagStaleSeconds", 120, 5, 100_000);
    }

    static {
        // Still in effects, since no pop has run since it opened.
        MINIGAME = BUILDER
                .comment(
                        "Whether treating a wound opens the screen where you have to do it by hand.",
                        "Turn it off and medicine works the moment it is used, on whichever",
                        "part needs it most. Painkillers never open it either way."
                )
                .translation("triage.configuration.effects.minigame")
                .define("minigame", true);

        // Range 0 to 100, default 3, counted in vanilla health points.
        INTERRUPT_DAMAGE = BUILDER
                .comment(
                        "How much damage it takes to knock a player off a treatment, measured",
                        "on the vanilla health bar. A scratch or a tick of fire should not cost",
                        "a bandage; being set upon should.",
                        "",
                        "0 means treatments are never interrupted. Swallowing pills - painkillers",
                        "and antibiotics - is never interrupted either way, because being ill is",
                        "exactly the state you cannot fight your way out of first."
                )
                .translation("triage.configuration.effects.interruptDamage")
                .defineInRange("interruptDamage", 3.0D, 0.0D, 100.0D);
    }

    static {
        // The comment, translation and define are chained in one expression. Key effects.downed,
        // default true.
        DOWNED = BUILDER.comment(
                "",
                "Whether emptying a vital part puts the player on the floor with a clock",
                "running instead of killing them outright. Somebody else can open them up",
                "with a surgical kit and get them back; nobody coming is what turns it",
                "into a death.",
                "",
                "On your own this is a dramatic last few seconds rather than a rescue,",
                "so a solo player may well want it off."
        ).translation("triage.configuration.effects.downed").define("downed", true);

        // Floor 1, default 45 seconds.
        DOWNED_SECONDS = BUILDER
                .comment("How long there is to save them.")
                .translation("triage.configuration.effects.downedSeconds")
                .defineInRange("downedSeconds", 45, 1, 100_000);

        // Boolean, default true.
        DOWNED_IGNORED = BUILDER
                .comment(
                        "Whether mobs lose interest in a player who is already down.",
                        "With this off, whatever put them there simply finishes the job and the",
                        "rescue the whole feature exists for never gets to happen."
                )
                .translation("triage.configuration.effects.downedIgnoredByMobs")
                .define("downedIgnoredByMobs", true);

        // Range 0 to 1000, default 3. A 5-point hit on a downed player takes 15 seconds, a third
        // of the default 45-second clock.
        DOWNED_DAMAGE_SECONDS = BUILDER
                .comment(
                        "Seconds taken off the clock per point of damage dealt to a player who",
                        "is already down. Without this, lying there is the safest place in the",
                        "game: nothing can finish you and only the timer can."
                )
                .translation("triage.configuration.effects.downedDamageSeconds")
                .defineInRange("downedDamageSeconds", 3.0D, 0.0D, 1000.0D);

    }

    static {
        // Range 0 to 100,000 seconds, default 30. Its floor is 0 because 0 turns holds off.
        STABILISE_SECONDS = BUILDER.comment(
                "",
                "How long a dressing holds the clock on somebody who is down.",
                "",
                "Packing a wound does not stand them up - only surgery does that - but",
                "it stops the count while it holds. Without it a medic sixty seconds",
                "away is a medic who arrives to a body, and the whole rescue only ever",
                "worked at knife range.",
                "",
                "A hit undoes the packing. 0 turns the whole thing off."
        ).translation("triage.configuration.effects.stabiliseSeconds")
                .defineInRange("stabiliseSeconds", 30, 0, 100_000);

        // Range 0 to 1, default 0.5. Holds last 30, 15, 7.5 and 3.75 seconds, and together they
        // never reach 60.
        STABILISE_FALLOFF = BUILDER
                .comment(
                        "What each further hold on the same downing is worth, as a share of",
                        "the one before. This is what stops bandages being immortality: at the",
                        "default the second hold is half as long and the fourth is barely worth",
                        "the bandage."
                )
                .translation("triage.configuration.effects.stabiliseFalloff")
                .defineInRange("stabiliseFalloff", 0.5D, 0.0D, 1.0D);
    }

    static {
        // Boolean, default true.
        RAGDOLL = BUILDER
                .comment(
                        "",
                        "Whether a downed player goes limp for real, when Sable: Ragdolls is",
                        "installed. Does nothing at all without it, and Triage never asks for it.",
                        "",
                        "Triage's own version of lying down is a forced swimming pose: the same",
                        "shape whether you were blown off a roof or bled out standing still. With",
                        "the physics mod there, the body falls instead - and it cannot be got up",
                        "from, which is the rule this mod has always had about being down, only",
                        "now it is the same rule the player can see.",
                        "",
                        "Off, the pose comes back and the physics mod is left alone."
                )
                .translation("triage.configuration.effects.ragdoll")
                .define("ragdoll", true);

        // Boolean, default true.
        CARRY = BUILDER
                .comment(
                        "",
                        "Whether a downed player can be picked up and carried: Shift + right click",
                        "with an empty hand, and the give-up key sets them down again.",
                        "",
                        "Without it the only surgery available is surgery where they fell - in the",
                        "fire, in the open, in front of whatever put them there. It costs the",
                        "carrier their hands and most of their speed, so it is a decision rather",
                        "than a free extra."
                )
                .translation("triage.configuration.effects.carry")
                .define("carry", true);

        // Range 0 to 0.95, default 0.45. The cap below 1 keeps a carrier from being slowed to a
        // standstill. This value is baked as a double, unlike the other shares.
        CARRY_SLOW = BUILDER
                .comment("How much slower the carrier moves. A body is heavy.")
                .translation("triage.configuration.effects.carrySlow")
                .defineInRange("carrySlow", 0.45D, 0.0D, 0.95D);

        // Range 0 to 1, default 0.5. While carried, the 45-second clock lasts 90.
        DOWNED_CARRIED_RATE = BUILDER
                .comment(
                        "How fast the clock runs while somebody is carrying them, as a share",
                        "of normal. Being carried is not treatment and heals nothing, but somebody",
                        "has hold of them, and at the full rate carrying anybody anywhere would",
                        "cost more time than it could ever buy.",
                        "",
                        "0 stops the clock entirely while they are being carried."
                )
                .translation("triage.configuration.effects.downedCarriedRate")
                .defineInRange("downedCarriedRate", 0.5D, 0.0D, 1.0D);
    }

    static {
        // Key effects.airway, default true.
        AIRWAY = BUILDER.comment(
                "",
                "Whether an unconscious body stops breathing for itself.",
                "",
                "A player on the floor is not holding their own airway open, and after a",
                "while air stops getting past. It costs nothing to fix and cannot be",
                "fixed once: somebody has to kneel down, open it, and come back and do it",
                "again. It is the only thing in the mod that asks for a person rather",
                "than for an item, which is why it is here.",
                "",
                "You can hear it from a few blocks away. That is deliberate - everything",
                "else about a body has to be gone and read on purpose, and somebody who",
                "cannot breathe is a noise rather than a fact."
        ).translation("triage.configuration.effects.airway").define("airway", true);

        // Floor 1, default 20 seconds.
        AIRWAY_SECONDS = BUILDER
                .comment(
                        "How long air keeps getting in with nobody holding it open. The count",
                        "starts when they go down and goes back to nothing every time somebody",
                        "opens it."
                )
                .translation("triage.configuration.effects.airwaySeconds")
                .defineInRange("airwaySeconds", 20, 1, 100_000);

        // Range 1 to 100, default 2. Not breathing, the 45-second clock lasts 22.5.
        AIRWAY_DOWNED_RATE = BUILDER
                .comment(
                        "How much faster the clock runs while they are not breathing. This is",
                        "the largest single thing that can be done about somebody dying on the",
                        "floor, and it is free, which is exactly how it is in life.",
                        "",
                        "It counts against the arrest window at the same rate, so it matters more",
                        "after the heart stops rather than less: compressions on a body no air is",
                        "reaching only move the same blood round."
                )
                .translation("triage.configuration.effects.airwayDownedRate")
                .defineInRange("airwayDownedRate", 2.0D, 1.0D, 100.0D);
    }

    static {
        // Key effects.cpr, default true.
        CPR = BUILDER.comment(
                "",
                "Whether the clock running out stops the heart instead of ending the",
                "player.",
                "",
                "In arrest there is no clock left of their own - what is left is a window",
                "somebody else holds open by hand, one round of compressions at a time.",
                "Compressions never stand anybody up: they buy the minute in which",
                "somebody with a surgical kit can arrive, and nothing else.",
                "",
                "Off, the clock running out kills as it used to."
        ).translation("triage.configuration.effects.cpr").define("cpr", true);

        // Floor 1, default 25 seconds.
        ARREST_SECONDS = BUILDER
                .comment("How long one round of compressions buys.")
                .translation("triage.configuration.effects.arrestSeconds")
                .defineInRange("arrestSeconds", 25, 1, 100_000);

        // Default 0.6. Rounds are worth 25, 15, 9 and 5.4 seconds, so the fourth is 21.6% of the
        // first.
        CPR_FALLOFF = BUILDER
                .comment(
                        "What each further round is worth, as a share of the one before. This is",
                        "what stops one pair of patient hands being immortality: at the default",
                        "the fourth round is worth about a fifth of the first."
                )
                .translation("triage.configuration.effects.cprFalloff")
                .defineInRange("cprFalloff", 0.6D, 0.0D, 1.0D);

        // Default 0.3 per round. After three rounds, the chance of at least one broken rib is 1 -
        // 0.7^3, about 66%.
        CPR_RIB_CHANCE = BUILDER
                .comment(
                        "Chance per round of breaking one of their ribs. A chest pushed hard",
                        "enough to move blood is a chest that cracks, and the patient wakes up",
                        "with the evidence - which is the price of the answer, not a punishment",
                        "for giving it."
                )
                .translation("triage.configuration.effects.cprRibChance")
                .defineInRange("cprRibChance", 0.3D, 0.0D, 1.0D);
    }

    static {
        // Key effects.pressure, default true.
        PRESSURE = BUILDER.comment(
                "",
                "Whether a bare hand pressed on a wound stops it bleeding while it is",
                "there.",
                "",
                "The first thing anybody is taught about bleeding, and the last thing",
                "this mod had: before it, a bleeding teammate and no bandage was a",
                "bleeding teammate and nothing at all. It closes nothing and heals",
                "nothing - it buys the walk to the dressing, at the price of standing",
                "there. A light bleed goes on clotting underneath, so one held long",
                "enough does close on its own."
        ).translation("triage.configuration.effects.pressure").define("pressure", true);

        // Floor 1, default 12 seconds.
        PRESSURE_SECONDS = BUILDER
                .comment("How long one hand stays on before it has to be put back.")
                .translation("triage.configuration.effects.pressureSeconds")
                .defineInRange("pressureSeconds", 12, 1, 100_000);
    }

    static {
        // Key effects.schizophrenia, default true.
        SCHIZOPHRENIA = BUILDER.comment(
                "",
                "Whether some bodies arrive with it.",
                "",
                "The only condition in the mod that nobody catches and nothing",
                "caused: it is rolled with the blood type, at the same moment, and",
                "for the same reason - it is a fact about a person rather than an",
                "event in their day.",
                "",
                "What it does is not what films do with it. The voices comment and",
                "criticise; they never give orders, because the version that does is",
                "the most repeated untruth about this illness. The heaviest part of",
                "it here is the part with no drama in it: a body that does not want",
                "to do anything, and mends more slowly for it.",
                "",
                "It is treatable and not curable. A course holds it down while it is",
                "being taken and costs enough that stopping is a real temptation.",
                "",
                "On by default, as it was when it was added. Some players do not",
                "want a condition that cannot be caught, prevented or examined",
                "away; turn it off if the group does not want that story in their",
                "world."
        ).translation("triage.configuration.effects.schizophrenia").define("schizophrenia", true);

        // Default 0.10, one body in ten.
        SCHIZOPHRENIA_CHANCE = BUILDER
                .comment(
                        "The share of bodies that have it, when it is enabled.",
                        "",
                        "The real figure is under one in a hundred, which in a game of four",
                        "people means nobody ever meets it. The default here is deliberately",
                        "higher than that: it is a condition some people have, and a rate",
                        "nobody ever meets is not a feature.",
                        "",
                        "1.0 gives it to everybody. 0.0 is the same as turning it off."
                )
                .translation("triage.configuration.effects.schizophreniaChance")
                .defineInRange("schizophreniaChance", 0.10D, 0.0D, 1.0D);

        // Floor 1, default 600 seconds (ten minutes).
        ANTIPSYCHOTIC_SECONDS = BUILDER
                .comment("How long one course holds the symptoms down.")
                .translation("triage.configuration.effects.antipsychoticSeconds")
                .defineInRange("antipsychoticSeconds", 600, 1, 100_000);

        // Range 0 to 100,000, default 60. 0 is allowed.
        REBOUND_SECONDS = BUILDER
                .comment(
                        "How long the symptoms come back worse for after a course runs out.",
                        "",
                        "This is the reason people stop taking it and then wish they had not,",
                        "and it is why the choice in this mod is not 'treat or do not' but",
                        "'which of the two do you put up with'."
                )
                .translation("triage.configuration.effects.reboundSeconds")
                .defineInRange("reboundSeconds", 60, 0, 100_000);
    }

    static {
        // Key effects.delirium, default true.
        DELIRIUM = BUILDER.comment(
                "",
                "Whether a body that has stopped supplying its head starts getting",
                "things wrong.",
                "",
                "Not an illness anybody catches and not one anybody treats. It is as",
                "true as its causes - blood gone, air not getting in, a temperature",
                "that has stopped the works, or the body poisoning itself - and it",
                "goes when they do. The point of it is that it is the only thing in",
                "the mod that makes your own chart lie to you: concussion makes the",
                "numbers coarse, this makes them wrong. On somebody else it reads as",
                "'whatever is wrong with them has reached their head'.",
                "",
                "You will also hear things that are not there. Only you."
        ).translation("triage.configuration.effects.delirium").define("delirium", true);

        // A share from 0 to 1, default 0.5. It is the deepest of the blood marks: shock at 0.30
        // and fainting at 0.42 both come first.
        DELIRIUM_BLOOD_LOSS = BUILDER
                .comment("How much volume has to be gone before the head starts missing things.")
                .translation("triage.configuration.effects.deliriumBloodLoss")
                .defineInRange("deliriumBloodLoss", 0.5D, 0.0D, 1.0D);

        // Range 0 to 100,000, default 20 seconds.
        DELIRIUM_CLEAR_SECONDS = BUILDER
                .comment(
                        "How long after the cause is dealt with before somebody is back in",
                        "their own senses. Short, and not zero: a volume sitting on the",
                        "threshold would otherwise switch them in and out once a second."
                )
                .translation("triage.configuration.effects.deliriumClearSeconds")
                .defineInRange("deliriumClearSeconds", 20, 0, 100_000);
    }

    static {
        // Range 0 to 100,000, default 25 seconds. In the stretch after a course, that becomes
        // roughly every 12.5 seconds.
        WHISPER_SECONDS = BUILDER
                .comment(
                        "Roughly how many seconds between things that are not said, while not on",
                        "a course. Twice as often in the stretch after one runs out.",
                        "",
                        "Four kinds, in equal measure: a noise from where nothing is, a line",
                        "of chat with nobody attached to it, a word across the middle of the",
                        "screen, and a message with another player's name on it that they did",
                        "not write. None of them is an instruction - real voices comment and",
                        "criticise, and the ones that give orders are a thing films made up.",
                        "",
                        "All of it happens on the one client. Nobody else hears, reads or",
                        "sees any of it, least of all the player whose name gets borrowed.",
                        "",
                        "0 turns them off and leaves the figures."
                )
                .translation("triage.configuration.effects.whisperSeconds")
                .defineInRange("whisperSeconds", 25, 0, 100_000);

        // Range 0 to 100,000, default 180 seconds, or about 90 after a course.
        PHANTOM_SECONDS = BUILDER
                .comment(
                        "Roughly how many seconds between somebody who is not there, while not",
                        "on a course. Twice as often in the stretch after one runs out.",
                        "",
                        "It is a person and not a monster, it looks like somebody really on",
                        "the server, it never comes closer and it is gone the moment you turn",
                        "towards it. Nobody else can see it, because there is nothing to see.",
                        "",
                        "0 turns them off and leaves the voices."
                )
                .translation("triage.configuration.effects.phantomSeconds")
                .defineInRange("phantomSeconds", 180, 0, 100_000);
    }

    static {
        // Default 0.0008 per second. Ten minutes off a course gives 1 - 0.9992^600, about 38%. The
        // tripled 0.0024 after a course makes it about 76%.
        CATATONIA_CHANCE = BUILDER
                .comment(
                        "Chance per second of the illness stopping somebody outright, while",
                        "they are not on a course. Three times that in the stretch after one",
                        "has run out.",
                        "",
                        "It takes movement away completely and passes on its own. Nothing in",
                        "the box touches it, which makes it the second thing in this mod",
                        "whose only answer is somebody else being there."
                )
                .translation("triage.configuration.effects.catatoniaChance")
                .defineInRange("catatoniaChance", 0.0008D, 0.0D, 1.0D);

        // Floor 1, default 30 seconds.
        CATATONIA_SECONDS = BUILDER
                .comment("How long it lasts.")
                .translation("triage.configuration.effects.catatoniaSeconds")
                .defineInRange("catatoniaSeconds", 30, 1, 100_000);

        // Default 0.03 per course, about one course in thirty-three.
        NEUROLEPTIC_CHANCE = BUILDER
                .comment(
                        "",
                        "Chance that a course causes the reaction that kills.",
                        "",
                        "Rare, real, and the sharpest form of this mod's oldest argument:",
                        "every treatment is a trade, and this is the one where the trade can",
                        "be the thing that ends you. There is no antidote - stop the course",
                        "and get cold."
                )
                .translation("triage.configuration.effects.neurolepticChance")
                .defineInRange("neurolepticChance", 0.03D, 0.0D, 1.0D);

        // Range 0 to 100, default 0.5 per second.
        NEUROLEPTIC_DAMAGE = BUILDER
                .comment("What it costs the whole body per second while it runs.")
                .translation("triage.configuration.effects.neurolepticDamage")
                .defineInRange("neurolepticDamage", 0.5D, 0.0D, 100.0D);

        // Floor 1, default 25 seconds.
        NEUROLEPTIC_COOL_SECONDS = BUILDER
                .comment(
                        "How long off the course and cold - in water, in the rain, in the",
                        "snow - before it breaks."
                )
                .translation("triage.configuration.effects.neurolepticCoolSeconds")
                .defineInRange("neurolepticCoolSeconds", 25, 1, 100_000);
    }

    static {
        // Key effects.organs, default true.
        ORGANS = BUILDER.comment(
                "",
                "Whether a hard blow to a torso can tear something inside it.",
                "",
                "The injury this mod did not have and trauma medicine is mostly about:",
                "the one that does not bleed anywhere anybody can see. From the moment",
                "it happens the patient is losing blood into their own abdomen or chest,",
                "and nothing outside them shows it. No wound on the figure. No dressing",
                "that helps. No clot, ever, because there is nothing outside for a clot",
                "to close.",
                "",
                "It is on the chart, because the chart has never lied - it is simply not",
                "on the FIGURE, the same as a crushed lung. This is the injury found by",
                "reading rather than by looking, and it is the one that kills somebody",
                "who was walking and talking a minute ago.",
                "",
                "One thing stops it, and it is a surgeon."
        ).translation("triage.configuration.effects.organs").define("organs", true);

        // Range 0 to 1000, default 11. It sits between the crack threshold of 8 and the fracture
        // threshold of 14.
        ORGAN_BLOW = BUILDER
                .comment("How hard a single blow has to be before it can tear something.")
                .translation("triage.configuration.effects.organBlow")
                .defineInRange("organBlow", 11.0D, 0.0D, 1000.0D);

        // Default 0.30.
        ORGAN_CHANCE = BUILDER
                .comment("And the chance that it does.")
                .translation("triage.configuration.effects.organChance")
                .defineInRange("organChance", 0.30D, 0.0D, 1.0D);

        // Default 0.35, rolled only when the heart tears. According to its text, it does nothing
        // with CPR off.
        ORGAN_HEART_STOP_CHANCE = BUILDER
                .comment(
                        "",
                        "Chance that tearing the heart stops it, rather than merely",
                        "bleeding into the chest.",
                        "",
                        "The heart is the one organ in the mod that does not give",
                        "anybody three minutes. It tears at the same threshold as the",
                        "rest, and when it does this is the chance the player goes",
                        "down with an arrest instead of simply losing volume. CPR",
                        "and a surgeon are the only answers, so with CPR disabled this",
                        "does nothing and the tear is an ordinary - which is to say",
                        "still very bad - internal bleed."
                )
                .translation("triage.configuration.effects.heartStopChance")
                .defineInRange("heartStopChance", 0.35D, 0.0D, 1.0D);

        // Default 0.007 of blood volume per second, between the light 0.004 and the heavy 0.010.
        // That reaches the 0.30 shock mark in about 43 seconds.
        ORGAN_BLEED = BUILDER
                .comment(
                        "Share of volume lost each second while something is torn.",
                        "",
                        "Between a light bleed and a heavy one on purpose: it is slower than an",
                        "artery and it never, ever stops, which over a few minutes is worse."
                )
                .translation("triage.configuration.effects.organBleedPerSecond")
                .defineInRange("organBleedPerSecond", 0.007D, 0.0D, 1.0D);

        // Range 0 to 100, default 0.12.
        ORGAN_DAMAGE = BUILDER
                .comment("What a torn organ costs its own part each second, on top of that.")
                .translation("triage.configuration.effects.organDamagePerSecond")
                .defineInRange("organDamagePerSecond", 0.12D, 0.0D, 100.0D);

        // Default 0.012 per second. Over three minutes, 1 - 0.988^180 comes to about 89%.
        ORGAN_SEPSIS = BUILDER
                .comment(
                        "Chance per second that a torn gut turns into blood poisoning.",
                        "",
                        "The one organ whose danger is not the bleeding. What comes out of a gut",
                        "is not blood, and the thing that kills people is three minutes later."
                )
                .translation("triage.configuration.effects.organSepsisChance")
                .defineInRange("organSepsisChance", 0.012D, 0.0D, 1.0D);

        // Floor 1, default 150 seconds.
        ORGAN_HEAL_SECONDS = BUILDER
                .comment(
                        "How long a bruised one takes to settle on its own.",
                        "Only the bruised kind. The torn kind waits for a surgeon and nothing else."
                )
                .translation("triage.configuration.effects.organHealSeconds")
                .defineInRange("organHealSeconds", 150, 1, 100_000);
    }

    static {
        // Key effects.reperfusion, default true.
        REPERFUSION = BUILDER.comment(
                "",
                "Whether letting a long-strapped limb go costs the rest of the body.",
                "",
                "The real complication of a tourniquet, and the one nobody expects: what",
                "has been building up in a limb with no blood moving through it goes",
                "everywhere the moment the strap comes off. The longer it was on, the",
                "more there is of it.",
                "",
                "Which turns the strap into the argument it should have been all along.",
                "Taken off early it costs nothing. Left until the clock is nearly out, it",
                "is dangerous to take off at all - and the limb under it is dying anyway.",
                "That is the whole road from a strap to a saw, and it is the road the",
                "real one goes down.",
                "",
                "Nothing at all under a third of the clock. A bandage over the wound",
                "releases the strap too, so it is charged the same: releasing is",
                "releasing."
        ).translation("triage.configuration.effects.reperfusion").define("reperfusion", true);

        // Range 0 to 1000, default 7. If the scaling is linear, releasing a strap at 90 of 180
        // seconds would cost 3.5.
        REPERFUSION_DAMAGE = BUILDER
                .comment(
                        "What a strap left the whole clock costs the body when it comes off.",
                        "Spread over everything, and scaled by how much of the clock had run."
                )
                .translation("triage.configuration.effects.reperfusionDamage")
                .defineInRange("reperfusionDamage", 7.0D, 0.0D, 1000.0D);

        // Floor 1, default 120 seconds.
        DRESSING_STUCK_SECONDS = BUILDER
                .comment(
                        "How long before a dressing has dried onto what is under it.",
                        "",
                        "Fingers can take a fresh one off cleanly. Past this it is stuck to the",
                        "wound by the thing that was trying to close it, and pulling it away",
                        "takes that with it - so a dressing left on is not only dirty, it is",
                        "harder to get off. Scissors do not care either way, which is the whole",
                        "reason to carry a pair."
                )
                .translation("triage.configuration.effects.dressingStuckSeconds")
                .defineInRange("dressingStuckSeconds", 120, 1, 100_000);
    }

    static {
        // Key effects.anaesthesia, default true.
        ANAESTHESIA = BUILDER.comment(
                "",
                "Whether somebody can be put under, and whether it matters.",
                "",
                "Two treatments in this mod are done to a patient who is awake and can",
                "feel every part of it: a surgical kit opening them up, and a saw taking",
                "their leg off. Until now the mod did not mention that. It does now, and",
                "the mention has a price attached: operating on somebody conscious caps",
                "how well it can possibly go, hurts them on top of the operation, and can",
                "put them into shock from the pain alone.",
                "",
                "Nobody can put themselves under and then operate - being under is being",
                "unable to do anything - so this is the first item in the mod whose whole",
                "value is what it lets somebody ELSE do properly.",
                "",
                "Off, an operation is what it was: nobody minds, and nobody is asked to."
        ).translation("triage.configuration.effects.anaesthesia").define("anaesthesia", true);

        // Floor 1, default 90 seconds.
        ANAESTHESIA_SECONDS = BUILDER
                .comment(
                        "How long a good dose keeps somebody under, in seconds.",
                        "A poor one is worth a fraction of it."
                )
                .translation("triage.configuration.effects.anaesthesiaSeconds")
                .defineInRange("anaesthesiaSeconds", 90, 1, 100_000);

        // Default 0.35.
        ANAESTHESIA_ARREST = BUILDER
                .comment(
                        "Chance a badly given dose stops their breathing altogether.",
                        "",
                        "Scaled by how badly. This is the only thing in the mod that can kill a",
                        "patient by working too well, and the answer to it is the answer the mod",
                        "already has: hands on the chest."
                )
                .translation("triage.configuration.effects.anaesthesiaArrestChance")
                .defineInRange("anaesthesiaArrestChance", 0.35D, 0.0D, 1.0D);

        // A share from 0 to 1, default 0.5. ASSIST_AWAKE_CAP, at 0.7, is the higher ceiling when
        // someone holds the patient.
        AWAKE_QUALITY_CAP = BUILDER
                .comment(
                        "The best an operation on a conscious patient can go, however well",
                        "the hands did. They are moving, and no amount of skill fixes that."
                )
                .translation("triage.configuration.effects.awakeQualityCap")
                .defineInRange("awakeQualityCap", 0.5D, 0.0D, 1.0D);

        // Range 0 to 1000, default 3, charged to the part.
        AWAKE_DAMAGE = BUILDER
                .comment("What that costs the part, on top of the operation itself.")
                .translation("triage.configuration.effects.awakeDamage")
                .defineInRange("awakeDamage", 3.0D, 0.0D, 1000.0D);
    }

    static {
        // Key effects.dressings, default true.
        DRESSINGS = BUILDER.comment(
                "",
                "Whether a dressing stays on, and goes bad if it is left there.",
                "",
                "A bandage used to be an event: it went on, the bleeding stopped,",
                "and that was the end of it. Now it is a thing on somebody. While it",
                "is fresh it is the best item in the box - nothing under a clean",
                "dressing can go bad at all, which is the one preventive thing in the",
                "whole mod. Left on past its time it becomes what is keeping the dirt",
                "in, which is the commonest way a treated wound turns into an infected",
                "one, and the infection risk starts running with no wait at all.",
                "",
                "The answer is another bandage: the dirty one comes off with it.",
                "It also comes off by itself once there is nothing left underneath",
                "worth dressing, so nobody is changing the bandage on a healed arm.",
                "",
                "Off, a bandage goes back to being an event and nothing is tracked."
        ).translation("triage.configuration.effects.dressings").define("dressings", true);

        // Default 480 seconds (eight minutes). Compare DRESSING_STUCK_SECONDS at 120: a dressing
        // sticks long before it turns dirty.
        DRESSING_CLEAN_SECONDS = BUILDER
                .comment("How long a dressing stays clean, in seconds.")
                .translation("triage.configuration.effects.dressingCleanSeconds")
                .defineInRange("dressingCleanSeconds", 480, 1, 100_000);
    }

    static {
        // Key effects.necrosis, default true.
        NECROSIS = BUILDER.comment(
                "",
                "Whether a limb that has stopped being fed can die on the body.",
                "",
                "Two roads reach it, and a player chooses both of them. A tourniquet",
                "stops the bleeding and starts a clock; something festering in a limb",
                "nobody cleaned starts the same one. Neither is a surprise and both are",
                "reversible right up until they are not - the count runs back down as",
                "soon as the reason for it is dealt with.",
                "",
                "What is at the end of it is the first state in the mod that nothing",
                "repairs. A dead limb takes no treatment, mends nothing, and poisons",
                "the body it is attached to until it comes off.",
                "",
                "Off, a strap is what it was before: a slow cost with no deadline."
        ).translation("triage.configuration.effects.necrosis").define("necrosis", true);

        // The key is tourniquetDeadSeconds although the handle is STRAP_DEAD_SECONDS. Default 180.
        STRAP_DEAD_SECONDS = BUILDER
                .comment(
                        "How long a tourniquet can stay on before what is under it dies.",
                        "",
                        "This is the number that gives the strap its teeth. It is generous by the",
                        "standards of the real thing and short by the standards of forgetting."
                )
                .translation("triage.configuration.effects.tourniquetDeadSeconds")
                .defineInRange("tourniquetDeadSeconds", 180, 1, 100_000);

        // Floor 1, default 240 seconds.
        ROT_DEAD_SECONDS = BUILDER
                .comment("How long a limb can carry a severe infection before it dies.")
                .translation("triage.configuration.effects.rotDeadSeconds")
                .defineInRange("rotDeadSeconds", 240, 1, 100_000);

        // Default 0.2 per second for each dead limb. Two dead limbs empty a 22-point thorax in 55
        // seconds.
        DEAD_LIMB_DRAIN = BUILDER
                .comment(
                        "Damage the chest takes each second for every dead limb still attached.",
                        "",
                        "Half again what a merely blacked-out one costs, and the smaller half of",
                        "what a dead limb does: the rest of it arrives as the blood going bad,",
                        "below. Between them they are meant to be an emergency with a way out of",
                        "it - long enough to find a saw, put a strap on and use both."
                )
                .translation("triage.configuration.effects.deadLimbDrain")
                .defineInRange("deadLimbDrain", 0.2D, 0.0D, 100.0D);

        // Default 0.01 per second. A minute with a dead limb attached gives 1 - 0.99^60, about
        // 45%.
        DEAD_LIMB_SEPSIS = BUILDER
                .comment("Chance per second that a dead limb starts poisoning the blood.")
                .translation("triage.configuration.effects.deadLimbSepsisChance")
                .defineInRange("deadLimbSepsisChance", 0.01D, 0.0D, 1.0D);
    }

    static {
        // Key effects.amputation, default true.
        AMPUTATION = BUILDER.comment(
                "",
                "Whether a dead limb can be taken off.",
                "",
                "The only treatment in the mod that removes something rather than",
                "repairing it, and the only one whose result is permanent. It is offered",
                "on nothing but a limb that has already died, so it is never the clever",
                "shortcut - by the time the saw is an option, everything else has already",
                "stopped being one.",
                "",
                "Off, a dead limb stays on the body and keeps costing, which is a slower",
                "death and nothing else."
        ).translation("triage.configuration.effects.amputation").define("amputation", true);

        // Default 0.12 of blood volume.
        AMPUTATION_BLOOD_LOSS = BUILDER
                .comment("Share of volume the operation costs, done properly.")
                .translation("triage.configuration.effects.amputationBloodLoss")
                .defineInRange("amputationBloodLoss", 0.12D, 0.0D, 1.0D);

        // Default 0.20 on top of the base cost, so an amputation with no strap costs 0.32 at once.
        // That is already past the 0.30 shock mark before the stump's bleed is counted.
        AMPUTATION_OPEN_BLOOD_LOSS = BUILDER
                .comment(
                        "Extra volume gone when it is done with no strap above the cut.",
                        "",
                        "On top of a heavy bleed on the stump that will not clot. Sawing through",
                        "an unstrapped limb is the fastest way to kill somebody in this mod and",
                        "it is meant to be: the strap first is the whole rule of the operation."
                )
                .translation("triage.configuration.effects.amputationOpenBloodLoss")
                .defineInRange("amputationOpenBloodLoss", 0.20D, 0.0D, 1.0D);

        // Boolean, default true.
        PROSTHETICS = BUILDER
                .comment(
                        "",
                        "Whether a stump can have something fitted to it.",
                        "",
                        "A wooden leg and a hook. Neither is the limb and neither pretends to be:",
                        "they hand back part of what was lost and stop there. Without them the",
                        "worst road in the mod ends in a wall, which is honest and is not a game."
                )
                .translation("triage.configuration.effects.prosthetics")
                .define("prosthetics", true);

        // Default 0.45.
        PROSTHETIC_RATIO = BUILDER
                .comment("How much of a working limb a plain fitted one counts as.")
                .translation("triage.configuration.effects.prostheticRatio")
                .defineInRange("prostheticRatio", 0.45D, 0.0D, 1.0D);

        // Default 0.75. Its range still allows 1.0.
        PROSTHETIC_RATIO_FINE = BUILDER
                .comment(
                        "And how much one with a joint in it counts as.",
                        "",
                        "The difference between a peg and a leg somebody has spent money on is a",
                        "knee, and what a knee gives back is most of the difference between",
                        "walking and getting about. It is not a limb and this number should never",
                        "reach one: the mod has exactly one permanent thing in it and softening",
                        "it to nothing would be taking that back."
                )
                .translation("triage.configuration.effects.prostheticRatioFine")
                .defineInRange("prostheticRatioFine", 0.75D, 0.0D, 1.0D);
    }

    static {
        // Key effects.rabies, default true.
        RABIES = BUILDER.comment(
                "",
                "Whether a bite from an animal can give somebody rabies.",
                "",
                "Every other illness here is a race you can join late. A fever gives you",
                "minutes; sepsis gives you a fight; both can be answered after they have",
                "announced themselves.",
                "",
                "This one cannot, and that is why it is here. It is the only condition in",
                "medicine where the treatment works perfectly right up until the first",
                "symptom and then does not work at all, ever, for anybody.",
                "",
                "So it is silent. It sits there showing nothing, and a course of",
                "antibiotics during that time takes it away completely. Which makes it the",
                "only reason in the mod to treat somebody who is not ill - and the answer",
                "to a question every player asks once: what happens if I wait and see.",
                "",
                "off - a bite is a bite."
        ).translation("triage.configuration.effects.rabies").define("rabies", true);

        RABIES_CHANCE = BUILDER
                .comment("Chance a bite from a wolf, fox, bat or bear carries it.")
                .translation("triage.configuration.effects.rabiesChance")
                .defineInRange("rabiesChance", 0.14D, 0.0D, 1.0D);

        // Range 1 to 1,000,000, a ceiling ten times wider than most durations in this class.
        // Default 300 seconds.
        RABIES_SECONDS = BUILDER
                .comment("How long it stays silent. This is all the time anybody gets.")
                .translation("triage.configuration.effects.rabiesSeconds")
                .defineInRange("rabiesSeconds", 300, 1, 1_000_000);

        // Same wide range, default 90 seconds.
        FRENZY_SECONDS = BUILDER
                .comment("And how long the end of it lasts once it shows.")
                .translation("triage.configuration.effects.frenzySeconds")
                .defineInRange("frenzySeconds", 90, 1, 1_000_000);

        // Range 0 to 100, default 0.35 per second at the start.
        FRENZY_DAMAGE = BUILDER
                .comment("What it takes off the head each second, growing as it goes.")
                .translation("triage.configuration.effects.frenzyDamage")
                .defineInRange("frenzyDamage", 0.35D, 0.0D, 100.0D);
    }

    static {
        // 0 is allowed and is the off value. Default 90 seconds.
        DEAFNESS_SECONDS = BUILDER
                .comment(
                        "",
                        "How long a blast leaves somebody deaf, in seconds.",
                        "",
                        "The injury everybody near an explosion has and nobody counts. No",
                        "treatment and none needed - it wears off. What it costs is the one sense",
                        "this mod uses to warn you about yourself: a heartbeat you cannot hear",
                        "stops telling you how much blood is left, and a pulse has to be counted",
                        "by eye instead.",
                        "",
                        "And it costs the medic. A deafened patient cannot hear the question, so",
                        "asking stops working on exactly the casualty who was closest to it.",
                        "",
                        "0 turns it off."
                )
                .translation("triage.configuration.effects.deafnessSeconds")
                .defineInRange("deafnessSeconds", 90, 0, 100_000);
    }

    static {
        // Key effects.blast, default true.
        BLAST = BUILDER.comment(
                "",
                "Whether an explosion does what an explosion does.",
                "",
                "Until this existed the mod treated a blast as a big fire: damage smeared",
                "over the body, nothing broken, nothing bleeding, nothing to treat. Blast",
                "injury is the one pattern trauma medicine has a whole vocabulary for, and",
                "it arrives in four kinds at once - the wave, the fragments, the throw and",
                "the heat.",
                "",
                "off - an explosion goes back to being a big fire."
        ).translation("triage.configuration.effects.blast").define("blast", true);

        // Range 0 to 1000, default 6, for dead limbs. That is just under the severBlow default of
        // 7.
        TEAR_OFF_BLOW = BUILDER
                .comment(
                        "",
                        "How hard a blow takes a dead limb clean off, in damage.",
                        "",
                        "Dead flesh is not attached to anything. It is held on by what has already",
                        "stopped working, so a hard enough knock takes it away - which turns the",
                        "necrosis clock from a deadline into a warning. Past the end of it you are",
                        "not only carrying something useless, you are carrying something that can",
                        "be knocked off you."
                )
                .translation("triage.configuration.effects.tearOffBlow")
                .defineInRange("tearOffBlow", 6.0D, 0.0D, 1000.0D);

        // Default 0.5.
        TEAR_OFF_CHANCE = BUILDER
                .comment("And how likely that is, per blow that hard.")
                .translation("triage.configuration.effects.tearOffChance")
                .defineInRange("tearOffChance", 0.5D, 0.0D, 1.0D);

        // Boolean, default true.
        BLAST_TEAR_OFF = BUILDER
                .comment(
                        "",
                        "Whether a blast can take a limb off outright.",
                        "",
                        "The worst thing in this mod and the only one that happens to somebody",
                        "without anybody deciding it. Everything else that ends in a stump is a",
                        "decision - a strap left on too long, a saw somebody picked up. This is a",
                        "distance.",
                        "",
                        "So it is kept to the middle of a blast and kept unlikely even there. A",
                        "rule that takes an arm off at the edge of a radius makes explosions",
                        "unplayable; one that takes an arm off at the centre makes standing next",
                        "to a charge a thing people do once.",
                        "",
                        "What it leaves is worse than a saw leaves. A cut is straight and somebody",
                        "chose where; this is a tear, there is no strap above it because nobody",
                        "knew it was coming, and it is the only wound here that arrives already",
                        "emptying somebody.",
                        "",
                        "off - a blast can only break what it finds."
                )
                .translation("triage.configuration.effects.blastTearOff")
                .define("blastTearOff", true);

        // Default 0.35 at the very centre of a blast.
        BLAST_TEAR_CHANCE = BUILDER
                .comment("Chance of it, dead in the middle of a blast.")
                .translation("triage.configuration.effects.blastTearChance")
                .defineInRange("blastTearChance", 0.35D, 0.0D, 1.0D);

        // Boolean, default true.
        BLAST_FRAGMENTS = BUILDER
                .comment(
                        "",
                        "Whether a blast throws fragments that stay in people.",
                        "",
                        "Several small wounds at once, in whatever was facing it. They are the",
                        "same problem an arrow is and come out the same way; the chart simply",
                        "calls them what they are."
                )
                .translation("triage.configuration.effects.blastFragments")
                .define("blastFragments", true);

        // Boolean, default true.
        BLAST_WAVE = BUILDER
                .comment(
                        "",
                        "Whether the pressure wave itself injures.",
                        "",
                        "This is the half worth having. Pressure does nothing at all to muscle -",
                        "what it destroys is anything with gas in it, lungs first and bowel after.",
                        "It leaves NO MARK. Somebody walks away from a blast talking and drowns in",
                        "their own chest twenty minutes later, and the only sign in between is a",
                        "breathing rate that will not settle.",
                        "",
                        "And armour does not touch it, which is the rule that makes the whole",
                        "thing worth building: plate is a very good answer to a piece of metal",
                        "travelling at somebody and no answer at all to the air around it. The",
                        "hardest casualty to find is the one in full armour.",
                        "",
                        "off - a blast is fragments and heat and nothing else."
                )
                .translation("triage.configuration.effects.blastWave")
                .define("blastWave", true);

        // A share from 0 to 1, default 0.85. The wave has no armour setting of its own.
        BLAST_ARMOUR_STOP = BUILDER
                .comment("How much of the fragments full armour stops.")
                .translation("triage.configuration.effects.blastArmourStop")
                .defineInRange("blastArmourStop", 0.85D, 0.0D, 1.0D);

        // Default 0.45 per lung at the centre. If each lung is rolled separately, the chance that
        // at least one tears is 1 - 0.55^2, about 70%.
        BLAST_LUNG_CHANCE = BUILDER
                .comment("Chance per lung of the wave tearing it, at the centre.")
                .translation("triage.configuration.effects.blastLungChance")
                .defineInRange("blastLungChance", 0.45D, 0.0D, 1.0D);

        // Default 0.25.
        BLAST_GUT_CHANCE = BUILDER
                .comment("Chance of the wave tearing bowel, at the centre.")
                .translation("triage.configuration.effects.blastGutChance")
                .defineInRange("blastGutChance", 0.25D, 0.0D, 1.0D);

        // Default 0.5, scaled by how close the player is.
        BLAST_BURN_CHANCE = BUILDER
                .comment("Chance of a burn, scaled by how close.")
                .translation("triage.configuration.effects.blastBurnChance")
                .defineInRange("blastBurnChance", 0.5D, 0.0D, 1.0D);
    }

    static {
        // Key effects.mending, default true.
        MENDING = BUILDER.comment(
                "",
                "Whether a part that has been operated on has to be left alone.",
                "",
                "Everything in this mod has ended at the moment the treatment did. A",
                "surgeon closed somebody up and they stood straight back up and went to",
                "work, which is the one thing about surgery nobody who has had any",
                "believes.",
                "",
                "This is not a debuff and nothing is taken away by it. A mending arm swings",
                "exactly as well as it did an hour ago. It is a wound that has not finished",
                "being one: work the part hard - sprint on a leg, swing or mine with an arm",
                "- and it comes open again, and everything that was true before the",
                "operation is true afresh.",
                "",
                "Which makes it the first rule here whose answer is to do nothing. There is",
                "no item for it and there is not going to be one.",
                "",
                "off - a treatment ends when it ends."
        ).translation("triage.configuration.effects.mending").define("mending", true);

        // Floor 1, default 90 seconds.
        MENDING_SECONDS = BUILDER
                .comment("How long a part needs after somebody has been inside it.")
                .translation("triage.configuration.effects.mendingSeconds")
                .defineInRange("mendingSeconds", 90, 1, 100_000);

        // Default 0.10 per second of working the part. Ten seconds of sprinting on a mending leg
        // opens it about 65% of the time.
        MENDING_TEAR_CHANCE = BUILDER
                .comment("Chance per second of working it open, while working it.")
                .translation("triage.configuration.effects.mendingTearChance")
                .defineInRange("mendingTearChance", 0.10D, 0.0D, 1.0D);
    }

    static {
        // Key effects.sleepless, default true.
        SLEEPLESS = BUILDER.comment(
                "",
                "Whether being awake for days costs anything.",
                "",
                "The game has always counted this and has always done one thing with it,",
                "which is to send birds. That is a threat from outside. What being awake",
                "for three days actually does is from the inside, and it is the best",
                "documented thing on this list: a tired pair of hands is a worse pair of",
                "hands, and the person they belong to is the last to know.",
                "",
                "So it is the fifth thing that decides a treatment, after the room, the",
                "instrument, the second pair of hands and what this pair has just been",
                "doing - and the only one of the five with no answer available in the next",
                "half minute. It also costs two other things that are just as real: a body",
                "that has not slept catches what is going around, and it mends worse,",
                "because mending is mostly something a body does while it is asleep.",
                "",
                "Nothing is stored for any of it. The count is the game own one, the one",
                "the phantoms read, so it persists and is reset by the one thing that",
                "should reset it.",
                "",
                "off - a week awake is a week like any other."
        ).translation("triage.configuration.effects.sleepless").define("sleepless", true);

        // An integer from 2 to 100, default 3. The floor of 2 fits its text: the first day awake
        // is free.
        SLEEPLESS_DAYS = BUILDER
                .comment("Days awake at which it is as bad as it gets. The first is free.")
                .translation("triage.configuration.effects.sleeplessDays")
                .defineInRange("sleeplessDays", 3, 2, 100);

        // Default 0.2.
        SLEEPLESS_HANDS = BUILDER
                .comment("What a pair of hands that far gone takes off a treatment.")
                .translation("triage.configuration.effects.sleeplessHands")
                .defineInRange("sleeplessHands", 0.2D, 0.0D, 1.0D);

        // Range 0 to 10, default 1.0.
        SLEEPLESS_ILLNESS = BUILDER
                .comment("And how much likelier they are to catch what is going around.")
                .translation("triage.configuration.effects.sleeplessIllness")
                .defineInRange("sleeplessIllness", 1.0D, 0.0D, 10.0D);

        // Range 0 to 10, default 0.5.
        SLEEPLESS_MENDING = BUILDER
                .comment("And how much longer their own wounds take to knit.")
                .translation("triage.configuration.effects.sleeplessMending")
                .defineInRange("sleeplessMending", 0.5D, 0.0D, 10.0D);
    }

    static {
        // An integer from 0 to 100, default 2 rounds. The long comment for all three needles is
        // attached to this first value.
        EPINEPHRINE_ROUNDS = BUILDER.comment(
                "",
                "The three needles, and why they are their own idea.",
                "",
                "Everything else in the bag is something you do with your hands over a",
                "minute. These are decisions made in a second, and every one of them can",
                "be the wrong decision.",
                "",
                "Adrenaline has two right uses and both are real. In a stopped heart it",
                "does not restart anything - nothing in a needle restarts a heart - it makes",
                "the next round of compressions worth what the first one was, which is why",
                "it is given between cycles. And it is the only answer to a body destroying",
                "the blood that was hung on it.",
                "",
                "Its wrong use looks exactly like its right one, which is what makes it the",
                "most dangerous thing here: somebody emptying out looks like somebody",
                "fading, and the instinct is to push something into them. Raising the",
                "pressure in a body with an open vessel means the bleed pours.",
                "",
                "How many rounds of compressions it hands back."
        ).translation("triage.configuration.effects.epinephrineRounds")
                .defineInRange("epinephrineRounds", 2, 0, 100);

        // Default 0.06 per bleeding part. Three open parts cost 0.18 of blood at once.
        EPINEPHRINE_BLEED = BUILDER
                .comment("And what it costs in volume, per part already bleeding.")
                .translation("triage.configuration.effects.epinephrineBleed")
                .defineInRange("epinephrineBleed", 0.06D, 0.0D, 1.0D);

        // Default 0.35.
        EPINEPHRINE_ARREST = BUILDER
                .comment("Chance a second shot on top of a surge stops the heart.")
                .translation("triage.configuration.effects.epinephrineArrestChance")
                .defineInRange("epinephrineArrestChance", 0.35D, 0.0D, 1.0D);
    }

    static {
        // Floor 1, default 75 seconds. The comment for the morphine and naloxone group is attached
        // to this first value.
        MORPHINE_SECONDS = BUILDER.comment(
                "",
                "Morphine. The pills are a course: slow, safe, worth less each time. This",
                "is the other thing entirely - at once, strong, works on somebody already",
                "on the floor, and untouched by how many courses they have had, because it",
                "is not the same drug.",
                "",
                "What it costs is breathing. That is not a balance decision, it is what an",
                "opiate does: the drive to breathe is what it puts to sleep first.",
                "",
                "How long one holds."
        ).translation("triage.configuration.effects.morphineSeconds")
                .defineInRange("morphineSeconds", 75, 1, 100_000);

        // Boolean, default true.
        MORPHINE_DEPRESSES = BUILDER
                .comment(
                        "",
                        "Whether it can stop somebody breathing at all.",
                        "",
                        "Only on a chest that is already failing - crushed, broken, full of",
                        "something, or on a body too empty to spare the effort. They go down and",
                        "they stop breathing, which the airway clock and a pair of hands already",
                        "answer, and so does the third needle.",
                        "",
                        "off - it is a stronger painkiller and nothing else."
                )
                .translation("triage.configuration.effects.morphineDepresses")
                .define("morphineDepresses", true);

        // Default 0.40.
        MORPHINE_STOPS = BUILDER
                .comment("Chance of it, on a chest that cannot afford it.")
                .translation("triage.configuration.effects.morphineStopsBreathing")
                .defineInRange("morphineStopsBreathing", 0.40D, 0.0D, 1.0D);

        // An integer from 1 to 7, default 3.
        NALOXONE_SHOCK_PAIN = BUILDER
                .comment(
                        "",
                        "The undo, and the only item here that is one. It answers morphine and",
                        "nothing else.",
                        "",
                        "Its own wrong use is the reason it is a decision and not a reflex: pushed",
                        "into somebody who is on morphine for a good reason it does what it says on",
                        "the ampoule and takes the morphine away. All of it, at once, out of a",
                        "person who was being held together by it.",
                        "",
                        "How many things have to be wrong with them for that to be dangerous."
                )
                .translation("triage.configuration.effects.naloxoneShockPain")
                .defineInRange("naloxoneShockPain", 3, 1, 7);

        // Default 0.5.
        NALOXONE_SHOCK_CHANCE = BUILDER
                .comment("And the chance it puts them into shock when it is.")
                .translation("triage.configuration.effects.naloxoneShockChance")
                .defineInRange("naloxoneShockChance", 0.5D, 0.0D, 1.0D);
    }

    static {
        // Floor 1, default 300 seconds.
        FLU_SECONDS = BUILDER.comment(
                "",
                "Viruses, and the single thing they are here for.",
                "",
                "Everything else a bottle answers in this mod is bacterial, and the mod",
                "never had to say so, because there was nothing the bottle did not answer.",
                "A virus is the sentence that makes the bottle mean something: it is not a",
                "stronger illness, it is a different kind of thing, and a course poured into",
                "one achieves nothing at all except that the course is gone.",
                "",
                "Influenza runs hot, spreads off a sneeze the way a cold does, and passes",
                "on its own given time and somewhere warm - which most of the time is all",
                "it does. What it can do on the way is leave a chest open to pneumonia -",
                "which is how influenza has always killed people, and which is the one",
                "part of it a bottle does answer. Whether it does is about the body: see",
                "fluPneumoniaPerSecond.",
                "",
                "How long it runs before that becomes a possibility."
        ).translation("triage.configuration.effects.fluSeconds")
                .defineInRange("fluSeconds", 300, 1, 100_000);

        // Default 0.0008 per second in a crowd. Ten minutes among villagers gives about 38%.
        FLU_RISK = BUILDER
                .comment(
                        "",
                        "Where it comes from, which is the part a virus cannot do without.",
                        "",
                        "A cold is caught from the weather and a fever from your own wound.",
                        "Influenza is caught from people, and it is the one illness in here that",
                        "has no other honest source - so the vector is the only crowd this game",
                        "has, which is a village. Stand around in one long enough and somebody in",
                        "it was ill.",
                        "",
                        "That also makes the sleepless rule reachable by one player on their own:",
                        "a body that has not slept catches what is going around, and now there is",
                        "something going around.",
                        "",
                        "Chance per second while standing in a crowd. 0 stops it arriving on its",
                        "own and leaves it travelling off a sneeze only."
                )
                .translation("triage.configuration.effects.fluRiskPerSecond")
                .defineInRange("fluRiskPerSecond", 0.0008D, 0.0D, 1.0D);

        // An integer from 1 to 100, default 3.
        FLU_CROWD = BUILDER
                .comment("How many villagers within eight blocks count as a crowd.")
                .translation("triage.configuration.effects.fluCrowd")
                .defineInRange("fluCrowd", 3, 1, 100);

        // Default 0.005, the top the chance climbs to over the illness.
        FLU_PNEUMONIA = BUILDER
                .comment(
                        "",
                        "And the chance per second that it goes down into the chest, at the end",
                        "of its run. It climbs from nothing to this as the illness goes on.",
                        "",
                        "Only rolled at all on a body that is cold, wet or badly short of sleep.",
                        "Warm, dry and rested, the flu is just the flu - which is the sentence the",
                        "whole feature is for, and the reason this is a roll and not a clock."
                )
                .translation("triage.configuration.effects.fluPneumoniaPerSecond")
                .defineInRange("fluPneumoniaPerSecond", 0.005D, 0.0D, 1.0D);
    }

    static {
        // Floor 1, default 240 seconds.
        STOMACH_SECONDS = BUILDER.comment(
                "",
                "And the other one, which empties people rather than burning them.",
                "",
                "Caught off what was eaten. Antibiotics do nothing here either, and the",
                "answer is the one nobody thinks of as medicine: fluid, faster than it is",
                "going out. Which is a reason to reach for a bag of saline that is not a",
                "wound, and there was not one before."
        ).translation("triage.configuration.effects.stomachSeconds")
                .defineInRange("stomachSeconds", 240, 1, 100_000);

        // Default 0.35.
        STOMACH_CHANCE = BUILDER
                .comment("Chance that something eaten badly was alive rather than poison.")
                .translation("triage.configuration.effects.stomachChance")
                .defineInRange("stomachChance", 0.35D, 0.0D, 1.0D);

        // Default 0.0040 per second, the same as a light bleed. Over the 240-second illness it
        // takes 0.96 of a full body if nothing replaces it.
        STOMACH_DRAIN = BUILDER
                .comment("Volume lost per second to it. This is the whole danger.")
                .translation("triage.configuration.effects.stomachDrain")
                .defineInRange("stomachDrain", 0.0040D, 0.0D, 1.0D);

        // Range 0 to 100, default 0.04.
        STOMACH_DAMAGE = BUILDER
                .comment("And what the belly itself takes.")
                .translation("triage.configuration.effects.stomachDamage")
                .defineInRange("stomachDamage", 0.04D, 0.0D, 100.0D);
    }

    static {
        // Key effects.thermometer, default true.
        THERMOMETER = BUILDER.comment(
                "",
                "Whether a figure needs an instrument.",
                "",
                "Every other reading here is taken with the hands and is there the moment",
                "you look. A temperature is not. A hot forehead is something anybody can",
                "feel - so the word stays free, and the chart still says warm - but thirty",
                "eight point six is not a thing any hand has reported, and the mod said it",
                "anyway.",
                "",
                "With this on, the figure costs a thermometer and the half minute it takes",
                "the column to settle. Which is the right price, because the figure is what",
                "separates a fever starting from one that is finished.",
                "",
                "off - the number is free again, as it used to be."
        ).translation("triage.configuration.effects.thermometer").define("thermometer", true);
    }

    static {
        // Key effects.rinse, default true.
        RINSE = BUILDER.comment(
                "",
                "Whether leaving a dirty instrument in water rinses it.",
                "",
                "Water rinses; it does not sterilise, and it never has. What comes off a",
                "blade in a stream is the blood - the part you can see and the part that",
                "matters least - and the stream makes its own contribution.",
                "",
                "So this takes an instrument most of the way down and stops short. The",
                "last of it still wants a medical table or a bottle of antiseptic, which",
                "is the right shape for a field expedient: worth doing, and no substitute",
                "for doing the job properly.",
                "",
                "off - water is water and a saw is a saw."
        ).translation("triage.configuration.effects.rinse").define("rinse", true);

        // Floor 1, default 6 seconds per patient rinsed off.
        RINSE_SECONDS = BUILDER
                .comment("Seconds in water per patient rinsed off it.")
                .translation("triage.configuration.effects.rinseSeconds")
                .defineInRange("rinseSeconds", 6, 1, 100_000);

        // An integer from 0 to 8, default 1.
        RINSE_FLOOR = BUILDER
                .comment("How clean water can get it. 0 lets a stream do the whole job.")
                .translation("triage.configuration.effects.rinseFloor")
                .defineInRange("rinseFloor", 1, 0, 8);
    }

    static {
        // Key effects.referredPain, default true.
        REFERRED_PAIN = BUILDER.comment(
                "",
                "Whether a torn organ is felt somewhere it is not.",
                "",
                "A ruptured spleen hurts at the tip of the left shoulder. It is called",
                "Kehr's sign, it is real, and it is how that injury gets found by",
                "somebody with no machine to hand. The liver does it on the right.",
                "",
                "The answer is not marked as suspect, because the patient is not lying -",
                "they do not know anything is wrong with their shoulder. What gives it",
                "away is the chart: a shoulder that hurts more than anything else in a",
                "body, on a shoulder with nothing whatever wrong with it, is not a",
                "shoulder problem. Add a pulse that is running and it can only be one",
                "thing.",
                "",
                "It only ever fires when the named place is genuinely unhurt, so the",
                "contradiction is always real. A coincidence would not be a clue.",
                "",
                "off - they name the part the injury is actually in."
        ).translation("triage.configuration.effects.referredPain").define("referredPain", true);
    }

    static {
        // Key effects.chill, default true.
        CHILL = BUILDER.comment(
                "",
                "Whether an open body loses heat.",
                "",
                "This mod already had two thirds of the oldest circle in trauma surgery",
                "and did not know it. Hypothermia here stops clotting outright - a bleed",
                "that would have closed by itself never does - and losing blood cools",
                "somebody, which is in the temperature reading. The missing third is the",
                "one that closes it: the operation itself is what cools the patient.",
                "",
                "Until this existed the only way to get cold was to stand in powder snow",
                "or in the rain in the wrong biome. A man lying opened up on a table in a",
                "blizzard caught nothing at all. In life he is the likeliest person in the",
                "world to, which is why an operating theatre is kept uncomfortably warm",
                "for everybody standing up in it.",
                "",
                "So where you cut decides how much it costs. A lit room out of the weather",
                "is almost free. The open, in the snow, at night, is not - and enough of",
                "it is hypothermia, which is the thing that stops the bleeding stopping.",
                "",
                "Nothing new punishes anybody for it: every consequence was already here",
                "and already right. This only supplies the cause.",
                "",
                "off - a body opened in a blizzard is a body opened indoors."
        ).translation("triage.configuration.effects.chill").define("chill", true);

        // A share from 0 to 1, default 0.30 per cut. Against a chillHypothermia of 1.0, four cuts
        // in the worst place cross the line and three do not.
        CHILL_PER_OPERATION = BUILDER
                .comment("What one cut costs, in the worst place there is.")
                .translation("triage.configuration.effects.chillPerOperation")
                .defineInRange("chillPerOperation", 0.30D, 0.0D, 1.0D);

        // Range 0 to 20, default 2.5.
        CHILL_DEGREES = BUILDER
                .comment("And what a body that cold reads on the forehead.")
                .translation("triage.configuration.effects.chillDegrees")
                .defineInRange("chillDegrees", 2.5D, 0.0D, 20.0D);

        // Range 0 to 1, default 1.0.
        CHILL_HYPOTHERMIA = BUILDER
                .comment("Past this it stops being a reading and becomes the illness.")
                .translation("triage.configuration.effects.chillHypothermia")
                .defineInRange("chillHypothermia", 1.0D, 0.0D, 1.0D);

        // Default 90 seconds, or 45 by firelight.
        CHILL_WARM_SECONDS = BUILDER
                .comment("Seconds of being warm to get it back, halved by firelight.")
                .translation("triage.configuration.effects.chillWarmSeconds")
                .defineInRange("chillWarmSeconds", 90, 1, 100_000);
    }

    static {
        // Default 0.04 per second while ill, about one sneeze every 25 seconds on average.
        SNEEZE_CHANCE = BUILDER.comment(
                "",
                "A sneeze used to be a sound and a line of text addressed to the person",
                "sneezing, which is the one audience a sneeze is not for. It now does the",
                "three things a sneeze does: it is loud, it is catching, and it hurts if",
                "your chest is already wrong.",
                "",
                "Chance per second, while ill."
        ).translation("triage.configuration.effects.sneezeChance")
                .defineInRange("sneezeChance", 0.04D, 0.0D, 1.0D);

        // Range 0 to 100, default 0.8.
        SNEEZE_DAMAGE = BUILDER
                .comment("What one costs a chest with a broken rib in it.")
                .translation("triage.configuration.effects.sneezeDamage")
                .defineInRange("sneezeDamage", 0.8D, 0.0D, 100.0D);

        // Default 0.25 for each sneeze.
        COLD_CATCHING = BUILDER
                .comment(
                        "",
                        "Chance somebody within four blocks catches it off that sneeze.",
                        "",
                        "The first thing here that travels from one player to another, and it is a",
                        "cold rather than anything worse on purpose: an illness that spreads and",
                        "also matters would make standing near a wounded friend the wrong move,",
                        "and this whole mod is built on standing near wounded friends.",
                        "",
                        "0 - nobody catches anything off anybody."
                )
                .translation("triage.configuration.effects.coldCatching")
                .defineInRange("coldCatching", 0.25D, 0.0D, 1.0D);
    }

    static {
        // Floor 1, default 180 seconds.
        PNEUMONIA_AFTER_SECONDS = BUILDER
                .comment(
                        "",
                        "A cold used to sit at mild-and-passes however long somebody spent wet and",
                        "freezing with it. Past this many seconds it can go down into the chest -",
                        "but only while they are still cold or still wet. Getting dry and warm is",
                        "the whole of the answer, which is what getting dry and warm is.",
                        "",
                        "Pneumonia bruises both lungs rather than tearing anything: there is no",
                        "hole for a surgeon to find, so only a course answers it."
                )
                .translation("triage.configuration.effects.pneumoniaAfterSeconds")
                .defineInRange("pneumoniaAfterSeconds", 180, 1, 100_000);

        // Default 0.01 per second.
        PNEUMONIA_CHANCE = BUILDER
                .comment("Chance per second past that, while still cold.")
                .translation("triage.configuration.effects.pneumoniaChance")
                .defineInRange("pneumoniaChance", 0.01D, 0.0D, 1.0D);

        // Range 0 to 100, default 0.06.
        PNEUMONIA_DAMAGE = BUILDER
                .comment("What it costs the chest each second.")
                .translation("triage.configuration.effects.pneumoniaDamage")
                .defineInRange("pneumoniaDamage", 0.06D, 0.0D, 100.0D);

        // Floor 1, default 300 seconds.
        PNEUMONIA_SEPSIS_SECONDS = BUILDER
                .comment("And how long before it stops being pneumonia.")
                .translation("triage.configuration.effects.pneumoniaSepsisSeconds")
                .defineInRange("pneumoniaSepsisSeconds", 300, 1, 100_000);

        // Range 0 to 100, default 0.12.
        PERITONITIS_DAMAGE = BUILDER
                .comment(
                        "",
                        "What a belly full of gut costs each second.",
                        "",
                        "A torn gut used to roll straight for sepsis, which took a body from a",
                        "wound to the worst thing in the mod in one step, with nothing in between",
                        "to notice or to act on. This is that step.",
                        "",
                        "It is also the one illness antibiotics cannot finish: while the gut is",
                        "still open the cause is still arriving, so a course buys time and the",
                        "surgeon ends it."
                )
                .translation("triage.configuration.effects.peritonitisDamage")
                .defineInRange("peritonitisDamage", 0.12D, 0.0D, 100.0D);

        // Floor 1, default 240 seconds.
        PERITONITIS_SEPSIS_SECONDS = BUILDER
                .comment("How long there is to close the hole.")
                .translation("triage.configuration.effects.peritonitisSepsisSeconds")
                .defineInRange("peritonitisSepsisSeconds", 240, 1, 100_000);
    }

    static {
        // Key effects.adrenaline, default true.
        ADRENALINE = BUILDER.comment(
                "",
                "Whether a fresh injury takes a moment to start hurting.",
                "",
                "This mod used to charge for a wound from the instant it happened: a leg",
                "breaks and the limp starts on the same tick, which is the one part of",
                "breaking a leg nobody who has broken one recognises.",
                "",
                "It hides pain. It does not mend bone. People finish races on stress",
                "fractures and walk away from crashes on broken ankles; nobody runs on a",
                "femur in two pieces, because what is missing there is not the will to",
                "ignore it. A part that is gone, dead, or beaten past use at all is",
                "untouched by this.",
                "",
                "It is not a buff. The heart is already going, the hands shake - which",
                "makes it the worst possible moment to operate on anybody - and when it",
                "ends the whole of what was held back arrives at once and worse. There is",
                "no way to ask for it on purpose, and no second one until the crash from",
                "the last has passed.",
                "",
                "off - a wound hurts from the tick it happens."
        ).translation("triage.configuration.effects.adrenaline").define("adrenaline", true);

        // Floor 1, default 25 seconds.
        ADRENALINE_SECONDS = BUILDER
                .comment("How long you do not feel it.")
                .translation("triage.configuration.effects.adrenalineSeconds")
                .defineInRange("adrenalineSeconds", 25, 1, 100_000);

        // Default 0.8. Four fifths of the pain goes quiet during the window.
        ADRENALINE_RELIEF = BUILDER
                .comment("What share of the pain goes quiet. Structure is never hidden.")
                .translation("triage.configuration.effects.adrenalineRelief")
                .defineInRange("adrenalineRelief", 0.8D, 0.0D, 1.0D);

        // Range 0 to 100,000, default 20 seconds. 0 is allowed.
        ADRENALINE_CRASH_SECONDS = BUILDER
                .comment("And how long the bill takes to pay afterwards.")
                .translation("triage.configuration.effects.adrenalineCrashSeconds")
                .defineInRange("adrenalineCrashSeconds", 20, 0, 100_000);

        // Default 0.3.
        ADRENALINE_CRASH_BITE = BUILDER
                .comment("How much worse than normal it is while that lasts.")
                .translation("triage.configuration.effects.adrenalineCrashBite")
                .defineInRange("adrenalineCrashBite", 0.3D, 0.0D, 1.0D);

        // Default 0.15.
        ADRENALINE_SHAKE = BUILDER
                .comment("What the shaking takes off anything you treat during it.")
                .translation("triage.configuration.effects.adrenalineShake")
                .defineInRange("adrenalineShake", 0.15D, 0.0D, 1.0D);

        // Range 0 to 200, default 30.
        ADRENALINE_PULSE = BUILDER
                .comment("And what it adds to a heart that is already going.")
                .translation("triage.configuration.effects.adrenalinePulse")
                .defineInRange("adrenalinePulse", 30.0D, 0.0D, 200.0D);
    }

    static {
        // Key effects.fatigue, default true.
        FATIGUE = BUILDER.comment(
                "",
                "Whether arms get tired.",
                "",
                "This is not a stamina bar and nothing you normally do builds it.",
                "Sprinting does not, mining does not, fighting does not - vanilla already",
                "charges for those, and charging twice would be a tax on playing rather",
                "than a rule about medicine.",
                "",
                "It comes from the two things in this mod that are physically heavy and",
                "that this mod invented: carrying somebody who cannot walk, and bracing",
                "somebody who is being cut into. A body over the shoulder used to be a",
                "slower way of walking and nothing else, so getting them out first had no",
                "limit on it - and a move with no limit is not a decision.",
                "",
                "It costs two things: how far you can carry before your arms give out and",
                "put the patient down, and how steady your hands are for a while after.",
                "Bad arms tire up to three times faster, which makes a wounded medic a",
                "worse stretcher-bearer without a separate rule saying so.",
                "",
                "The answer is to stand still for a moment, which is the same answer",
                "mending has.",
                "",
                "off - a body weighs nothing after the first step."
        ).translation("triage.configuration.effects.fatigue").define("fatigue", true);

        // Floor 1, default 90 seconds. Bad arms tiring three times faster, as its text says, cuts
        // that to 30.
        FATIGUE_SECONDS = BUILDER
                .comment("Seconds of carrying, with sound arms, before they give out.")
                .translation("triage.configuration.effects.fatigueSeconds")
                .defineInRange("fatigueSeconds", 90, 1, 100_000);

        // Default 45 seconds, or 22.5 standing still.
        FATIGUE_RECOVER_SECONDS = BUILDER
                .comment("Seconds of not carrying to come back, halved standing still.")
                .translation("triage.configuration.effects.fatigueRecoverSeconds")
                .defineInRange("fatigueRecoverSeconds", 45, 1, 100_000);

        // Default 0.25.
        FATIGUE_QUALITY = BUILDER
                .comment("What fully gone arms take off a treatment.")
                .translation("triage.configuration.effects.fatigueQuality")
                .defineInRange("fatigueQuality", 0.25D, 0.0D, 1.0D);

        // Range 0 to 4, default 0.5.
        FATIGUE_CARRY_SLOW = BUILDER
                .comment("How much heavier a body feels once the arms are gone.")
                .translation("triage.configuration.effects.fatigueCarrySlow")
                .defineInRange("fatigueCarrySlow", 0.5D, 0.0D, 4.0D);

        // Default 0.15 for each treatment braced.
        FATIGUE_HOLD = BUILDER
                .comment("What bracing a patient through one treatment costs.")
                .translation("triage.configuration.effects.fatigueHold")
                .defineInRange("fatigueHold", 0.15D, 0.0D, 1.0D);
    }

    static {
        // Key effects.assist, default true.
        ASSIST = BUILDER.comment(
                "",
                "Whether a second person holding the patient still is worth anything.",
                "",
                "Everything in this mod is easier with somebody else, and until now",
                "somebody else could do everything except the one thing an assistant",
                "actually does, which is hold on.",
                "",
                "They have to be crouched next to the patient with an empty hand. Both are",
                "deliberate - nobody does either by walking past - so the mod never has to",
                "guess whether they meant it.",
                "",
                "It is worth most where there is nothing else: held down, somebody being",
                "operated on awake moves less, which is what an operation was before",
                "anaesthetic and why every picture of an old operating table has straps on",
                "it. It is still worse than the bottle.",
                "",
                "off - the second person in the room is scenery again."
        ).translation("triage.configuration.effects.assist").define("assist", true);

        // Default 0.15.
        ASSIST_QUALITY = BUILDER
                .comment("What a pair of hands adds to how well it goes.")
                .translation("triage.configuration.effects.assistQuality")
                .defineInRange("assistQuality", 0.15D, 0.0D, 1.0D);

        // Default 0.7, higher than the 0.5 awakeQualityCap that applies without help.
        ASSIST_AWAKE_CAP = BUILDER
                .comment("The ceiling on an operation without anaesthetic, while held.")
                .translation("triage.configuration.effects.assistAwakeCap")
                .defineInRange("assistAwakeCap", 0.7D, 0.0D, 1.0D);

        // Boolean, default true.
        THEATRE = BUILDER
                .comment(
                        "",
                        "Whether where you operate and what you operate with matter.",
                        "",
                        "Until this existed a surgical kit opened in a lit room over a table did",
                        "the same job as one opened face-down in a cave, with the same saw that",
                        "took somebody else's leg off an hour ago and has not been touched since.",
                        "",
                        "The instrument is the famous half. For most of the history of surgery it",
                        "was the thing that killed people - not the cutting, the carrying: a blade",
                        "went from one patient into the next and nobody thought anything of it.",
                        "That gives the two tools that go into a wound and are never spent - the",
                        "saw and the forceps - the one thing they never had, which is a running cost.",
                        "",
                        "Neither half is a tax on playing. A clean instrument in an ordinary room",
                        "is worth exactly what a treatment has always been worth; somewhere good",
                        "is better than that, and a filthy saw in the dark is worse.",
                        "",
                        "off - a treatment is the same treatment anywhere, with anything."
                )
                .translation("triage.configuration.effects.theatre")
                .define("theatre", true);

        // Default 0.55.
        GRIME_INFECTION = BUILDER
                .comment("Chance a filthy instrument leaves something behind.")
                .translation("triage.configuration.effects.grimeInfection")
                .defineInRange("grimeInfection", 0.55D, 0.0D, 1.0D);

        // Default 0.18.
        ROOM_INFECTION = BUILDER
                .comment("And what the worst possible place adds on its own.")
                .translation("triage.configuration.effects.roomInfection")
                .defineInRange("roomInfection", 0.18D, 0.0D, 1.0D);

        // Default 0.25.
        PLACE_QUALITY = BUILDER
                .comment("How much a proper theatre is worth to a pair of hands.")
                .translation("triage.configuration.effects.placeQuality")
                .defineInRange("placeQuality", 0.25D, 0.0D, 1.0D);
    }

    static {
        // Key effects.pulse, default true.
        PULSE = BUILDER.comment(
                "",
                "Whether a pulse can be felt for.",
                "",
                "The first thing anybody does to anybody: free, instant, needs no item,",
                "and works on somebody still standing up. It is also the only outward",
                "sign of the injury this mod deliberately made invisible - a torn spleen",
                "puts nothing on the skin, and a body losing blood answers by driving the",
                "heart faster. A fast thin pulse on somebody with nothing open on them is",
                "the tell, and it is the same tell it is in life.",
                "",
                "How well it is felt buys precision rather than healing: a good hold",
                "gives the number, a poor one gives the word.",
                "",
                "off - a heart is something you read off a chart again."
        ).translation("triage.configuration.effects.pulse").define("pulse", true);

        // Boolean, default true.
        BREATHING = BUILDER
                .comment(
                        "",
                        "Whether a chest can be watched.",
                        "",
                        "The one vital you get without touching anybody: you watch, and you have",
                        "the answer from across the room. It is also what the pulse is to internal",
                        "bleeding, for the other injury this mod hides - a crushed lung has never",
                        "had an outward sign, and fast and shallow is what one looks like.",
                        "",
                        "off - a chest stops being something you can read."
                )
                .translation("triage.configuration.effects.breathing")
                .define("breathing", true);

        // Boolean, default true.
        TEMPERATURE = BUILDER
                .comment(
                        "",
                        "Whether somebody's temperature can be felt.",
                        "",
                        "The slowest vital and the only one that sees the future: it starts",
                        "climbing while an infection is still a colour on the chart and long",
                        "before it is a fever with a name. Somebody who checks a forehead every",
                        "so often catches the thing that kills quietly.",
                        "",
                        "It runs the other way too, and that half is the one people get wrong.",
                        "Lost blood and cold blood both pull it down, and cold blood does not",
                        "clot - which is the loop that kills a casualty who was going to live.",
                        "",
                        "off - a forehead tells you nothing."
                )
                .translation("triage.configuration.effects.temperature")
                .define("temperature", true);

        // Boolean, default true.
        ASK = BUILDER
                .comment(
                        "",
                        "Whether a conscious patient can be asked where it hurts.",
                        "",
                        "The only channel in this mod that comes out of a body rather than off",
                        "one. It is the only thing that says WHERE - a pulse says the blood went",
                        "somewhere, and a conscious person says which side of their belly it went",
                        "into - and it stops working the moment they stop being able to talk.",
                        "",
                        "It can also be wrong, and that is deliberate. A rattled head names",
                        "something that hurts rather than the worst thing. And painkillers work:",
                        "a dosed patient reports less than is true - small complaints go entirely",
                        "and big ones come down a grade - so the medic who dosed them keeps the",
                        "location and loses the urgency. Nothing else in the mod makes a",
                        "treatment cost information.",
                        "",
                        "off - nobody says anything."
                )
                .translation("triage.configuration.effects.ask")
                .define("ask", true);
    }

    static {
        // Range 1 to 10, default 2. Behind a broken rib, the 0.30 organ chance becomes 0.60. At
        // 1.0 bone makes no difference.
        ORGAN_BROKEN_BONUS = BUILDER
                .comment(
                        "",
                        "How much likelier a blow is to tear something inside when the bone",
                        "over it is already broken.",
                        "",
                        "A ribcage is a shield, and a broken one is not. This mod has said from",
                        "the start that a rib going in and a spleen going are the same kick from",
                        "different angles - so a kick that finds a chest already caved in finds",
                        "what is behind it far more easily.",
                        "",
                        "Which turns a broken rib from a thing that hurts into a thing that has",
                        "stopped protecting somebody, and gives the splint a second reason to",
                        "exist that nobody has to be told about: the second blow is the",
                        "dangerous one. A crack counts for half of it.",
                        "",
                        "1.0 turns it off and bone stops mattering to what is under it."
                )
                .translation("triage.configuration.effects.organBrokenBonus")
                .defineInRange("organBrokenBonus", 2.0D, 1.0D, 10.0D);

        // Range 0 to 1,000,000 seconds, default 2400 (40 minutes). 0 switches wear off.
        PROSTHETIC_WEAR_SECONDS = BUILDER
                .comment(
                        "",
                        "How long a fitted limb takes to wear out completely, in seconds.",
                        "",
                        "Nothing made of wood and leather and worn all day stays the shape it was",
                        "cut to. A socket loosens, a strap stretches, a joint develops play - and",
                        "a worn prosthesis is not a broken one, it is a worse one. It rubs, and it",
                        "gives back less of what it gave back on the day it was fitted.",
                        "",
                        "Fitting a fresh one puts it right, which is the standing job the one",
                        "permanent thing in this mod ought to come with: losing a leg is not an",
                        "event somebody gets past, it is a thing they then live with, and living",
                        "with one is mostly maintenance.",
                        "",
                        "0 turns it off and a fitted limb stays as good as the day it went on."
                )
                .translation("triage.configuration.effects.prostheticWearSeconds")
                .defineInRange("prostheticWearSeconds", 2400, 0, 1_000_000);

        // Default 0.55. A fine 0.75 limb wears down to about 0.41, and a plain 0.45 limb to about
        // 0.25.
        PROSTHETIC_WORN_RATIO = BUILDER
                .comment("What a completely worn one is worth, as a share of a fresh one.")
                .translation("triage.configuration.effects.prostheticWornRatio")
                .defineInRange("prostheticWornRatio", 0.55D, 0.0D, 1.0D);

        // Boolean, default true.
        PHANTOM_PAIN = BUILDER
                .comment(
                        "",
                        "Whether a limb that is gone still hurts.",
                        "",
                        "Almost everybody who loses one has this, which is the only reason it is",
                        "here: it costs nothing, it changes nothing, and leaving it out would",
                        "have been the mod quietly saying the body forgets. It does not. Only the",
                        "player it belongs to is ever told, and painkillers do work on it."
                )
                .translation("triage.configuration.effects.phantomPain")
                .define("phantomPain", true);

        // Floor 1, default 90 seconds.
        PHANTOM_PAIN_SECONDS = BUILDER
                .comment("Roughly how many seconds between one and the next.")
                .translation("triage.configuration.effects.phantomPainSeconds")
                .defineInRange("phantomPainSeconds", 90, 1, 100_000);

        // Key effects.arrows, default true.
        ARROWS = BUILDER.comment(
                "",
                "Whether arrows can stay in.",
                "",
                "A lodged arrow is not extra damage - the damage happened on the way in.",
                "It is a wound that cannot be dealt with while it is there: it will not",
                "clot, it will not mend, and a bandage over the top of it is a bandage",
                "over an arrow. Getting it out costs nothing but hands, and getting it",
                "out badly costs the patient more than leaving it would have.",
                "",
                "A blade is the other half of this, and it has its own switch below."
        ).translation("triage.configuration.effects.arrows").define("arrows", true);

        // Default 0.35.
        ARROW_CHANCE = BUILDER
                .comment("Chance that an arrow which hits stays in.")
                .translation("triage.configuration.effects.arrowChance")
                .defineInRange("arrowChance", 0.35D, 0.0D, 1.0D);

        // Range 0 to 1000, default 3.
        ARROW_TEAR = BUILDER
                .comment(
                        "Damage a badly pulled arrow does on the way out, on top of the heavy",
                        "bleed it leaves. This is the only thing in the mod that can make somebody",
                        "worse off by being helped, and that is deliberate: an arrow in a leg is",
                        "the one injury where waiting for steadier hands is a real plan."
                )
                .translation("triage.configuration.effects.arrowTear")
                .defineInRange("arrowTear", 3.0D, 0.0D, 1000.0D);

        // Pushes guns inside effects, so its keys read effects.guns.*. It is closed at the end of
        // this block.
        BUILDER.comment(
                "Bullets from a gun mod, and what they leave behind.",
                "",
                "A rifle round is not an arrow. It goes in deep, it does not stand",
                "out of the skin, and it cannot be drawn back the way a shaft can:",
                "the only way out is to open the wound and pick it out. Until it is",
                "out the part will not clot, will not mend and cannot be dressed.",
                "",
                "This only does anything when a gun mod is installed. TaCZ is the",
                "one this was written against; no class from it is named, so any",
                "gun mod that reports its bullets the same way works too."
        ).translation("triage.configuration.effects.guns").push("guns");

        // Boolean, default true.
        BULLETS_STICK = BUILDER
                .comment("Whether a bullet can stay in.")
                .translation("triage.configuration.effects.guns.bulletsStick")
                .define("bulletsStick", true);

        // Default 0.25.
        BULLET_STICK_CHANCE = BUILDER
                .comment(
                        "Chance that a bullet which hits stays in.",
                        "",
                        "Higher than an arrow's, because a round that has gone through a",
                        "body has already spent most of what it had and stops in the meat",
                        "far more often than a shaft does. Set it to 0 to keep the damage",
                        "and lose the extraction."
                )
                .translation("triage.configuration.effects.guns.bulletStickChance")
                .defineInRange("bulletStickChance", 0.25D, 0.0D, 1.0D);

        // Range 0 to 1000, default 3, the same as arrowTear.
        BULLET_TEAR = BUILDER
                .comment(
                        "Damage a badly cut-out bullet does on the way out, on top of the",
                        "heavy bleed it leaves. The same trade as an arrow: a steady hand",
                        "leaves an ordinary cut, and an impatient one makes the patient worse."
                )
                .translation("triage.configuration.effects.guns.bulletTear")
                .defineInRange("bulletTear", 3.0D, 0.0D, 1000.0D);

        // Closes guns only. effects stays open for the blocks below.
        BUILDER.pop();
    }

    static {
        // Back directly in effects, with no subsection.
        WEAPONS_STICK = BUILDER
                .comment(
                        "",
                        "Whether a weapon can stay in the person it was swung at.",
                        "",
                        "Rare, and worth much more than its rate. Three things happen at once that",
                        "nothing else in this mod does: the thing in the wound is holding the wound",
                        "shut, so taking it out is the injury; whoever swung it does not have it any",
                        "more, which is the only disarm here; and it is visible across a field on",
                        "somebody who is still walking around.",
                        "",
                        "Anything with a tier can do it - a sword, an axe, a pick, and modded",
                        "equivalents built the ordinary way - and a trident. Not a fist."
                )
                .translation("triage.configuration.effects.weaponsStick")
                .define("weaponsStick", true);

        // Default 0.06, rolled only for blows of at least stickDamage.
        STICK_CHANCE = BUILDER
                .comment("Chance that a heavy enough blow leaves the weapon in.")
                .translation("triage.configuration.effects.stickChance")
                .defineInRange("stickChance", 0.06D, 0.0D, 1.0D);

        // Range 0 to 1000, default 5.
        STICK_DAMAGE = BUILDER
                .comment(
                        "How hard the blow has to be first. Below this it is a cut,",
                        "not something that went in deep enough to hold."
                )
                .translation("triage.configuration.effects.stickDamage")
                .defineInRange("stickDamage", 5.0D, 0.0D, 1000.0D);

        // Default 0.25 per second walking, so 1.0 per second sprinting at four times the rate.
        STICK_JOSTLE = BUILDER
                .comment(
                        "Damage per second done to a part while walking about with",
                        "something still in it. Sprinting costs four times this."
                )
                .translation("triage.configuration.effects.stickJostle")
                .defineInRange("stickJostle", 0.25D, 0.0D, 1000.0D);

        // Default 0.06 per second while moving.
        STICK_JOSTLE_BLEED = BUILDER
                .comment(
                        "Chance per second, while moving, that the wound lets go",
                        "around it anyway."
                )
                .translation("triage.configuration.effects.stickJostleBleed")
                .defineInRange("stickJostleBleed", 0.06D, 0.0D, 1.0D);

        // Range 5 to 100,000, default 120. It has the same floor and default as tagStaleSeconds.
        FINDING_FRESH_SECONDS = BUILDER.comment(
                "",
                "How many seconds a finding counts as current, in realistic difficulty.",
                "",
                "Past this the chart prints it faintly. It is not taken away: an old",
                "finding is still the last thing anybody knows, and throwing it out would",
                "punish the one person who did the work. What goes is the confidence."
        ).translation("triage.configuration.effects.findingFreshSeconds")
                .defineInRange("findingFreshSeconds", 120, 5, 100_000);

        // Boolean, default true.
        BEDSIDE_OBS = BUILDER
                .comment(
                        "",
                        "Whether a patient beside a medical table is observed automatically.",
                        "",
                        "A ward is not a place with better medicine in it - it is a place where",
                        "somebody writes a number on a page every so often. Pulse and temperature",
                        "go onto the observation sheet on a clock, quietly, with no line in chat.",
                        "",
                        "It is also the first reason in this mod to carry somebody somewhere:",
                        "supplies travel, and a place that measures for you does not."
                )
                .translation("triage.configuration.effects.bedsideObs")
                .define("bedsideObs", true);

        // Range 5 to 100,000, default 40 seconds.
        BEDSIDE_SECONDS = BUILDER
                .comment("Seconds between one automatic observation and the next.")
                .translation("triage.configuration.effects.bedsideSeconds")
                .defineInRange("bedsideSeconds", 40, 5, 100_000);

        // An integer from 1 to 16 blocks, default 3.
        BEDSIDE_RANGE = BUILDER
                .comment("How many blocks from the table still counts as beside it.")
                .translation("triage.configuration.effects.bedsideRange")
                .defineInRange("bedsideRange", 3, 1, 16);
    }

    static {
        // Boolean, default true.
        PANIC = BUILDER
                .comment(
                        "",
                        "Whether an awake patient in pain can pull away from an operation.",
                        "",
                        "The only interruption in this mod that comes from the patient rather than",
                        "from somebody hitting the medic. It never happens to anybody who is under",
                        "ether, dosed, on the floor, or being held by a second pair of hands - so",
                        "it is not a tax on surgery, it is the reason those three things exist."
                )
                .translation("triage.configuration.effects.panic")
                .define("panic", true);

        // Default 0.035 per second at the worst pain. A 15-second job at that pain is cut short
        // with chance 1 - 0.965^15, about 41%, the "four times in ten" in its text.
        PANIC_CHANCE = BUILDER
                .comment(
                        "Chance per second at the worst pain there is. Scaled down by how",
                        "much pain they are actually in, so a scratch never does this.",
                        "",
                        "Per second, which means the number that matters is not this one - it is",
                        "what it comes to over a job. At this setting a fifteen-second operation on",
                        "somebody in serious pain is interrupted about a third of the time, and on",
                        "somebody in the worst pain there is, four times in ten. Nothing is spent",
                        "when it happens: what it costs is the time and the walk back to whatever",
                        "would have stopped it."
                )
                .translation("triage.configuration.effects.panicChance")
                .defineInRange("panicChance", 0.035D, 0.0D, 1.0D);

        // Boolean, default true.
        BREATH_SOUNDS = BUILDER
                .comment(
                        "",
                        "Whether a chest in trouble can be heard from a body length away.",
                        "",
                        "The third thing in this mod that costs nothing to find out, after the",
                        "colour of somebody and the way they are standing. What it says is that",
                        "something is wrong with a chest - never the rate and never the cause, so",
                        "the stethoscope keeps its job and gains a better one.",
                        "",
                        "A chest that has stopped makes no sound at all. That is not a gap."
                )
                .translation("triage.configuration.effects.breathSounds")
                .define("breathSounds", true);

        // Range 0 to 1000, default 4, the highest of the bare-hand and bad-extraction tears.
        STICK_TEAR = BUILDER
                .comment(
                        "Damage done by pulling one out with bare hands, on top of the",
                        "bleed. A surgeon with forceps does neither."
                )
                .translation("triage.configuration.effects.stickTear")
                .defineInRange("stickTear", 4.0D, 0.0D, 1000.0D);

        // Closes effects, open since the block that defined EFFECTS.
        BUILDER.pop();

        // Opens clots at the top level. It is left open into the next block.
        BUILDER.comment(
                "",
                "Blood that stopped moving.",
                "",
                "Everything else in this mod arrives on the end of something. This is what",
                "a body does to itself when nothing is happening to it: blood that is not",
                "moving sets, and what stops it moving is a strap, a splint, a broken leg",
                "and an hour on the floor waiting for somebody to come.",
                "",
                "Which makes it the first injury here caused by treatment - the tourniquet",
                "that saved the limb and the stillness that let it work. Nothing about it",
                "punishes a mistake; it charges for a correct decision.",
                "",
                "The limb is not the danger. It aches, and that is all it ever does. What",
                "it is waiting for is the patient to stand up and walk."
        ).translation("triage.configuration.clots").push("clots");

        // Key clots.clots, default true.
        CLOTS = BUILDER
                .translation("triage.configuration.clots.clots")
                .define("clots", true);
    }

    static {
        // Default 0.00008 per second before the multipliers. An hour of qualifying stillness at
        // the base rate gives about 25%.
        CLOT_CHANCE = BUILDER
                .comment(
                        "Chance per second of one forming in a still limb, before the",
                        "multipliers for the strap, the splint, the break and the blood.",
                        "",
                        "A clot needs a reason now: a tourniquet, a splint, a fracture or",
                        "crack, real blood loss, or being on the floor. A player who is",
                        "simply standing still with nothing wrong will not develop one."
                )
                .translation("triage.configuration.clots.clotChance")
                .defineInRange("clotChance", 0.00008D, 0.0D, 1.0D);

        // Floor 1, default 90 seconds.
        CLOT_STILL_SECONDS = BUILDER
                .comment(
                        "How long a limb has to be still before a clot can start.",
                        "",
                        "This is the clock that stops an ordinary pause from becoming an",
                        "injury. The default is a minute and a half; the risk factors",
                        "above still multiply the chance after that."
                )
                .translation("triage.configuration.clots.stillSeconds")
                .defineInRange("stillSeconds", 90, 1, 100_000);

        // Floor 1, default 240 seconds.
        CLOT_CLEAR_SECONDS = BUILDER
                .comment(
                        "How long one sits before the body deals with it by itself. Most of",
                        "them do, which is the only reason having one is survivable."
                )
                .translation("triage.configuration.clots.clotClearSeconds")
                .defineInRange("clotClearSeconds", 240, 1, 100_000);

        // Default 0.002 per second while moving, or 0.006 running. A minute of running with a clot
        // gives about 30%.
        EMBOLISM_CHANCE = BUILDER
                .comment(
                        "And the chance per second that a clot goes, while the limb it is in",
                        "is moving. Tripled by running."
                )
                .translation("triage.configuration.clots.embolismChance")
                .defineInRange("embolismChance", 0.002D, 0.0D, 1.0D);

        // Range 0 to 1000, default 0.28. A clot in the lungs empties a 22-point thorax in about 79
        // seconds.
        EMBOLISM_DAMAGE = BUILDER
                .comment("What one in the lungs costs the chest every second it is there.")
                .translation("triage.configuration.clots.embolismDamage")
                .defineInRange("embolismDamage", 0.28D, 0.0D, 1000.0D);

        // Closes clots.
        BUILDER.pop();

        // Opens sleep and leaves it open across the block boundary.
        BUILDER.comment(
                "",
                "What being awake for days looks like from inside.",
                "",
                "Minecraft has always counted this and has always done one thing with",
                "it, which is to send birds. That is a threat from outside. What three",
                "days awake actually does is on the inside of somebody's eyes, and it",
                "is the one affliction in this mod that nobody else can see at all.",
                "",
                "The lids come down, they come down further the longer it goes on, and",
                "the blinks get longer until one of them does not end when it should.",
                "Sleep clears all of it, and nothing else does."
        ).translation("triage.configuration.sleep").push("sleep");
    }

    static {
        // A share from 0 to 1 of the sleep count, default 0.25.
        SLEEPY_FROM = BUILDER
                .comment(
                        "How far into the count before the lids start showing at all.",
                        "One late night is not an affliction."
                )
                .translation("triage.configuration.sleep.sleepyFrom")
                .defineInRange("sleepyFrom", 0.25D, 0.0D, 1.0D);

        // Default 0.7, later on the same count than sleepyFrom.
        MICROSLEEP_FROM = BUILDER
                .comment("And how far in before one of the blinks stops being a blink.")
                .translation("triage.configuration.sleep.microsleepFrom")
                .defineInRange("microsleepFrom", 0.7D, 0.0D, 1.0D);

        // Default 0.01 per second at the end of the count.
        MICROSLEEP_CHANCE = BUILDER
                .comment(
                        "Chance of that per second at the very end of the count. It is the",
                        "thing that happens to drivers: the world goes away for a second and a",
                        "half and comes back somewhere else."
                )
                .translation("triage.configuration.sleep.microsleepChance")
                .defineInRange("microsleepChance", 0.01D, 0.0D, 1.0D);

        // An integer with a floor of 1, default 2 seconds.
        MICROSLEEP_SECONDS = BUILDER
                .comment("How long the lights are out for one.")
                .translation("triage.configuration.sleep.microsleepSeconds")
                .defineInRange("microsleepSeconds", 2, 1, 100_000);

        // Closes sleep.
        BUILDER.pop();
    }

    static {
        // Opens displacement. It stays open through the scream values and closes before artery.
        BUILDER.comment(
                "",
                "Bones that moved, and bones that healed where they were left.",
                "",
                "The mod had one kind of broken and there are two. A bone can break and",
                "stay where it was - a bad month - or the ends can move, which is the",
                "thing everybody pictures when they hear the word: the limb is the wrong",
                "shape, and anybody can see it without reading a chart.",
                "",
                "It matters because a splint stops being the whole answer. Strapping a",
                "stick to a bone that is out of line holds it exactly where it is, and",
                "where it is is wrong - so it knits like that, and that is permanent.",
                "Something has to pull it back into line first, and that something is a",
                "pair of hands, done to somebody who is awake, and a great deal of noise.",
                "",
                "And above both of them, the one that is also a wound: the end of the",
                "bone through the skin. That one is a surgeon's job before it is",
                "anybody else's."
        ).translation("triage.configuration.displacement").push("displacement");

        // Key displacement.displacement, default true.
        DISPLACEMENT = BUILDER
                .translation("triage.configuration.displacement.displacement")
                .define("displacement", true);

        // Default 0.5.
        DISPLACED_CHANCE = BUILDER
                .comment("Chance that a fresh break is out of line rather than merely broken.")
                .translation("triage.configuration.displacement.displacedChance")
                .defineInRange("displacedChance", 0.5D, 0.0D, 1.0D);

        // Range 0 to 1000, default 10. Every blow past the default fracture blowThreshold of 14
        // already clears it.
        DISPLACED_BLOW = BUILDER
                .comment(
                        "And how hard a blow has to be before it can move the ends at all.",
                        "Under this a bone breaks and stays where it was."
                )
                .translation("triage.configuration.displacement.displacedBlow")
                .defineInRange("displacedBlow", 10.0D, 0.0D, 1000.0D);

        // Boolean, default true.
        OPEN_FRACTURES = BUILDER
                .comment("Whether the end can come through the skin.")
                .translation("triage.configuration.displacement.openFractures")
                .define("openFractures", true);

        // Default 0.2 of displaced breaks. Together with displacedChance at 0.5, that is 10% of
        // fresh breaks that are hard enough to move the bone.
        OPEN_CHANCE = BUILDER
                .comment("Chance of that, on a break that is already out of line.")
                .translation("triage.configuration.displacement.openChance")
                .defineInRange("openChance", 0.2D, 0.0D, 1.0D);

        // Range 0 to 100, default 3. The 0.012 infection risk becomes 0.036 per second.
        OPEN_INFECTION = BUILDER
                .comment(
                        "Multiplier on how fast an open fracture goes bad. The inside of a leg",
                        "has been introduced to the floor, and this is the fastest road to",
                        "infection there is in this mod."
                )
                .translation("triage.configuration.displacement.openInfection")
                .defineInRange("openInfection", 3.0D, 0.0D, 100.0D);

        // Default 0.08 of blood volume.
        OPEN_BLOOD_LOSS = BUILDER
                .comment("Share of volume an open fracture costs when it happens.")
                .translation("triage.configuration.displacement.openBloodLoss")
                .defineInRange("openBloodLoss", 0.08D, 0.0D, 1.0D);
    }

    static {
        // Range 0 to 0.9, so the cap always leaves a tenth of the part. The default of 0.12 takes
        // 1.68 off a 14-point leg.
        CROOKED_COST = BUILDER
                .comment(
                        "",
                        "What a bone that healed out of line costs the part, as a share of its",
                        "maximum, for good.",
                        "",
                        "The only permanent loss of health in the mod, and it is here because",
                        "that is what a malunion is: the bone is shorter or bent, and the limb",
                        "does less than it did. It can be undone, and only one way - somebody",
                        "breaks it again and sets it properly this time."
                )
                .translation("triage.configuration.displacement.crookedCost")
                .defineInRange("crookedCost", 0.12D, 0.0D, 0.9D);

        // Default 0.15.
        CROOKED_PENALTY = BUILDER
                .comment("And what it costs to use, on top of the health: speed in a leg,",
                        "steadiness in an arm.")
                .translation("triage.configuration.displacement.crookedPenalty")
                .defineInRange("crookedPenalty", 0.15D, 0.0D, 1.0D);

        // Range 0 to 1000, default 4.
        SET_TEAR = BUILDER
                .comment("Damage a reduction does when the hands go the wrong way.")
                .translation("triage.configuration.displacement.setTear")
                .defineInRange("setTear", 4.0D, 0.0D, 1000.0D);

        // Key setArteryChance, default 0.2.
        SET_ARTERY = BUILDER
                .comment(
                        "And the chance that a badly done one puts a bone end through something",
                        "that was carrying blood. This is why a femur out of line is the injury",
                        "that frightens people who know what they are looking at."
                )
                .translation("triage.configuration.displacement.setArteryChance")
                .defineInRange("setArteryChance", 0.2D, 0.0D, 1.0D);

        // Boolean, default true.
        SCREAM = BUILDER
                .comment(
                        "",
                        "Whether setting a bone on somebody who is awake makes a noise the world",
                        "can hear.",
                        "",
                        "The only thing in this mod that a treatment does to the room rather than",
                        "to the patient. Nothing else here has ever cost anybody a decision about",
                        "where to do it - and this is the one job where standing in the open, at",
                        "night, near anything with ears, is a bad plan.",
                        "",
                        "It is also the first reason to carry the mask that is not about quality."
                )
                .translation("triage.configuration.displacement.scream")
                .define("scream", true);

        // Range 0 to 256 blocks, default 32.
        SCREAM_RANGE = BUILDER
                .comment("How far it carries, in blocks.")
                .translation("triage.configuration.displacement.screamRange")
                .defineInRange("screamRange", 32.0D, 0.0D, 256.0D);

        // Closes displacement.
        BUILDER.pop();

        // Opens artery at the top level.
        BUILDER.comment(
                "",
                "The one that is not just a faster bleed.",
                "",
                "Everything else in here is a body losing blood. This is a body throwing",
                "it away: it goes with the heart rather than in a trickle, it does not",
                "clot, ever, and a dressing over the top of one soaks through and keeps",
                "soaking. What it leaves is a count in tens of seconds.",
                "",
                "Which is why it exists. The mod had two grades of bleeding and they were",
                "the same thing at two speeds, so the answer was always the same answer",
                "in less of a hurry. There are exactly two answers to this one - a hand",
                "pushed hard into it, or a strap above it - and both were already here",
                "waiting for something that needed them."
        ).translation("triage.configuration.artery").push("artery");

        // Key artery.arterial, default true.
        ARTERIAL = BUILDER
                .translation("triage.configuration.artery.arterial")
                .define("arterial", true);

        // Default 0.12.
        ARTERIAL_CHANCE = BUILDER
                .comment(
                        "Chance that a bleed bad enough to qualify opens a vessel instead.",
                        "",
                        "Deliberately low. A wound this bad turning up in every other fight would",
                        "not be frightening, it would be the weather."
                )
                .translation("triage.configuration.artery.arterialChance")
                .defineInRange("arterialChance", 0.12D, 0.0D, 1.0D);

        // Range 0 to 1000, default 14.
        ARTERIAL_BLOW = BUILDER
                .comment("How hard a single blow has to land before it can reach one at all.")
                .translation("triage.configuration.artery.arterialBlow")
                .defineInRange("arterialBlow", 14.0D, 0.0D, 1000.0D);

        // Default 2.0 per second, which empties a 12-point arm in 6 seconds.
        ARTERIAL_RATE = BUILDER
                .comment("Damage to the part per second, against 0.7 for a heavy bleed.")
                .translation("triage.configuration.artery.arterialRate")
                .defineInRange("arterialRate", 2.0D, 0.0D, 1000.0D);

        // Default 0.045 per second, four and a half times the heavy rate. It reaches the 0.30
        // shock mark in under 7 seconds.
        BLOOD_PER_ARTERIAL = BUILDER
                .comment(
                        "And volume per second, against 0.010 for a heavy bleed. This is the",
                        "number that makes it a different injury rather than a worse one."
                )
                .translation("triage.configuration.artery.bloodPerArterialSecond")
                .defineInRange("bloodPerArterialSecond", 0.045D, 0.0D, 1.0D);

        // Key artery.spurts, default true.
        ARTERIAL_SPURT = BUILDER
                .comment(
                        "Whether it throws blood in time with the heart rather than dripping.",
                        "Costs nothing but particles, and it is the only way anybody can tell",
                        "the difference across a room."
                )
                .translation("triage.configuration.artery.spurts")
                .define("spurts", true);

        // Closes artery.
        BUILDER.pop();

        // Opens faint at the top level.
        BUILDER.comment(
                "",
                "Going out.",
                "",
                "Not the same thing as going down, and the difference is the whole reason",
                "it is here. Being downed is the end of your luck: a clock, a rescue, or",
                "a grave. A faint is a body deciding, without asking, that it cannot keep",
                "the head supplied while standing up - so it stops standing up. Ten",
                "seconds later it is fine, and nothing about it is permanent.",
                "",
                "What it costs is the ten seconds, and wherever you happened to be."
        ).translation("triage.configuration.faint").push("faint");

        // Key faint.faint, default true.
        FAINT = BUILDER
                .translation("triage.configuration.faint.faint")
                .define("faint", true);

        // Default 0.42, between the shock mark of 0.30 and the delirium mark of 0.5.
        FAINT_BLOOD_LOSS = BUILDER
                .comment("Share of blood gone before an empty body can drop on its own.")
                .translation("triage.configuration.faint.faintBloodLoss")
                .defineInRange("faintBloodLoss", 0.42D, 0.0D, 1.0D);

        // Default 0.02 per second, or 0.04 sprinting. A minute at risk gives about 70% standing
        // and about 91% sprinting.
        FAINT_CHANCE = BUILDER
                .comment(
                        "Chance per second while at risk. Doubled by sprinting, which is the",
                        "honest version of why people faint when they stand up too fast."
                )
                .translation("triage.configuration.faint.faintChance")
                .defineInRange("faintChance", 0.02D, 0.0D, 1.0D);

        // Floor 1, default 7 seconds.
        FAINT_SECONDS = BUILDER
                .comment("How long the lights are out.")
                .translation("triage.configuration.faint.faintSeconds")
                .defineInRange("faintSeconds", 7, 1, 100_000);

        // An integer from 0 to 10, default 8.
        FAINT_PAIN = BUILDER
                .comment(
                        "Pain out of ten at which a body can go over from pain alone. This is",
                        "the common faint - the one at the sight of a broken arm, usually",
                        "somebody else's - and it needs no blood loss at all."
                )
                .translation("triage.configuration.faint.faintPain")
                .defineInRange("faintPain", 8, 0, 10);

        // Range 0 to 100,000, default 25 seconds.
        FAINT_CLEAR_SECONDS = BUILDER
                .comment("Grace after coming round before it can happen again.")
                .translation("triage.configuration.faint.faintClearSeconds")
                .defineInRange("faintClearSeconds", 25, 0, 100_000);

        // Closes faint.
        BUILDER.pop();

        // Opens scars. It stays open across the next three blocks and closes after the stretch
        // values.
        BUILDER.comment(
                "",
                "What a body keeps.",
                "",
                "Until this, every injury in the mod healed to the same body it started",
                "as. Somebody who had survived four amputations, a septic belly and a",
                "skull fracture was, once mended, indistinguishable from somebody who had",
                "never been touched - which is a mod about medicine quietly saying that",
                "none of it mattered once it was over.",
                "",
                "So parts now remember. A bone that has knitted knows about weather and",
                "is where the next fall lands; skin that has been opened and closed is",
                "scar tissue, which has less blood in it and is where the next infection",
                "settles; a deep burn tightens as it heals.",
                "",
                "The counts are permanent and only dying clears them. The stiffness is",
                "not: that is worked back down by hand, over days, which is the whole",
                "design - the history ratchets one way and the disability does not."
        ).translation("triage.configuration.scars").push("scars");

        // Key scars.scars, default true.
        SCARS = BUILDER
                .translation("triage.configuration.scars.scars")
                .define("scars", true);

        // A share from 0 to 1, default 0.10 for each closed wound.
        SCAR_STIFFNESS = BUILDER
                .comment("How tight each closed wound leaves the part, 0 to 1.")
                .translation("triage.configuration.scars.scarStiffness")
                .defineInRange("scarStiffness", 0.10D, 0.0D, 1.0D);

        // Default 0.35.
        BURN_STIFFNESS = BUILDER
                .comment(
                        "And a burn that healed through the skin, which is the one that really",
                        "contracts: burnt skin closes by pulling the edges together."
                )
                .translation("triage.configuration.scars.burnStiffness")
                .defineInRange("burnStiffness", 0.35D, 0.0D, 1.0D);
    }

    static {
        // Default 0.4, the largest of the three stiffness sources.
        GRAFT_STIFFNESS = BUILDER
                .comment("And a limb that was sewn back on.")
                .translation("triage.configuration.scars.graftStiffness")
                .defineInRange("graftStiffness", 0.4D, 0.0D, 1.0D);

        // Default 0.35.
        STIFF_QUALITY = BUILDER
                .comment(
                        "What a completely stiff pair of hands costs on the treatment screens,",
                        "as a share. A stiff arm is not a weak arm - it is one that does not go",
                        "where it is put."
                )
                .translation("triage.configuration.scars.stiffQuality")
                .defineInRange("stiffQuality", 0.35D, 0.0D, 1.0D);

        // Default 0.2.
        STIFF_SLOW = BUILDER
                .comment("And what a completely stiff leg costs off walking speed.")
                .translation("triage.configuration.scars.stiffSlow")
                .defineInRange("stiffSlow", 0.2D, 0.0D, 1.0D);

        // Range 0 to 100, default 1.7. The base 0.012 risk becomes about 0.020 per second.
        SCAR_INFECTION = BUILDER
                .comment(
                        "Multiplier on the chance a wound goes bad where the skin has been",
                        "opened before, or where something has grown once already."
                )
                .translation("triage.configuration.scars.scarInfection")
                .defineInRange("scarInfection", 1.7D, 0.0D, 100.0D);
    }

    static {
        // Range 0.1 to 10, default 0.78. The fracture threshold of 14 drops to about 10.9 on a
        // bone that has knitted before.
        KNIT_FRAGILITY = BUILDER
                .comment(
                        "Multiplier on the blow needed to break a bone that has knitted here",
                        "before. Under one, it goes more easily.",
                        "",
                        "Not because knitted bone is weak - it is not, and the mod will not",
                        "teach that it is. It is because whatever put you on the floor hard",
                        "enough to break that femur is the same thing you keep doing."
                )
                .translation("triage.configuration.scars.knitFragility")
                .defineInRange("knitFragility", 0.78D, 0.1D, 10.0D);

        // Boolean, default true.
        ACHE = BUILDER
                .comment(
                        "Whether old breaks ache when the weather turns.",
                        "",
                        "Costs nothing and heals nothing. It is the single most reported thing",
                        "about an old fracture by the people who have one, and it hands a player",
                        "something no readout in this mod does: a reason to notice the sky."
                )
                .translation("triage.configuration.scars.ache")
                .define("ache", true);

        // Floor 1, default 75 seconds.
        ACHE_SECONDS = BUILDER
                .comment("Roughly how many seconds between one twinge and the next.")
                .translation("triage.configuration.scars.acheSeconds")
                .defineInRange("acheSeconds", 75, 1, 100_000);
    }

    static {
        // Boolean, default true.
        STRETCH = BUILDER
                .comment("Whether a stiff part can be worked loose by hand.")
                .translation("triage.configuration.scars.stretch")
                .define("stretch", true);

        // Default 0.2 for a perfect session.
        STRETCH_GAIN = BUILDER
                .comment("Stiffness a perfect session takes off. One session per part per day.")
                .translation("triage.configuration.scars.stretchGain")
                .defineInRange("stretchGain", 0.2D, 0.0D, 1.0D);

        // Default 0.5. Taken as a share of stretchGain, that is 0.1 of stiffness per solo session.
        STRETCH_SELF_CAP = BUILDER
                .comment(
                        "The most of that anybody gets working on their own limb. You stop at",
                        "the pain, because it is your pain, which is precisely why this is a",
                        "thing done to people rather than by them."
                )
                .translation("triage.configuration.scars.stretchSelfCap")
                .defineInRange("stretchSelfCap", 0.5D, 0.0D, 1.0D);

        // Range 0 to 1000, default 2.5.
        STRETCH_TEAR = BUILDER
                .comment("Damage done by a session pushed past the joint rather than to it.")
                .translation("triage.configuration.scars.stretchTear")
                .defineInRange("stretchTear", 2.5D, 0.0D, 1000.0D);

        // Closes scars.
        BUILDER.pop();
    }

    static {
        // Opens splints at the top level.
        BUILDER.comment(
                "",
                "The stick, after it is tied on.",
                "",
                "A splint used to be a full stop: the bone was set, the item was spent,",
                "and the stick vanished. Now it stays on the limb - drawn on the body,",
                "on the chart, and holding the limb still for as long as it is there.",
                "",
                "The clock on it is not a timer, it is a bargain. Walking runs it down.",
                "Running on a set bone puts time back on, every second of it, which is",
                "the honest version of what happens to a fracture nobody will stay off:",
                "it does not start you over, it simply takes longer - and longer again",
                "the next time you do it."
        ).translation("triage.configuration.splints").push("splints");

        // Key splints.wornSplints, default true.
        SPLINT_WORN = BUILDER
                .translation("triage.configuration.splints.wornSplints")
                .define("wornSplints", true);

        // Floor 1, default 300 seconds.
        SPLINT_SECONDS = BUILDER
                .comment("How long one has to stay on before the bone is done with it.")
                .translation("triage.configuration.splints.splintSeconds")
                .defineInRange("splintSeconds", 300, 1, 100_000);

        // An integer from 0 to 100,000, default 3. A hundred seconds of running puts 300 back on,
        // doubling the default wear time.
        SPLINT_RUN_PENALTY = BUILDER
                .comment("Seconds put back on per second of running on a splinted leg.")
                .translation("triage.configuration.splints.splintRunPenaltySeconds")
                .defineInRange("splintRunPenaltySeconds", 3, 0, 100_000);

        // Default 900, three times splintSeconds. From a fresh 300, it takes 200 seconds of
        // running at 3 per second to reach it.
        SPLINT_RUN_CEILING = BUILDER
                .comment(
                        "And the most it can ever be pushed out to, so that a bad week still",
                        "ends. Nothing in this mod should be able to become forever by accident."
                )
                .translation("triage.configuration.splints.splintCeilingSeconds")
                .defineInRange("splintCeilingSeconds", 900, 1, 100_000);

        // Default 0.18.
        SPLINT_SLOW = BUILDER
                .comment("What a splinted leg costs off walking speed while it is on.")
                .translation("triage.configuration.splints.splintSlow")
                .defineInRange("splintSlow", 0.18D, 0.0D, 1.0D);

        // Default 0.25.
        SPLINT_QUALITY = BUILDER
                .comment("And what a splinted arm costs the hands on a treatment screen.")
                .translation("triage.configuration.splints.splintQuality")
                .defineInRange("splintQuality", 0.25D, 0.0D, 1.0D);

        // Closes splints.
        BUILDER.pop();
    }

    static {
        // Opens dismemberment at the top level.
        BUILDER.comment(
                "",
                "Limbs taken off by whatever was swinging.",
                "",
                "The mod could already take an arm off with a blast or with a saw, and",
                "the one thing in between - somebody hitting you with an axe - did",
                "nothing but damage. That is the wrong gap to have: the blast is rare",
                "and the saw is a decision, so in practice nobody ever lost a limb to",
                "the thing that actually takes limbs off.",
                "",
                "It needs a blade. A zombie does not take an arm off, a skeleton does",
                "not, and a fall certainly does not - what does it is an edge, swung",
                "hard, into a limb that is already ruined."
        ).translation("triage.configuration.dismemberment").push("dismemberment");

        // Key dismemberment.severing, default true.
        SEVER = BUILDER
                .translation("triage.configuration.dismemberment.severing")
                .define("severing", true);

        // Range 0 to 1000, default 7.
        SEVER_BLOW = BUILDER
                .comment("How hard the blow has to be, after armour.")
                .translation("triage.configuration.dismemberment.severBlow")
                .defineInRange("severBlow", 7.0D, 0.0D, 1000.0D);

        // Default 0.35.
        SEVER_CHANCE = BUILDER
                .comment("Chance of it, on a limb that has already been beaten to nothing.")
                .translation("triage.configuration.dismemberment.severChance")
                .defineInRange("severChance", 0.35D, 0.0D, 1.0D);

        // Default 0.04, about a ninth of the chance on a ruined limb.
        SEVER_HEALTHY = BUILDER
                .comment(
                        "And the chance on a limb that is still in one piece, which is the",
                        "clean stroke everybody pictures and nearly nobody lands. Set it to zero",
                        "for a game where limbs only come off things that are already wrecked."
                )
                .translation("triage.configuration.dismemberment.severHealthyChance")
                .defineInRange("severHealthyChance", 0.04D, 0.0D, 1.0D);

        BUILDER.pop();
    }

    static {
        // Opens medicine, the last section. It stays open through the next block, where the heal
        // amounts are defined.
        BUILDER.comment(
                "Extra items that count as medicine, on top of the mod's own.",
                "",
                "The mod's bandage, splint, medkit, surgical kit and painkillers already",
                "work on their own and are not listed here. These lists are for pointing",
                "the same treatments at somebody else's items - another medical mod, or",
                "plain wool if that is the game you want. Items listed here are used with",
                "Shift + right click, so an ordinary block still places normally.",
                "",
                "Entries are item ids ('minecraft:stick') or item tags ('#minecraft:wool').",
                "",
                "  bandages    stop bleeding on one part and patch it up a little",
                "  splints     set a broken bone",
                "  medkits     heal the part in the worst shape",
                "  surgery     bring a blacked-out limb back, partly",
                "  painkillers hide the penalties for a while, healing nothing",
                "  salines     put lost blood volume back, once nothing is still open"
        ).translation("triage.configuration.medicine").push("medicine");

        // A list of strings, empty by default. Each element is checked by isItemEntry when the
        // file is loaded.
        BANDAGES = BUILDER
                .translation("triage.configuration.medicine.bandages")
                .defineList("bandages", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.TOURNIQUET.
        TOURNIQUETS = BUILDER
                .translation("triage.configuration.medicine.tourniquets")
                .defineList("tourniquets", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.SPLINT.
        SPLINTS = BUILDER
                .translation("triage.configuration.medicine.splints")
                .defineList("splints", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.MEDKIT.
        MEDKITS = BUILDER
                .translation("triage.configuration.medicine.medkits")
                .defineList("medkits", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.SURGERY.
        SURGERY = BUILDER
                .translation("triage.configuration.medicine.surgery")
                .defineList("surgery", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.PAINKILLER.
        PAINKILLERS = BUILDER
                .translation("triage.configuration.medicine.painkillers")
                .defineList("painkillers", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.ANTISEPTIC.
        ANTISEPTICS = BUILDER
                .translation("triage.configuration.medicine.antiseptics")
                .defineList("antiseptics", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.SALVE.
        SALVES = BUILDER
                .translation("triage.configuration.medicine.salves")
                .defineList("salves", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.ANTIBIOTICS.
        ANTIBIOTICS = BUILDER
                .translation("triage.configuration.medicine.antibiotics")
                .defineList("antibiotics", List.of(), () -> "", Config::isItemEntry);

        // Baked under MedicineKind.TRANSFUSION, not under a kind of its own.
        SALINES = BUILDER
                .translation("triage.configuration.medicine.salines")
                .defineList("salines", List.of(), () -> "", Config::isItemEntry);

    }

    static {
        // Still in medicine. Range 0 to 1000, default 2 health points.
        BANDAGE_HEAL = BUILDER
                .translation("triage.configuration.medicine.bandageHeal")
                .defineInRange("bandageHeal", 2.0D, 0.0D, 1000.0D);

        // Default 12, as much as a whole arm at the default maxima.
        MEDKIT_HEAL = BUILDER
                .translation("triage.configuration.medicine.medkitHeal")
                .defineInRange("medkitHeal", 12.0D, 0.0D, 1000.0D);

        // Range 0 to 1000, default 3.
        SALVE_HEAL = BUILDER
                .comment("What burn salve puts back, on top of clearing the burn.")
                .translation("triage.configuration.medicine.salveHeal")
                .defineInRange("salveHeal", 3.0D, 0.0D, 1000.0D);

        // A share from 0.05 to 1, default 0.3. An arm comes back at 3.6 of 12 and a leg at 4.2 of
        // 14.
        SURGERY_RESTORE = BUILDER
                .comment("Share of its maximum a blacked-out part comes back at.")
                .translation("triage.configuration.medicine.surgeryRestore")
                .defineInRange("surgeryRestore", 0.3D, 0.05D, 1.0D);

        // A share from 0.01 to 1, default 0.5.
        TRANSFUSION_RESTORE = BUILDER
                .comment(
                        "Share of a full body of blood one drip puts back.",
                        "",
                        "It is refused outright while anything is still bleeding, so this cannot",
                        "be used to outrun a wound - only to undo one that has been closed."
                )
                .translation("triage.configuration.medicine.transfusionRestore")
                .defineInRange("transfusionRestore", 0.5D, 0.01D, 1.0D);

        // Default 0.85, 1.7 times what a saline drip gives.
        BLOOD_RESTORE = BUILDER
                .comment(
                        "Share a bag of matching blood puts back. More than saline, because it",
                        "is the real thing - and because somebody had to bleed for it."
                )
                .translation("triage.configuration.medicine.bloodRestore")
                .defineInRange("bloodRestore", 0.85D, 0.01D, 1.0D);

        // A share from 0.01 to 1, default 0.3.
        DONATION_COST = BUILDER
                .comment("Share of their own blood a donor loses filling one bag.")
                .translation("triage.configuration.medicine.donationCost")
                .defineInRange("donationCost", 0.3D, 0.01D, 1.0D);

        // Range 0.05 to 1, default 0.5. A full donor can give one 0.3 bag; a second would take
        // them to 0.6 and is refused.
        MAX_DONOR_LOSS = BUILDER
                .comment(
                        "How empty a donor may be left. A draw that would take them past this",
                        "is refused, so nobody can be bled to death one bag at a time."
                )
                .translation("triage.configuration.medicine.maxDonorLoss")
                .defineInRange("maxDonorLoss", 0.5D, 0.05D, 1.0D);

        // Closes medicine, so no section is left open when the spec is built.
        BUILDER.pop();
    }

    static {
        // This block comes after all the define blocks because static blocks run in source order.
        // Anything defined after build() would be left out of SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * Validator for each element of the medicine lists. It accepts only a non-blank string that
     * parses as a resource location once one leading '#' is dropped. 'minecraft:stick' and
     * '#minecraft:wool' pass; a number, a blank string, or text that tryParse refuses fails.
     */
    private static boolean isItemEntry(Object entry) {
        // The pattern both checks the type and binds the string. Anything that is not a String,
        // such as a number typed into the file by hand, is rejected here.
        if (!(entry instanceof String text) || text.isBlank()) {
            return false;
        }
        // Only the first '#' is dropped. '##minecraft:wool' is tested as '#minecraft:wool', and
        // tryParse refuses the '#' in it.
        return ResourceLocation.tryParse(text.startsWith("#") ? text.substring(1) : text) != null;
    }

    /**
     * This is set first by the static block below, after the spec is built, and replaced by each
     * bake().
     */
    private static Values values;

    static {
        // Fills the snapshot with field defaults so that values() has an object before the first
        // bake. Its medicine map is empty, so each medicine(kind) lookup returns an empty list
        // until then.
        values = new Values();
    }

    /**
     * Returns whichever snapshot was published last. A caller that keeps the reference goes on
     * reading the older numbers after a later bake.
     */
    public static Values values() {
        return values;
    }

    /** Reads every spec value once into a fresh Values snapshot, then publishes it. */
    public static void bake() {
        // A new object each time. Nothing is written into a snapshot callers already hold, and the
        // assignment at the end replaces it in one step.
        Values baked = new Values();
        // IntValue.get() unboxes to int. DoubleValue.get() is narrowed with floatValue(), so from
        // here on these settings have float precision.
        baked.tetanusSeconds = TETANUS_SECONDS.get();
        // An example of that narrowing: 0.0016 becomes the nearest float to it, and that float is
        // what callers of values() see.
        baked.tetanusChance = TETANUS_CHANCE.get().floatValue();
        baked.crushSeconds = CRUSH_SECONDS.get();
        baked.crushStrapSeconds = CRUSH_STRAP_SECONDS.get();
        baked.relapseChance = RELAPSE_CHANCE.get().floatValue();
        baked.realistic = REALISTIC.get();
        baked.headMax = HEAD_MAX.get().floatValue();
        baked.thoraxMax = THORAX_MAX.get().floatValue();
        baked.stomachMax = STOMACH_MAX.get().floatValue();
        baked.armMax = ARM_MAX.get().floatValue();
        baked.legMax = LEG_MAX.get().floatValue();
        baked.damageScale = DAMAGE_SCALE.get().floatValue();
        baked.healScale = HEAL_SCALE.get().floatValue();
        baked.regeneration = REGENERATION.get();
        baked.overflowToThorax = OVERFLOW_TO_THORAX.get().floatValue();
        // The Values field is named after the config key, blackedLimbDrain, not after the handle
        // BLACKED_DRAIN.
        baked.blackedLimbDrain = BLACKED_DRAIN.get().floatValue();
        baked.oneShotProtectionAbove = ONE_SHOT_ABOVE.get().floatValue();
        baked.oneShotFloor = ONE_SHOT_FLOOR.get().floatValue();
        baked.headWeight = HEAD_WEIGHT.get();
        baked.thoraxWeight = THORAX_WEIGHT.get();
        baked.stomachWeight = STOMACH_WEIGHT.get();
        baked.armWeight = ARM_WEIGHT.get();
        baked.legWeight = LEG_WEIGHT.get();
        baked.lightBleedRate = LIGHT_BLEED_RATE.get().floatValue();
        baked.heavyBleedRate = HEAVY_BLEED_RATE.get().floatValue();
        baked.bleedChancePerDamage = BLEED_CHANCE_PER_DAMAGE.get().floatValue();
        baked.heavyBleedThreshold = HEAVY_BLEED_THRESHOLD.get().floatValue();
        baked.lightBleedSeconds = LIGHT_BLEED_SECONDS.get();
        // From here the assignments jump to clots, sleep, displacement and other later sections.
        // Their order has no effect, because they all write into the object that has not been
        // published yet.
        baked.clots = CLOTS.get();
        baked.clotChance = CLOT_CHANCE.get().floatValue();
        baked.clotStillSeconds = CLOT_STILL_SECONDS.get();
        baked.clotClearSeconds = CLOT_CLEAR_SECONDS.get();
        baked.embolismChance = EMBOLISM_CHANCE.get().floatValue();
        baked.embolismDamage = EMBOLISM_DAMAGE.get().floatValue();
        baked.sleepyFrom = SLEEPY_FROM.get().floatValue();
        baked.microsleepFrom = MICROSLEEP_FROM.get().floatValue();
        baked.microsleepChance = MICROSLEEP_CHANCE.get().floatValue();
        baked.microsleepSeconds = MICROSLEEP_SECONDS.get();
        baked.displacement = DISPLACEMENT.get();
        baked.displacedChance = DISPLACED_CHANCE.get().floatValue();
        baked.displacedBlow = DISPLACED_BLOW.get().floatValue();
        baked.openFractures = OPEN_FRACTURES.get();
        baked.openChance = OPEN_CHANCE.get().floatValue();
        baked.openInfection = OPEN_INFECTION.get().floatValue();
        baked.openBloodLoss = OPEN_BLOOD_LOSS.get().floatValue();
        baked.crookedCost = CROOKED_COST.get().floatValue();
        baked.crookedPenalty = CROOKED_PENALTY.get().floatValue();
        baked.setTear = SET_TEAR.get().floatValue();
        baked.setArteryChance = SET_ARTERY.get().floatValue();
        baked.scream = SCREAM.get();
        baked.screamRange = SCREAM_RANGE.get().floatValue();
        baked.arterial = ARTERIAL.get();
        baked.arterialChance = ARTERIAL_CHANCE.get().floatValue();
        baked.arterialBlow = ARTERIAL_BLOW.get().floatValue();
        baked.arterialRate = ARTERIAL_RATE.get().floatValue();
        baked.bloodPerArterial = BLOOD_PER_ARTERIAL.get().floatValue();
        baked.arterialSpurt = ARTERIAL_SPURT.get();
        baked.faint = FAINT.get();
        baked.faintBloodLoss = FAINT_BLOOD_LOSS.get().floatValue();
        baked.faintChance = FAINT_CHANCE.get().floatValue();
        baked.faintSeconds = FAINT_SECONDS.get();
        baked.faintPain = FAINT_PAIN.get();
        baked.faintClearSeconds = FAINT_CLEAR_SECONDS.get();
        baked.scars = SCARS.get();
        baked.scarStiffness = SCAR_STIFFNESS.get().floatValue();
        baked.burnStiffness = BURN_STIFFNESS.get().floatValue();
        baked.graftStiffness = GRAFT_STIFFNESS.get().floatValue();
        baked.stiffQuality = STIFF_QUALITY.get().floatValue();
        baked.stiffSlow = STIFF_SLOW.get().floatValue();
        baked.scarInfection = SCAR_INFECTION.get().floatValue();
        baked.knitFragility = KNIT_FRAGILITY.get().floatValue();
        baked.ache = ACHE.get();
        baked.acheSeconds = ACHE_SECONDS.get();
        baked.stretch = STRETCH.get();
        baked.stretchGain = STRETCH_GAIN.get().floatValue();
        baked.stretchSelfCap = STRETCH_SELF_CAP.get().floatValue();
        baked.stretchTear = STRETCH_TEAR.get().floatValue();
        // Field wornSplints follows the key, not the handle SPLINT_WORN.
        baked.wornSplints = SPLINT_WORN.get();
        baked.splintSeconds = SPLINT_SECONDS.get();
        baked.splintRunPenalty = SPLINT_RUN_PENALTY.get();
        // splintCeilingSeconds is read from SPLINT_RUN_CEILING, key splintCeilingSeconds.
        baked.splintCeilingSeconds = SPLINT_RUN_CEILING.get();
        baked.splintSlow = SPLINT_SLOW.get().floatValue();
        baked.splintQuality = SPLINT_QUALITY.get().floatValue();
        baked.severing = SEVER.get();
        baked.severBlow = SEVER_BLOW.get().floatValue();
        baked.severChance = SEVER_CHANCE.get().floatValue();
        baked.severHealthyChance = SEVER_HEALTHY.get().floatValue();
        baked.bloodPerLight = BLOOD_PER_LIGHT.get().floatValue();
        baked.bloodPerHeavy = BLOOD_PER_HEAVY.get().floatValue();
        baked.bloodRecovery = BLOOD_RECOVERY.get().floatValue();
        baked.bloodRecoveryHunger = BLOOD_RECOVERY_HUNGER.get();
        baked.bloodLossKills = BLOOD_LOSS_KILLS.get();
        baked.bloodParticles = BLOOD_PARTICLES.get();
        baked.bloodStainSeconds = BLOOD_STAIN_SECONDS.get();
        // Read from a value defined inside bleeding.blood, even though it sits among the body
        // settings here.
        baked.tourniquetDamage = TOURNIQUET_DAMAGE.get().floatValue();
        baked.uncoveredMultiplier = UNCOVERED_MULTIPLIER.get().floatValue();
        baked.aimedHits = AIMED_HITS.get();
        baked.fractures = FRACTURES.get();
        baked.fractureFall = FRACTURE_FALL.get().floatValue();
        baked.fractureBlow = FRACTURE_BLOW.get().floatValue();
        baked.fractureChance = FRACTURE_CHANCE.get().floatValue();
        baked.fracturePain = FRACTURE_PAIN.get().floatValue();
        baked.crackBlow = CRACK_BLOW.get().floatValue();
        baked.crackChance = CRACK_CHANCE.get().floatValue();
        baked.crackHealSeconds = CRACK_HEAL_SECONDS.get();
        baked.crackBreakChance = CRACK_BREAK_CHANCE.get().floatValue();
        baked.infection = INFECTION.get();
        baked.bleedSecondsBeforeRisk = BLEED_SECONDS_BEFORE_RISK.get();
        baked.blackedSecondsBeforeRisk = BLACKED_SECONDS_BEFORE_RISK.get();
        baked.infectionRisk = INFECTION_RISK.get().floatValue();
        baked.infectionWorsenSeconds = INFECTION_WORSEN_SECONDS.get();
        baked.infectionFeverSeconds = INFECTION_FEVER_SECONDS.get();
        baked.infectionMildDamage = INFECTION_MILD_DAMAGE.get().floatValue();
        baked.infectionSevereDamage = INFECTION_SEVERE_DAMAGE.get().floatValue();
        baked.burns = BURNS.get();
        baked.burnChance = BURN_CHANCE.get().floatValue();
        baked.burnCookSeconds = BURN_COOK_SECONDS.get();
        // The handle BURN_DEEPEN feeds the field burnDeepenChance.
        baked.burnDeepenChance = BURN_DEEPEN.get().floatValue();
        baked.burnFadeSeconds = BURN_FADE_SECONDS.get();
        baked.burnCoolBack = BURN_COOL_BACK.get().floatValue();
        baked.burnIceFactor = BURN_ICE.get().floatValue();
        baked.burnFluidFloor = BURN_FLUID_FLOOR.get().floatValue();
        baked.burnFluidDrain = BURN_FLUID_DRAIN.get().floatValue();
        baked.burnChill = BURN_CHILL.get().floatValue();
        baked.smokeChance = SMOKE_CHANCE.get().floatValue();
        baked.smokeSeconds = SMOKE_SECONDS.get();
        baked.smokeBreath = SMOKE_BREATH.get().floatValue();
        baked.reactions = REACTIONS.get();
        baked.allergies = ALLERGIES.get();
        baked.allergyChance = ALLERGY_CHANCE.get().floatValue();
        baked.grafts = GRAFTS.get();
        baked.graftSeconds = GRAFT_SECONDS.get();
        // The handle GRAFT_COLD feeds the field graftColdFactor.
        baked.graftColdFactor = GRAFT_COLD.get().floatValue();
        baked.graftRestore = GRAFT_RESTORE.get().floatValue();
        baked.parasiteChance = PARASITE_CHANCE.get().floatValue();
        baked.parasiteHunger = PARASITE_HUNGER.get().floatValue();
        baked.parasiteDrain = PARASITE_DRAIN.get().floatValue();
        baked.diseases = DISEASES.get();
        baked.coldSeconds = COLD_SECONDS.get();
        baked.poisoningSeconds = POISONING_SECONDS.get();
        baked.feverSeconds = FEVER_SECONDS.get();
        baked.sepsisDamage = SEPSIS_DAMAGE.get().floatValue();
        baked.poisoningDamage = POISONING_DAMAGE.get().floatValue();
        baked.coldRisk = COLD_RISK.get().floatValue();
        baked.foodPoisonChance = FOOD_POISON_CHANCE.get().floatValue();
        baked.concussionSeconds = CONCUSSION_SECONDS.get();
        baked.concussionBlow = CONCUSSION_BLOW.get().floatValue();
        baked.concussionChance = CONCUSSION_CHANCE.get().floatValue();
        baked.shock = SHOCK.get();
        baked.shockBloodLoss = SHOCK_BLOOD_LOSS.get().floatValue();
        baked.shockClearBloodLoss = SHOCK_CLEAR_BLOOD_LOSS.get().floatValue();
        baked.shockRestSeconds = SHOCK_REST_SECONDS.get();
        baked.shockBlackedParts = SHOCK_BLACKED_PARTS.get();
        baked.shockDownedRate = SHOCK_DOWNED_RATE.get().floatValue();
        // A plain boolean read for the one disease value with no subsection.
        baked.heatStress = HEAT_STRESS.get();
        baked.hypothermia = HYPOTHERMIA.get();
        baked.hypothermiaRisk = HYPOTHERMIA_RISK.get().floatValue();
        baked.hypothermiaWarmSeconds = HYPOTHERMIA_WARM_SECONDS.get();
        baked.pneumothorax = PNEUMOTHORAX.get();
        baked.pneumoBlow = PNEUMO_BLOW.get().floatValue();
        baked.pneumoChance = PNEUMO_CHANCE.get().floatValue();
        baked.pneumoDamage = PNEUMO_DAMAGE.get().floatValue();
        baked.pneumoRampSeconds = PNEUMO_RAMP_SECONDS.get();
        baked.reactionSeconds = REACTION_SECONDS.get();
        baked.reactionDamage = REACTION_DAMAGE.get().floatValue();
        baked.reactionBloodLoss = REACTION_BLOOD_LOSS.get().floatValue();
        baked.effects = EFFECTS.get();
        baked.regenPenalty = REGEN_PENALTY.get().floatValue();
        baked.painkillerSeconds = PAINKILLER_SECONDS.get();
        baked.painkillerFalloff = PAINKILLER_FALLOFF.get().floatValue();
        baked.painkillerToleranceSeconds = PAINKILLER_TOLERANCE_SECONDS.get();
        baked.heartbeat = HEARTBEAT.get();
        baked.assess = ASSESS.get();
        baked.tags = TAGS.get();
        baked.tagStaleSeconds = TAG_STALE_SECONDS.get();
        baked.minigame = MINIGAME.get();
        baked.interruptDamage = INTERRUPT_DAMAGE.get().floatValue();
        baked.downed = DOWNED.get();
        baked.downedSeconds = DOWNED_SECONDS.get();
        baked.downedIgnoredByMobs = DOWNED_IGNORED.get();
        baked.downedDamageSeconds = DOWNED_DAMAGE_SECONDS.get().floatValue();
        baked.stabiliseSeconds = STABILISE_SECONDS.get();
        baked.stabiliseFalloff = STABILISE_FALLOFF.get().floatValue();
        baked.ragdoll = RAGDOLL.get();
        baked.carry = CARRY.get();
        // Not narrowed: Values.carrySlow is a double, so the Double from the handle is only
        // unboxed.
        baked.carrySlow = CARRY_SLOW.get();
        baked.downedCarriedRate = DOWNED_CARRIED_RATE.get().floatValue();
        baked.airway = AIRWAY.get();
        baked.airwaySeconds = AIRWAY_SECONDS.get();
        baked.airwayDownedRate = AIRWAY_DOWNED_RATE.get().floatValue();
        baked.cpr = CPR.get();
        baked.arrestSeconds = ARREST_SECONDS.get();
        baked.cprFalloff = CPR_FALLOFF.get().floatValue();
        baked.cprRibChance = CPR_RIB_CHANCE.get().floatValue();
        baked.pressure = PRESSURE.get();
        baked.pressureSeconds = PRESSURE_SECONDS.get();
        baked.whisperSeconds = WHISPER_SECONDS.get();
        baked.phantomSeconds = PHANTOM_SECONDS.get();
        baked.catatoniaChance = CATATONIA_CHANCE.get().floatValue();
        baked.catatoniaSeconds = CATATONIA_SECONDS.get();
        baked.neurolepticChance = NEUROLEPTIC_CHANCE.get().floatValue();
        baked.neurolepticDamage = NEUROLEPTIC_DAMAGE.get().floatValue();
        baked.neurolepticCoolSeconds = NEUROLEPTIC_COOL_SECONDS.get();
        baked.delirium = DELIRIUM.get();
        baked.deliriumBloodLoss = DELIRIUM_BLOOD_LOSS.get().floatValue();
        baked.deliriumClearSeconds = DELIRIUM_CLEAR_SECONDS.get();
        baked.schizophrenia = SCHIZOPHRENIA.get();
        baked.schizophreniaChance = SCHIZOPHRENIA_CHANCE.get().floatValue();
        baked.antipsychoticSeconds = ANTIPSYCHOTIC_SECONDS.get();
        baked.reboundSeconds = REBOUND_SECONDS.get();
        baked.organs = ORGANS.get();
        baked.organBlow = ORGAN_BLOW.get().floatValue();
        baked.organChance = ORGAN_CHANCE.get().floatValue();
        baked.organHeartStopChance = ORGAN_HEART_STOP_CHANCE.get().floatValue();
        baked.organBleed = ORGAN_BLEED.get().floatValue();
        baked.organDamage = ORGAN_DAMAGE.get().floatValue();
        baked.organSepsis = ORGAN_SEPSIS.get().floatValue();
        baked.organHealSeconds = ORGAN_HEAL_SECONDS.get();
        baked.reperfusion = REPERFUSION.get();
        baked.reperfusionDamage = REPERFUSION_DAMAGE.get().floatValue();
        baked.dressingStuckSeconds = DRESSING_STUCK_SECONDS.get();
        baked.anaesthesia = ANAESTHESIA.get();
        baked.anaesthesiaSeconds = ANAESTHESIA_SECONDS.get();
        baked.anaesthesiaArrest = ANAESTHESIA_ARREST.get().floatValue();
        baked.awakeQualityCap = AWAKE_QUALITY_CAP.get().floatValue();
        baked.awakeDamage = AWAKE_DAMAGE.get().floatValue();
        baked.dressings = DRESSINGS.get();
        baked.dressingCleanSeconds = DRESSING_CLEAN_SECONDS.get();
        baked.necrosis = NECROSIS.get();
        // Field strapDeadSeconds, fed by the handle of the same name, whose config key is
        // tourniquetDeadSeconds.
        baked.strapDeadSeconds = STRAP_DEAD_SECONDS.get();
        baked.rotDeadSeconds = ROT_DEAD_SECONDS.get();
        baked.deadLimbDrain = DEAD_LIMB_DRAIN.get().floatValue();
        baked.deadLimbSepsis = DEAD_LIMB_SEPSIS.get().floatValue();
        baked.amputation = AMPUTATION.get();
        baked.amputationBloodLoss = AMPUTATION_BLOOD_LOSS.get().floatValue();
        baked.amputationOpenBloodLoss = AMPUTATION_OPEN_BLOOD_LOSS.get().floatValue();
        baked.prosthetics = PROSTHETICS.get();
        baked.prostheticRatio = PROSTHETIC_RATIO.get().floatValue();
        baked.prostheticRatioFine = PROSTHETIC_RATIO_FINE.get().floatValue();
        baked.rabies = RABIES.get();
        baked.rabiesChance = RABIES_CHANCE.get().floatValue();
        baked.rabiesSeconds = RABIES_SECONDS.get();
        baked.frenzySeconds = FRENZY_SECONDS.get();
        baked.frenzyDamage = FRENZY_DAMAGE.get().floatValue();
        baked.deafnessSeconds = DEAFNESS_SECONDS.get();
        baked.blast = BLAST.get();
        baked.tearOffBlow = TEAR_OFF_BLOW.get().floatValue();
        baked.tearOffChance = TEAR_OFF_CHANCE.get().floatValue();
        baked.blastTearOff = BLAST_TEAR_OFF.get();
        baked.blastTearChance = BLAST_TEAR_CHANCE.get().floatValue();
        baked.blastFragments = BLAST_FRAGMENTS.get();
        baked.blastWave = BLAST_WAVE.get();
        baked.blastArmourStop = BLAST_ARMOUR_STOP.get().floatValue();
        baked.blastLungChance = BLAST_LUNG_CHANCE.get().floatValue();
        baked.blastGutChance = BLAST_GUT_CHANCE.get().floatValue();
        baked.blastBurnChance = BLAST_BURN_CHANCE.get().floatValue();
        baked.mending = MENDING.get();
        baked.mendingSeconds = MENDING_SECONDS.get();
        baked.mendingTearChance = MENDING_TEAR_CHANCE.get().floatValue();
        baked.sleepless = SLEEPLESS.get();
        baked.sleeplessDays = SLEEPLESS_DAYS.get();
        baked.sleeplessHands = SLEEPLESS_HANDS.get().floatValue();
        baked.sleeplessIllness = SLEEPLESS_ILLNESS.get().floatValue();
        baked.sleeplessMending = SLEEPLESS_MENDING.get().floatValue();
        baked.epinephrineRounds = EPINEPHRINE_ROUNDS.get();
        baked.epinephrineBleed = EPINEPHRINE_BLEED.get().floatValue();
        baked.epinephrineArrestChance = EPINEPHRINE_ARREST.get().floatValue();
        baked.morphineSeconds = MORPHINE_SECONDS.get();
        baked.morphineDepresses = MORPHINE_DEPRESSES.get();
        // The handle MORPHINE_STOPS feeds the field morphineStopsBreathing.
        baked.morphineStopsBreathing = MORPHINE_STOPS.get().floatValue();
        baked.naloxoneShockPain = NALOXONE_SHOCK_PAIN.get();
        baked.naloxoneShockChance = NALOXONE_SHOCK_CHANCE.get().floatValue();
        baked.fluSeconds = FLU_SECONDS.get();
        baked.fluRisk = FLU_RISK.get().floatValue();
        baked.fluCrowd = FLU_CROWD.get();
        baked.fluPneumonia = FLU_PNEUMONIA.get().floatValue();
        baked.stomachSeconds = STOMACH_SECONDS.get();
        baked.stomachChance = STOMACH_CHANCE.get().floatValue();
        baked.stomachDrain = STOMACH_DRAIN.get().floatValue();
        baked.stomachDamage = STOMACH_DAMAGE.get().floatValue();
        baked.thermometer = THERMOMETER.get();
        baked.rinse = RINSE.get();
        baked.rinseSeconds = RINSE_SECONDS.get();
        baked.rinseFloor = RINSE_FLOOR.get();
        baked.referredPain = REFERRED_PAIN.get();
        baked.chill = CHILL.get();
        baked.chillPerOperation = CHILL_PER_OPERATION.get().floatValue();
        baked.chillDegrees = CHILL_DEGREES.get().floatValue();
        baked.chillHypothermia = CHILL_HYPOTHERMIA.get().floatValue();
        baked.chillWarmSeconds = CHILL_WARM_SECONDS.get();
        baked.sneezeChance = SNEEZE_CHANCE.get().floatValue();
        baked.sneezeDamage = SNEEZE_DAMAGE.get().floatValue();
        baked.coldCatching = COLD_CATCHING.get().floatValue();
        baked.pneumoniaAfterSeconds = PNEUMONIA_AFTER_SECONDS.get();
        baked.pneumoniaChance = PNEUMONIA_CHANCE.get().floatValue();
        baked.pneumoniaDamage = PNEUMONIA_DAMAGE.get().floatValue();
        baked.pneumoniaSepsisSeconds = PNEUMONIA_SEPSIS_SECONDS.get();
        baked.peritonitisDamage = PERITONITIS_DAMAGE.get().floatValue();
        baked.peritonitisSepsisSeconds = PERITONITIS_SEPSIS_SECONDS.get();
        baked.adrenaline = ADRENALINE.get();
        baked.adrenalineSeconds = ADRENALINE_SECONDS.get();
        baked.adrenalineRelief = ADRENALINE_RELIEF.get().floatValue();
        baked.adrenalineCrashSeconds = ADRENALINE_CRASH_SECONDS.get();
        baked.adrenalineCrashBite = ADRENALINE_CRASH_BITE.get().floatValue();
        baked.adrenalineShake = ADRENALINE_SHAKE.get().floatValue();
        baked.adrenalinePulse = ADRENALINE_PULSE.get().floatValue();
        baked.fatigue = FATIGUE.get();
        baked.fatigueSeconds = FATIGUE_SECONDS.get();
        baked.fatigueRecoverSeconds = FATIGUE_RECOVER_SECONDS.get();
        baked.fatigueQuality = FATIGUE_QUALITY.get().floatValue();
        baked.fatigueCarrySlow = FATIGUE_CARRY_SLOW.get().floatValue();
        baked.fatigueHold = FATIGUE_HOLD.get().floatValue();
        baked.assist = ASSIST.get();
        baked.assistQuality = ASSIST_QUALITY.get().floatValue();
        baked.assistAwakeCap = ASSIST_AWAKE_CAP.get().floatValue();
        baked.theatre = THEATRE.get();
        baked.grimeInfection = GRIME_INFECTION.get().floatValue();
        baked.roomInfection = ROOM_INFECTION.get().floatValue();
        baked.placeQuality = PLACE_QUALITY.get().floatValue();
        baked.pulse = PULSE.get();
        baked.breathing = BREATHING.get();
        baked.temperature = TEMPERATURE.get();
        baked.ask = ASK.get();
        baked.organBrokenBonus = ORGAN_BROKEN_BONUS.get().floatValue();
        baked.prostheticWearSeconds = PROSTHETIC_WEAR_SECONDS.get();
        baked.prostheticWornRatio = PROSTHETIC_WORN_RATIO.get().floatValue();
        baked.phantomPain = PHANTOM_PAIN.get();
        baked.phantomPainSeconds = PHANTOM_PAIN_SECONDS.get();
        baked.arrows = ARROWS.get();
        baked.arrowChance = ARROW_CHANCE.get().floatValue();
        baked.arrowTear = ARROW_TEAR.get().floatValue();
        baked.bulletsStick = BULLETS_STICK.get();
        baked.bulletStickChance = BULLET_STICK_CHANCE.get().floatValue();
        baked.bulletTear = BULLET_TEAR.get().floatValue();
        baked.weaponsStick = WEAPONS_STICK.get();
        baked.stickChance = STICK_CHANCE.get().floatValue();
        baked.stickDamage = STICK_DAMAGE.get().floatValue();
        baked.stickJostle = STICK_JOSTLE.get().floatValue();
        baked.stickJostleBleed = STICK_JOSTLE_BLEED.get().floatValue();
        baked.stickTear = STICK_TEAR.get().floatValue();
        baked.breathSounds = BREATH_SOUNDS.get();
        baked.findingFreshSeconds = FINDING_FRESH_SECONDS.get();
        baked.bedsideObs = BEDSIDE_OBS.get();
        baked.bedsideSeconds = BEDSIDE_SECONDS.get();
        baked.bedsideRange = BEDSIDE_RANGE.get();
        baked.panic = PANIC.get();
        baked.panicChance = PANIC_CHANCE.get().floatValue();
        baked.bandageHeal = BANDAGE_HEAL.get().floatValue();
        baked.medkitHeal = MEDKIT_HEAL.get().floatValue();
        baked.salveHeal = SALVE_HEAL.get().floatValue();
        baked.surgeryRestore = SURGERY_RESTORE.get().floatValue();
        baked.transfusionRestore = TRANSFUSION_RESTORE.get().floatValue();
        baked.bloodRestore = BLOOD_RESTORE.get().floatValue();
        baked.donationCost = DONATION_COST.get().floatValue();
        baked.maxDonorLoss = MAX_DONOR_LOSS.get().floatValue();
        // Each list is parsed again on every bake, so an edited list shows up as new ItemMatcher
        // lists the next time bake runs.
        baked.medicine.put(MedicineKind.BANDAGE, parse(BANDAGES.get()));
        baked.medicine.put(MedicineKind.TOURNIQUET, parse(TOURNIQUETS.get()));
        baked.medicine.put(MedicineKind.SPLINT, parse(SPLINTS.get()));
        baked.medicine.put(MedicineKind.MEDKIT, parse(MEDKITS.get()));
        baked.medicine.put(MedicineKind.SURGERY, parse(SURGERY.get()));
        baked.medicine.put(MedicineKind.PAINKILLER, parse(PAINKILLERS.get()));
        baked.medicine.put(MedicineKind.ANTISEPTIC, parse(ANTISEPTICS.get()));
        baked.medicine.put(MedicineKind.SALVE, parse(SALVES.get()));
        // The antibiotics list goes to its own kind, next to the saline list that goes to
        // TRANSFUSION.
        baked.medicine.put(MedicineKind.ANTIBIOTICS, parse(ANTIBIOTICS.get()));
        // saline lists feed the transfusion kind
        baked.medicine.put(MedicineKind.TRANSFUSION, parse(SALINES.get()));
        // Assigned last, once every field and medicine list of the new object is filled in. The
        // previous snapshot is left untouched for anyone still holding it.
        values = baked;
    }

    /**
     * Turns the validated strings into matchers. A leading '#' makes a tag matcher over the item
     * registry, and anything else makes an item-id matcher. An invalid id is logged and skipped
     * rather than failing the bake, and the result is an unmodifiable copy.
     */
    private static List<ItemMatcher> parse(List<? extends String> entries) {
        List<ItemMatcher> matchers = new ArrayList<>();
        for (String entry : entries) {
            // Checked per entry, so one list can mix the two forms. ['minecraft:stick',
            // '#minecraft:wool'] gives one id matcher and one tag matcher.
            boolean isTag = entry.startsWith("#");
            ResourceLocation id = ResourceLocation.tryParse(isTag ? entry.substring(1) : entry);
            // Null means the text is not a valid resource location. The entry is dropped with a
            // warning and the rest of the list still loads.
            if (id == null) {
                TriageMod.LOGGER.warn("Triage: '{}' in the medicine config is not a valid id, skipping it", entry);
                continue;
            }
            // Exactly one of the two record components is set, and matches() relies on that.
            matchers.add(isTag
                    ? new ItemMatcher(TagKey.create(Registries.ITEM, id), null)
                    : new ItemMatcher(null, id));
        }
        // List.copyOf returns an unmodifiable list, so readers cannot change a snapshot's matcher
        // lists. An empty input gives an empty list.
        return List.copyOf(matchers);
    }

    /** An item or a tag of items. */
    public record ItemMatcher(@Nullable TagKey<Item> tag, @Nullable ResourceLocation item) {
        /**
         * A tag matcher answers from the tag alone. An id matcher compares the stack's registry
         * key with the stored id. A record with both components null matches nothing.
         */
        public boolean matches(ItemStack stack) {
            // The tag is tried first. parse never sets both components, so the id comparison only
            // runs for id matchers.
            if (tag != null) return stack.is(tag);
            // The null check stops a record with no id from matching. ResourceLocation equality
            // compares both namespace and path.
            return item != null && BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(item);
        }
    }

    /** The current value of each setting. */
    public static final class Values {

        // realism
        public boolean realistic = false;
        /**
         * These field defaults repeat the spec defaults (420, 0.0016, 75, 180, 0.18), so a
         * snapshot that has not been baked plays the stock game. A default changed in the spec has
         * to be changed here too.
         */
        public int tetanusSeconds = 420;
        public float tetanusChance = 0.0016F;
        public int crushSeconds = 75;
        public int crushStrapSeconds = 180;
        public float relapseChance = 0.18F;

        // anatomy
        public float headMax = 10F;
        /**
         * The part maxima match the spec: 10, 22, 16, 12 and 14. That is a 100-point body counting
         * both arms and both legs.
         */
        public float thoraxMax = 22F;
        public float stomachMax = 16F;
        public float armMax = 12F;
        public float legMax = 14F;
        /**
         * Both scales default to 2, as in the spec.
         */
        public float damageScale = 2F;
        public float healScale = 2F;
        public boolean regeneration = true;

        // overflow + death
        public float overflowToThorax = 0.5F;
        /**
         * Per second for each blacked-out limb, the same default of 0.15 as the spec.
         */
        public float blackedLimbDrain = 0.15F;
        public float oneShotProtectionAbove = 0.5F;
        public float oneShotFloor = 1F;
        /**
         * Integer weights as in the spec: 8, 25, 15, 13 and 13.
         */
        public int headWeight = 8;
        public int thoraxWeight = 25;
        public int stomachWeight = 15;
        public int armWeight = 13;
        public int legWeight = 13;

        // bleeding
        public float lightBleedRate = 0.25F;
        public float heavyBleedRate = 0.7F;
        public float bleedChancePerDamage = 0.05F;
        public float heavyBleedThreshold = 10F;
        /**
         * An int in seconds. 0 means a light bleed never clots.
         */
        public int lightBleedSeconds = 60;

        // emboli
        public boolean clots = true;
        /**
         * A float holding a very small per-second chance, 0.00008.
         */
        public float clotChance = 0.00008F;
        public int clotStillSeconds = 90;
        public int clotClearSeconds = 240;
        public float embolismChance = 0.002F;
        public float embolismDamage = 0.28F;

        // sleepiness
        public float sleepyFrom = 0.25F;
        public float microsleepFrom = 0.7F;
        public float microsleepChance = 0.01F;
        public int microsleepSeconds = 2;

        // displacement
        public boolean displacement = true;
        public float displacedChance = 0.5F;
        public float displacedBlow = 10F;

        // open fractures
        public boolean openFractures = true;
        public float openChance = 0.2F;
        public float openInfection = 3F;
        public float openBloodLoss = 0.08F;

        // setting
        public float crookedCost = 0.12F;
        public float crookedPenalty = 0.15F;
        public float setTear = 4F;
        public float setArteryChance = 0.2F;

        // scream
        public boolean scream = true;
        public float screamRange = 32F;

        // arterial wounds
        public boolean arterial = true;
        public float arterialChance = 0.12F;
        public float arterialBlow = 14F;
        /**
         * 2.0 per second, against 0.7 for a heavy bleed.
         */
        public float arterialRate = 2.0F;
        public float bloodPerArterial = 0.045F;
        public boolean arterialSpurt = true;

        // vasovagal faint
        public boolean faint = true;
        public float faintBloodLoss = 0.42F;
        public float faintChance = 0.02F;
        public int faintSeconds = 7;
        /**
         * An int pain score out of ten, not a float share.
         */
        public int faintPain = 8;
        public int faintClearSeconds = 25;

        // scarring + burns
        public boolean scars = true;
        public float scarStiffness = 0.1F;
        public float burnStiffness = 0.35F;
        public float graftStiffness = 0.4F;
        public float stiffQuality = 0.35F;
        public float stiffSlow = 0.2F;
        public float scarInfection = 1.7F;
        public float knitFragility = 0.78F;

        // bone ache
        public boolean ache = true;
        public int acheSeconds = 75;

        // ligament stretch
        public boolean stretch = true;
        public float stretchGain = 0.2F;
        public float stretchSelfCap = 0.5F;
        public float stretchTear = 2.5F;

        // splints
        public boolean wornSplints = true;
        public int splintSeconds = 300;
        public int splintRunPenalty = 3;
        /**
         * The ceiling is three times the default 300-second splint time.
         */
        public int splintCeilingSeconds = 900;
        public float splintSlow = 0.18F;
        public float splintQuality = 0.25F;

        // severing
        public boolean severing = true;
        public float severBlow = 7F;
        public float severChance = 0.35F;
        public float severHealthyChance = 0.04F;

        // blood
        public float bloodPerLight = 0.004F;
        public float bloodPerHeavy = 0.01F;
        public float bloodRecovery = 0.003F;
        public int bloodRecoveryHunger = 7;
        public boolean bloodLossKills = true;
        public boolean bloodParticles = true;
        /**
         * Seconds a blood stain lasts, default 300.
         */
        public int bloodStainSeconds = 300;

        // body reading
        public float tourniquetDamage = 0.05F;
        public float uncoveredMultiplier = 1.3F;
        public boolean aimedHits = true;

        // fractures
        public boolean fractures = true;
        public float fractureFall = 4F;
        public float fractureBlow = 14F;
        public float fractureChance = 0.5F;
        public float fracturePain = 1.5F;

        // crack fractures
        public float crackBlow = 8F;
        public float crackChance = 0.45F;
        public int crackHealSeconds = 90;
        public float crackBreakChance = 0.5F;

        // infection
        public boolean infection = true;
        public int bleedSecondsBeforeRisk = 45;
        public int blackedSecondsBeforeRisk = 60;
        public float infectionRisk = 0.012F;
        public int infectionWorsenSeconds = 90;
        public int infectionFeverSeconds = 60;
        public float infectionMildDamage = 0.08F;
        public float infectionSevereDamage = 0.2F;

        // burns
        public boolean burns = true;
        public float burnChance = 0.08F;
        public int burnCookSeconds = 30;
        public float burnDeepenChance = 0.05F;
        public int burnFadeSeconds = 90;

        // burn cooling
        public float burnCoolBack = 0.5F;
        public float burnIceFactor = 2.0F;

        // burn fluid loss
        public float burnFluidFloor = 0.15F;
        public float burnFluidDrain = 0.02F;

        // burn chill
        public float burnChill = 0.004F;

        // smoke
        public float smokeChance = 0.08F;
        public int smokeSeconds = 240;
        public float smokeBreath = 0.35F;

        // reactions + allergies
        public boolean reactions = true;
        public boolean allergies = true;
        public float allergyChance = 0.18F;

        // grafts
        public boolean grafts = true;
        public int graftSeconds = 300;
        public float graftColdFactor = 0.33F;
        public float graftRestore = 0.45F;

        // parasites
        public float parasiteChance = 0.25F;
        public float parasiteHunger = 0.08F;
        public float parasiteDrain = 0.0006F;

        // diseases
        public boolean diseases = true;
        public int coldSeconds = 240;
        public int poisoningSeconds = 180;
        public int feverSeconds = 300;
        public float sepsisDamage = 0.3F;
        public float poisoningDamage = 0.12F;
        public float coldRisk = 0.02F;
        public float foodPoisonChance = 0.35F;

        // concussion
        public int concussionSeconds = 75;
        public float concussionBlow = 6F;
        public float concussionChance = 0.4F;

        // shock
        public boolean shock = true;
        public float shockBloodLoss = 0.30F;
        public float shockClearBloodLoss = 0.18F;
        public int shockRestSeconds = 30;
        /**
         * An int count of parts, 0 to 7.
         */
        public int shockBlackedParts = 2;
        public float shockDownedRate = 1.5F;

        // heat stress
        public boolean heatStress = true;

        // hypothermia
        public boolean hypothermia = true;
        public float hypothermiaRisk = 0.015F;
        public int hypothermiaWarmSeconds = 45;

        // pneumothorax
        public boolean pneumothorax = true;
        public float pneumoBlow = 9F;
        public float pneumoChance = 0.35F;
        public float pneumoDamage = 0.25F;
        public int pneumoRampSeconds = 75;

        // adverse reactions
        public int reactionSeconds = 90;
        public float reactionDamage = 0.45F;
        public float reactionBloodLoss = 0.006F;

        // injury effects
        public boolean effects = true;
        public float regenPenalty = 1.0F;
        public int painkillerSeconds = 45;
        public float painkillerFalloff = 0.6F;
        public int painkillerToleranceSeconds = 240;

        // field perception
        public boolean heartbeat = true;
        public boolean assess = true;
        public boolean tags = true;
        public int tagStaleSeconds = 120;

        // the bandaging minigame
        public boolean minigame = true;
        public float interruptDamage = 3.0F;

        // downed state
        public boolean downed = true;
        public int downedSeconds = 45;
        public boolean downedIgnoredByMobs = true;
        public float downedDamageSeconds = 3.0F;
        public int stabiliseSeconds = 30;
        public float stabiliseFalloff = 0.5F;

        // ragdoll
        public boolean ragdoll = true;

        // carrying
        public boolean carry = true;
        /**
         * The only double in this class; every other share here is a float.
         */
        public double carrySlow = 0.45D;
        public float downedCarriedRate = 0.5F;

        // the airway
        public boolean airway = true;
        public int airwaySeconds = 20;
        public float airwayDownedRate = 2.0F;

        // CPR
        public boolean cpr = true;
        public int arrestSeconds = 25;
        public float cprFalloff = 0.6F;
        public float cprRibChance = 0.30F;

        // the pressure dressing
        public boolean pressure = true;
        public int pressureSeconds = 12;

        // the mind
        public int whisperSeconds = 25;
        public int phantomSeconds = 180;
        public float catatoniaChance = 0.0008F;
        public int catatoniaSeconds = 30;
        public float neurolepticChance = 0.03F;
        public float neurolepticDamage = 0.5F;
        public int neurolepticCoolSeconds = 25;
        public boolean delirium = true;
        /**
         * Deepest of the blood marks, beside shockBloodLoss at 0.30 and faintBloodLoss at 0.42.
         */
        public float deliriumBloodLoss = 0.5F;
        public int deliriumClearSeconds = 20;
        public boolean schizophrenia = true;
        public float schizophreniaChance = 0.10F;
        public int antipsychoticSeconds = 600;
        public int reboundSeconds = 60;

        // organ damage
        public boolean organs = true;
        public float organBlow = 11F;
        public float organChance = 0.30F;
        public float organHeartStopChance = 0.35F;
        public float organBleed = 0.007F;
        public float organDamage = 0.12F;
        public float organSepsis = 0.012F;
        public int organHealSeconds = 150;

        // reperfusion
        public boolean reperfusion = true;
        public float reperfusionDamage = 7F;

        // stuck dressings
        public int dressingStuckSeconds = 120;

        // anaesthesia
        public boolean anaesthesia = true;
        public int anaesthesiaSeconds = 90;
        public float anaesthesiaArrest = 0.35F;
        public float awakeQualityCap = 0.5F;
        public float awakeDamage = 3F;

        // clean dressings
        public boolean dressings = true;
        public int dressingCleanSeconds = 480;

        // the dead part
        public boolean necrosis = true;
        public int strapDeadSeconds = 180;
        public int rotDeadSeconds = 240;
        public float deadLimbDrain = 0.20F;
        public float deadLimbSepsis = 0.010F;

        // amputation
        public boolean amputation = true;
        public float amputationBloodLoss = 0.12F;
        public float amputationOpenBloodLoss = 0.2F;

        // prosthetics
        public boolean prosthetics = true;
        public float prostheticRatio = 0.45F;
        public float prostheticRatioFine = 0.75F;

        // rabies
        public boolean rabies = true;
        public float rabiesChance = 0.14F;
        /**
         * Seconds; the spec allows up to 1,000,000 here.
         */
        public int rabiesSeconds = 300;
        public int frenzySeconds = 90;
        public float frenzyDamage = 0.35F;
        public int deafnessSeconds = 90;

        // blasts
        public boolean blast = true;
        public float tearOffBlow = 6F;
        public float tearOffChance = 0.5F;
        public boolean blastTearOff = true;
        public float blastTearChance = 0.35F;
        public boolean blastFragments = true;
        public boolean blastWave = true;
        public float blastArmourStop = 0.85F;
        public float blastLungChance = 0.45F;
        public float blastGutChance = 0.25F;
        public float blastBurnChance = 0.5F;

        // mending
        public boolean mending = true;
        public int mendingSeconds = 90;
        public float mendingTearChance = 0.1F;

        // sleepless
        public boolean sleepless = true;
        /**
         * An int count of days, at least 2 in the spec.
         */
        public int sleeplessDays = 3;
        public float sleeplessHands = 0.2F;
        public float sleeplessIllness = 1.0F;
        public float sleeplessMending = 0.5F;

        // strong medicines
        public int epinephrineRounds = 2;
        public float epinephrineBleed = 0.06F;
        public float epinephrineArrestChance = 0.35F;
        public int morphineSeconds = 75;
        public boolean morphineDepresses = true;
        public float morphineStopsBreathing = 0.4F;
        /**
         * An int threshold from 1 to 7 in the spec.
         */
        public int naloxoneShockPain = 3;
        public float naloxoneShockChance = 0.5F;

        // epidemics
        public int fluSeconds = 300;
        public float fluRisk = 0.0008F;
        public int fluCrowd = 3;
        public float fluPneumonia = 0.005F;

        // stomach trouble
        public int stomachSeconds = 240;
        public float stomachChance = 0.35F;
        public float stomachDrain = 0.004F;
        public float stomachDamage = 0.04F;

        // tools of the trade
        public boolean thermometer = true;
        public boolean rinse = true;
        public int rinseSeconds = 6;
        /**
         * An int dirt level from 0 to 8.
         */
        public int rinseFloor = 1;

        // referred pain
        public boolean referredPain = true;

        // operating in the open
        public boolean chill = true;
        public float chillPerOperation = 0.3F;
        public float chillDegrees = 2.5F;
        public float chillHypothermia = 1.0F;
        public int chillWarmSeconds = 90;

        // respiratory reflexes
        public float sneezeChance = 0.04F;
        public float sneezeDamage = 0.8F;

        // cold and complications
        public float coldCatching = 0.25F;
        public int pneumoniaAfterSeconds = 180;
        public float pneumoniaChance = 0.01F;
        public float pneumoniaDamage = 0.06F;
        public int pneumoniaSepsisSeconds = 300;

        // peritonitis
        public float peritonitisDamage = 0.12F;
        public int peritonitisSepsisSeconds = 240;

        // adrenaline
        public boolean adrenaline = true;
        public int adrenalineSeconds = 25;
        public float adrenalineRelief = 0.8F;
        public int adrenalineCrashSeconds = 20;
        public float adrenalineCrashBite = 0.3F;
        public float adrenalineShake = 0.15F;
        /**
         * Added to a pulse reading, not a share, so its default of 30 is far above the other
         * adrenaline numbers.
         */
        public float adrenalinePulse = 30F;

        // fatigue
        public boolean fatigue = true;
        public int fatigueSeconds = 90;
        public int fatigueRecoverSeconds = 45;
        public float fatigueQuality = 0.25F;
        public float fatigueCarrySlow = 0.5F;
        public float fatigueHold = 0.15F;

        // the medic's assistant
        public boolean assist = true;
        public float assistQuality = 0.15F;
        public float assistAwakeCap = 0.7F;

        // a clean theatre
        public boolean theatre = true;
        public float grimeInfection = 0.55F;
        public float roomInfection = 0.18F;
        public float placeQuality = 0.25F;

        // how much you can feel
        public boolean pulse = true;
        public boolean breathing = true;
        public boolean temperature = true;
        public boolean ask = true;

        public float organBrokenBonus = 2.0F;
        /**
         * Seconds; 0 switches wear off. Default 2400.
         */
        public int prostheticWearSeconds = 2400;
        public float prostheticWornRatio = 0.55F;
        public boolean phantomPain = true;
        public int phantomPainSeconds = 90;

        // ranged trauma
        public boolean arrows = true;
        public float arrowChance = 0.35F;
        public float arrowTear = 3F;
        public boolean bulletsStick = true;
        public float bulletStickChance = 0.25F;
        public float bulletTear = 3F;

        // impaled weapons
        public boolean weaponsStick = true;
        public float stickChance = 0.06F;
        public float stickDamage = 5F;
        public float stickJostle = 0.25F;
        public float stickJostleBleed = 0.06F;
        public float stickTear = 4F;

        // findings that fade
        public boolean breathSounds = true;
        public int findingFreshSeconds = 120;
        public boolean bedsideObs = true;
        public int bedsideSeconds = 40;
        /**
         * Blocks from the table, 1 to 16 in the spec.
         */
        public int bedsideRange = 3;

        // panic
        public boolean panic = true;
        public float panicChance = 0.035F;

        // treatment numbers
        public float bandageHeal = 2F;
        public float medkitHeal = 12F;
        public float salveHeal = 3F;
        public float surgeryRestore = 0.3F;
        public float transfusionRestore = 0.5F;
        /**
         * 0.85, above the 0.5 of a saline drip.
         */
        public float bloodRestore = 0.85F;

        // donating blood to others
        public float donationCost = 0.30F;

        // how much of their own blood a donor may give
        public float maxDonorLoss = 0.5F;

        // medicine, as item ids or tags, by kind
        public final Map<MedicineKind, List<ItemMatcher>> medicine = new EnumMap<>(MedicineKind.class);

        /**
         * Falls back to an immutable empty list for any kind with no entry, which is every kind in
         * a snapshot that has not been baked. Callers can loop over the result without checking
         * for null.
         */
        public List<ItemMatcher> medicine(MedicineKind kind) {
            return medicine.getOrDefault(kind, List.of());
        }
    }
}

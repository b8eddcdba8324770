package com.evdetec.triage;

import net.neoforged.neoforge.common.ModConfigSpec;

// Builder and configuration value fields for the injury, bleeding, infection, burn, disease,
// shock, organ and related medical simulation settings. The values are assigned elsewhere in the class.
public final class Config {
    /**
     * BUILDER is declared above every value field so that a static initializer later in the class
     * can call it. Java runs static initializers in textual order. Moving this declaration below
     * the block that defines the values would make that use an illegal forward reference.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // --- tetanus and crush ---
    private static final ModConfigSpec.IntValue TETANUS_SECONDS;
    /**
     * Every field here is a blank static final, so Java requires each one to be assigned exactly
     * once in a static initializer. A missing or repeated assignment fails compilation rather than
     * failing at run time.
     */
    private static final ModConfigSpec.DoubleValue TETANUS_CHANCE;

    private static final ModConfigSpec.IntValue CRUSH_SECONDS;
    private static final ModConfigSpec.IntValue CRUSH_STRAP_SECONDS;
    private static final ModConfigSpec.DoubleValue RELAPSE_CHANCE;

    // --- body parts ---
    private static final ModConfigSpec.BooleanValue REALISTIC;

    /**
     * These five fields share one declaration, but each is still a separate entry. Each needs its
     * own define call on BUILDER and its own assignment.
     */
    private static final ModConfigSpec.DoubleValue HEAD_MAX, THORAX_MAX, STOMACH_MAX, ARM_MAX, LEG_MAX;

    /**
     * The position of each entry in the generated config file follows the order of the define
     * calls on BUILDER, not the order of these declarations. Regrouping the fields here does not
     * change the file layout.
     */
    private static final ModConfigSpec.DoubleValue DAMAGE_SCALE;

    private static final ModConfigSpec.DoubleValue HEAL_SCALE;
    private static final ModConfigSpec.BooleanValue REGENERATION;

    private static final ModConfigSpec.DoubleValue OVERFLOW_TO_THORAX;

    private static final ModConfigSpec.DoubleValue BLACKED_DRAIN;

    private static final ModConfigSpec.DoubleValue ONE_SHOT_ABOVE;
    private static final ModConfigSpec.DoubleValue ONE_SHOT_FLOOR;

    // Relative chance a hit lands on each part.
    private static final ModConfigSpec.IntValue HEAD_WEIGHT, THORAX_WEIGHT, STOMACH_WEIGHT, ARM_WEIGHT, LEG_WEIGHT;

    // --- bleeding ---

    private static final ModConfigSpec.DoubleValue LIGHT_BLEED_RATE;

    /**
     * All fields are private, so other code can reach these values only through members of this
     * class. Renaming or retyping a field changes nothing outside it unless those members change
     * too.
     */
    private static final ModConfigSpec.DoubleValue HEAVY_BLEED_RATE;

    private static final ModConfigSpec.DoubleValue BLEED_CHANCE_PER_DAMAGE;

    private static final ModConfigSpec.DoubleValue HEAVY_BLEED_THRESHOLD;

    private static final ModConfigSpec.IntValue LIGHT_BLEED_SECONDS;

    private static final ModConfigSpec.DoubleValue BLOOD_PER_LIGHT, BLOOD_PER_HEAVY;

    private static final ModConfigSpec.DoubleValue BLOOD_RECOVERY;

    private static final ModConfigSpec.IntValue BLOOD_RECOVERY_HUNGER;

    private static final ModConfigSpec.BooleanValue BLOOD_LOSS_KILLS;

    private static final ModConfigSpec.BooleanValue BLOOD_PARTICLES;

    private static final ModConfigSpec.IntValue BLOOD_STAIN_SECONDS;

    private static final ModConfigSpec.DoubleValue TOURNIQUET_DAMAGE;

    private static final ModConfigSpec.DoubleValue UNCOVERED_MULTIPLIER;

    private static final ModConfigSpec.BooleanValue AIMED_HITS;

    // --- fractures ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue FRACTURES;

    private static final ModConfigSpec.DoubleValue FRACTURE_FALL;

    private static final ModConfigSpec.DoubleValue FRACTURE_BLOW;

    private static final ModConfigSpec.DoubleValue FRACTURE_CHANCE;

    private static final ModConfigSpec.DoubleValue FRACTURE_PAIN;

    private static final ModConfigSpec.DoubleValue CRACK_BLOW;

    private static final ModConfigSpec.DoubleValue CRACK_CHANCE;

    private static final ModConfigSpec.IntValue CRACK_HEAL_SECONDS;

    private static final ModConfigSpec.DoubleValue CRACK_BREAK_CHANCE;

    // --- infection ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue INFECTION;

    /**
     * Both risk delays are IntValue entries, so the config file accepts only whole numbers for
     * them. A value such as 2.5 is rejected, not rounded.
     */
    private static final ModConfigSpec.IntValue BLEED_SECONDS_BEFORE_RISK, BLACKED_SECONDS_BEFORE_RISK;

    private static final ModConfigSpec.DoubleValue INFECTION_RISK;

    /**
     * This line declares two IntValue entries, and each gets its own define call and assignment.
     */
    private static final ModConfigSpec.IntValue INFECTION_WORSEN_SECONDS, INFECTION_FEVER_SECONDS;

    private static final ModConfigSpec.DoubleValue INFECTION_MILD_DAMAGE;

    private static final ModConfigSpec.DoubleValue INFECTION_SEVERE_DAMAGE;

    // --- burns --------------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue BURNS;

    private static final ModConfigSpec.DoubleValue BURN_CHANCE;

    private static final ModConfigSpec.IntValue BURN_COOK_SECONDS;

    private static final ModConfigSpec.DoubleValue BURN_DEEPEN;

    private static final ModConfigSpec.IntValue BURN_FADE_SECONDS;

    private static final ModConfigSpec.DoubleValue BURN_COOL_BACK;

    /**
     * These three DoubleValue entries are declared together but defined and stored separately.
     * Changing the range of one does not affect the others.
     */
    private static final ModConfigSpec.DoubleValue BURN_ICE, BURN_FLUID_FLOOR, BURN_FLUID_DRAIN;

    private static final ModConfigSpec.DoubleValue BURN_CHILL;

    // --- smoke --------------------------------------------------------------------

    private static final ModConfigSpec.DoubleValue SMOKE_CHANCE;

    private static final ModConfigSpec.IntValue SMOKE_SECONDS;

    private static final ModConfigSpec.DoubleValue SMOKE_BREATH;

    // --- allergies, grafts and parasites --------------------------------------------

    private static final ModConfigSpec.BooleanValue REACTIONS;

    private static final ModConfigSpec.BooleanValue ALLERGIES;
    private static final ModConfigSpec.DoubleValue ALLERGY_CHANCE;

    private static final ModConfigSpec.BooleanValue GRAFTS;
    private static final ModConfigSpec.IntValue GRAFT_SECONDS;
    /**
     * GRAFT_COLD and GRAFT_RESTORE are DoubleValue entries, while GRAFT_SECONDS above is an
     * IntValue. The declared type here must match what the builder returns for each define call,
     * or the assignment will not compile.
     */
    private static final ModConfigSpec.DoubleValue GRAFT_COLD, GRAFT_RESTORE;

    private static final ModConfigSpec.DoubleValue PARASITE_CHANCE;

    private static final ModConfigSpec.DoubleValue PARASITE_HUNGER;

    private static final ModConfigSpec.DoubleValue PARASITE_DRAIN;

    // --- diseases -----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue DISEASES;

    /**
     * This declares three IntValue entries that each need their own define call. Whole numbers
     * only, so a fractional value in the file is rejected.
     */
    private static final ModConfigSpec.IntValue COLD_SECONDS, POISONING_SECONDS, FEVER_SECONDS;

    /**
     * This declares two DoubleValue entries, each with its own assignment.
     */
    private static final ModConfigSpec.DoubleValue SEPSIS_DAMAGE, POISONING_DAMAGE;

    private static final ModConfigSpec.DoubleValue COLD_RISK;

    private static final ModConfigSpec.DoubleValue FOOD_POISON_CHANCE;

    // --- concussion ---------------------------------------------------------------

    private static final ModConfigSpec.IntValue CONCUSSION_SECONDS;

    private static final ModConfigSpec.DoubleValue CONCUSSION_BLOW;

    private static final ModConfigSpec.DoubleValue CONCUSSION_CHANCE;

    // --- shock --------------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue SHOCK;

    private static final ModConfigSpec.DoubleValue SHOCK_BLOOD_LOSS;

    private static final ModConfigSpec.DoubleValue SHOCK_CLEAR_BLOOD_LOSS;

    private static final ModConfigSpec.IntValue SHOCK_REST_SECONDS;

    private static final ModConfigSpec.IntValue SHOCK_BLACKED_PARTS;

    private static final ModConfigSpec.DoubleValue SHOCK_DOWNED_RATE;

    // --- hypothermia --------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue HYPOTHERMIA;

    private static final ModConfigSpec.DoubleValue HYPOTHERMIA_RISK;

    private static final ModConfigSpec.IntValue HYPOTHERMIA_WARM_SECONDS;

    // --- heat stress --------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue HEAT_STRESS;

    // --- pneumothorax -------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue PNEUMOTHORAX;

    /**
     * PNEUMO_BLOW and PNEUMO_CHANCE share one declaration but are independent entries, each with
     * its own assignment.
     */
    private static final ModConfigSpec.DoubleValue PNEUMO_BLOW, PNEUMO_CHANCE;

    private static final ModConfigSpec.DoubleValue PNEUMO_DAMAGE;

    private static final ModConfigSpec.IntValue PNEUMO_RAMP_SECONDS;

    private static final ModConfigSpec.IntValue REACTION_SECONDS;
    /**
     * REACTION_DAMAGE and REACTION_BLOOD_LOSS are separate DoubleValue entries. REACTION_SECONDS
     * above is an IntValue and accepts only whole numbers.
     */
    private static final ModConfigSpec.DoubleValue REACTION_DAMAGE, REACTION_BLOOD_LOSS;

    // --- effects, painkillers and procedures ----------------------------------------

    private static final ModConfigSpec.BooleanValue EFFECTS;
    private static final ModConfigSpec.DoubleValue REGEN_PENALTY;

    private static final ModConfigSpec.IntValue PAINKILLER_SECONDS;
    private static final ModConfigSpec.DoubleValue PAINKILLER_FALLOFF;
    private static final ModConfigSpec.IntValue PAINKILLER_TOLERANCE_SECONDS;
    private static final ModConfigSpec.BooleanValue HEARTBEAT;
    private static final ModConfigSpec.BooleanValue ASSESS;
    private static final ModConfigSpec.BooleanValue TAGS;
    private static final ModConfigSpec.IntValue TAG_STALE_SECONDS;
    private static final ModConfigSpec.BooleanValue MINIGAME;
    private static final ModConfigSpec.DoubleValue INTERRUPT_DAMAGE;

    // --- downed state ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue DOWNED;
    private static final ModConfigSpec.IntValue DOWNED_SECONDS;

    private static final ModConfigSpec.BooleanValue DOWNED_IGNORED;

    private static final ModConfigSpec.DoubleValue DOWNED_DAMAGE_SECONDS;

    private static final ModConfigSpec.IntValue STABILISE_SECONDS;

    private static final ModConfigSpec.DoubleValue STABILISE_FALLOFF;

    private static final ModConfigSpec.BooleanValue RAGDOLL;

    private static final ModConfigSpec.BooleanValue CARRY;

    private static final ModConfigSpec.DoubleValue CARRY_SLOW;

    private static final ModConfigSpec.DoubleValue DOWNED_CARRIED_RATE;

    // --- airway -------------------------------------------------------------------
    private static final ModConfigSpec.BooleanValue AIRWAY;

    private static final ModConfigSpec.IntValue AIRWAY_SECONDS;
    private static final ModConfigSpec.DoubleValue AIRWAY_DOWNED_RATE;

    // --- cardiac arrest -----------------------------------------------------------

    private static final ModConfigSpec.BooleanValue CPR;

    private static final ModConfigSpec.IntValue ARREST_SECONDS;

    private static final ModConfigSpec.DoubleValue CPR_FALLOFF;

    private static final ModConfigSpec.DoubleValue CPR_RIB_CHANCE;

    // --- direct pressure -----------------------------------------------------------
    private static final ModConfigSpec.BooleanValue PRESSURE;

    private static final ModConfigSpec.IntValue PRESSURE_SECONDS;

    // --- schizophrenia ------------------------------------------------------------
    private static final ModConfigSpec.BooleanValue SCHIZOPHRENIA;

    private static final ModConfigSpec.DoubleValue SCHIZOPHRENIA_CHANCE;

    private static final ModConfigSpec.IntValue ANTIPSYCHOTIC_SECONDS;

    private static final ModConfigSpec.IntValue REBOUND_SECONDS;

    // --- delirium -------------------------------------------------------------------
    private static final ModConfigSpec.BooleanValue DELIRIUM;
    private static final ModConfigSpec.DoubleValue DELIRIUM_BLOOD_LOSS;
    private static final ModConfigSpec.IntValue DELIRIUM_CLEAR_SECONDS;

    private static final ModConfigSpec.IntValue WHISPER_SECONDS;

    private static final ModConfigSpec.IntValue PHANTOM_SECONDS;

    // --- catatonia -------------------------------------------------------------------
    private static final ModConfigSpec.DoubleValue CATATONIA_CHANCE;
    private static final ModConfigSpec.IntValue CATATONIA_SECONDS;

    // --- neuroleptic malignant syndrome --------------------------------------------
    private static final ModConfigSpec.DoubleValue NEUROLEPTIC_CHANCE;
    private static final ModConfigSpec.DoubleValue NEUROLEPTIC_DAMAGE;
    private static final ModConfigSpec.IntValue NEUROLEPTIC_COOL_SECONDS;

    // --- organs ----------------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue ORGANS;

    private static final ModConfigSpec.DoubleValue ORGAN_BLOW;

    private static final ModConfigSpec.DoubleValue ORGAN_CHANCE;

    private static final ModConfigSpec.DoubleValue ORGAN_HEART_STOP_CHANCE;

    private static final ModConfigSpec.DoubleValue ORGAN_BLEED;

    private static final ModConfigSpec.DoubleValue ORGAN_DAMAGE;

    private static final ModConfigSpec.DoubleValue ORGAN_SEPSIS;

    private static final ModConfigSpec.IntValue ORGAN_HEAL_SECONDS;

    private static final ModConfigSpec.BooleanValue REPERFUSION;
    private static final ModConfigSpec.DoubleValue REPERFUSION_DAMAGE;

    private static final ModConfigSpec.IntValue DRESSING_STUCK_SECONDS;

    // --- anaesthesia ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue ANAESTHESIA;
    private static final ModConfigSpec.IntValue ANAESTHESIA_SECONDS;
    private static final ModConfigSpec.DoubleValue ANAESTHESIA_ARREST;

    private static final ModConfigSpec.DoubleValue AWAKE_QUALITY_CAP;
    private static final ModConfigSpec.DoubleValue AWAKE_DAMAGE;

    // --- dressings -----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue DRESSINGS;
    private static final ModConfigSpec.IntValue DRESSING_CLEAN_SECONDS;

    // --- tissue death ---------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue NECROSIS;
    private static final ModConfigSpec.IntValue STRAP_DEAD_SECONDS;
    private static final ModConfigSpec.IntValue ROT_DEAD_SECONDS;
    private static final ModConfigSpec.DoubleValue DEAD_LIMB_DRAIN;
    private static final ModConfigSpec.DoubleValue DEAD_LIMB_SEPSIS;

    // --- amputation and prosthetics --------------------------------------------------

    private static final ModConfigSpec.BooleanValue AMPUTATION;
    private static final ModConfigSpec.DoubleValue AMPUTATION_BLOOD_LOSS;
    private static final ModConfigSpec.DoubleValue AMPUTATION_OPEN_BLOOD_LOSS;
    private static final ModConfigSpec.BooleanValue PROSTHETICS;
    private static final ModConfigSpec.DoubleValue PROSTHETIC_RATIO;
    /**
     * PROSTHETIC_RATIO and PROSTHETIC_RATIO_FINE are two distinct entries. Each is assigned and
     * read on its own, and neither derives from the other here.
     */
    private static final ModConfigSpec.DoubleValue PROSTHETIC_RATIO_FINE;

    // --- rabies --------------------------------------------------------------------
    private static final ModConfigSpec.BooleanValue RABIES;
    private static final ModConfigSpec.DoubleValue RABIES_CHANCE;
    private static final ModConfigSpec.IntValue RABIES_SECONDS;
    private static final ModConfigSpec.IntValue FRENZY_SECONDS;
    private static final ModConfigSpec.DoubleValue FRENZY_DAMAGE;
    private static final ModConfigSpec.IntValue DEAFNESS_SECONDS;

    // --- explosions ----------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue BLAST;

    private static final ModConfigSpec.DoubleValue TEAR_OFF_BLOW;
    private static final ModConfigSpec.DoubleValue TEAR_OFF_CHANCE;

    private static final ModConfigSpec.BooleanValue BLAST_TEAR_OFF;
    private static final ModConfigSpec.DoubleValue BLAST_TEAR_CHANCE;

    private static final ModConfigSpec.BooleanValue BLAST_FRAGMENTS;

    private static final ModConfigSpec.BooleanValue BLAST_WAVE;
    private static final ModConfigSpec.DoubleValue BLAST_ARMOUR_STOP;
    /**
     * These three DoubleValue entries are declared together but assigned and read independently.
     */
    private static final ModConfigSpec.DoubleValue BLAST_LUNG_CHANCE, BLAST_GUT_CHANCE, BLAST_BURN_CHANCE;

    // --- mending --------------------------------------------------------------------

    private static final ModConfigSpec.BooleanValue MENDING;
    /**
     * MENDING_SECONDS is the last field declared. New fields may be added anywhere, as long as
     * each is also assigned in the static initializer.
     */
    private static final ModConfigSpec.IntValue MENDING_SECONDS;
}

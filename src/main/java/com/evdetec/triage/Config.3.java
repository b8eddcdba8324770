package com.evdetec.triage;

import com.evdetec.triage.med.MedicineKind;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds the config spec handles and copies them into a Values snapshot. Values read from that
 * snapshot stay fixed until bake() runs again, even if the config file has changed in the
 * meantime.
 */
public final class Config {

    /**
     * Each handle reads the live spec. ModConfigSpec values throw if they are read before the
     * config is loaded, so bake() must only run after loading has finished.
     */
    private static final ModConfigSpec.IntValue TETANUS_SECONDS;
    private static final ModConfigSpec.DoubleValue TETANUS_CHANCE;
    private static final ModConfigSpec.IntValue CRUSH_SECONDS;
    private static final ModConfigSpec.IntValue CRUSH_STRAP_SECONDS;
    private static final ModConfigSpec.DoubleValue RELAPSE_CHANCE;
    private static final ModConfigSpec.BooleanValue REALISTIC;
    /**
     * The per-part maximums are double specs but are narrowed to float when baked, like every
     * other DoubleValue here.
     */
    private static final ModConfigSpec.DoubleValue HEAD_MAX;
    private static final ModConfigSpec.DoubleValue THORAX_MAX;
    private static final ModConfigSpec.DoubleValue STOMACH_MAX;
    private static final ModConfigSpec.DoubleValue ARM_MAX;
    private static final ModConfigSpec.DoubleValue LEG_MAX;
    /** Multiplies incoming damage. */
    private static final ModConfigSpec.DoubleValue DAMAGE_SCALE;
    /** Multiplies part regen. */
    private static final ModConfigSpec.DoubleValue HEAL_SCALE;
    private static final ModConfigSpec.BooleanValue REGENERATION;
    private static final ModConfigSpec.DoubleValue OVERFLOW_TO_THORAX;
    private static final ModConfigSpec.DoubleValue BLACKED_DRAIN;
    private static final ModConfigSpec.DoubleValue ONE_SHOT_ABOVE;
    private static final ModConfigSpec.DoubleValue ONE_SHOT_FLOOR;
    /**
     * Weights are whole-number specs and are copied into the snapshot without any narrowing.
     */
    private static final ModConfigSpec.IntValue HEAD_WEIGHT;
    private static final ModConfigSpec.IntValue THORAX_WEIGHT;
    private static final ModConfigSpec.IntValue STOMACH_WEIGHT;
    private static final ModConfigSpec.IntValue ARM_WEIGHT;
    private static final ModConfigSpec.IntValue LEG_WEIGHT;
    private static final ModConfigSpec.DoubleValue LIGHT_BLEED_RATE;
    private static final ModConfigSpec.DoubleValue HEAVY_BLEED_RATE;
    private static final ModConfigSpec.DoubleValue BLEED_CHANCE_PER_DAMAGE;
    private static final ModConfigSpec.DoubleValue HEAVY_BLEED_THRESHOLD;
    private static final ModConfigSpec.IntValue LIGHT_BLEED_SECONDS;
    private static final ModConfigSpec.DoubleValue BLOOD_PER_LIGHT;
    private static final ModConfigSpec.DoubleValue BLOOD_PER_HEAVY;
    private static final ModConfigSpec.DoubleValue BLOOD_RECOVERY;
    private static final ModConfigSpec.IntValue BLOOD_RECOVERY_HUNGER;
    private static final ModConfigSpec.BooleanValue BLOOD_LOSS_KILLS;
    private static final ModConfigSpec.BooleanValue BLOOD_PARTICLES;
    private static final ModConfigSpec.IntValue BLOOD_STAIN_SECONDS;
    private static final ModConfigSpec.DoubleValue TOURNIQUET_DAMAGE;
    private static final ModConfigSpec.DoubleValue UNCOVERED_MULTIPLIER;
    private static final ModConfigSpec.BooleanValue AIMED_HITS;
    private static final ModConfigSpec.BooleanValue FRACTURES;
    private static final ModConfigSpec.DoubleValue FRACTURE_FALL;
    private static final ModConfigSpec.DoubleValue FRACTURE_BLOW;
    private static final ModConfigSpec.DoubleValue FRACTURE_CHANCE;
    private static final ModConfigSpec.DoubleValue FRACTURE_PAIN;
    private static final ModConfigSpec.DoubleValue CRACK_BLOW;
    private static final ModConfigSpec.DoubleValue CRACK_CHANCE;
    private static final ModConfigSpec.IntValue CRACK_HEAL_SECONDS;
    private static final ModConfigSpec.DoubleValue CRACK_BREAK_CHANCE;
    private static final ModConfigSpec.BooleanValue INFECTION;
    private static final ModConfigSpec.IntValue BLEED_SECONDS_BEFORE_RISK;
    private static final ModConfigSpec.IntValue BLACKED_SECONDS_BEFORE_RISK;
    private static final ModConfigSpec.DoubleValue INFECTION_RISK;
    private static final ModConfigSpec.IntValue INFECTION_WORSEN_SECONDS;
    private static final ModConfigSpec.IntValue INFECTION_FEVER_SECONDS;
    private static final ModConfigSpec.DoubleValue INFECTION_MILD_DAMAGE;
    private static final ModConfigSpec.DoubleValue INFECTION_SEVERE_DAMAGE;
    private static final ModConfigSpec.BooleanValue BURNS;
    private static final ModConfigSpec.DoubleValue BURN_CHANCE;
    private static final ModConfigSpec.IntValue BURN_COOK_SECONDS;
    private static final ModConfigSpec.DoubleValue BURN_DEEPEN;
    private static final ModConfigSpec.IntValue BURN_FADE_SECONDS;
    private static final ModConfigSpec.DoubleValue BURN_COOL_BACK;

    /** Reads every spec value once into a fresh Values snapshot, then publishes it. */
    public static void bake() {
        // A new object is filled and then swapped in at the end, instead of editing the current
        // snapshot in place. Code holding the old snapshot keeps a consistent set of values for
        // the whole rebake. If any get() throws partway through, the previous snapshot stays
        // published.
        Values baked = new Values();
        // Apart from the final publish, these assignments do not depend on each other, so their
        // order can change freely. A new spec entry needs a matching line here, or its field keeps
        // whatever value Values starts it at.
        baked.tetanusSeconds = TETANUS_SECONDS.get();
        // floatValue() narrows the double to float and drops precision beyond about seven
        // significant digits. For example, a configured 0.1 becomes about 0.100000001.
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
        // Several spec and field names differ, such as BLACKED_DRAIN feeding blackedLimbDrain and
        // ONE_SHOT_ABOVE feeding oneShotProtectionAbove. When renaming either side, keep each spec
        // paired with the same field.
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
        // SPLINT_WORN feeds wornSplints and SPLINT_RUN_CEILING feeds splintCeilingSeconds. A
        // search by field name alone will not find these specs.
        baked.wornSplints = SPLINT_WORN.get();
        baked.splintSeconds = SPLINT_SECONDS.get();
        baked.splintRunPenalty = SPLINT_RUN_PENALTY.get();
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
        // This seconds value goes through floatValue(), so it can hold fractions of a second. The
        // other whole-second *_SECONDS entries copied here cannot.
        baked.downedDamageSeconds = DOWNED_DAMAGE_SECONDS.get().floatValue();
        baked.stabiliseSeconds = STABILISE_SECONDS.get();
        baked.stabiliseFalloff = STABILISE_FALLOFF.get().floatValue();
        baked.ragdoll = RAGDOLL.get();
        baked.carry = CARRY.get();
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
        // Each MedicineKind is given exactly one parsed list. Map put() replaces any earlier
        // entry, so a second put for the same kind here would silently discard the first.
        baked.medicine.put(MedicineKind.BANDAGE, parse(BANDAGES.get()));
        baked.medicine.put(MedicineKind.TOURNIQUET, parse(TOURNIQUETS.get()));
        baked.medicine.put(MedicineKind.SPLINT, parse(SPLINTS.get()));
        baked.medicine.put(MedicineKind.MEDKIT, parse(MEDKITS.get()));
        baked.medicine.put(MedicineKind.SURGERY, parse(SURGERY.get()));
        baked.medicine.put(MedicineKind.PAINKILLER, parse(PAINKILLERS.get()));
        baked.medicine.put(MedicineKind.ANTISEPTIC, parse(ANTISEPTICS.get()));
        baked.medicine.put(MedicineKind.SALVE, parse(SALVES.get()));
        baked.medicine.put(MedicineKind.ANTIBIOTICS, parse(ANTIBIOTICS.get()));
        // saline lists feed the transfusion kind
        baked.medicine.put(MedicineKind.TRANSFUSION, parse(SALINES.get()));
        // This single reference assignment publishes the snapshot and must stay last. Moving it
        // earlier would expose a snapshot that is still being filled.
        values = baked;
    }
}

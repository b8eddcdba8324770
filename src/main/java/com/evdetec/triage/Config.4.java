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

import org.jetbrains.annotations.Nullable;

public final class Config {

    /**
     * Turns config strings into matchers, keeping their order. An entry starting with "#" names an
     * item tag, and any other entry names a single item, so "#ns:bandages" becomes a tag matcher
     * for ns:bandages and "ns:bandage" becomes an item matcher. An empty input list gives an empty
     * result.
     */
    private static List<ItemMatcher> parse(List<? extends String> entries) {
        List<ItemMatcher> matchers = new ArrayList<>();
        // Each entry must be non-null, since startsWith is called on it without a check.
        for (String entry : entries) {
            // Only a leading "#" marks a tag. It is stripped before parsing, so the stored id
            // never carries it.
            boolean isTag = entry.startsWith("#");
            // tryParse returns null for a malformed id instead of throwing, which lets one bad
            // entry be dropped without failing the whole list.
            ResourceLocation id = ResourceLocation.tryParse(isTag ? entry.substring(1) : entry);
            if (id == null) {
                // A bad entry is logged and skipped rather than treated as fatal, so the valid
                // entries around it still load.
                TriageMod.LOGGER.warn("Triage: '{}' in the medicine config is not a valid id, skipping it", entry);
                continue;
            }
            // Exactly one of the two fields is set on every matcher built here, and matches relies
            // on that.
            matchers.add(isTag
                    ? new ItemMatcher(TagKey.create(Registries.ITEM, id), null)
                    : new ItemMatcher(null, id));
        }
        // The copy is unmodifiable, so callers cannot add to or alter a parsed list. Duplicate
        // entries are kept as separate matchers.
        return List.copyOf(matchers);
    }

    /** An item or a tag of items. */
    public record ItemMatcher(@Nullable TagKey<Item> tag, @Nullable ResourceLocation item) {
        /**
         * A tag matcher tests tag membership, and an item matcher compares the stack's registry id
         * with the stored id. A matcher with neither field set never matches.
         */
        public boolean matches(ItemStack stack) {
            // When a tag is present the item id is never consulted, even if one were also set.
            if (tag != null) return stack.is(tag);
            // The comparison is by id, not by Item instance, so an id that names no registered
            // item simply never matches anything.
            return item != null && BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(item);
        }
    }

    /** The current value of each setting. */
    public static final class Values {

        // realism
        public boolean realistic = false;
        /**
         * Every field in this class is public and non-final. The initialisers are only the values
         * a fresh instance starts with, and any of them can be overwritten afterwards.
         */
        public int tetanusSeconds = 420;
        public float tetanusChance = 0.0016F;
        public int crushSeconds = 75;
        public int crushStrapSeconds = 180;
        public float relapseChance = 0.18F;

        // anatomy
        public float headMax = 10F;
        public float thoraxMax = 22F;
        public float stomachMax = 16F;
        public float armMax = 12F;
        public float legMax = 14F;
        public float damageScale = 2F;
        public float healScale = 2F;
        public boolean regeneration = true;

        // overflow + death
        public float overflowToThorax = 0.5F;
        public float blackedLimbDrain = 0.15F;
        public float oneShotProtectionAbove = 0.5F;
        public float oneShotFloor = 1F;
        /**
         * If each arm and each leg is counted once per limb, these weights add up to 8 + 25 + 15 +
         * 2×13 + 2×13 = 100.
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
        public int lightBleedSeconds = 60;

        // emboli
        public boolean clots = true;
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
        public float arterialRate = 2.0F;
        public float bloodPerArterial = 0.045F;
        public boolean arterialSpurt = true;

        // vasovagal faint
        public boolean faint = true;
        public float faintBloodLoss = 0.42F;
        public float faintChance = 0.02F;
        public int faintSeconds = 7;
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
        public float bloodRestore = 0.85F;

        // donating blood to others
        public float donationCost = 0.30F;

        // how much of their own blood a donor may give
        public float maxDonorLoss = 0.5F;

        // medicine, as item ids or tags, by kind
        public final Map<MedicineKind, List<ItemMatcher>> medicine = new EnumMap<>(MedicineKind.class);

        /**
         * This never returns null. A kind with no entry in the map gives an empty unmodifiable
         * List.of(). The map field is final, but its entries can still be put or replaced per
         * kind, and EnumMap rejects a null key.
         */
        public List<ItemMatcher> medicine(MedicineKind kind) {
            return medicine.getOrDefault(kind, List.of());
        }
    }
}

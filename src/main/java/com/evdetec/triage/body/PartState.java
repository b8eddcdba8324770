/*
 * Holds the mutable injury record for one body part and its saved form. Callers change the public
 * fields through the injury methods (bleeding, fractures, burns, organs, embedded objects,
 * dressings, death, amputation), most of which only escalate a condition and reset its timer, and
 * read them back through the query methods. CODEC and copy() both rebuild a state the same way:
 * the constructor takes the base fields plus an Extra record, then with() applies a Later record.
 * That order matters because with() checks breaks and missing as the constructor left them. Both
 * steps clamp values and drop flags that contradict other fields.
 */
package com.evdetec.triage.body;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;

/** Health and injuries of one body part (mutable). */
public final class PartState {
    /**
     * Bleed levels are ordered, so startBleeding() and arterial() compare them numerically.
     */
    public static final int BLEED_NONE = 0, BLEED_LIGHT = 1, BLEED_HEAVY = 2, BLEED_ARTERIAL = 3;
    /** {@code bleedTicks} value: keeps flowing until stopped. */
    public static final int BLEED_FOREVER = -1;

    /**
     * Organ levels fit in two bits, which is how they are packed per slot into organs.
     */
    public static final int ORGAN_NONE = 0, ORGAN_BRUISED = 1, ORGAN_TORN = 2;

    /**
     * Infection stages are ordered; infect() only moves upward through them.
     */
    public static final int INFECTION_NONE = 0, INFECTION_MILD = 1, INFECTION_SEVERE = 2;
    /**
     * Sixteen fields, the most one RecordCodecBuilder group accepts, so the remaining fields
     * travel in the nested "extra" object and in "later". The "fractured" field is written from
     * breaks > 0 and read back by the constructor only when breaks is absent or zero.
     */
    private static final MapCodec<PartState> BASE = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.fieldOf("health").forGetter(s -> s.health),
            Codec.FLOAT.fieldOf("max").forGetter(s -> s.max),
            Codec.INT.optionalFieldOf("bleed", 0).forGetter(s -> s.bleed),
            Codec.INT.optionalFieldOf("bleed_ticks", BLEED_FOREVER).forGetter(s -> s.bleedTicks),
            Codec.BOOL.optionalFieldOf("fractured", false).forGetter(s -> s.breaks > 0),
            Codec.INT.optionalFieldOf("breaks", 0).forGetter(s -> s.breaks),
            Codec.BOOL.optionalFieldOf("cracked", false).forGetter(s -> s.cracked),
            Codec.INT.optionalFieldOf("crack_ticks", 0).forGetter(s -> s.crackTicks),
            Codec.INT.optionalFieldOf("infection", INFECTION_NONE).forGetter(s -> s.infection),
            Codec.INT.optionalFieldOf("infection_ticks", 0).forGetter(s -> s.infectionTicks),
            Codec.BOOL.optionalFieldOf("burned", false).forGetter(s -> s.burned),
            Codec.INT.optionalFieldOf("dirty_ticks", 0).forGetter(s -> s.dirtyTicks),
            Codec.BOOL.optionalFieldOf("tourniquet", false).forGetter(s -> s.tourniquet),
            Codec.BOOL.optionalFieldOf("pneumo", false).forGetter(s -> s.pneumo),
            Codec.INT.optionalFieldOf("pneumo_ticks", 0).forGetter(s -> s.pneumoTicks),
            Extra.CODEC.optionalFieldOf("extra", Extra.NONE).forGetter(Extra::of)
    ).apply(i, PartState::new));
    /** A part state as it will be saved, or read back; tolerant of missing fields. */
    public static final Codec<PartState> CODEC = Codec.mapPair(
            BASE,
            Later.CODEC.optionalFieldOf("later", Later.NONE)
    ).codec().xmap(
            pair -> pair.getFirst().with(pair.getSecond()),
            s -> Pair.of(s, Later.of(s))
    );
    /**
     * Burn depths are ordered; burn() deepens only when the new depth is numerically larger.
     */
    public static final int BURN_NONE = 0, BURN_SUPERFICIAL = 1, BURN_PARTIAL = 2, BURN_FULL = 3;
    public float health, max;
    /**
     * bleedTicks holds BLEED_FOREVER whenever bleed is heavy or worse, as set by startBleeding().
     */
    public int bleed, bleedTicks;
    /**
     * Count of breaks; fractured(), outOfLine() and openFracture() all require it to be above
     * zero.
     */
    public int breaks;
    public boolean cracked;
    public int crackTicks;
    public int infection, infectionTicks;
    /**
     * Kept equal to burn > BURN_NONE by the constructor, burn() and clearBurn().
     */
    public boolean burned;
    
    /** {@link #BURN_NONE}..{@link #BURN_FULL}; {@link #burned} mirrors > none. */
    public int burn;
    public int burnTicks;
    public int dirtyTicks;
    public boolean tourniquet;
    public boolean pneumo;
    public int pneumoTicks;
    public int pressedTicks;  // ticks a pressure dressing has been on
    public int arrows;        // arrows stuck in this part
    public int bullets;
    /**
     * One entry per bullet, kept the same length as bullets by addBullet(), setBullets(),
     * pullBullet() and with().
     */
    public final List<String> bulletTypes = new ArrayList<>();
    /**
     * An empty tag means no blade is lodged; bladeIn() tests exactly that.
     */
    public CompoundTag blade = new CompoundTag();
    /**
     * Only meaningful while arrows > 0: the constructor drops it otherwise, and pull() clears it
     * with the last arrow.
     */
    public boolean shrapnel;
    public int mending;
    public int deadTicks;
    public boolean dead;
    public boolean missing;
    public boolean prosthetic;
    public boolean fineProsthetic;
    /**
     * Two bits per organ slot; see organ() and tearOrgan().
     */
    public int organs;
    public int organTicks;          // ticks since the last organ damage
    public int wear;      // wear accumulated by a prosthetic
    public boolean dressed;
    public int dressedTicks;
    public int knits;
    public int cuts;
    public int burnt;
    public boolean septic;
    /**
     * Contracture share kept in 0..1 by scarred() and with().
     */
    public float stiff;
    public int worked;
    public boolean splint;
    public int splintTicks;
    /**
     * Only kept on load while breaks > 0; outOfLine() also requires breaks.
     */
    public boolean displaced;
    public boolean openBreak;
    /**
     * Count of bones that knitted crooked; rebreak() spends one to refracture.
     */
    public int crooked;
    public boolean clot;
    public int clotTicks;
    /**
     * Normalizes loaded values so that max is at least 1 and health lies within 0..max. A part
     * can't be both cracked and broken, and only a missing part can be dead-free and prosthetic.
     * Example: burned=true with extra.burn()=0 yields burn=BURN_PARTIAL. Fields outside these
     * arguments (bullets, blade, knits and others) keep their defaults until with() runs.
     */
    public PartState(float health, float max, int bleed, int bleedTicks,
                     boolean fractured, int breaks, boolean cracked, int crackTicks,
                     int infection, int infectionTicks, boolean burned, int dirtyTicks,
                     boolean tourniquet, boolean pneumo, int pneumoTicks, Extra extra) {
        this.max = Math.max(1f, max);
        this.health = Mth.clamp(health, 0f, this.max);
        this.bleed = Mth.clamp(bleed, BLEED_NONE, BLEED_ARTERIAL);
        this.bleedTicks = bleedTicks;
        // A zero breaks count with the fractured flag still yields one break.
        this.breaks = Math.max(0, breaks > 0 ? breaks : fractured ? 1 : 0);
        this.cracked = cracked && this.breaks == 0;
        this.crackTicks = Math.max(0, crackTicks);
        this.infection = Mth.clamp(infection, INFECTION_NONE, INFECTION_SEVERE);
        this.infectionTicks = Math.max(0, infectionTicks);
        // A nonzero depth from extra takes precedence over the boolean burned flag.
        this.burn = Mth.clamp(extra.burn() > 0 ? extra.burn() : (burned ? BURN_PARTIAL : BURN_NONE), BURN_NONE, BURN_FULL);
        this.burned = this.burn > BURN_NONE;
        this.burnTicks = extra.burnTicks();
        this.dirtyTicks = Math.max(0, dirtyTicks);
        this.tourniquet = tourniquet;
        this.pneumo = pneumo;
        this.pneumoTicks = Math.max(0, pneumoTicks);
        this.pressedTicks = Math.max(0, extra.pressedTicks());
        this.arrows = Math.max(0, extra.arrows());
        this.deadTicks = Math.max(0, extra.deadTicks());
        this.missing = extra.missing();
        // Missing takes priority: a part can't be both missing and dead.
        this.dead = extra.dead() && !this.missing;
        this.prosthetic = extra.prosthetic() && this.missing;
        this.fineProsthetic = extra.fine() && this.prosthetic;
        this.organs = Math.max(0, extra.organ());
        this.organTicks = Math.max(0, extra.organTicks());
        this.wear = Math.max(0, extra.wear());
        // Shrapnel is kept only alongside at least one arrow.
        this.shrapnel = extra.shrapnel() && this.arrows > 0;
        this.mending = Math.max(0, extra.mending());
        this.dressed = extra.dressed();
        this.dressedTicks = Math.max(0, extra.dressedTicks());
    }

    /** Full-health, uninjured state for a part. */
    public static PartState full(BodyPart part) {
        // Passes BLEED_FOREVER as bleedTicks so the idle value matches what stopBleeding() leaves.
        float m = part.maxHealth();
        return new PartState(m, m, BLEED_NONE, BLEED_FOREVER, false, 0, false, 0, INFECTION_NONE, 0, false, 0,
                false, false, 0, Extra.NONE);
    }

    /**
     * A tourniquet stops blood loss without clearing the bleed itself.
     */
    public boolean losingBlood() {
        return bleeding() && !tourniquet;
    }

    /**
     * Only escalates: a milder or equal severity is ignored. Example: bleed 0, severity 1, ticks
     * 100 gives bleed 1 lasting 100 ticks; severity 2 gives BLEED_FOREVER regardless of ticks.
     */
    public void startBleeding(int severity, int ticks) {
        if (severity <= bleed) return;
        bleed = Mth.clamp(severity, BLEED_NONE, BLEED_ARTERIAL);
        bleedTicks = bleed >= BLEED_HEAVY ? BLEED_FOREVER : ticks;
    }

    /**
     * Also clears the dirt and pressure-dressing timers, since both belong to an open bleed.
     */
    public void stopBleeding() {
        bleed = BLEED_NONE;
        bleedTicks = BLEED_FOREVER;
        dirtyTicks = 0;
        pressedTicks = 0;
    }

    public boolean arterial() {
        return bleed >= BLEED_ARTERIAL;
    }

    public void knitted() {
        knits++;
    }

    /**
     * Each scar adds contracture, capped at 1; stiff 0.8 with contracture 0.3 ends at 1.0.
     */
    public void scarred(float contracture) {
        cuts++;
        stiff = Mth.clamp(stiff + contracture, 0f, 1f);
    }

    public boolean clotted() {
        return clot && !missing;
    }

    public void clearClot() {
        clot = false;
        clotTicks = 0;
    }

    /**
     * True if any lasting mark (knits, scars, old burns, sepsis, stiffness, crooked bones) remains
     * after healing.
     */
    public boolean marked() {
        return knits > 0 || cuts > 0 || burnt > 0 || septic || stiff > 0f || crooked > 0;
    }

    /**
     * Keeps the longer of the existing and new splint durations.
     */
    public void setSplint(int ticks) {
        splint = true;
        splintTicks = Math.max(splintTicks, ticks);
    }

    public void unsplint() {
        splint = false;
        splintTicks = 0;
    }

    public boolean splinted() {
        return splint;
    }

    public boolean pressed() {
        return pressedTicks > 0;
    }

    /**
     * A fresh dressing restarts its age and clears dirt.
     */
    public void dress() {
        dressed = true;
        dressedTicks = 0;
        dirtyTicks = 0;
    }

    public void undress() {
        dressed = false;
        dressedTicks = 0;
    }

    /**
     * True once the dressing has aged to at least afterTicks.
     */
    public boolean soiled(int afterTicks) {
        return dressed && dressedTicks >= afterTicks;
    }

    /**
     * Share of prosthetic wear, in 0..1. Example: wear 300 with fullTicks 1200 gives 0.25. Without
     * a prosthetic, or when fullTicks is zero or less, it gives 0.
     */
    public float wornShare(int fullTicks) {
        return prosthetic && fullTicks > 0 ? Mth.clamp(wear / (float) fullTicks, 0f, 1f) : 0f;
    }

    public boolean mending() {
        return mending > 0;
    }

    public boolean necrotic() {
        return dead && !missing;
    }

    public boolean gone() {
        return missing;
    }

    /**
     * Leaves missing, pneumo, organs, clots and prosthetic flags untouched, unlike amputate().
     */
    public void die() {
        undress();
        dead = true;
        health = 0f;
        stopBleeding();
        tourniquet = false;
        arrows = 0;
        shrapnel = false;
        bullets = 0;
        bulletTypes.clear();
        blade = new CompoundTag();
        breaks = 0;
        cracked = false;
        crackTicks = 0;
        infection = INFECTION_NONE;
        infectionTicks = 0;
        clearBurn();
        dirtyTicks = 0;
    }

    
    /**
     * Unlike die(), also resets organ damage, clots and pneumo, and clears dead so the part is
     * only missing.
     */
    public void amputate() {
        clearClot();
        undress();
        repairOrgans();
        missing = true;
        dead = false;
        deadTicks = 0;
        health = 0f;
        stopBleeding();
        tourniquet = false;
        pneumo = false;
        pneumoTicks = 0;
        arrows = 0;
        shrapnel = false;
        bullets = 0;
        bulletTypes.clear();
        blade = new CompoundTag();
        breaks = 0;
        cracked = false;
        crackTicks = 0;
        infection = INFECTION_NONE;
        infectionTicks = 0;
        clearBurn();
        dirtyTicks = 0;
        prosthetic = false;
        fineProsthetic = false;
    }

    /** Deepens the burn to {@code depth} if worse; milder hits don't lessen it. Returns whether it deepened. */
    public boolean burn(int depth, int ticks) {
        int d = Mth.clamp(depth, BURN_NONE, BURN_FULL);
        // A milder or equal hit still extends burnTicks to the larger value. Example: burn 2,
        // depth 1, ticks 200, burnTicks 50 leaves depth 2, sets burnTicks to 200 and returns
        // false.
        if (d <= burn) {
            burnTicks = Math.max(burnTicks, ticks);
            return false;
        }
        burn = d;
        burned = true;
        burnTicks = Math.max(burnTicks, ticks);
        return true;
    }

    public boolean burnFull() {
        return burn >= BURN_FULL;
    }

    /**
     * A burn counts as fresh while its timer is still positive.
     */
    public boolean burnFresh() {
        return burned && burnTicks > 0;
    }

    public void clearBurn() {
        burn = BURN_NONE;
        burned = false;
        burnTicks = 0;
    }

    /** Clears death/absence back to living. */
    public void reattach() {
        missing = false;
        dead = false;
        deadTicks = 0;
        prosthetic = false;
        fineProsthetic = false;
        stopBleeding();
        tourniquet = false;
    }

    public boolean bladeIn() {
        return !blade.isEmpty();
    }

    public boolean stuck() {
        return arrows > 0 || bullets > 0 || bladeIn();
    }

    /**
     * Removes one arrow per call and returns false when none is lodged.
     */
    public boolean pull() {
        if (arrows <= 0) return false;
        arrows--;
        if (arrows <= 0) shrapnel = false;
        return true;
    }

    /**
     * Pads with "triage:unknown" or trims bulletTypes to match bullets before appending, so the
     * new type lands at index bullets. Example: bullets 2 with types ["a"] pads to
     * ["a","triage:unknown"], then bullets becomes 3 and the new type is appended.
     */
    public void addBullet(String type) {
        while (bulletTypes.size() < bullets) bulletTypes.add("triage:unknown");
        while (bulletTypes.size() > bullets) bulletTypes.remove(bulletTypes.size() - 1);
        bullets++;
        bulletTypes.add(BulletKinds.canonical(type));
    }

    /**
     * Every bullet gets the same canonical type; a negative count becomes zero.
     */
    public void setBullets(int count, String type) {
        bullets = Math.max(0, count);
        bulletTypes.clear();
        String clean = BulletKinds.canonical(type);
        for (int i = 0; i < bullets; i++) bulletTypes.add(clean);
    }

    /**
     * Drops the last recorded types to match the new count, so bullets come out in reverse order
     * of entry.
     */
    public boolean pullBullet() {
        if (bullets <= 0) return false;
        bullets--;
        while (bulletTypes.size() > bullets) bulletTypes.remove(bulletTypes.size() - 1);
        return true;
    }

    public boolean fractured() {
        return breaks > 0;
    }

    
    public boolean outOfLine() {
        return displaced && breaks > 0;
    }

    public boolean openFracture() {
        return openBreak && breaks > 0;
    }

    
    public boolean bent() {
        return crooked > 0;
    }

    /**
     * Returns false if the break was not displaced, so callers can tell whether reduction did
     * anything.
     */
    public boolean reduce() {
        if (!displaced) return false;
        displaced = false;
        return true;
    }

    public void closeBone() {
        openBreak = false;
    }

    /**
     * Counts as both a knit and a crooked healing, and the bone is no longer displaced.
     */
    public void knittedCrooked() {
        crooked++;
        knits++;
        displaced = false;
    }

    /**
     * Does nothing unless a crooked bone exists. displaced is set even when fracture() refuses
     * because breaks already reached the cap. Example: crooked 1, breaks 0, required 2 gives
     * crooked 0, breaks 1, displaced true.
     */
    public void rebreak(int requiredBreaks) {
        if (crooked <= 0) return;
        crooked--;
        fracture(requiredBreaks);
        displaced = true;
    }

    /**
     * Adds one break per call up to max(1, requiredBreaks), so a requirement of 0 still allows one
     * break. A new break replaces any crack.
     */
    public boolean fracture(int requiredBreaks) {
        if (breaks >= Math.max(1, requiredBreaks)) return false;
        breaks++;
        cracked = false;
        crackTicks = 0;
        return true;
    }

    /**
     * Lowers the break count by one. The displaced and openBreak flags stay set, but outOfLine()
     * and openFracture() read false once breaks reaches 0.
     */
    public void setOne() {
        if (breaks > 0) breaks--;
    }

    /**
     * Restarts crackTicks even on a bone that is already cracked; a broken bone is not marked
     * cracked.
     */
    public void crack() {
        if (!fractured()) {
            cracked = true;
            crackTicks = 0;
        }
    }

    /**
     * Clears every fracture flag but leaves crooked, which only rebreak() lowers.
     */
    public void mend() {
        breaks = 0;
        cracked = false;
        crackTicks = 0;
        displaced = false;
        openBreak = false;
    }

    /**
     * Only escalates, and restarts the infection timer when it does.
     */
    public void infect(int stage) {
        if (stage > infection) {
            infection = Mth.clamp(stage, INFECTION_NONE, INFECTION_SEVERE);
            infectionTicks = 0;
        }
    }

    public void disinfect() {
        infection = INFECTION_NONE;
        infectionTicks = 0;
        dirtyTicks = 0;
    }

    /**
     * Guards against division by a zero or negative max, since the fields are public.
     */
    public float ratio() {
        return max <= 0f ? 0f : Mth.clamp(health / max, 0f, 1f);
    }

    public boolean blacked() {
        return health <= 0f;
    }

    public boolean bleeding() {
        return bleed > BLEED_NONE;
    }

    public boolean infected() {
        return infection > INFECTION_NONE;
    }

    /** Organs are packed two bits per slot into {@link #organs}. */
    public int organ(Organ which) {
        // Example: organs 0b1001 gives slot 0 level 1 (bruised) and slot 1 level 2 (torn).
        return (organs >> (which.slot() * 2)) & 3;
    }

    public boolean organHurt() {
        return organs != 0;
    }

    public boolean organBruised() {
        // Scans four two-bit slots for a level of exactly ORGAN_BRUISED.
        for (int s = 0; s < 4; s++) if (((organs >> (s * 2)) & 3) == ORGAN_BRUISED) return true;
        return false;
    }

    public boolean organTorn() {
        // Uses >= so a slot value of 3, reachable only through loaded data, also counts as torn.
        for (int s = 0; s < 4; s++) if (((organs >> (s * 2)) & 3) >= ORGAN_TORN) return true;
        return false;
    }

    /**
     * Only raises a slot's level. It masks the old two bits out before ORing in the new level.
     * Example: organs 0b0001, slot 1, level 2: shift 2, was 0, result 0b1001, organTicks reset.
     */
    public void tearOrgan(Organ which, int level) {
        int slot = which.slot() * 2;
        int was = (organs >> slot) & 3;
        int now = Mth.clamp(level, ORGAN_NONE, ORGAN_TORN);
        if (now <= was) return;
        organs = (organs & ~(3 << slot)) | (now << slot);
        organTicks = 0;
    }

    
    public void repairOrgans() {
        organs = 0;
        organTicks = 0;
    }

    /**
     * Rebuilds organs keeping only torn slots, so bruises heal while tears stay.
     */
    public void settleBruises() {
        int kept = 0;
        for (int s = 0; s < 4; s++) {
            int level = (organs >> (s * 2)) & 3;
            if (level >= ORGAN_TORN) kept |= level << (s * 2);
        }
        organs = kept;
        organTicks = 0;
    }

    /**
     * Also counts care items (tourniquet, dressing, splint) as still needing attention.
     */
    public boolean hurt() {
        return health < max || bleeding() || fractured() || cracked || infected() || burned
                || tourniquet || pneumo || stuck() || dead || missing || dressed || organHurt()
                || splint || bent() || clotted();
    }

    /**
     * A dead or missing part is worth dressing only while it bleeds.
     */
    public boolean worthDressing() {
        if (missing || dead) return bleeding();
        return health < max || bleeding() || infected() || burned || stuck();
    }

    /** Applies damage; returns any overflow beyond what brought it to zero. */
    public float damage(float amount) {
        // Example: health 5 and amount 8 bring health to 0 and return 3. Zero or negative amounts
        // do nothing.
        if (amount <= 0f) return 0f;
        float taken = Math.min(health, amount);
        health -= taken;
        return amount - taken;
    }

    /** Heals; returns leftover amount that didn't fit. Never revives a blacked part. */
    public float heal(float amount) {
        // A refused heal returns the whole amount. Example: health 8, max 10, amount 5 uses 2 and
        // returns 3.
        if (amount <= 0f || blacked() || dead || missing) return Math.max(0f, amount);
        float used = Math.min(max - health, amount);
        health += used;
        return amount - used;
    }

    /** Relieves a pneumothorax. */
    public void decompress() {
        pneumo = false;
        pneumoTicks = 0;
    }

    /**
     * Round-trips through Extra.of and Later.of so the copy passes the same normalization as a
     * load. with() copies the blade tag and rebuilds bulletTypes, so neither is shared with the
     * source.
     */
    public PartState copy() {
        return new PartState(health, max, bleed, bleedTicks, breaks > 0, breaks, cracked, crackTicks,
                infection, infectionTicks, burned, dirtyTicks, tourniquet, pneumo, pneumoTicks, Extra.of(this)).with(Later.of(this));
    }

    /**
     * Must run after the constructor, because displaced, openBreak, clot, bullets and blade depend
     * on breaks and missing as set there. Extra types beyond the bullet count are dropped, and
     * missing ones are padded with "triage:unknown".
     */
    private PartState with(Later later) {
        this.knits = Math.max(0, later.knits());
        this.cuts = Math.max(0, later.cuts());
        this.burnt = Mth.clamp(later.burnt(), BURN_NONE, BURN_FULL);
        this.septic = later.septic();
        this.stiff = Mth.clamp(later.stiff(), 0f, 1f);
        this.worked = Math.max(0, later.worked());
        this.splint = later.splint();
        this.splintTicks = Math.max(0, later.splintTicks());
        this.displaced = later.displaced() && this.breaks > 0;
        this.openBreak = later.open() && this.breaks > 0;
        this.crooked = Math.max(0, later.crooked());
        this.clot = later.clot() && !this.missing;
        this.clotTicks = Math.max(0, later.clotTicks());
        this.bullets = this.missing ? 0 : Math.max(0, later.bullets());
        this.bulletTypes.clear();
        if (!this.missing) {
            // Guards against a null list in a Later built by hand.
            List<String> types = later.bulletTypes() == null ? List.of() : later.bulletTypes();
            for (String type : types) {
                if (this.bulletTypes.size() >= this.bullets) break;
                this.bulletTypes.add(BulletKinds.canonical(type));
            }
            while (this.bulletTypes.size() < this.bullets) this.bulletTypes.add("triage:unknown");
        }
        this.blade = this.missing ? new CompoundTag() : later.blade().copy();
        return this;
    }

    /**
     * Carries the fields that don't fit in BASE, nested as "extra". organ holds the packed organs
     * value, and fine holds fineProsthetic.
     */
    private record Extra(int pressedTicks, int arrows, int deadTicks, boolean dead, boolean missing,
                         boolean prosthetic, boolean dressed, int dressedTicks, boolean fine,
                         int organ, int organTicks, int wear, boolean shrapnel, int mending, int burn, int burnTicks) {
        private static final Extra NONE = new Extra(0, 0, 0, false, false, false, false, 0, false, 0, 0, 0, false, 0, 0, 0);
        private static final Codec<Extra> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("pressed_ticks", 0).forGetter(Extra::pressedTicks),
                Codec.INT.optionalFieldOf("arrows", 0).forGetter(Extra::arrows),
                Codec.INT.optionalFieldOf("dead_ticks", 0).forGetter(Extra::deadTicks),
                Codec.BOOL.optionalFieldOf("dead", false).forGetter(Extra::dead),
                Codec.BOOL.optionalFieldOf("missing", false).forGetter(Extra::missing),
                Codec.BOOL.optionalFieldOf("prosthetic", false).forGetter(Extra::prosthetic),
                Codec.BOOL.optionalFieldOf("dressed", false).forGetter(Extra::dressed),
                Codec.INT.optionalFieldOf("dressed_ticks", 0).forGetter(Extra::dressedTicks),
                Codec.BOOL.optionalFieldOf("fine", false).forGetter(Extra::fine),
                Codec.INT.optionalFieldOf("organ", 0).forGetter(Extra::organ),
                Codec.INT.optionalFieldOf("organ_ticks", 0).forGetter(Extra::organTicks),
                Codec.INT.optionalFieldOf("wear", 0).forGetter(Extra::wear),
                Codec.BOOL.optionalFieldOf("shrapnel", false).forGetter(Extra::shrapnel),
                Codec.INT.optionalFieldOf("mending", 0).forGetter(Extra::mending),
                Codec.INT.optionalFieldOf("burn", 0).forGetter(Extra::burn),
                Codec.INT.optionalFieldOf("burn_ticks", 0).forGetter(Extra::burnTicks)
        ).apply(i, Extra::new));

        private static Extra of(PartState s) {
            return new Extra(s.pressedTicks, s.arrows, s.deadTicks, s.dead, s.missing, s.prosthetic, s.dressed, s.dressedTicks,
                    s.fineProsthetic, s.organs, s.organTicks, s.wear, s.shrapnel, s.mending, s.burn, s.burnTicks);
        }
    }

    /**
     * Fields applied after construction by with(), saved as the separate "later" object. An absent
     * object decodes as NONE.
     */
    private record Later(int knits, int cuts, int burnt, boolean septic, float stiff, int worked, boolean splint,
                         int splintTicks, boolean displaced, boolean open, int crooked, boolean clot, int clotTicks,
                         int bullets, CompoundTag blade, List<String> bulletTypes) {
        private static final Later NONE = new Later(0, 0, 0, false, 0f, 0, false, 0, false, false, 0, false, 0, 0,
                new CompoundTag(), List.of());
        private static final Codec<Later> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("knits", 0).forGetter(Later::knits),
                Codec.INT.optionalFieldOf("cuts", 0).forGetter(Later::cuts),
                Codec.INT.optionalFieldOf("burnt", 0).forGetter(Later::burnt),
                Codec.BOOL.optionalFieldOf("septic", false).forGetter(Later::septic),
                Codec.FLOAT.optionalFieldOf("stiff", 0f).forGetter(Later::stiff),
                Codec.INT.optionalFieldOf("worked", 0).forGetter(Later::worked),
                Codec.BOOL.optionalFieldOf("splint", false).forGetter(Later::splint),
                Codec.INT.optionalFieldOf("splint_ticks", 0).forGetter(Later::splintTicks),
                Codec.BOOL.optionalFieldOf("displaced", false).forGetter(Later::displaced),
                Codec.BOOL.optionalFieldOf("open_break", false).forGetter(Later::open),
                Codec.INT.optionalFieldOf("crooked", 0).forGetter(Later::crooked),
                Codec.BOOL.optionalFieldOf("clot", false).forGetter(Later::clot),
                Codec.INT.optionalFieldOf("clot_ticks", 0).forGetter(Later::clotTicks),
                Codec.INT.optionalFieldOf("bullets", 0).forGetter(Later::bullets),
                CompoundTag.CODEC.optionalFieldOf("blade", new CompoundTag()).forGetter(Later::blade),
                Codec.STRING.listOf().optionalFieldOf("bullet_types", List.of()).forGetter(Later::bulletTypes)
        ).apply(i, Later::new));

        /**
         * Snapshots bulletTypes with List.copyOf so later changes to the part don't alter an
         * encoded record.
         */
        private static Later of(PartState s) {
            return new Later(s.knits, s.cuts, s.burnt, s.septic, s.stiff, s.worked,
                    s.splint, s.splintTicks, s.displaced, s.openBreak, s.crooked, s.clot, s.clotTicks, s.bullets, s.blade, List.copyOf(s.bulletTypes));
        }
    }
}

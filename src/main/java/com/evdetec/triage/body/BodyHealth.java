/*
 * Keeps the full medical state of one body: a PartState for every body part, disease timers, blood
 * loss, timers for being downed, in arrest, held stable, medicated or fainted, a triage tag, blood
 * type, and examination notes with a bounded log of readings. Saves and network sync share one
 * codec. Body-level extras nest in a Mind record and the examination notes nest in a Notes record
 * inside it, with every field optional and given a default. Most mutators raise a dirty flag,
 * which callers read with isDirty and clear with setDirty. Countdown ticks report true on the tick
 * they reach zero. A bitmask of established findings drives asSeen, which hides from an examiner
 * whatever they have not found.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Everything that can be wrong with a body. When a non-vital limb falls, the
 * excess goes to the chest at the configured fraction.
 */
public final class BodyHealth {

    /**
     * Examination notes, saved inside the mind. Every field is
     * `optionalFieldOf`, so each one can be missing from a save on its own.
     */
    private record Notes(
            int pulseRate, int pulseCharacter, long pulseAt, String pulseBy,
            int tempTenths, long tempAt, String tempBy,
            int said, long saidAt, long filmAt, String filmBy,
            long found, List<Long> foundAt, List<Reading> log) {

        /**
         * The empty notes, with defaults equal to the codec's own. pulseCharacter and said are -1,
         * which means nothing has been noted yet.
         */
        private static final Notes NONE = new Notes(0, -1, 0, "", 0, 0, "",
                -1, 0, 0, "", 0, List.of(), List.of());

        /**
         * Each default here matches NONE, so a save that lacks one field, or the whole notes
         * block, decodes the same as a fresh body. found_at holds one timestamp per part in
         * ordinal order.
         */
        private static final Codec<Notes> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("pulse_rate", 0).forGetter(Notes::pulseRate),
                Codec.INT.optionalFieldOf("pulse_character", -1).forGetter(Notes::pulseCharacter),
                Codec.LONG.optionalFieldOf("pulse_at", 0L).forGetter(Notes::pulseAt),
                Codec.STRING.optionalFieldOf("pulse_by", "").forGetter(Notes::pulseBy),
                Codec.INT.optionalFieldOf("temp_tenths", 0).forGetter(Notes::tempTenths),
                Codec.LONG.optionalFieldOf("temp_at", 0L).forGetter(Notes::tempAt),
                Codec.STRING.optionalFieldOf("temp_by", "").forGetter(Notes::tempBy),
                Codec.INT.optionalFieldOf("said", -1).forGetter(Notes::said),
                Codec.LONG.optionalFieldOf("said_at", 0L).forGetter(Notes::saidAt),
                Codec.LONG.optionalFieldOf("film_at", 0L).forGetter(Notes::filmAt),
                Codec.STRING.optionalFieldOf("film_by", "").forGetter(Notes::filmBy),
                Codec.LONG.optionalFieldOf("found", 0L).forGetter(Notes::found),
                Codec.LONG.listOf().optionalFieldOf("found_at", List.of()).forGetter(Notes::foundAt),
                Reading.CODEC.listOf().optionalFieldOf("log", List.of()).forGetter(Notes::log)
        ).apply(i, Notes::new));

        /**
         * Takes a snapshot for encoding or copying. The foundAt array is boxed into a list in
         * ordinal order, and List.copyOf makes the log an unmodifiable copy, so later record calls
         * do not change a snapshot already taken.
         */
        private static Notes of(BodyHealth body) {
            // The list is sized to the part count, so it matches the constructor's read-back loop
            // one entry for one part.
            List<Long> at = new ArrayList<>(body.foundAt.length);
            for (long when : body.foundAt) at.add(when);
            return new Notes(body.pulseRate, body.pulseCharacter, body.pulseAt, body.pulseBy,
                    body.tempTenths, body.tempAt, body.tempBy, body.said, body.saidAt,
                    body.filmAt, body.filmBy, body.found, at, List.copyOf(body.log));
        }
    }

    /**
     * What the body keeps about itself rather than about its parts:
     * medication, the rebound, narcosis, allergy, fainting and
     * tiredness, plus the examination notes.
     */
    private record Mind(
            int courseTicks, int reboundTicks, int underTicks,
            Allergy allergy, int faintTicks, int faintGrace, float tired, Notes notes,
            HeatStress.State heatStress) {

        /**
         * The empty mind, used when a save has no "mind" entry. Its nested Notes.NONE and
         * HeatStress.State.NONE keep the defaults consistent all the way down.
         */
        private static final Mind NONE = new Mind(0, 0, 0, Allergy.NONE, 0, 0, 0f, Notes.NONE,
                HeatStress.State.NONE);

        /**
         * Mind::of serves as the getter in MAP_CODEC, so a new Mind and Notes is built from the
         * live fields every time the body is encoded.
         */
        private static final Codec<Mind> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("course_ticks", 0).forGetter(Mind::courseTicks),
                Codec.INT.optionalFieldOf("rebound_ticks", 0).forGetter(Mind::reboundTicks),
                Codec.INT.optionalFieldOf("under_ticks", 0).forGetter(Mind::underTicks),
                Allergy.CODEC.optionalFieldOf("allergy", Allergy.NONE).forGetter(Mind::allergy),
                Codec.INT.optionalFieldOf("faint_ticks", 0).forGetter(Mind::faintTicks),
                Codec.INT.optionalFieldOf("faint_grace", 0).forGetter(Mind::faintGrace),
                Codec.FLOAT.optionalFieldOf("tired", 0f).forGetter(Mind::tired),
                Notes.CODEC.optionalFieldOf("notes", Notes.NONE).forGetter(Mind::notes),
                HeatStress.State.CODEC.optionalFieldOf("heat_stress", HeatStress.State.NONE).forGetter(Mind::heatStress)
        ).apply(i, Mind::new));

        /**
         * Collects the body-level fields that do not fit into MAP_CODEC's own group. Both the
         * codec getter and copy() use it, so a field added here reaches saves and copies together.
         */
        private static Mind of(BodyHealth body) {
            return new Mind(body.courseTicks, body.reboundTicks, body.underTicks,
                    body.allergy, body.faintTicks, body.faintGrace, body.tired, Notes.of(body),
                    body.heatStress);
        }
    }

    /**
     * The group already holds sixteen fields, the most one RecordCodecBuilder group accepts, so
     * new body-level state has to go into Mind or Notes. A null blood type or tag becomes
     * Optional.empty, and its key is then left out of the save. fatigue, adrenalineTicks,
     * crashTicks, chill and the transient fields are not written at all.
     */
    public static final MapCodec<BodyHealth> MAP_CODEC = RecordCodecBuilder.mapCodec(
            i -> i.group(
                    Codec.unboundedMap(BodyPart.CODEC, PartState.CODEC)
                            .optionalFieldOf("parts", Map.of()).forGetter(BodyHealth::partView),
                    Codec.INT.optionalFieldOf("painkiller_ticks", 0).forGetter(b -> b.painkillerTicks),
                    Codec.unboundedMap(Disease.CODEC, Codec.INT)
                            .optionalFieldOf("diseases", Map.of()).forGetter(BodyHealth::diseaseView),
                    Codec.FLOAT.optionalFieldOf("blood_loss", 0f).forGetter(b -> b.bloodLoss),
                    Codec.INT.optionalFieldOf("downed_ticks", 0).forGetter(b -> b.downedTicks),
                    BloodType.CODEC.optionalFieldOf("blood_type").forGetter(b -> Optional.ofNullable(b.bloodType)),
                    Codec.INT.optionalFieldOf("stabilised_ticks", 0).forGetter(b -> b.stabilisedTicks),
                    Codec.INT.optionalFieldOf("holds", 0).forGetter(b -> b.holds),
                    Codec.INT.optionalFieldOf("painkiller_tolerance", 0).forGetter(b -> b.painkillerTolerance),
                    TriageTag.CODEC.optionalFieldOf("tag").forGetter(b -> Optional.ofNullable(b.tag)),
                    Codec.STRING.optionalFieldOf("tag_by", "").forGetter(b -> b.tagBy),
                    Codec.INT.optionalFieldOf("tag_ticks", 0).forGetter(b -> b.tagTicks),
                    Codec.INT.optionalFieldOf("airway_ticks", 0).forGetter(b -> b.airwayTicks),
                    Codec.INT.optionalFieldOf("arrest_ticks", 0).forGetter(b -> b.arrestTicks),
                    Codec.INT.optionalFieldOf("cpr_rounds", 0).forGetter(b -> b.cprRounds),
                    Mind.CODEC.optionalFieldOf("mind", Mind.NONE).forGetter(Mind::of)
            ).apply(i, (saved, painkillerTicks, diseases, bloodLoss, downedTicks, bloodType,
                        stabilisedTicks, holds, painkillerTolerance, tag, tagBy, tagTicks, airwayTicks,
                        arrestTicks, cprRounds, mind) -> new BodyHealth(saved, painkillerTicks,
                    diseases, bloodLoss, downedTicks, bloodType, stabilisedTicks, holds,
                    painkillerTolerance, tag, tagBy, tagTicks, airwayTicks, arrestTicks, cprRounds, mind)));

    /**
     * The plain codec form of MAP_CODEC, used for saving and as the basis of STREAM_CODEC.
     */
    public static final Codec<BodyHealth> CODEC = MAP_CODEC.codec();

    /**
     * These four public fields are in neither codec and are not carried by copy or copyFrom, so a
     * load or copy starts them at zero. resetAll does zero them.
     */
    public float fatigue;
    public int adrenalineTicks;
    public int crashTicks;
    public float chill;
    /**
     * Never null: setAllergy maps null to NONE, and the default is NONE.
     */
    private Allergy allergy = Allergy.NONE;
    private int faintTicks;
    private int faintGrace;
    private float tired;
    private HeatStress.State heatStress = HeatStress.State.NONE;

    /**
     * The last pulse taken: its rate, its character (-1 while none has been
     * taken), when, and by whom.
     */
    private int pulseRate;
    /**
     * -1 marks "no pulse taken". notedPulse returns null while it holds, and the constructor
     * restores it unclamped so the sentinel survives a load.
     */
    private int pulseCharacter = -1;
    private long pulseAt;
    private String pulseBy = "";

    /** Tenths of a degree. */
    private int tempTenths;
    private long tempAt;
    private String tempBy = "";

    /**
     * -1 until noteSaid is called. resetAll puts it back to -1.
     */
    private int said = -1;
    private long saidAt;
    private long filmAt;
    private String filmBy = "";

    /** Recent readings, oldest first, bounded overall and per kind. */
    private final List<Reading> log = new ArrayList<>();
    /**
     * With the four kinds this class records (0 pulse, 1 temperature, 2 breathing, 3 said), four
     * per kind fills exactly sixteen entries. A fifth kind passed to record would push the oldest
     * entries out of the overall limit.
     */
    private static final int LOG_LIMIT = 16;
    private static final int LOG_PER_KIND = 4;
    /**
     * Network form built from the save codec, so whatever the save leaves out, such as the
     * transient fields or fatigue, is not sent either.
     */
    public static final StreamCodec<ByteBuf, BodyHealth> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    /** Bitmask of the facts established per part and for the whole body; see Findings. */
    private long found;

    /** When each part was last examined. */
    private final long[] foundAt = new long[BodyPart.VALUES.length];

    /**
     * The constructor fills this with an entry for every part, so lookups through part() normally
     * find one without falling back.
     */
    private final EnumMap<BodyPart, PartState> parts = new EnumMap<>(BodyPart.class);
    private final EnumMap<Disease, Integer> diseases = new EnumMap<>(Disease.class);
    private int painkillerTicks;
    private float bloodLoss;
    /**
     * Not saved or copied. A loaded or copied body starts clean until a mutator runs, while
     * copyFrom marks the target dirty.
     */
    private transient boolean dirty;

    /**
     * How many painkiller doses have been taken in a row. Each dose after the
     * first buys less, and the loss compounds. Wears off one step at a time
     * while no painkiller is active.
     */
    private int painkillerTolerance;
    /**
     * Progress toward the next tolerance step. It is transient and absent from the codec, so after
     * a load the count starts again from zero.
     */
    private transient int toleranceTicks;

    /** The triage tag, who wrote it, and how long since it was written. */
    private String tagBy = "";
    /**
     * Counts up from zero when a tag is written and stops at the stale threshold passed to
     * tickTag.
     */
    private int tagTicks;
    private @Nullable TriageTag tag;

    private @Nullable BloodType bloodType;

    /**
     * Together with arrestTicks this decides downed(). Setting it to zero through setDownedTicks
     * also drops the hold.
     */
    private int downedTicks;

    /** How long the current hold keeps the body stable, and how many holds have been given. */
    private int stabilisedTicks;
    private int holds;

    /**
     * Counts up without limit while tickAirway is called and only goes back to zero through
     * openAirway, clearDowned or resetAll.
     */
    private int airwayTicks;
    private int arrestTicks;
    /**
     * Each compression adds one, which makes compressionWorth smaller. freshRounds lowers it
     * again.
     */
    private int cprRounds;
    private int courseTicks;
    private int reboundTicks;
    private int underTicks;

    /**
     * Transient movement counters, not saved, copied or reset by resetAll.
     */
    public transient int stillness;
    public transient float walked;

    /**
     * Every part starts at full health, so a body with no save behind it has a complete parts map.
     */
    public BodyHealth() {
        for (BodyPart p : BodyPart.VALUES) parts.put(p, PartState.full(p));
    }

    /**
     * Shared by the codec and copy(). It clamps counters to zero or above and shares to 0..1, so
     * bad saved values cannot leave the body in a negative state.
     */
    private BodyHealth(final Map<BodyPart, PartState> saved, final int painkillerTicks,
                       final Map<Disease, Integer> diseases, final float bloodLoss,
                       final int downedTicks, final Optional<BloodType> bloodType,
                       final int stabilisedTicks, final int holds, final int painkillerTolerance,
                       final Optional<TriageTag> tag, final String tagBy, final int tagTicks,
                       final int airwayTicks,
                       final int arrestTicks, final int cprRounds, final Mind mind) {
        // Running the public constructor first fills in every part, so a part missing from the
        // save stays at full health instead of being absent.
        this();
        // Each state is copied, so a copy made through this constructor never shares a PartState
        // object with its source.
        saved.forEach((part, state) -> this.parts.put(part, state.copy()));
        this.painkillerTicks = Math.max(0, painkillerTicks);
        diseases.forEach((disease, ticks) -> this.diseases.put(disease, Math.max(0, ticks)));
        this.bloodLoss = Mth.clamp(bloodLoss, 0f, 1f);
        this.downedTicks = Math.max(0, downedTicks);
        this.bloodType = bloodType.orElse(null);
        this.stabilisedTicks = Math.max(0, stabilisedTicks);
        this.holds = Math.max(0, holds);
        this.painkillerTolerance = Math.max(0, painkillerTolerance);
        this.tag = tag.orElse(null);
        this.tagBy = tagBy;
        this.tagTicks = Math.max(0, tagTicks);
        this.airwayTicks = Math.max(0, airwayTicks);
        this.arrestTicks = Math.max(0, arrestTicks);
        this.cprRounds = Math.max(0, cprRounds);
        this.courseTicks = Math.max(0, mind.courseTicks());
        this.reboundTicks = Math.max(0, mind.reboundTicks());
        this.underTicks = Math.max(0, mind.underTicks());
        this.allergy = mind.allergy();
        this.faintTicks = Math.max(0, mind.faintTicks());
        this.faintGrace = Math.max(0, mind.faintGrace());
        this.tired = Mth.clamp(mind.tired(), 0f, 1f);
        this.heatStress = mind.heatStress();
        Notes notes = mind.notes();
        this.pulseRate = Math.max(0, notes.pulseRate());
        // Not clamped, because the -1 "none taken" sentinel must survive.
        this.pulseCharacter = notes.pulseCharacter();
        this.pulseAt = notes.pulseAt();
        this.pulseBy = notes.pulseBy();
        this.tempTenths = notes.tempTenths();
        this.tempAt = notes.tempAt();
        this.tempBy = notes.tempBy();
        this.said = notes.said();
        this.saidAt = notes.saidAt();
        this.found = notes.found();
        List<Long> at = notes.foundAt();
        // Copies only as many timestamps as both sides have. Extra saved entries are ignored, and
        // parts with no saved entry stay at 0.
        for (int i = 0; i < this.foundAt.length && i < at.size(); i++) this.foundAt[i] = at.get(i);
        this.filmAt = notes.filmAt();
        this.filmBy = notes.filmBy();
        // Only the overall limit is applied here, by dropping from the front (oldest). The
        // per-kind cap is enforced only by record, on the next reading of that kind.
        this.log.addAll(notes.log());
        while (this.log.size() > LOG_LIMIT) this.log.remove(0);
    }

    public HeatStress.State heatStress() {
        return this.heatStress;
    }

    public void setHeatStress(final HeatStress.State heatStress) {
        this.heatStress = heatStress;
    }

    public int painkillerTolerance() {
        return this.painkillerTolerance;
    }

    /** A dose after the first is worth a fraction, and the fractions compound. */
    public int painkillerWorth(final int fullTicks, final float falloff) {
        // Pure calculation that leaves the tolerance unchanged. With fullTicks 1200, falloff 0.5
        // and tolerance 2, the result is round(1200 * 0.25) = 300.
        return Math.round(fullTicks * (float) Math.pow(falloff, this.painkillerTolerance));
    }

    public void takePainkiller() {
        // Does not touch painkillerTicks. Since painkillerWorth reads the tolerance, working out a
        // dose before or after this call changes its worth by one falloff factor.
        this.painkillerTolerance++;
        this.toleranceTicks = 0;
        this.dirty = true;
    }

    /** Tolerance wears off while the drug is not in them. */
    public void tickTolerance(final int ticks, final int perStep) {
        // Wears off only while tolerance remains, no painkiller is active, and the step length is
        // positive. A zero perStep would otherwise make every call drop a step.
        if (this.painkillerTolerance <= 0 || this.painkillerTicks > 0 || perStep <= 0) return;
        this.toleranceTicks += ticks;
        // Goes down at most one step per call, and any overshoot is discarded when the counter
        // resets. With perStep 200 and 20 ticks per call, a step falls every tenth call.
        if (this.toleranceTicks >= perStep) {
            this.toleranceTicks = 0;
            this.painkillerTolerance--;
            this.dirty = true;
        }
    }

    public @Nullable TriageTag tag() {
        return this.tag;
    }

    public String tagBy() {
        return this.tagBy;
    }

    public int tagTicks() {
        return this.tagTicks;
    }

    /**
     * Overwriting a tag restarts its age, so a fresh tag is never stale.
     */
    public void writeTag(final TriageTag written, final String by) {
        this.tag = written;
        this.tagBy = by;
        this.tagTicks = 0;
        this.dirty = true;
    }

    public boolean tearOffTag() {
        // Returns false without marking dirty when there was no tag to remove.
        if (this.tag == null) return false;
        this.tag = null;
        this.tagBy = "";
        this.tagTicks = 0;
        this.dirty = true;
        return true;
    }

    /** Only counts while a tag exists, so an untagged body cannot go stale. */
    public void tickTag(final int ticks, final int staleTicks) {
        // Once the tag reaches staleTicks the counter stops and dirty is no longer raised. With
        // staleTicks 6000 and 100 per call, the tag goes stale on the sixtieth call.
        if (this.tag == null || this.tagTicks >= staleTicks) return;
        this.tagTicks = Math.min(staleTicks, this.tagTicks + ticks);
        this.dirty = true;
    }

    public boolean tagStale(final int staleTicks) {
        return this.tag != null && this.tagTicks >= staleTicks;
    }

    public Allergy allergy() {
        return this.allergy;
    }

    public void setAllergy(final Allergy allergy) {
        // Null is stored as NONE, so allergy() never returns null.
        this.allergy = allergy == null ? Allergy.NONE : allergy;
        this.dirty = true;
    }

    public @Nullable BloodType bloodType() {
        return this.bloodType;
    }

    public void setBloodType(final @Nullable BloodType type) {
        this.bloodType = type;
        this.dirty = true;
    }

    /** Down, or in cardiac arrest. */
    public boolean downed() {
        // Arrest counts as downed even when downedTicks is zero, so airwayBlocked and floored also
        // hold during arrest.
        return this.downedTicks > 0 || this.arrestTicks > 0;
    }

    public boolean stabilised() {
        return this.stabilisedTicks > 0;
    }

    public int stabilisedTicks() {
        return this.stabilisedTicks;
    }

    /**
     * Each hold buys less than the last. What was granted is returned, so
     * the caller can say so, and a hold that grants nothing changes nothing.
     */
    public int stabilise(final int fullTicks, final float falloff) {
        // With fullTicks 600 and falloff 0.5, holds 0, 1 and 2 grant 600, 300 and 150. Once
        // rounding yields zero, holds stops rising and the cover stays as it is.
        int granted = Math.round(fullTicks * (float) Math.pow(falloff, this.holds));
        if (granted <= 0) return 0;
        this.holds++;
        // Never shortens cover that is already running. A weaker hold given during a longer one
        // adds to the hold count but not to the time.
        this.stabilisedTicks = Math.max(this.stabilisedTicks, granted);
        this.dirty = true;
        return granted;
    }

    public void unstabilise() {
        if (this.stabilisedTicks > 0) {
            this.stabilisedTicks = 0;
            this.dirty = true;
        }
    }

    /** True on the tick the cover ran out, so somebody gets told. */
    public boolean tickStabilised(final int ticks) {
        // Already zero means false and no dirty, so the "ran out" signal fires only once.
        if (this.stabilisedTicks <= 0) return false;
        this.stabilisedTicks = Math.max(0, this.stabilisedTicks - ticks);
        this.dirty = true;
        return this.stabilisedTicks == 0;
    }

    /** True while a course is running. */
    public boolean medicated() {
        return this.courseTicks > 0;
    }

    public int courseTicks() {
        return this.courseTicks;
    }

    public boolean rebounding() {
        return this.reboundTicks > 0;
    }

    public int reboundTicks() {
        return this.reboundTicks;
    }

    /** A course replaces whatever rebound was running. */
    public void takeCourse(final int ticks) {
        // Only ever lengthens a running course, and a negative length counts as zero. Any running
        // rebound is cleared even when the course does not change.
        this.courseTicks = Math.max(this.courseTicks, Math.max(0, ticks));
        this.reboundTicks = 0;
        this.dirty = true;
    }

    /** True on the tick the medication runs out, so somebody can be told. */
    public boolean tickCourse(final int ticks) {
        // Returns true only on the call that takes the course from positive to zero. Later calls
        // return false.
        if (this.courseTicks <= 0) return false;
        this.courseTicks = Math.max(0, this.courseTicks - ticks);
        this.dirty = true;
        return this.courseTicks == 0;
    }

    public void startRebound(final int ticks) {
        // Replaces any running rebound outright, unlike takeCourse, which keeps the longer course.
        this.reboundTicks = Math.max(0, ticks);
        this.dirty = true;
    }

    public void tickRebound(final int ticks) {
        if (this.reboundTicks <= 0) return;
        this.reboundTicks = Math.max(0, this.reboundTicks - ticks);
        this.dirty = true;
    }

    public int airwayTicks() {
        return this.airwayTicks;
    }

    public void tickAirway(final int ticks) {
        // Marks dirty on every call, including while not downed. The count matters only once
        // airwayBlocked sees the body downed.
        this.airwayTicks += ticks;
        this.dirty = true;
    }

    /** Only a downed body's airway counts as blocked. */
    public boolean airwayBlocked(final int afterTicks) {
        // With afterTicks 200, a body that is downed or in arrest and has 200 or more counted
        // ticks is blocked. A standing body never is.
        return downed() && this.airwayTicks >= afterTicks;
    }

    /** False if there was nothing to reset. */
    public boolean openAirway() {
        // Returns false without marking dirty when the counter is already zero.
        if (this.airwayTicks == 0) return false;
        this.airwayTicks = 0;
        this.dirty = true;
        return true;
    }

    public boolean arrested() {
        return this.arrestTicks > 0;
    }

    public int arrestTicks() {
        return this.arrestTicks;
    }

    public void setArrestTicks(final int ticks) {
        // Overwrites the counter, where compress only ever raises it.
        this.arrestTicks = Math.max(0, ticks);
        this.dirty = true;
    }

    /** Each round of compressions is worth less than the last, compounding. */
    public int compressionWorth(final int fullTicks, final float falloff) {
        // Does not change state. With fullTicks 400, falloff 0.8 and 2 rounds done, the result is
        // round(400 * 0.64) = 256.
        return Math.round(fullTicks * (float) Math.pow(falloff, this.cprRounds));
    }

    public void freshRounds(final int rounds) {
        // Forgives that many past rounds, never going below zero, so later compressions are worth
        // more again.
        this.cprRounds = Math.max(0, this.cprRounds - rounds);
        this.dirty = true;
    }

    public void compress(final int granted) {
        // Adds one round and keeps the longer of the current and granted arrest time. Work out
        // granted with compressionWorth before this call, because afterwards it is priced one
        // round lower.
        this.cprRounds++;
        this.arrestTicks = Math.max(this.arrestTicks, granted);
        this.dirty = true;
    }

    public boolean tickArrest(final int ticks) {
        // As with the other countdowns, only the transition to zero returns true.
        if (this.arrestTicks <= 0) return false;
        this.arrestTicks = Math.max(0, this.arrestTicks - ticks);
        this.dirty = true;
        return this.arrestTicks == 0;
    }

    public void clearDowned() {
        // Clears every timer and counter tied to being down: arrest, CPR rounds, the hold and the
        // airway. Diseases and part damage stay.
        this.downedTicks = 0;
        this.arrestTicks = 0;
        this.cprRounds = 0;
        this.stabilisedTicks = 0;
        this.holds = 0;
        this.airwayTicks = 0;
        this.dirty = true;
    }

    public int downedTicks() {
        return this.downedTicks;
    }

    /** Ending the downed state also ends any hold. */
    public void setDownedTicks(final int ticks) {
        // A negative value counts as zero. Reaching zero also ends the hold and resets the hold
        // count, so the next time the body is downed the holds start at full worth.
        this.downedTicks = Math.max(0, ticks);
        if (this.downedTicks == 0) {
            this.stabilisedTicks = 0;
            this.holds = 0;
        }
        this.dirty = true;
    }

    public float bloodLoss() {
        return this.bloodLoss;
    }

    public void addBloodLoss(final float amount) {
        // The result is kept within 0..1, and dirty is raised only when the value really moves, so
        // adding at either limit causes no sync.
        final float next = Mth.clamp(this.bloodLoss + amount, 0f, 1f);
        if (next != this.bloodLoss) {
            this.bloodLoss = next;
            this.dirty = true;
        }
    }

    /**
     * Returns the live map for the codec getter, not a copy.
     */
    private Map<BodyPart, PartState> partView() {
        return this.parts;
    }

    private Map<Disease, Integer> diseaseView() {
        return this.diseases;
    }

    public boolean has(final Disease disease) {
        return this.diseases.containsKey(disease);
    }

    public boolean ill() {
        return !this.diseases.isEmpty();
    }

    /**
     * A live view of the disease map's keys, not a copy, so changes made through it bypass the
     * dirty flag.
     */
    public Set<Disease> diseases() {
        return this.diseases.keySet();
    }

    public int diseaseTicks(final Disease disease) {
        return this.diseases.getOrDefault(disease, 0);
    }

    public void resetDiseaseTicks(final Disease disease) {
        // Marks dirty only if the disease is present and its counter was not already zero.
        if (this.diseases.containsKey(disease) && this.diseases.get(disease) != 0) {
            this.diseases.put(disease, 0);
            this.dirty = true;
        }
    }

    public void addDiseaseTicks(final Disease disease, final int ticks) {
        // Does nothing for a disease the body does not have. The amount is added as given, with no
        // clamping.
        if (this.diseases.containsKey(disease)) {
            this.diseases.merge(disease, ticks, Integer::sum);
            this.dirty = true;
        }
    }

    public boolean catchDisease(final Disease disease) {
        // A disease already held is left alone and false is returned. A new one starts its counter
        // at zero.
        if (this.diseases.containsKey(disease)) return false;
        this.diseases.put(disease, 0);
        this.dirty = true;
        return true;
    }

    public boolean cure(final Disease disease) {
        // False, with no dirty, when the disease was not present.
        if (this.diseases.remove(disease) == null) return false;
        this.dirty = true;
        return true;
    }

    public @Nullable Disease worstDisease() {
        Disease worst = null;
        for (final Disease disease : this.diseases.keySet()) {
            // Untreatable diseases are skipped. Because the comparison is strict and EnumMap
            // iterates in declaration order, a tie keeps the earlier disease, and null comes back
            // when nothing treatable is present.
            if (disease.treatable() && (worst == null || disease.severity() > worst.severity())) worst = disease;
        }
        return worst;
    }

    public PartState part(final BodyPart part) {
        // Falls back to a full state and stores it if a part is somehow missing, so callers always
        // get a non-null state.
        return this.parts.computeIfAbsent(part, PartState::full);
    }

    /** True if anything changed since this was last cleared, so the caller can decide whether to sync. */
    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(final boolean dirty) {
        // Callers clear the flag after syncing. Nothing in this class sets it back to false.
        this.dirty = dirty;
    }

    public int painkillerTicks() {
        return this.painkillerTicks;
    }

    public void setPainkillerTicks(final int ticks) {
        // Does not mark dirty, unlike most setters here.
        this.painkillerTicks = Math.max(0, ticks);
    }

    public boolean painkilled() {
        return this.painkillerTicks > 0;
    }

    public boolean tickPainkillers(final int ticks) {
        // Returns true once, on the call that reaches zero, and does not mark dirty.
        if (this.painkillerTicks <= 0) return false;
        this.painkillerTicks = Math.max(0, this.painkillerTicks - ticks);
        return this.painkillerTicks == 0;
    }

    public float total() {
        float total = 0;
        // Goes through part() so every part contributes, including any filled in by the fallback.
        for (final BodyPart part : BodyPart.VALUES) total += part(part).health;
        return total;
    }

    public float totalMax() {
        float max = 0;
        for (final BodyPart part : BodyPart.VALUES) max += part(part).max;
        return max;
    }

    /** Sum-of-parts health as a share of its ceiling, 0..1. */
    public float overallRatio() {
        final float max = totalMax();
        // Gives 0 when there is no capacity at all, which avoids division by zero. With 60 of 100
        // total health the ratio is 0.6.
        return max <= 0 ? 0 : Mth.clamp(total() / max, 0f, 1f);
    }

    /** The weakest vital part, not an average. */
    public float vitalRatio() {
        // Starts at 1, so with no vital parts, or all of them above full, the result is 1.
        float weakest = 1f;
        for (final BodyPart part : BodyPart.VALUES) {
            if (part.vital()) weakest = Math.min(weakest, part(part).ratio());
        }
        return weakest;
    }

    /** The limiting factor of the two. */
    public float mirrorRatio() {
        // With overall 0.8 and the weakest vital part at 0.3, this gives 0.3.
        return Math.min(overallRatio(), vitalRatio());
    }

    /** Dead once any vital part is blacked out. */
    public boolean isDead() {
        // One blacked-out vital part is enough, whatever the others hold.
        for (final BodyPart part : BodyPart.VALUES) {
            if (part.vital() && part(part).blacked()) return true;
        }
        return false;
    }

    public boolean blacked(final BodyPart part) {
        return part(part).blacked();
    }

    public boolean fainted() {
        return this.faintTicks > 0;
    }

    public int faintTicks() {
        return this.faintTicks;
    }

    public void setFaint(final int ticks) {
        // Only lengthens a running faint. A shorter value still marks dirty.
        this.faintTicks = Math.max(this.faintTicks, Math.max(0, ticks));
        this.dirty = true;
    }

    /** True on the tick a faint ends, so somebody can be told. */
    public boolean tickFaint(final int ticks) {
        // True only on the call that ends the faint.
        if (this.faintTicks <= 0) return false;
        this.faintTicks = Math.max(0, this.faintTicks - ticks);
        this.dirty = true;
        return this.faintTicks == 0;
    }

    /** Ends a faint and starts the grace period. */
    public void clearFaint(final int grace) {
        this.faintTicks = 0;
        // Clearing ends the faint at once, and the given grace replaces any grace already left.
        this.faintGrace = Math.max(0, grace);
        this.dirty = true;
    }

    public int faintGrace() {
        return this.faintGrace;
    }

    public void tickFaintGrace(final int ticks) {
        // Floors at zero and does not mark dirty, so the grace countdown alone does not cause a
        // sync.
        this.faintGrace = Math.max(0, this.faintGrace - ticks);
    }

    public float tired() {
        return this.tired;
    }

    public int stillness() {
        return this.stillness;
    }

    public void tickStillness(final int by, final int ceiling) {
        // A negative by lowers the value. With ceiling 100 and stillness 95, adding 10 gives 100.
        this.stillness = Mth.clamp(this.stillness + by, 0, ceiling);
    }

    /**
     * The new reading goes at the end, the per-kind cap is applied to its kind, and then the
     * oldest entries are dropped past LOG_LIMIT. A fifth pulse therefore removes the oldest pulse,
     * not the oldest reading of any kind.
     */
    public void record(final int kind, final int value, final String by, final long at) {
        this.log.add(new Reading(kind, value, at, by));
        trim(kind);
        while (this.log.size() > LOG_LIMIT) this.log.remove(0);
        this.dirty = true;
    }

    /** Drops the oldest readings of a kind beyond LOG_PER_KIND. */
    private void trim(final int kind) {
        // Counts the readings of this kind, then removes the lowest-index match once for each
        // reading over the cap. Because the log is kept oldest first, this drops the oldest.
        int count = 0;
        for (final Reading reading : this.log) if (reading.kind() == kind) count++;
        while (count > LOG_PER_KIND) {
            for (int i = 0; i < this.log.size(); i++) {
                if (this.log.get(i).kind() == kind) {
                    this.log.remove(i);
                    break;
                }
            }
            count--;
        }
    }

    public List<Reading> readings() {
        // An immutable copy, so callers cannot change the log or see later additions.
        return List.copyOf(this.log);
    }

    public @Nullable Reading latest(final int kind) {
        // Searches from the end, which is the newest entry, and returns null if no reading of that
        // kind is logged.
        for (int i = this.log.size() - 1; i >= 0; i--) {
            if (this.log.get(i).kind() == kind) return this.log.get(i);
        }
        return null;
    }

    /** The reading of a kind before the latest one. */
    public @Nullable Reading previous(final int kind) {
        // Skips the first match found from the end, which is the latest, and returns the next.
        // Null comes back when fewer than two readings of that kind exist.
        boolean seen = false;
        for (int i = this.log.size() - 1; i >= 0; i--) {
            if (this.log.get(i).kind() != kind) continue;
            if (seen) return this.log.get(i);
            seen = true;
        }
        return null;
    }

    /**
     * Updates the last-pulse fields and logs the rate as kind 0. The character is kept only in the
     * field, not in the log.
     */
    public void notePulse(final Pulse pulse, final String by, final long at) {
        this.pulseRate = pulse.rate();
        this.pulseCharacter = pulse.character();
        this.pulseBy = by;
        this.pulseAt = at;
        record(0, pulse.rate(), by, at);
        this.dirty = true;
    }

    /** Null until a pulse has been noted. */
    public @Nullable Pulse notedPulse() {
        // Rebuilt from the stored rate and character, with -1 standing for none.
        return this.pulseCharacter < 0 ? null : new Pulse(this.pulseRate, this.pulseCharacter);
    }

    public String pulseBy() {
        return this.pulseBy;
    }

    public long pulseAt() {
        return this.pulseAt;
    }

    /**
     * Stored and logged (kind 1) in tenths of a degree, so 371 means 37.1.
     */
    public void noteTemp(final int tenths, final String by, final long at) {
        this.tempTenths = tenths;
        this.tempBy = by;
        this.tempAt = at;
        record(1, tenths, by, at);
        this.dirty = true;
    }

    public int notedTemp() {
        return this.tempTenths;
    }

    public String tempBy() {
        return this.tempBy;
    }

    public long tempAt() {
        return this.tempAt;
    }

    /**
     * Logged as kind 3. Who gave the answer is kept only in the log entry, as there is no field
     * for it.
     */
    public void noteSaid(final int outOfTen, final String by, final long at) {
        this.said = outOfTen;
        this.saidAt = at;
        record(3, outOfTen, by, at);
        this.dirty = true;
    }

    /**
     * Breathing exists only in the log, as kind 2. There is no separate last-value field.
     */
    public void noteBreath(final int rate, final String by, final long at) {
        record(2, rate, by, at);
        this.dirty = true;
    }

    public int notedSaid() {
        return this.said;
    }

    public long saidAt() {
        return this.saidAt;
    }

    public void noteFilm(final String by, final long at) {
        this.filmBy = by;
        this.filmAt = at;
        // 17 is 1 + 16, the two fact values asSeen checks for the fracture fields and for
        // shrapnel. Every part also gets its examination time set to the film's time.
        for (final BodyPart part : BodyPart.VALUES) establish(part, 17, at);
        this.dirty = true;
    }

    public long filmAt() {
        return this.filmAt;
    }

    public String filmBy() {
        return this.filmBy;
    }

    /**
     * Rounded to a sixty-fourth of the scale before it is stored; returns
     * whether the stored value changed.
     */
    public boolean setTired(final float share) {
        // Snaps to steps of 1/64. For example 0.3 gives round(19.2) / 64 = 19/64 = 0.296875. The
        // 1e-3 threshold is smaller than one step, so any change of step is stored.
        final float stepped = Math.round(Mth.clamp(share, 0f, 1f) * 64f) / 64f;
        if (Math.abs(stepped - this.tired) < 1e-3f) return false;
        this.tired = stepped;
        this.dirty = true;
        return true;
    }

    public boolean under() {
        return this.underTicks > 0;
    }

    public int underTicks() {
        return this.underTicks;
    }

    public void putUnder(final int ticks) {
        // Only lengthens, and does not mark dirty.
        this.underTicks = Math.max(this.underTicks, Math.max(0, ticks));
    }

    /** True on the tick it ends, so somebody can be told. */
    public boolean tickUnder(final int ticks) {
        // True once, on the call that reaches zero, and does not mark dirty.
        if (this.underTicks <= 0) return false;
        this.underTicks = Math.max(0, this.underTicks - ticks);
        return this.underTicks == 0;
    }

    public void wake() {
        // Ends being under at once, without marking dirty.
        this.underTicks = 0;
    }

    /** Standing needs one leg that is still there or replaced by a prosthetic. */
    public boolean canStand() {
        // One leg that is present, or gone but replaced by a prosthetic, is enough. A body with no
        // legs defined cannot stand.
        for (final BodyPart part : BodyPart.VALUES) {
            if (!part.isLeg()) continue;
            final PartState leg = part(part);
            if (!leg.gone() || leg.prosthetic) return true;
        }
        return false;
    }

    /** One definition of whether a body is on the ground. */
    public boolean floored() {
        // Downed (which includes arrest), unable to stand, under, or fainted: any one puts the
        // body on the ground.
        return downed() || !canStand() || under() || fainted();
    }

    public boolean anythingWrong() {
        // Blood loss below 0.05 is ignored. Any disease, or any part reporting hurt, counts as
        // something wrong.
        if (ill() || this.bloodLoss > 0.05f) return true;
        for (final BodyPart part : BodyPart.VALUES) if (part(part).hurt()) return true;
        return false;
    }

    /** The most-damaged part matching the filter, or null if none does. */
    public @Nullable BodyPart worst(final Predicate<BodyPart> filter) {
        // Only parts that pass the filter count. The strict comparison keeps the earlier part on a
        // tie, and null comes back when no part passes.
        BodyPart worst = null;
        float lowest = Float.MAX_VALUE;
        for (final BodyPart part : BodyPart.VALUES) {
            if (!filter.test(part)) continue;
            final float ratio = part(part).ratio();
            if (ratio < lowest) {
                lowest = ratio;
                worst = part;
            }
        }
        return worst;
    }

    public void hurt(final BodyPart part, final float amount) {
        // Zero or negative amounts change nothing, not even dirty.
        if (amount <= 0) return;
        final float overflow = part(part).damage(amount);
        this.dirty = true;
        // Only a positive amount beyond what the part could take carries on, and only from a
        // non-vital part. Vital parts, the thorax among them, keep their excess.
        if (overflow <= 0 || part.vital()) return;
        // With a carry fraction of 0.5, an arm whose damage returns 20 beyond its health passes 10
        // on to the thorax. Any excess from the thorax is not carried any further.
        final float carried = overflow * Config.values().overflowToThorax;
        if (carried > 0) part(BodyPart.THORAX).damage(carried);
    }

    /**
     * Spent across every mendable part in proportion to what each is
     * missing. Returns what was healed.
     */
    public float healAll(final float amount) {
        // Ignores amounts of zero or less, and returns 0 when no mendable part is missing any
        // health.
        if (amount <= 0) return 0;
        float missing = 0;
        for (final BodyPart part : BodyPart.VALUES) if (mendable(part)) missing += part(part).max - part(part).health;
        if (missing <= 0) return 0;
        // Never spends more than is missing in total, so a large heal cannot overfill parts.
        final float budget = Math.min(amount, missing);
        float used = 0;
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = part(part);
            if (!mendable(part)) continue;
            // With two mendable parts missing 30 and 10 and an amount of 20, the shares are 15 and
            // 5. The value heal returns is treated as the part of the share it did not apply, and
            // is left out of the total used.
            final float share = budget * ((state.max - state.health) / missing);
            used += share - state.heal(share);
        }
        if (used > 0) this.dirty = true;
        return used;
    }

    private boolean mendable(final BodyPart part) {
        // A part mends only if it is not blacked out, infected, at burn level 2 or worse, under a
        // tourniquet, stuck, necrotic or gone.
        final PartState state = part(part);
        return !state.blacked() && !state.infected() && state.burn < 2
                && !state.tourniquet && !state.stuck() && !state.necrotic() && !state.gone();
    }

    /**
     * Spread in proportion to each part's remaining health; with no health
     * left anywhere it all goes to the thorax.
     */
    public void hurtAll(final float amount) {
        // Zero or negative amounts do nothing.
        if (amount <= 0) return;
        float alive = 0;
        for (final BodyPart part : BodyPart.VALUES) alive += part(part).health;
        // With no health left anywhere, the whole amount goes through hurt on the thorax. As the
        // thorax is vital, nothing carries further.
        if (alive <= 0) {
            hurt(BodyPart.THORAX, amount);
            return;
        }
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = part(part);
            if (state.health <= 0) continue;
            // Parts with 30 and 10 health sharing 8 damage take 6 and 2. Whatever damage returns
            // is ignored here, so nothing carries over to the thorax.
            state.damage(amount * (state.health / alive));
        }
        this.dirty = true;
    }

    /**
     * Restores everything to a fresh state except the allergy and the transient stillness and
     * walked counters.
     */
    public void resetAll() {
        for (final BodyPart part : BodyPart.VALUES) this.parts.put(part, PartState.full(part));
        this.diseases.clear();
        this.painkillerTicks = 0;
        this.bloodLoss = 0;
        this.downedTicks = 0;
        this.stabilisedTicks = 0;
        this.holds = 0;
        this.arrestTicks = 0;
        this.cprRounds = 0;
        this.airwayTicks = 0;
        this.courseTicks = 0;
        this.reboundTicks = 0;
        this.underTicks = 0;
        this.painkillerTolerance = 0;
        this.toleranceTicks = 0;
        this.fatigue = 0;
        this.adrenalineTicks = 0;
        this.crashTicks = 0;
        this.chill = 0;
        this.faintTicks = 0;
        this.faintGrace = 0;
        this.tired = 0;
        this.heatStress = HeatStress.State.NONE;
        this.pulseCharacter = -1;
        this.pulseRate = 0;
        this.pulseAt = 0L;
        this.pulseBy = "";
        this.tempTenths = 0;
        this.tempAt = 0L;
        this.tempBy = "";
        this.said = -1;
        this.saidAt = 0L;
        this.filmAt = 0L;
        this.filmBy = "";
        this.found = 0L;
        Arrays.fill(this.foundAt, 0L);
        this.log.clear();
        this.tag = null;
        this.tagBy = "";
        this.tagTicks = 0;
        this.bloodType = null;
        this.dirty = true;
    }

    /**
     * Brings every part's capacity in line with its bones, keeping the
     * share of health it had.
     */
    public void reconcile() {
        // Each part's capacity becomes its base maximum scaled by the share its bones allow. The
        // exact float comparison means even a tiny difference rescales the part.
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = part(part);
            final float max = part.maxHealth() * Bones.maxShare(state);
            if (state.max != max) {
                // The ratio is read before the maximum changes. At half health, a maximum falling
                // from 20 to 10 leaves health at 5.
                final float ratio = state.ratio();
                state.max = max;
                state.health = Mth.clamp(max * ratio, 0f, max);
                this.dirty = true;
            }
        }
    }

    public BodyHealth copy() {
        // Goes through the private constructor, so part states are copied, values get the same
        // clamps as loading, and the log is cut to LOG_LIMIT. Public and transient fields such as
        // fatigue, chill and stillness are not carried.
        return new BodyHealth(this.parts, this.painkillerTicks, this.diseases, this.bloodLoss,
                this.downedTicks, Optional.ofNullable(this.bloodType), this.stabilisedTicks, this.holds,
                this.painkillerTolerance, Optional.ofNullable(this.tag), this.tagBy, this.tagTicks,
                this.airwayTicks, this.arrestTicks, this.cprRounds, Mind.of(this));
    }

    public void copyFrom(final BodyHealth other) {
        this.parts.clear();
        // Copies each part's state through other.part(), so every part is filled even if the
        // source lacked an entry.
        for (final BodyPart part : BodyPart.VALUES) this.parts.put(part, other.part(part).copy());
        this.diseases.clear();
        // Disease counters are copied as they are, without the clamp the constructor applies.
        this.diseases.putAll(other.diseases);
        this.painkillerTicks = other.painkillerTicks;
        this.bloodLoss = other.bloodLoss;
        this.downedTicks = other.downedTicks;
        this.bloodType = other.bloodType;
        this.stabilisedTicks = other.stabilisedTicks;
        this.holds = other.holds;
        this.painkillerTolerance = other.painkillerTolerance;
        this.tag = other.tag;
        this.tagBy = other.tagBy;
        this.tagTicks = other.tagTicks;
        this.airwayTicks = other.airwayTicks;
        this.arrestTicks = other.arrestTicks;
        this.cprRounds = other.cprRounds;
        this.courseTicks = other.courseTicks;
        this.reboundTicks = other.reboundTicks;
        this.underTicks = other.underTicks;
        this.allergy = other.allergy;
        this.faintTicks = other.faintTicks;
        this.faintGrace = other.faintGrace;
        this.tired = other.tired;
        this.heatStress = other.heatStress;
        this.pulseRate = other.pulseRate;
        this.pulseCharacter = other.pulseCharacter;
        this.pulseAt = other.pulseAt;
        this.pulseBy = other.pulseBy;
        this.tempTenths = other.tempTenths;
        this.tempAt = other.tempAt;
        this.tempBy = other.tempBy;
        this.said = other.said;
        this.saidAt = other.saidAt;
        this.filmAt = other.filmAt;
        this.filmBy = other.filmBy;
        this.found = other.found;
        System.arraycopy(other.foundAt, 0, this.foundAt, 0, this.foundAt.length);
        this.log.clear();
        this.log.addAll(other.log);
        // The whole body is marked dirty even if nothing differed. fatigue, adrenaline, crash,
        // chill and tolerance progress are left as they were on this body.
        this.dirty = true;
    }

    /** Whether the exact fact was established for the part, not whether the part was seen. */
    public boolean found(final BodyPart part, final int fact) {
        // Tests one fact value for one part against the shared bitmask. How part and fact map to a
        // bit is decided by Findings.bit.
        return (this.found & Findings.bit(part, fact)) != 0;
    }

    /** Marks the facts as established for the part and stamps when it was examined. */
    public void establish(final BodyPart part, final int facts, final long now) {
        // Adds the facts to what is known, and stamps the examination time even when every fact
        // was already known.
        this.found |= Findings.bit(part, facts);
        this.foundAt[part.ordinal()] = now;
        this.dirty = true;
    }

    /** Wipes every finding for a part and its examination time. */
    public void forget(final BodyPart part) {
        // 255 spans all eight fact values from 1 to 128 that asSeen checks. If none are set, the
        // examination time is kept and nothing is marked dirty.
        final long mask = Findings.bit(part, 255);
        if ((this.found & mask) == 0L) return;
        this.found &= ~mask;
        this.foundAt[part.ordinal()] = 0L;
        this.dirty = true;
    }

    public long examinedAt(final BodyPart part) {
        // 0 means the part has not been examined, or has been forgotten since.
        return this.foundAt[part.ordinal()];
    }

    public boolean foundWhole(final int fact) {
        // Whole-body facts use their own bits from Findings.wholeBit. asSeen treats fact 1 as the
        // blood type.
        return (this.found & Findings.wholeBit(fact)) != 0;
    }

    public void establishWhole(final int fact) {
        // Unlike establish, this records no examination time.
        this.found |= Findings.wholeBit(fact);
        this.dirty = true;
    }

    /** The body as somebody else examining it would see it. */
    public BodyHealth asSeen() {
        // An examiner's view of someone else's body, with health and blood loss hidden unless
        // found.
        return asSeen(false);
    }

    /**
     * A copy with everything hidden that has not been found and is not plain
     * to see. Health, blood loss and blood type are shown as they are only
     * for one's own body; diseases are never shown.
     */
    public BodyHealth asSeen(final boolean ownBody) {
        // Works on a copy, so hiding facts never changes the real body.
        final BodyHealth out = copy();
        for (final BodyPart part : BodyPart.VALUES) {
            final PartState state = out.part(part);
            // Health that has not been found shows as full on someone else's body. One's own
            // health is always visible.
            if (!ownBody && !knows(part, 2, state)) state.health = state.max;
            // Each block below clears one fact's fields unless that fact has been found for the
            // part or is plain from its state, as knows decides.
            if (!knows(part, 1, state)) {
                state.breaks = 0;
                state.cracked = false;
                state.crackTicks = 0;
                state.knits = 0;
                state.displaced = false;
                state.openBreak = false;
            }
            if (!knows(part, 4, state)) {
                state.infection = 0;
                state.infectionTicks = 0;
                state.septic = false;
            }
            // A burn whose extent is unknown still shows, but only as a level-1 burn with no burnt
            // amount.
            if (!knows(part, 8, state) && state.burned) {
                state.burn = 1;
                state.burnt = 0;
            }
            if (!knows(part, 16, state)) state.shrapnel = false;
            if (!knows(part, 32, state)) {
                state.organs = 0;
                state.organTicks = 0;
            }
            if (!knows(part, 64, state)) {
                state.clot = false;
                state.clotTicks = 0;
            }
            if (!knows(part, 128, state)) {
                state.pneumo = false;
                state.pneumoTicks = 0;
            }
        }
        // An examiner sees blood loss in three bands: under 0.25 reads 0, under 0.5 reads 0.3, and
        // anything above reads 0.6. So 0.4 shows as 0.3 and 0.7 as 0.6.
        if (!ownBody) {
            // Someone else's blood loss is only seen in coarse steps.
            out.bloodLoss = out.bloodLoss < 0.25f ? 0f : (out.bloodLoss < 0.5f ? 0.3f : 0.6f);
        }
        // Diseases are hidden in both views, including one's own body.
        out.diseases.clear();
        // Someone else's blood type shows only after the whole-body fact 1 has been established.
        if (!ownBody && !foundWhole(1)) out.bloodType = null;
        return out;
    }

    /**
     * A fact counts as known if it was established or if Findings.plain says the state shows it
     * openly.
     */
    private boolean knows(final BodyPart part, final int fact, final PartState state) {
        return found(part, fact) || Findings.plain(state, fact);
    }
}

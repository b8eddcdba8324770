/*
 * Caches, per entity id, the last triage marks received for other players and unpacks them through
 * LimbMark for whatever draws them. accept stores or removes an entry from each sync payload. The
 * accessors and of only read the map, returning zero or null for unknown ids. forget and reset are
 * driven from ClientEvents when a player leaves the client level and on logout.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.body.LimbMark;
import com.evdetec.triage.body.TriageTag;
import com.evdetec.triage.net.SyncTagPayload;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The last-received triage marks of other players, by entity id.
 */
public final class ClientTags {

    /**
     * One player's visible marks, exactly as last received: the tag, if any,
     * plus the packed limb marks.
     */
    public record Mark(@Nullable TriageTag tag, boolean stale, boolean downed,
                       long marks, long worn) {}

    /**
     * An absent key means nothing visible, since accept removes entries that carry no marks.
     */
    private static final Map<Integer, Mark> MARKS = new HashMap<>();

    private ClientTags() {
    }

    public static void accept(SyncTagPayload payload) {
        // An empty optional tag is stored as null.
        Mark mark = new Mark(payload.tag().orElse(null), payload.stale(),
            payload.downed(), payload.marks(), payload.worn());
        // With no tag, not downed and both packed words zero, the entry is removed rather than
        // stored; a stale flag alone keeps nothing.
        if (mark.tag() == null && !mark.downed()
                && mark.marks() == 0 && mark.worn() == 0) {
            MARKS.remove(payload.entityId());
        } else {
            MARKS.put(payload.entityId(), mark);
        }
    }

    /**
     * Each accessor unpacks one kind of mark from the last-received data, or
     * gives zero when nothing has been heard for that entity.
     */
    public static int limbs(int entityId) {
        Mark mark = MARKS.get(entityId);
        // Limbs, dressings, dying, burns, straps and bleeds unpack the marks word; pale, blades,
        // blue, splints, scars and bones unpack the worn word.
        return mark == null ? 0 : LimbMark.limbsOf(mark.marks());
    }

    public static int pale(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.paleOf(mark.worn());
    }

    public static int blades(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.bladesOf(mark.worn());
    }

    public static int blue(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.blueOf(mark.worn());
    }

    public static int dressings(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.dressingsOf(mark.marks());
    }

    public static int dying(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.dyingOf(mark.marks());
    }

    public static int burns(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.burnsOf(mark.marks());
    }

    public static int straps(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.strapsOf(mark.marks());
    }

    public static int bleeds(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.bleedsOf(mark.marks());
    }

    public static int splints(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.splintsOf(mark.worn());
    }

    public static int scars(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.scarsOf(mark.worn());
    }

    public static int bones(int entityId) {
        Mark mark = MARKS.get(entityId);
        return mark == null ? 0 : LimbMark.bonesOf(mark.worn());
    }

    @Nullable
    public static Mark of(int entityId) {
        // Gives null for unknown ids, including players whose last payload carried nothing
        // visible.
        return MARKS.get(entityId);
    }

    public static void forget(int entityId) {
        // Removing an id that was never stored has no effect.
        MARKS.remove(entityId);
    }

    public static void reset() {
        // Called on logout so no marks carry over to the next world.
        MARKS.clear();
    }
}

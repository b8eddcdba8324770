package com.evdetec.triage.data;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyHealth;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;

/**
 * Where a player's body lives, and how it is saved, loaded and carried across a player being
 * re-made.
 */
public final class BodyStore {

    public static final String TAG = "triage:body";

    private BodyStore() {}

    public interface Holder {
        BodyHealth triage$body();

        void triage$setBody(BodyHealth body);
    }

    public static BodyHealth of(class_1657 player) {
        // A player without the holder gets a fresh, unsaved body on every call, so changes made to
        // it are lost.
        return player instanceof Holder holder ? holder.triage$body() : new BodyHealth();
    }

    /**
     * Nothing to register: players carry their body through {@link Holder}.
     */
    public static void register() {}

    // ---- persistence ----

    /**
     * Only the body goes through the codec.
     */
    public static void save(Holder holder, class_2487 tag) {
        // If encoding fails entirely, the error is logged and nothing is written under the tag;
        // partial results are still kept.
        BodyHealth.CODEC
                .encodeStart(net.minecraft.class_2509.field_11560, holder.triage$body())
                .resultOrPartial(TriageMod.LOGGER::error)
                .ifPresent(t -> tag.method_10566(TAG, t));
    }

    public static void load(Holder holder, class_2487 tag) {
        // A missing tag leaves the holder's current body untouched rather than resetting it.
        if (!tag.method_10545(TAG)) return;
        class_2520 t = tag.method_10580(TAG);
        BodyHealth.CODEC
                .parse(net.minecraft.class_2509.field_11560, t)
                .resultOrPartial(TriageMod.LOGGER::error)
                .ifPresent(holder::triage$setBody);
    }

    /**
     * Copy the body across a player being re-made, but only when the original was still alive.
     */
    public static void copy(class_1657 original, class_1657 fresh, boolean alive) {
        // When the original player was not alive, the fresh player keeps its own new body.
        if (!alive) return; // a death clears the body
        if (original instanceof Holder old && fresh instanceof Holder now) {
            // The same body object is handed over rather than a copy, so both players share it
            // afterwards.
            now.triage$setBody(old.triage$body());
        }
    }
}

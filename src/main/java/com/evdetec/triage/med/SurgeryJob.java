package com.evdetec.triage.med;

import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.PartState;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * The steps a surgery is made of.
 */
public enum SurgeryJob {
    /** Wash an open fracture out. */
    IRRIGATE("irrigate"),
    /** A fracture that cannot be set with a splint. */
    TREPHINE("trephine"),
    /** Repair a hurt organ. */
    ORGAN("organ"),
    /** Cut out burnt flesh. */
    EXCISE("excise"),
    /** Remove blackened tissue. */
    DEBRIDE("debride"),
    /** Re-set something healed wrong. */
    OSTEOTOMY("osteotomy");

    private final String id;

    /**
     * The id is the lower-case name and forms translation keys such as
     * "triage.surgery.irrigate.hint".
     */
    SurgeryJob(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public Component title() {
        return Component.translatable("triage.surgery." + id);
    }

    public Component hint() {
        return Component.translatable("triage.surgery." + id + ".hint");
    }

    /**
     * The work this part needs, in order of urgency, or null if there is none.
     */
    @Nullable
    public static SurgeryJob of(BodyPart part, PartState state) {
        // Checks run in urgency order and the first match wins, so a part with an open fracture
        // and a burn gets IRRIGATE. Later jobs come up once the earlier conditions are cleared.
        if (state.openFracture()) {
            return IRRIGATE;
        }
        if (state.fractured() && !part.bone().settable()) {
            return TREPHINE;
        }
        if (state.organHurt()) {
            return ORGAN;
        }
        if (state.burnFull()) {
            return EXCISE;
        }
        if (state.blacked()) {
            return DEBRIDE;
        }
        if (state.bent()) {
            return OSTEOTOMY;
        }
        return null;
    }
}

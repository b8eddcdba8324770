package com.evdetec.triage.body;

/** The skeleton. Which bones exist, how many of each, and whether they can
 *  be set. */
public enum Bone {
    /**
     * Count is how many of the bone a part holds; Bones.rebreak passes it on when breaking the
     * bone again.
     */
    SKULL("skull", 1, false),
    RIBS("ribs", 4, true),
    SPINE("spine", 1, false),
    FOREARM("forearm", 1, true),
    FEMUR("femur", 1, true);

    private final String id;
    private final int count;
    private final boolean settable;

    Bone(String id, int count, boolean settable) {
        this.id = id;
        this.count = count;
        this.settable = settable;
    }

    public String id() {
        return this.id;
    }

    public int count() {
        return this.count;
    }

    /** Whether this bone can be set back into line. */
    public boolean settable() {
        return this.settable;
    }
}

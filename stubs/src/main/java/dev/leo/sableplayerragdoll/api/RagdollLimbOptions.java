// Stand-in for the Sable Player Ragdoll limb options: only what the triage mod calls.
package dev.leo.sableplayerragdoll.api;

public final class RagdollLimbOptions {
    private static final RagdollLimbOptions DEFAULTS = new RagdollLimbOptions();

    private RagdollLimbOptions() {
    }

    public static RagdollLimbOptions defaults() {
        return DEFAULTS;
    }
}

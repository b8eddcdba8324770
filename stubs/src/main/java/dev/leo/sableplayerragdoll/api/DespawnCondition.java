// Stand-in for the Sable Player Ragdoll despawn condition: only what the triage mod calls.
package dev.leo.sableplayerragdoll.api;

public final class DespawnCondition {
    private static final DespawnCondition NEVER = new DespawnCondition("never");

    private final String name;

    private DespawnCondition(String name) {
        this.name = name;
    }

    /** The ragdoll stays until its session is released. */
    public static DespawnCondition never() {
        return NEVER;
    }

    @Override
    public String toString() {
        return name;
    }
}

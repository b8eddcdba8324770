// Stand-in for the Sable Player Ragdoll launch options: only what the triage mod calls.
package dev.leo.sableplayerragdoll.api;

import java.util.List;

public record RagdollLaunchOptions(boolean lockDismount, List<DespawnCondition> despawnConditions) {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean lockDismount;
        private List<DespawnCondition> despawnConditions = List.of();

        private Builder() {
        }

        public Builder lockDismount(boolean lock) {
            this.lockDismount = lock;
            return this;
        }

        public Builder despawnConditions(List<DespawnCondition> conditions) {
            this.despawnConditions = List.copyOf(conditions);
            return this;
        }

        public RagdollLaunchOptions build() {
            return new RagdollLaunchOptions(lockDismount, despawnConditions);
        }
    }
}

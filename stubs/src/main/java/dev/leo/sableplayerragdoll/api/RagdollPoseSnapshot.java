// Stand-in for the Sable Player Ragdoll pose snapshot: only what the triage mod calls.
package dev.leo.sableplayerragdoll.api;

public record RagdollPoseSnapshot(RagdollLimbOptions limbs, float bodyYaw) {
}

// Stand-in for Minecraft's DamageType: only what the triage mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage: its message id and the hunger it costs. */
public record DamageType(String msgId, float exhaustion) {
}

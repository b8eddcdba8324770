// Stand-in for Minecraft's ClientboundSoundPacket: only what the triage mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A sound for one client to play at a spot. */
public record ClientboundSoundPacket(SoundEvent sound, SoundSource source, double x, double y, double z,
        float volume, float pitch) implements Packet<Object> {
}

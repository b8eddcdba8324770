// Stand-in for Minecraft's ClientboundLevelParticlesPacket: the particles a server shows a client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

/** Particles around a point: count of them spread by the distances, or one moving by them when count is 0. */
public record ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y,
        double z, float xDist, float yDist, float zDist, float maxSpeed, int count) implements Packet<Object> {
}

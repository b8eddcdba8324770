// Stand-in for Minecraft's ServerLevel: only what the triage mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/** A level run by a server: it ticks its entities and sends sounds and particles to its players. */
public class ServerLevel extends Level {

    private static final AABB EVERYWHERE = new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7);

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false, server.registryAccess());
        this.server = server;
        server.addLevel(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public List<Entity> getAllEntities() {
        return getEntitiesOfClass(Entity.class, EVERYWHERE);
    }

    /** One tick: time moves on, each entity ticks, and removed entities leave. */
    public void tick() {
        setGameTime(getGameTime() + 1);
        setDayTime(getDayTime() + 1);
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved()) removeEntity(entity);
            else entity.tick();
        }
    }

    /** A sound heard by the level's players within 16 blocks (more for a loud one), but the one excepted. */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                          SoundSource source, float volume, float pitch) {
        super.playSound(except, x, y, z, sound, source, volume, pitch);
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        ClientboundSoundPacket packet = new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch);
        for (ServerPlayer player : players()) {
            if (player != except && player.distanceToSqr(x, y, z) < range * range) player.connection.send(packet);
        }
    }

    /** Particles shown to the level's players; a count of 0 sends one with the offsets as motion. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        happened.add(String.format("particles %s x%d at %.1f %.1f %.1f spread %.2f %.2f %.2f speed %.2f",
                particle.getType(), count, x, y, z, xDist, yDist, zDist, speed));
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(particle, false, x, y, z,
                (float) xDist, (float) yDist, (float) zDist, (float) speed, count);
        for (ServerPlayer player : players()) player.connection.send(packet);
        return players().size();
    }
}

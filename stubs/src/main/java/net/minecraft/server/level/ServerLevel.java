// Stand-in for Minecraft's ServerLevel: only what the triage mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

/** A level run by a server: it ticks its entities and sends particles to its players. */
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

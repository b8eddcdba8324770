// Stand-in for Minecraft's ClientLevel: only what the triage mod calls.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/** The client's copy of a level. */
public class ClientLevel extends Level {

    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType, RegistryAccess registryAccess) {
        super(dimension, dimensionType, true, registryAccess);
    }

    private static final AABB EVERYWHERE = new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7);

    /** The level whose blocks the server sent this client, if any. */
    @Nullable
    private Level chunks;

    /** The host hands the client the server level's blocks, as the chunks it sends. */
    public void showBlocksOf(Level chunks) {
        this.chunks = chunks;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return chunks != null ? chunks.getBlockState(pos) : super.getBlockState(pos);
    }

    /** Every entity the client knows of, to tick and to draw. */
    public List<Entity> entitiesForRendering() {
        return getEntitiesOfClass(Entity.class, EVERYWHERE);
    }

    /** An entity the server announced, or one the client made for itself. */
    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = getEntity(id);
        if (entity != null) {
            entity.remove(reason);
            removeEntity(entity);
        }
    }

    /** On the client a particle is made and shown by the particle engine. */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        super.addParticle(particle, x, y, z, dx, dy, dz);
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }
}

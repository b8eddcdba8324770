// Stand-in for Minecraft's Level: only what the triage mod calls.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A world: its entities, its blocks (a map; everything else is air), time, weather, one biome,
 * block light, and a record of the sounds, particles and explosions that happened in it.
 */
public class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    /** What happened, one line each, for a host to print and clear. */
    public final List<String> happened = new ArrayList<>();

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private Holder<Biome> biome = Holder.direct(new Biome(0.8F, true));
    private long gameTime;
    private long dayTime;
    private float rainLevel;
    private float thunderLevel;

    public Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide,
                 RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** The server running this level; a plain level has none. */
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    // --- time and weather ---

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isDay() {
        // Day here is any dayTime whose remainder mod 24000 is below 13000, in every dimension, so
        // 25000 is day and -1000 (remainder 23000) is night; the game instead asks whether the sky
        // has darkened, which rain also brings on.
        return Math.floorMod(dayTime, 24000L) < 13000L;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = thunderLevel;
    }

    public boolean isRaining() {
        return rainLevel > 0.2F;
    }

    public boolean isThundering() {
        // Each level only has to pass its own threshold: rain 0.5 with thunder 1.0 thunders here,
        // while the game scales thunder by rain (1.0 × 0.5 = 0.5) and would not.
        return isRaining() && thunderLevel > 0.9F;
    }

    /** Rain, not snow, falls on this spot: it is raining, the sky is open and the biome is wet and not cold. */
    public boolean isRainingAt(BlockPos pos) {
        Biome here = getBiome(pos).value();
        return isRaining() && canSeeSky(pos) && here.hasPrecipitation() && !here.coldEnoughToSnow(pos);
    }

    // --- entities ---

    public boolean addFreshEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) return entity;
        }
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativePlayers) {
        Player best = null;
        double bestSqr = Double.MAX_VALUE;
        for (Player player : players()) {
            double d = player.distanceToSqr(x, y, z);
            // The creativePlayers flag is ignored, so spectators and creative players are found
            // too; the game always skips spectators and skips creative players when the flag is
            // set.
            if ((maxDistance < 0.0 || d < maxDistance * maxDistance) && d < bestSqr) {
                best = player;
                bestSqr = d;
            }
        }
        return best;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        // Spectators are included here, which the game's two-argument form leaves out.
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity)) {
                T t = type.cast(entity);
                if (t.getBoundingBox().intersects(box) && filter.test(t)) found.add(t);
            }
        }
        return found;
    }

    // --- blocks, fluids, light, biome ---

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Flags are ignored and neighbours get no updates; every call reports a change, where the game
     * returns false when nothing changed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos.immutable());
        else blocks.put(pos.immutable(), state);
        relight();
        return true;
    }

    /** Block light spreads from each block that gives it, one level less a step, through what does not stop light. */
    private void relight() {
        blockLight.clear();
        Deque<BlockPos> open = new ArrayDeque<>();
        blocks.forEach((pos, state) -> {
            if (state.getLightEmission() > 0) {
                setBlockLight(pos, state.getLightEmission());
                open.add(pos);
            }
        });
        while (!open.isEmpty()) {
            BlockPos from = open.poll();
            int light = blockLight.get(from) - 1;
            for (Direction side : Direction.values()) {
                BlockPos to = from.offset(side.getStepX(), side.getStepY(), side.getStepZ());
                if (light > blockLight.getOrDefault(to, 0) && !getBlockState(to).canOcclude()) {
                    setBlockLight(to, light);
                    open.add(to);
                }
            }
        }
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    /** No block that stops light stands anywhere above this position. */
    public boolean canSeeSky(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos at = e.getKey();
            if (at.getX() == pos.getX() && at.getZ() == pos.getZ() && at.getY() > pos.getY() && e.getValue().canOcclude()) {
                return false;
            }
        }
        return true;
    }

    public void setBlockLight(BlockPos pos, int light) {
        blockLight.put(pos.immutable(), light);
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? (canSeeSky(pos) ? 15 : 0) : blockLight.getOrDefault(pos, 0);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }

    /** No block with collision overlaps the box. */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        BlockPos from = BlockPos.containing(box.minX, box.minY, box.minZ);
        BlockPos to = BlockPos.containing(box.maxX, box.maxY, box.maxZ);
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            if (getBlockState(pos).blocksMotion() && new AABB(pos).intersects(box)) return false;
        }
        return true;
    }

    /** Walks the ray in small steps and stops at the first block or fluid the context picks. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 ray = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(ray.length() / 0.02));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(ray.scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(at);
            if (pos.equals(last)) continue;
            BlockState state = getBlockState(pos);
            if (context.blockMode().stops(state) || context.fluidMode().canPick(state.getFluidState())) {
                return new BlockHitResult(at, face(last, pos, ray), pos, last == null);
            }
            last = pos;
        }
        return BlockHitResult.miss(to, face(null, BlockPos.containing(to), ray), BlockPos.containing(to));
    }

    private static Direction face(@Nullable BlockPos from, BlockPos into, Vec3 ray) {
        if (from != null) {
            if (from.getX() != into.getX()) return into.getX() > from.getX() ? Direction.WEST : Direction.EAST;
            if (from.getY() != into.getY()) return into.getY() > from.getY() ? Direction.DOWN : Direction.UP;
            if (from.getZ() != into.getZ()) return into.getZ() > from.getZ() ? Direction.NORTH : Direction.SOUTH;
        }
        double ax = Math.abs(ray.x), ay = Math.abs(ray.y), az = Math.abs(ray.z);
        if (ax >= ay && ax >= az) return ray.x > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return ray.y > 0 ? Direction.DOWN : Direction.UP;
        return ray.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    // --- what happened ---

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, Entity at, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        playSound(except, at.getX(), at.getY(), at.getZ(), sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                          SoundSource source, float volume, float pitch) {
        // Nothing is played: each call only adds a line, and except is ignored, where the game
        // keeps that player from hearing the sound.
        happened.add(String.format("sound %s %s volume=%.2f pitch=%.2f at %.1f %.1f %.1f",
                sound.getLocation(), source.getName(), volume, pitch, x, y, z));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z,
                            double dx, double dy, double dz) {
        happened.add(String.format("particle %s at %.1f %.1f %.1f", particle.getType(), x, y, z));
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius) {
        // No block breaks and no entity is hurt; the blast is only recorded.
        happened.add(String.format("explosion radius=%.1f at %.1f %.1f %.1f", radius, x, y, z));
        return new Explosion(this, source, x, y, z, radius);
    }
}

// Stand-in for Minecraft's Entity: only what the triage mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

import org.jetbrains.annotations.Nullable;

/** A thing in a level: a position, a motion, riders, a few states, and a tick count. */
public class Entity extends AttachmentHolder {

    /**
     * Pose, sneaking, sprinting and invisibility are plain fields here, unlike Minecraft, where
     * they live in synced entity data sent to clients.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();

    public int tickCount;
    public boolean noPhysics;
    public double xo, zo;
    public double xOld, zOld;
    public float walkDist, walkDistO;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;

    /** Host-set surroundings, read by the is... questions below. */
    public boolean onGround;
    public boolean wasTouchingWater;
    public boolean inLava;
    public boolean inRain;
    public boolean isInPowderSnow;
    private int remainingFireTicks;
    private int ticksFrozen;

    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean swimming;
    private boolean invisible;
    private Pose pose = Pose.STANDING;

    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    // ---- identity ----

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return type.getDescription();
    }

    public RandomSource getRandom() {
        return random;
    }

    // ---- level ----

    public Level level() {
        return level;
    }

    /** Host side: the entity moves to another level. */
    public void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    public void sendSystemMessage(Component message) {
    }

    // ---- ticking and removal ----

    /** One game tick: adds the ground walked since the last, remembers the old position, counts the tick. */
    public void tick() {
        // Walk distance grows from the position change between ticks, 0.6 per block (moving 3 east
        // and 4 north adds 3.0), unlike Minecraft, where it grows inside move.
        walkDistO = walkDist;
        if (tickCount > 0) {
            double dx = getX() - xo;
            double dz = getZ() - zo;
            walkDist += (float) Math.sqrt(dx * dx + dz * dz) * 0.6F;
        }
        xOld = xo = getX();
        zOld = zo = getZ();
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (isInPowderSnow) ticksFrozen = Math.min(getTicksRequiredToFreeze(), ticksFrozen + 1);
        else ticksFrozen = Math.max(0, ticksFrozen - 2);
        tickCount++;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        this.removalReason = reason;
        ejectPassengers();
        stopRiding();
    }

    // ---- position and motion ----

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        for (Entity passenger : passengers) passenger.setPos(x, y + getBbHeight(), z);
    }

    public void setOldPosAndRot() {
        xOld = xo = getX();
        zOld = zo = getZ();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public Vec3 getKnownMovement() {
        return deltaMovement;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /**
     * Returns the body yaw, unlike Minecraft's base entity, which returns 0 and leaves head yaw to
     * living entities.
     */
    public float getYHeadRot() {
        return yRot;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    /**
     * Always 0.85 of the type's height, unlike Minecraft, where types and poses set their own eye
     * heights and box sizes (a standing player sees from 1.62, not 1.53).
     */
    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public double getEyeY() {
        return getY() + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    /**
     * The partial tick is ignored, unlike Minecraft, which blends the previous and current
     * rotation when the partial tick is below 1.
     */
    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ---- states ----

    public boolean onGround() {
        return onGround;
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    public boolean isInWaterOrRain() {
        return wasTouchingWater || inRain;
    }

    public boolean isInLava() {
        return inLava;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean isFreezing() {
        return ticksFrozen > 0;
    }

    public boolean isFullyFrozen() {
        return ticksFrozen >= getTicksRequiredToFreeze();
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isCrouching() {
        return pose == Pose.CROUCHING;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean isSpectator() {
        return false;
    }

    /** Whether others push this entity aside on contact. */
    public boolean isPushable() {
        return false;
    }

    /** Whether this entity blocks others like a solid block. */
    public boolean canBeCollidedWith() {
        return false;
    }

    // ---- riding ----

    /** Mounts the vehicle unless it is this entity, already ridden by it, or its own rider. */
    public boolean startRiding(Entity vehicle, boolean force) {
        // The force flag is ignored; Minecraft uses it to skip its checks that the vehicle accepts
        // this rider, and this stub makes no such checks.
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (Entity up = vehicle; up != null; up = up.vehicle) {
            if (up == this) return false;
        }
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        // Puts the rider on top of the vehicle's box at once, unlike Minecraft, which places it at
        // the vehicle's passenger attachment point.
        setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
        return true;
    }

    public void stopRiding() {
        removeVehicle();
    }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX()
                + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    public enum RemovalReason {
        DISCARDED,
        UNLOADED_WITH_PLAYER
    }
}

package com.evdetec.triage.client;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Disease;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side hallucinations for schizophrenia. Most of the time a fake player wearing the
 * face and name of someone online, otherwise a villager, cow or zombie. It appears out of
 * the player's view, stands, walks, works at nothing, crouches, follows, watches or turns
 * away, and vanishes when its time is up, when the player comes within a few blocks, or
 * when it is struck.
 */
public final class Phantoms {

    /** Client-only entity ids count down from here. */
    private static final int FIRST_ID = -30_000;

    /** Closer than this, the phantom vanishes. */
    private static final double TOO_NEAR = 4.0;

    /** A following phantom stops closing in within this distance. */
    private static final double KEEPS_BACK = 8.0;

    /** Lifetime in ticks before a phantom leaves on its own. */
    private static final int MIN_LIFE = 500;
    /**
     * Lifetime is MIN_LIFE plus nextInt(MAX_LIFE - MIN_LIFE), so 500 to 1099 ticks.
     */
    private static final int MAX_LIFE = 1_100;

    /** Blocks per tick when walking and when following. */
    private static final float WALK_SPEED = 0.052f;
    private static final float FOLLOW_SPEED = 0.075f;

    /** Degrees per tick the body and the head may turn. */
    private static final float TURN_BODY = 7.0f;
    private static final float TURN_HEAD = 14.0f;

    /** What the phantom is currently doing. */
    private enum Doing {
        STANDING, WALKING, WORKING, LOOKING, CROUCHING, FOLLOWING,
        WATCHING, FACING_AWAY, BACKING, MIRRORING
    }

    /**
     * Each spawn takes the next id down from FIRST_ID, so phantom ids stay negative and only
     * repeat after forget() resets the counter.
     */
    private static int nextId = FIRST_ID;

    /**
     * The one phantom in the level, or null. Only one exists at a time, because tick() runs it
     * instead of rolling for another.
     */
    private static @Nullable LivingEntity standing;

    /** Display name of the player whose face it wears, if any. */
    private static @Nullable net.minecraft.network.chat.Component borrowedName;

    /** Ticks left for the current phantom, and ticks before another may appear. */
    private static int life;
    /**
     * Counts down only while no phantom stands, since tick() hands a standing phantom to act() and
     * returns first.
     */
    private static int cooldown;

    // What it is doing, and when it next chooses to do something else.
    private static Doing doing = Doing.STANDING;
    /**
     * act() decrements this before testing it, so a value of 1 means decide() runs on the next
     * tick.
     */
    private static int untilNext;
    private static Vec3 goal = Vec3.ZERO;
    private static float wantedYaw;
    private static float wantedHeadYaw;
    private static int age;

    /** Whether this phantom has already whispered its borrowed name. */
    private static boolean spoken;

    private Phantoms() {}

    /** Whether the entity is the current phantom. */
    public static boolean is(Entity entity) {
        return standing != null && entity == standing;
    }

    /** Whether the hit result is on the current phantom. */
    public static boolean aimedAt(@Nullable HitResult hit) {
        return hit instanceof EntityHitResult hit2 && is(hit2.getEntity());
    }

    /** Dispels the current phantom with a sound. */
    public static void struck() {
        final Minecraft minecraft = Minecraft.getInstance();
        // remove() also starts the 600-tick cooldown, so a struck phantom delays the next one just
        // as one that timed out does.
        if (standing == null || minecraft.level == null) return;
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.GRAVEL_STEP, 1.1f, 0.4f));
        remove(minecraft.level);
    }

    /** Called every client tick. */
    public static void tick(Minecraft minecraft) {
        if (minecraft.level == null || minecraft.player == null) {
            // With no level or player there is nothing to remove the entity from, so the state is
            // simply dropped and the cooldown cleared.
            forget();
            return;
        }

        // A standing phantom keeps acting even once the disease is gone or medicated; those only
        // stop new ones from appearing.
        if (standing != null) {
            act(minecraft);
            return;
        }

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        final BodyHealth body = ClientBody.get();
        if (!body.has(Disease.SCHIZOPHRENIA) || body.medicated()) return;
        final int seconds = Config.values().phantomSeconds;
        if (seconds <= 0) return;

        // About one phantom per phantomSeconds on average, twice as often while rebounding.
        final float chancePerTick = 1.0f / (seconds * 20f) * (body.rebounding() ? 2f : 1f);
        // For example, phantomSeconds 60 gives 1/1200 per tick, and 1/600 while rebounding. A
        // spawn that finds no spot or face just fails, and the roll repeats on the next tick with
        // no cooldown.
        if (minecraft.player.getRandom().nextFloat() < chancePerTick) spawn(minecraft);
    }

    /** Runs the current phantom for one tick; it vanishes when its time is up or the player gets too near. */
    private static void act(Minecraft minecraft) {
        LivingEntity phantom = standing;
        Player player = minecraft.player;
        if (phantom == null || minecraft.level == null || player == null || !phantom.isAlive()) {
            forget();
            return;
        }
        age++;
        // 16.0 is TOO_NEAR squared, measured in three dimensions.
        if (--life <= 0 || phantom.distanceToSqr(player) < 16.0) {
            remove(minecraft.level);
            return;
        }

        RandomSource random = player.getRandom();
        // decide() can change doing before the switch below reads it.
        if (--untilNext <= 0) decide(minecraft, random);

        float walkAmount = 0f;
        switch (doing) {
            case WALKING -> walkAmount = step(minecraft, phantom, goal, WALK_SPEED);

            case WORKING -> {
                // Swings at nothing, now and then with a faint stone sound.
                if (age % 11 == 0) {
                    phantom.swing(InteractionHand.MAIN_HAND);
                    if (random.nextInt(3) == 0) {
                        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                                SoundEvents.STONE_HIT, 0.9f + random.nextFloat() * 0.2f, 0.25f));
                    }
                }
            }

            // The head swings up to 75 degrees either side of the body's yaw. Past 55 degrees,
            // turn() drags the body along with it.
            case LOOKING -> {
                // Glances around every so often.
                if (age % 25 == 0) wantedHeadYaw = wantedYaw + (random.nextFloat() - 0.5f) * 150f;
            }

            case FOLLOWING -> {
                // Looks at the player and follows, stopping within 8 blocks.
                Vec3 me = player.position();
                wantedHeadYaw = yawTowards(phantom, me);
                // 64.0 is KEEPS_BACK squared. It also keeps step() from ever reaching its
                // 0.6-block arrival radius, which would switch the phantom to STANDING.
                if (phantom.distanceToSqr(player) > 64.0) {
                    walkAmount = step(minecraft, phantom, me, FOLLOW_SPEED);
                }
            }

            // Turns to face the player.
            case WATCHING -> wantedHeadYaw = wantedYaw = yawTowards(phantom, player.position());

            // Stands still with its back to the player.
            case FACING_AWAY -> walkAmount = 0f;

            // Backs away from the player.
            case BACKING -> walkAmount = backAway(minecraft, phantom);

            // Copies the player's horizontal movement.
            case MIRRORING -> walkAmount = mirror(minecraft, phantom);

            case STANDING, CROUCHING -> {
            }
        }

        // Runs every tick, so any yaw set by a behaviour is eased into rather than snapped to.
        turn(phantom);
        // walkAmount is 0.85 on a tick the phantom moved and 0 otherwise.
        phantom.walkAnimation.update(walkAmount, 0.4f);
    }

    /** Picks the next behaviour and how long it lasts. */
    private static void decide(Minecraft minecraft, RandomSource random) {
        // The behaviour lasts 50 to 159 ticks, about 2.5 to 8 seconds.
        untilNext = 50 + random.nextInt(110);
        LivingEntity phantom = standing;
        // Weights out of 30: walk 5, work 4, look 3, stand 2, crouch 2, follow 2, face away 5,
        // back away 3, mirror 3, watch 1.
        int roll = random.nextInt(30);

        if (roll < 5) {
            doing = Doing.WALKING;
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The goal is 4 to 11 blocks off in a random direction, at the phantom's own height.
            // step() finds the ground on the way.
            double far = TOO_NEAR + random.nextDouble() * 7.0;
            goal = phantom.position().add(Math.cos(angle) * far, 0, Math.sin(angle) * far);
        } else if (roll < 9) {
            doing = Doing.WORKING;
            // Something slightly to one side.
            wantedYaw = phantom.getYRot() + (random.nextFloat() - 0.5f) * 90f;
            wantedHeadYaw = wantedYaw;
        } else if (roll < 12) {
            doing = Doing.LOOKING;
        } else if (roll < 14) {
            doing = Doing.STANDING;
        } else if (roll < 16) {
            doing = Doing.CROUCHING;
        } else if (roll < 18) {
            doing = Doing.FOLLOWING;
        } else if (roll < 23) {
            // Turns its back on the player, for longer than the other behaviours last.
            doing = Doing.FACING_AWAY;
            // This behaviour lasts 140 to 339 ticks instead.
            untilNext = 140 + random.nextInt(200);
            if (minecraft.player != null) {
                // The yaw is fixed at decision time and is not tracked if the player moves.
                wantedYaw = wantedHeadYaw = yawTowards(phantom, minecraft.player.position()) + 180f;
            }
        } else if (roll < 26) {
            doing = Doing.BACKING;
        } else if (roll < 29) {
            doing = Doing.MIRRORING;
        } else {
            doing = Doing.WATCHING;
            // Whispers the borrowed name at most once per phantom.
            if (!spoken && borrowedName != null && random.nextBoolean()) {
                spoken = true;
                Whispers.saidBy(minecraft, borrowedName);
            }
        }

        // Runs on every decision, so a crouch ends with the next behaviour.
        crouch(phantom, doing == Doing.CROUCHING);
    }

    /** Steps away from the player with its back turned; stops beyond 11 blocks. */
    private static float backAway(Minecraft minecraft, LivingEntity phantom) {
        Player player = minecraft.player;
        if (player == null) return 0f;
        Vec3 this2me = phantom.position().subtract(player.position());
        double distance = Math.sqrt(this2me.x * this2me.x + this2me.z * this2me.z);
        if (distance > 11.0) {
            // Far enough: stop, facing away.
            wantedHeadYaw = wantedYaw = yawTowards(phantom, player.position()) + 180f;
            return 0f;
        }
        // Math.max(.1) keeps the division finite when the phantom is horizontally on top of the
        // player. The target is 3 blocks further out, beyond step()'s 0.6 arrival radius, so it
        // keeps moving.
        Vec3 away = phantom.position().add(this2me.x / Math.max(.1, distance) * 3.0, 0,
                this2me.z / Math.max(.1, distance) * 3.0);
        float walk = step(minecraft, phantom, away, WALK_SPEED);
        // Keep its back to the player rather than facing where it walks.
        wantedHeadYaw = wantedYaw = yawTowards(phantom, player.position()) + 180f;
        return walk;
    }

    /** Walks the way the player is moving. */
    private static float mirror(Minecraft minecraft, LivingEntity phantom) {
        Player player = minecraft.player;
        if (player == null) return 0f;
        Vec3 move = player.getDeltaMovement();
        double horizontal = Math.sqrt(move.x * move.x + move.z * move.z);
        // Below 0.02 blocks per tick the player counts as still. The target is 12 ticks of the
        // player's motion ahead, so under 0.05 per tick it lies within 0.6 blocks and step()
        // treats it as arrived.
        if (horizontal < 0.02) return 0f;
        Vec3 to = phantom.position().add(move.x * 12.0, 0, move.z * 12.0);
        return step(minecraft, phantom, to, WALK_SPEED);
    }

    private static void crouch(LivingEntity phantom, boolean crouch) {
        // Only player-shaped phantoms change pose. Mobs ignore the call.
        if (phantom instanceof RemotePlayer player) {
            player.setShiftKeyDown(crouch);
            player.setPose(crouch ? Pose.CROUCHING : Pose.STANDING);
        }
    }

    /** Steps toward {@code target} and faces the way it goes; returns the walk animation amount. */
    private static float step(Minecraft minecraft, LivingEntity phantom, Vec3 target, float speed) {
        Vec3 to = target.subtract(phantom.position());
        double horizontal = Math.sqrt(to.x * to.x + to.z * to.z);
        // Arriving switches any moving behaviour, including BACKING and MIRRORING, to STANDING.
        if (horizontal < 0.6) {
            doing = Doing.STANDING;   // Arrived.
            return 0f;
        }
        // Moves exactly speed blocks along the horizontal direction. Y comes from footing()
        // instead.
        double nx = phantom.getX() + to.x / horizontal * speed;
        double nz = phantom.getZ() + to.z / horizontal * speed;

        // Keep its feet on solid ground.
        BlockPos ground = footing(minecraft.level, nx, phantom.getY() + 1, nz);
        if (ground == null) {
            doing = Doing.STANDING;
            return 0f;
        }
        // The search starts one above the feet, so the new ground lies between three blocks above
        // and three below the old feet level.
        phantom.setPos(nx, ground.getY() + 1, nz);
        // Faces the direction of travel, using the same yaw formula as yawTowards().
        wantedYaw = wantedHeadYaw = (float) (net.minecraft.util.Mth.atan2(to.z, to.x) * (180.0 / Math.PI)) - 90f;
        return 0.85f;
    }

    /** Turns the body toward {@link #wantedYaw} and the head toward {@link #wantedHeadYaw}. */
    private static void turn(LivingEntity phantom) {
        float body = net.minecraft.util.Mth.approachDegrees(phantom.getYRot(), wantedYaw, TURN_BODY);
        float head = net.minecraft.util.Mth.approachDegrees(phantom.getYHeadRot(), wantedHeadYaw, TURN_HEAD);

        // Drag the body along when the head gets more than 55 degrees ahead of it.
        if (Math.abs(net.minecraft.util.Mth.degreesDifference(body, head)) > 55f) {
            // Turns at head speed so the body cannot lag more than about 55 degrees behind.
            body = net.minecraft.util.Mth.approachDegrees(body, head, TURN_HEAD);
        }

        phantom.setYRot(body);
        phantom.setYBodyRot(body);
        phantom.setYHeadRot(head);
    }

    private static float yawTowards(LivingEntity phantom, Vec3 target) {
        Vec3 to = target.subtract(phantom.position());
        // Converts the atan2 angle to yaw, where 0 faces +Z. A target due +Z gives 90 - 90 = 0.
        return (float) (net.minecraft.util.Mth.atan2(to.z, to.x) * (180.0 / Math.PI)) - 90f;
    }

    /** Spawns a phantom out of the player's view, facing the player. */
    private static void spawn(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        if (level == null || player == null || minecraft.getConnection() == null) return;
        Vec3 spot = somewhereOutOfTheWay(minecraft);
        if (spot == null) return;

        LivingEntity phantom = build(minecraft, level);
        // Null when no online face was available or the mob could not be created. No cooldown
        // starts, so the next tick rolls again.
        if (phantom == null) return;

        phantom.setId(nextId--);
        phantom.setPos(spot.x, spot.y, spot.z);
        // Makes the previous-tick position used for interpolation match the spawn spot.
        phantom.setOldPosAndRot();
        wantedYaw = wantedHeadYaw = yawTowards(phantom, player.position());
        // Set directly so it appears already facing the player, instead of turning in.
        phantom.setYRot(wantedYaw);
        phantom.setYBodyRot(wantedYaw);
        phantom.setYHeadRot(wantedYaw);

        level.addEntity(phantom);
        standing = phantom;
        age = 0;
        spoken = false;
        untilNext = 1;          // decides what to do on its first tick
        doing = Doing.STANDING;
        life = MIN_LIFE + player.getRandom().nextInt(MAX_LIFE - MIN_LIFE);
    }

    /** 7 times in 10 a player wearing an online player's face, otherwise a villager, cow or zombie. */
    private static @Nullable LivingEntity build(Minecraft minecraft, ClientLevel level) {
        RandomSource random = minecraft.player.getRandom();
        // Cleared first so a mob phantom never carries a name left over from the last one.
        borrowedName = null;
        if (random.nextInt(10) < 7) {
            PlayerInfo who = borrowedFace(minecraft);
            if (who == null) return null;   // Nobody online to borrow from.
            // Prefers the tab-list display name and falls back to the profile name.
            borrowedName = who.getTabListDisplayName() != null
                    ? who.getTabListDisplayName() : net.minecraft.network.chat.Component.literal(who.getProfile().getName());
            return new Phantom(level, who);
        }
        EntityType<? extends LivingEntity> type = switch (random.nextInt(3)) {
            case 0 -> EntityType.VILLAGER;
            case 1 -> EntityType.COW;
            default -> EntityType.ZOMBIE;
        };
        LivingEntity mob = type.create(level);
        // No collisions.
        if (mob != null) mob.noPhysics = true;
        return mob;
    }

    /** A random player from the online list, or null if there is none. */
    private static @Nullable PlayerInfo borrowedFace(Minecraft minecraft) {
        if (minecraft.getConnection() == null) return null;
        // Copied into a List so a random index can be taken.
        List<PlayerInfo> online = List.copyOf(minecraft.getConnection().getOnlinePlayers());
        return online.isEmpty() ? null : online.get(minecraft.player.getRandom().nextInt(online.size()));
    }

    /**
     * A spot 12 to 20 blocks from the player, outside where the player is looking, with
     * ground to stand on; null after 16 failed tries.
     */
    private static @Nullable Vec3 somewhereOutOfTheWay(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        Vec3 eye = minecraft.player.getEyePosition();
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = minecraft.player.getRandom().nextDouble() * Math.PI * 2.0;
            double far = 12.0 + minecraft.player.getRandom().nextDouble() * 8.0;
            double x = minecraft.player.getX() + Math.cos(angle) * far;
            double z = minecraft.player.getZ() + Math.sin(angle) * far;
            // Horizontal only; the eye height is dropped.
            Vec3 toward = new Vec3(x - eye.x, 0, z - eye.z).normalize();
            // For a level gaze this rejects spots within about 57 degrees of where the player
            // looks. Looking up or down shortens the horizontal part of the look vector, so fewer
            // spots are rejected.
            if (minecraft.player.getLookAngle().dot(toward) > 0.55) continue;   // Can see it already.

            // Ground is searched from two blocks above the player's feet down to four below.
            BlockPos ground = footing(level, x, minecraft.player.getY(), z);
            if (ground != null) return new Vec3(x, ground.getY() + 1, z);
        }
        return null;
    }

    /**
     * The first solid block, scanning from two above {@code startY} down to four below, with
     * two free blocks above it; null if there is none or the column isn't loaded.
     */
    private static @Nullable BlockPos footing(ClientLevel level, double x, double startY, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Scans top-down, so the highest qualifying block wins.
        for (int dy = 2; dy >= -4; dy--) {
            pos.set(net.minecraft.util.Mth.floor(x), net.minecraft.util.Mth.floor(startY) + dy,
                    net.minecraft.util.Mth.floor(z));
            // A single unloaded position ends the whole scan.
            if (!level.isLoaded(pos)) return null;   // Not loaded.
            // Two free blocks above leave room for a player-tall body.
            if (level.getBlockState(pos).blocksMotion()
                    && !level.getBlockState(pos.above()).blocksMotion()
                    && !level.getBlockState(pos.above(2)).blocksMotion()) {
                return pos.immutable();
            }
        }
        return null;
    }

    /** Removes the phantom and waits 600 ticks before another may appear. */
    private static void remove(ClientLevel level) {
        if (standing != null) level.removeEntity(standing.getId(), Entity.RemovalReason.DISCARDED);
        standing = null;
        borrowedName = null;
        // 600 ticks is 30 seconds.
        cooldown = 600;
    }

    /**
     * Nothing is removed from any level, and the cooldown is cleared rather than started.
     */
    public static void forget() {
        standing = null;
        borrowedName = null;
        life = 0;
        cooldown = 0;
        nextId = FIRST_ID;
    }

    /** A fake player wearing an online player's skin, without collisions. */
    private static final class Phantom extends RemotePlayer {

        private final PlayerInfo face;

        private Phantom(ClientLevel level, PlayerInfo face) {
            // A random UUID under the borrowed player's name.
            super(level, new GameProfile(UUID.randomUUID(), face.getProfile().getName()));
            this.face = face;
            this.noPhysics = true;
        }

        /** Supplies the borrowed player's info, and with it the skin. */
        @Override
        protected PlayerInfo getPlayerInfo() {
            return face;
        }

        @Override
        public boolean isPushable() {
            return false;
        }

        @Override
        public boolean canBeCollidedWith() {
            return false;
        }
    }
}

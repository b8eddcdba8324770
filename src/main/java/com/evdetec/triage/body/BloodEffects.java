package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.ModParticles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * What bleeding does to the world: dripping particles and stains on the ground.
 */
public final class BloodEffects {
    /**
     * Most stains kept per dimension; the oldest go first.
     */
    private static final int MAX_STAINS = 2000;

    /**
     * Stains are only drawn with a player this close.
     */
    private static final double VISIBLE = 24.0D;

    /**
     * How near a new stain must be to merge into an existing one.
     */
    private static final double POOLING = 0.55D;

    /**
     * @param size grows from 0 as stains merge, up to 1.
     */
    private record Stain(Vec3 pos, long bornAt, long expiresAt, float size) {
    }

    /**
     * Kept only in memory, per dimension, and dropped by forget. Stains do not survive a restart.
     */
    private static final Map<ResourceKey<Level>, List<Stain>> STAINS = new HashMap<>();

    private BloodEffects() {
    }

    public static void bleed(ServerPlayer player, BodyHealth body) {
        Config.Values config = Config.values();
        if (!config.bloodParticles) {
            return;
        }
        ServerLevel level = player.serverLevel();
        int worst = 0;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            if (!state.losingBlood()) {
                continue;
            }
            // A clean dressing hides the bleed.
            if (state.dressed && !state.soiled(config.dressingCleanSeconds * 20)) {
                continue;
            }
            worst = Math.max(worst, state.bleed);
            drip(level, player, part, state.bleed);
        }
        if (worst == 0) {
            return;
        }
        // Stains are only left while standing on the ground.
        if (!player.onGround()) {
            return;
        }
        // Harder bleeds leave stains more often.
        float chance = worst >= 2 ? 0.9F : 0.35F;
        if (player.getRandom().nextFloat() < chance) {
            stain(level, player.position(), config.bloodStainSeconds);
        }
    }

    private static void drip(ServerLevel level, ServerPlayer player, BodyPart part, int severity) {
        double height = switch (part) {
            case HEAD -> 0.92D;
            case THORAX -> 0.72D;
            case STOMACH -> 0.55D;
            case LEFT_ARM, RIGHT_ARM -> 0.66D;
            case LEFT_LEG, RIGHT_LEG -> 0.28D;
        };
        if (severity >= 3 && Config.values().arterialSpurt) {
            // Arterial bleeding spurts in time with a beat once a second.
            boolean beat = level.getGameTime() % 20L < 4L;
            level.sendParticles(ModParticles.BLOOD.get(), player.getX(),
                    player.getY() + player.getBbHeight() * height, player.getZ(),
                    beat ? 9 : 2, 0.18D, 0.08D, 0.18D, beat ? 0.22D : 0.02D);
        } else {
            int count = severity >= 2 ? 3 : 1;
            level.sendParticles(ModParticles.BLOOD.get(), player.getX(),
                    player.getY() + player.getBbHeight() * height, player.getZ(),
                    count, 0.14D, 0.05D, 0.14D, 0.0D);
        }
    }

    public static void stain(ServerLevel level, Vec3 where, int seconds) {
        List<Stain> stains = STAINS.computeIfAbsent(level.dimension(), d -> new ArrayList<>());
        long now = level.getGameTime();
        // Grow one of the last few stains if it lies close enough.
        for (int i = stains.size() - 1; i >= 0 && i >= stains.size() - 4; i--) {
            Stain near = stains.get(i);
            if (near.pos().distanceToSqr(where) <= POOLING * POOLING) {
                stains.set(i, new Stain(near.pos(), near.bornAt(),
                        now + seconds * 20L, Math.min(1.0F, near.size() + 0.16F)));
                return;
            }
        }
        stains.add(new Stain(where, now, now + seconds * 20L, 0.0F));
        // Stains are appended, so index 0 is always the oldest.
        while (stains.size() > MAX_STAINS) {
            stains.remove(0);
        }
    }

    public static void tickStains(ServerLevel level) {
        List<Stain> stains = STAINS.get(level.dimension());
        if (stains == null || stains.isEmpty()) {
            return;
        }
        long now = level.getGameTime();
        Iterator<Stain> iterator = stains.iterator();
        while (iterator.hasNext()) {
            Stain stain = iterator.next();
            // Expired stains are removed even when no player is near.
            if (now >= stain.expiresAt()) {
                iterator.remove();
                continue;
            }
            // Nobody within the draw distance: send nothing.
            Player near = level.getNearestPlayer(stain.pos().x, stain.pos().y, stain.pos().z,
                    VISIBLE, false);
            if (near == null) {
                continue;
            }
            // With a count of 0 the speed fields carry data: xSpeed is the age, ySpeed the size.
            float age = (float) (now - stain.bornAt()) / Math.max(1L, stain.expiresAt() - stain.bornAt());
            level.sendParticles(ModParticles.STAIN.get(), stain.pos().x, stain.pos().y + 0.02D,
                    stain.pos().z, 0, age, stain.size(), 0.0D, 1.0D);
        }
    }

    public static void forget(ServerLevel level) {
        STAINS.remove(level.dimension());
    }
}

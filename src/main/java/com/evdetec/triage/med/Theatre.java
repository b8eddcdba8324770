package com.evdetec.triage.med;

import com.evdetec.triage.Config;
import com.evdetec.triage.block.ModBlocks;
import com.evdetec.triage.body.Adrenaline;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Fatigue;
import com.evdetec.triage.body.Vigil;
import com.evdetec.triage.item.ModComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

import org.jetbrains.annotations.Nullable;

/**
 * Why you operate in a room rather than in the field.
 *
 * <p>Three things make surgery good or bad:
 *
 * <ul>
 *   <li><b>How clean the tools are.</b> Reusable tools that open skin take grime.
 *   <li><b>How good the place is.</b> A medical table nearby, light, and a roof.
 *   <li><b>Whether anyone is helping.</b> A second pair of hands steadies the work.
 * </ul>
 */
public final class Theatre {

    /** How far around the patient a medical table counts. */
    private static final double TABLE_REACH = 4.0;
    private static final double HANDS_REACH = 4.0;

    /** Grime stops changing the odds here. */
    private static final int FILTHY = 6;

    private Theatre() {}

    /** How many times the tool has been used to open skin. 0 is sterile. */
    public static int grime(ItemStack stack) {
        Integer used = stack.get(ModComponents.GRIME.get());
        // A missing component means sterile, and negative values are read as 0.
        return used == null ? 0 : Math.max(0, used);
    }

    /** 0 is clean, 1 is filthy. */
    public static float filth(ItemStack stack) {
        // Grime 3 gives 0.5, and 6 or more gives 1.
        return Mth.clamp(grime(stack) / (float) FILTHY, 0F, 1F);
    }

    /** Adds one step of grime to a reusable tool that opens skin. */
    public static void used(ItemStack stack, MedicineKind kind) {
        if (!kind.reusable() || !kind.opensSkin()) {
            return;
        }
        // Grime is capped at 8, two past FILTHY, so a fully dirty tool needs three rinse steps (8
        // to 5) before its odds improve.
        stack.set(ModComponents.GRIME.get(), Math.min(8, grime(stack) + 1));
    }

    /** Removes all grime from the tool. */
    public static void clean(ItemStack stack) {
        stack.remove(ModComponents.GRIME.get());
    }

    /**
     * Dirty tools slowly lose grime, one step at a time at random, down to the configured floor.
     * Returns whether any grime was removed.
     */
    public static boolean rinse(ItemStack stack, MedicineKind kind, RandomSource random) {
        Config.Values config = Config.values();
        if (!config.rinse || !kind.reusable() || !kind.opensSkin()) {
            return false;
        }
        int floor = Math.max(0, config.rinseFloor);
        int grime = grime(stack);
        if (grime <= floor) {
            return false;
        }
        // There is one chance in rinseSeconds * 20 per call, never less than 1 in 1. For example,
        // 30 seconds gives 1 in 600.
        int every = Math.max(1, config.rinseSeconds * 20);
        if (random.nextInt(every) != 0) {
            return false;
        }
        stack.set(ModComponents.GRIME.get(), grime - 1);
        return true;
    }

    /** 0 is out in the open, 1 is near a medical table in a lit, roofed room. */
    public static float place(ServerPlayer patient) {
        Level level = patient.level();
        BlockPos at = patient.blockPosition();

        float score = 0F;
        // The weights are 0.5 for the table, 0.3 for light and 0.2 for a roof, which sum to
        // exactly 1.
        if (nearTable(level, at)) {
            score += 0.5F;
        }
        int light = level.getBrightness(LightLayer.BLOCK, at);
        // Block light of 4 or less adds nothing, and 12 or more adds the full 0.3. Light 8 adds
        // 0.15.
        score += 0.3F * Mth.clamp((light - 4) / 8F, 0F, 1F);
        if (!level.canSeeSky(at)) {
            score += 0.2F;
        }
        return Mth.clamp(score, 0F, 1F);
    }

    /** Whether a medical table is within reach, up to two blocks above or below. */
    private static boolean nearTable(Level level, BlockPos at) {
        // A reach of 4 scans a 9 by 5 by 9 box, which is 405 blocks per call.
        int reach = (int) Math.ceil(TABLE_REACH);
        for (BlockPos pos : BlockPos.betweenClosed(
                at.offset(-reach, -2, -reach), at.offset(reach, 2, reach))) {
            if (level.getBlockState(pos).is(ModBlocks.MEDICAL_TABLE.get())) {
                return true;
            }
        }
        return false;
    }

    /** A crouching, empty-handed player close to the patient who can help, or null. */
    @Nullable
    public static ServerPlayer assistant(ServerPlayer patient, ServerPlayer healer) {
        Config.Values config = Config.values();
        if (!config.assist || !(patient.level() instanceof ServerLevel level)) {
            return null;
        }
        // Compared against squared distance.
        final double reach = HANDS_REACH * 4.0;
        // With HANDS_REACH at 4 the bound is 16, the square of four blocks. The first qualifying
        // player in the level's list order is returned.
        for (ServerPlayer other : level.players()) {
            if (other == patient || other == healer || !other.isAlive() || other.isSpectator()) {
                continue;
            }
            if (!other.isCrouching() || !other.getMainHandItem().isEmpty()) {
                continue;
            }
            if (other.distanceToSqr(patient) > reach) {
                continue;
            }
            // Someone who is down cannot help.
            if (!Body.of(other).downed()) {
                return other;
            }
        }
        return null;
    }

    /** Chance of infection from this tool on this patient, given where they lie. */
    public static float infectionChance(ServerPlayer patient, ItemStack tool) {
        Config.Values config = Config.values();
        if (!config.theatre || !config.infection) {
            return 0F;
        }
        float dirty = filth(tool);
        // A poor place raises the risk.
        float room = Mth.clamp((0.5F - place(patient)) * 2F, 0F, 1F);
        // Room risk is 1 at place 0, 0.5 at place 0.25, and 0 from place 0.5 up, such as a table
        // alone.
        return Mth.clamp(dirty * config.grimeInfection + room * config.roomInfection, 0F, 1F);
    }

    /**
     * How steady the hands are; higher is better. Depends on the place, an assistant, and the
     * healer's fatigue, adrenaline and vigil.
     */
    public static float steadiness(ServerPlayer patient, ServerPlayer healer, @Nullable ServerPlayer assistant) {
        Config.Values config = Config.values();
        // Place 0.5 is neutral. With placeQuality 0.25, place 1 gives 1.25 and place 0 gives 0.75.
        float room = config.theatre ? 1F + (place(patient) - 0.5F) * 2F * config.placeQuality : 1F;
        if (assistant != null) {
            room += config.assistQuality;
        }
        BodyHealth hands = Body.of(healer);
        // The result is not clamped.
        return room
                - Fatigue.of(hands) * config.fatigueQuality
                - Adrenaline.shake(hands)
                - Vigil.hands(healer);
    }
}

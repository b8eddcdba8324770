/*
 * Lets one player carry a floored player as a passenger and keeps that pairing valid. pickUp
 * checks config, floored state and tracking, then mounts the patient on the carrier; putDown
 * dismounts the patient and lays them out ahead of the carrier; release ends the ride in either
 * role; tick ends it once either side no longer qualifies. After each passenger change tellCarrier
 * sends the carrier's own client a passenger update.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.compat.Ragdolls;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class Carry {

    private Carry() {}

    /**
     * Null and non-player vehicles are ignored, since only a ServerPlayer has a connection to send
     * the passenger packet on.
     */
    private static void tellCarrier(@Nullable Entity vehicle) {
        if (vehicle instanceof ServerPlayer carrier) {
            carrier.connection.send(new ClientboundSetPassengersPacket(carrier));
        }
    }

    /**
     * Returns the first passenger that is a player; other passengers are skipped.
     */
    @Nullable
    public static Player carrying(Player carrier) {
        for (Entity passenger : carrier.getPassengers()) {
            if (passenger instanceof Player carried) return carried;
        }
        return null;
    }

    public static boolean carried(Player player) {
        return player.getVehicle() instanceof Player;
    }

    /**
     * A true result means either the carry began or a refusal message was sent; false comes back
     * silently when carrying is disabled, the target is oneself or not floored, or startRiding
     * fails.
     */
    public static boolean pickUp(ServerPlayer carrier, ServerPlayer patient) {
        Config.Values config = Config.values();
        if (!config.carry) return false;
        if (carrier == patient) return false;
        if (!Body.of(patient).floored()) return false;
        if (!Body.tracks(carrier)) return refuse(carrier, "triage.msg.untracked_you");
        if (!Body.tracks(patient)) return refuse(carrier, "triage.msg.untracked_them");
        if (carrying(carrier) != null) return refuse(carrier, "triage.msg.carry_already");
        if (Body.of(carrier).floored() || carried(carrier)) return refuse(carrier, "triage.msg.carry_cannot");

        // The patient is stood up from any ragdoll first; if they are still a passenger
        // afterwards, someone else already holds them.
        Ragdolls.getUp(patient);
        if (patient.isPassenger()) return refuse(carrier, "triage.msg.carry_taken");

        if (!patient.startRiding(carrier, true)) return false;
        // The forced pose is cleared so the patient rides in normal pose; layOut sets it again
        // when they are put down.
        patient.setForcedPose(null);

        tellCarrier(carrier);

        Body.notify(carrier, Component.translatable("triage.msg.carrying", patient.getName()),
                ChatFormatting.AQUA, SoundEvents.LEASH_KNOT_PLACE);
        Body.notify(patient, Component.translatable("triage.msg.carried_by", carrier.getName()),
                ChatFormatting.AQUA, null);
        return true;
    }

    public static boolean putDown(ServerPlayer carrier) {
        Player carried = carrying(carrier);
        if (carried == null) return false;

        carried.stopRiding();
        tellCarrier(carrier);
        layOut(carrier, carried);

        Body.notify(carrier, Component.translatable("triage.msg.put_down", carried.getName()),
                ChatFormatting.GRAY, null);
        if (carried instanceof ServerPlayer patient) {
            Body.notify(patient, Component.translatable("triage.msg.put_down_by", carrier.getName()),
                    ChatFormatting.GRAY, null);
        }
        return true;
    }

    /**
     * The target is one block ahead along the carrier's yaw at zero pitch. The patient is moved
     * there only if their box, shifted to that spot, collides with nothing and the block is
     * loaded; otherwise they stay where dismounting left them. A still-floored patient is then
     * ragdolled, or forced into the swimming pose if that fails.
     */
    private static void layOut(ServerPlayer carrier, Player carried) {
        Vec3 ahead = carrier.position().add(
                Vec3.directionFromRotation(0f, carrier.getYRot()).scale(1.0));
        BlockPos ground = BlockPos.containing(ahead);
        boolean clear = carrier.level().noCollision(carried,
                carried.getBoundingBox().move(
                        ahead.x - carried.getX(),
                        ahead.y - carried.getY(),
                        ahead.z - carried.getZ()));
        if (clear && carrier.level().isLoaded(ground)) {
            carried.teleportTo(ahead.x, ahead.y, ahead.z);
        }
        carried.setYRot(carrier.getYRot());

        if (carried instanceof ServerPlayer patient && Body.of(patient).floored()) {
            if (!Ragdolls.drop(patient)) patient.setForcedPose(Pose.SWIMMING);
        }
    }

    /**
     * Covers both roles, so a player who is both carried and carrying is separated from each side.
     */
    public static void release(Player player) {
        if (carried(player)) {
            Entity vehicle = player.getVehicle();
            player.stopRiding();
            tellCarrier(vehicle);
        }
        Player carried = carrying(player);
        if (carried != null) {
            carried.stopRiding();
            tellCarrier(player);
        }
    }

    /**
     * A carried player who is no longer floored gets off. As carrier, the passenger is dropped
     * when carrying is disabled, the carrier is floored or dying, or the passenger is not a
     * floored, living ServerPlayer.
     */
    public static void tick(ServerPlayer player) {
        if (carried(player) && !Body.of(player).floored()) {
            Entity vehicle = player.getVehicle();
            player.stopRiding();
            tellCarrier(vehicle);
            return;
        }
        Player carried = carrying(player);
        if (carried == null) return;
        boolean stillWorth = Config.values().carry
                && !Body.of(player).floored()
                && !player.isDeadOrDying()
                && carried instanceof ServerPlayer patient
                && Body.of(patient).floored()
                && !patient.isDeadOrDying();
        if (!stillWorth) {
            carried.stopRiding();
            tellCarrier(player);
        }
    }

    /**
     * Returns true so pickUp reports the attempt as handled once the message is sent.
     */
    private static boolean refuse(ServerPlayer player, String key) {
        Body.notify(player, Component.translatable(key), ChatFormatting.GRAY, null);
        return true;
    }
}

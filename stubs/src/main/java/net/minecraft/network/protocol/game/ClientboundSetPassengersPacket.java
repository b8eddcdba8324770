// Stand-in for Minecraft's ClientboundSetPassengersPacket: only what the triage mod calls.
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells a client who rides a vehicle, by entity id. */
public class ClientboundSetPassengersPacket implements Packet<Object> {

    private final int vehicle;
    private final int[] passengers;

    public ClientboundSetPassengersPacket(Entity vehicle) {
        this.vehicle = vehicle.getId();
        this.passengers = vehicle.getPassengers().stream().mapToInt(Entity::getId).toArray();
    }

    public int getVehicle() {
        return vehicle;
    }

    public int[] getPassengers() {
        return passengers;
    }

    @Override
    public String toString() {
        return "SetPassengers[vehicle=" + vehicle + ", passengers=" + Arrays.toString(passengers) + "]";
    }
}

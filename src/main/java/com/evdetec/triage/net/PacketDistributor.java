package com.evdetec.triage.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * NeoForge-style send helpers over Fabric networking.
 */
public final class PacketDistributor
{
    private PacketDistributor() {}


    public static void sendToPlayer(class_3222 player, class_8710 payload)
    {
        ServerPlayNetworking.send(player, payload);
    }

    /** Fabric's tracking lookup skips the entity itself, so a player watching their own side
     * effect has to be sent to by hand. */
    public static void sendToPlayersTrackingEntityAndSelf(class_1297 entity, class_8710 payload)
    {
        for (class_3222 watcher : PlayerLookup.tracking(entity))
            ServerPlayNetworking.send(watcher, payload);

        if (entity instanceof class_3222 self)
            ServerPlayNetworking.send(self, payload);
    }


    public static void sendToServer(class_8710 payload)
    {
        Client.send(payload);
    }

    /** Holds the client-only networking call, reached only through sendToServer. */
    private static final class Client
    {
        static void send(class_8710 payload)
        {
            ClientPlayNetworking.send(payload);
        }
    }
}

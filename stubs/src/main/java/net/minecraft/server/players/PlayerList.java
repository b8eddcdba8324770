// Stand-in for Minecraft's PlayerList: only what the triage mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** The players on the server. */
public class PlayerList {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Each player's saved data, by account, as the game keeps it in the player files. */
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Host side: the player joins, with its saved data if it has been here before, and enters its level. */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag saved = playerData.get(player.getUUID());
        if (saved != null) player.deserializeAttachments(saved);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
    }

    /** Host side: the player's data is saved, then it leaves the server and its level. */
    public void remove(ServerPlayer player) {
        playerData.put(player.getUUID(), player.serializeAttachments());
        players.remove(player);
        player.serverLevel().removeEntity(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    /**
     * Host side: makes the player anew in its level, on the same connection. After a death only
     * the attachments kept on death come across; back from the End, all of them.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean endConquered) {
        ServerPlayer fresh = new ServerPlayer(server, old.serverLevel(), old.getGameProfile());
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        fresh.setId(old.getId());
        fresh.setGameMode(old.gameMode());
        old.copyAttachmentsTo(fresh, !endConquered);
        if (endConquered) fresh.setHealth(old.getHealth());
        fresh.setPos(old.getX(), old.getY(), old.getZ());
        int at = players.indexOf(old);
        if (at >= 0) players.set(at, fresh);
        else players.add(fresh);
        old.serverLevel().removeEntity(old);
        old.remove(Entity.RemovalReason.DISCARDED);
        fresh.serverLevel().addFreshEntity(fresh);
        return fresh;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }
}

// Stand-in for Minecraft's ClientPacketListener: only what the triage mod calls.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/** The client's side of the connection: who it is, and the player list the server sent. */
public class ClientPacketListener {

    private final GameProfile localGameProfile;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();

    public ClientPacketListener(GameProfile localGameProfile) {
        this.localGameProfile = localGameProfile;
    }

    public GameProfile getLocalGameProfile() {
        return localGameProfile;
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return playerInfoMap.values();
    }

    @Nullable
    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfoMap.get(id);
    }

    /** A player joining the list, as the server announces it. */
    public void addPlayer(PlayerInfo info) {
        playerInfoMap.put(info.getProfile().getId(), info);
    }

    /** A player leaving the list. */
    public void removePlayer(UUID id) {
        playerInfoMap.remove(id);
    }
}

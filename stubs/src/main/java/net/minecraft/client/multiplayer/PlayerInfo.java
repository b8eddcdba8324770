// Stand-in for Minecraft's PlayerInfo: only what the triage mod calls.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** A line of the player list: who is online, and the name shown for them. */
public class PlayerInfo {

    private final GameProfile profile;
    @Nullable
    private Component tabListDisplayName;

    public PlayerInfo(GameProfile profile, boolean enforcesSecureChat) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    @Nullable
    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }
}

// Stand-in for the game's client: the first player's side of the stand-in game. Until it is
// started it is not there, and client-bound payloads stop at the wire.
package net.neoforged.fml.loading;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class StandInClient {
    private static boolean started;
    private static ServerPlayer serverPlayer;

    private StandInClient() {
    }

    public static boolean started() {
        return started;
    }

    /** The client's own player. */
    public static Player player() {
        return serverPlayer;
    }

    public static ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** The first player joined: this is their client. */
    static void join(StandInGame game, ServerPlayer player) {
        serverPlayer = player;
    }

    static void tick() {
    }

    /** A client action of the typed input; false when the line is not one. */
    static boolean act(StandInGame game, String[] words) {
        return false;
    }

    static void settle(StandInGame game) {
    }
}

// Stand-in for Minecraft's CommandSourceStack: only what the triage mod calls; it keeps the feedback sent so the host can print it.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack {
    /** One message sent back to the source: success or failure, and whether it goes to other operators too. */
    public record Feedback(Component message, boolean failure, boolean broadcast) {}

    private final ServerPlayer player;
    private final int permissionLevel;
    private final List<Feedback> feedback = new ArrayList<>();

    /** `player` is null for a source that is not a player (the server console). */
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        feedback.add(new Feedback(message.get(), false, broadcast));
    }

    public void sendFailure(Component message) {
        feedback.add(new Feedback(message, true, false));
    }

    public List<Feedback> getFeedback() {
        return feedback;
    }
}

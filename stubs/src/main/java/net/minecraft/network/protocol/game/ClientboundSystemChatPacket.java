// Stand-in for Minecraft's ClientboundSystemChatPacket: only what the triage mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A message for the chat, or for the action bar when overlay is set. */
public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<Object> {
}

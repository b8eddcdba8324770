// Stand-in for Minecraft's Packet: only what the triage mod calls.
package net.minecraft.network.protocol;

/** Something sent over a connection to a listener of type T. */
public interface Packet<T> {
}

// Stand-in for Minecraft's CustomPacketPayload: only what the triage mod calls.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A mod's own message, named by its type. */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** The id a payload travels under. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}

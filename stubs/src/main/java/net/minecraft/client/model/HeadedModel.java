// Stand-in for Minecraft's HeadedModel: only what the stand-in host asks.
package net.minecraft.client.model;

/** A model with a head. */
public interface HeadedModel {
}

// Stand-in for Minecraft's HeadedModel: only what the stand-in host asks.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** A model with a head. */
public interface HeadedModel {
    ModelPart getHead();
}

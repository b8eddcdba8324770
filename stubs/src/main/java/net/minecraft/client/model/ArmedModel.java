// Stand-in for Minecraft's ArmedModel: only what the stand-in held-item layer asks.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.HumanoidArm;

/** A model with hands that can hold things. */
public interface ArmedModel {
    void translateToHand(HumanoidArm side, PoseStack pose);
}

// Stand-in for Minecraft's EntityModel: only what the triage mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/** A model of an entity, posed each frame from the entity's state. */
public abstract class EntityModel<T extends Entity> {

    public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                   float netHeadYaw, float headPitch);

    /** Draws the model's visible parts into the buffer. */
    public abstract void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int colour);
}

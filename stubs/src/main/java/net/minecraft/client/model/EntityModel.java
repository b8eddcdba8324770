// Stand-in for Minecraft's EntityModel: only what the triage mod calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** A model of an entity, posed each frame from the entity's state. */
public abstract class EntityModel<T extends Entity> {

    public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                   float netHeadYaw, float headPitch);
}

// Stand-in for Minecraft's HumanoidArmorModel: only what the triage mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The humanoid shape armour is drawn on, a little larger than the body. */
public class HumanoidArmorModel<T extends LivingEntity> extends HumanoidModel<T> {

    public HumanoidArmorModel(ModelPart root) {
        super(root);
    }
}

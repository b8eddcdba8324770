package com.evdetec.triage.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * The vanilla armour layer, kept from drawing on limbs that are gone.
 *
 * <p>After vanilla sets which parts of the armour model are visible, the
 * parts belonging to missing limbs of the wearer are hidden as well.
 */
public class ArmourWithGaps<
        T extends LivingEntity,
        M extends HumanoidModel<T>,
        A extends HumanoidModel<T>>
        extends HumanoidArmorLayer<T, M, A> {

    /** The entity currently being drawn, for the part hook to read in turn. */
    @Nullable
    private T wearer;

    public ArmourWithGaps(
            RenderLayerParent<T, M> parent, A inner, A outer, ModelManager models) {
        super(parent, inner, outer, models);
    }

    @Override
    public void render(
            PoseStack pose,
            MultiBufferSource buffer,
            int light,
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        // setPartVisibility gets no entity, so the wearer is parked here for the length of
        // super.render, which calls it.
        wearer = entity;
        try {
            super.render(pose, buffer, light, entity, limbSwing, limbSwingAmount,
                    partialTick, ageInTicks, netHeadYaw, headPitch);
        } finally {
            // Cleared in finally so that a throw mid-render cannot leave a stale entity for a
            // later visibility call to hide limbs on.
            wearer = null;
        }
    }

    @Override
    protected void setPartVisibility(A model, EquipmentSlot slot) {
        // Vanilla sets the slot's parts first, and the missing limbs are hidden afterwards. In the
        // other order, vanilla would show them again.
        super.setPartVisibility(model, slot);
        if (wearer != null) {
            Limbs.hide(model, wearer);
        }
    }
}

/*
 * Extends the vanilla player held-item layer and skips the item for an arm whose limb state is
 * GONE. That state is looked up from Limbs through LimbMark each time an item is drawn. Non-player
 * entities, and arms in any other state including a prosthetic, go through the vanilla drawing.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.LimbMark;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.PlayerItemInHandLayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** The vanilla held-item layer, except that no item is drawn for an arm that is gone. */
public class HandWithGaps<T extends Player, M extends EntityModel<T> & ArmedModel & HeadedModel>
        extends PlayerItemInHandLayer<T, M> {
    public HandWithGaps(RenderLayerParent<T, M> parent, ItemInHandRenderer hands) {
        super(parent, hands);
    }

    @Override
    protected void renderArmWithItem(LivingEntity entity, ItemStack item, ItemDisplayContext display,
                                     HumanoidArm arm, PoseStack pose, MultiBufferSource buffers, int light) {
        // Only players carry limb state here, so for any other entity the check is skipped.
        if (entity instanceof Player player) {
            // The display arm side maps one-to-one onto the matching arm body part.
            BodyPart part = arm == HumanoidArm.LEFT ? BodyPart.LEFT_ARM : BodyPart.RIGHT_ARM;
            // Only a lost arm hides the item; a fitted prosthetic still holds it.
            if (LimbMark.state(Limbs.of(player), part) == LimbMark.GONE) return;
        }
        // Reached for every arm not marked GONE, and for all non-player entities.
        super.renderArmWithItem(entity, item, display, arm, pose, buffers, light);
    }
}

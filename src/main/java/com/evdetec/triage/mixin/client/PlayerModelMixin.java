package com.evdetec.triage.mixin.client;

import com.evdetec.triage.client.TreatmentPose;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Poses the player's own body for a treatment once the model has set up its animation; NeoForge
// has no event after PlayerModel#setupAnim.
@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin<T extends LivingEntity> extends HumanoidModel<T> {

	protected PlayerModelMixin(ModelPart root) {
		super(root);
	}

	@Inject(method = "setupAnim", at = @At("TAIL"))
	private void triage$treatmentPose(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch, CallbackInfo callback) {
		if (entity instanceof AbstractClientPlayer player)
			TreatmentPose.apply(this, player, ageInTicks);
	}
}

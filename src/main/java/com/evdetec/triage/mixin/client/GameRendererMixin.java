/*
 * Lets client handlers add a camera roll and change the field of view while rendering. Each hook
 * builds a fresh event, passes it to ClientEvents, then reads the result back. The roll is added
 * to the pose stack after the hurt tilt. The FOV replaces what getFov returns.
 */
package com.evdetec.triage.mixin.client;

import com.evdetec.triage.client.ClientEvents;
import com.evdetec.triage.client.ClientHooks;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Camera roll and field-of-view hooks.
@Mixin(class_757.class)
public abstract class GameRendererMixin {

	// Applies the roll the camera-angles event asks for after the hurt tilt.
	@Inject(method = "bobHurt", at = @At("RETURN"))
	private void triage$roll(class_4587 poses, float partialTick, CallbackInfo callback) {
		// The event starts with a roll of zero, so zero afterwards means no handler asked for one.
		ClientHooks.ViewportEvent.ComputeCameraAngles event = new ClientHooks.ViewportEvent.ComputeCameraAngles(partialTick, 0);
		ClientEvents.onCameraAngles(event);
		float roll = event.getRoll();

		// The roll is applied in degrees, and a zero roll leaves the pose stack untouched.
		if (roll != 0)
			poses.method_22907(class_7833.field_40718.rotationDegrees(roll));
	}

	// A changed FOV is kept at one degree or more.
	@Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
	private void triage$fov(class_4184 camera, float partialTick, boolean fisheye, CallbackInfoReturnable<Double> callback) {
		ClientHooks.ViewportEvent.ComputeFov event = new ClientHooks.ViewportEvent.ComputeFov(callback.getReturnValueD());
		ClientEvents.onFov(event);

		// Only a changed value is written back, so an unchanged vanilla FOV is kept as it is.
		// Example: a handler setting 0.2 yields 1.0.
		if (event.getFOV() != callback.getReturnValueD())
			callback.setReturnValue(Math.max(1, event.getFOV()));
	}
}

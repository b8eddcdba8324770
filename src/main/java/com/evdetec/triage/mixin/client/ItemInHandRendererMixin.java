/*
 * Skips drawing one hand's arm and held item when the limb handler cancels the hand event. The
 * check runs at the head of the render call, so a cancel skips the whole draw for that hand only.
 * The other hand is checked on its own call.
 */
package com.evdetec.triage.mixin.client;

import com.evdetec.triage.client.ClientHooks;
import com.evdetec.triage.client.Limbs;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Lets the hand event skip drawing an arm and its item.
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {

	@Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
	private void triage$renderArmWithItem(class_742 player, float partialTick, float pitch, class_1268 hand,
			float swing, class_1799 stack, float equip, class_4587 poses, class_4597 buffers,
			int light, CallbackInfo callback) {
		// The event carries only the hand, so the handler decides per hand without the player or
		// stack.
		ClientHooks.RenderHandEvent event = new ClientHooks.RenderHandEvent(hand);
		Limbs.hand(event);

		if (event.isCanceled())
			callback.cancel();
	}
}

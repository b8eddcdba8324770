package com.evdetec.triage.mixin;

import com.evdetec.triage.event.DamageEvents;
import com.evdetec.triage.event.DiseaseEvents;
import com.evdetec.triage.event.LivingEvents;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Heal and finish-using hooks for living entities.
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

	// A canceled heal event skips the heal entirely.
	@Inject(method = "heal", at = @At("HEAD"), cancellable = true)
	private void triage$onHeal(float amount, CallbackInfo callback) {
		LivingEvents.LivingHealEvent event = new LivingEvents.LivingHealEvent((class_1309) (Object) this, amount);
		DamageEvents.onHeal(event);

		if (event.isCanceled())
			callback.cancel();
	}

	@Shadow
	protected class_1799 field_6277;

	// Fires before vanilla finishes using the item, with the item still in use.
	@Inject(method = "completeUsingItem", at = @At("HEAD"))
	private void triage$onFinishUsing(CallbackInfo callback) {
		var self = (class_1309) (Object) this;
		DiseaseEvents.onFinishEating(new LivingEvents.LivingEntityUseItemEvent.Finish(self, field_6277));
	}
}

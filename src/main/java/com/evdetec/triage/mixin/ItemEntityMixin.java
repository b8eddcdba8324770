/*
 * After each tick of a dropped item entity, passes the stack and the entity to the item's own
 * update method when the stack holds a MedicineItem; other items are left alone.
 */
package com.evdetec.triage.mixin;

import com.evdetec.triage.item.MedicineItem;

import net.minecraft.class_1542;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Gives dropped medicine items a per-tick update hook.
@Mixin(class_1542.class)
public abstract class ItemEntityMixin {

	/**
	 * TAIL runs this once the rest of the tick has run, so the medicine sees the entity as that
	 * tick left it.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void triage$rinse(CallbackInfo callback) {
		class_1542 self = (class_1542) (Object) this;
		class_1799 stack = self.method_6983();

		if (stack.method_7909() instanceof MedicineItem medicine)
			medicine.onEntityItemUpdate(stack, self);
	}
}

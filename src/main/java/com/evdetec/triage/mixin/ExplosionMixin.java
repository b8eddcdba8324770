/*
 * Reports which entities are near an explosion once it has finished, by handing them to the blast
 * event handler. The level is shadowed both to skip non-server levels and to run the entity query.
 * The event is built from the explosion itself and the list found. No state is kept between
 * explosions.
 */
package com.evdetec.triage.mixin;

import com.evdetec.triage.event.BlastEvents;
import com.evdetec.triage.event.LivingEvents;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** After an explosion, fires the detonate event with every entity within twice its radius
 * (at least one block). Server levels only. */
@Mixin(class_1927.class)
public abstract class ExplosionMixin {

	@Shadow
	@Final
	private class_1937 field_9187;

	@Inject(method = "explode", at = @At("RETURN"))
	private void triage$onDetonate(CallbackInfo callback) {
		if (!(field_9187 instanceof class_3218))
			return;

		class_1927 self = (class_1927) (Object) this;
		// Example: a value of 0.5 is raised to 1.0 and doubled to 2.0, while 4.0 becomes 8.0.
		double range = Math.max(1.0, self.method_55107()) * 2.0;
		class_243 origin = self.method_55109();
		// The box is a cube reaching range on every axis, so its corners lie further out than
		// range; a null excluded entity leaves no entity out.
		List<class_1297> caught = field_9187.method_8335((class_1297) null, new class_238(
				origin.field_1352 - range, origin.field_1351 - range, origin.field_1350 - range,
				origin.field_1352 + range, origin.field_1351 + range, origin.field_1350 + range));

		// An empty box fires no event.
		if (!caught.isEmpty())
			BlastEvents.onDetonate(new LivingEvents.ExplosionEvent.Detonate(self, caught));
	}
}

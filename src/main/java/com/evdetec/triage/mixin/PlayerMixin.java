/*
 * Gives each player a forced pose that overrides vanilla's pose choice, and routes damage through
 * a pre-damage event. Other code sets and reads the pose through Poses.Forced, which the player
 * class implements here. Setting null hands pose control back to vanilla on the next update. The
 * damage hook swaps in whatever amount the event settles on.
 */
package com.evdetec.triage.mixin;

import com.evdetec.triage.compat.Poses;
import com.evdetec.triage.event.DamageEvents;
import com.evdetec.triage.event.LivingDamageEvent;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// While a pose is forced, vanilla's pose update is skipped and the forced pose is applied
// instead.
@Mixin(class_1657.class)
public abstract class PlayerMixin implements Poses.Forced {

	/**
	 * Null means no pose is forced; the field starts null, so vanilla keeps control until a pose
	 * is set.
	 */
	@Unique
	@Nullable
	private class_4050 triage$forced;

	@Override
	public void triage$setForcedPose(@Nullable class_4050 pose) {
		triage$forced = pose;
	}

	@Override
	@Nullable
	public class_4050 triage$forcedPose() {
		return triage$forced;
	}

	@Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
	private void triage$holdPose(CallbackInfo callback) {
		// The pose is applied again on every update call, so changes made elsewhere are
		// overwritten while it stays set.
		if (triage$forced != null) {
			((class_1297) (Object) this).method_18380(triage$forced);
			callback.cancel();
		}
	}

	// Runs the damage through the pre-damage event and uses the amount it settles on.
	@ModifyVariable(method = "actuallyHurt", at = @At(value = "STORE", ordinal = 1), argsOnly = true)
	private float triage$onDamage(float amount, class_1282 source) {
		// The hook fires at the second store to the amount parameter, and the value returned
		// replaces it from there on.
		var event = new LivingDamageEvent.Pre((class_1657) (Object) this, source, amount);
		DamageEvents.onDamage(event);

		return event.getNewDamage();
	}
}

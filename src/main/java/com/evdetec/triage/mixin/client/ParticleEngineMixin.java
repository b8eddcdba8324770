/*
 * Draws particles whose render type is a key in the engine's particle map but not in the
 * render-order list. It runs just before the light layer is turned off inside render. For each
 * such type it begins a buffer through the type, feeds every particle in that type's queue into
 * it, then builds the mesh and draws it. The map, the order list and the texture manager are
 * shadowed from the engine.
 */
package com.evdetec.triage.mixin.client;

import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.class_1060;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_3999;
import net.minecraft.class_4184;
import net.minecraft.class_702;
import net.minecraft.class_703;
import net.minecraft.class_765;
import net.minecraft.class_9801;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Vanilla only renders the particle types in its own render order; this draws the remaining
// types (other than the no-render type) before the light layer is turned off.
@Mixin(class_702.class)
public abstract class ParticleEngineMixin {

	@Shadow
	@Final
	private static List<class_3999> field_17820;

	@Shadow
	@Final
	private Map<class_3999, Queue<class_703>> field_3830;

	@Shadow
	@Final
	private class_1060 field_3831;

	@Inject(
		method = "render",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/LightTexture;turnOffLightLayer()V")
	)
	private void triage$renderOtherTypes(class_765 light, class_4184 camera, float partialTick, CallbackInfo callback) {
		for (var entry : field_3830.entrySet()) {
			class_3999 type = entry.getKey();
			// Types in the order list are drawn by vanilla already, and skipping them here stops
			// them being drawn twice.
			if (field_17820.contains(type) || type == class_3999.field_17832)
				continue;

			Queue<class_703> queue = entry.getValue();
			if (queue.isEmpty())
				continue;

			// When the type returns no builder, its queue is skipped.
			class_287 builder = type.method_18130(class_289.method_1348(), field_3831);
			if (builder == null)
				continue;

			for (class_703 particle : queue)
				particle.method_3074(builder, camera, partialTick);

			// Only a non-null mesh is drawn.
			class_9801 mesh = builder.method_60794();
			if (mesh != null)
				class_286.method_43433(mesh);
		}
	}
}

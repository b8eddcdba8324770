// Stand-in for Minecraft's ItemInHandRenderer: only what the triage mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.registries.BuiltInRegistries;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws held items: the stand-in draws each as one quad, under the item's own id for a texture. */
public class ItemInHandRenderer {

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                           PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.isEmpty()) {
            return;
        }
        VertexConsumer buffer = buffers.getBuffer(RenderType.itemEntityTranslucentCull(
                BuiltInRegistries.ITEM.getKey(stack.getItem())));
        float[] at = pose.translation();
        for (int corner = 0; corner < 4; corner++) {
            buffer.addVertex(at[0] + (corner & 1) / 16.0F, at[1] + (corner >> 1) / 16.0F, at[2])
                    .setUv(corner & 1, corner >> 1).setColor(1.0F, 1.0F, 1.0F, 1.0F).setLight(light);
        }
    }
}

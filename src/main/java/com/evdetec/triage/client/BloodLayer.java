package com.evdetec.triage.client;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.LimbMark;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Stains the player model where the blood is leaving them.
 *
 * <p>The stain is drawn on the outer layer parts (hat, jacket, sleeves,
 * trousers) of each bleeding body part.
 */
public final class BloodLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation BLOOD =
            TriageMod.id("textures/entity/blood.png");

    /**
     * ARGB tints. The alpha byte reaches the translucent render type, so seeping at 0x9E draws
     * fainter than the opaque levels.
     */
    private static final int RUNNING = 0xFFBE1108;
    private static final int SEEPING = 0x9E7A120C;
    private static final int SPURTING = 0xFFF03A22;
    private static final int SPURTING_LOW = 0xFFC01E10;

    public BloodLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(
            PoseStack pose,
            MultiBufferSource buffer,
            int light,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        // Zero bits means nothing is bleeding. An invisible player shows no stain either.
        int bits = ClientTags.bleeds(player.getId());
        if (bits == 0 || player.isInvisible()) {
            return;
        }

        var model = getParentModel();
        int limbs = Limbs.of(player);

        stain(LimbMark.bleed(bits, BodyPart.HEAD), model.hat, pose, buffer, light,
                ageInTicks);

        /* Thorax and stomach share the jacket, so it takes the worse of the two. */
        int trunk = Math.max(LimbMark.bleed(bits, BodyPart.THORAX),
                LimbMark.bleed(bits, BodyPart.STOMACH));
        stain(trunk, model.jacket, pose, buffer, light, ageInTicks);

        /* Painting a limb the player no longer has would hang blood in space. */
        stain(limb(bits, limbs, BodyPart.LEFT_ARM),
                model.leftSleeve, pose, buffer, light, ageInTicks);
        stain(limb(bits, limbs, BodyPart.RIGHT_ARM),
                model.rightSleeve, pose, buffer, light, ageInTicks);
        stain(limb(bits, limbs, BodyPart.LEFT_LEG),
                model.leftPants, pose, buffer, light, ageInTicks);
        stain(limb(bits, limbs, BodyPart.RIGHT_LEG),
                model.rightPants, pose, buffer, light, ageInTicks);
    }

    private static int limb(int bits, int limbs, BodyPart part) {
        // Any nonzero limb state gives level 0, which stain skips, so only a limb in state 0 can
        // be painted.
        return LimbMark.state(limbs, part) == LimbMark.THERE ? LimbMark.bleed(bits, part) : 0;
    }

    /**
     * Draws one strip if there is anything to show on it.
     *
     * <p>The bleed level is carried in the tint, alpha included, which the
     * translucent render type multiplies with the texture.
     */
    private void stain(
            int level,
            ModelPart piece,
            PoseStack pose,
            MultiBufferSource buffer,
            int light,
            float age) {
        // Level 0 means no bleed on this strip, so nothing is drawn.
        if (level == 0) {
            return;
        }
        piece.render(
                pose,
                buffer.getBuffer(RenderType.entityTranslucent(BLOOD)),
                light,
                OverlayTexture.NO_OVERLAY,
                colour(level, age));
    }

    private static int colour(int level, float age) {
        return switch (level) {
            // A spurting level pulses. It is bright for 5 of every 20 ticks: age 23 gives 3, which
            // is bright, and age 30 gives 10, which is low.
            case 3 -> age % 20.0F < 5.0F ? SPURTING : SPURTING_LOW;
            case 2 -> RUNNING;
            // Level 1 and any value outside 1–3 both draw as seeping.
            default -> SEEPING;
        };
    }
}

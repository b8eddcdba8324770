/*
 * Draws splints on each splinted arm or leg as two side boards and two bands, placed by that
 * limb's model part. render reads the splint bit field from ClientTags and the limb-state field
 * from Limbs, and tie draws only where the part is splinted and its state equals LimbMark.THERE.
 * Both legs share one boards mesh and one ties mesh because each is placed by its own joint
 * transform.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.LimbMark;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Wooden boards bound around any limb that has been splinted. */
public final class SplintLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation PLAIN = ResourceLocation.withDefaultNamespace("textures/block/white_wool.png");
    /**
     * WOOD tints the boards and TIE the bands; the texture is the same for both.
     */
    private static final int WOOD = -5931190;
    private static final int TIE = -2568268;

    private final ModelPart leftArmBoards;
    private final ModelPart rightArmBoards;
    private final ModelPart legBoards;
    private final ModelPart leftArmTies;
    private final ModelPart rightArmTies;
    private final ModelPart legTies;

    public SplintLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        // The arms differ only in their x origin (-1 left, -3 right), while the legs start 4 units
        // lower in y.
        leftArmBoards = boards(-1, -2, 4);
        rightArmBoards = boards(-3, -2, 4);
        legBoards = boards(-2, 2, 4);
        leftArmTies = ties(-1, -2);
        rightArmTies = ties(-3, -2);
        legTies = ties(-2, 2);
    }

    /**
     * Builds two boards, each 1 wide, 9 tall and 4 deep, one on each side of a span-wide limb. For
     * the left arm (x -1, span 4) they cover x -2.2 to -1.2 and 3.2 to 4.2, leaving a 0.2 gap on
     * each side of the limb's x -1 to 3.
     */
    private static ModelPart boards(float x, float y, float span) {
        MeshDefinition mesh = new MeshDefinition();
        CubeListBuilder cubes = CubeListBuilder.create()
                .texOffs(0, 0).addBox(x - 1.2f, y, -2, 1.0f, 9, 4, new CubeDeformation(0.0f))
                .texOffs(0, 0).addBox(x + span + 0.2f, y, -2, 1.0f, 9, 4, new CubeDeformation(0.0f));
        mesh.getRoot().addOrReplaceChild("splint", cubes, PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("splint");
    }

    /**
     * Builds two bands 4x1x4 grown by 0.62, set 0.6 and 6.4 below y. For the arms (y -2) they sit
     * at y -1.4 and 4.4, and for the legs (y 2) at 2.6 and 8.4.
     */
    private static ModelPart ties(float x, float y) {
        MeshDefinition mesh = new MeshDefinition();
        CubeListBuilder cubes = CubeListBuilder.create()
                .texOffs(0, 0).addBox(x, y + 0.6f, -2, 4, 1, 4, new CubeDeformation(0.62f))
                .texOffs(0, 0).addBox(x, y + 6.4f, -2, 4, 1, 4, new CubeDeformation(0.62f));
        mesh.getRoot().addOrReplaceChild("ties", cubes, PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("ties");
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        int splints = ClientTags.splints(player.getId());
        // Nothing is drawn when no limb is splinted or the player is invisible.
        if (splints == 0 || player.isInvisible()) return;
        PlayerModel<AbstractClientPlayer> model = getParentModel();
        int limbs = Limbs.of(player);
        tie(splints, limbs, BodyPart.LEFT_ARM, model.leftArm, leftArmBoards, leftArmTies, poseStack, buffer, light);
        tie(splints, limbs, BodyPart.RIGHT_ARM, model.rightArm, rightArmBoards, rightArmTies, poseStack, buffer, light);
        tie(splints, limbs, BodyPart.LEFT_LEG, model.leftLeg, legBoards, legTies, poseStack, buffer, light);
        tie(splints, limbs, BodyPart.RIGHT_LEG, model.rightLeg, legBoards, legTies, poseStack, buffer, light);
    }

    private void tie(int splints, int limbs, BodyPart part, ModelPart joint, ModelPart boards, ModelPart bands,
                     PoseStack poseStack, MultiBufferSource buffer, int light) {
        // Both conditions must hold: a splint bit for this part and a limb state equal to
        // LimbMark.THERE.
        if (!LimbMark.splinted(splints, part) || LimbMark.state(limbs, part) != LimbMark.THERE) return;
        poseStack.pushPose();
        joint.translateAndRotate(poseStack);
        // The boards and bands use a cutout, no-cull render type instead of the translucent ones
        // the skin marks use.
        boards.render(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(PLAIN)), light,
                OverlayTexture.NO_OVERLAY, WOOD);
        bands.render(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(PLAIN)), light,
                OverlayTexture.NO_OVERLAY, TIE);
        poseStack.popPose();
    }
}

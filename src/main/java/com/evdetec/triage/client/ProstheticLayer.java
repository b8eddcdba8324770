package com.evdetec.triage.client;

import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.LimbMark;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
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

/**
 * Draws prosthetic limbs on players, each following the pose of the arm or leg it
 * replaces.
 */
public final class ProstheticLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation WOOD =
            ResourceLocation.withDefaultNamespace("textures/block/oak_planks.png");
    private static final ResourceLocation IRON =
            ResourceLocation.withDefaultNamespace("textures/block/iron_block.png");

    /** Brass tint for the knee. */
    private static final int BRASS = 0xFFBA944E;

    /**
     * Each piece is baked once per layer from its own mesh, then reused every frame.
     */
    private final ModelPart peg = buildPeg();
    private final ModelPart hook = buildHook();
    private final ModelPart jointed = buildJointed();
    private final ModelPart knee = buildKnee();
    private final ModelPart hand = buildHand();

    public ProstheticLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // bits of 0 means no limb has a prosthetic. Invisible players show none.
        final int bits = Limbs.of(player);
        if (bits == 0 || player.isInvisible()) return;

        final PlayerModel<AbstractClientPlayer> model = getParentModel();
        arm(bits, BodyPart.LEFT_ARM, model.leftArm, poseStack, buffer, light);
        arm(bits, BodyPart.RIGHT_ARM, model.rightArm, poseStack, buffer, light);
        leg(bits, BodyPart.LEFT_LEG, model.leftLeg, poseStack, buffer, light);
        leg(bits, BodyPart.RIGHT_LEG, model.rightLeg, poseStack, buffer, light);
    }

    /** A peg leg or a jointed one, by limb state. */
    private void leg(int bits, BodyPart part, ModelPart joint, PoseStack poseStack,
                     MultiBufferSource buffer, int light) {
        // Only a fitted limb draws anything. Any other state leaves the limb to the player model
        // alone.
        final int state = LimbMark.state(bits, part);
        if (state == LimbMark.FITTED) {
            // 0xFFFFFFFF is opaque white, which leaves the texture untinted.
            fit(joint, peg, WOOD, 0xFFFFFFFF, poseStack, buffer, light);
        } else if (state == LimbMark.FITTED_FINE) {
            fit(joint, jointed, IRON, 0xFFFFFFFF, poseStack, buffer, light);
            // Same iron texture, tinted BRASS. The box spans 6.4 to 8.6, filling the gap between
            // the thigh bar (ends at 6.5) and the shank bar (starts at 8.5), and overlaps each by
            // 0.1.
            fit(joint, knee, IRON, BRASS, poseStack, buffer, light);       // The joint cap.
        }
    }

    /** A hook or an iron hand, by limb state. */
    private void arm(int bits, BodyPart part, ModelPart joint, PoseStack poseStack,
                     MultiBufferSource buffer, int light) {
        final int state = LimbMark.state(bits, part);
        if (state == LimbMark.FITTED) {
            fit(joint, hook, IRON, 0xFFFFFFFF, poseStack, buffer, light);
        } else if (state == LimbMark.FITTED_FINE) {
            fit(joint, hand, IRON, 0xFFFFFFFF, poseStack, buffer, light);
        }
    }

    /** Borrow another model's transform without permanently buying into it as a parent. */
    private static void fit(ModelPart joint, ModelPart piece, ResourceLocation texture, int colour,
                            PoseStack poseStack, MultiBufferSource buffer, int light) {
        // The push/pop pair keeps the joint's transform from leaking into the next piece drawn.
        poseStack.pushPose();
        // Applies the live model part's pivot and rotation, so the piece swings with the limb
        // every frame.
        joint.translateAndRotate(poseStack);
        // A solid render type, chosen per texture on each call.
        piece.render(poseStack, buffer.getBuffer(RenderType.entitySolid(texture)), light,
                OverlayTexture.NO_OVERLAY, colour);
        poseStack.popPose();
    }

    // --- model construction ----------------------------------------------------------

    /** A wooden peg leg. */
    private static ModelPart buildPeg() {
        final MeshDefinition mesh = new MeshDefinition();
        // Stacked down from the joint: top 0 to 3, post 3 to 10, tip 10 to 12.
        mesh.getRoot().addOrReplaceChild("peg", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-2.2f, 0f, -2.2f, 4.4f, 3f, 4.4f)           // The top.
                        .texOffs(0, 0).addBox(-1.5f, 3f, -1.5f, 3f, 7f, 3f)               // The post.
                        .texOffs(0, 0).addBox(-1f, 10f, -1f, 2f, 2f, 2f),                 // The tip.
                PartPose.ZERO);
        // All boxes use texOffs(0,0) on a 16 by 16 texture size. The child name must match the one
        // added above.
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("peg");
    }

    /** A hook where the hand was: a band and a curved beak of iron. */
    private static ModelPart buildHook() {
        final MeshDefinition mesh = new MeshDefinition();
        // The socket starts 2 units above the pivot. The point sits at 8 to 9.4 and reaches 3.6
        // toward negative Z, and the curl rises from there back up to 6.2.
        mesh.getRoot().addOrReplaceChild("hook", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.7f, -2f, -1.7f, 3.4f, 3.5f, 3.4f)        // The socket.
                        .texOffs(0, 0).addBox(-0.7f, 1.5f, -0.7f, 1.4f, 6.5f, 1.4f)       // The arm.
                        .texOffs(0, 0).addBox(-0.7f, 8f, -3.6f, 1.4f, 1.4f, 3.6f)         // The point forward.
                        .texOffs(0, 0).addBox(-0.7f, 6.2f, -3.6f, 1.4f, 1.8f, 1.4f),      // ... curling back.
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("hook");
    }

    /** A jointed leg: hip ring, thigh bar, shank bar and foot, with a gap for the kneecap. */
    private static ModelPart buildJointed() {
        final MeshDefinition mesh = new MeshDefinition();
        // The thigh bar ends at 6.5 and the shank bar starts at 8.5, leaving a 2-unit gap that the
        // knee fills.
        mesh.getRoot().addOrReplaceChild("leg", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-2f, 0f, -2f, 4f, 3f, 4f)                   // The hip ring.
                        .texOffs(0, 0).addBox(-1.4f, 3f, -1.4f, 2.8f, 3.5f, 2.8f)         // The thigh bar.
                        .texOffs(0, 0).addBox(-1.4f, 8.5f, -1.4f, 2.8f, 3f, 2.8f)         // The shank bar.
                        .texOffs(0, 0).addBox(-2.2f, 11.5f, -2.6f, 4.4f, 1.4f, 5f),       // The foot.
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("leg");
    }

    /** The kneecap, drawn in brass. */
    private static ModelPart buildKnee() {
        final MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("knee", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.9f, 6.4f, -1.9f, 3.8f, 2.2f, 3.8f),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("knee");
    }

    /** An iron hand: socket, wrist, palm, three fingers and a thumb. */
    private static ModelPart buildHand() {
        final MeshDefinition mesh = new MeshDefinition();
        // The middle finger is 3 long against 2.6 for the outer two.
        mesh.getRoot().addOrReplaceChild("hand", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.8f, -2f, -1.8f, 3.6f, 3.6f, 3.6f)         // The socket.
                        .texOffs(0, 0).addBox(-0.8f, 1.6f, -0.8f, 1.6f, 5.4f, 1.6f)        // The wrist.
                        .texOffs(0, 0).addBox(-1.8f, 7f, -1.8f, 3.6f, 2.4f, 3.6f)          // The palm block.
                        // The three fingers, below the palm.
                        .texOffs(0, 0).addBox(-1.6f, 9.4f, -1.6f, 1f, 2.6f, 1f)
                        .texOffs(0, 0).addBox(-0.3f, 9.4f, -1.6f, 1f, 3f, 1f)
                        .texOffs(0, 0).addBox(0.9f, 9.4f, -1.6f, 1f, 2.6f, 1f)
                        // And the thumb, set out to the side.
                        .texOffs(0, 0).addBox(-2.4f, 8.6f, -0.5f, 1f, 2.4f, 1f),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("hand");
    }
}

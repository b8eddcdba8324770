/*
 * Renders extra cloth boxes over a player's model: a dressing band for each marked body part and a
 * tinted cuff for each strapped limb. The render pass reads two per-player values from ClientTags
 * and one limb value from Limbs. It then calls tie for seven parts and strap for four, and each of
 * those decodes its own part's state through LimbMark. Every band is a single baked cube drawn in
 * the space of a parent-model joint, so it follows that joint's current pose.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.TriageMod;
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

/** Draws dressing wraps and strap cuffs over the marked body parts of a player. Nothing is drawn on a
 * part whose limb state is set, and nothing at all while the player is invisible. */
public final class DressingLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Textures for the dressing band, the plain wrap and the soaked one; tie picks one of them for
     * each part.
     */
    private static final ResourceLocation WRAP = TriageMod.id("textures/entity/dressing.png");
    private static final ResourceLocation SOAKED = TriageMod.id("textures/entity/dressing_soaked.png");
    /** Texture for the strap cuffs, tinted by {@link #STRAP} or {@link #STRAP_LATE}. */
    private static final ResourceLocation CLOTH = ResourceLocation.withDefaultNamespace("textures/block/white_wool.png");
    /** Tints for a clean dressing and a soaked one (dressing state 2). */
    private static final int CLEAN = 0xFFF2ECE0;
    private static final int SOILED = 0xFFD8CCB0;
    /** Tints for a strap and for a strap in state 2. */
    private static final int STRAP = 0xFF7A5230;
    private static final int STRAP_LATE = 0xFF3E2718;
    /**
     * Band boxes in joint-local model units. The head band, for example, spans -4.6 to 4.6 in x
     * and z (9.2 wide) and y -6.8 to -3.6; the chest and belly bands both hang on the body joint,
     * starting at y 0.8 and 7.
     */
    private final ModelPart head = band(-4.6f, -6.8f, -4.6f, 9.2f, 3.2f, 9.2f);
    private final ModelPart chest = band(-4.6f, 0.8f, -2.6f, 9.2f, 4f, 5.2f);
    private final ModelPart belly = band(-4.6f, 7f, -2.6f, 9.2f, 4f, 5.2f);
    /**
     * The two arm boxes are mirrored about the joint pivot (x -1.6 to 3.6 on the left, -3.6 to 1.6
     * on the right), while the leg box is centred (x -2.6 to 2.6), so a single leg band serves
     * both legs.
     */
    private final ModelPart leftArm = band(-1.6f, 4f, -2.6f, 5.2f, 4f, 5.2f);
    private final ModelPart rightArm = band(-3.6f, 4f, -2.6f, 5.2f, 4f, 5.2f);
    private final ModelPart leg = band(-2.6f, 4f, -2.6f, 5.2f, 4f, 5.2f);
    /**
     * The cuffs sit above the bands (y 0.6 to 3.2 against 4 to 8), are slightly wider (5.4 against
     * 5.2), and use the same left/right mirroring as the arm bands.
     */
    private final ModelPart leftCuff = band(-1.7f, 0.6f, -2.7f, 5.4f, 2.6f, 5.4f);
    private final ModelPart rightCuff = band(-3.7f, 0.6f, -2.7f, 5.4f, 2.6f, 5.4f);
    private final ModelPart cuff = band(-2.7f, 0.6f, -2.7f, 5.4f, 2.6f, 5.4f);

    public DressingLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /**
     * Builds one cube as the only child of a fresh mesh, bakes it against a 16 by 16 texture size
     * and returns that child, so each field holds its own part. Width, thickness and depth are the
     * box sizes along x, y and z.
     */
    private static ModelPart band(float x, float y, float z, float width, float thickness, float depth) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("band", CubeListBuilder.create()
                .texOffs(0, 0).addBox(x, y, z, width, thickness, depth), PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("band");
    }

    /**
     * Reads the parent model's joints, so each band follows the pose the parent holds for this
     * frame; all dressings are drawn before any strap.
     */
    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float bob, float yaw, float pitch) {
        int dressed = ClientTags.dressings(player.getId());
        // && binds tighter than ||, so the pass is skipped when both dressings and straps are
        // zero, or whenever the player is invisible regardless of either value.
        if (dressed == 0 && ClientTags.straps(player.getId()) == 0 || player.isInvisible()) return;
        PlayerModel<AbstractClientPlayer> model = getParentModel();
        // One limb value is shared by every tie and strap call below, and each call asks LimbMark
        // for its own part's state from it.
        int cleared = Limbs.of(player);
        tie(dressed, BodyPart.HEAD, model.head, head, pose, buffers, light, cleared);
        tie(dressed, BodyPart.THORAX, model.body, chest, pose, buffers, light, cleared);
        // Thorax and stomach both attach to model.body and differ only in the height of their
        // band.
        tie(dressed, BodyPart.STOMACH, model.body, belly, pose, buffers, light, cleared);
        tie(dressed, BodyPart.LEFT_ARM, model.leftArm, leftArm, pose, buffers, light, cleared);
        tie(dressed, BodyPart.RIGHT_ARM, model.rightArm, rightArm, pose, buffers, light, cleared);
        // Both legs reuse the centred leg band; only the joint passed in differs.
        tie(dressed, BodyPart.LEFT_LEG, model.leftLeg, leg, pose, buffers, light, cleared);
        tie(dressed, BodyPart.RIGHT_LEG, model.rightLeg, leg, pose, buffers, light, cleared);
        int straps = ClientTags.straps(player.getId());
        strap(straps, BodyPart.LEFT_ARM, model.leftArm, leftCuff, pose, buffers, light, cleared);
        strap(straps, BodyPart.RIGHT_ARM, model.rightArm, rightCuff, pose, buffers, light, cleared);
        strap(straps, BodyPart.LEFT_LEG, model.leftLeg, cuff, pose, buffers, light, cleared);
        strap(straps, BodyPart.RIGHT_LEG, model.rightLeg, cuff, pose, buffers, light, cleared);
    }

    /**
     * Draws one cuff unless the part's strap state is LOOSE or its limb is not THERE; any other
     * state draws, and LATE picks the darker tint.
     */
    private static void strap(int straps, BodyPart part, ModelPart joint, ModelPart model,
                              PoseStack pose, MultiBufferSource buffers, int light, int cleared) {
        int state = LimbMark.strap(straps, part);
        // Any limb not there hides the cuff, a prosthetic as well as a lost one.
        if (state == LimbMark.LOOSE || LimbMark.state(cleared, part) != LimbMark.THERE) return;
        pose.pushPose();
        // Moves the pose to the joint's position and rotation, so the band's box coordinates are
        // read relative to that joint.
        joint.translateAndRotate(pose);
        // The packed ARGB tint is multiplied into the white wool texture, so the cuff takes the
        // tint's colour.
        model.render(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(CLOTH)), light,
                OverlayTexture.NO_OVERLAY, state == LimbMark.LATE ? STRAP_LATE : STRAP);
        // Restores the pose, so the next part starts from the entity's frame rather than from this
        // joint's.
        pose.popPose();
    }

    /**
     * Draws one dressing band unless the part is BARE or its limb is not THERE. A LimbMark.SOILED
     * state gets the soaked texture with the SOILED tint; any other drawn state gets the clean
     * texture with the CLEAN tint.
     */
    private static void tie(int dressed, BodyPart part, ModelPart joint, ModelPart model,
                            PoseStack pose, MultiBufferSource buffers, int light, int cleared) {
        int state = LimbMark.dressing(dressed, part);
        if (state == LimbMark.BARE || LimbMark.state(cleared, part) != LimbMark.THERE) return;
        // Only a soiled dressing counts as soaked; a clean one draws the clean wrap.
        boolean soaked = state == LimbMark.SOILED;
        pose.pushPose();
        joint.translateAndRotate(pose);
        model.render(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(soaked ? SOAKED : WRAP)), light,
                OverlayTexture.NO_OVERLAY, soaked ? SOILED : CLEAN);
        pose.popPose();
    }
}

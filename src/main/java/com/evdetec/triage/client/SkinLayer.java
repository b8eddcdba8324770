/*
 * Draws the injury overlays on one player each frame, reading burn, dying-limb, bone, pale, blue
 * and blade bit fields from ClientTags by entity id, and the limb-state field from Limbs. The
 * constructor bakes every box once, and render walks the marks in a fixed order. Each helper
 * pushes the pose stack, applies the matching model part's transform with translateAndRotate,
 * draws a pre-baked box in a solid tint and pops again. Every helper skips a part whose
 * LimbMark.state in the limb field is non-zero.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.TriageMod;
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

/**
 * Renders the skin marks on a player: burns, dying limbs, the pale and blue
 * washes, weapons lodged in a part and deformed bones.
 */
public final class SkinLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * BURN textures the burn boxes and the blood pass over a shape-3 bone lump; every other mark
     * is drawn with the CLOTH texture and coloured only by its tint constant.
     */
    private static final ResourceLocation BURN = TriageMod.id("textures/entity/burn.png");
    private static final ResourceLocation CLOTH = ResourceLocation.withDefaultNamespace("textures/block/white_wool.png");
    private static final int SHALLOW = -2594993;
    private static final int BLISTERED = -4958929;
    private static final int THROUGH = -11912653;
    private static final int NECROTIC = -1069532621;
    private static final int STEEL = -4933440;
    private static final int GRIP = -11913688;

    /**
     * Indexed by the pale level: colour is only called when the level is above 0, so slot 0 is
     * never read, and a level above 3 would run past the array. BLUE below follows the same rule.
     */
    private static final int[] PALE = {0, 350807260, 753986786, 1291844852};

    private static final int[] BLUE = {0, 474902174, 943152272, 1479166080};

    private static final int LUMP = -525829026;
    private static final int LUMP_OLD = -1064670638;
    private static final int BONE_OUT = -1054766;
    private static final int BONE_BLOOD = -527559146;

    private final ModelPart head;
    private final ModelPart chest;
    private final ModelPart belly;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leg;
    private final ModelPart lumpLeft;
    private final ModelPart lumpRight;
    private final ModelPart lumpLeg;
    private final ModelPart spikeLeft;
    private final ModelPart spikeRight;
    private final ModelPart spikeLeg;
    /**
     * One bar and one grip per BodyPart, indexed by ordinal and filled in the constructor, so
     * weapon can look a part up directly instead of building boxes while rendering.
     */
    private final ModelPart[] steel = new ModelPart[BodyPart.VALUES.length];
    private final ModelPart[] grips = new ModelPart[BodyPart.VALUES.length];
    /**
     * Grown by 0.3 rather than the 0.26 of the burn and wash boxes, so on the same limb the dying
     * overlay sits just outside them.
     */
    private final ModelPart deadLeft;
    private final ModelPart deadRight;
    private final ModelPart deadLeg;

    public SkinLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        // These boxes are shared by scorch and wash; leg serves both legs because each draw is
        // placed by its own leg's joint transform.
        head = skin(-4, -8, -4, 8, 8, 8, 0.26f);
        chest = skin(-4, 0, -2, 8, 6, 4, 0.26f);
        belly = skin(-4, 6, -2, 8, 6, 4, 0.26f);
        leftArm = skin(-1, -2, -2, 4, 12, 4, 0.26f);
        rightArm = skin(-3, -2, -2, 4, 12, 4, 0.26f);
        leg = skin(-2, 0, -2, 4, 12, 4, 0.26f);
        // Lumps are 4x4x4 with a wide 0.55 growth; the arm versions differ only in x (0 on the
        // left, -4 on the right), while both legs share lumpLeg.
        lumpLeft = skin(0, 3, -2, 4, 4, 4, 0.55f);
        lumpRight = skin(-4, 3, -2, 4, 4, 4, 0.55f);
        lumpLeg = skin(-2, 5, -2, 4, 4, 4, 0.55f);
        spikeLeft = skin(2.5f, 4, -1, 2, 2, 2, 0.30f);
        spikeRight = skin(-4.5f, 4, -1, 2, 2, 2, 0.30f);
        spikeLeg = skin(1.5f, 6, -1, 2, 2, 2, 0.30f);
        // Places a lodged weapon per part: the trunk and head use x 1.5 and the limbs -0.5. For
        // HEAD the bar spans x 1.5 to 2.5, y -5 to -3 and z -7 to -1.
        for (BodyPart part : BodyPart.VALUES) {
            float y = switch (part) {
                case HEAD -> -5;
                case THORAX -> 2;
                case STOMACH -> 8;
                case LEFT_ARM, RIGHT_ARM -> 3;
                default -> 5;
            };
            float x = part == BodyPart.THORAX || part == BodyPart.STOMACH
                    || part == BodyPart.HEAD ? 1.5f : -0.5f;
            steel[part.ordinal()] = bar(x, y, -7f, 1, 2, 6);
            // The grip is one unit wider and taller, shifted by half a unit, so it stays centred
            // on the bar. For HEAD it spans x 1 to 3, y -5.5 to -2.5 and z -9.5 to -6.5,
            // overlapping the bar's front end by 0.5.
            grips[part.ordinal()] = bar(x - 0.5f, y - 0.5f, -9.5f, 2, 3, 3);
        }
        deadLeft = skin(-1, -2, -2, 4, 12, 4, 0.3f);
        deadRight = skin(-3, -2, -2, 4, 12, 4, 0.3f);
        deadLeg = skin(-2, 0, -2, 4, 12, 4, 0.3f);
    }

    /**
     * Bakes a one-box mesh with no growth on a 16x16 texture. It returns the child rather than the
     * root so the box can be rendered alone under a joint transform.
     */
    private static ModelPart bar(float x, float y, float z, int w, int h, int d) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("bar", CubeListBuilder.create()
                .texOffs(0, 0).addBox(x, y, z, w, h, d), PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("bar");
    }

    /** A box grown slightly past the part, drawn over it in a solid colour. */
    private static ModelPart skin(float x, float y, float z, int w, int h, int d, float grow) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("skin", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(x, y, z, w, h, d, new CubeDeformation(grow)),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16).bakeRoot().getChild("skin");
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        int burns = ClientTags.burns(player.getId());
        int dying = ClientTags.dying(player.getId());
        int bones = ClientTags.bones(player.getId());
        // The pale and blue tints are skipped while shaders are active.
        boolean tinted = !IrisCompat.shadersActive();
        // Forcing both levels to 0 here also lets the early return below treat them as absent when
        // shaders are on.
        int pale = tinted ? ClientTags.pale(player.getId()) : 0;
        int blue = tinted ? ClientTags.blue(player.getId()) : 0;
        int blades = ClientTags.blades(player.getId());
        // Nothing is pushed to any buffer when every field is 0 or the player is invisible.
        if ((burns == 0 && dying == 0 && bones == 0 && pale == 0 && blue == 0
                && blades == 0) || player.isInvisible()) return;

        PlayerModel<AbstractClientPlayer> model = getParentModel();
        // The limb field is read once and passed to every helper, so all marks in a frame agree on
        // which parts to skip.
        int limbs = Limbs.of(player);

        // Marks are submitted in this order: dying limbs, pale and blue washes, burns, lodged
        // weapons, then bone shapes.
        rot(dying, BodyPart.LEFT_ARM, model.leftArm, deadLeft, poseStack, buffer, light, limbs);
        rot(dying, BodyPart.RIGHT_ARM, model.rightArm, deadRight, poseStack, buffer, light, limbs);
        rot(dying, BodyPart.LEFT_LEG, model.leftLeg, deadLeg, poseStack, buffer, light, limbs);
        rot(dying, BodyPart.RIGHT_LEG, model.rightLeg, deadLeg, poseStack, buffer, light, limbs);

        // Pale and blue can both apply in one frame; blue is submitted after pale.
        if (pale > 0) colour(PALE[pale], model, poseStack, buffer, light, limbs);
        if (blue > 0) colour(BLUE[blue], model, poseStack, buffer, light, limbs);

        scorch(burns, BodyPart.HEAD, model.head, head, poseStack, buffer, light, limbs);
        scorch(burns, BodyPart.THORAX, model.body, chest, poseStack, buffer, light, limbs);
        // Chest and belly both follow model.body. The chest box covers y 0 to 6 and the belly box
        // y 6 to 12.
        scorch(burns, BodyPart.STOMACH, model.body, belly, poseStack, buffer, light, limbs);
        scorch(burns, BodyPart.LEFT_ARM, model.leftArm, leftArm, poseStack, buffer, light, limbs);
        scorch(burns, BodyPart.RIGHT_ARM, model.rightArm, rightArm, poseStack, buffer, light, limbs);
        scorch(burns, BodyPart.LEFT_LEG, model.leftLeg, leg, poseStack, buffer, light, limbs);
        scorch(burns, BodyPart.RIGHT_LEG, model.rightLeg, leg, poseStack, buffer, light, limbs);

        // Weapons still lodged in a part.
        if (blades != 0) {
            for (BodyPart part : BodyPart.VALUES) {
                // Each of the parts is tested separately, so several weapons can be drawn in the
                // same frame.
                if (LimbMark.bladeIn(blades, part))
                    weapon(part, model, poseStack, buffer, light, limbs);
            }
        }

        // Deformed bones on the limbs.
        shape(bones, BodyPart.LEFT_ARM, model.leftArm, lumpLeft, spikeLeft, poseStack, buffer, light, limbs);
        shape(bones, BodyPart.RIGHT_ARM, model.rightArm, lumpRight, spikeRight, poseStack, buffer, light, limbs);
        shape(bones, BodyPart.LEFT_LEG, model.leftLeg, lumpLeg, spikeLeg, poseStack, buffer, light, limbs);
        shape(bones, BodyPart.RIGHT_LEG, model.rightLeg, lumpLeg, spikeLeg, poseStack, buffer, light, limbs);
    }

    /**
     * Draws a deformed bone as a lump over the limb; shape 3 also gets a spike
     * of bone and a layer of blood over the lump.
     */
    private static void shape(int bits, BodyPart part, ModelPart joint, ModelPart lump, ModelPart spike,
                              PoseStack poseStack, MultiBufferSource buffer, int light, int limbs) {
        // A shape of 0 means no deformed bone on this part.
        int shape = LimbMark.bone(bits, part);
        if (shape == 0 || LimbMark.state(limbs, part) != 0) return;
        poseStack.pushPose();
        joint.translateAndRotate(poseStack);
        lump.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(CLOTH)),
                light, OverlayTexture.NO_OVERLAY, shape == 1 ? LUMP_OLD : LUMP);
        if (shape == 3) {
            spike.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(CLOTH)),
                    light, OverlayTexture.NO_OVERLAY, BONE_OUT);
            // The same lump box is drawn a second time, now with the BURN texture, so the blood
            // lies exactly over the lump.
            lump.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(BURN)),
                    light, OverlayTexture.NO_OVERLAY, BONE_BLOOD);
        }
        poseStack.popPose();
    }

    /** A bar and a grip attached to the model part the weapon is lodged in. */
    private void weapon(BodyPart part, PlayerModel<AbstractClientPlayer> model,
                        PoseStack poseStack, MultiBufferSource buffer, int light, int limbs) {
        // Nothing is drawn on a missing limb.
        if (LimbMark.state(limbs, part) != 0) return;
        // Head and trunk parts follow their model parts, with THORAX and STOMACH sharing
        // model.body; default covers RIGHT_LEG and any other value.
        ModelPart joint = switch (part) {
            case HEAD -> model.head;
            case THORAX, STOMACH -> model.body;
            case LEFT_ARM -> model.leftArm;
            case RIGHT_ARM -> model.rightArm;
            case LEFT_LEG -> model.leftLeg;
            default -> model.rightLeg;
        };
        ModelPart bar = steel[part.ordinal()];
        ModelPart grip = grips[part.ordinal()];
        poseStack.pushPose();
        joint.translateAndRotate(poseStack);
        bar.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(CLOTH)),
                light, OverlayTexture.NO_OVERLAY, STEEL);
        grip.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(CLOTH)),
                light, OverlayTexture.NO_OVERLAY, GRIP);
        poseStack.popPose();
    }

    /** A wash laid over every part of the body the skin covers. */
    private void colour(int tint, PlayerModel<AbstractClientPlayer> model,
                        PoseStack poseStack, MultiBufferSource buffer, int light, int limbs) {
        wash(tint, BodyPart.HEAD, model.head, head, poseStack, buffer, light, limbs);
        wash(tint, BodyPart.THORAX, model.body, chest, poseStack, buffer, light, limbs);
        wash(tint, BodyPart.STOMACH, model.body, belly, poseStack, buffer, light, limbs);
        wash(tint, BodyPart.LEFT_ARM, model.leftArm, leftArm, poseStack, buffer, light, limbs);
        wash(tint, BodyPart.RIGHT_ARM, model.rightArm, rightArm, poseStack, buffer, light, limbs);
        wash(tint, BodyPart.LEFT_LEG, model.leftLeg, leg, poseStack, buffer, light, limbs);
        wash(tint, BodyPart.RIGHT_LEG, model.rightLeg, leg, poseStack, buffer, light, limbs);
    }

    private static void wash(int tint, BodyPart part, ModelPart joint, ModelPart piece,
                             PoseStack poseStack, MultiBufferSource buffer, int light, int limbs) {
        if (LimbMark.state(limbs, part) != 0) return;
        poseStack.pushPose();
        joint.translateAndRotate(poseStack);
        piece.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(CLOTH)), light,
                OverlayTexture.NO_OVERLAY, tint);
        poseStack.popPose();
    }

    private static void scorch(int bits, BodyPart part, ModelPart joint, ModelPart piece,
                               PoseStack poseStack, MultiBufferSource buffer, int light, int limbs) {
        int depth = LimbMark.burn(bits, part);
        if (depth == 0 || LimbMark.state(limbs, part) != 0) return;
        // Depth 1 maps to SHALLOW and 3 to THROUGH. Depth 2, or any other non-zero value, falls to
        // BLISTERED.
        int colour = switch (depth) {
            case 1 -> SHALLOW;
            case 3 -> THROUGH;
            default -> BLISTERED;
        };
        poseStack.pushPose();
        joint.translateAndRotate(poseStack);
        piece.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(BURN)), light,
                OverlayTexture.NO_OVERLAY, colour);
        poseStack.popPose();
    }

    private static void rot(int bits, BodyPart part, ModelPart joint, ModelPart piece,
                            PoseStack poseStack, MultiBufferSource buffer, int light, int limbs) {
        // Needs both a dying bit for the part and a limb state of 0; the tint is always NECROTIC.
        if (!LimbMark.dying(bits, part) || LimbMark.state(limbs, part) != 0) return;
        poseStack.pushPose();
        joint.translateAndRotate(poseStack);
        piece.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(CLOTH)), light,
                OverlayTexture.NO_OVERLAY, NECROTIC);
        poseStack.popPose();
    }
}

package com.evdetec.triage.client;

import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.LimbMark;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Hides the limbs a player has lost, on the player model and on the first-person hands.
 * Client-side only.
 */
@EventBusSubscriber(modid = "triage", value = Dist.CLIENT)
public final class Limbs {

    private Limbs() {
    }

    /** The limbs a player has lost, as bits read through {@link LimbMark}. */
    public static int of(Player player) {
        // Looked up by entity id; 0 means no limb is lost, which hide treats as nothing to do.
        return ClientTags.limbs(player.getId());
    }

    public static boolean gone(Player player, BodyPart part) {
        // Any non-zero state counts as lost, whatever its exact value.
        return LimbMark.state(of(player), part) != LimbMark.THERE;
    }

    /**
     * Hides the model parts of every lost limb, together with their skin layers.
     */
    public static void hide(HumanoidModel<?> model, LivingEntity entity) {
        // Limbs are read per player, so other humanoids render unchanged.
        if (!(entity instanceof Player player)) {
            return;
        }
        int limbs = of(player);
        if (limbs == 0) {
            // Nothing lost: leave the model as it is.
            return;
        }
        // Parts are only ever hidden here, never shown again, so a part hidden on the shared model
        // stays hidden until show runs.
        if (LimbMark.state(limbs, BodyPart.LEFT_ARM) != LimbMark.THERE) {
            model.leftArm.visible = false;
        }
        if (LimbMark.state(limbs, BodyPart.RIGHT_ARM) != LimbMark.THERE) {
            model.rightArm.visible = false;
        }
        if (LimbMark.state(limbs, BodyPart.LEFT_LEG) != LimbMark.THERE) {
            model.leftLeg.visible = false;
        }
        if (LimbMark.state(limbs, BodyPart.RIGHT_LEG) != LimbMark.THERE) {
            model.rightLeg.visible = false;
        }
        if (model instanceof PlayerModel<?> pm) {
            // The skin layer is drawn over the base model and must follow it, or a removed arm keeps
            // its sleeve.
            pm.leftSleeve.visible &= model.leftArm.visible;
            pm.rightSleeve.visible &= model.rightArm.visible;
            pm.leftPants.visible &= model.leftLeg.visible;
            pm.rightPants.visible &= model.rightLeg.visible;
        }
    }

    /**
     * Hides lost limbs before the player is drawn. The model is shared between players, so
     * {@link #after} makes everything visible again once the player is drawn.
     */
    @SubscribeEvent
    public static void before(RenderPlayerEvent.Pre event) {
        hide(event.getRenderer().getModel(), event.getEntity());
    }

    @SubscribeEvent
    public static void after(RenderPlayerEvent.Post event) {
        // Resets every part, not just the hidden ones, so it needs no record of what before
        // changed.
        show(event.getRenderer().getModel());
    }

    /**
     * Makes every limb and skin layer visible again.
     */
    public static void show(HumanoidModel<?> model) {
        model.leftArm.visible = true;
        model.rightArm.visible = true;
        model.leftLeg.visible = true;
        model.rightLeg.visible = true;
        if (model instanceof PlayerModel<?> pm) {
            pm.leftSleeve.visible = true;
            pm.rightSleeve.visible = true;
            pm.leftPants.visible = true;
            pm.rightPants.visible = true;
        }
    }

    // Skips the first-person arm when that arm is lost.
    @SubscribeEvent
    public static void arm(RenderArmEvent event) {
        if (missing(event.getPlayer(), event.getArm())) {
            event.setCanceled(true);
        }
    }

    // Skips the first-person hand on the side of a lost arm.
    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        // The hand event names no player. The local player is the one whose hands are drawn, and
        // it is null until a world is joined.
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // Hands map to arms by handedness: for a left-handed player the main hand is the left arm.
        HumanoidArm side = event.getHand() == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
        if (missing(player, side)) {
            event.setCanceled(true);
        }
    }

    /**
     * Every side other than LEFT maps to the right arm.
     */
    private static boolean missing(Player player, HumanoidArm side) {
        return gone(player, side == HumanoidArm.LEFT ? BodyPart.LEFT_ARM : BodyPart.RIGHT_ARM);
    }
}

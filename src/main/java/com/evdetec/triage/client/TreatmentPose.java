package com.evdetec.triage.client;

import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.client.screen.AidScreen;
import com.evdetec.triage.client.screen.TreatmentScreen;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Animates the player's own body while {@link TreatmentScreen} or {@link AidScreen} is open,
 * with a real model animation rather than by moving the screen.
 *
 * <p>This class holds the requested gesture and target part; {@link #apply} poses the
 * model from them.
 */
public final class TreatmentPose {

    @Nullable
    private static Gesture gesture;

    @Nullable
    private static BodyPart part;

    /**
     * Cleared only by stop(). Closing the screen alone leaves it set.
     */
    private static boolean active;

    /** Player tick count when it started, so the animation eases in rather than snapping. */
    private static int startedAt;

    /** Whether this animation put the camera into third person, and what to put it back to. */
    private static boolean cameraMoved;
    private static CameraType cameraBefore = CameraType.FIRST_PERSON;

    private TreatmentPose() {
    }

    /**
     * Repeated calls while active swap the gesture and target without restarting the ease-in or
     * touching the camera.
     */
    public static void start(Gesture next, @Nullable BodyPart target) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        if (!active) {
            startedAt = mc.player.tickCount;
            // Third person, so the treatment can be seen.
            if (mc.options.getCameraType().isFirstPerson()) {
                cameraBefore = mc.options.getCameraType();
                mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
                cameraMoved = true;
            }
        }
        gesture = next;
        part = target;
        active = true;
    }

    public static void stop() {
        active = false;
        gesture = null;
        part = null;
        // Put the camera back, but only if this was what moved it: the player's own F5 must
        // survive being in a treatment.
        if (cameraMoved) {
            Minecraft.getInstance().options.setCameraType(cameraBefore);
            cameraMoved = false;
        }
    }

    /**
     * This is true only while a treatment or aid screen is open, even if stop() has not been
     * called.
     */
    public static boolean active() {
        if (active && gesture != null) {
            Screen screen = Minecraft.getInstance().screen;
            return screen instanceof TreatmentScreen || screen instanceof AidScreen;
        }
        return false;
    }

    /**
     * Poses the player's own body for the animation entry point.
     */
    public static void apply(HumanoidModel<?> model, AbstractClientPlayer player, float ageInTicks) {
        // Only the local player's own model is posed.
        if (player != Minecraft.getInstance().player || !active()) {
            return;
        }
        Gesture current = gesture;
        if (current == null) {
            return;
        }

        // Ease in over eight ticks: at the moment the screen opens the arms are wherever
        // they were, and snapping them into the working pose would read as a menu rather
        // than as something actually happening.
        float elapsed = Math.max(0.0F, ageInTicks - startedAt);
        float blend = Mth.clamp(elapsed / 8.0F, 0.0F, 1.0F);

        // A fresh pose each call, so nothing carries over between frames.
        Gesture.Pose pose = new Gesture.Pose();
        current.pose(pose, elapsed, part);

        // Head and body are offset rather than set, so the animation underneath still shows.
        model.head.xRot += pose.headPitch * blend;
        model.head.yRot += pose.headYaw * blend;
        model.body.xRot += pose.bodyPitch * blend;
        model.body.yRot += pose.bodyYaw * blend;

        // The arms are blended toward absolute angles, so at a blend of 1 the base animation no
        // longer shows on them.
        model.rightArm.xRot = Mth.lerp(blend, model.rightArm.xRot, pose.rightX);
        model.rightArm.yRot = Mth.lerp(blend, model.rightArm.yRot, pose.rightY);
        model.rightArm.zRot = Mth.lerp(blend, model.rightArm.zRot, pose.rightZ);

        model.leftArm.xRot = Mth.lerp(blend, model.leftArm.xRot, pose.leftX);
        model.leftArm.yRot = Mth.lerp(blend, model.leftArm.yRot, pose.leftY);
        model.leftArm.zRot = Mth.lerp(blend, model.leftArm.zRot, pose.leftZ);

        // The hat and the outer layers follow or they stay behind when the head turns.
        model.hat.copyFrom(model.head);
        if (model instanceof PlayerModel<?> playerModel) {
            playerModel.leftSleeve.copyFrom(playerModel.leftArm);
            playerModel.rightSleeve.copyFrom(playerModel.rightArm);
            playerModel.jacket.copyFrom(playerModel.body);
        }
    }
}

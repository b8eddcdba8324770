/*
 * Checks the arm pose PlayerModelMixin adds during treatment by running setupAnim, calling the
 * mixin's handler by reflection and reading the right arm's xRot.
 */
package com.evdetec.triage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.evdetec.triage.mixin.client.PlayerModelMixin;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The stand-in applies no mixins: the handler is called here as the mixin calls it, after setupAnim. */
class TreatmentPoseTest extends ClientPlay {

    private static float rightArmAfterSetupAnim(LocalPlayer player) throws ReflectiveOperationException {
        // The empty braces make an anonymous subclass of the mixin class so it can be built
        // directly as a player model.
        PlayerModelMixin<AbstractClientPlayer> model =
                new PlayerModelMixin<>(new EntityModelSet().bakeLayer(ModelLayers.PLAYER)) { };
        model.setupAnim(player, 0, 0, player.tickCount, 0, 0);
        // The handler is looked up by name and its full parameter list, the entity, five floats
        // and the CallbackInfo, and setAccessible lets it be invoked whatever its access.
        Method tail = PlayerModelMixin.class.getDeclaredMethod("triage$treatmentPose", LivingEntity.class,
                float.class, float.class, float.class, float.class, float.class, CallbackInfo.class);
        tail.setAccessible(true);
        tail.invoke(model, player, 0F, 0F, (float) player.tickCount, 0F, 0F, new CallbackInfo("setupAnim", false));
        return model.rightArm.xRot;
    }

    @Test
    void theMixinPosesTheArmsOfThePlayerUnderTreatment() throws ReflectiveOperationException {
        play("join TpA", "hold TpA painkillers", "use TpA", "tick 10");
        LocalPlayer player = Minecraft.getInstance().player;
        assertNotEquals(0F, rightArmAfterSetupAnim(player));
        play("close");
        // After close the handler leaves the arm at 0, so the non-zero value before came from the
        // treatment pose.
        assertEquals(0F, rightArmAfterSetupAnim(player));
    }
}

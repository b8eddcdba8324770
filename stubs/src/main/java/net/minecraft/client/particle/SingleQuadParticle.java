// Stand-in for Minecraft's SingleQuadParticle: only what the triage mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

/** A particle drawn as one square facing the camera. */
public abstract class SingleQuadParticle extends Particle {

    protected float quadSize;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    public float getQuadSize(float partialTicks) {
        return quadSize;
    }

    /** Drawing does nothing in the stand-in. */
    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
    }

    protected abstract float getU0();

    protected abstract float getU1();

    protected abstract float getV0();

    protected abstract float getV1();
}

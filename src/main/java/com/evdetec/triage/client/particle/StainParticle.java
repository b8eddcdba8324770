package com.evdetec.triage.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A blood stain lying flat on the ground. The server resends each stain once a second with a
 * count of 0, so the speed fields carry data (BloodEffects.tickStains): x speed is the stain's age
 * as a share of its life (0 fresh, 1 about to go) and y speed its size (0 a drop, 1 a pool).
 */
public final class StainParticle extends TextureSheetParticle {

    /** Lives a little longer than the one second between resends, so stains never flicker. */
    private static final int LIFETIME = 22;

    StainParticle(ClientLevel level, double x, double y, double z, float age, float size, SpriteSet sprites) {
        super(level, x, y, z);
        // A stain never moves.
        this.xd = 0.0D;
        this.yd = 0.0D;
        this.zd = 0.0D;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        this.lifetime = LIFETIME;
        float shown = Mth.clamp(size, 0.0F, 1.0F);
        // Half a block across at its smallest, up to a block and a half for a full pool.
        this.quadSize = 0.25F + 0.5F * shown;
        // Fresh blood is bright and opaque; it darkens and fades as it ages.
        float old = Mth.clamp(age, 0.0F, 1.0F);
        setColor(Mth.lerp(old, 0.5F, 0.28F), 0.02F, 0.02F);
        setAlpha(Mth.lerp(old, 0.85F, 0.1F));
        pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /** One quad lying flat on the ground, rather than turned to face the camera. */
    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 view = camera.getPosition();
        float x = (float) (Mth.lerp(partialTicks, this.xo, this.x) - view.x);
        float y = (float) (Mth.lerp(partialTicks, this.yo, this.y) - view.y);
        float z = (float) (Mth.lerp(partialTicks, this.zo, this.z) - view.z);
        float half = getQuadSize(partialTicks);
        float u0 = getU0(), u1 = getU1(), v0 = getV0(), v1 = getV1();
        int light = getLightColor(partialTicks);
        // Counter-clockwise seen from above, so the face points up.
        buffer.addVertex(x - half, y, z - half).setUv(u1, v1).setColor(this.rCol, this.gCol, this.bCol, this.alpha).setLight(light);
        buffer.addVertex(x - half, y, z + half).setUv(u1, v0).setColor(this.rCol, this.gCol, this.bCol, this.alpha).setLight(light);
        buffer.addVertex(x + half, y, z + half).setUv(u0, v0).setColor(this.rCol, this.gCol, this.bCol, this.alpha).setLight(light);
        buffer.addVertex(x + half, y, z - half).setUv(u0, v1).setColor(this.rCol, this.gCol, this.bCol, this.alpha).setLight(light);
    }

    /** Made by the particle engine from the sprites of the "stain" particle. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            // x speed is the age and y speed the size, as BloodEffects.tickStains sends them.
            return new StainParticle(level, x, y, z, (float) xSpeed, (float) ySpeed, sprites);
        }
    }
}

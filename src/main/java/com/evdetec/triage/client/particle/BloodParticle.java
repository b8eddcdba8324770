package com.evdetec.triage.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A drop of blood: it leaves with exactly the velocity the server gave it and falls under
 * gravity until it lands or runs out of time.
 */
public final class BloodParticle extends TextureSheetParticle {

    BloodParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // The four-argument form, so the given velocity is not jittered on the way in.
        super(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.gravity = 1.0F;
        this.friction = 0.98F;
        // 12 to 27 ticks: long enough to reach the ground from chest height.
        this.lifetime = 12 + this.random.nextInt(16);
        this.quadSize = 0.045F + this.random.nextFloat() * 0.03F;
        // Dark venous red, a little varied from drop to drop.
        float shade = 0.8F + this.random.nextFloat() * 0.2F;
        setColor(0.55F * shade, 0.02F, 0.02F);
        pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    /** Made by the particle engine from the sprites of the "blood" particle. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new BloodParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}

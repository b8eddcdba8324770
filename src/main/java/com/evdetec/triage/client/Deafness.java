package com.evdetec.triage.client;

import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Disease;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Muffles the world's sounds for a player who is deafened or fading from
 * blood loss, and plays a ringing tone while deafness lasts.
 *
 * <p>Nothing is cancelled: sounds keep their positions and are only played
 * quieter.</p>
 */
@EventBusSubscriber(modid = "triage", value = Dist.CLIENT)
public final class Deafness {

    /** Hearing left at the onset of deafness. */
    private static final float WORST = 0.04f;

    /** The ringing, at the moment deafness lands. */
    private static final float RING_LOUDEST = 0.30f;

    /**
     * Only one ring is kept, so a single loop plays at a time.
     */
    @Nullable
    private static Ring ring;

    private Deafness() {
    }

    public static boolean deaf() {
        var mc = Minecraft.getInstance();
        if (mc.player == null) {
            return false;
        }
        return ClientBody.get().has(Disease.DEAFNESS);
    }

    /** How far through the deafness the player is, from 0 to 1. */
    private static float through() {
        // A non-positive duration counts as fully through, which also avoids dividing by zero.
        int full = Disease.DEAFNESS.duration();
        if (full <= 0) {
            return 1;
        }
        // For example, 100 ticks out of 400 gives 0.25.
        return Mth.clamp((float) ClientBody.get().diseaseTicks(Disease.DEAFNESS) / full, 0, 1);
    }

    /** Fraction of intact hearing this player has right now. */
    private static float hearing() {
        if (!deaf()) {
            return 1;
        }
        float t = through();
        // Squaring keeps hearing low early and brings it back late. Halfway through gives 0.04 +
        // 0.96 × 0.25 = 0.28.
        return Mth.lerp(t * t, WORST, 1);
    }

    /**
     * Hearing left by blood loss: almost none while fainted or under, and
     * fading as blood loss grows past 0.55.
     */
    private static float fading() {
        var mc = Minecraft.getInstance();
        if (mc.player == null) {
            return 1;
        }
        var body = ClientBody.get();
        if (body.fainted() || body.under()) {
            return 0.12f;
        }
        // Blood loss from 0.55 up to 1.0 maps onto 0 to 1. For example, 0.775 gives 0.5, and the
        // squared lerp gives 1 − 0.7 × 0.25 = 0.825.
        float gone = Mth.clamp((body.bloodLoss() - 0.55f) / 0.45f, 0, 1);
        return Mth.lerp(gone * gone, 1, 0.30f);
    }

    /**
     * Plays every sound quieter, except master, music and the ringing itself.
     */
    @SubscribeEvent
    public static void onSound(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        if (sound == null) {
            return;
        }
        // The lower of the two shares wins, so the worse cause sets the volume.
        float share = Math.min(hearing(), fading());
        // A share this close to 1 is treated as full hearing, and the sound is left unwrapped.
        if (share >= 0.995f) {
            return;
        }
        // Master and music keep their volume. The ring plays on master and is also excluded by
        // type.
        if (sound.getSource() == SoundSource.MASTER || sound.getSource() == SoundSource.MUSIC
                || sound instanceof Ring) {
            return;
        }
        // Wrapping scales the volume without touching the original instance.
        event.setSound(new Muffled(sound, share));
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        if (mc.getSoundManager() == null) {
            return;
        }
        if (!deaf()) {
            // Dropping the reference lets a new ring start the next time deafness begins. The old
            // ring stops itself in its own tick.
            ring = null;
            return;
        }
        // A ring stopped by the sound engine is replaced so the tone keeps going.
        if (ring == null || ring.isStopped()) {
            ring = new Ring();
            mc.getSoundManager().play(ring);
        }
    }

    /** The ringing. Beacon ambience pitched up, on the master channel so the muffling skips it. */
    private static final class Ring extends AbstractTickableSoundInstance {

        private Ring() {
            super(SoundEvents.BEACON_AMBIENT, SoundSource.MASTER, RandomSource.create());
            this.looping = true;
            this.delay = 0;
            this.pitch = 2.0f;
            this.volume = RING_LOUDEST;
            // Relative with no attenuation, so the tone plays at the listener at a steady level
            // wherever they stand.
            this.relative = true;
            this.attenuation = Attenuation.NONE;
        }

        @Override
        public void tick() {
            if (!Deafness.deaf()) {
                stop();
                // Volume is zeroed as well, so nothing is heard on the way out.
                volume = 0;
                return;
            }
            // Fades as the deafness wears off.
            float left = 1 - Deafness.through();
            // Squaring makes the fade steep. Halfway through, the ring plays at 0.30 × 0.25 =
            // 0.075.
            volume = RING_LOUDEST * left * left;
        }
    }

    /**
     * A sound passed through unchanged apart from its volume, which is scaled
     * by the share of hearing left.
     */
    private record Muffled(SoundInstance from, float share) implements TickableSoundInstance {

        @Override
        public ResourceLocation getLocation() {
            return from.getLocation();
        }

        @Override
        @Nullable
        public WeighedSoundEvents resolve(SoundManager manager) {
            return from.resolve(manager);
        }

        @Override
        public Sound getSound() {
            return from.getSound();
        }

        @Override
        public SoundSource getSource() {
            return from.getSource();
        }

        @Override
        public boolean isLooping() {
            return from.isLooping();
        }

        @Override
        public boolean isRelative() {
            return from.isRelative();
        }

        @Override
        public int getDelay() {
            return from.getDelay();
        }

        @Override
        public float getVolume() {
            // This is the only override that changes anything. A volume of 1.0 with a share of
            // 0.28 plays at 0.28.
            return from.getVolume() * share;
        }

        @Override
        public float getPitch() {
            return from.getPitch();
        }

        @Override
        public double getX() {
            return from.getX();
        }

        @Override
        public double getY() {
            return from.getY();
        }

        @Override
        public double getZ() {
            return from.getZ();
        }

        @Override
        public Attenuation getAttenuation() {
            return from.getAttenuation();
        }

        @Override
        public boolean canPlaySound() {
            return from.canPlaySound();
        }

        @Override
        public boolean canStartSilent() {
            return from.canStartSilent();
        }

        @Override
        public boolean isStopped() {
            return from instanceof TickableSoundInstance t && t.isStopped();
        }

        @Override
        public void tick() {
            if (from instanceof TickableSoundInstance t) {
                t.tick();
            }
        }
    }
}

// Stand-in for Minecraft's WeighedSoundEvents: only what the triage mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** The sounds a sound event chooses among; the stand-in has one per event, named after it. */
public class WeighedSoundEvents {

    private final ResourceLocation location;

    public WeighedSoundEvents(ResourceLocation location) {
        this.location = location;
    }

    public Sound getSound(RandomSource random) {
        return new Sound(location);
    }
}

// Stand-in for Minecraft's Sound: only what the triage mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** One sound file a sound event can play. */
public class Sound {

    private final ResourceLocation location;

    public Sound(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "Sound[" + location + "]";
    }
}

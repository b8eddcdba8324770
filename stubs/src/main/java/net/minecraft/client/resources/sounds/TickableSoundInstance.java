// Stand-in for Minecraft's TickableSoundInstance: only what the triage mod calls.
package net.minecraft.client.resources.sounds;

/** A sound that changes while it plays. */
public interface TickableSoundInstance extends SoundInstance {

    boolean isStopped();

    void tick();
}

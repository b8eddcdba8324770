// Stand-in for Minecraft's SoundManager: only what the triage mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Plays sounds. Nothing is heard; each sound played (after listeners may have swapped it) is kept
 * in order for a host to print, and tickable sounds are ticked until they stop.
 */
public class SoundManager {

    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<TickableSoundInstance> ticking = new ArrayList<>();

    /** The sounds of an event; an event not yet known gets a sound of its own name. */
    @Nullable
    public WeighedSoundEvents getSoundEvent(ResourceLocation location) {
        return registry.computeIfAbsent(location, WeighedSoundEvents::new);
    }

    public void play(SoundInstance sound) {
        PlaySoundEvent event = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound));
        SoundInstance heard = event.getSound();
        if (heard == null || !heard.canPlaySound()) {
            return;
        }
        heard.resolve(this);
        played.add(heard);
        if (heard instanceof TickableSoundInstance tickable && !ticking.contains(tickable)) {
            ticking.add(tickable);
        }
    }

    public void tick() {
        for (TickableSoundInstance sound : List.copyOf(ticking)) {
            sound.tick();
            if (sound.isStopped()) {
                ticking.remove(sound);
            }
        }
    }

    /** The sounds played so far, oldest first; a host may print and clear it. */
    public List<SoundInstance> played() {
        return played;
    }
}

/*
 * Registers the mod's one sound event, whisper, through a deferred register; register attaches it
 * to the mod event bus, and the WHISPER holder resolves only after that registration has run.
 */
package com.evdetec.triage;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Sound events registered by the mod. */
public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, TriageMod.MODID);

    /**
     * A variable-range event, so how far away it is heard follows the volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> WHISPER = SOUNDS.register("whisper",
            () -> SoundEvent.createVariableRangeEvent(TriageMod.id("whisper")));

    private ModSounds() {
    }

    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}

// Stand-in for NeoForge's LevelEvent: only what the triage mod calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    private final Level level;

    protected LevelEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /** Posted when a level is unloaded. */
    public static class Unload extends LevelEvent {
        public Unload(Level level) {
            super(level);
        }
    }
}

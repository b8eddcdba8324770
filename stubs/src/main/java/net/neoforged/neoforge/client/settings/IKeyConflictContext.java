// Stand-in for NeoForge's IKeyConflictContext: only what the stand-in key mappings ask.
package net.neoforged.neoforge.client.settings;

/** When a key mapping is live. */
public interface IKeyConflictContext {
    boolean isActive();
}

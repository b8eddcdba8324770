// Stand-in for Minecraft's HolderLookup: only what the triage mod calls.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries, handed to recipes and saving. */
    interface Provider {
    }
}

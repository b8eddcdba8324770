// Stand-in for Minecraft's Tag: only what the triage mod calls.
package net.minecraft.nbt;

/** One value of a saved tree: a number, a string, a list or a compound. */
public interface Tag {
    Tag copy();
}

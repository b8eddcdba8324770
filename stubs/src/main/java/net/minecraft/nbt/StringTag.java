// Stand-in for Minecraft's StringTag: only what the triage mod calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public StringTag copy() { return this; }
}

// Stand-in for Minecraft's IntTag: only what the triage mod calls.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    @Override
    public Number getAsNumber() { return value; }

    @Override
    public IntTag copy() { return this; }
}

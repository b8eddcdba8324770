// Stand-in for Minecraft's LongTag: only what the triage mod calls.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    @Override
    public Number getAsNumber() { return value; }

    @Override
    public LongTag copy() { return this; }
}

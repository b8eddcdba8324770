// Stand-in for Minecraft's ByteTag: only what the triage mod calls.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    @Override
    public Number getAsNumber() { return value; }

    @Override
    public ByteTag copy() { return this; }
}

// Stand-in for Minecraft's FloatTag: only what the triage mod calls.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    @Override
    public Number getAsNumber() { return value; }

    @Override
    public FloatTag copy() { return this; }
}

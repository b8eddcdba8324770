// Stand-in for Minecraft's NumericTag: only what the triage mod calls.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}

// Stand-in for Minecraft's StructureProcessorList: only what the triage mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** The changes applied to a structure piece as it is placed; this stand-in applies none. */
public class StructureProcessorList {
}

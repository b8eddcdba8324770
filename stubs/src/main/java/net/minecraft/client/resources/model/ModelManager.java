// Stand-in for Minecraft's ModelManager: only what the triage mod calls.
package net.minecraft.client.resources.model;

/** The baked block and item models; the stand-in loads none. */
public class ModelManager {
}

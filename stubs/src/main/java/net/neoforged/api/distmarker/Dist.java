// Stand-in for NeoForge's Dist: only what the triage mod calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}

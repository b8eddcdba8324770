// Stand-in for Minecraft's Abilities: only what the triage mod calls.
package net.minecraft.world.entity.player;

/** What a player's game mode lets it do. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
}

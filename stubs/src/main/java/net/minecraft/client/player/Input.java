// Stand-in for Minecraft's Input: only what the triage mod calls.
package net.minecraft.client.player;

/** The movement the player's keys ask for this tick. */
public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;
}

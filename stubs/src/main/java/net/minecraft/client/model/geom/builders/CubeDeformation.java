// Stand-in for Minecraft's CubeDeformation: only what the triage mod calls.
package net.minecraft.client.model.geom.builders;

/** How far a box is grown past its size on every side. */
public class CubeDeformation {

    public static final CubeDeformation NONE = new CubeDeformation(0.0F);

    final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }

    public CubeDeformation extend(float more) {
        return new CubeDeformation(grow + more);
    }
}

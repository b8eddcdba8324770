// Stand-in for Minecraft's OverlayTexture: only what the triage mod calls.
package net.minecraft.client.renderer.texture;

/** The hurt-flash overlay, packed as u in the low and v in the high half. */
public final class OverlayTexture {

    public static final int NO_OVERLAY = pack(0, 10);

    private OverlayTexture() {}

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}

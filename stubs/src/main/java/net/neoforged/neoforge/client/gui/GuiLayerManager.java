// Stand-in for NeoForge's GuiLayerManager: the ordered HUD layers the stand-in client draws.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The HUD layers, bottom first, each drawn between its Pre and Post events. */
public class GuiLayerManager {

    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {
    }

    private final List<NamedLayer> layers = new ArrayList<>();
    private final List<ResourceLocation> drawn = new ArrayList<>();

    public GuiLayerManager add(ResourceLocation name, LayeredDraw.Layer layer) {
        layers.add(new NamedLayer(name, layer));
        return this;
    }

    /** The layers in drawing order; the registration event inserts into it. */
    public List<NamedLayer> layers() {
        return layers;
    }

    /** The layers the last frame drew, in order; a cancelled layer is not among them. */
    public List<ResourceLocation> drawn() {
        return drawn;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        drawn.clear();
        for (NamedLayer named : List.copyOf(layers)) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(named.name())).isCanceled()) {
                continue;
            }
            drawn.add(named.name());
            named.layer().render(graphics, deltaTracker);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(named.name()));
        }
    }
}

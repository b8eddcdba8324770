// Stand-in for NeoForge's RegisterGuiLayersEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

/** Posted on the mod bus so HUD layers can be placed among the game's, bottom first. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {

    private final List<GuiLayerManager.NamedLayer> layers;

    public RegisterGuiLayersEvent(List<GuiLayerManager.NamedLayer> layers) {
        this.layers = layers;
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        checkNew(id);
        layers.add(indexOf(other) + 1, new GuiLayerManager.NamedLayer(id, layer));
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        checkNew(id);
        layers.add(new GuiLayerManager.NamedLayer(id, layer));
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No GUI layer named " + id);
    }

    private void checkNew(ResourceLocation id) {
        for (GuiLayerManager.NamedLayer named : layers) {
            if (named.name().equals(id)) {
                throw new IllegalArgumentException("GUI layer " + id + " is already registered");
            }
        }
    }
}

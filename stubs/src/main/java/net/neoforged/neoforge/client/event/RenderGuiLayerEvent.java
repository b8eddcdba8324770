// Stand-in for NeoForge's RenderGuiLayerEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted around the drawing of each HUD layer. */
public abstract class RenderGuiLayerEvent extends Event {

    private final ResourceLocation name;

    protected RenderGuiLayerEvent(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** Before the layer; cancelling skips it. */
    public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
        public Pre(ResourceLocation name) {
            super(name);
        }
    }

    /** After the layer. */
    public static class Post extends RenderGuiLayerEvent {
        public Post(ResourceLocation name) {
            super(name);
        }
    }
}

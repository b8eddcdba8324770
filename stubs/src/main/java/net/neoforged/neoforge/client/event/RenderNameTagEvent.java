// Stand-in for NeoForge's RenderNameTagEvent: only what the triage mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

/** Posted before the name above an entity is drawn, so the text can be changed. */
public class RenderNameTagEvent extends EntityEvent {

    private final Component originalContent;
    private Component content;
    private final float partialTick;

    public RenderNameTagEvent(Entity entity, Component content, float partialTick) {
        super(entity);
        this.originalContent = content;
        this.content = content;
        this.partialTick = partialTick;
    }

    public Component getOriginalContent() {
        return originalContent;
    }

    public Component getContent() {
        return content;
    }

    public void setContent(Component content) {
        this.content = content;
    }

    public float getPartialTick() {
        return partialTick;
    }
}

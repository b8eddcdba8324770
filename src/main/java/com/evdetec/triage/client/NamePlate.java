package com.evdetec.triage.client;

import com.evdetec.triage.body.TriageTag;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

/**
 * Colours the name tag of a downed player and appends the player's triage tag. Client-side only.
 */
@EventBusSubscriber(modid = "triage", value = Dist.CLIENT)
public final class NamePlate {

    private NamePlate() {
    }

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        ClientTags.Mark mark = ClientTags.of(player.getId());
        // Players with no client mark keep their name tag unchanged.
        if (mark == null) {
            return;
        }
        // copy(): leave the event's original component untouched.
        MutableComponent name = event.getContent().copy();
        if (mark.downed()) {
            // This styles the root, so the appended tag inherits dark red unless it sets its own
            // colour, as the ? does.
            name.withStyle(ChatFormatting.DARK_RED);
        }
        TriageTag tag = mark.tag();
        if (tag != null) {
            // A `?` after the tag marks it as stale.
            name.append(Component.literal(" ")).append(tag.mark());
            // The stale marker only ever appears after a tag.
            if (mark.stale()) {
                name.append(Component.literal("?").withStyle(ChatFormatting.DARK_GRAY));
            }
        }
        event.setContent(name);
    }
}

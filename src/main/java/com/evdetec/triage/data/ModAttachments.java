package com.evdetec.triage.data;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyHealth;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Where a player's body lives: an attachment, saved with the player. */
public final class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, TriageMod.MODID);

    /**
     * A fresh body for a player that has none. It is saved through the codec and carried across
     * a dimension change, but not copied on death: a death clears the body.
     */
    public static final Supplier<AttachmentType<BodyHealth>> BODY = TYPES.register("body",
            () -> AttachmentType.builder(BodyHealth::new).serialize(BodyHealth.CODEC).build());

    private ModAttachments() {
    }

    public static void register(IEventBus bus) {
        TYPES.register(bus);
    }
}

// Stand-in for NeoForge's AttachmentHolder: only what the triage mod calls, plus the copy the host
// makes when a player is re-made and the saving and loading of a player's data. Each attachment is
// made from its type's default on first read.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> holder) {
        AttachmentType<T> type = holder.get();
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    /**
     * Host side: hands this holder's attachments to a re-made one. After a death none go across (no
     * type the mod registers is copied on death); otherwise (e.g. back from the End) all of them do.
     */
    public void copyAttachmentsTo(AttachmentHolder other, boolean death) {
        if (!death) other.attachments.putAll(attachments);
    }

    /** Host side: each attachment whose type has a serializer, written through its codec under the type's id. */
    public CompoundTag serializeAttachments() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<AttachmentType<?>, Object> entry : attachments.entrySet()) {
            if (entry.getKey().codec == null) continue;
            tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(entry.getKey()).toString(),
                    encode(entry.getKey(), entry.getValue()));
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(AttachmentType<T> type, Object value) {
        return type.codec.encodeStart(NbtOps.INSTANCE, (T) value).getOrThrow();
    }

    /** Host side: reads back what serializeAttachments wrote, each through its type's codec. */
    public void deserializeAttachments(CompoundTag tag) {
        for (String id : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
            if (type == null || type.codec == null) continue;
            attachments.put(type, type.codec.parse(NbtOps.INSTANCE, tag.get(id)).getOrThrow());
        }
    }
}

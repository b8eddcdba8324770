// Stand-in for NeoForge's AttachmentHolder: only what the triage mod calls, plus the copy the host
// makes when a player is re-made. Each attachment is made from its type's default on first read.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> holder) {
        AttachmentType<T> type = holder.get();
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    /**
     * Host side: hands this holder's attachments to a re-made one. After a death only the types
     * marked copyOnDeath go across; otherwise (e.g. back from the End) all of them do.
     */
    public void copyAttachmentsTo(AttachmentHolder other, boolean death) {
        for (Map.Entry<AttachmentType<?>, Object> entry : attachments.entrySet()) {
            if (!death || entry.getKey().copyOnDeath) {
                other.attachments.put(entry.getKey(), entry.getValue());
            }
        }
    }
}

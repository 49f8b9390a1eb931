// Stand-in for NeoForge's AttachmentHolder (NeoForge is not served).
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * NeoForge's holder also has hasData, setData and removeData.
 */
public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault(this));
    }
}

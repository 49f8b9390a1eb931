/*
 * Defines a level task data attachment type, created per holder and saved through
 * LevelTaskData.CODEC, registered via MelteRia.REGISTRY.
 */
package com.melteria.common;

import com.gto.registrylib.util.entry.AttachmentTypeEntry;
import com.melteria.MelteRia;
import com.melteria.utils.task.LevelTaskData;

import net.neoforged.neoforge.attachment.IAttachmentHolder;

public class MelteRiaRegistry {
    /**
     * The factory ignores the holder, so each holder starts with its own new LevelTaskData.
     */
    public static final AttachmentTypeEntry<LevelTaskData> LEVEL_TASK_DATA = MelteRia.REGISTRY
            .attachmentType("level_task_data", (IAttachmentHolder holder) -> new LevelTaskData())
            .serialize(LevelTaskData.CODEC)
            .register();

    /** Loading this class queues its entries on MelteRia.REGISTRY. */
    static void init() {
    }
}

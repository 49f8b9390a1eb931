package com.melteria.utils.task;

import com.melteria.common.MelteRiaRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.Level;

/**
 * Advances the task data of each ticking level, and forgets a level when it unloads.
 */
public final class TaskHandler { private TaskHandler() { }

    /** The data of every level that has ticked since it loaded. */
    private static final Map<Level, LevelTaskData> LEVELS = new ConcurrentHashMap<>();

    public static void onTickUpdate(Level level) {
        LEVELS.computeIfAbsent(level, l -> l.getData(MelteRiaRegistry.LEVEL_TASK_DATA)).tick();
    }

    public static void onWorldUnload(Level level) {
        LEVELS.remove(level);
    }

    static boolean isTracking(Level level) {
        return LEVELS.containsKey(level);
    }
}

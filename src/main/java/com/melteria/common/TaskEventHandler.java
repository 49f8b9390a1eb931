package com.melteria.common;

import com.melteria.utils.task.LevelTaskData;
import com.melteria.utils.task.TaskHandler;

import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

// 任务系统 Tick 事件处理器
@EventBusSubscriber(modid = "maple_util_lib")
public class TaskEventHandler {

    /**
     * Fires after every level's tick, on both client and server, once per loaded level per tick.
     */
    @SubscribeEvent
    public static void onLevelTickPost(LevelTickEvent.Post event) {
        TaskHandler.onTickUpdate(event.getLevel());
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        // The cast throws ClassCastException at runtime if the unloading accessor is not a Level.
        TaskHandler.onWorldUnload((Level) event.getLevel());
    }

    /**
     * Registered only on the client dist: a dedicated server has no client event classes.
     */
    @EventBusSubscriber(modid = "maple_util_lib", value = Dist.CLIENT)
    public static class Client {
        /**
         * Advances the client counter once per client tick, regardless of how many levels exist.
         */
        @SubscribeEvent
        public static void onClientTickPost(ClientTickEvent.Post event) {
            // 增加客户端 tick 计数器
            LevelTaskData.incrementClientTick();
        }
    }
}

/*
 * Registers the translucent cuboid item model type with the client's item model registry at
 * startup.
 */
package com.melteria.client;

import com.melteria.MelteRia;
import com.melteria.client.model.TranslucentCuboidItemModel;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterItemModelsEvent;

@EventBusSubscriber(modid = "maple_util_lib", value = Dist.CLIENT)
public class ClientInit {

    @SubscribeEvent
    public static void registerItemModels(RegisterItemModelsEvent event) {
        // Item definitions choose this model by putting this id in their "type" field, and the
        // record's codec then decodes them.
        event.register(MelteRia.id("translucent_cuboid"), TranslucentCuboidItemModel.MAP_CODEC);
    }
}

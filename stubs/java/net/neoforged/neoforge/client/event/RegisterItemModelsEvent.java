// Stand-in for NeoForge's RegisterItemModelsEvent (NeoForge is not served): posted on the mod buses
// on the client to add item model types, by id, to the id mapper ItemModels.CODEC dispatches on.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterItemModelsEvent extends Event implements IModBusEvent {
    private final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ItemModel.Unbaked>> idMapper;

    public RegisterItemModelsEvent(ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ItemModel.Unbaked>> idMapper) {
        this.idMapper = idMapper;
    }

    public void register(Identifier location, MapCodec<? extends ItemModel.Unbaked> source) {
        idMapper.put(location, source);
    }
}

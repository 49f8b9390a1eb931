// Stand-in for Minecraft's BlockModelDefinitionGenerator (Minecraft is not served): makes a
// blockstate definition.
package net.minecraft.client.data.models.blockstates;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;

public interface BlockModelDefinitionGenerator {
    BlockStateModelDispatcher create();
}

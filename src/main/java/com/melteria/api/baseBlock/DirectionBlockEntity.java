/*
 * Gives block entities a facing read from their block state, plus client sync of their saved data.
 * getFacing checks the block's type and reads the matching FACING property. getUpdateTag builds
 * the data the client receives, and getUpdatePacket sends that same data when the block updates.
 */
package com.melteria.api.baseBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.NonNull;

/***
 * 继承此抽象类可获得与朝向相关的字段（抽象类）
 */
public abstract class DirectionBlockEntity extends BlockEntity {
    protected DirectionBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * @return 返回此方块实体对应方块的朝向（如果有的话）
     */
    @SuppressWarnings("unused")
    public Direction getFacing() {
        BlockState state = getBlockState();
        // The block type decides which FACING property is read: BaseDirectionBlock first, then
        // BaseRotatedBlock, and any other block falls through to BaseVerticalBlock's property.
        return state.getBlock() instanceof BaseDirectionBlock ?
                state.getValue(BaseDirectionBlock.FACING)
                : (state.getBlock() instanceof BaseRotatedBlock ?
                        state.getValue(BaseRotatedBlock.FACING)
                        : state.getValue(BaseVerticalBlock.FACING));
    }

    /*
     * 同步需要的方法
     */

    /**
     * 此方法用于在数据包初次发送到客户端时对方块实体进行初始化。
     * 返回快照 NBT，以包含所有非瞬态字段
     */
    @Override
    @NonNull
    public CompoundTag getUpdateTag(HolderLookup.@NonNull Provider registries) {
        // saveCustomOnly writes only the subclass's own saved fields, not the entity's id or
        // position metadata.
        return this.saveCustomOnly(registries);
    }

    /**
     * 此方法将方块实体自定义 NBT 同步到客户端。
     * 用于方块更新。
     */
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet's payload from getUpdateTag, so block updates carry the
        // same snapshot as the initial load.
        return ClientboundBlockEntityDataPacket.create(this);
    }

}

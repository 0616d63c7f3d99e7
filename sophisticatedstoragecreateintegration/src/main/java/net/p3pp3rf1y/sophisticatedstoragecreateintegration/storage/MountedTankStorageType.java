/*
 * Registers how Create picks up a tank block on a contraption as a MountedTankStorage and decodes
 * it with that class's codec.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage;

import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;

public class MountedTankStorageType extends MountedItemStorageType<MountedTankStorage> {
	public MountedTankStorageType() {
		super(MountedTankStorage.CODEC);
	}

	@Nullable
	@Override
	public MountedTankStorage mount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
		// Non-tank block entities give null. A new storage starts from the block's item with owner
		// ZERO, which equals the default localPos until assign or bind change them.
		return blockEntity instanceof TankBlockEntity ? new MountedTankStorage(new ItemStack(state.getBlock()), BlockPos.ZERO) : null;
	}
}

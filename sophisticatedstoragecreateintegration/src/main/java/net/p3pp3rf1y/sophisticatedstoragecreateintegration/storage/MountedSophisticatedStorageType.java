/*
 * Mounts sophisticated storage block entities onto contraptions as Create item storages built by
 * MountedSophisticatedStorage.from, while tank block entities are refused so this type never
 * claims them.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage;

import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;

public class MountedSophisticatedStorageType extends MountedItemStorageType<MountedSophisticatedStorage> {

	public MountedSophisticatedStorageType() {
		super(MountedSophisticatedStorage.CODEC);
	}

	@Override
	public @Nullable MountedSophisticatedStorage mount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
		// A null block entity also fails the instanceof test, so mounting yields null for it as
		// well.
		if (!(blockEntity instanceof StorageBlockEntity storage) || blockEntity instanceof TankBlockEntity) {
			return null;
		}

		return MountedSophisticatedStorage.from(level, storage);
	}
}

/*
 * Carries a non-tank storage block's contents on a contraption as one item stack. Mounting copies
 * the block entity's stack, the holder serves it as a storage wrapper while moving, and unmounting
 * copies it back into the placed block entity.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage;

import com.mojang.serialization.*;

import javax.annotation.*;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.items.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;
import net.p3pp3rf1y.sophisticatedcore.compat.create.*;
import net.p3pp3rf1y.sophisticatedstorage.block.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.init.*;

/**
 * Mounted storage block other than a tank: its stack carries the block's contents while it moves.
 */
public class MountedSophisticatedStorage extends MountedStorageBase {
	/**
	 * The stack is the whole persisted state; the optional codec also accepts an empty stack.
	 */
	public static final MapCodec<MountedSophisticatedStorage> CODEC = ItemStack.OPTIONAL_CODEC.fieldOf("stack")
			.xmap(MountedSophisticatedStorage::new, MountedStorageBase::getStorageStack);

	/**
	 * Method references let the holder see a stack that setStorageStack replaces later.
	 */
	private final MountedStorageHolder holder = new MountedStorageHolder(this::getStorageStack, this::setStorageStack);

	public MountedSophisticatedStorage(ItemStack stack) {
		super(ModContent.MOUNTED_SOPHISTICATED_STORAGE_TYPE.get(), stack);
	}

	public static MountedSophisticatedStorage from(Level level, StorageBlockEntity storage) {
		return new MountedSophisticatedStorage(storage.getStorageStack().copy());
	}

	@Override
	public IStorageWrapper getStorageWrapper() {
		return holder.getStorageWrapper();
	}

	@Override
	protected IItemHandlerModifiable getExternalItemHandler() {
		return getStorageWrapper().getInventoryForInputOutput();
	}

	@Override
	public void unmount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
		if (blockEntity instanceof StorageBlockEntity storage) {
			// Only a StorageBlockEntity receives the contents; copying keeps the moving and placed
			// stacks apart.
			storage.setStorageStack(getStorageStack().copy());
		}
	}
}

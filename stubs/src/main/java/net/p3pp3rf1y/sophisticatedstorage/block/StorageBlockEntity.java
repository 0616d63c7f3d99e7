// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;

public class StorageBlockEntity extends BlockEntity {
	ItemStack storageStack;
	public StorageBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
		storageStack = new ItemStack(state.getBlock());
	}
	public ItemStack getStorageStack() { return storageStack; }
	public void setStorageStack(ItemStack stack) { storageStack = stack; }
	public IStorageWrapper getStorageWrapper() { return ((StorageBlockBase) getBlockState().getBlock()).createStorageWrapper(() -> storageStack, stack -> storageStack = stack); }
}

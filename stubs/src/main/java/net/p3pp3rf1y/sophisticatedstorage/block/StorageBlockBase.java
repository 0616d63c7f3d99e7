// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.function.*;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;
import net.p3pp3rf1y.sophisticatedcore.common.*;

public class StorageBlockBase extends Block {
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new StorageBlockEntity(pos, state); }
	public IStorageWrapper createStorageWrapper(Supplier<ItemStack> stack, Consumer<ItemStack> setter) { return new StorageWrapper(stack, setter); }
	public static boolean tryAddSingleUpgrade(Player player, InteractionHand hand, ItemStack upgrade, IStorageWrapper wrapper) {
		var upgrades = wrapper.getUpgradeHandler();
		for (int slot = 0; slot < upgrades.getSlots(); slot++) {
			if (upgrades.getStackInSlot(slot).isEmpty()) {
				upgrades.setStackInSlot(slot, upgrade.copyWithCount(1));
				upgrade.shrink(1);
				return true;
			}
		}
		return false;
	}
}

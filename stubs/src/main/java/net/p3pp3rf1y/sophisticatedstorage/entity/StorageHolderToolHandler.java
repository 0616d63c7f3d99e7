// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.entity;

import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.p3pp3rf1y.sophisticatedstorage.init.*;

public class StorageHolderToolHandler {
	public static InteractionResult tryStorageToolInteract(ItemStack tool, StorageHolder holder) {
		var stack = holder.getInstalledStorageItem().copy();
		stack.set(ModDataComponents.SHOWS_TIER, !stack.getOrDefault(ModDataComponents.SHOWS_TIER, true));
		holder.setStorageItem(stack);
		return InteractionResult.SUCCESS;
	}
}

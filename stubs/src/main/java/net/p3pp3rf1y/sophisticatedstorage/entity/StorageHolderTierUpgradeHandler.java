// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.entity;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.p3pp3rf1y.sophisticatedstorage.item.*;

public class StorageHolderTierUpgradeHandler {
	public static InteractionResult upgrade(Player player, StorageHolder holder, ItemStack upgrade, StorageTierUpgradeItem item) {
		var installed = holder.getInstalledStorageItem();
		if (!(installed.getItem() instanceof BlockItem blockItem) || blockItem.getBlock() != item.from) { return InteractionResult.PASS; }
		holder.setStorageItem(installed.transmuteCopy(item.to.asItem()));
		upgrade.shrink(1);
		return InteractionResult.SUCCESS;
	}
}

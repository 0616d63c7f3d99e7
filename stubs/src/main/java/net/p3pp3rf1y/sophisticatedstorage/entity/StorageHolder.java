// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.entity;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;
import net.p3pp3rf1y.sophisticatedcore.init.*;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.*;
import net.p3pp3rf1y.sophisticatedcore.util.*;
import net.p3pp3rf1y.sophisticatedstorage.block.*;
import net.p3pp3rf1y.sophisticatedstorage.init.*;

public abstract class StorageHolder {
	public abstract ItemStack getInstalledStorageItem();
	public abstract void setStorageItem(ItemStack stack);
	public IStorageWrapper getStorageWrapper() {
		return getInstalledStorageItem().getItem() instanceof BlockItem item && item.getBlock() instanceof StorageBlockBase block
				? block.createStorageWrapper(this::getInstalledStorageItem, this::setStorageItem)
				: NoopStorageWrapper.INSTANCE;
	}
	public boolean isPacked() { return getInstalledStorageItem().getOrDefault(ModDataComponents.PACKED, false); }
	public boolean isLocked() { return getInstalledStorageItem().getOrDefault(ModDataComponents.LOCKED, false); }
	public boolean isPrimaryLinkedStorage() { return getInstalledStorageItem().get(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT) != null; }
	public Component getMenuDisplayName(Component name) { return name; }
	public void tick(Entity entity) {}
	public void sendStorageUpdatePayload() {}
	public boolean isLinkedStorageLinkCandidate() { return false; }
	public ILinkedStorageEndpointAdapter<ILinkedStorageBlockEndpoint> getLinkedStorageBlockEndpointAdapter() { return null; }
}

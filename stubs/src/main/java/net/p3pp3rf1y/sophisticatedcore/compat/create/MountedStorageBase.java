// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.compat.create;

import com.simibubi.create.api.contraption.storage.*;
import com.simibubi.create.api.contraption.storage.item.*;
import com.simibubi.create.content.contraptions.*;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.items.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;

public abstract class MountedStorageBase extends MountedItemStorage implements SyncedMountedStorage {
	private ItemStack storageStack;
	protected MountedStorageBase(MountedItemStorageType<?> type, ItemStack storageStack) { super(type); this.storageStack = storageStack; }
	public ItemStack getStorageStack() { return storageStack; }
	public void setStorageStack(ItemStack stack) { storageStack = stack; }
	public abstract IStorageWrapper getStorageWrapper();
	protected abstract IItemHandlerModifiable getExternalItemHandler();
	public void onContraptionDestroyed() {}
	public boolean isDirty() { return false; }
	public void markClean() {}
	public void afterSync(Contraption contraption, BlockPos localPos) {}
	public int getSlots() { return getExternalItemHandler().getSlots(); }
	public ItemStack getStackInSlot(int slot) { return getExternalItemHandler().getStackInSlot(slot); }
	public void setStackInSlot(int slot, ItemStack stack) { getExternalItemHandler().setStackInSlot(slot, stack); }
}

// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import net.minecraft.world.item.*;

public interface ILinkedStorageEndpointAdapter<T> {
	ItemStack getStack(T endpoint);
	void setStack(T endpoint, ItemStack stack);
}

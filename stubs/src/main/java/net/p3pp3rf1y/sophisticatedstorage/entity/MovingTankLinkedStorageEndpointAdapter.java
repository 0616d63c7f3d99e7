// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.entity;

import java.util.function.*;

import net.minecraft.world.item.*;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.*;

public record MovingTankLinkedStorageEndpointAdapter(Function<StorageHolder, ItemStack> getter, BiConsumer<StorageHolder, ItemStack> setter) implements ILinkedStorageEndpointAdapter<StorageHolder> {
	public ItemStack getStack(StorageHolder endpoint) { return getter.apply(endpoint); }
	public void setStack(StorageHolder endpoint, ItemStack stack) { setter.accept(endpoint, stack); }
}

// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.p3pp3rf1y.sophisticatedcore.init.*;

public class EnderLinkerItem extends Item {
	public static Optional<LinkedStorageService.LinkResult> tryLinkInteractionTarget(Player player, ItemStack linker, ILinkedStorageBlockEndpoint endpoint, BlockPos pos) {
		if (!endpoint.isLinkedStorageLinkCandidate()) { return Optional.empty(); }
		var data = new LinkedStorageEndpointData(UUID.randomUUID(), UUID.randomUUID());
		var adapter = endpoint.getLinkedStorageBlockEndpointAdapter();
		var stack = adapter.getStack(endpoint).copy();
		stack.set(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT, data);
		adapter.setStack(endpoint, stack);
		LinkedStorageGroupsSavedData.get((ServerLevel) player.level()).endpoints.add(data);
		return Optional.of(LinkedStorageService.LinkResult.SUCCESS);
	}
}

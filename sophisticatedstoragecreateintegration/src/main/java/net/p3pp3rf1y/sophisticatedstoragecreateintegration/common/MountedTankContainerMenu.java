/*
 * Opens the menu of a tank mounted on a moving contraption, finding its storage wrapper from the
 * contraption entity id and the tank's local position. writeLinkedData and fromNetwork must keep
 * the same field order, since the client rebuilds the menu from that buffer.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.common;

import com.simibubi.create.content.contraptions.*;

import javax.annotation.*;

import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;
import net.p3pp3rf1y.sophisticatedcore.init.*;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.*;
import net.p3pp3rf1y.sophisticatedcore.util.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.init.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage.*;

/**
 * Menu over the fluid and upgrade slots of the mounted tank at localPos of entity entityId.
 */
public class MountedTankContainerMenu extends AbstractContainerMenu {
	private final IStorageWrapper storageWrapper;
	@Nullable
	private LinkedStorageEndpointData linkedData;

	public MountedTankContainerMenu(int id, Player player, int entityId, BlockPos localPos) {
		super(ModContent.MOUNTED_TANK_CONTAINER_MENU.get(), id);
		// Both lookups must succeed; a missing entity, a non-contraption entity or any non-tank
		// storage at localPos gives NoopStorageWrapper.
		storageWrapper = player.level().getEntity(entityId) instanceof AbstractContraptionEntity entity
				&& entity.getContraption().getStorage().getAllItemStorages().get(localPos) instanceof MountedTankStorage tank
				? tank.getStorageWrapper() : NoopStorageWrapper.INSTANCE;
	}

	/**
	 * The client's menu, read in the order the server wrote: entity id, position, link.
	 */
	public static MountedTankContainerMenu fromNetwork(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
		// Java evaluates arguments left to right, so the id is read before the position.
		var menu = new MountedTankContainerMenu(id, inventory.player, buffer.readInt(), buffer.readBlockPos());
		menu.linkedData = buffer.readBoolean() ? new LinkedStorageEndpointData(buffer.readUUID(), buffer.readUUID()) : null;
		return menu;
	}

	/**
	 * Writes only the link flag and ids; the entity id and position that fromNetwork reads first
	 * must already be in the buffer.
	 */
	public static void writeLinkedData(RegistryFriendlyByteBuf buffer, ServerPlayer player, MountedTankStorage storage) {
		Object link = storage.getStorageStack().get(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT);
		// An absent component is null, fails instanceof and goes out as false, which leaves the
		// client's linkedData null.
		buffer.writeBoolean(link instanceof LinkedStorageEndpointData);
		if (link instanceof LinkedStorageEndpointData endpoint) {
			buffer.writeUUID(endpoint.groupId());
			buffer.writeUUID(endpoint.endpointId());
		}
	}

	public IStorageWrapper getStorageWrapper() {
		return storageWrapper;
	}

	@Nullable
	public LinkedStorageEndpointData getLinkedData() {
		return linkedData;
	}
}

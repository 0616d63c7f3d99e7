/*
 * Declares the deferred registers for the tank and storage item storage types, the tank fluid
 * storage type and the tank menu. registerHandlers binds them to the mod bus and installs block
 * providers. Tanks get item, fluid and movement handlers, while other StorageBlockBase blocks get
 * only the item storage type. The holders bind only when RegisterEvent fires, so the providers
 * call get() inside their lambdas, when a block is looked up.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.init;

import com.simibubi.create.api.behaviour.movement.*;
import com.simibubi.create.api.contraption.storage.fluid.*;
import com.simibubi.create.api.contraption.storage.item.*;
import com.simibubi.create.api.registry.*;
import com.simibubi.create.content.contraptions.behaviour.*;

import net.minecraft.core.registries.*;
import net.minecraft.world.inventory.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.registries.*;
import net.p3pp3rf1y.sophisticatedstorage.block.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.common.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage.*;

/**
 * Registers the mounted storage types and the tank menu, and ties them to the storage blocks.
 */
public final class ModContent {
	private static final DeferredRegister<MountedItemStorageType<?>> ITEM_STORAGE_TYPES = DeferredRegister.create(CreateRegistries.MOUNTED_ITEM_STORAGE_TYPE, SophisticatedStorageCreateIntegration.MOD_ID);
	private static final DeferredRegister<MountedFluidStorageType<?>> FLUID_STORAGE_TYPES = DeferredRegister.create(CreateRegistries.MOUNTED_FLUID_STORAGE_TYPE, SophisticatedStorageCreateIntegration.MOD_ID);
	private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(BuiltInRegistries.MENU, SophisticatedStorageCreateIntegration.MOD_ID);

	public static final DeferredHolder<MountedItemStorageType<?>, MountedTankStorageType> MOUNTED_TANK_STORAGE_TYPE = ITEM_STORAGE_TYPES.register("mounted_tank", MountedTankStorageType::new);
	public static final DeferredHolder<MountedItemStorageType<?>, MountedSophisticatedStorageType> MOUNTED_SOPHISTICATED_STORAGE_TYPE = ITEM_STORAGE_TYPES.register("mounted_storage", MountedSophisticatedStorageType::new);
	public static final DeferredHolder<MountedFluidStorageType<?>, MountedTankFluidStorage.Type> MOUNTED_TANK_FLUID_STORAGE_TYPE = FLUID_STORAGE_TYPES.register("mounted_tank_fluid", MountedTankFluidStorage.Type::new);
	/**
	 * Shares the name mounted_tank with the item storage type, but in a different registry; the
	 * client builds each menu from its buffer through fromNetwork.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<MountedTankContainerMenu>> MOUNTED_TANK_CONTAINER_MENU = MENU_TYPES.register("mounted_tank", () -> new MenuType<>(MountedTankContainerMenu::fromNetwork));

	/**
	 * Nothing else ticks a mounted tank, so each tick goes to the tank storage at the block.
	 */
	private static final MovementBehaviour TANK_MOVEMENT = new MovementBehaviour() {
		@Override
		public void tick(MovementContext context) {
			// Looks the tank up by the ticking block's local position; if nothing or no tank is
			// mounted there, the tick does nothing.
			if (context.contraption.getStorage().getAllItemStorages().get(context.localPos) instanceof MountedTankStorage tank) {
				tank.tick(context);
			}
		}
	};

	private ModContent() {}

	public static void registerHandlers(IEventBus modBus) {
		ITEM_STORAGE_TYPES.register(modBus);
		FLUID_STORAGE_TYPES.register(modBus);
		MENU_TYPES.register(modBus);
		// TankBlock is tested first, so a tank keeps the tank type even if it also counts as
		// StorageBlockBase; null leaves other blocks to other providers.
		MountedItemStorageType.REGISTRY.registerProvider(block -> block instanceof TankBlock ? MOUNTED_TANK_STORAGE_TYPE.get()
				: block instanceof StorageBlockBase ? MOUNTED_SOPHISTICATED_STORAGE_TYPE.get() : null);
		MountedFluidStorageType.REGISTRY.registerProvider(block -> block instanceof TankBlock ? MOUNTED_TANK_FLUID_STORAGE_TYPE.get() : null);
		MovementBehaviour.REGISTRY.registerProvider(block -> block instanceof TankBlock ? TANK_MOVEMENT : null);
	}
}

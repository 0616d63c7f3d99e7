// Stand-in for Create.
package com.simibubi.create.content.contraptions;

import com.mojang.serialization.*;
import com.simibubi.create.api.contraption.storage.*;
import com.simibubi.create.api.contraption.storage.fluid.*;
import com.simibubi.create.api.contraption.storage.item.*;
import com.simibubi.create.api.registry.*;

import java.util.*;
import java.util.function.*;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class MountedStorageManager {
	private final Map<BlockPos, MountedItemStorage> items = new HashMap<>();
	public final Map<BlockPos, MountedFluidStorage> storages = new HashMap<>();
	public Map<BlockPos, MountedItemStorage> getAllItemStorages() { return items; }
	public MountedStorageManager getFluids() { return this; }
	public void addBlock(Level level, BlockState state, BlockPos globalPos, BlockPos localPos, BlockEntity blockEntity) {
		Optional.ofNullable(MountedItemStorageType.REGISTRY.get(state.getBlock())).map(type -> type.mount(level, state, globalPos, blockEntity)).ifPresent(storage -> items.put(localPos, storage));
		Optional.ofNullable(MountedFluidStorageType.REGISTRY.get(state.getBlock())).map(type -> type.mount(level, state, globalPos, blockEntity)).ifPresent(storage -> storages.put(localPos, storage));
	}
	public void unmount(Level level, StructureTemplate.StructureBlockInfo info, BlockPos globalPos, BlockEntity blockEntity) {
		var item = items.get(info.pos());
		if (item != null && item.type == MountedItemStorageType.REGISTRY.get(info.state().getBlock())) {
			item.unmount(level, info.state(), globalPos, blockEntity);
		}
		var fluid = storages.get(info.pos());
		if (fluid != null && fluid.type == MountedFluidStorageType.REGISTRY.get(info.state().getBlock())) {
			fluid.unmount(level, info.state(), globalPos, blockEntity);
		}
	}
	/**
	 * Each section holds a Java map from position to tag rather than an NBT list; registries and
	 * clientPacket are not used.
	 */
	public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
		nbt.put("items", write(items, CreateRegistries.MOUNTED_ITEM_STORAGE_TYPE, storage -> storage.type, type -> type.codec));
		nbt.put("fluids", write(storages, CreateRegistries.MOUNTED_FLUID_STORAGE_TYPE, storage -> storage.type, type -> type.codec));
	}
	public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket, Contraption contraption) {
		read(nbt.read("items"), items, CreateRegistries.MOUNTED_ITEM_STORAGE_TYPE, type -> type.codec);
		read(nbt.read("fluids"), storages, CreateRegistries.MOUNTED_FLUID_STORAGE_TYPE, type -> type.codec);
		items.forEach((localPos, storage) -> {
			if (clientPacket && storage instanceof SyncedMountedStorage synced) {
				synced.afterSync(contraption, localPos);
			}
		});
	}
	/**
	 * Only clears the dirty flag of synced item storages; unlike Create, which sends changed
	 * storages to clients, nothing is sent here.
	 */
	public void tick(AbstractContraptionEntity entity) {
		items.values().forEach(storage -> {
			if (storage instanceof SyncedMountedStorage synced && synced.isDirty()) {
				synced.markClean();
			}
		});
	}
	private static <S, T> Map<BlockPos, CompoundTag> write(Map<BlockPos, S> storages, Registry<T> registry, Function<S, T> typeOf, Function<T, MapCodec<?>> codecOf) {
		var tags = new HashMap<BlockPos, CompoundTag>();
		storages.forEach((localPos, storage) -> {
			var tag = new CompoundTag();
			tag.put("type", registry.getKey(typeOf.apply(storage)));
			((MapCodec<S>) codecOf.apply(typeOf.apply(storage))).encode(storage, tag);
			tags.put(localPos, tag);
		});
		return tags;
	}
	private static <S, T> void read(Map<BlockPos, CompoundTag> tags, Map<BlockPos, S> storages, Registry<T> registry, Function<T, MapCodec<? extends S>> codecOf) {
		storages.clear();
		tags.forEach((localPos, tag) -> storages.put(localPos, codecOf.apply(registry.get(tag.read("type"))).decode(tag)));
	}
}

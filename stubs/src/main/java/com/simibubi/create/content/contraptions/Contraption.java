// Stand-in for Create.
package com.simibubi.create.content.contraptions;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public class Contraption {
	public BlockPos anchor = BlockPos.ZERO;
	public AbstractContraptionEntity entity;
	private final Map<BlockPos, StructureBlockInfo> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> presentBlockEntities = new HashMap<>();
	private final MountedStorageManager storage = new MountedStorageManager();
	public Map<BlockPos, StructureBlockInfo> getBlocks() { return blocks; }
	public MountedStorageManager getStorage() { return storage; }
	public void addBlock(Level world, BlockPos pos) {
		var localPos = pos.subtract(anchor);
		var state = world.getBlockState(pos);
		blocks.put(localPos, new StructureBlockInfo(localPos, state, null));
		storage.addBlock(world, state, pos, localPos, world.getBlockEntity(pos));
	}
	public void removeBlocksFromWorld(Level world, BlockPos offset) { blocks.keySet().forEach(localPos -> world.removeBlock(localPos.offset(anchor).offset(offset))); }
	public void addBlocksToWorld(Level world, StructureTransform transform) {
		for (StructureBlockInfo info : blocks.values()) {
			var targetPos = transform.apply(info.pos());
			if (targetPos.getY() == world.getMinBuildHeight()) { targetPos = targetPos.above(); }
			var existing = world.getBlockState(targetPos);
			if (existing != null && existing.getBlock().defaultDestroyTime() == -1) {
				Block.dropResources(info.state(), world, targetPos, null);
				continue;
			}
			world.setBlock(targetPos, info.state());
			storage.unmount(world, info, targetPos, world.getBlockEntity(targetPos));
		}
	}
	public void onEntityCreated(AbstractContraptionEntity entity) { this.entity = entity; }
	public CompoundTag writeNBT(HolderLookup.Provider registries, boolean spawnPacket) {
		var nbt = new CompoundTag();
		// Puts a copy of the block map itself into the tag, whereas Create writes the blocks as
		// NBT.
		nbt.put("Blocks", new HashMap<>(blocks));
		storage.write(nbt, registries, spawnPacket);
		return nbt;
	}
	public void readNBT(Level world, CompoundTag nbt, boolean spawnData) {
		blocks.clear();
		blocks.putAll(nbt.read("Blocks"));
		storage.read(nbt, world.registryAccess(), spawnData, this);
	}
	public BlockEntity getBlockEntityClientSide(BlockPos localPos) {
		var info = blocks.get(localPos);
		return info == null ? null : presentBlockEntities.computeIfAbsent(localPos, pos -> info.state().getBlock().newBlockEntity(pos, info.state()));
	}
}

// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public class Level implements LevelAccessor {
	public final boolean isClientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	public Level(boolean isClientSide) { this.isClientSide = isClientSide; }
	public boolean isClientSide() { return isClientSide; }
	/**
	 * Fixed at -64 whatever the dimension.
	 */
	public int getMinBuildHeight() { return -64; }
	/**
	 * Null here, where Minecraft returns the level's registry access.
	 */
	public HolderLookup.Provider registryAccess() { return null; }
	public BlockState getBlockState(BlockPos pos) { return blocks.get(pos); }
	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
	public void setBlock(BlockPos pos, BlockState state) {
		removeBlock(pos);
		blocks.put(pos, state);
		var blockEntity = state.getBlock().newBlockEntity(pos, state);
		if (blockEntity != null) {
			blockEntity.setLevel(this);
			blockEntities.put(pos, blockEntity);
		}
	}
	public void removeBlock(BlockPos pos) {
		blocks.remove(pos);
		var blockEntity = blockEntities.remove(pos);
		if (blockEntity != null) { blockEntity.setRemoved(); }
	}
	public void addFreshEntity(Entity entity) { entities.put(entity.getId(), entity); }
	public Entity getEntity(int id) { return entities.get(id); }
	public Collection<Entity> getAllEntities() { return entities.values(); }
}

// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public class Block {
	protected BlockState defaultState = new BlockState(this, Map.of());
	private final float destroyTime;
	private final Item item = new BlockItem(this);
	public Block() { this(1); }
	public Block(float destroyTime) { this.destroyTime = destroyTime; }
	public float defaultDestroyTime() { return destroyTime; }
	public BlockState defaultBlockState() { return defaultState; }
	public Item asItem() { return item; }
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }
	/**
	 * Always one item of the block; unlike Minecraft, loot tables and the block entity are
	 * ignored.
	 */
	public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity) { popResource((Level) level, pos, new ItemStack(state.getBlock())); }
	public static void popResource(Level level, BlockPos pos, ItemStack stack) {
		var entity = new ItemEntity(level, stack);
		entity.setPos(Vec3.atLowerCornerOf(pos));
		level.addFreshEntity(entity);
	}
}

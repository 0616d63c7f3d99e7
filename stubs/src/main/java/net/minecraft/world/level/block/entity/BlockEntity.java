// Stand-in for Minecraft.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

public class BlockEntity {
	protected Level level;
	private final BlockPos pos;
	private final BlockState state;
	public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }
	public BlockPos getBlockPos() { return pos; }
	public BlockState getBlockState() { return state; }
	public void setLevel(Level level) { this.level = level; }
	/**
	 * Empty: nothing marks the block entity removed, unlike Minecraft.
	 */
	public void setRemoved() {}
}

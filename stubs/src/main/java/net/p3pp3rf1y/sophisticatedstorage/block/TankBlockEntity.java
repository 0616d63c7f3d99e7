// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.p3pp3rf1y.sophisticatedstorage.init.*;

public class TankBlockEntity extends StorageBlockEntity {
	int height = 1;
	private BlockPos primaryPos;
	private boolean removalSuppressed;
	private ItemStack movingRenderStack = ItemStack.EMPTY;
	public TankBlockEntity(BlockPos pos, BlockState state) { super(pos, state); primaryPos = pos; }
	public Optional<TankBlockEntity> getPrimary() { return Optional.ofNullable(level.getBlockEntity(primaryPos) instanceof TankBlockEntity primary ? primary : null); }
	public void configureGroup(int height) {
		this.height = height;
		for (int offset = 0; offset < height; offset++) {
			if (level.getBlockEntity(getBlockPos().above(offset)) instanceof TankBlockEntity segment) { segment.primaryPos = getBlockPos(); }
		}
	}
	public void restoreMovingStack(ItemStack stack) {
		storageStack = stack.copy();
		configureGroup(stack.getOrDefault(ModDataComponents.TANK_HEIGHT, 1));
	}
	public void suppressTransactionalRemoval() { removalSuppressed = true; }
	public void restoreMovingRenderStack(ItemStack stack, BlockPos ownerPos) { movingRenderStack = stack.copy(); }
	public ItemStack getMovingRenderStack() { return movingRenderStack; }
	public void setRemoved() {
		if (!removalSuppressed && primaryPos.equals(getBlockPos())) { Block.popResource(level, getBlockPos(), MovingTankContents.snapshot(this, level.registryAccess())); }
	}
}

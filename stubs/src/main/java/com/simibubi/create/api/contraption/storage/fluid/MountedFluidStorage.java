// Stand-in for Create.
package com.simibubi.create.api.contraption.storage.fluid;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.fluids.capability.*;

public abstract class MountedFluidStorage implements IFluidHandler {
	public final MountedFluidStorageType<?> type;
	protected MountedFluidStorage(MountedFluidStorageType<?> type) { this.type = type; }
	public abstract void unmount(Level level, BlockState state, BlockPos pos, BlockEntity blockEntity);
}

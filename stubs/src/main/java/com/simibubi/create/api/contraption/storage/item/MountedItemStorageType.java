// Stand-in for Create.
package com.simibubi.create.api.contraption.storage.item;

import com.mojang.serialization.*;
import com.simibubi.create.api.registry.*;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public abstract class MountedItemStorageType<T extends MountedItemStorage> {
	public static final SimpleRegistry<Block, MountedItemStorageType<?>> REGISTRY = new SimpleRegistry<>();
	public final MapCodec<? extends T> codec;
	protected MountedItemStorageType(MapCodec<? extends T> codec) { this.codec = codec; }
	public abstract T mount(Level level, BlockState state, BlockPos pos, BlockEntity blockEntity);
}

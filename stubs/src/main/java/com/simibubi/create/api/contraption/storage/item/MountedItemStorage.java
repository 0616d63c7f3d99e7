// Stand-in for Create.
package com.simibubi.create.api.contraption.storage.item;

import com.simibubi.create.content.contraptions.*;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.neoforged.neoforge.items.*;

public abstract class MountedItemStorage implements IItemHandlerModifiable {
	public final MountedItemStorageType<?> type;
	protected MountedItemStorage(MountedItemStorageType<?> type) { this.type = type; }
	public abstract void unmount(Level level, BlockState state, BlockPos pos, BlockEntity blockEntity);
	/**
	 * Always false in this stub, whereas Create's default opens a container menu over the
	 * storage's slots.
	 */
	public boolean handleInteraction(ServerPlayer player, Contraption contraption, StructureTemplate.StructureBlockInfo info) { return false; }
}

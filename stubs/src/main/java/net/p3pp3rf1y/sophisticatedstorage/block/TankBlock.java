// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.function.*;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;

public class TankBlock extends StorageBlockBase {
	public static final Property<String> FACING = new Property<>("facing");
	public static final Property<TankForm> FORM = new Property<>("form");
	public static final Property<Boolean> SHOW_TIER = new Property<>("show_tier");
	public static final Property<Boolean> PACKED = new Property<>("packed");
	public TankBlock() { defaultState = defaultState.setValue(FACING, "north").setValue(FORM, TankForm.SINGLE).setValue(SHOW_TIER, true).setValue(PACKED, false); }
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new TankBlockEntity(pos, state); }
	public IStorageWrapper createStorageWrapper(Supplier<ItemStack> stack, Consumer<ItemStack> setter) { return new TankStorageWrapper(stack, setter); }
}

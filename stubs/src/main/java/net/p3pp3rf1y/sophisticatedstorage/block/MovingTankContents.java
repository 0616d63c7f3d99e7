// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.fluids.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;
import net.p3pp3rf1y.sophisticatedstorage.init.*;

public class MovingTankContents {
	public static ItemStack snapshot(TankBlockEntity primary, HolderLookup.Provider registries) {
		var stack = primary.storageStack.copy();
		stack.set(ModDataComponents.TANK_HEIGHT, primary.height);
		return stack;
	}
	public static ItemStack snapshotContents(ItemStack stack, IStorageWrapper wrapper, HolderLookup.Provider registries) {
		var snapshot = stack.copy();
		snapshot.set(ModDataComponents.FLUID, wrapper.getFluidHandler().map(handler -> handler.getFluidInTank(0)).orElse(FluidStack.EMPTY));
		return snapshot;
	}
	public static ItemStack slice(ItemStack stack, int index, int count) {
		var fluid = stack.getOrDefault(ModDataComponents.FLUID, FluidStack.EMPTY);
		int below = Math.min(fluid.getAmount(), index * TankStorageWrapper.CAPACITY_PER_BLOCK);
		var part = stack.copy();
		part.set(ModDataComponents.TANK_HEIGHT, count);
		part.set(ModDataComponents.FLUID, fluid.copyWithAmount(Math.min(fluid.getAmount() - below, count * TankStorageWrapper.CAPACITY_PER_BLOCK)));
		return part;
	}
	public static void commitLinkedSlice(ServerLevel level, ItemStack slice) {}
}

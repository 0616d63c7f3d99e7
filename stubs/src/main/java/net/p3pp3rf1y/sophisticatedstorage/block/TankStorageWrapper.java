// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.*;
import java.util.function.*;

import net.minecraft.world.item.*;
import net.neoforged.neoforge.fluids.*;
import net.neoforged.neoforge.fluids.capability.*;
import net.p3pp3rf1y.sophisticatedcore.common.*;
import net.p3pp3rf1y.sophisticatedstorage.init.*;

public class TankStorageWrapper extends StorageWrapper implements IFluidHandler {
	public static final int CAPACITY_PER_BLOCK = 10000;
	public TankStorageWrapper(Supplier<ItemStack> stack, Consumer<ItemStack> setter) { super(stack, setter, 0, 2); }
	public Optional<IFluidHandler> getFluidHandler() { return Optional.of(this); }
	public int getTanks() { return 1; }
	public FluidStack getFluidInTank(int tank) { return stack.get().getOrDefault(ModDataComponents.FLUID, FluidStack.EMPTY); }
	public int getTankCapacity(int tank) { return stack.get().getOrDefault(ModDataComponents.TANK_HEIGHT, 1) * CAPACITY_PER_BLOCK; }
	public boolean isFluidValid(int tank, FluidStack resource) { return true; }
	public int fill(FluidStack resource, FluidAction action) {
		var held = getFluidInTank(0);
		int filled = held.isEmpty() || held.getFluid().equals(resource.getFluid()) ? Math.max(0, Math.min(resource.getAmount(), getTankCapacity(0) - held.getAmount())) : 0;
		if (filled > 0 && action.execute()) {
			update(ModDataComponents.FLUID, resource.copyWithAmount(held.getAmount() + filled));
		}
		return filled;
	}
	public FluidStack drain(FluidStack resource, FluidAction action) { return getFluidInTank(0).getFluid().equals(resource.getFluid()) ? drain(resource.getAmount(), action) : FluidStack.EMPTY; }
	public FluidStack drain(int maxDrain, FluidAction action) {
		var held = getFluidInTank(0);
		int drained = Math.min(maxDrain, held.getAmount());
		if (drained > 0 && action.execute()) {
			update(ModDataComponents.FLUID, held.copyWithAmount(held.getAmount() - drained));
		}
		return held.copyWithAmount(drained);
	}
}

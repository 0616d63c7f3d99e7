// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.function.*;

import net.neoforged.neoforge.fluids.*;
import net.neoforged.neoforge.fluids.capability.*;

public record ContentsFilteredFluidHandler(IFluidHandler fluidHandler, BooleanSupplier locked) implements IFluidHandler {
	public int getTanks() { return fluidHandler.getTanks(); }
	public FluidStack getFluidInTank(int tank) { return fluidHandler.getFluidInTank(tank); }
	public int getTankCapacity(int tank) { return fluidHandler.getTankCapacity(tank); }
	public boolean isFluidValid(int tank, FluidStack stack) { return fluidHandler.isFluidValid(tank, stack); }
	public int fill(FluidStack resource, FluidAction action) {
		var held = fluidHandler.getFluidInTank(0);
		return locked.getAsBoolean() && (held.isEmpty() || !held.getFluid().equals(resource.getFluid())) ? 0 : fluidHandler.fill(resource, action);
	}
	public FluidStack drain(FluidStack resource, FluidAction action) { return fluidHandler.drain(resource, action); }
	public FluidStack drain(int maxDrain, FluidAction action) { return fluidHandler.drain(maxDrain, action); }
}

// Stand-in for NeoForge.
package net.neoforged.neoforge.fluids;

public record FluidStack(String fluid, int amount) {
	public static final FluidStack EMPTY = new FluidStack("empty", 0);
	public String getFluid() { return fluid; }
	public int getAmount() { return amount; }
	/**
	 * Checks amount only; NeoForge also checks fluid.
	 */
	public boolean isEmpty() { return amount <= 0; }
	public FluidStack copyWithAmount(int amount) { return amount <= 0 ? EMPTY : new FluidStack(fluid, amount); }
}

// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.common;

import java.util.*;
import java.util.function.*;

import net.minecraft.core.component.*;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.fluids.capability.*;
import net.neoforged.neoforge.items.*;
import net.p3pp3rf1y.sophisticatedcore.api.*;
import net.p3pp3rf1y.sophisticatedcore.init.*;

public class StorageWrapper implements IStorageWrapper {
	protected final Supplier<ItemStack> stack;
	private final Consumer<ItemStack> setter;
	private final IItemHandlerModifiable inventory;
	private final IItemHandlerModifiable upgrades;
	public StorageWrapper(Supplier<ItemStack> stack, Consumer<ItemStack> setter) { this(stack, setter, 9, 2); }
	protected StorageWrapper(Supplier<ItemStack> stack, Consumer<ItemStack> setter, int slots, int upgradeSlots) {
		this.stack = stack;
		this.setter = setter;
		inventory = slots(ModCoreDataComponents.INVENTORY, slots);
		upgrades = slots(ModCoreDataComponents.UPGRADES, upgradeSlots);
	}
	protected <T> void update(DataComponentType<T> type, T value) {
		var current = stack.get();
		current.set(type, value);
		setter.accept(current);
	}
	public Optional<IFluidHandler> getFluidHandler() { return Optional.empty(); }
	public IItemHandlerModifiable getInventoryForInputOutput() { return inventory; }
	public IItemHandlerModifiable getUpgradeHandler() { return upgrades; }
	private IItemHandlerModifiable slots(DataComponentType<List<ItemStack>> type, int size) {
		return new IItemHandlerModifiable() {
			private List<ItemStack> stacks() { return stack.get().getOrDefault(type, Collections.nCopies(size, ItemStack.EMPTY)); }
			public int getSlots() { return size; }
			public ItemStack getStackInSlot(int slot) { return stacks().get(slot); }
			public void setStackInSlot(int slot, ItemStack slotStack) {
				var stacks = new ArrayList<>(stacks());
				stacks.set(slot, slotStack);
				update(type, stacks);
			}
		};
	}
}

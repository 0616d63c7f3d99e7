// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.init;

import net.minecraft.core.component.*;
import net.neoforged.neoforge.fluids.*;

/**
 * Bare unregistered instances, unlike the mod, which registers each component.
 */
public class ModDataComponents {
	public static final DataComponentType<Integer> TANK_HEIGHT = new DataComponentType<>();
	public static final DataComponentType<FluidStack> FLUID = new DataComponentType<>();
	public static final DataComponentType<Boolean> SHOWS_TIER = new DataComponentType<>();
	public static final DataComponentType<Boolean> PACKED = new DataComponentType<>();
	public static final DataComponentType<Boolean> LOCKED = new DataComponentType<>();
}

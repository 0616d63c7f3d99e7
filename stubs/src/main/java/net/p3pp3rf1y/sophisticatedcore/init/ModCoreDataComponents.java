// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.init;

import java.util.*;

import net.minecraft.core.component.*;
import net.minecraft.world.item.*;

public class ModCoreDataComponents {
	// Object: callers test it with instanceof, which Java 17 refuses on the pattern's own type.
	public static final DataComponentType<Object> LINKED_STORAGE_ENDPOINT = new DataComponentType<>();
	public static final DataComponentType<List<ItemStack>> INVENTORY = new DataComponentType<>();
	public static final DataComponentType<List<ItemStack>> UPGRADES = new DataComponentType<>();
}

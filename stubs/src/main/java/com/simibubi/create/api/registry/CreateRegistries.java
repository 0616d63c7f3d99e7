// Stand-in for Create.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.contraption.storage.fluid.*;
import com.simibubi.create.api.contraption.storage.item.*;

import net.minecraft.core.*;

public class CreateRegistries {
	/**
	 * Holds registry objects here, whereas Create's CreateRegistries holds ResourceKeys.
	 */
	public static final Registry<MountedItemStorageType<?>> MOUNTED_ITEM_STORAGE_TYPE = new Registry<>();
	public static final Registry<MountedFluidStorageType<?>> MOUNTED_FLUID_STORAGE_TYPE = new Registry<>();
}

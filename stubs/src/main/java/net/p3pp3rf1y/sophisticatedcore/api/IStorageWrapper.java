// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.api;

import java.util.*;

import net.neoforged.neoforge.fluids.capability.*;
import net.neoforged.neoforge.items.*;

public interface IStorageWrapper {
	Optional<IFluidHandler> getFluidHandler();
	IItemHandlerModifiable getInventoryForInputOutput();
	IItemHandlerModifiable getUpgradeHandler();
}

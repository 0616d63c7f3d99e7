// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.util;

import net.minecraft.world.item.*;
import net.p3pp3rf1y.sophisticatedcore.common.*;

public class NoopStorageWrapper extends StorageWrapper {
	public static final NoopStorageWrapper INSTANCE = new NoopStorageWrapper();
	private NoopStorageWrapper() { super(() -> ItemStack.EMPTY, stack -> {}, 0, 0); }
}

// Stand-in for Create.
package com.simibubi.create.api.contraption.storage;

import com.simibubi.create.content.contraptions.*;

import net.minecraft.core.*;

public interface SyncedMountedStorage {
	boolean isDirty();
	void markClean();
	void afterSync(Contraption contraption, BlockPos localPos);
}

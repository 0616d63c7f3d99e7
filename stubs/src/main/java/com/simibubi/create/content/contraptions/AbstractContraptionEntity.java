// Stand-in for Create.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.movement.*;
import com.simibubi.create.content.contraptions.behaviour.*;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.phys.*;
import net.p3pp3rf1y.sophisticatedcore.compat.create.*;

public abstract class AbstractContraptionEntity extends Entity {
	protected final Contraption contraption;
	protected AbstractContraptionEntity(Level level, Contraption contraption) {
		super(level);
		this.contraption = contraption;
		contraption.onEntityCreated(this);
	}
	public Contraption getContraption() { return contraption; }
	/**
	 * Only adds the entity position here, whereas Create also applies the contraption's rotation
	 * and anchor.
	 */
	public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) { return position().add(localVec); }
	public void setBlock(BlockPos localPos, StructureTemplate.StructureBlockInfo info) { contraption.getBlocks().put(localPos, info); }
	public void tick() {
		contraption.getBlocks().forEach((localPos, info) -> {
			var behaviour = MovementBehaviour.REGISTRY.get(info.state().getBlock());
			if (behaviour != null) {
				var context = new MovementContext(level(), info, contraption);
				context.position = toGlobalVector(Vec3.atLowerCornerOf(localPos), 1);
				behaviour.tick(context);
			}
		});
		contraption.getStorage().tick(this);
	}
	public void kill() {
		contraption.getStorage().getAllItemStorages().values().forEach(storage -> {
			if (storage instanceof MountedStorageBase mounted) { mounted.onContraptionDestroyed(); }
		});
	}
}

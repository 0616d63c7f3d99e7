// Stand-in for Create.
package com.simibubi.create.content.contraptions.behaviour;

import com.simibubi.create.content.contraptions.*;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.phys.*;

public class MovementContext {
	public final Level world;
	public final Contraption contraption;
	public final BlockPos localPos;
	public Vec3 position;
	/**
	 * Only the position is taken from info; Create also keeps the block state and block entity
	 * data.
	 */
	public MovementContext(Level world, StructureTemplate.StructureBlockInfo info, Contraption contraption) { this.world = world; localPos = info.pos(); this.contraption = contraption; }
}

// Stand-in for Create.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.*;

public record StructureTransform(BlockPos offset, boolean upsideDown) {
	/**
	 * Only an offset and an upside-down flip about the X axis are modelled, with no rotation or
	 * mirror as in Create.
	 */
	public BlockPos apply(BlockPos localPos) { return offset.offset(upsideDown ? new BlockPos(localPos.getX(), -localPos.getY(), -localPos.getZ()) : localPos); }
}

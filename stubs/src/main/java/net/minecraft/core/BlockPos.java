// Stand-in for Minecraft.
package net.minecraft.core;

import com.mojang.serialization.*;

public record BlockPos(int x, int y, int z) {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	public static final Codec<BlockPos> CODEC = pos -> pos;
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public BlockPos offset(BlockPos other) { return new BlockPos(x + other.x, y + other.y, z + other.z); }
	public BlockPos subtract(BlockPos other) { return new BlockPos(x - other.x, y - other.y, z - other.z); }
	public BlockPos above() { return above(1); }
	public BlockPos above(int distance) { return new BlockPos(x, y + distance, z); }
	public BlockPos immutable() { return this; }
}

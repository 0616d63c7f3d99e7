// Stand-in for Minecraft.
package net.minecraft.network;

import java.util.*;

import net.minecraft.core.*;

public class RegistryFriendlyByteBuf {
	/**
	 * Values are queued as objects, not encoded to bytes, so reads must follow write order and
	 * type.
	 */
	private final Queue<Object> values = new ArrayDeque<>();
	public void writeInt(int value) { values.add(value); }
	public int readInt() { return read(); }
	public void writeBoolean(boolean value) { values.add(value); }
	public boolean readBoolean() { return read(); }
	public void writeBlockPos(BlockPos pos) { values.add(pos); }
	public BlockPos readBlockPos() { return read(); }
	public void writeUUID(UUID id) { values.add(id); }
	public UUID readUUID() { return read(); }
	private <T> T read() { return (T) values.remove(); }
}

// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag extends HashMap<String, Object> {
	/**
	 * Any Java object can be stored, not only NBT tags.
	 */
	public <T> T read(String key) { return (T) get(key); }
}

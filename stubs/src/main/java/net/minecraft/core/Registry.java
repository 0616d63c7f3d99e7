// Stand-in for Minecraft.
package net.minecraft.core;

import java.util.*;

public class Registry<T> {
	private final Map<String, T> values = new HashMap<>();
	/**
	 * Keys are plain strings, and a repeated name silently replaces the earlier value, where
	 * Minecraft registries throw on duplicates.
	 */
	public void register(String name, T value) { values.put(name, value); }
	public T get(String name) { return values.get(name); }
	public String getKey(T value) { return values.keySet().stream().filter(name -> values.get(name) == value).findFirst().orElse(null); }
}

// Stand-in for DataFixerUpper.
package com.mojang.serialization;

public interface Codec<A> {
	A copy(A value);
	/**
	 * Stores a copy of the object in the tag, whereas DataFixerUpper serializes through
	 * DynamicOps.
	 */
	default MapCodec<A> fieldOf(String name) { return new MapCodec<>(tag -> copy(tag.read(name)), (value, tag) -> tag.put(name, copy(value))); }
}

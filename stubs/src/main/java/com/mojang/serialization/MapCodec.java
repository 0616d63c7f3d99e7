// Stand-in for DataFixerUpper.
package com.mojang.serialization;

import com.mojang.serialization.codecs.*;

import java.util.function.*;

import net.minecraft.nbt.*;

public record MapCodec<A>(Function<CompoundTag, A> decoder, BiConsumer<A, CompoundTag> encoder) {
	/**
	 * Returns the value directly, whereas DataFixerUpper's decode returns a DataResult that can
	 * carry an error.
	 */
	public A decode(CompoundTag tag) { return decoder.apply(tag); }
	public void encode(A value, CompoundTag tag) { encoder.accept(value, tag); }
	public <B> MapCodec<B> xmap(Function<A, B> to, Function<B, A> from) { return new MapCodec<>(tag -> to.apply(decode(tag)), (value, tag) -> encode(from.apply(value), tag)); }
	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}

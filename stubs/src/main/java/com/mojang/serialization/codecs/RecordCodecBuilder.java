// Stand-in for DataFixerUpper.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;

import java.util.function.*;

public record RecordCodecBuilder<O, F>(MapCodec<F> codec, Function<O, F> getter) {
	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) { return builder.apply(new Instance<>()); }
	public static class Instance<O> {
		/**
		 * Only two-field groups exist here, whereas DataFixerUpper's Instance offers group for up
		 * to sixteen fields.
		 */
		public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> first, RecordCodecBuilder<O, B> second) { return new P2<>(first, second); }
	}
	public record P2<O, A, B>(RecordCodecBuilder<O, A> first, RecordCodecBuilder<O, B> second) {
		public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
			return new MapCodec<>(tag -> constructor.apply(first.codec.decode(tag), second.codec.decode(tag)), (value, tag) -> {
				first.codec.encode(first.getter.apply(value), tag);
				second.codec.encode(second.getter.apply(value), tag);
			});
		}
	}
}

// Stand-in for Create.
package com.simibubi.create.api.registry;

import java.util.*;
import java.util.function.*;

public class SimpleRegistry<K, V> {
	private final List<Function<K, ? extends V>> providers = new ArrayList<>();
	public void registerProvider(Function<K, ? extends V> provider) { providers.add(provider); }
	public V get(K key) { return providers.stream().<V>map(provider -> provider.apply(key)).filter(Objects::nonNull).findFirst().orElse(null); }
}

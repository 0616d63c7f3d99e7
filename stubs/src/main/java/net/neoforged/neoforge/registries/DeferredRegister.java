// Stand-in for NeoForge.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;

import net.minecraft.core.*;
import net.neoforged.bus.api.*;

public record DeferredRegister<T>(Registry<T> registry, String namespace, List<Runnable> entries) {
	public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) { return new DeferredRegister<>(registry, namespace, new ArrayList<>()); }
	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
		var holder = new DeferredHolder<T, I>();
		entries.add(() -> registry.register(namespace + ":" + name, holder.value = factory.get()));
		return holder;
	}
	/**
	 * Entries run on every RegisterEvent for any registry, not only their own as in NeoForge.
	 */
	public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, event -> entries.forEach(Runnable::run)); }
}

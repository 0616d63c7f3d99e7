// Stand-in for NeoForge's mod loading: a java agent applying every neoforge.mods.toml's [[mixins]] configs.
package loader.agent;

import com.llamalad7.mixinextras.*;

import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.*;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.regex.*;

import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.launch.*;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class LoaderAgent extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	private static IMixinTransformer transformer;
	// Errors are printed: thrown here they kill the JVM, thrown by the transformer the JVM drops them.
	public static void premain(String args, Instrumentation inst) {
		try {
			MixinBootstrap.init();
			MixinEnvironment.getDefaultEnvironment().setSide("client".equals(args) ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
			for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
				try (InputStream in = url.openStream()) {
					// Unlike NeoForge, which parses the TOML, this matches raw text, so config
					// must be the first key after [[mixins]] and be double-quoted.
					var config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes()));
					while (config.find()) {
						Mixins.addConfiguration(config.group(1));
					}
				}
			}
			// Left in PREINIT, no config is applied.
			var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			MixinExtrasBootstrap.init();
			inst.addTransformer(new ClassFileTransformer() {
				public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
					try {
						return name.matches("(java|jdk|sun|org/spongepowered|com/llamalad7|org/objectweb|com/google|loader/agent)/.*") ? null
								: transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
					} catch (Throwable t) {
						t.printStackTrace();
						return null;
					}
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	public void offer(IMixinInternal internal) {
		super.offer(internal);
		if (internal instanceof IMixinTransformerFactory factory) {
			transformer = factory.createTransformer();
		}
	}
	protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }
	public String getName() { return "LoaderAgent"; }
	public boolean isValid() { return true; }
	public IClassProvider getClassProvider() { return this; }
	public IClassBytecodeProvider getBytecodeProvider() { return this; }
	public ITransformerProvider getTransformerProvider() { return null; }
	public IClassTracker getClassTracker() { return null; }
	public IMixinAuditTrail getAuditTrail() { return null; }
	public Collection<String> getPlatformAgents() { return List.of(); }
	public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
	public URL[] getClassPath() { return new URL[0]; }
	public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
	public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
	public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, ClassLoader.getSystemClassLoader()); }
	public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
	public ClassNode getClassNode(String name, boolean transform) throws IOException { return getClassNode(name, transform, 0); }
	public ClassNode getClassNode(String name, boolean transform, int flags) throws IOException {
		var node = new ClassNode();
		// The transform flag is ignored and the bytes come untransformed from the system class
		// loader, unlike the launcher service, which runs transformers when it is set.
		new ClassReader(name).accept(node, flags);
		return node;
	}
	private final Map<IPropertyKey, Object> properties = new HashMap<>();
	record Key(String name) implements IPropertyKey {}
	public IPropertyKey resolveKey(String name) { return new Key(name); }
	public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
	public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
	public <T> T getProperty(IPropertyKey key, T def) { return (T) properties.getOrDefault(key, def); }
	public String getPropertyString(IPropertyKey key, String def) { return properties.containsKey(key) ? String.valueOf(properties.get(key)) : def; }
}

// Stand-in for Forge's Mixin launch service: loads classes and their bytes from this class loader, keeps global properties in a map, and weaves mixins into net/minecraft classes as they load.
package host;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	/**
	 * Global properties live in a plain static map here, while under Forge's ModLauncher they are
	 * kept on its Blackboard.
	 */
	private static final Map<IPropertyKey, Object> properties = new HashMap<>();
	private static IConsumer<Phase> phases;

	/** Starts Mixin with the mod's config and weaves every net/minecraft class loaded from now on. */
	public static void install() {
		MixinBootstrap.init();
		Mixins.addConfiguration("zcavetweaksforge.mixins.json");
		phases.accept(Phase.DEFAULT);
		IMixinTransformer transformer = (IMixinTransformer) ((Service) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
		// Classes are woven here by a ClassFileTransformer added through a Byte Buddy agent, while
		// Forge applies Mixin inside ModLauncher's transforming class loader. Only classes under
		// net/minecraft/ pass through this transformer.
		ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || !name.startsWith("net/minecraft/")) return null;
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable e) {
					e.printStackTrace(); // the JVM drops what a transformer throws
					return null;
				}
			}
		});
	}

	@Override public void wire(Phase phase, IConsumer<Phase> consumer) { phases = consumer; }
	@Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }
	@Override public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_17; }
	@Override public String getName() { return "host"; }
	@Override public boolean isValid() { return true; }
	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public List<String> getPlatformAgents() { return List.of(); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	@Override public InputStream getResourceAsStream(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
	@Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, getClass().getClassLoader()); }
	@Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return findClass(name, initialize); }

	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, java.io.IOException { return getClassNode(name, true); }
	@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, java.io.IOException { return getClassNode(name, runTransformers, 0); }
	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, java.io.IOException {
		try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in).accept(node, readerFlags);
			return node;
		}
	}

	record Key(String name) implements IPropertyKey {}
	@Override public IPropertyKey resolveKey(String name) { return new Key(name); }
	@SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) { return (T) properties.get(key); }
	@Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
	@SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }
	@Override public String getPropertyString(IPropertyKey key, String defaultValue) { return java.util.Objects.toString(properties.get(key), defaultValue); }
}

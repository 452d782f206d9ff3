// Stand-in for Forge's event bus: keeps its listeners and delivers a posted event to those that take its type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus {
	private final List<Consumer<Object>> listeners = new ArrayList<>();

	/** A method reference's event type is erased, so a listener whose cast fails takes another type. */
	@SuppressWarnings("unchecked")
	public <T> void addListener(Consumer<T> listener) {
		// Forge filters types up front; here every ClassCastException is swallowed.
		listeners.add(event -> {
			try { ((Consumer<Object>) listener).accept(event); } catch (ClassCastException otherType) {}
		});
	}

	public void register(Object target) {
		for (Method method : target.getClass().getMethods())
			if (method.isAnnotationPresent(SubscribeEvent.class)) listeners.add(event -> {
				if (method.getParameterTypes()[0].isInstance(event)) try { method.invoke(target, event); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
			});
	}

	public void post(Object event) {
		listeners.forEach(listener -> listener.accept(event));
	}
}

/*
 * Keeps one instance per bean for RJSceneScope in a concurrent map, and tags each one with the
 * outermost bean whose creation was under way on the same thread, so a bean and everything created
 * while building it share one scene. get creates the instance on a miss and records it only after
 * create returns. destroy removes one entry, and the static destroyScene finds an instance by
 * identity and destroys every entry that shares its scene, using the most recently constructed
 * context.
 */
package br.com.lanbemex.cdi.scope;

import java.lang.annotation.Annotation;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.spi.AlterableContext;
import javax.enterprise.context.spi.Contextual;
import javax.enterprise.context.spi.CreationalContext;

/**
 * Context of RJSceneScope. It keeps one live instance per bean. Instances created while another
 * scene-scoped instance is being created (the controller of a view, the views it injects) belong to
 * that one's scene, and destroyScene drops the whole scene.
 */
public class RJSceneScopeContext implements AlterableContext {

	/**
	 * Set by each constructor, so destroyScene works on the last context built; it is null before
	 * any exists, and then destroyScene does nothing.
	 */
	private static RJSceneScopeContext current;

	private final Map<Contextual<?>, Entry<?>> entries = new ConcurrentHashMap<>();
	/**
	 * Per-thread stack of beans being created; push and pop work at its head, so getLast is the
	 * outermost creation.
	 */
	private final ThreadLocal<Deque<Contextual<?>>> creating = ThreadLocal.withInitial(ArrayDeque::new);

	private static final class Entry<T> {
		private final T instance;
		private final CreationalContext<T> creationalContext;
		private final Contextual<?> scene;

		private Entry(T instance, CreationalContext<T> creationalContext, Contextual<?> scene) {
			this.instance = instance;
			this.creationalContext = creationalContext;
			this.scene = scene;
		}
	}

	public RJSceneScopeContext() {
		current = this;
	}

	@Override
	public Class<? extends Annotation> getScope() {
		return RJSceneScope.class;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(Contextual<T> contextual) {
		Entry<?> entry = entries.get(contextual);
		return entry == null ? null : (T) entry.instance;
	}

	@Override
	public <T> T get(Contextual<T> contextual, CreationalContext<T> creationalContext) {
		T instance = get(contextual);
		if (instance != null || creationalContext == null) {
			return instance;
		}
		Deque<Contextual<?>> stack = creating.get();
		// Example: creating A (stack empty, so scene A) injects B (scene A), and B's creation
		// injects C; the stack is then [B, A], getLast is A, so C's scene is A too.
		Contextual<?> scene = stack.isEmpty() ? contextual : stack.getLast();
		stack.push(contextual);
		try {
			instance = contextual.create(creationalContext);
		} finally {
			stack.pop();
		}
		// Stored only after create returns; if create throws, finally has already popped the stack
		// and no entry is recorded.
		entries.put(contextual, new Entry<>(instance, creationalContext, scene));
		return instance;
	}

	@Override
	public void destroy(Contextual<?> contextual) {
		Entry<?> entry = entries.remove(contextual);
		if (entry != null) {
			destroy(contextual, entry);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> void destroy(Contextual<T> contextual, Entry<?> entry) {
		contextual.destroy((T) entry.instance, (CreationalContext<T>) entry.creationalContext);
	}

	/**
	 * Destroys every instance of the scene the given instance belongs to.
	 */
	public static void destroyScene(Object instance) {
		RJSceneScopeContext context = current;
		if (context == null) {
			return;
		}
		context.entries.values().stream().filter(e -> e.instance == instance).findFirst().ifPresent(owner -> {
			context.entries.entrySet().stream().filter(e -> e.getValue().scene == owner.scene)
					.map(Map.Entry::getKey).toList().forEach(context::destroy);
		});
	}
}

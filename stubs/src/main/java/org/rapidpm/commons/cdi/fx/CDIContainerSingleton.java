/*
 * Stand-in for the CDI helper library's container holder (not available): boots Weld SE once and
 * gives beans and events from it.
 */
package org.rapidpm.commons.cdi.fx;

import java.lang.annotation.Annotation;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * Holds the program's Weld SE container, started on first use.
 */
public final class CDIContainerSingleton {

	private static CDIContainerSingleton instance;

	private final WeldContainer container;

	private CDIContainerSingleton() {
		container = new Weld().initialize();
	}

	public static synchronized CDIContainerSingleton getCdiContainerSingleton() {
		if (instance == null) {
			instance = new CDIContainerSingleton();
		}
		return instance;
	}

	public <T> T getBean(Class<T> type, Annotation... qualifiers) {
		return container.select(type, qualifiers).get();
	}

	/**
	 * Delivers the event to its observers on the calling thread.
	 */
	public void fireEvent(Object event, Annotation... qualifiers) {
		container.event().select(qualifiers).fire(event);
	}

	public void shutdown() {
		synchronized (CDIContainerSingleton.class) {
			instance = null;
		}
		container.shutdown();
	}
}

package br.com.lanbemex.defaults;

import java.util.ResourceBundle;

/**
 * Gives the program's message bundle (classpath bundles/messages*.properties) for the default
 * locale.
 */
public final class CreateResourceBundle {

	private static final CreateResourceBundle INSTANCE = new CreateResourceBundle();

	private CreateResourceBundle() {
	}

	public static CreateResourceBundle getInstance() {
		return INSTANCE;
	}

	/**
	 * Looked up on each call; ResourceBundle caches loaded bundles, and a missing bundle throws
	 * MissingResourceException.
	 */
	public ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle("bundles.messages");
	}
}

package br.com.lanbemex.rjfx.utils;

import javafx.collections.ObservableList;

/**
 * Small JavaFX helpers.
 */
public final class FXUtils {

	private FXUtils() {
	}

	/**
	 * Removes one style class and adds the other once.
	 */
	public static void switchStyle(ObservableList<String> styleClass, String add, String remove) {
		// If add equals remove, the class is removed and then added back once.
		styleClass.remove(remove);
		if (!styleClass.contains(add)) {
			styleClass.add(add);
		}
	}
}

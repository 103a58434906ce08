package br.com.lanbemex.fx.components;

import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyEvent;

/**
 * Lets a combo box select by typing: a typed character selects the first item whose text starts
 * with it.
 */
public final class RJSelectionCustomizer {

	private RJSelectionCustomizer() {
	}

	public static void customize(ComboBox<?> combo) {
		selectByKey(combo);
	}

	private static <T> void selectByKey(ComboBox<T> combo) {
		combo.addEventHandler(KeyEvent.KEY_TYPED, event -> {
			String typed = event.getCharacter().toUpperCase();
			for (T item : combo.getItems()) {
				String text = combo.getConverter().toString(item);
				// Blank keys select nothing; the first item whose converted text starts with the
				// character wins, ignoring case and leading spaces.
				if (!typed.trim().isEmpty() && text != null && text.trim().toUpperCase().startsWith(typed)) {
					combo.getSelectionModel().select(item);
					return;
				}
			}
		});
	}
}

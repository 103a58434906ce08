package br.com.lanbemex.fx.components;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

import javafx.scene.control.ComboBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Editable combo box that shows items as "code - description". Typed text selects the item whose
 * code matches it (after the code callback, e.g. "007" to "7") or whose text or description starts
 * with it.
 */
public class RJAutoCompleteBox<T> extends ComboBox<T> {

	/**
	 * Identity by default, so codes are compared with the trimmed text as typed.
	 */
	private Callback<String, String> callbackCodigoValue = text -> text;

	public RJAutoCompleteBox() {
		setEditable(true);
		setConverter(new StringConverter<T>() {

			@Override
			public String toString(T item) {
				return item == null ? "" : text(item);
			}

			@Override
			public T fromString(String text) {
				return find(text);
			}
		});
	}

	/**
	 * Normalises typed text before it is compared with the items' codes.
	 */
	public void setCallbackCodigoValue(Callback<String, String> callbackCodigoValue) {
		this.callbackCodigoValue = callbackCodigoValue;
	}

	private T find(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String typed = text.trim().toUpperCase();
		// The code is matched on the trimmed text without upper-casing, and any code match wins
		// over a prefix match.
		String codigo = callbackCodigoValue.call(text.trim());
		for (T item : getItems()) {
			if (item instanceof IHasCodeAndDescription && String.valueOf(((IHasCodeAndDescription<?>) item).getCodigo()).equals(codigo)) {
				return item;
			}
		}
		for (T item : getItems()) {
			String description = item instanceof IHasCodeAndDescription ? ((IHasCodeAndDescription<?>) item).getDescription() : null;
			// Prefix matching ignores case; with several matches the first in item order wins, so
			// item order matters.
			if (text(item).toUpperCase().startsWith(typed) || description != null && description.toUpperCase().startsWith(typed)) {
				return item;
			}
		}
		// No match gives null, which the combo takes as its value.
		return null;
	}

	private static String text(Object item) {
		if (item instanceof IHasCodeAndDescription) {
			IHasCodeAndDescription<?> hasCode = (IHasCodeAndDescription<?>) item;
			return hasCode.getCodigo() + " - " + hasCode.getDescription();
		}
		return String.valueOf(item);
	}
}

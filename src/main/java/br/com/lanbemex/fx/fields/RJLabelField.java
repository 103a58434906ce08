/*
 * Keeps the value and the converter in fields, and each setter redraws the text from both, so they
 * can be set in either order.
 */
package br.com.lanbemex.fx.fields;

import javafx.scene.control.Label;
import javafx.util.StringConverter;

/**
 * Label that shows a value through its converter (String.valueOf without one).
 */
public class RJLabelField<T> extends Label {

	private T value;
	private StringConverter<T> stringConverter;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
		refresh();
	}

	public void setStringConverter(StringConverter<T> stringConverter) {
		this.stringConverter = stringConverter;
		refresh();
	}

	/**
	 * A null value always shows as empty text.
	 */
	private void refresh() {
		setText(value == null ? "" : stringConverter == null ? String.valueOf(value) : stringConverter.toString(value));
	}
}

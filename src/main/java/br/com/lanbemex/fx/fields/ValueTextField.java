package br.com.lanbemex.fx.fields;

import java.util.function.UnaryOperator;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;

/**
 * Text field with a typed value. The value follows the text as it is typed (text the converter
 * rejects gives null); setting the value rewrites the text, and so does leaving the field. An
 * optional filter checks each edit and setMax caps the length.
 */
public class ValueTextField<T> extends TextField {

	private final ObjectProperty<T> value = new SimpleObjectProperty<>(this, "value");
	private StringConverter<T> converter;
	private int max;
	private boolean updating;

	public ValueTextField() {
		textProperty().addListener((observable, oldText, text) -> {
			if (max > 0 && text != null && text.length() > max) {
				setText(text.substring(0, max));
			} else if (!updating && converter != null) {
				sync(() -> value.set(parse(text)));
			}
		});
		value.addListener((observable, oldValue, newValue) -> showValue());
		focusedProperty().addListener((observable, wasFocused, focused) -> {
			if (!focused) {
				showValue();
			}
		});
	}

	public void initValueTextField(StringConverter<T> converter, T defaultValue) {
		initValueTextField(converter, defaultValue, null);
	}

	public void initValueTextField(StringConverter<T> converter, UnaryOperator<TextFormatter.Change> filter) {
		initValueTextField(converter, null, filter);
	}

	public void initValueTextField(StringConverter<T> converter, T defaultValue, UnaryOperator<TextFormatter.Change> filter) {
		this.converter = converter;
		setTextFormatter(filter == null ? null : new TextFormatter<T>(filter));
		setValue(defaultValue);
	}

	public ObjectProperty<T> valueProperty() {
		return value;
	}

	public T getValue() {
		return value.get();
	}

	public void setValue(T newValue) {
		value.set(newValue);
		showValue();
	}

	/**
	 * Longest text the field takes; 0 means no limit.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	private void showValue() {
		if (!updating && converter != null) {
			sync(() -> setText(converter.toString(value.get())));
		}
	}

	private T parse(String text) {
		try {
			return converter.fromString(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void sync(Runnable runnable) {
		updating = true;
		try {
			runnable.run();
		} finally {
			updating = false;
		}
	}
}

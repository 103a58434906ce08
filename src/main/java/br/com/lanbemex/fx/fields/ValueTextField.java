package br.com.lanbemex.fx.fields;

import java.util.Objects;
import java.util.function.UnaryOperator;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;

/**
 * Text field with a typed value that, as a TextFormatter's, follows committed text: text set by
 * the program at once, what the user types on Enter or on leaving the field, which its window's
 * scene (SceneBuilderFactory) also makes a shortcut key or a click elsewhere do (text the converter
 * rejects gives null). Setting the value rewrites the text, and so does a commit that changes it. An
 * optional filter checks each edit and setMax caps the length.
 */
public class ValueTextField<T> extends TextField {

	private final ObjectProperty<T> value = new SimpleObjectProperty<>(this, "value");
	private StringConverter<T> converter;
	private int max;
	/**
	 * updating stops the text and value listeners from feeding each other; editing marks user
	 * edits, which wait for a commit.
	 */
	private boolean updating;
	private boolean editing;
	/**
	 * The last text and value paired by a commit or a showValue, so committing unchanged text
	 * never overwrites the value.
	 */
	private String committed;
	private T taken;

	public ValueTextField() {
		// An invalidation listener, so that the program setting the user's text again commits it.
		textProperty().addListener(observable -> {
			String text = getText();
			// Cutting fires this listener again with the shorter text, which then commits unless
			// the user is editing.
			if (max > 0 && text != null && text.length() > max) {
				setText(text.substring(0, max));
			} else if (!editing) {
				commit();
			}
		});
		value.addListener((observable, oldValue, newValue) -> showValue());
		// An event filter, so the value is committed before any onAction handler of the field
		// runs.
		addEventFilter(ActionEvent.ACTION, event -> commitEdit());
		focusedProperty().addListener((observable, wasFocused, focused) -> {
			if (!focused) {
				commitEdit();
			}
		});
	}

	/**
	 * The user's edits (typing, deleting, pasting) all come through here; they wait for a commit.
	 */
	@Override
	public void replaceText(int start, int end, String text) {
		// Reset in finally so a failing filter cannot leave later program text uncommitted.
		editing = true;
		try {
			super.replaceText(start, end, text);
		} finally {
			editing = false;
		}
	}

	public void initValueTextField(StringConverter<T> converter, T defaultValue) {
		initValueTextField(converter, defaultValue, null);
	}

	public void initValueTextField(StringConverter<T> converter, UnaryOperator<TextFormatter.Change> filter) {
		initValueTextField(converter, null, filter);
	}

	public void initValueTextField(StringConverter<T> converter, T defaultValue, UnaryOperator<TextFormatter.Change> filter) {
		this.converter = converter;
		// A filter-only TextFormatter with no converter; the value property here does the
		// converting, and null removes an earlier filter.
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
		// Also called directly because the listener does not fire when the value is unchanged,
		// e.g. null to null.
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
			// Under sync so the text listener does not parse the new text back into the value.
			sync(() -> setText(converter.toString(value.get())));
			committed = getText();
			taken = value.get();
		}
	}

	/**
	 * Takes the value from the text, unless the value was last taken from or shown as this text.
	 */
	private void commit() {
		String text = getText();
		if (!updating && converter != null && !Objects.equals(text, committed)) {
			committed = text;
			taken = parse(text);
			sync(() -> value.set(taken));
		}
	}

	/**
	 * Enter or leaving the field: the user's edit becomes the value, and the text shows the value
	 * if that changed or is not the one taken from the text (a listener set another).
	 */
	private void commitEdit() {
		T anterior = value.get();
		commit();
		// Compared by reference: the text is rewritten after a commit that changed the value, or
		// when a value listener replaced the parsed one.
		if (value.get() != anterior || value.get() != taken) {
			showValue();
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

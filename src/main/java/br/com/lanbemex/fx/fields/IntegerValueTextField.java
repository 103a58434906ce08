package br.com.lanbemex.fx.fields;

import javafx.util.converter.IntegerStringConverter;

/**
 * Field that takes digits only; its value is the Integer typed, or null when empty.
 */
public class IntegerValueTextField extends ValueTextField<Integer> {

	public IntegerValueTextField() {
		// Digits only, so no sign; empty text, or a number too large for an Integer, gives null.
		initValueTextField(new IntegerStringConverter(), change -> change.getControlNewText().matches("\\d*") ? change : null);
	}
}

package br.com.lanbemex.fx.fields;

import javafx.util.converter.LongStringConverter;

/**
 * Field that takes digits only; its value is the Long typed, or null when empty.
 */
public class LongValueTextField extends ValueTextField<Long> {

	public LongValueTextField() {
		// Digits only, so no sign; empty text or a number past Long's range gives null.
		initValueTextField(new LongStringConverter(), change -> change.getControlNewText().matches("\\d*") ? change : null);
	}
}

package br.com.lanbemex.fx.fields;

import javafx.util.converter.DefaultStringConverter;

/**
 * Text field whose value is its text.
 */
public class StringValueTextField extends ValueTextField<String> {

	public StringValueTextField() {
		// Empty text as default and no filter, so any text is accepted.
		initValueTextField(new DefaultStringConverter(), "");
	}
}

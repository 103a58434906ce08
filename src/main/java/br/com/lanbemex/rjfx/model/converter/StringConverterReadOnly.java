package br.com.lanbemex.rjfx.model.converter;

import javafx.util.StringConverter;

/**
 * Converter that only turns items into text; text is never turned back into an item.
 */
public abstract class StringConverterReadOnly<T> extends StringConverter<T> {

	@Override
	public T fromString(String string) {
		// Always null, so typed text never becomes an item.
		return null;
	}
}

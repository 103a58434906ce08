package br.com.lanbemex.fx.components;

import br.com.lanbemex.fx.fields.ValueTextField;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javafx.util.converter.LocalTimeStringConverter;

/**
 * Time field in HH:mm; its value is null until a whole time is typed.
 */
public class RJTimeBox extends ValueTextField<LocalTime> {

	public RJTimeBox() {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
		// The filter only limits input to five digits or colons; partial text such as "9:3" fails
		// HH:mm and gives null.
		initValueTextField(new LocalTimeStringConverter(formatter, formatter),
				change -> change.getControlNewText().matches("[\\d:]{0,5}") ? change : null);
	}
}

package br.com.lanbemex.fx.fields;

import java.time.format.DateTimeFormatter;

import javafx.scene.control.DatePicker;
import javafx.util.converter.LocalDateStringConverter;

/**
 * Date picker whose text uses a given format.
 */
public class RJDatePicker extends DatePicker {

	public void setDateTimeFormatter(DateTimeFormatter formatter) {
		// The same formatter shows and parses, so typed dates must follow it.
		setConverter(new LocalDateStringConverter(formatter, formatter));
	}
}

/*
 * Stand-in for the maker's binding helpers (not available): a date text binding for table cells.
 */
package br.com.rj.org.rapidpm.commons.bindings;

import java.text.DateFormat;
import java.util.Calendar;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableValue;

/**
 * Bindings between values and their text.
 */
public final class RJBindings {

	private RJBindings() {
	}

	/**
	 * The calendar's time in the given format ("" for null), kept up to date.
	 */
	public static StringBinding createStringBinding(ObservableValue<Calendar> value, DateFormat format) {
		return Bindings.createStringBinding(() -> value.getValue() == null ? "" : format.format(value.getValue().getTime()), value);
	}
}

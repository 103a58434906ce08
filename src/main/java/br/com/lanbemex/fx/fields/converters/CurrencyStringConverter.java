package br.com.lanbemex.fx.fields.converters;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;

import javafx.util.converter.BigDecimalStringConverter;

/**
 * BigDecimal to text and back through a NumberFormat. Parsed values get the format's number of
 * decimals; empty or unreadable text gives null.
 */
public class CurrencyStringConverter extends BigDecimalStringConverter {

	private final NumberFormat numberFormat;

	public CurrencyStringConverter(NumberFormat numberFormat) {
		this.numberFormat = numberFormat;
	}

	@Override
	public String toString(BigDecimal value) {
		return value == null ? "" : numberFormat.format(value);
	}

	@Override
	public BigDecimal fromString(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			// parse gives a Long or a Double, scaled to the format's maximum decimals with
			// HALF_EVEN: "2,345" with two decimals gives 2.34.
			return new BigDecimal(numberFormat.parse(text.trim()).toString()).setScale(numberFormat.getMaximumFractionDigits(),
					RoundingMode.HALF_EVEN);
		} catch (ParseException e) {
			return null;
		}
	}
}

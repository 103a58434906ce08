package br.com.lanbemex.fx.fields;

import br.com.lanbemex.cdi.javafx.formats.NumberFormatEnum;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money or percentage field. It shows money as the other money fields do ("1.234,56") until its
 * screen initialises it with a converter of its own.
 */
public class BigDecimalValueField extends ValueTextField<BigDecimal> {

	public BigDecimalValueField() {
		// No filter is passed, so any text can be typed; unreadable text gives a null value on
		// commit.
		initValueTextField(new CurrencyStringConverter(new DecimalFormat(NumberFormatEnum.MOEDA.getPattern(),
				DecimalFormatSymbols.getInstance(new Locale("pt", "BR")))), (BigDecimal) null);
	}
}

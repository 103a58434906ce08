package br.com.lanbemex.fx.fields.converters;

import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import javafx.scene.control.TextFormatter;

/**
 * Input filter of money and percentage fields: an optional minus, digits with grouping, one
 * decimal separator with at most two decimals, and text the converter can read.
 */
public class CurrencyUnaryOperator implements UnaryOperator<TextFormatter.Change> {

	private final CurrencyStringConverter converter;
	private final Pattern pattern;

	public CurrencyUnaryOperator(CurrencyStringConverter converter, char decimalSeparator) {
		this.converter = converter;
		// The grouping character is taken as the other of comma and dot: with ',' as decimal,
		// "-1.234,56" passes.
		String grouping = decimalSeparator == ',' ? "." : ",";
		this.pattern = Pattern.compile("-?[\\d" + Pattern.quote(grouping) + "]*(" + Pattern.quote(String.valueOf(decimalSeparator)) + "\\d{0,2})?");
	}

	@Override
	public TextFormatter.Change apply(TextFormatter.Change change) {
		String text = change.getControlNewText();
		// Empty text and a lone "-" pass so the user can clear the field or start a negative
		// number; anything else must also parse.
		boolean valid = pattern.matcher(text).matches() && (text.isEmpty() || "-".equals(text) || converter.fromString(text) != null);
		return valid ? change : null;
	}
}

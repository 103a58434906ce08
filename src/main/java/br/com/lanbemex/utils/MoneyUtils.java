/*
 * Turns price text into a BigDecimal with two decimals.
 */
package br.com.lanbemex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money values from text.
 */
public class MoneyUtils {

	/**
	 * "1.234,56", "1234,56" or "1234.56" to 1234.56.
	 */
	public BigDecimal instanciar(String importe) {
		String valor = importe.trim();
		if (valor.contains(",")) {
			// A comma marks the decimal, so dots are dropped: "1.234,56" becomes "1234.56";
			// without a comma a dot stays decimal.
			valor = valor.replace(".", "").replace(',', '.');
		}
		return new BigDecimal(valor).setScale(2, RoundingMode.HALF_UP);
	}
}

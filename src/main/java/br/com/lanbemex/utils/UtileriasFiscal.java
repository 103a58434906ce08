package br.com.lanbemex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formatting for the fiscal printer.
 */
public class UtileriasFiscal {

	/**
	 * "10.5" to "10,50", the printer's decimal notation.
	 */
	public String formataDecimal(String valor) {
		// Input must use a dot; "10.555" gives "10,56" by HALF_UP.
		return new BigDecimal(valor.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
	}
}

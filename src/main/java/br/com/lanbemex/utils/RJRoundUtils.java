package br.com.lanbemex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of ticket prices.
 */
public final class RJRoundUtils {

	private RJRoundUtils() {
	}

	/**
	 * Rounds the price to cents. When the user's D2D25 gives a rounding step in cents (for example
	 * "05" or "10") and the fiscal printer that D2D80 names is in use ("B" Bematech, "D" Daruma, "T"
	 * either), the price is rounded to the nearest multiple of that step. Orgao "E" (whose fare
	 * is rounded on its own) and a zero fare keep the price in cents.
	 */
	public static BigDecimal arredondarOrgaoConcedente(BigDecimal preco, String orgaoConcedente, String d2d25, String d2d80,
			Boolean usaImpFiscalBematech, Boolean usaImpFiscalDaruma, BigDecimal tarifa) {
		BigDecimal centavos = preco.setScale(2, RoundingMode.HALF_UP);
		boolean impressora = Boolean.TRUE.equals(usaImpFiscalBematech) && ("B".equals(d2d80) || "T".equals(d2d80))
				|| Boolean.TRUE.equals(usaImpFiscalDaruma) && ("D".equals(d2d80) || "T".equals(d2d80));
		// Any of these keeps plain rounding to cents; d2d25 must be digits only.
		if (!impressora || d2d25 == null || !d2d25.trim().matches("\\d+") || "E".equals(orgaoConcedente) || tarifa == null
				|| tarifa.signum() == 0) {
			return centavos;
		}
		BigDecimal passo = new BigDecimal(d2d25.trim()).movePointLeft(2);
		// A step of "00" is zero, and dividing by it would throw ArithmeticException.
		if (passo.signum() == 0) {
			return centavos;
		}
		// Uses the unrounded price: with step "05", 12.37 / 0.05 = 247.4, which rounds to 247
		// steps and gives 12.35.
		return preco.divide(passo, 0, RoundingMode.HALF_UP).multiply(passo).setScale(2, RoundingMode.HALF_UP);
	}
}

package br.com.lanbemex.utils;

import java.security.SecureRandom;

import javax.inject.Singleton;

/**
 * Generates the locator code of a sale: six letters and digits.
 */
@Singleton
public class Localizador {

	/**
	 * 32 symbols with no I, O, 0 or 1; six draws give 32^6 = 1,073,741,824 codes.
	 */
	private static final String SIMBOLOS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private final SecureRandom random = new SecureRandom();
	private String localizador;

	/**
	 * Makes a new code, except for a sale of a held seat that already has one, which keeps it so
	 * the basket's tickets share their locator.
	 */
	public void gerarLocalizador(boolean desdeAsiRet) {
		// Null until the first call; as a singleton, the last code made is the one every caller
		// sees.
		if (desdeAsiRet && localizador != null) {
			return;
		}
		StringBuilder codigo = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			codigo.append(SIMBOLOS.charAt(random.nextInt(SIMBOLOS.length())));
		}
		localizador = codigo.toString();
	}

	public String getLocalizador() {
		return localizador;
	}
}

/*
 * Strips every non-digit: "(11) 98-7" gives "11987"; null stays null.
 */
package br.com.lanbemex.utils;

/**
 * String helpers.
 */
public class StringHelper {

	public String retornaSomenteNumeros(String texto) {
		return texto == null ? null : texto.replaceAll("\\D", "");
	}
}

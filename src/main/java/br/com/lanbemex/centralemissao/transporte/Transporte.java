package br.com.lanbemex.centralemissao.transporte;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of the requests that travel to the Central Emissão over its socket: named values, read
 * back through the typed getters of each request.
 */
public abstract class Transporte implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The values serialize with the request, so every value put must itself be Serializable or
	 * writing the request fails.
	 */
	private final HashMap<String, Object> valores = new HashMap<>();

	/** Sets the value that the getter of the same name (without "get") returns. */
	public void put(String nome, Object valor) {
		// A later put under the same name replaces the earlier value; null is accepted.
		valores.put(nome, valor);
	}

	@SuppressWarnings("unchecked")
	protected <T> T g(String nome) {
		// Unchecked cast: a wrong type surfaces as ClassCastException in the typed getter that
		// calls this.
		return (T) valores.get(nome);
	}
}

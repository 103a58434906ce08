package br.com.lanbemex.pagotarjeta.sitef;

/**
 * Kind of card transaction sent to the terminal, with the terminal's function code.
 */
public enum FormaPagamentoEnum {
	/**
	 * codigo is the function code sent to the terminal; description is plain text, not a message
	 * key.
	 */
	FORMA_PAGO_CREDITO("3", "Cartao de Credito"), FORMA_PAGO_DEBITO("2", "Cartao de Debito");

	private final String codigo;
	private final String description;

	FormaPagamentoEnum(String codigo, String description) {
		this.codigo = codigo;
		this.description = description;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescription() {
		return description;
	}
}

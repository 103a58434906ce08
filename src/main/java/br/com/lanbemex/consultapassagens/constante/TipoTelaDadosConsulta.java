/*
 * Screen types with one-letter keys; the agency variants share their base type's key, so keys are
 * not unique.
 */
package br.com.lanbemex.consultapassagens.constante;

public enum TipoTelaDadosConsulta {
	CONSULTA("C"), ANULACAO("A"), IMPRESSAO("I"), IMPRESSAO_AGENCIA("I"), RESERVA("Y"), RESERVA_AGENCIA("Y");

	private String key;

	private TipoTelaDadosConsulta(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}

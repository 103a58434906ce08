/*
 * Lists the columns of the ticket query table in display order, pairing each bean property that a
 * cell reads with the message key of its header.
 */
package br.com.lanbemex.model.basic;

/** Columns of the ticket query table: bean property and header key. */
public enum ConsultaPassagemTabelColsEnum {

	/**
	 * The first argument must match a property name of the row bean. The second is a header key,
	 * not the header text.
	 */
	NUMPASSAGEM("numpassagem", "consultaPassagem.coluna.passagem"),
	SERVICO("servicoNumero", "consultaPassagem.coluna.servico"),
	ORIGEM("origemNumero", "consultaPassagem.coluna.origem"),
	DESTINO("destinoNumero", "consultaPassagem.coluna.destino"),
	POLTRONA("poltrona", "consultaPassagem.coluna.poltrona");

	private final String campoBean;
	private final String campoLabel;

	ConsultaPassagemTabelColsEnum(String campoBean, String campoLabel) {
		this.campoBean = campoBean;
		this.campoLabel = campoLabel;
	}

	public String getCampoBean() { return campoBean; }
	public String getCampoLabel() { return campoLabel; }
}

/*
 * Fixes six table columns, each with a bean property name, a message key for its header, a width
 * and a style class name; the getters return these values unchanged.
 */
package br.com.lanbemex.model.basic;

/** Columns of the agency current-account table: bean property, header key, width, alignment style class. */
public enum AgenciaCtaCteTabelColsEnum {

	DATA("data", "agenciaCtaCte.coluna.data", 90, "coluna_centro"),
	TIPO("tipo", "agenciaCtaCte.coluna.tipo", 80, "coluna_centro"),
	DESCRICAO("descricao", "agenciaCtaCte.coluna.descricao", 230, "coluna_esquerda"),
	/**
	 * DEBITO, CREDITO and PAGO share width 150 and the style class coluna_direita.
	 */
	DEBITO("debito", "agenciaCtaCte.coluna.debito", 150, "coluna_direita"),
	CREDITO("credito", "agenciaCtaCte.coluna.credito", 150, "coluna_direita"),
	PAGO("pago", "agenciaCtaCte.coluna.pago", 150, "coluna_direita");

	private final String campoBean;
	private final String campoLabel;
	/**
	 * Declared as double, though every constant passes a whole number, such as 230 for DESCRICAO.
	 */
	private final double size;
	private final String alinhamento;

	AgenciaCtaCteTabelColsEnum(String campoBean, String campoLabel, double size, String alinhamento) {
		this.campoBean = campoBean;
		this.campoLabel = campoLabel;
		this.size = size;
		this.alinhamento = alinhamento;
	}

	public String getCampoBean() { return campoBean; }
	public String getCampoLabel() { return campoLabel; }
	public double getSize() { return size; }
	public String getAlinhamento() { return alinhamento; }
}

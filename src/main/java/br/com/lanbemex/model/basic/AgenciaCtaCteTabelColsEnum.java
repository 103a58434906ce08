package br.com.lanbemex.model.basic;

/** Columns of the agency current-account table: bean property, header key, width, alignment style class. */
public enum AgenciaCtaCteTabelColsEnum {

	TIPO("tipo", "agenciaCtaCte.coluna.tipo", 80, "coluna_centro"),
	DEBITO("debito", "agenciaCtaCte.coluna.debito", 150, "coluna_direita"),
	CREDITO("credito", "agenciaCtaCte.coluna.credito", 150, "coluna_direita"),
	PAGO("pago", "agenciaCtaCte.coluna.pago", 150, "coluna_direita");

	private final String campoBean;
	private final String campoLabel;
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

package br.com.lanbemex.esquemaoperacional.view;

/**
 * The reports of the operational-scheme screen. The id is the report kind sent to
 * EsquemaOperacionaLinhaTrecholService.obterRelatorio; the description is the message key of the
 * screen and report title.
 */
public enum EsquemaOperacionalEnum {

	/**
	 * The id is the report kind the service receives, so renumbering a constant asks for a
	 * different report.
	 */
	TELA_ESQUEMA_OPERACIONAL(1, "esquemaOperacional.titulo"),

	TELA_LINHA(2, "esquemaOperacional.relatorio.linhas"),

	TELA_PRECO_POR_TRECHOS(3, "esquemaOperacional.relatorio.precoPorTrechos");

	private final int id;

	private final String descricao;

	private EsquemaOperacionalEnum(int id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public int getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}
}

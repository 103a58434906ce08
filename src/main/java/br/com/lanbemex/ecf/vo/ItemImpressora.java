package br.com.lanbemex.ecf.vo;

/**
 * A tax rate programmed into the fiscal printer: index ("01"), tax ("ICMS"/"ISS") and rate ("18,00").
 */
public class ItemImpressora {

	private final String id;
	private final String descricao;
	/**
	 * The rate stays text with a comma as decimal separator, e.g. "18,00"; parse it before doing
	 * arithmetic.
	 */
	private final String valor;

	public ItemImpressora(String id, String descricao, String valor) {
		this.id = id;
		this.descricao = descricao;
		this.valor = valor;
	}

	public String getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getValor() {
		return valor;
	}
}

/*
 * Lists two ticket printing screen kinds, each paired with a one-letter key from getKey.
 */
package br.com.lanbemex.impressaopassagem.param;

public enum TipoTelaImpressaoPassagem {
	
	IMPRESSASO_PASSAGEM("I"),
	IMPRESSAO_PASSAGEM_AGENCIA("K");
	
	private String key;
	
	private TipoTelaImpressaoPassagem(final String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}

/* Stand-in for the AS400 host library (not available): card data of a card payment, as the card terminal approved it. */
package com.lanbemex.srvp.comm.returns.transporte;

public class Cartao {

	private String nsu;
	private String autorizacao;
	private String parcelas;

	public String getNsu() {
		return nsu;
	}

	public void setNsu(String nsu) {
		this.nsu = nsu;
	}

	public String getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(String autorizacao) {
		this.autorizacao = autorizacao;
	}

	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}
}

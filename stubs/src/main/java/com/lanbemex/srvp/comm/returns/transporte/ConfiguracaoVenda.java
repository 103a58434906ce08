/* Stand-in for the AS400 host library (not available): counter of the pre-printed tickets left for sale. */
package com.lanbemex.srvp.comm.returns.transporte;

public class ConfiguracaoVenda {

	private int controle;
	private int ultimaPassagem;

	public int getControle() {
		return controle;
	}

	public void setControle(int controle) {
		this.controle = controle;
	}

	/** Last number of the stock the counter counts down to. */
	public int getUltimaPassagem() {
		return ultimaPassagem;
	}

	public void setUltimaPassagem(int ultimaPassagem) {
		this.ultimaPassagem = ultimaPassagem;
	}

	/** True when fewer than {@code quantidade} tickets are left. */
	public boolean testeControle(int quantidade) {
		return controle < quantidade;
	}

	/** Takes {@code quantidade} tickets off; true (nothing taken) when not enough are left. */
	public boolean subtraiControle(int quantidade) {
		if (testeControle(quantidade)) {
			return true;
		}
		controle -= quantidade;
		return false;
	}

	/** Gives {@code quantidade} tickets back. */
	public void somaControle(int quantidade) {
		controle += quantidade;
	}
}

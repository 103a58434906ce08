/* Stand-in for the AS400 host library (not available): one line of a report that can be opened for detail. */
package com.lanbemex.srvp.comm.returns.transporte;

public class RelatorioItemPadrao {

	private String data;
	private String chave;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
}

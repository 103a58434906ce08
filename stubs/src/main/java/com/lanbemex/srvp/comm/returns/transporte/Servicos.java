/* Stand-in for the AS400 host library (not available): one page of a trip query, with the titles of its free columns. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.util.List;

public class Servicos {

	private List<Servico> lista;
	private String campo1Descricao;
	private String campo2Descricao;
	private String campo3Descricao;
	private String campo4Descricao;

	public List<Servico> getLista() {
		return lista;
	}

	public void setLista(List<Servico> lista) {
		this.lista = lista;
	}

	public String getCampo1Descricao() {
		return campo1Descricao;
	}

	public void setCampo1Descricao(String campo1Descricao) {
		this.campo1Descricao = campo1Descricao;
	}

	public String getCampo2Descricao() {
		return campo2Descricao;
	}

	public void setCampo2Descricao(String campo2Descricao) {
		this.campo2Descricao = campo2Descricao;
	}

	public String getCampo3Descricao() {
		return campo3Descricao;
	}

	public void setCampo3Descricao(String campo3Descricao) {
		this.campo3Descricao = campo3Descricao;
	}

	public String getCampo4Descricao() {
		return campo4Descricao;
	}

	public void setCampo4Descricao(String campo4Descricao) {
		this.campo4Descricao = campo4Descricao;
	}
}

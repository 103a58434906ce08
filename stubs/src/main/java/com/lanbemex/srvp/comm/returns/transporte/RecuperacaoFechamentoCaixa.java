/* Stand-in for the AS400 host library (not available): query for a past cash closing. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.util.Date;

public class RecuperacaoFechamentoCaixa {

	private String bilheteiro;
	private Date data;
	private Integer sessao;

	public String getBilheteiro() {
		return bilheteiro;
	}

	public void setBilheteiro(String bilheteiro) {
		this.bilheteiro = bilheteiro;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Integer getSessao() {
		return sessao;
	}

	public void setSessao(Integer sessao) {
		this.sessao = sessao;
	}
}

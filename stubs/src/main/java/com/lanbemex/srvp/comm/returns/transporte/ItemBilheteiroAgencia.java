/* Stand-in for the AS400 host library (not available): cash session of one ticket clerk of an agency. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;

public class ItemBilheteiroAgencia {

	private String bilheteiro;
	private String nome;
	private String est;
	private String sessao;
	private String data;
	private String qtdPessoas;
	private String dataUltPassagem;
	private String horaUltPassagem;
	private BigDecimal saldo;

	public String getBilheteiro() {
		return bilheteiro;
	}

	public void setBilheteiro(String bilheteiro) {
		this.bilheteiro = bilheteiro;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEst() {
		return est;
	}

	public void setEst(String est) {
		this.est = est;
	}

	public String getSessao() {
		return sessao;
	}

	public void setSessao(String sessao) {
		this.sessao = sessao;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getQtdPessoas() {
		return qtdPessoas;
	}

	public void setQtdPessoas(String qtdPessoas) {
		this.qtdPessoas = qtdPessoas;
	}

	public String getDataUltPassagem() {
		return dataUltPassagem;
	}

	public void setDataUltPassagem(String dataUltPassagem) {
		this.dataUltPassagem = dataUltPassagem;
	}

	public String getHoraUltPassagem() {
		return horaUltPassagem;
	}

	public void setHoraUltPassagem(String horaUltPassagem) {
		this.horaUltPassagem = horaUltPassagem;
	}

	public BigDecimal getSaldo() {
		return saldo;
	}

	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}
}

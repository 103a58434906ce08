/* Stand-in for the AS400 host library (not available): line and class offered for an open-date ticket. */
package com.lanbemex.srvp.comm.returns.transporte;

public class TrechoDe {

	private Integer linha;
	private String empresa;
	private String codClasse;
	private String classe;
	private String prefixo;
	private String preco;
	private String precoVolta;
	private String detalhe;

	public TrechoDe(Integer linha, String empresa, String codClasse, String classe, String prefixo, String preco, String precoVolta, String detalhe) {
		this.linha = linha;
		this.empresa = empresa;
		this.codClasse = codClasse;
		this.classe = classe;
		this.prefixo = prefixo;
		this.preco = preco;
		this.precoVolta = precoVolta;
		this.detalhe = detalhe;
	}

	public Integer getLinha() {
		return linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getCodClasse() {
		return codClasse;
	}

	public void setCodClasse(String codClasse) {
		this.codClasse = codClasse;
	}

	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	public String getPrefixo() {
		return prefixo;
	}

	public void setPrefixo(String prefixo) {
		this.prefixo = prefixo;
	}

	public String getPreco() {
		return preco;
	}

	public void setPreco(String preco) {
		this.preco = preco;
	}

	public String getPrecoVolta() {
		return precoVolta;
	}

	public void setPrecoVolta(String precoVolta) {
		this.precoVolta = precoVolta;
	}

	public String getDetalhe() {
		return detalhe;
	}

	public void setDetalhe(String detalhe) {
		this.detalhe = detalhe;
	}
}

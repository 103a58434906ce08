/* Stand-in for the AS400 host library (not available): one customer found by a customer search. */
package com.lanbemex.srvp.comm.returns.transporte;

public class Clientes {

	private String codigo;
	private String nome;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}

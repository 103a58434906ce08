package br.com.lanbemex.ecf;

import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;

import java.util.Calendar;

/**
 * The refusal term a passenger signs when the discounted seat asked for is not granted.
 */
public class TermoDeRecusaVO {

	private final String servico;
	/**
	 * Kept as the caller's Calendar object, not a copy, so later changes to it show here.
	 */
	private final Calendar data;
	private final String mensagem;
	private final CategoriaVO categoria;

	/**
	 * Every argument may be null; nothing is checked.
	 */
	public TermoDeRecusaVO(String servico, Calendar data, String mensagem, CategoriaVO categoria) {
		this.servico = servico;
		this.data = data;
		this.mensagem = mensagem;
		this.categoria = categoria;
	}

	public String getServico() {
		return servico;
	}

	public Calendar getData() {
		return data;
	}

	public String getMensagem() {
		return mensagem;
	}

	public CategoriaVO getCategoria() {
		return categoria;
	}
}

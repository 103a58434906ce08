/* Stand-in for the AS400 host library (not available): cash expense or revenue entry. */
package com.lanbemex.srvp.comm.returns.transporte;

import com.lanbemex.srvp.comm.enums.Modo;
import com.lanbemex.srvp.comm.enums.TipoMovimentoFinanceiro;

import java.math.BigDecimal;
import java.util.Date;

public class DespesaReceita {

	private String comentario;
	private String numero;
	private String serie;
	private String serieDv;
	private String codigoFormaPagamento;
	private Date data;
	private MovimentoFinanceiro descricao;
	private Empresa empresa;
	private FormaPagamento formaPagamento;
	private boolean seguroOpcional;
	private TipoMovimentoFinanceiro tipo;
	private BigDecimal valor;
	private Modo modo;

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getSerieDv() {
		return serieDv;
	}

	public void setSerieDv(String serieDv) {
		this.serieDv = serieDv;
	}

	public String getCodigoFormaPagamento() {
		return codigoFormaPagamento;
	}

	public void setCodigoFormaPagamento(String codigoFormaPagamento) {
		this.codigoFormaPagamento = codigoFormaPagamento;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public MovimentoFinanceiro getDescricao() {
		return descricao;
	}

	public void setDescricao(MovimentoFinanceiro descricao) {
		this.descricao = descricao;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public boolean getSeguroOpcional() {
		return seguroOpcional;
	}

	public void setSeguroOpcional(boolean seguroOpcional) {
		this.seguroOpcional = seguroOpcional;
	}

	public TipoMovimentoFinanceiro getTipo() {
		return tipo;
	}

	public void setTipo(TipoMovimentoFinanceiro tipo) {
		this.tipo = tipo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public Modo getModo() {
		return modo;
	}

	public void setModo(Modo modo) {
		this.modo = modo;
	}
}

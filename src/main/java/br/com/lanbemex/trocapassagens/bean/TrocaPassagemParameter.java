/*
 * Holds what is passed along for an exchange payment: totalPagar, formaPagamento, the PrincipalVO,
 * the cesta flag and countItemCesta. The fields are final and set once in the constructor, which
 * stores the given objects without copying them.
 */
package br.com.lanbemex.trocapassagens.bean;

import br.com.lanbemex.rjfx.model.IAbstractVO;
import br.com.lanbemex.service.domain.vo.PrincipalVO;

import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;

import java.math.BigDecimal;

public class TrocaPassagemParameter implements IAbstractVO {
	private static final long serialVersionUID = 1L;
	
	private final BigDecimal totalPagar;
	private final FormaPagamento formaPagamento;
	private final PrincipalVO principalVO;
	private final boolean cesta;
	private final int countItemCesta;
	
	/**
	 * No checks are made: nulls, and any countItemCesta whether or not cesta is set, are stored as
	 * given.
	 */
	public TrocaPassagemParameter(BigDecimal totalPagar, FormaPagamento formaPagamento, PrincipalVO principalVO,
			boolean cesta, int countItemCesta) {
		this.totalPagar = totalPagar;
		this.formaPagamento = formaPagamento;
		this.principalVO = principalVO;
		this.cesta = cesta;
		this.countItemCesta = countItemCesta;
	}
	
	public BigDecimal getTotalPagar() {
		return totalPagar;
	}
	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}
	public PrincipalVO getPrincipalVO() {
		return principalVO;
	}
	public int getCountItemCesta() {
		return countItemCesta;
	}
	public boolean isCesta() {
		return cesta;
	}
}

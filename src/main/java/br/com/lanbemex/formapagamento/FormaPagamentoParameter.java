package br.com.lanbemex.formapagamento;

import br.com.lanbemex.service.domain.vo.PrincipalVO;

import java.math.BigDecimal;

/**
 * Classs que ira carregar os vlores do Pagamento
 * 
 */
public class FormaPagamentoParameter {

	// ======================================================================
	// Variables
	// ======================================================================
	/** Total geral */
	private BigDecimal totalGral;

	/** Total Lpre */
	private BigDecimal totalLpre;

	/** Principal VO */
	private PrincipalVO principal;

	/** Carrega Carrinho de compra */
	private boolean cestaDeCompra;

	/** Carrega a quantidade de itens Carrinho de compra */
	private int contItensCestaDeCompra;

	// ======================================================================
	// Get and Set
	// ======================================================================
	/**
	 * Obtém o totalGral.
	 * 
	 * @return totalGral
	 */
	public BigDecimal getTotalGral() {
		return this.totalGral;
	}

	/**
	 * Define o totalGral.
	 * 
	 * @param totalGral
	 */
	public void setTotalGral(final BigDecimal totalGral) {
		this.totalGral = totalGral;
	}

	/**
	 * Obtém o totalLpre.
	 * 
	 * @return totalLpre
	 */
	public BigDecimal getTotalLpre() {
		return this.totalLpre;
	}

	/**
	 * Define o totalLpre.
	 * 
	 * @param totalLpre
	 */
	public void setTotalLpre(final BigDecimal totalLpre) {
		this.totalLpre = totalLpre;
	}

	/**
	 * Obtém o principal VO.
	 * 
	 * @return principal VO
	 */
	public PrincipalVO getPrincipal() {
		// setPrincialVO and setPrincipal both write the same field, so whichever is called last
		// wins.
		return this.principal;
	}

	/**
	 * Define o principal VO.
	 * 
	 * @param principal
	 */
	public void setPrincialVO(final PrincipalVO principal) {
		this.principal = principal;
	}

	/**
	 * Define o principal VO.
	 * 
	 * @param principal
	 */
	public void setPrincipal(final PrincipalVO principal) {
		this.principal = principal;
	}

	/**
	 * @return Retorna cestaDeCompra.
	 */
	public boolean isCestaDeCompra() {
		return cestaDeCompra;
	}

	/**
	 * @param cestaDeCompra O cestaDeCompra a ser definido.
	 */
	public void setCestaDeCompra(boolean cestaDeCompra) {
		this.cestaDeCompra = cestaDeCompra;
	}

	/**
	 * @return Retorna contItensCestaDeCompra.
	 */
	public int getContItensCestaDeCompra() {
		// This count is stored independently of cestaDeCompra. Nothing here ties the two together.
		return contItensCestaDeCompra;
	}

	/**
	 * @param contItensCestaDeCompra O contItensCestaDeCompra a ser definido.
	 */
	public void setContItensCestaDeCompra(int contItensCestaDeCompra) {
		this.contItensCestaDeCompra = contItensCestaDeCompra;
	}
	
	
}

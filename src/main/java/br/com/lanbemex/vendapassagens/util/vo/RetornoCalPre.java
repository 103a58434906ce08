package br.com.lanbemex.vendapassagens.util.vo;

import java.math.BigDecimal;

/**
 * Holder for the values of a fare calculation. Every numeric field starts at zero except
 * precioTotalGral, which starts null until set.
 */
public class RetornoCalPre {

	/**
	 * Starts at zero rather than null, so callers can unbox or compare it before any value is set.
	 */
	private Integer quantidadeIda = 0;

	/**
	 * BigDecimal fields default to ZERO so sums like add() work without null checks on a fresh
	 * instance.
	 */
	private BigDecimal desconto = BigDecimal.ZERO;

	private BigDecimal impTarifa = BigDecimal.ZERO;

	private BigDecimal impSeguro = BigDecimal.ZERO;

	private BigDecimal impTaxa = BigDecimal.ZERO;

	private BigDecimal impPedagio = BigDecimal.ZERO;

	private BigDecimal impOutros = BigDecimal.ZERO;

	private BigDecimal valTarifa = BigDecimal.ZERO;

	private BigDecimal valTotal = BigDecimal.ZERO;

	private BigDecimal valDinheiroRecebido = BigDecimal.ZERO;

	private BigDecimal impDescontoValor = BigDecimal.ZERO;

	private BigDecimal impAumentoValor = BigDecimal.ZERO;

	/**
	 * Unlike the other amounts this one has no initializer and stays null until setPrecioTotalGral
	 * is called, so readers must guard against null.
	 */
	private BigDecimal precioTotalGral;

	private BigDecimal totalLPre = BigDecimal.ZERO;

	private BigDecimal totalGral = BigDecimal.ZERO;

	private BigDecimal puFP1Val = BigDecimal.ZERO;

	private BigDecimal puFP2Val = BigDecimal.ZERO;

	private BigDecimal precio = BigDecimal.ZERO;

	/**
	 * Both visibility flags start false, so the seguro and taxa totals are hidden unless a caller
	 * turns them on.
	 */
	private Boolean totalSeguroVisivel = Boolean.FALSE;

	private Boolean totalTaxaVisivel = Boolean.FALSE;
	
	/**
	 * The only String field here; it is null until set.
	 */
	private String tpcScg;

	/**
	 * @return the quantidadeIda
	 */
	public Integer getQuantidadeIda() {
		return quantidadeIda;
	}

	/**
	 * @param quantidadeIda
	 *            the quantidadeIda to set
	 */
	public void setQuantidadeIda(Integer quantidadeIda) {
		this.quantidadeIda = quantidadeIda;
	}

	/**
	 * @return the desconto
	 */
	public BigDecimal getDesconto() {
		return desconto;
	}

	/**
	 * @param desconto
	 *            the desconto to set
	 */
	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	/**
	 * @return the impTarifa
	 */
	public BigDecimal getImpTarifa() {
		return impTarifa;
	}

	/**
	 * @param impTarifa
	 *            the impTarifa to set
	 */
	public void setImpTarifa(BigDecimal impTarifa) {
		this.impTarifa = impTarifa;
	}

	/**
	 * @return the impSeguro
	 */
	public BigDecimal getImpSeguro() {
		return impSeguro;
	}

	/**
	 * @param impSeguro
	 *            the impSeguro to set
	 */
	public void setImpSeguro(BigDecimal impSeguro) {
		this.impSeguro = impSeguro;
	}

	/**
	 * @return the impTaxa
	 */
	public BigDecimal getImpTaxa() {
		return impTaxa;
	}

	/**
	 * @param impTaxa
	 *            the impTaxa to set
	 */
	public void setImpTaxa(BigDecimal impTaxa) {
		this.impTaxa = impTaxa;
	}

	/**
	 * @return the impPedagio
	 */
	public BigDecimal getImpPedagio() {
		return impPedagio;
	}

	/**
	 * @param impPedagio
	 *            the impPedagio to set
	 */
	public void setImpPedagio(BigDecimal impPedagio) {
		this.impPedagio = impPedagio;
	}

	/**
	 * @return the impOutros
	 */
	public BigDecimal getImpOutros() {
		return impOutros;
	}

	/**
	 * @param impOutros
	 *            the impOutros to set
	 */
	public void setImpOutros(BigDecimal impOutros) {
		this.impOutros = impOutros;
	}

	/**
	 * @return the impDescontoValor
	 */
	public BigDecimal getImpDescontoValor() {
		return impDescontoValor;
	}

	/**
	 * @param impDescontoValor
	 *            the impDescontoValor to set
	 */
	public void setImpDescontoValor(BigDecimal impDescontoValor) {
		this.impDescontoValor = impDescontoValor;
	}

	/**
	 * @return the impAumentoValor
	 */
	public BigDecimal getImpAumentoValor() {
		return impAumentoValor;
	}

	/**
	 * @param impAumentoValor
	 *            the impAumentoValor to set
	 */
	public void setImpAumentoValor(BigDecimal impAumentoValor) {
		this.impAumentoValor = impAumentoValor;
	}

	/**
	 * @return the valTarifa
	 */
	public BigDecimal getValTarifa() {
		return valTarifa;
	}

	/**
	 * @param valTarifa
	 *            the valTarifa to set
	 */
	public void setValTarifa(BigDecimal valTarifa) {
		this.valTarifa = valTarifa;
	}

	/**
	 * @return the valTotal
	 */
	public BigDecimal getValTotal() {
		return valTotal;
	}

	/**
	 * @param valTotal
	 *            the valTotal to set
	 */
	public void setValTotal(BigDecimal valTotal) {
		this.valTotal = valTotal;
	}

	/**
	 * @return the totalLPre
	 */
	public BigDecimal getTotalLPre() {
		return totalLPre;
	}

	/**
	 * @param totalLPre
	 *            the totalLPre to set
	 */
	public void setTotalLPre(BigDecimal totalLPre) {
		this.totalLPre = totalLPre;
	}

	/**
	 * @return the totalGral
	 */
	public BigDecimal getTotalGral() {
		return totalGral;
	}

	/**
	 * @param totalGral
	 *            the totalGral to set
	 */
	public void setTotalGral(BigDecimal totalGral) {
		this.totalGral = totalGral;
	}

	/**
	 * @return the valDinheiroRecebido
	 */
	public BigDecimal getValDinheiroRecebido() {
		return valDinheiroRecebido;
	}

	/**
	 * @param valDinheiroRecebido
	 *            the valDinheiroRecebido to set
	 */
	public void setValDinheiroRecebido(BigDecimal valDinheiroRecebido) {
		this.valDinheiroRecebido = valDinheiroRecebido;
	}

	/**
	 * @return the puFP1Val
	 */
	public BigDecimal getPuFP1Val() {
		return puFP1Val;
	}

	/**
	 * @param puFP1Val
	 *            the puFP1Val to set
	 */
	public void setPuFP1Val(BigDecimal puFP1Val) {
		this.puFP1Val = puFP1Val;
	}

	/**
	 * @return the puFP2Val
	 */
	public BigDecimal getPuFP2Val() {
		return puFP2Val;
	}

	/**
	 * @param puFP2Val
	 *            the puFP2Val to set
	 */
	public void setPuFP2Val(BigDecimal puFP2Val) {
		this.puFP2Val = puFP2Val;
	}

	/**
	 * @return the precio
	 */
	public BigDecimal getPrecio() {
		return precio;
	}

	/**
	 * @param precio
	 *            the precio to set
	 */
	public void setPrecio(BigDecimal precio) {
		this.precio = precio;
	}

	/**
	 * @return the tpcScg
	 */
	public String getTpcScg() {
		return tpcScg;
	}

	/**
	 * @param tpcScg
	 *            the tpcScg to set
	 */
	public void setTpcScg(String tpcScg) {
		this.tpcScg = tpcScg;
	}

	/**
	 * @return the totalSeguroVisivel
	 */
	public Boolean getTotalSeguroVisivel() {
		return totalSeguroVisivel;
	}

	/**
	 * @param totalSeguroVisivel
	 *            the totalSeguroVisivel to set
	 */
	public void setTotalSeguroVisivel(Boolean totalSeguroVisivel) {
		this.totalSeguroVisivel = totalSeguroVisivel;
	}

	/**
	 * @return the totalTaxaVisivel
	 */
	public Boolean getTotalTaxaVisivel() {
		return totalTaxaVisivel;
	}

	/**
	 * @param totalTaxaVisivel
	 *            the totalTaxaVisivel to set
	 */
	public void setTotalTaxaVisivel(Boolean totalTaxaVisivel) {
		this.totalTaxaVisivel = totalTaxaVisivel;
	}

	/**
	 * @return the precioTotalGral
	 */
	public BigDecimal getPrecioTotalGral() {
		return precioTotalGral;
	}

	/**
	 * @param precioTotalGral
	 *            the precioTotalGral to set
	 */
	public void setPrecioTotalGral(BigDecimal precioTotalGral) {
		this.precioTotalGral = precioTotalGral;
	}

}

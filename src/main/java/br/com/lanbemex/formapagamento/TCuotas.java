package br.com.lanbemex.formapagamento;

import java.math.BigDecimal;

/**
 * Classe de dados de Cuotas.
 */
public class TCuotas {

	// ======================================================================
	// Variables
	// ======================================================================
	/** Quantidade de Cuotas **/
    private int quantidade = 0;

    /** Intereses (juros) **/
    private BigDecimal intereses = BigDecimal.ZERO;

    /** Total final ja com juros aplicados **/
    private BigDecimal totalFi = BigDecimal.ZERO;

    
    // ======================================================================
	// Contrutor
	// ======================================================================	
    public TCuotas() {
    }

	/**
	 * Unlike the no-arg constructor, which defaults to 0 and ZERO, this one stores whatever it
	 * receives, including null.
	 */
	public TCuotas(int quantidade, BigDecimal intereses, BigDecimal totalFi) {
		this.quantidade = quantidade;
		this.intereses = intereses;
		this.totalFi = totalFi;
	}
	
    // ======================================================================
   	// Get and Set
   	// ======================================================================
	/**
	 * @return Returns the quantidade.
	 */
	public int getQuantidade() {
		// The type's own comment calls this the number of instalments. It is not checked for being
		// positive.
		return this.quantidade;
	}
	/**
	 * @param quantidade The quantidade to set.
	 */
	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}
	/**
	 * @return Returns the intereses.
	 */
	public BigDecimal getIntereses() {
		return intereses;
	}
	/**
	 * @param intereses The intereses to set.
	 */
	public void setIntereses(BigDecimal intereses) {
		this.intereses = intereses;
	}
	/**
	 * @return Returns the totalFi.
	 */
	public BigDecimal getTotalFi() {
		// According to its comment, totalFi already includes the interest in intereses. This class
		// does not recompute or check that relationship.
		return totalFi;
	}
	/**
	 * @param totalFi The totalFi to set.
	 */
	public void setTotalFi(BigDecimal totalFi) {
		this.totalFi = totalFi;
	}
    
}

/*
 * Carries an amount and a showAndWait flag; the flag stays false unless the two-argument
 * constructor sets it, and there is no setter to change it later.
 */
package br.com.lanbemex.troco.bean;

import java.math.BigDecimal;

public class TrocoParameter {

    private final BigDecimal valor;
    private boolean showAndWait;

    public TrocoParameter(BigDecimal valor) {
	this.valor = valor;
    }

    public TrocoParameter(BigDecimal valor, boolean showAndWait) {
	this(valor);
	this.showAndWait = showAndWait;
    }

    public BigDecimal getValor() {
	return valor;
    }

    public boolean isShowAndWait() {
	return showAndWait;
    }

}

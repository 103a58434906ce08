package br.com.lanbemex.ecf.cupomembarque.view;

/**
 * The fiscal coupon (by its COO) whose boarding coupon the screen is about.
 */
public class CupomEmbarqueParameter {

	private final Integer coo;

	public CupomEmbarqueParameter(Integer coo) {
		this.coo = coo;
	}

	public Integer getCoo() {
		return coo;
	}
}

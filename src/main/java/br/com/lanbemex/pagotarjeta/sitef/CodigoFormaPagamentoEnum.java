package br.com.lanbemex.pagotarjeta.sitef;

/**
 * Payment method codes the payment and refund screens know; S0, S2, S3, S5 (credit) and S1 (debit)
 * go through the card terminal.
 */
public enum CodigoFormaPagamentoEnum {
	/**
	 * Constant names are the codes themselves, so name() and valueOf map to and from them.
	 */
	CC, CH, DI, I0, I1, I3, I5, I6, I7, I8, I9, IB, J0, J1, MI, NP, PT, RC, S0, S1, S2, S3, S5, S6, S7, S8, S9, SB, SD, TP, TT
}

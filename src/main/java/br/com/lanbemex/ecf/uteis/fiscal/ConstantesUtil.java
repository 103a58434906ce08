package br.com.lanbemex.ecf.uteis.fiscal;

import br.com.lanbemex.pagotarjeta.sitef.CodigoFormaPagamentoEnum;

import java.util.EnumSet;

/**
 * Fiscal constants shared by the printing code.
 */
public class ConstantesUtil {

	/** Payment codes that go through the card terminal (TEF): credit S0, S2, S3, S5 and debit S1. */
	private static final EnumSet<CodigoFormaPagamentoEnum> CARTOES = EnumSet.of(CodigoFormaPagamentoEnum.S0, CodigoFormaPagamentoEnum.S1,
			CodigoFormaPagamentoEnum.S2, CodigoFormaPagamentoEnum.S3, CodigoFormaPagamentoEnum.S5);

	/** Whether the payment code is a debit or credit card paid through the terminal. */
	public static boolean isDebitoCredito(String codigoFormaPago) {
		// Exact, case-sensitive match on the constant name; null or an unknown code gives false,
		// never an exception.
		return CARTOES.stream().anyMatch(c -> c.name().equals(codigoFormaPago));
	}
}

/*
 * Stand-in for the TEF/SiTef card terminal and its client library (a billing service, not to be
 * reached from here). Every transaction is declined ("unpaid"); only a test's own call to
 * setAprovar(true) makes it approve, and then each approval gets an NSU and an authorisation code
 * from the terminal's own counter and a receipt text.
 */
package standin.sitef;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CliSiTef {

	private static volatile boolean aprovar;
	private static int nsu;

	/** Answer of the terminal to one transaction. */
	public static class Resposta {
		public final boolean aprovada;
		public final boolean valorInvalido;
		public final String mensagem;
		public final String nsu;
		public final String autorizacao;
		public final String recibo;

		Resposta(boolean aprovada, boolean valorInvalido, String mensagem, String nsu, String autorizacao, String recibo) {
			this.aprovada = aprovada;
			this.valorInvalido = valorInvalido;
			this.mensagem = mensagem;
			this.nsu = nsu;
			this.autorizacao = autorizacao;
			this.recibo = recibo;
		}
	}

	/** For tests only: makes the terminal approve (true) or decline (false, the default). */
	public static void setAprovar(boolean aprova) {
		aprovar = aprova;
	}

	public static Resposta pagamento(BigDecimal valor, String modalidade, String parcelas) {
		return transacao("VENDA " + modalidade + " " + parcelas + "x", valor);
	}

	public static Resposta cancelamento(BigDecimal valor, String autorizacao) {
		return transacao("CANCELAMENTO AUT " + autorizacao, valor);
	}

	private static synchronized Resposta transacao(String operacao, BigDecimal valor) {
		if (valor == null || valor.signum() <= 0) {
			return new Resposta(false, true, "VALOR INVALIDO", null, null, null);
		}
		if (!aprovar) {
			return new Resposta(false, false, "TRANSACAO NAO AUTORIZADA", null, null, null);
		}
		String n = String.format("%09d", ++nsu);
		String aut = String.format("%06d", (nsu * 7919) % 1000000);
		String recibo = "SITEF - COMPROVANTE\n" + operacao + "\nVALOR R$ " + valor.setScale(2, RoundingMode.HALF_EVEN)
				+ "\nNSU " + n + "  AUT " + aut + "\n" + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
		return new Resposta(true, false, "TRANSACAO APROVADA", n, aut, recibo);
	}
}

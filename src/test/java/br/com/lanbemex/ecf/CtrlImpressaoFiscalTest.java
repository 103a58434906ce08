/*
 * Checks how CtrlImpressaoFiscal judges the printer before a sale or a cash movement, using the
 * printer bean and the logged-in session. The first test opens and cancels documents on the
 * printer bean and reads the controller's message after each step. The second prints cash
 * withdrawals and deposits from typed amounts, reads back the document for the current COO, and
 * expects RestServiceException for bad input. The third builds the controller with new and sets
 * its printer and logger fields by reflection. That printer's clock runs behind, and its Z
 * reduction is pending but fails.
 */
package br.com.lanbemex.ecf;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import bemajava.Bematech;

import br.com.lanbemex.Programa;
import br.com.lanbemex.server.rest.exception.RestServiceException;

import java.lang.reflect.Field;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * CtrlImpressaoFiscal: the checks it makes on the fiscal printer before a sale or a cash movement.
 */
class CtrlImpressaoFiscalTest {

	/**
	 * Logs in once for the whole class; every bean the tests take comes from that session.
	 */
	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void documentoAbertoImpedeMovimento() throws Exception {
		CtrlImpressaoFiscal ctrl = bean(CtrlImpressaoFiscal.class);
		Bematech ecf = bean(Bematech.class);
		// An empty string means the printer is free, and null from the clock check means both
		// clocks agree.
		assertEquals("", ctrl.validarImpressora());
		assertNull(ctrl.validarDataHoraECF());
		ecf.abreCupom(null);
		assertEquals("Existe um cupom fiscal aberto na impressora.", ctrl.validarImpressora());
		// The coupon is cancelled first so that the next message is about the non-fiscal receipt,
		// not the coupon still open.
		ecf.cancelaCupom();
		ecf.abreGerencial("TESTE");
		assertEquals("Existe um comprovante nao fiscal aberto na impressora.", ctrl.validarImpressora());
		// Closes the open non-fiscal receipt, which is why the next check is empty again.
		ctrl.validaComprovanteNaoFiscalAberto();
		assertEquals("", ctrl.validarImpressora());
		String[] proximo = ctrl.getSerieSubSerieImpressoraFiscal();
		// Index 3 holds the next COO, padded to six digits: with the printer at COO 41 it must be
		// "000042".
		assertEquals(String.format("%06d", ecf.coo() + 1), proximo[3]);
	}

	@Test
	void valoresDigitadosEErrosDaImpressora() throws Exception {
		CtrlImpressaoFiscal ctrl = bean(CtrlImpressaoFiscal.class);
		// The Brazilian amount loses its thousands dot and its comma becomes the decimal point:
		// "1.234,56" prints as 1234.56.
		ctrl.imprimirSangria("1.234,56");
		assertTrue(Fiscal.impresso(Fiscal.coo()).contains("SANGRIA R$ 1234.56"));
		// A dot here is read as the decimal point, so "20.5" prints as 20.5.
		ctrl.imprimirSuprimento("20.5", "Dinheiro");
		assertTrue(Fiscal.impresso(Fiscal.coo()).contains("SUPRIMENTO R$ 20.5"));
		// Totalizer 99 is not programmed, and the exception carries the printer's text after the
		// "Impressora fiscal: " prefix.
		RestServiceException e = assertThrows(RestServiceException.class, () -> ctrl.imprimeRecebimentoNaoFiscal("99", "10,00", "Dinheiro"));
		assertEquals("Impressora fiscal: Totalizador nao fiscal nao programado: 99", e.getMessage());
		// A zero amount is refused, and nothing is printed for it.
		assertThrows(RestServiceException.class, () -> ctrl.imprimirSangria("0,00"));
	}

	@Test
	void relogioDiferenteEReducaoZPendente() throws Exception {
		// The clock runs 6 × 60000 ms, that is six minutes, behind the computer. A Z reduction is
		// always pending, and trying it fails as if a document were open.
		Bematech atrasada = new Bematech() {
			@Override
			public Date dataHora() {
				return new Date(System.currentTimeMillis() - 6 * 60000);
			}

			@Override
			public synchronized boolean reducaoZPendente() {
				return true;
			}

			@Override
			public synchronized void reducaoZ() {
				throw new IllegalStateException("Documento aberto");
			}
		};
		// Built with new rather than taken from the container, so nothing is injected; both fields
		// the checks use are set by hand.
		CtrlImpressaoFiscal ctrl = new CtrlImpressaoFiscal();
		campo(ctrl, "bematech", atrasada);
		campo(ctrl, "log", LogManager.getLogger(CtrlImpressaoFiscalTest.class));
		assertEquals("A data/hora da impressora fiscal difere da data/hora do computador.", ctrl.validarDataHoraECF());
		assertEquals("Reducao Z pendente na impressora fiscal.", ctrl.validarImpressora());
		// The failed reducaoZ call's message is appended after "Reducao Z pendente: ".
		assertEquals("Reducao Z pendente: Documento aberto", ctrl.validarImpressoraReducaoZPendente());
	}

	/**
	 * getDeclaredField only looks at the object's own class, so the field must be declared in
	 * CtrlImpressaoFiscal itself or NoSuchFieldException is thrown.
	 */
	private static void campo(Object alvo, String nome, Object valor) throws ReflectiveOperationException {
		Field f = alvo.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		f.set(alvo, valor);
	}
}

/*
 * Covers the payment window of a sale. pagamento opens the sale screen with a passenger typed and
 * the payment window it opens. vale picks form RC and applies voucher VALE100. segundaForma
 * enables and fills the second form. Each test then confirms a seat and reads the ticket back with
 * bilhete by seat and status. After every test, the printer settings are turned off and the
 * session is cleared, whether or not the test used them.
 */
package br.com.lanbemex.formapagamento;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.vendapassagens.Balcao.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.ecf.Fiscal;

import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.sitef.CliSiTef;

/**
 * The payment screen of a sale (voucher, two forms plus cash) and the ticket
 * exchange it opens; the card through the TEF stand-in is in ecf.CupomFiscalTest.
 */
class FormaPagamentoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	/**
	 * desligar only resets session settings, so it also runs after tests that never called ligar.
	 */
	@AfterEach
	void depois() {
		Fiscal.desligar();
		limpar();
	}

	/**
	 * The sale screen with the passenger typed, and the payment screen it opens.
	 */
	private static Stage[] pagamento(String nome) {
		Stage v = venda();
		escrever(v, "txtNome", nome);
		escrever(v, "txtTipoDocumento", "RG");
		escrever(v, "txtDocumento", "10203040");
		// Index 0 is the sale screen and index 1 the payment window.
		return new Stage[] { v, nova(() -> apertar(v, "btnFormaPagamento")) };
	}

	private static void forma(Stage f, String id, String codigo) {
		robot.interact(() -> {
			ComboBox<Optional<FormaPagamento>> c = no(f, id);
			c.setValue(c.getItems().stream().filter(o -> o.isPresent() && o.get().getCodigo().equals(codigo)).findFirst().get());
		});
	}

	private static void vale(Stage f) {
		forma(f, "cmbFormaPag1", "RC");
		escrever(f, "txtVoucher", "VALE100");
		// The action event makes the screen apply the voucher; after that the first value field is
		// disabled.
		robot.interact(() -> no(f, "txtVoucher").fireEvent(new ActionEvent()));
	}

	private static void segundaForma(Stage f, String codigo, String valor) {
		robot.interact(() -> ((javafx.scene.control.CheckBox) no(f, "fieldSetPanelSegundaFormaPagamento").lookup(".check-box")).setSelected(true));
		forma(f, "cmbFormaPag2", codigo);
		// Focus is set before typing; moving it back to the combo makes the value field lose focus
		// so its value is taken.
		robot.interact(() -> no(f, "txtValorReal2").requestFocus());
		escrever(f, "txtValorReal2", valor);
		robot.interact(() -> no(f, "cmbFormaPag2").requestFocus());
	}

	@Test
	void valeEOutraFormaCompletadosEmDinheiro() {
		Stage[] vf = pagamento("RITA VALE");
		Stage f = vf[1];
		vale(f);
		assertTrue(no(f, "txtValorReal1").isDisabled());
		segundaForma(f, "S6", "10,00");
		// values go through whole percentages of the total, so each may move by a few cents
		List<String> valores = List.of(texto(f, "txtValorReal1"), texto(f, "txtValorReal2"), texto(f, "txtDinheiro"));
		// The three values must add up to the fare of 145.30.
		assertEquals(new BigDecimal("145.30"), valores.stream().map(x -> new BigDecimal(x.replace(',', '.'))).reduce(BigDecimal.ZERO, BigDecimal::add));
		// The voucher may be off by less than 1 from 100: 99.95 passes, 98.90 does not.
		assertTrue(new BigDecimal(valores.get(0).replace(',', '.')).subtract(new BigDecimal("100")).abs().compareTo(BigDecimal.ONE) < 0);
		apertar(f, "btnConfirmar");
		// 10,00 of 145,30 is about 6.9%, below 10%, so the screen asks; answering Yes goes on.
		assertEquals("O percentual é menor que 10%. Confirma?", responder(dialogo(), ButtonType.YES));
		esperar(() -> !f.isShowing());
		Stage v = vf[0];
		apertar(assento(v, "10"));
		esperar(() -> !v.isShowing());
		HostData.Bilhete b = bilhete(10, "V");
		// The ticket's amounts use a dot; turned into commas, they must equal what the screen
		// showed, in the order RC, S6, cash.
		assertEquals(List.of("RC " + valores.get(0), "S6 " + valores.get(1), "DI " + valores.get(2)),
				b.pagamentos.stream().map(p -> p.codigo + " " + p.valor.toPlainString().replace('.', ',')).collect(Collectors.toList()));
	}

	/**
	 * A card as second form after a voucher, which fills the first form in code (its installments
	 * listed, none picked), goes to the terminal in one installment and the sale goes through.
	 */
	@Test
	void valeECartaoNaSegundaFormaSemParcelaEscolhidaVaiEmUmaParcela() {
		Stage[] vf = pagamento("CARLA VALE");
		Stage f = vf[1];
		vale(f);
		segundaForma(f, "S0", "45,30");
		// Approval is reset in finally so a failure does not leave the terminal approving.
		CliSiTef.setAprovar(true);
		try {
			apertar(f, "btnConfirmar");
			Stage recibo = janela("Comprovante");
			// " 1x" on the receipt is the single installment.
			assertTrue(fx(() -> ((TextArea) recibo.getScene().getRoot().lookup(".text-area")).getText()).contains(" 1x\n"));
			fechar(recibo);
			esperar(() -> !f.isShowing());
		} finally {
			CliSiTef.setAprovar(false);
		}
		Stage v = vf[0];
		apertar(assento(v, "11"));
		esperar(() -> !v.isShowing());
		// limit(2) checks only the first two forms, so any cash entry after them is ignored.
		assertEquals(List.of("RC", "S0"), bilhete(11, "V").pagamentos.stream().map(p -> p.codigo).limit(2).collect(Collectors.toList()));
	}

	/**
	 * On the fiscal printer the old ticket's refund is reported, and no cash leaves the drawer.
	 */
	@Test
	void trocaDePassagemPagaANovaComAAntigaELiberaSuaPoltrona() throws Exception {
		HostData.Bilhete antiga = vender(17, 'N', "JOAO TROCA", "RG", "5566");
		Fiscal.ligar();
		// COO taken before the exchange, to count the documents it prints.
		int coo = Fiscal.coo();
		Stage[] vf = pagamento("JOAO TROCA");
		Stage f = vf[1];
		Stage t = nova(() -> apertar(f, "btnTrocaPassagem"));
		robot.interact(() -> {
			ComboBox<Localidade> de = no(t, "cmbLocalidadeDe");
			de.setValue(de.getItems().stream().filter(l -> l.getCodigo() == 1).findFirst().get());
			ComboBox<Localidade> ate = no(t, "cmbLocalidadeAte");
			ate.setValue(ate.getItems().stream().filter(l -> l.getCodigo() == 4).findFirst().get());
			((DatePicker) no(t, "dpData")).setValue(DIA);
		});
		escrever(t, "txtServico", "1001");
		escrever(t, "txtPoltrona", "17");
		escrever(t, "txtNumPassagem", String.valueOf(antiga.numero));
		clicar(t, "btnAdicionar");
		// The old ticket appears as one row in the exchange table, and its total becomes the
		// exchange total.
		esperar(() -> fx(() -> ((TableView<?>) no(t, "tvPassagens")).getItems().size() == 1));
		assertEquals(antiga.total.toPlainString().replace('.', ','), fx(() -> ((Label) no(t, "lblTotalTroca")).getText()));
		clicar(t, "btnConfirmar");
		esperar(() -> !t.isShowing());
		// The old ticket covers the new fare, so cash falls to 0,00 and the first form becomes TP.
		esperar(() -> "0,00".equals(texto(f, "txtDinheiro")));
		assertEquals("TP", fx(() -> ((ComboBox<Optional<FormaPagamento>>) no(f, "cmbFormaPag1")).getValue().get().getCodigo()));
		apertar(f, "btnConfirmar");
		esperar(() -> !f.isShowing());
		Stage v = vf[0];
		apertar(assento(v, "18"));
		esperar(() -> !v.isShowing());
		assertEquals("TP", bilhete(18, "V").pagamentos.get(0).codigo);
		// The old seat's ticket is cancelled with reason TROCA, and no sold ticket is left on seat
		// 17.
		assertEquals("TROCA", bilhete(17, "A").motivo);
		assertNull(bilhete(17, "V"));
		esperar(() -> Fiscal.coo() >= coo + 3);
		// The refund is the third document after the starting COO.
		assertTrue(Fiscal.impresso(coo + 3).contains("DEVOLUCAO DE PASSAGEM"));
		// After a second, the COO must still be coo+3; any further document, such as a cash
		// withdrawal, would raise it.
		Thread.sleep(1000);
		assertEquals(coo + 3, Fiscal.coo());
	}
}

/*
 * Drives the counter screens through the robot. The main screen takes origin, destination, date
 * and service; the sale window takes the passenger; the payment window splits the fare among
 * forms. Each test turns the fiscal printer on for the session and undoes that, and any other
 * session change, in finally. It then reads the printed documents back by COO, counting from the
 * COO taken just before the seat is confirmed. Two helpers type into fields that act when focus
 * leaves them, and pick payment forms by code.
 */
package br.com.lanbemex.ecf;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.vendapassagens.Balcao.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.fx.components.RJTimeBox;

import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.time.LocalTime;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.sitef.CliSiTef;

/**
 * On a terminal with its fiscal printer, a ticket sold on the sale screen, paid by
 * card through the TEF stand-in (declined, then approved in 3 installments), voucher and cash,
 * prints the card receipt with the terminal's answer, the fiscal coupon (cash paying the rest in
 * cents, as the host books it) and the boarding coupon with the ticket's own destination, not the
 * service's last stop.
 */
class CupomFiscalTest {

	/**
	 * Logs in once; both tests share that session and its printer.
	 */
	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void cartaoValeEDinheiroNoCupomComODestinoDaPassagem() throws Exception {
		Stage p = principal();
		// Combo and picker values are set inside interact so they change on the FX thread, and
		// places are chosen by code, 1 and 2.
		robot.interact(() -> {
			ComboBox<Localidade> de = no(p, "cmbLocalidadeDe");
			de.setValue(de.getItems().stream().filter(l -> l.getCodigo() == 1).findFirst().get());
			ComboBox<Localidade> para = no(p, "cmbLocalidadePara");
			para.setValue(para.getItems().stream().filter(l -> l.getCodigo() == 2).findFirst().get());
			((DatePicker) no(p, "dpData")).setValue(DIA);
			((RJTimeBox) no(p, "tbHorario")).setValue(LocalTime.MIDNIGHT);
		});
		escrever(p, "txtServico", "1001");
		Fiscal.ligar();
		// Turns on card receipt printing for the session only; finally turns it off again.
		sessao().getConfiguracaoVO().setImpCupomCartao(true);
		try {
			Stage v = nova(() -> clicar(p, "buttonEntrarVenda"));
			// The seat map loads after the window shows, so the test waits for seat 9 before
			// typing.
			esperar(() -> fx(() -> assento(v, "9") != null));
			escrever(v, "txtNome", "ANA CAMPINAS");
			escrever(v, "txtTipoDocumento", "RG");
			escrever(v, "txtDocumento", "3344556");
			Stage f = nova(() -> apertar(v, "btnFormaPagamento"));
			forma(f, "cmbFormaPag1", "S0");
			robot.interact(() -> no(f, "txtValorReal1").requestFocus());
			// On focus, the first form is offered the whole fare, 37,10.
			assertEquals("37,10", texto(f, "txtValorReal1"));
			// 20,00 is typed but the card is charged 20.03, as the receipt and the ticket show.
			digitar(f, "txtValorReal1", "20,00");
			TableView<?> parcelas = no(f, "tableViewParcelas");
			// The first installment row is selected by default; selecting row 2, the third row,
			// gives the 3 installments the receipt must show.
			assertEquals(0, fx(() -> parcelas.getSelectionModel().getSelectedIndex()));
			robot.interact(() -> parcelas.getSelectionModel().clearAndSelect(2));
			// Ticking the check box in the second form's field set enables that form.
			robot.interact(() -> ((CheckBox) no(f, "fieldSetPanelSegundaFormaPagamento").lookup(".check-box")).setSelected(true));
			forma(f, "cmbFormaPag2", "RC");
			digitar(f, "txtValorReal2", "4,08");
			// The card terminal declines until approval is switched on, so the first confirm shows
			// the refusal and keeps the payment window open.
			Stage recusa = nova(() -> apertar(f, "btnConfirmar"));
			esperar(() -> "TRANSACAO NAO AUTORIZADA".equals(((DialogPane) recusa.getScene().getRoot()).getContentText()));
			responder(recusa, ButtonType.OK);
			assertTrue(f.isShowing());

			// Approval stays on only until finally, so later tests get declines again.
			CliSiTef.setAprovar(true);
			apertar(f, "btnConfirmar");
			Stage recibo = janela("Comprovante");
			esperar(() -> fx(() -> ((TextArea) recibo.getScene().getRoot().lookup(".text-area")).getText().contains("VALOR R$ 20.03")));
			// NSU and authorization are captured from the terminal's receipt to be matched against
			// the printed card receipt.
			Matcher tef = Pattern.compile("NSU (\\d+)  AUT (\\d+)").matcher(fx(() -> ((TextArea) recibo.getScene().getRoot().lookup(".text-area")).getText()));
			assertTrue(tef.find());
			fechar(recibo);
			esperar(() -> !f.isShowing());
			assertTrue(no(v, "btnFormaPagamento").getStyleClass().contains("button_formapagamento_selecionada"));
			// Confirming the seat prints three documents: the card receipt at coo+1, the fiscal
			// coupon at coo+2 and the boarding coupon at coo+3.
			int coo = Fiscal.coo();
			apertar(assento(v, "9"));
			esperar(() -> !v.isShowing() && Fiscal.coo() == coo + 3);
			HostData.Bilhete b = bilhete(9, "V");
			// Cash pays the rest in cents: 37.10 − 20.03 − 4.08 = 12.99.
			assertEquals(List.of("S0 20.03", "RC 4.08", "DI 12.99"), b.pagamentos.stream().map(x -> x.codigo + " " + x.valor).collect(Collectors.toList()));
			String comprovante = Fiscal.impresso(coo + 1);
			assertTrue(comprovante.contains("AUTORIZACAO: " + tef.group(2)) && comprovante.contains("PARCELAS: 3") && comprovante.contains("NSU: " + tef.group(1)), comprovante);
			// Both the coupon and the boarding coupon must carry the destination 2 CAMPINAS and
			// the passenger's name.
			for (int documento : new int[] { coo + 2, coo + 3 }) {
				String texto = Fiscal.impresso(documento);
				assertTrue(texto.contains("DESTINO: 2 CAMPINAS") && texto.contains("ANA CAMPINAS"), texto);
			}
			assertTrue(Fiscal.impresso(coo + 2).contains("Dinheiro 12.99"), Fiscal.impresso(coo + 2));
		} finally {
			CliSiTef.setAprovar(false);
			sessao().getConfiguracaoVO().setImpCupomCartao(false);
			Fiscal.desligar();
			limpar();
		}
	}

	/**
	 * A fare with a typed discount prints in cents, with the total the screen shows; cancelled and
	 * paid back in cash, it takes that total out of the drawer.
	 */
	@Test
	void descontoEmCentavosEAnulacaoComSangria() throws Exception {
		Fiscal.ligar();
		try {
			Stage v = venda();
			TextField desconto = no(v, "txtDescontoValor");
			// Selecting all before typing makes 5,00 replace the field's value. Clicking the name
			// field then leaves it, and the total is recomputed to 140,30.
			robot.clickOn(ponto(desconto));
			robot.interact(desconto::selectAll);
			robot.write("5,00");
			robot.clickOn(ponto(no(v, "txtNome")));
			assertEquals("140,30", texto(v, "txtTotal"));
			int coo = Fiscal.coo();
			apertar(assento(v, "44"));
			esperar(() -> !v.isShowing() && Fiscal.coo() == coo + 2);
			String cupom = Fiscal.impresso(coo + 1);
			// The fare line shows 130.50 with two decimals, the total matches the screen, and no
			// change is due.
			assertTrue(cupom.contains(" TARIFA 1 x 130.50 ") && cupom.contains("VALOR TOTAL R$: 140.30\n") && cupom.contains("TROCO R$ 0.00\n"), cupom);
			assertTrue(Fiscal.impresso(coo + 2).contains("TOTAL R$: 140.30\n"), Fiscal.impresso(coo + 2));

			Stage v2 = venda();
			// A second sale screen with seat 44 typed is where the sold ticket is cancelled.
			escrever(v2, "txtPoltrona", "44");
			Stage d = nova(() -> apertar(v2, "btnAnular"));
			apertar(d, "btnConfirmacao");
			// The cancellation adds two documents: the refund at coo+3 and the cash withdrawal at
			// coo+4, both of 140.30.
			esperar(() -> !d.isShowing() && Fiscal.coo() == coo + 4);
			assertTrue(Fiscal.impresso(coo + 3).contains("DEVOLVIDO R$: 140.30"), Fiscal.impresso(coo + 3));
			assertTrue(Fiscal.impresso(coo + 4).contains("SANGRIA R$ 140.30\n"), Fiscal.impresso(coo + 4));
			fechar(v2);
		} finally {
			Fiscal.desligar();
			limpar();
		}
	}

	/** Types the text into the field and leaves it with Tab. */
	private static void digitar(Stage f, String id, String texto) {
		// Focus is set on the FX thread before typing into that window. A TAB key press is then
		// fired on the field itself, so its leave handler runs.
		robot.interact(() -> no(f, id).requestFocus());
		robot.targetWindow(f).write(texto);
		robot.interact(() -> no(f, id).fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.TAB, false, false, false, false)));
	}

	/**
	 * Empty Optional entries are skipped; if no form has the code, get throws
	 * NoSuchElementException.
	 */
	private static void forma(Stage f, String id, String codigo) {
		robot.interact(() -> {
			ComboBox<Optional<FormaPagamento>> c = no(f, id);
			c.setValue(c.getItems().stream().filter(o -> o.isPresent() && o.get().getCodigo().equals(codigo)).findFirst().get());
		});
	}
}

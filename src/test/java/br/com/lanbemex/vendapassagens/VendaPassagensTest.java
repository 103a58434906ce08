/*
 * Exercises the sale screen of service 1001, from the SAO PAULO to UBERABA route that TelaVenda's
 * abrir fills, through sales by seat click, change calculation, F1 confirmation, boarding-coupon
 * reprint, the refusal term, annulment and refund. iniciar turns on setImpPassagemVendidas, so
 * each seat sale is expected to open a preview titled Relatório, which impresso reads and closes.
 * fim turns the setting back off. Each test checks the screen's outcome against the ticket and
 * movement records returned by bilhete and movimentos.
 */
package br.com.lanbemex.vendapassagens;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.vendapassagens.Balcao.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;

import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sale screen of a service opened from the main window, the sale
 * engine with its ticket on the screen preview, change, boarding-coupon reprint, refusal term,
 * cancellation and refund.
 */
class VendaPassagensTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
		// This stays on for every test in the class until fim resets it.
		sessao().getConfiguracaoVO().setImpPassagemVendidas(true);
	}

	@AfterEach
	void depois() {
		// Runs after each test, whether it passed or failed.
		limpar();
	}

	@org.junit.jupiter.api.AfterAll
	static void fim() {
		sessao().getConfiguracaoVO().setImpPassagemVendidas(false);
	}

	/**
	 * Types into the field as a user does: focus in, type, focus on to the name.
	 */
	private static void campo(Stage venda, String id, String texto) {
		robot.interact(() -> no(venda, id).requestFocus());
		escrever(venda, id, texto);
		// Moving focus away triggers the field's leave handling, as tabbing out would.
		robot.interact(() -> no(venda, "txtNome").requestFocus());
	}

	/**
	 * The texts of the ticket preview, which the action opens; the preview is closed after.
	 */
	private static List<String> impresso(Runnable acao) {
		Stage t = nova(acao);
		// If a dialog opened instead of the preview, its content text becomes the failure message.
		assertEquals("Relatório", t.getTitle(), () -> t.getScene().getRoot() instanceof javafx.scene.control.DialogPane ? ((javafx.scene.control.DialogPane) t.getScene().getRoot()).getContentText() : "");
		// All .label nodes are read inside fx, on the FX thread that owns the preview's scene.
		List<String> textos = fx(() -> t.getScene().getRoot().lookupAll(".label").stream().map(l -> ((Label) l).getText())
				.collect(Collectors.toList()));
		fechar(t);
		return textos;
	}

	@Test
	void vendeDuasPoltronasEmDinheiroComTrocoAnulaUmaEDevolveAOutra() {
		Stage v = venda();
		campo(v, "txtQuantos", "2");
		// Two seats at 145,30 each make 290,60.
		assertEquals("290,60", texto(v, "txtTotal"));
		// The change calculator is the graphic of the second menu, a Label, so a click on it is
		// fired as a MOUSE_CLICKED event.
		Label troco = (Label) ((MenuBar) no(v, "menuBarOpcoes")).getMenus().get(1).getGraphic();
		// runLater posts the click and returns without waiting for its handler, while nova waits
		// for the window it opens.
		Stage t = nova(() -> Platform.runLater(() -> troco.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
				MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null))));
		escrever(t, "txtTotalRecebido", "300,00");
		// 300,00 received minus 290,60 gives 9,40.
		assertEquals("9,40", texto(t, "txtTroco"));
		// An ActionEvent, as Enter fires, confirms the received amount and closes the window.
		robot.interact(() -> no(t, "txtTotalRecebido").fireEvent(new ActionEvent()));
		esperar(() -> !t.isShowing());

		escrever(v, "txtNome", "MARIA DA SILVA");
		escrever(v, "txtTipoDocumento", "RG");
		escrever(v, "txtDocumento", "4455667");
		// The seat appears padded as "05", and the fare is the single-ticket value 145,30.
		List<String> primeiro = impresso(() -> apertar(assento(v, "5")));
		HostData.Bilhete b5 = bilhete(5, "V");
		assertTrue(primeiro.containsAll(List.of(String.valueOf(b5.numero), "SAO PAULO", "UBERABA", "05", "MARIA DA SILVA", "145,30")), primeiro.toString());
		impresso(() -> apertar(assento(v, "6")));
		// The sale screen closes after the second of its two tickets.
		esperar(() -> !v.isShowing());
		HostData.Bilhete b6 = bilhete(6, "V");
		assertEquals(new BigDecimal("145.30"), b6.total);
		assertEquals("DI", b6.pagamentos.get(0).codigo);

		Stage v2 = venda();
		assertTrue(assento(v2, "5").getStyleClass().contains("button_vendida"));
		assertTrue(assento(v2, "6").getStyleClass().contains("button_vendida"));
		// Seat 5 is annulled and seat 6 refunded, each through its own window, title and confirm
		// button.
		for (String[] acao : new String[][] { { "5", "btnAnular", "Anulação" }, { "6", "btnDevolver", "Devolução" } }) {
			escrever(v2, "txtPoltrona", acao[0]);
			Stage d = nova(() -> apertar(v2, acao[1]));
			assertEquals(acao[2], d.getTitle());
			assertEquals("MARIA DA SILVA", texto(d, "txtNome"));
			assertEquals("Venda", texto(d, "txtTipoVenda"));
			apertar(d, "btnConfirmacao");
			esperar(() -> !d.isShowing());
		}
		assertEquals(List.of("VENDA", "ANULACAO"), movimentos(b5.numero).stream().map(m -> m.tipo).collect(Collectors.toList()));
		assertEquals(List.of("VENDA", "DEVOLUCAO"), movimentos(b6.numero).stream().map(m -> m.tipo).collect(Collectors.toList()));
		// The refund movement carries the fare negated.
		assertEquals(new BigDecimal("-145.30"), movimentos(b6.numero).get(1).valor);
		fechar(v2);
		Stage v3 = venda();
		// After annulment and refund, a fresh sale screen shows both seats free again.
		assertTrue(assento(v3, "5").getStyleClass().contains("button_livre"));
		assertTrue(assento(v3, "6").getStyleClass().contains("button_livre"));
		fechar(v3);
	}

	/**
	 * A CPF typed key by key is checked once the field is left, not at each key, and the ticket
	 * carries it.
	 */
	@Test
	void cpfDigitadoEConferidoAoSairDoCampoVaiNaPassagem() {
		Stage v = venda();
		escrever(v, "txtNome", "JOSE CPF");
		escrever(v, "txtTipoDocumento", "CPF");
		robot.interact(() -> no(v, "txtDocumento").requestFocus());
		robot.targetWindow(v).write("52998224725");
		robot.interact(() -> no(v, "txtNome").requestFocus());
		// Typing the 11 digits key by key opened no Erro window for the partial values.
		assertFalse(aberta("Erro"));
		impresso(() -> apertar(assento(v, "7")));
		esperar(() -> !v.isShowing());
		assertEquals("52998224725", bilhete(7, "V").documento);
	}

	/**
	 * A discount typed last and confirmed with F1, without leaving the field, is sold as if the
	 * field had been left.
	 */
	@Test
	void descontoDigitadoEConfirmadoComF1EVendido() {
		Stage v = venda();
		escrever(v, "txtPoltrona", "43");
		TextField desconto = no(v, "txtDescontoValor");
		// Clicking and selecting all makes the typed text replace the field's value, and F1 is
		// then typed without leaving it.
		robot.clickOn(ponto(desconto));
		robot.interact(desconto::selectAll);
		robot.write("3,00");
		impresso(() -> robot.type(KeyCode.F1));
		esperar(() -> !v.isShowing());
		// 3,00 off the fare is 2,14 % of it (the percent rounds down)
		assertEquals(new BigDecimal("142.31"), bilhete(43, "V").total);
	}

	@Test
	void ocuparPoltronaSemPoltronaPedeAPoltrona() {
		Stage v = venda();
		apertar(v, "btnOcupaPoltrona");
		// Pressing occupy with no seat chosen gives a message and leaves the screen open.
		assertEquals("Selecione uma poltrona.", responder(dialogo(), ButtonType.OK));
		assertTrue(v.isShowing());
		fechar(v);
	}

	@Test
	void devolucaoRecusadaForaDoPrazoViraDevolucaoForcada() throws Exception {
		HostData.Bilhete b = vender(37, 'N', "PERDEU O ONIBUS", "RG", "3");
		Stage v = venda();
		b.data = DIA.minusDays(2); // the bus has left: the host refuses a plain refund (ER18)
		escrever(v, "txtPoltrona", "37");
		escrever(v, "txtNumPassageiro", String.valueOf(b.numero));
		apertar(v, "btnDevolver");
		// Answering YES turns the refused refund into a forced one in the Devolução window.
		assertEquals("Deseja realizar uma devolução fora de prazo?", responder(dialogo(), ButtonType.YES));
		Stage d = janela("Devolução");
		apertar(d, "btnConfirmacao");
		esperar(() -> !d.isShowing());
		assertEquals(List.of("VENDA", "DEVOLUCAO"), movimentos(b.numero).stream().map(m -> m.tipo).collect(Collectors.toList()));
		Button p = assento(v, "37");
		esperar(() -> p.getStyleClass().contains("button_anulacao_devolucao"));
		// applyCss and layout run first so the button has a .text node to look up, and the seat
		// number must stay visible under the new style.
		assertEquals("37", fx(() -> { p.applyCss(); p.layout(); return ((Text) p.lookup(".text")).getText(); }));
		fechar(v);
	}

	/**
	 * A ticket paid by card is annulled only once the card terminal cancels the payment: declined
	 * (the terminal stand-in's default), it says so and the ticket stays sold.
	 */
	@Test
	void anulacaoDePassagemNoCartaoRecusadaPeloTerminalMantemAVenda() throws Exception {
		TransacaoFormaPagamento cartao = new TransacaoFormaPagamento();
		cartao.setCodigo("S0");
		cartao.setValor(145.30);
		// The card payment, code S0 for the full 145,30, is attached to the sale of seat 39.
		int numero = vender(39, 'N', "LUCIA CARTAO", null, null, cartao).numero;
		Stage v = venda();
		escrever(v, "txtPoltrona", "39");
		Stage d = nova(() -> apertar(v, "btnAnular"));
		apertar(d, "btnConfirmacao");
		Stage recusa = janela("Cancelamento do Cartão");
		// The terminal's answer arrives after the window shows, so the test waits for the text.
		esperar(() -> "TRANSACAO NAO AUTORIZADA".equals(((DialogPane) recusa.getScene().getRoot()).getContentText()));
		responder(recusa, ButtonType.OK);
		esperar(() -> !d.isShowing());
		// Only VENDA is recorded, so the annulment was not applied.
		assertEquals(List.of("VENDA"), movimentos(numero).stream().map(m -> m.tipo).collect(Collectors.toList()));
		fechar(v);
	}

	@Test
	void segundaViaDoCupomDeEmbarqueMostraAPassagem() throws Exception {
		HostData.Bilhete b = vender(21, 'N', "PEDRO ALVES", "RG", "778899");
		Stage v = venda();
		escrever(v, "txtPoltrona", "21");
		escrever(v, "txtNumPassageiro", String.valueOf(b.numero));
		List<String> textos = impresso(() -> apertar(v, "btnImpCupomEmbarque"));
		assertTrue(textos.containsAll(List.of(String.valueOf(b.numero), "21", "PEDRO ALVES")), textos.toString());
		// The preview is followed by a confirmation dialog.
		assertEquals("Cupom de Embarque Gerado!", responder(dialogo(), ButtonType.OK));
		fechar(v);
	}

	@Test
	void cotaDeIdosoEsgotadaOfereceOTermoDeRecusa() throws Exception {
		vender(1, 'I', "ANTONIO IDOSO", "CPF", "52998224725");
		// Seats 1 and 2 go to elderly passengers beforehand, and the third elderly sale is then
		// expected to find the quota used up.
		vender(2, 'I', "BENEDITA IDOSA", "CPF", "52998224725");
		Stage v = venda();
		robot.interact(() -> {
			ComboBox<com.lanbemex.srvp.comm.returns.transporte.CategoriaVO> c = no(v, "cmbCategoria");
			c.setValue(c.getItems().stream().filter(x -> x.getCodigo() == 'I').findFirst().get());
		});
		escrever(v, "txtNome", "CARLOS IDOSO");
		escrever(v, "txtDocumento", "52998224725");
		robot.interact(() -> ((DatePicker) no(v, "dpVTores")).setValue(LocalDate.of(1950, 1, 1)));
		escrever(v, "txtPoltrona", "25");
		apertar(v, "btnOcupaPoltrona");
		// YES asks for the refusal term to be produced.
		assertTrue(responder(dialogo(), ButtonType.YES).startsWith("ER42 Cota IDOSO 100% esgotada"));
		Path dir = Paths.get(System.getProperty("appHome"), "impressoes");
		// The term is written to appHome/impressoes as a file whose name starts with
		// TERMO_DE_RECUSA, so the test waits for it to appear.
		esperar(() -> Files.list(dir).anyMatch(f -> f.getFileName().toString().startsWith("TERMO_DE_RECUSA")));
		try (Stream<Path> f = Files.list(dir).filter(x -> x.getFileName().toString().startsWith("TERMO_DE_RECUSA"))) {
			String termo = Files.readString(f.findFirst().get());
			assertTrue(termo.contains("1001") && termo.contains("IDOSO 100%") && termo.contains("ER42"), termo);
		}
		// No ticket was sold on seat 25.
		assertNull(bilhete(25, "V"));
		fechar(v);
	}
}

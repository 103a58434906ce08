/*
 * A sale is made first, then the current account of agency 1 is queried, and today's LQ row must
 * carry a debit equal to that agency's movements for today in the data AS400Comm holds. The period
 * report then opens that row's detail, which must list the sale under SUPER, and Voltar returns to
 * the account lines.
 */
package br.com.lanbemex.agenciactacte;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.Vendas;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.returns.transporte.AgenciaCtaCte;
import com.lanbemex.srvp.comm.returns.transporte.RelatorioItemPadrao;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The agency's current account lists today's cash settlement, whose detail (from the
 * period's report) shows the movements of the day.
 */
class AgenciaCtaCteTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void contaCorrenteMostraALiquidacaoDoDiaESeuDetalhe() throws Exception {
		// The returned number is matched later against a VENDA line of the detail.
		String bilhete = Vendas.vender("24", "CONTA CORRENTE");
		// The same dd/MM/yyyy form that the table's dates and the report lines use.
		String hoje = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		clicar(principal(), "menuItemAgenciaCtaCte");
		Stage tela = janela("Conta Corrente da Agência");
		escrever(tela, "tfAgencia", "1");
		clicar(tela, "btConsultar");
		TableView<AgenciaCtaCte> tabela = no(tela, "tvResultado");
		// The query fills the table asynchronously, so the test waits for today's LQ row to
		// appear.
		esperar(() -> tabela.getItems() != null && tabela.getItems().stream().anyMatch(e -> "LQ".equals(e.getTipo()) && hoje.equals(e.getData())));
		AgenciaCtaCte lq = tabela.getItems().stream().filter(e -> "LQ".equals(e.getTipo()) && hoje.equals(e.getData())).findFirst().get();
		BigDecimal movimentos = AS400Comm.getInstance().getDados().movimentos.stream()
				.filter(m -> m.agencia == 1 && m.data.toLocalDate().equals(LocalDate.now())).map(m -> m.valor).reduce(BigDecimal.ZERO, BigDecimal::add);
		// Compared within half a cent, since the row's debit is read as a double.
		assertEquals(movimentos.doubleValue(), lq.getDebitoDouble(), 0.005);

		clicar(tela, "menuItemTotalPeriodo");
		Stage rel = janela("Referência");
		ListView<RelatorioItemPadrao> lista = no(rel, "listRelatorio");
		assertTrue(lista.getItems().get(0).getData().startsWith("CONTA CORRENTE AGENCIA 1 "));
		// Selecting the LQ line and pressing Enter makes the list show that day's detail in place
		// of the account lines.
		robot.interact(() -> {
			lista.getSelectionModel().select(lista.getItems().stream().filter(i -> i.getData().startsWith(hoje + " LQ")).findFirst().get());
			lista.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
		});
		assertEquals("LIQUIDACAO DO CAIXA DE " + hoje + "  AGENCIA 1 - AGENCIA RODOVIARIA TIETE", lista.getItems().get(0).getData());
		assertTrue(lista.getItems().stream().anyMatch(i -> i.getData().matches(".* VENDA +" + bilhete + " +SUPER .*")));
		clicar(rel, "buttonVoltar");
		// Voltar puts the account lines back, whose first line starts with CONTA CORRENTE again.
		assertTrue(lista.getItems().get(0).getData().startsWith("CONTA CORRENTE"));
		clicar(rel, "buttonSair");
		esperar(() -> !rel.isShowing());
		fechar(tela);
	}
}

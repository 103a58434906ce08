/*
 * Drives a round-trip sale on service 1001. A value typed in txtVolta before a seat is sold makes
 * the tests expect a return window that asks for the return date, and confirming it lists the
 * return leg's services. Choosing a service opens a second sale screen. One login in iniciar
 * serves every test, and TelaVenda.normal hides any leftover windows and clicks "V" after each
 * test.
 */
package br.com.lanbemex.vendapassagens;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.servicosgerados.data.ServicosGeradosTableViewBean;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A sale with a return asks for the return date and opens the return leg's services.
 */
class RetornoVendaPassagensTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void retornoRecusaDataAnteriorEAbreOsServicosDaVolta() {
		// abrir fills SAO PAULO (1) to UBERABA (4) on DIA, today+2, and returns the window that
		// Entrar opens.
		Stage venda = TelaVenda.abrir("V", 1001);
		// campo focuses the field, types, then moves focus to txtNome so the field is left as a
		// user would leave it.
		TelaVenda.campo(venda, "txtVolta", "1");
		// nova records the windows showing before the seat click, so the stage it returns is the
		// one that click opened.
		Stage retorno = TelaVenda.nova(() -> TelaVenda.poltrona(venda, "30", "IDA E VOLTA", "333"));
		DatePicker data = no(retorno, "dpData");
		// One day before DIA falls before the outbound date.
		robot.interact(() -> data.setValue(TelaVenda.DIA.minusDays(1)));
		Stage erro = TelaVenda.nova(() -> clicar(retorno, "btConfirma"));
		assertTrue(responder(erro, ButtonType.OK).startsWith("A data de retorno não pode ser anterior a "));
		// DIA+3 is after the outbound date, so it is accepted.
		robot.interact(() -> data.setValue(TelaVenda.DIA.plusDays(3)));
		Stage servicos = TelaVenda.nova(() -> clicar(retorno, "btConfirma"));
		TableView<ServicosGeradosTableViewBean> lista = no(servicos, "tableViewServicos");
		// The table fills after the window shows, so row 0 is read only once items exist.
		esperar(() -> !lista.getItems().isEmpty());
		ServicosGeradosTableViewBean volta = lista.getItems().get(0);
		assertEquals(1003, volta.getServico());
		// The outbound destination is the return leg's origin.
		assertEquals("UBERABA", volta.getOrigem().getDescription());
		robot.interact(() -> lista.getSelectionModel().select(volta));
		Stage vendaVolta = TelaVenda.nova(() -> clicar(servicos, "buttonServico"));
		assertEquals("UBERABA", ((TextField) no(vendaVolta, "txtDeLugar")).getText());
		TelaVenda.fechar(vendaVolta);
	}

	@Test
	void idaEVoltaDeDuasPassagensVendeAsDuasDaVolta() {
		Stage venda = TelaVenda.abrir("V", 1001);
		TelaVenda.campo(venda, "txtQuantos", "2");
		TelaVenda.campo(venda, "txtVolta", "2");
		// With a quantity of 2, the first seat sells without a return window, so the test waits
		// for seat 35 to show as sold before selling the second.
		TelaVenda.poltrona(venda, "35", "IDA E VOLTA UM", "334");
		esperar(() -> Balcao.assento(venda, "35").getStyleClass().contains("button_vendida"));
		Stage retorno = TelaVenda.nova(() -> TelaVenda.poltrona(venda, "36", "IDA E VOLTA DOIS", "335"));
		robot.interact(() -> ((DatePicker) no(retorno, "dpData")).setValue(TelaVenda.DIA.plusDays(3)));
		Stage servicos = TelaVenda.nova(() -> clicar(retorno, "btConfirma"));
		TableView<ServicosGeradosTableViewBean> lista = no(servicos, "tableViewServicos");
		esperar(() -> !lista.getItems().isEmpty());
		robot.interact(() -> lista.getSelectionModel().select(0));
		Stage vendaVolta = TelaVenda.nova(() -> clicar(servicos, "buttonServico"));
		esperar(() -> fx(() -> Balcao.assento(vendaVolta, "36") != null));
		assertEquals("2", ((TextField) no(vendaVolta, "txtQuantos")).getText());
		TelaVenda.poltrona(vendaVolta, "35", "IDA E VOLTA UM", "334");
		// A closed window also ends the wait, and the assert below then reports which case
		// happened.
		esperar(() -> !vendaVolta.isShowing() || Balcao.assento(vendaVolta, "35").getStyleClass().contains("button_vendida"));
		assertTrue(vendaVolta.isShowing(), "the return screen closed after the first of its two tickets");
		TelaVenda.poltrona(vendaVolta, "36", "IDA E VOLTA DOIS", "335");
		esperar(() -> !vendaVolta.isShowing());
	}
}

/*
 * Sells a ticket through Vendas, opens the ticket query, searches for the passenger's document up
 * to the sale day and finds that ticket among the results. A double click opens the ticket's data,
 * titled with its number. The name must be filled in and the confirm button hidden, so the ticket
 * can only be looked at.
 */
package br.com.lanbemex.consultapassagens;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.Vendas;

import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;

import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A ticket sold today is found by the passenger's document and shown read-only.
 */
class ConsultaPassagemTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void consultaAchaAPassagemVendidaPeloDocumento() throws Exception {
		// The sale returns the ticket number the result row is matched against.
		String bilhete = Vendas.vender("29", "PASSAGEIRO CONSULTA");
		clicar(principal(), "menuItemConsultaPassagem");
		Stage tela = janela("Consulta de Passagens");
		// The end date is set to the sale day so the search range covers the sale.
		robot.interact(() -> ((DatePicker) no(tela, "dpDataAte")).setValue(Vendas.DIA));
		escrever(tela, "tfConsulta", "RG29");
		clicar(tela, "btConsultar");
		TableView<ConsultaPassagemVO> tabela = no(tela, "tvResultado");
		esperar(() -> tabela.getItems() != null && !tabela.getItems().isEmpty());
		// Ticket numbers in the table may carry padding, so they are trimmed before comparing.
		ConsultaPassagemVO achada = tabela.getItems().stream().filter(p -> bilhete.equals(p.getNumpassagem().trim())).findFirst().get();
		robot.interact(() -> tabela.getSelectionModel().select(achada));
		duploClique(tela, "tvResultado");
		// The data window is found by its fxNome node, as its title depends on the ticket number.
		Stage dados = janela("", "fxNome");
		assertTrue(dados.getTitle().endsWith(" : " + achada.getNumpassagem()), dados.getTitle());
		esperar(() -> "PASSAGEIRO CONSULTA".equals(((TextField) no(dados, "fxNome")).getText()));
		// The confirm button is hidden because the ticket is only being looked at.
		assertFalse(((Button) no(dados, "btConfirmar")).isVisible());
		clicar(dados, "btSair");
		esperar(() -> !dados.isShowing());
		fechar(tela);
	}
}

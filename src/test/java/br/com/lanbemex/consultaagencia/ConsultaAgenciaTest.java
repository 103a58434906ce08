/*
 * Opens a sale screen of type R for 1001 and the agency lookup from it. The list starts with three
 * agencies; filtering by CAMPINAS leaves one, agency 2. Its balance is worked out, and choosing
 * that row closes the lookup and puts its code into the sale's agency field. The sale screen is
 * put back to normal after each test.
 */
package br.com.lanbemex.consultaagencia;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.consultaagencia.data.ItemConsultaAgenciaTableViewVOBean;
import br.com.lanbemex.vendapassagens.TelaVenda;

import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An agency looked up from the agency sale screen, with its balance, returned into the sale.
 */
class ConsultaAgenciaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void agenciaEscolhidaVoltaParaAVenda() {
		Stage venda = TelaVenda.abrir("R", 1001);
		Stage consulta = TelaVenda.nova(() -> clicar(venda, "btnConsultarAgencia"));
		TableView<ItemConsultaAgenciaTableViewVOBean> lista = no(consulta, "tvResultado");
		// The unfiltered lookup lists three agencies.
		esperar(() -> lista.getItems().size() == 3);
		escrever(consulta, "tfNome", "CAMPINAS");
		clicar(consulta, "btConsultar");
		esperar(() -> lista.getItems().size() == 1);
		clicar(consulta, "miCalcularSaldo");
		// The balance shows up later than the row, so the test waits until it is set.
		esperar(() -> lista.getItems().get(0).getTcSaldo() != null);
		assertEquals("2", lista.getItems().get(0).getTcCodigo());
		TelaVenda.escolher(lista, 0);
		esperar(() -> !consulta.isShowing());
		// Choosing the row writes the agency code into the sale.
		assertEquals("2", ((TextField) no(venda, "txtAgencia")).getText());
		TelaVenda.fechar(venda);
	}
}

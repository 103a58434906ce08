/*
 * Goes from an agency sale screen to its agency lookup, then to the clerks of the first agency,
 * and from there to the open cash session of the clerk SUPER. Choosing SUPER fills the sale's
 * clerk field. Closing the clerk list also closes the agency lookup, and the sale keeps agency 1
 * from the first row. The sale screen is put back to normal after each test.
 */
package br.com.lanbemex.consultabilheteiro;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.consultabilheteiro.data.ItemBilheteiroAgenciaTableViewVOBean;
import br.com.lanbemex.vendapassagens.TelaVenda;

import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The clerks of an agency, a clerk's open cash session and the clerk returned into the
 * agency sale.
 */
class ConsultaBilheteiroTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void bilheteiroDaAgenciaComSeuCaixa() {
		Stage venda = TelaVenda.abrir("R", 1001);
		Stage agencias = TelaVenda.nova(() -> clicar(venda, "btnConsultarAgencia"));
		TableView<?> lista = no(agencias, "tvResultado");
		esperar(() -> lista.getItems().size() == 3);
		// Row 0 of the agency list is the agency whose code, 1, ends up in the sale.
		TelaVenda.clicarLinha(lista, 0, 1);
		Stage bilheteiros = TelaVenda.nova(() -> clicar(agencias, "btBilheteiro"));
		TableView<ItemBilheteiroAgenciaTableViewVOBean> clerks = no(bilheteiros, "tvResultado");
		// SUPER is found by name, not position, and its index is used for the clicks.
		ItemBilheteiroAgenciaTableViewVOBean superv = clerks.getItems().stream().filter(i -> "SUPER".equals(i.getTcBilheteiro())).findFirst().get();
		TelaVenda.clicarLinha(clerks, clerks.getItems().indexOf(superv), 1);
		Stage caixa = TelaVenda.nova(() -> clicar(bilheteiros, "btVerCaixa"));
		// The cash report's header names SUPER, whose session was asked for.
		assertTrue(linhas(caixa).get(0).contains("BILHETEIRO SUPER"), linhas(caixa).toString());
		TelaVenda.fechar(caixa);
		TelaVenda.escolher(clerks, clerks.getItems().indexOf(superv));
		assertEquals("SUPER", ((TextField) no(venda, "txtUsuario")).getText());
		TelaVenda.fechar(bilheteiros);
		// Closing the clerk list closes the agency lookup with it.
		esperar(() -> !agencias.isShowing());
		assertEquals("1", ((TextField) no(venda, "txtAgencia")).getText());
		TelaVenda.fechar(venda);
	}
}

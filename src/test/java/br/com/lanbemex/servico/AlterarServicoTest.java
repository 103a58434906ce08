/*
 * Sells seat 26 under a wrong name, then goes from the search screen to the list and, by
 * double-click, to the item screen. There it changes the name and the boarding place and checks
 * the change both in the host data and in the list that is still open. The windows stay stacked,
 * so they are closed from the innermost outward.
 */
package br.com.lanbemex.servico;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.Vendas;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;

import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A sold passenger of a trip is found by service and day, and his name and boarding place
 * ("Onde sobe", clicked with the mouse) are changed.
 */
class AlterarServicoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void alterarServicoMudaONomeDoPassageiro() throws Exception {
		// Each run sells a new ticket, so the row is found by its ticket number, compared trimmed,
		// and not by seat or name.
		String bilhete = Vendas.vender("26", "NOME ERRADO");
		clicar(principal(), "menuItemAlterarServico");
		Stage pesquisa = janela("Pesquisar Serviço");
		escrever(pesquisa, "tfServico", "1001");
		robot.interact(() -> ((DatePicker) no(pesquisa, "dpData")).setValue(Vendas.DIA));
		clicar(pesquisa, "btConfirma");
		Stage lista = janela("Listagem de Serviços");
		TableView<ItemAlterarServico> itens = no(lista, "tvItens");
		// The table may still be filling when the window shows; waiting for this ticket avoids
		// selecting from a partly loaded list.
		esperar(() -> itens.getItems().stream().anyMatch(i -> bilhete.equals(i.getNumeroPassagem().trim())));
		robot.interact(() -> itens.getSelectionModel().select(itens.getItems().stream().filter(i -> bilhete.equals(i.getNumeroPassagem().trim())).findFirst().get()));
		// The row selected above decides which item the double-click opens.
		duploClique(lista, "tvItens");
		Stage item = janela("Alterar Serviço");
		// The item's document number, as sold, shows in its field.
		assertEquals("RG26", ((TextField) no(item, "tfNumDoc")).getText());
		escrever(item, "tfNome", "NOME CERTO");
		// The field is clicked at its screen point by the robot and then typed into, instead of
		// set with escrever.
		robot.clickOn(ponto(no(item, "tfOndeSobe"))).write("RODOVIARIA");
		clicar(item, "btConfirmar");
		esperar(() -> !item.isShowing());
		assertEquals("NOME CERTO", AS400Comm.getInstance().getDados().bilhete(Integer.parseInt(bilhete)).nome);
		assertEquals("RODOVIARIA", AS400Comm.getInstance().getDados().bilhete(Integer.parseInt(bilhete)).localEmbarque);
		// The wait proves that the new name reaches the list's table as well as the host.
		esperar(() -> itens.getItems().stream().anyMatch(i -> bilhete.equals(i.getNumeroPassagem().trim()) && "NOME CERTO".equals(i.getNome().trim())));
		clicar(lista, "btSair");
		clicar(pesquisa, "btSair");
		esperar(() -> !lista.isShowing() && !pesquisa.isShowing());
	}
}

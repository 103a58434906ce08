/*
 * Sells seat 27, then goes from the search screen to the service's list, opens the seat map by
 * double-clicking the ticket's row and fires seat 28. Confirming the list moves the ticket, as
 * shown by the message and the host record. After that the list closes and opens again with the
 * same title.
 */
package br.com.lanbemex.transferirpoltrona;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.Vendas;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A passenger is moved to another seat of the trip through the seat map.
 */
class TransferirPoltronaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void transferenciaMudaOPassageiroDePoltrona() throws Exception {
		String bilhete = Vendas.vender("27", "MUDA DE LUGAR");
		clicar(principal(), "menuItemTransferirPoltrona");
		// The search, the list and the seat map share titles, so janela also takes the id of a
		// node each one holds to tell them apart.
		Stage pesquisa = janela("Transferir Poltrona", "btConfirma");
		escrever(pesquisa, "tfServico", "1001");
		robot.interact(() -> ((DatePicker) no(pesquisa, "dpData")).setValue(Vendas.DIA));
		clicar(pesquisa, "btConfirma");
		Stage lista = janela("Transferir Poltrona - Serviço 1001", "tvItens");
		TableView<ItemAlterarServico> itens = no(lista, "tvItens");
		// The ticket number is unique to this run, so waiting for it shows the list has loaded the
		// new sale.
		esperar(() -> itens.getItems().stream().anyMatch(i -> bilhete.equals(i.getNumeroPassagem().trim())));
		escrever(lista, "tfServico", "1001");
		robot.interact(() -> itens.getSelectionModel().select(itens.getItems().stream().filter(i -> bilhete.equals(i.getNumeroPassagem().trim())).findFirst().get()));
		duploClique(lista, "tvItens");
		Stage mapa = janela("Transferir Poltrona - Serviço 1001", "panelPoltronas");
		// Seat 28 must be drawn before it can be fired; 27 is the seat the sale took.
		esperar(() -> mapa.getScene().getRoot().lookupAll(".button").stream().anyMatch(b -> "28".equals(((Button) b).getText())));
		// Fired on the JavaFX thread through robot.interact rather than clicked at a screen point.
		robot.interact(() -> mapa.getScene().getRoot().lookupAll(".button").stream().filter(b -> "28".equals(((Button) b).getText())).map(b -> (Button) b).findFirst().get().fire());
		esperar(() -> !mapa.isShowing());
		clicar(lista, "btConfirma");
		// The confirmation message names the new seat.
		assertTrue(responder(janela("Mensagem"), ButtonType.OK).contains("28"));
		// The host record is the final proof that the ticket moved from 27 to 28.
		assertEquals(28, AS400Comm.getInstance().getDados().bilhete(Integer.parseInt(bilhete)).poltrona);
		esperar(() -> !lista.isShowing());
		// The search runs again and lists the trip anew.
		Stage nova = janela("Transferir Poltrona - Serviço 1001", "tvItens");
		// Closing the relisted window and then the search leaves only the main window open.
		clicar(nova, "btSair");
		clicar(pesquisa, "btSair");
		esperar(() -> !pesquisa.isShowing());
	}
}

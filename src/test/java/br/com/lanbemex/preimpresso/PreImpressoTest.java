/*
 * Gives a company's pre-printed stock one number and then sells against it. The list row for
 * `EMPRESA` is selected and double-clicked, which opens an editor titled with the company name.
 * The next and last ticket are both set to 400, and the host's stock is checked. With pre-printed
 * mode on, seat 13 sells with a last-ticket warning and seat 14 is refused with no ticket made.
 * After each test the mode flag and the sale configuration are reset and `limpar` is called.
 */
package br.com.lanbemex.preimpresso;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.vendapassagens.Balcao.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The pre-printed stock of a company gets new numbers; the host keeps them, the session
 * learns how many tickets are left: the last one is sold with a warning, a sale after it is stopped.
 */
class PreImpressoTest {

	/**
	 * The company name both finds the list row and is the title of the editor window.
	 */
	private static final String EMPRESA = "EXPRESSO SERRA AZUL SA";

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void depois() {
		sessao().getConfiguracaoVO().setPreImpressoInicial(false);
		sessao().setConfiguracaoVenda(null);
		limpar();
	}

	@Test
	void preImpressoUsadoAteOFimParaAVenda() throws Exception {
		clicar(principal(), "menuItemPreImpresso");
		Stage tela = janela("Pré-impresso");
		ListView<ImpressorasItem> lista = no(tela, "lvResultados");
		// The list loads later, so the test waits until the company appears before selecting it.
		esperar(() -> lista.getItems().stream().anyMatch(i -> EMPRESA.equals(i.getNomeEmpresa())));
		robot.interact(() -> lista.getSelectionModel().select(lista.getItems().stream().filter(i -> EMPRESA.equals(i.getNomeEmpresa())).findFirst().get()));
		duploClique(tela, "lvResultados");
		Stage edit = janela(EMPRESA);
		esperar(() -> !tela.isShowing());
		// Setting the next and the last ticket to the same number leaves exactly one ticket in
		// stock.
		escrever(edit, "tfPxPassagem", "400");
		escrever(edit, "tfUltimaPassagem", "400");
		clicar(edit, "btAceitar");
		esperar(() -> !edit.isShowing());
		ImpressorasItem estoque = AS400Comm.getInstance().getDados().busca(ImpressorasItem.class, i -> EMPRESA.equals(i.getNomeEmpresa()));
		// The host keeps the numbers padded to six digits, so "400" is stored as "000400".
		assertEquals("000400", estoque.getNumPassagem());
		assertEquals("000400", estoque.getUltimaPassagem());

		// Pre-printed mode is turned on only now, once the stock has been set.
		sessao().getConfiguracaoVO().setPreImpressoInicial(true);
		Stage v = ocupar("13");
		// Seat 13 takes the only number, 400. The sale goes through after the warning and its
		// screen closes.
		assertEquals("Este é o último bilhete pré-impresso.", responder(dialogo(), ButtonType.OK));
		esperar(() -> !v.isShowing());
		assertNotNull(bilhete(13, "V"));
		Stage v2 = ocupar("14");
		// With 400 used up no number is left, so seat 14's sale is refused and no ticket is
		// recorded for it.
		assertEquals("Erro no bilhete pré-impresso.", responder(dialogo(), ButtonType.OK));
		assertNull(bilhete(14, "V"));
		// A refused sale leaves its screen open, so it is closed here.
		fechar(v2);
	}

	/**
	 * The sale screen, with the passenger typed and the seat clicked.
	 */
	private static Stage ocupar(String poltrona) {
		Stage v = venda();
		escrever(v, "txtNome", "PASSAGEIRO " + poltrona);
		escrever(v, "txtTipoDocumento", "RG");
		escrever(v, "txtDocumento", poltrona);
		// Clicking the seat starts the sale with the passenger data typed above.
		apertar(assento(v, poltrona));
		return v;
	}
}

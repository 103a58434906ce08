package br.com.lanbemex.preimpresso;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import javafx.scene.control.ListView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 39: the pre-printed stock of a company gets a new last number; the host keeps it and the
 * session learns how many tickets are left.
 */
class PreImpressoTest {

	private static final String EMPRESA = "EXPRESSO SERRA AZUL SA";

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void preImpressoMudaAUltimaPassagemDoEstoque() throws Exception {
		clicar(principal(), "menuItemPreImpresso");
		Stage tela = janela("Pré-impresso");
		ListView<ImpressorasItem> lista = no(tela, "lvResultados");
		esperar(() -> lista.getItems().stream().anyMatch(i -> EMPRESA.equals(i.getNomeEmpresa())));
		robot.interact(() -> lista.getSelectionModel().select(lista.getItems().stream().filter(i -> EMPRESA.equals(i.getNomeEmpresa())).findFirst().get()));
		duploClique(tela, "lvResultados");
		Stage edit = janela(EMPRESA);
		esperar(() -> !tela.isShowing());
		int proxima = Integer.parseInt(lista.getSelectionModel().getSelectedItem().getNumPassagem().trim());
		escrever(edit, "tfUltimaPassagem", "400");
		clicar(edit, "btAceitar");
		esperar(() -> !edit.isShowing());
		ImpressorasItem estoque = AS400Comm.getInstance().getDados().busca(ImpressorasItem.class, i -> EMPRESA.equals(i.getNomeEmpresa()));
		assertEquals("000400", estoque.getUltimaPassagem());
		assertEquals(400 - proxima + 1, sessao().getGlobal().getConfiguracaoVenda().getControle());
	}
}

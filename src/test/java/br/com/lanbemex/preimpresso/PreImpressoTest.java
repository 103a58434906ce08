package br.com.lanbemex.preimpresso;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.util.impressao.FiscalUtils;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.returns.transporte.ConfiguracaoVenda;
import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import javafx.scene.control.ListView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 39: the pre-printed stock of a company gets new numbers; the host keeps them, the session
 * learns how many tickets are left and numbers the tickets it prints without a fiscal printer.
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
		escrever(edit, "tfPxPassagem", "391");
		escrever(edit, "tfUltimaPassagem", "400");
		clicar(edit, "btAceitar");
		esperar(() -> !edit.isShowing());
		ImpressorasItem estoque = AS400Comm.getInstance().getDados().busca(ImpressorasItem.class, i -> EMPRESA.equals(i.getNomeEmpresa()));
		assertEquals("000391", estoque.getNumPassagem());
		assertEquals("000400", estoque.getUltimaPassagem());
		ConfiguracaoVenda restantes = sessao().getGlobal().getConfiguracaoVenda();
		assertEquals(10, restantes.getControle());

		// without a fiscal printer the next ticket takes the stock's next number, none once it is used up
		FiscalUtils fiscal = bean(FiscalUtils.class);
		assertEquals(391, fiscal.getPasNBR());
		restantes.subtraiControle(3);
		assertEquals(394, fiscal.getPasNBR());
		restantes.subtraiControle(7);
		assertEquals(0, fiscal.getPasNBR());
		restantes.somaControle(10);
	}
}

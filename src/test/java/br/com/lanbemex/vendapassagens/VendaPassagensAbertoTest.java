package br.com.lanbemex.vendapassagens;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.HostData.Bilhete;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Open tickets (no service, no seat) sold on the line and class picked in the route list,
 * as many as the quantity asks.
 */
class VendaPassagensAbertoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void passagemEmAbertoVendida() {
		Stage venda = venda("ABERTO UM", "444");
		// Typed with no Enter and confirmed from the menu.
		robot.doubleClickOn(ponto(no(venda, "txtQuantos"))).write("2");
		menu(venda, "Opções", "Confirmar");
		DialogPane pergunta = (DialogPane) Balcao.dialogo().getScene().getRoot();
		assertEquals("Restam 2 vendas. Imprimir?", pergunta.getContentText());
		robot.interact(() -> ((Button) pergunta.lookupButton(pergunta.getButtonTypes().get(0))).fire());
		esperar(() -> !venda.isShowing());
		// Time for any further sale already submitted to reach the host.
		WaitForAsyncUtils.sleep(2, TimeUnit.SECONDS);
		List<Bilhete> vendidos = AS400Comm.getInstance().getDados().bilhetes.stream().filter(x -> "ABERTO UM".equals(x.nome)).collect(Collectors.toList());
		assertEquals(2, vendidos.size());
		for (Bilhete b : vendidos) {
			assertEquals(HostData.VENDIDO, b.status);
			assertNull(b.servico);
			assertEquals(0, b.poltrona);
			assertEquals(100, b.linha);
			assertEquals(new BigDecimal("148.90"), b.total);
		}
	}

	/** A child's open ticket is sold once the notice that it marks no seat is answered. */
	@Test
	void passagemDeCriancaVendidaAposOAviso() {
		Stage venda = venda("ABERTO CRIANCA", "555");
		escolher(venda, "cmbCategoria", 'C');
		menu(venda, "Opções", "Confirmar");
		assertEquals("A passagem será emitida sem marcar poltrona.", responder(Balcao.dialogo(), ButtonType.OK));
		esperar(() -> !venda.isShowing());
		esperar(() -> AS400Comm.getInstance().getDados().bilhetes.stream().anyMatch(x -> "ABERTO CRIANCA".equals(x.nome)));
		Bilhete b = AS400Comm.getInstance().getDados().bilhetes.stream().filter(x -> "ABERTO CRIANCA".equals(x.nome)).findFirst().get();
		assertEquals(HostData.VENDIDO, b.status);
		assertEquals(Character.valueOf('C'), b.categoria);
	}

	/**
	 * The route list's first line, line 100 of class C, opens its sale screen, filled with the
	 * passenger's name and RG.
	 */
	private static Stage venda(String nome, String rg) {
		Stage trechos = TelaVenda.abrir("A", null);
		assertTrue(linhas(trechos).get(0).startsWith("100 01 C CONVENCIONAL"), linhas(trechos).toString());
		ListView<?> lista = no(trechos, "listRelatorio");
		Stage venda = TelaVenda.nova(() -> robot.interact(() -> {
			lista.getSelectionModel().select(0);
			lista.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
		}));
		escrever(venda, "txtNome", nome);
		escrever(venda, "txtTipoDocumento", "RG");
		escrever(venda, "txtDocumento", rg);
		return venda;
	}

	@Test
	void linhaSemClasseAbreAListaDeTrechos() {
		TelaVenda.fechar(TelaVenda.abrir("A", null));
		escrever(principal(), "txtLinha", "100");
		Stage trechos = TelaVenda.nova(() -> clicar(principal(), "buttonEntrarVenda"));
		assertNotNull(trechos.getScene().lookup("#listRelatorio"), trechos.getTitle());
		assertTrue(linhas(trechos).get(0).startsWith("100 01 C CONVENCIONAL"), linhas(trechos).toString());
	}
}

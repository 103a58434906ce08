package br.com.lanbemex.vendapassagens;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.HostData.Bilhete;

import java.math.BigDecimal;

import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 22: an open ticket (no service, no seat) sold on the line and class picked in the route list.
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
		Stage trechos = TelaVenda.abrir("A", null);
		assertTrue(linhas(trechos).get(0).startsWith("100 01 C CONVENCIONAL"), linhas(trechos).toString());
		ListView<?> lista = no(trechos, "listRelatorio");
		Stage venda = TelaVenda.nova(() -> robot.interact(() -> {
			lista.getSelectionModel().select(0);
			lista.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
		}));
		escrever(venda, "txtNome", "ABERTO UM");
		escrever(venda, "txtTipoDocumento", "RG");
		escrever(venda, "txtDocumento", "444");
		clicar(venda, "btnConfirma");
		esperar(() -> !venda.isShowing());
		Bilhete b = AS400Comm.getInstance().getDados().bilhetes.stream().filter(x -> "ABERTO UM".equals(x.nome)).findFirst().get();
		assertEquals(HostData.VENDIDO, b.status);
		assertNull(b.servico);
		assertEquals(0, b.poltrona);
		assertEquals(100, b.linha);
		assertEquals(new BigDecimal("148.90"), b.total);
	}
}

/*
 * Looks a client up by name from a sale screen of type V. A name with no match gives an error and
 * the lookup closes. MARIA matches one client, and choosing her and confirming fills her code, her
 * name and her registered discount into the sale. The sale screen is put back to normal after each
 * test.
 */
package br.com.lanbemex.consultacliente;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.vendapassagens.TelaVenda;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A client looked up by name from the sale screen and returned into the sale.
 */
class ConsultaClienteTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void clienteEncontradoVoltaParaAVenda() {
		Stage venda = TelaVenda.abrir("V", 1001);
		escrever(venda, "txtCliente", "NINGUEM");
		Stage consulta = TelaVenda.nova(() -> clicar(venda, "btnConsultarCliente"));
		assertEquals("Nenhum cliente encontrado.", responder(janela("Erro"), ButtonType.OK));
		// After the error the empty lookup window closes by itself.
		esperar(() -> !consulta.isShowing());
		escrever(venda, "txtCliente", "MARIA");
		Stage clientes = TelaVenda.nova(() -> clicar(venda, "btnConsultarCliente"));
		TableView<?> lista = no(clientes, "tvClientes");
		// The name MARIA matches exactly one client.
		esperar(() -> lista.getItems().size() == 1);
		TelaVenda.escolher(lista, 0);
		// The confirmation names the full client, and YES accepts her.
		assertTrue(responder(janela("Confirma"), ButtonType.YES).contains("MARIA APARECIDA SANTOS"));
		// The client field then holds her code, 1001, rather than the typed name.
		assertEquals("1001", ((TextField) no(venda, "txtCliente")).getText());
		esperar(() -> "MARIA APARECIDA SANTOS".equals(((TextField) no(venda, "txtNome")).getText()));
		// her registered 10 % replaces the typed 0 % and the price is worked out again
		assertEquals("10,00", ((TextField) no(venda, "txtDesconto")).getText());
		assertEquals("131,75", ((TextField) no(venda, "txtTotal")).getText());
		TelaVenda.fechar(venda);
	}
}

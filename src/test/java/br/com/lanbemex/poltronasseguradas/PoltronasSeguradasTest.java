package br.com.lanbemex.poltronasseguradas;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.despesasreceitas.DespesasReceitasTest;
import br.com.lanbemex.poltronasseguradas.bean.Cesta;
import br.com.lanbemex.poltronasseguradas.bs.CestaBS;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.vendapassagens.Balcao;
import br.com.lanbemex.vendapassagens.TelaVenda;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Seats held in the shopping basket with their total, one annulled (out of the total), a
 * name changed and the rest confirmed as sales.
 */
class PoltronasSeguradasTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void cestaAnulaUmaPoltronaEConfirmaAsOutras() {
		Stage venda = TelaVenda.abrir("V", 1001);
		clicar(venda, "btnCestaCompras");
		Stage cesta = TelaVenda.nova(() -> TelaVenda.poltrona(venda, "20", "CESTA UM", "111"));
		for (String poltrona : new String[] { "21", "22" }) {
			Stage outra = TelaVenda.abrir("V", 1001);
			TelaVenda.poltrona(outra, poltrona, "CESTA " + poltrona, poltrona);
			esperar(() -> !outra.isShowing());
		}
		TableView<CestaVOBean> itens = no(cesta, "tableViewPassagens");
		esperar(() -> itens.getItems().size() == 3);
		assertEquals("435,90", Balcao.texto(cesta, "txtTotal"));
		assertEquals(HostData.RESERVADO, status(21));
		robot.interact(() -> itens.getSelectionModel().clearAndSelect(0));
		clicar(cesta, "buttonAnular");
		assertEquals(HostData.ANULADO, status(20));
		assertEquals("290,60", Balcao.texto(cesta, "txtTotal"));
		// A name typed into a row's Nome cell (a double-click opens it for editing) is the ticket's.
		robot.interact(() -> itens.edit(0, itens.getVisibleLeafColumn(7)));
		robot.targetWindow(cesta).write("MARIA A SANTOS\n");
		// A document number typed over the row's, with Enter, goes on the ticket.
		robot.doubleClickOn(ponto(robot.from(itens).lookup((TableCell<?, ?> c) -> "RG 21 null".equals(c.getText())).query())).write("777\n");
		Stage pagamento = TelaVenda.nova(() -> clicar(cesta, "buttonConfirmar"));
		esperar(() -> "290,60".equals(Balcao.texto(pagamento, "txtTotal")));
		clicar(pagamento, "btnConfirmar");
		janela("Relatório");
		assertTrue(robot.lookup((Label l) -> "777".equals(l.getText())).tryQuery().isPresent());
		for (int i = 0; i < 2; i++) {
			TelaVenda.fechar(janela("Relatório"));
		}
		esperar(() -> !cesta.isShowing());
		assertEquals(HostData.VENDIDO, status(21));
		assertEquals(HostData.VENDIDO, status(22));
		assertEquals("MARIA A SANTOS", bilhete(21).nome);
	}

	/**
	 * An item whose reservation the host no longer holds gets the host's message on payment and stays
	 * in the basket; the other is sold.
	 */
	@Test
	void itemRecusadoFicaNaCesta() {
		Stage cesta = cesta("33", "34");
		TableView<CestaVOBean> itens = no(cesta, "tableViewPassagens");
		esperar(() -> itens.getItems().size() == 2);
		bilhete(33).status = HostData.VENDIDO;
		Stage pagamento = TelaVenda.nova(() -> clicar(cesta, "buttonConfirmar"));
		esperar(() -> "290,60".equals(Balcao.texto(pagamento, "txtTotal")));
		clicar(pagamento, "btnConfirmar");
		assertEquals("Reserva " + bilhete(33).numero + " não está mais pendente.", responder(janela("Mensagem"), ButtonType.OK));
		TelaVenda.fechar(janela("Relatório"));
		assertEquals(HostData.VENDIDO, status(34));
		esperar(() -> itens.getItems().size() < 2);
		assertTrue(cesta.isShowing());
		assertEquals("33", itens.getItems().stream().map(i -> i.getAssento().trim()).reduce("", String::concat));
	}

	/**
	 * With a cash receipt in the basket: an annulment the host can't make is shown, and the row, the
	 * total and the held seat stay until it can; the payment then confirms the ticket and the receipt.
	 */
	@Test
	void cestaComReceitaAnulaQuandoPodeEConfirma() throws Exception {
		Stage cesta = cesta("31", "32");
		TableView<CestaVOBean> itens = no(cesta, "tableViewPassagens");
		// a cash receipt put in the basket, as Despesas e receitas does in basket mode
		clicar(principal(), "menuItemDespesasReceitas");
		Stage movimento = janela("Despesas e Receitas");
		clicar(movimento, "btnCestaCompras");
		DespesasReceitasTest.lancar(movimento, "05", "10.00", "GUARDA CESTA");
		clicar(movimento, "btSaida");
		esperar(() -> itens.getItems().size() == 3);
		robot.interact(() -> itens.getSelectionModel().clearAndSelect(1));
		AS400Comm host = AS400Comm.getInstance();
		assertThrows(AS400Exception.class, () -> host.conectar(""));
		try {
			Stage erro = TelaVenda.nova(() -> clicar(cesta, "buttonAnular"));
			assertEquals("Sem conexão com o host AS400.", responder(erro, ButtonType.OK));
		} finally {
			host.conectar("127.0.0.1");
		}
		assertEquals(3, itens.getItems().size());
		assertEquals("300,60", Balcao.texto(cesta, "txtTotal"));
		assertEquals(HostData.RESERVADO, status(32));
		clicar(cesta, "buttonAnular");
		assertFalse(aberta("Erro"));
		assertEquals(HostData.ANULADO, status(32));
		assertEquals("155,30", Balcao.texto(cesta, "txtTotal"));
		Stage pagamento = TelaVenda.nova(() -> clicar(cesta, "buttonConfirmar"));
		esperar(() -> "155,30".equals(Balcao.texto(pagamento, "txtTotal")));
		clicar(pagamento, "btnConfirmar");
		TelaVenda.fechar(janela("Relatório"));
		// the ticket and the cash receipt both go through, and the basket closes
		esperar(() -> !cesta.isShowing());
		assertEquals(HostData.VENDIDO, status(31));
	}

	/**
	 * Before payment: phone confirmation needs agency, ticket number and clerk; a category with a
	 * minimum quantity counts its items in the basket.
	 */
	@Test
	void regrasDaCesta() throws Exception {
		CestaBS cestaBS = bean(CestaBS.class);
		Cesta cesta = cesta('N', 1);
		cesta.setConfirmarTelefone(true);
		assertEquals("Informar agência, número de passagem e usuário.", cestaBS.validar(cesta).getMessage());
		cesta.setConfirmarTelefone(false);
		assertNull(cestaBS.validar(cesta).getMessage());
		assertEquals("A quantidade de passagens na cesta da categoria GRUPO 10+ e 9 e precisa um minimo de 10", cestaBS.validar(cesta('G', 9)).getMessage());
		assertNull(cestaBS.validar(cesta('G', 10)).getMessage());
	}

	/**
	 * The basket window holding the first seat, put there from a sale screen in basket mode, and the
	 * second, from the next sale screen.
	 */
	private static Stage cesta(String primeira, String segunda) {
		Stage venda = TelaVenda.abrir("V", 1001);
		clicar(venda, "btnCestaCompras");
		Stage cesta = TelaVenda.nova(() -> TelaVenda.poltrona(venda, primeira, "CESTA " + primeira, primeira));
		Stage outra = TelaVenda.abrir("V", 1001);
		TelaVenda.poltrona(outra, segunda, "CESTA " + segunda, segunda);
		esperar(() -> !outra.isShowing());
		return cesta;
	}

	private static Cesta cesta(char categoria, int itens) {
		List<CestaVOBean> lista = new ArrayList<>();
		for (int i = 1; i <= itens; i++) {
			VendaPassagemVO venda = new VendaPassagemVO();
			venda.setCategoria(sessao().getCategorias().get(categoria));
			lista.add(new CestaVOBean(String.valueOf(i), "1001", TelaVenda.DIA, "SAO PAULO", "UBERABA", BigDecimal.TEN, null, "GRUPO", null, false,
					null, null, venda, null, null));
		}
		Cesta cesta = new Cesta();
		cesta.setItens(lista);
		cesta.setConfirmarTelefone(false);
		cesta.setTotal(BigDecimal.TEN.multiply(BigDecimal.valueOf(itens)));
		return cesta;
	}

	private static String status(int poltrona) {
		return bilhete(poltrona).status;
	}

	private static HostData.Bilhete bilhete(int poltrona) {
		return AS400Comm.getInstance().getDados().bilhetes.stream().filter(b -> b.poltrona == poltrona && TelaVenda.DIA.equals(b.data))
				.reduce((a, b) -> b).get();
	}
}

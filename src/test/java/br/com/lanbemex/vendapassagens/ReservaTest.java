/*
 * Covers reservations in two ways. The first test goes through the screens: modality S on service
 * 1001, seat 10, a data window whose fields match the host's reserved ticket, then printing, which
 * closes both windows. The second test skips the screens and fills each of the three compiled
 * receipt reports with one hand-built parameter, checking the text of their first page.
 */
package br.com.lanbemex.vendapassagens;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.domain.vo.ReservaParameter;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.HostData.Bilhete;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.TextField;
import javafx.stage.Stage;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A reservation shows its data and prints its receipt with the Jasper reports.
 */
class ReservaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void reservaMostraSeusDadosEImprimeOComprovante() {
		// Modality "S" opens the sale screen for a reservation, not a sale.
		Stage venda = TelaVenda.abrir("S", 1001);
		Stage dados = TelaVenda.nova(() -> TelaVenda.poltrona(venda, "10", "PEDRO RESERVA", "55443322"));
		assertEquals("Dados da Reserva", dados.getTitle());
		// The host is searched by the passenger's name, so it must differ from every other test's
		// name.
		Bilhete b = AS400Comm.getInstance().getDados().bilhetes.stream().filter(x -> "PEDRO RESERVA".equals(x.nome)).findFirst().get();
		assertEquals(HostData.RESERVADO, b.status);
		assertEquals(10, b.poltrona);
		// The receipt number shown equals the host's ticket number.
		assertEquals(String.valueOf(b.numero), ((TextField) no(dados, "txtComprovante")).getText());
		assertEquals("10", ((TextField) no(dados, "txtPoltrona")).getText());
		assertEquals("UBERABA", ((TextField) no(dados, "txtPara")).getText());
		clicar(dados, "btnImprimir");
		// Printing closes both the data window and the sale screen.
		esperar(() -> !dados.isShowing() && !venda.isShowing());
	}

	/**
	 * The three receipts fill from the parameter the screen prints (the program picks one by its
	 * configuration); the data shows in each.
	 */
	@Test
	void osTresComprovantesMostramAReserva() throws Exception {
		// Both constructor arguments are null; the fields set next are the ones the receipts
		// print.
		ReservaParameter p = new ReservaParameter(null, null);
		p.setNome("PEDRO RESERVA");
		p.setModalidade("S");
		p.setOrigem("SAO PAULO");
		p.setDestino("UBERABA");
		p.setPoltrona("10");
		p.setComprovante("100007");
		p.setValorTotal(new BigDecimal("145.30"));
		p.setEmpresas("VIACAO LANBEMEX LTDA\n");
		for (String relatorio : List.of("Reserva", "Reserva40Col", "ReservaAntigo")) {
			// Each compiled report is read from /reports on the classpath and filled with no
			// parameters and a one-row data source.
			JasperPrint print = JasperFillManager.fillReport(getClass().getResourceAsStream("/reports/" + relatorio + ".jasper"), new HashMap<>(),
					new JRBeanCollectionDataSource(List.of(p)));
			// Text elements of the first page are joined with "|", so texts from separate elements
			// cannot run together into a false match.
			String texto = print.getPages().get(0).getElements().stream().filter(e -> e instanceof JRPrintText)
					.map(e -> ((JRPrintText) e).getFullText()).collect(Collectors.joining("|"));
			// The failure message names the report and its text, so a failing layout can be told
			// apart from the other two.
			assertTrue(texto.contains("PEDRO RESERVA") && texto.contains("100007") && texto.contains("UBERABA") && texto.contains("RESERVA"), relatorio + ": " + texto);
		}
	}
}

/*
 * Sells seat 15 on service 1001, opens a second sale screen for the same service and its occupancy
 * chart. The chart's spreadsheet grid has one column per stop and one row per seat. Seat 15's row
 * must mark the first three stops as sold and leave the last one unmarked. After each test,
 * TelaVenda.normal runs so later tests find the screens as they were.
 */
package br.com.lanbemex.graficoaproveitamento;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.vendapassagens.TelaVenda;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Labeled;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.controlsfx.control.spreadsheet.Grid;
import org.controlsfx.control.spreadsheet.SpreadsheetView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The occupancy chart of the service marks the seats sold on each leg.
 */
class GraficoAproveitamentoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void graficoMostraAPoltronaVendidaNosTrechos() {
		// Opens the sale screen in mode "V" for service 1001; choosing seat 15 with a name and
		// document completes the sale.
		Stage venda = TelaVenda.abrir("V", 1001);
		TelaVenda.poltrona(venda, "15", "GRAFICO UM", "555");
		esperar(() -> !venda.isShowing());
		Stage outra = TelaVenda.abrir("V", 1001);
		Stage grafico = TelaVenda.nova(() -> clicar(outra, "btnGrafAprovSrv"));
		StackPane pilha = no(grafico, "stackGrafico");
		// The chart is added to the stack after the window shows, so the test waits for it.
		esperar(() -> !pilha.getChildren().isEmpty());
		Grid grid = ((SpreadsheetView) pilha.getChildren().get(0)).getGrid();
		// Only the first getColumnCount headers are compared: the four stops in route order.
		assertEquals(List.of("SAO PAULO", "CAMPINAS", "RIBEIRAO PRETO", "UBERABA"), grid.getColumnHeaders().subList(0, grid.getColumnCount()));
		int linha = grid.getRowHeaders().indexOf("15");
		// One character per cell, X where the cell has the sold style: the SAO PAULO, CAMPINAS and
		// RIBEIRAO PRETO cells are marked, the UBERABA cell is not.
		assertEquals("XXX.", grid.getRows().get(linha).stream().map(c -> c.getStyleClass().contains("cell_passagem_vendida") ? "X" : ".")
				.collect(Collectors.joining()));
		// With one seat sold, the occupied percentage must not read 0,00%.
		assertNotEquals("0,00%", ((Labeled) no(grafico, "lblOcupado")).getText());
		TelaVenda.fechar(grafico);
		TelaVenda.fechar(outra);
	}
}

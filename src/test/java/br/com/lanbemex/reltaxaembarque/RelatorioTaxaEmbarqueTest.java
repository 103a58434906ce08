/*
 * Sells one ticket, runs the report screen for Vendas.DIA and the combo's second place, then
 * rebuilds the expected report line from the host's ticket list and checks that it shows once.
 * Because the count and the sum are taken from the host data at run time, the check still holds
 * when earlier tests have already sold tickets on that day.
 */
package br.com.lanbemex.reltaxaembarque;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.Vendas;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javafx.scene.control.DatePicker;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The departure-tax report totals the tax of the tickets sold for a travel day from a
 * boarding place.
 */
class RelatorioTaxaEmbarqueTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void relatorioSomaATaxaDasPassagensDoDia() throws Exception {
		// The sale makes sure at least one sold ticket from place 1 exists on DIA, so the report
		// has a dated row to compare.
		Vendas.vender("30", "TAXA EMBARQUE");
		clicar(principal(), "menuItemRelTaxaEmbarque");
		Stage tela = janela("Relatório de Taxa de Embarque");
		robot.interact(() -> {
			((DatePicker) no(tela, "dpDataDe")).setValue(Vendas.DIA);
			((DatePicker) no(tela, "dpDataAte")).setValue(Vendas.DIA);
		});
		escolher(tela, "cmbLocalidade", 1);
		clicar(tela, "btConfirmar");
		Stage rel = relatorio("Taxa de Embarque");
		// Only tickets with status VENDIDO on DIA that board at place 1 are kept; other statuses,
		// days and origins would distort both the count and the sum of the row.
		List<HostData.Bilhete> vendidos = AS400Comm.getInstance().getDados().bilhetes.stream()
				.filter(b -> HostData.VENDIDO.equals(b.status) && Vendas.DIA.equals(b.data) && b.origem == 1).collect(Collectors.toList());
		BigDecimal taxa = vendidos.stream().map(b -> b.taxa).reduce(BigDecimal.ZERO, BigDecimal::add);
		// Worked example: two tickets with a tax of 4.50 each give a count of 2 and a sum of 9.00,
		// printed with the Brazilian locale as "9,00" and right-aligned in 14 columns. The widths
		// must match the report exactly, because the whole line is compared.
		String linha = String.format(new Locale("pt", "BR"), "%-10s %-24s %8d %,14.2f", Vendas.DIA.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
				"SAO PAULO", vendidos.size(), taxa);
		List<String> l = linhas(rel);
		assertTrue(l.contains(linha), linha + " not in\n" + String.join("\n", l));
		// Exactly one line starts with a dd/MM/yyyy date, so the one-day range yields a single day
		// row.
		assertEquals(1, l.stream().filter(s -> s.matches("\\d\\d/\\d\\d/\\d{4} .*")).count());
		clicar(rel, "buttonSair");
		esperar(() -> !rel.isShowing());
		fechar(tela);
	}
}

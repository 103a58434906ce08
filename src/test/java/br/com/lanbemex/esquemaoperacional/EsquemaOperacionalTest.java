package br.com.lanbemex.esquemaoperacional;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;

import java.util.List;

import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The three menu items of one screen give the operational scheme, the lines and the
 * section prices between two places.
 */
class EsquemaOperacionalTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void esquemaLinhasEPrecosEntreSaoPauloEUberaba() throws Exception {
		List<String> esquema = relatorio("menuItemEsquemaOperacional", "Esquema Operacional");
		assertTrue(esquema.contains("SERVICO 1001  LINHA 100  CLASSE C  EMPRESA 01  DIAS TODOS"), String.join("\n", esquema));
		// Campinas is at 09:30, KM 95.
		assertTrue(esquema.contains("  CAMPINAS             09:30  KM 95"));
		List<String> linhas = relatorio("menuItemLinhas", "Linhas");
		assertTrue(linhas.contains("LINHA 100 SAO PAULO - UBERABA VIA ANHANGUERA"), String.join("\n", linhas));
		List<String> precos = relatorio("menuItemPrecoPorFaixa", "Preço por Trechos");
		// " +" lets the columns have any width. The last column is the sum: 35,00 + 4,50 + 1,20 +
		// 2,10 + 0,00 = 42,80.
		assertTrue(precos.stream().anyMatch(s -> s.matches("SAO PAULO +CAMPINAS +35,00 +4,50 +1,20 +2,10 +0,00 +42,80")), String.join("\n", precos));
	}

	/**
	 * Opens the screen from the menu item, asks for SAO PAULO to UBERABA and gives back the report's
	 * lines, closing both windows.
	 */
	private static List<String> relatorio(String menu, String titulo) {
		clicar(principal(), menu);
		// Waits for a window with this title that already holds the origin field.
		Stage tela = janela(titulo, "cmbLocalidadeDe");
		// These are item positions, not codes. The report's first line checks that they are SAO
		// PAULO and UBERABA.
		escolher(tela, "cmbLocalidadeDe", 1);
		escolher(tela, "cmbLocalidadeAte", 4);
		clicar(tela, "btConfirma");
		Stage rel = Programa.relatorio(titulo);
		List<String> l = linhas(rel);
		assertEquals("TRECHO SAO PAULO - UBERABA", l.get(0));
		// The report is closed before its screen.
		clicar(rel, "buttonSair");
		esperar(() -> !rel.isShowing());
		fechar(tela);
		return l;
	}
}

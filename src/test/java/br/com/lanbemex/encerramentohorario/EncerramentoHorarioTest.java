/*
 * Closes every pending sync, opens one DIV for service 1003 on the server and clears the session's
 * device record. Then, from the menu, it selects that DIV, confirms with Yes, and checks that the
 * table and the server have no pending sync left.
 */
package br.com.lanbemex.encerramentohorario;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import bemajava.Bematech;

import br.com.lanbemex.Programa;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.Fiscal;
import br.com.lanbemex.server.rest.dto.EmbarcadaSincroniaDTO;

import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.android.DispositivoAndroid;

/**
 * The remote closing lists the DIVs the device left open and closes the chosen one on the
 * server.
 */
class EncerramentoHorarioTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void fechamentoRemotoEncerraADivEscolhida() throws Exception {
		// Leftover open DIVs are closed first so the table holds exactly the one opened here.
		Fiscal.encerrarDivs();
		EmbarcadaWS ws = bean(EmbarcadaWS.class);
		// The id of the first sync created is the DIV number the confirmation names.
		int div = ws.abrirSincronias(DispositivoAndroid.CODIGO, Bematech.NUMERO_SERIE, List.of("1003")).get(0).getId();
		sessao().setEmbarcadaDNF(null); // as right after a start: no screen has read the device's code yet

		menu("Embarcada", "Fechamento remoto");
		Stage tela = janela("Fechamento Remoto");
		TableView<EmbarcadaSincroniaDTO> tabela = no(tela, "tvSincronias");
		// The table fills after the screen shows, so the test waits for its one row.
		esperar(() -> tabela.getItems().size() == 1);
		assertEquals("1003", tabela.getItems().get(0).getEmbarcadaServico().getCodigoServico());
		robot.interact(() -> tabela.getSelectionModel().select(0));
		clicar(tela, "btnEncerrar");
		// responder answers Yes and returns the dialog's text, which must name the same DIV.
		assertEquals("Encerrar a DIV " + div + "?", responder(janela("Confirma"), ButtonType.YES));
		esperar(() -> tabela.getItems().isEmpty());
		// Checked on the server too, not only in the table.
		assertTrue(ws.buscarSincroniasPendentes(DispositivoAndroid.CODIGO).isEmpty());
		clicar(tela, "btnSair");
		esperar(() -> !tela.isShowing());
	}
}

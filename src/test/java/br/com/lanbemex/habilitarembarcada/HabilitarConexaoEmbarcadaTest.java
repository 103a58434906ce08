/*
 * Drives the "Habilitar conexão" screen through the robot in two passes. The first pass picks the
 * first printer, origin code 1, destination code 4 and a day four days ahead. It searches, moves
 * every offered service to the enabled side and saves. The second pass opens the screen again for
 * the same first printer and checks that the saved connection is listed on the enabled side.
 * `abrir` does the menu, window and printer steps for both passes, so both work on the same
 * printer.
 */
package br.com.lanbemex.habilitarembarcada;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.ecf.vo.FiscalImpressora;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.time.LocalDate;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DatePicker;
import javafx.stage.Stage;

import org.controlsfx.control.ListSelectionView;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Only connection services (host note "CNX ...") are offered; those enabled for a printer
 * are saved on the server and shown again.
 */
class HabilitarConexaoEmbarcadaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void conexoesHabilitadasSaoSalvasEMostradasDeNovo() {
		Stage tela = abrir();
		RJAutoCompleteBox<Localidade> origem = no(tela, "cmbOrigem");
		RJAutoCompleteBox<Localidade> destino = no(tela, "cmbDestino");
		robot.interact(() -> {
			// `findFirst().get()` throws `NoSuchElementException` if the locality list has no code
			// 1 or code 4, which fails the test before any search. The values are set inside
			// `robot.interact`, so they change on the FX thread.
			origem.setValue(origem.getItems().stream().filter(l -> l.getCodigo() == 1).findFirst().get());
			destino.setValue(destino.getItems().stream().filter(l -> l.getCodigo() == 4).findFirst().get());
			((DatePicker) no(tela, "dtServico")).setValue(LocalDate.now().plusDays(4));
		});
		clicar(tela, "buttonEnter");
		ListSelectionView<String> lista = no(tela, "listSeletionImpressora");
		// The search fills the source list after `buttonEnter`, so the test waits for it before
		// counting.
		esperar(() -> !lista.getSourceItems().isEmpty());
		// Exactly one source entry is expected for this printer, route and day.
		assertEquals(1, lista.getSourceItems().size());
		// `setAll` copies the whole source list to the target side, which enables every offered
		// service in one step.
		robot.interact(() -> lista.getTargetItems().setAll(lista.getSourceItems()));
		clicar(tela, "btnSalvar");
		responder(janela("Mensagem"), ButtonType.OK);
		// The screen closes only after the save message has been answered with OK.
		esperar(() -> !tela.isShowing());

		Stage outra = abrir();
		ListSelectionView<String> salvas = no(outra, "listSeletionImpressora");
		// The enabled side of the new screen fills later, after `abrir` has chosen the printer.
		esperar(() -> !salvas.getTargetItems().isEmpty());
		assertEquals("1002 | SAO PAULO x UBERABA | Hora saída: 22:00 (CNX UBERABA - SAO PAULO)", salvas.getTargetItems().get(0));
		clicar(outra, "btnCancelar");
	}

	/** Opens the screen from the Embarcada menu and picks the first printer. */
	private static Stage abrir() {
		menu("Embarcada", "Habilitar conexão");
		Stage tela = janela("Conexão Embarcada");
		RJAutoCompleteBox<FiscalImpressora> imp = no(tela, "cmbImpressora");
		// Printers load later. Without this wait, `get(0)` on the empty list would throw.
		esperar(() -> !imp.getItems().isEmpty());
		robot.interact(() -> imp.setValue(imp.getItems().get(0)));
		return tela;
	}
}

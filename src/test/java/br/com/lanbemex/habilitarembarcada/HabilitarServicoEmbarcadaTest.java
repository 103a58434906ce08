/*
 * Drives the "Habilitar serviço" screen in two passes. The first pass waits for the printers, then
 * picks agency code 1 and the first printer. It then picks origin code 1, destination code 4 and a
 * day four days ahead, searches, enables only the first offered service and saves. It expects the
 * message "Servicos Habilitados". The second pass opens the screen again and chooses only the
 * first printer, without agency or route. It checks that the enabled list then holds service 1001
 * as its first entry.
 */
package br.com.lanbemex.habilitarembarcada;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.ecf.vo.FiscalImpressora;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;

import com.lanbemex.srvp.comm.returns.transporte.Agencia;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.time.LocalDate;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DatePicker;
import javafx.stage.Stage;

import org.controlsfx.control.ListSelectionView;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Services enabled for a fiscal printer are saved on the server and shown again.
 */
class HabilitarServicoEmbarcadaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void servicosHabilitadosSaoSalvosEMostradosDeNovo() throws Exception {
		menu("Embarcada", "Habilitar serviço");
		Stage tela = janela("Serviços Embarcada");
		RJAutoCompleteBox<Agencia> agencia = no(tela, "cmbAgencia");
		RJAutoCompleteBox<FiscalImpressora> impressora = no(tela, "cmbImpressora");
		// Choosing a printer before the list has loaded would make `get(0)` throw, so the test
		// waits for it here.
		esperar(() -> !impressora.getItems().isEmpty());
		// `findFirst().get()` throws if no agency has code 1, which fails the test at this step.
		robot.interact(() -> agencia.setValue(agencia.getItems().stream().filter(a -> a.getCodigo() == 1).findFirst().get()));
		robot.interact(() -> impressora.setValue(impressora.getItems().get(0)));
		RJAutoCompleteBox<Localidade> origem = no(tela, "cmbOrigem");
		RJAutoCompleteBox<Localidade> destino = no(tela, "cmbDestino");
		robot.interact(() -> {
			origem.setValue(origem.getItems().stream().filter(l -> l.getCodigo() == 1).findFirst().get());
			destino.setValue(destino.getItems().stream().filter(l -> l.getCodigo() == 4).findFirst().get());
			((DatePicker) no(tela, "dtServico")).setValue(LocalDate.now().plusDays(4));
		});
		clicar(tela, "buttonEnter");
		ListSelectionView<String> lista = no(tela, "listSeletionImpressora");
		// The service list fills only after the search, so the test waits before reading its first
		// entry.
		esperar(() -> !lista.getSourceItems().isEmpty());
		// Only the first offered service is added, not the whole list, so exactly one service is
		// enabled.
		robot.interact(() -> lista.getTargetItems().add(lista.getSourceItems().get(0)));
		clicar(tela, "btnSalvar");
		// `responder` presses OK and its result is compared with the dialog's text.
		assertEquals("Servicos Habilitados", responder(janela("Mensagem"), ButtonType.OK));
		esperar(() -> !tela.isShowing());

		menu("Embarcada", "Habilitar serviço");
		Stage outra = janela("Serviços Embarcada");
		RJAutoCompleteBox<FiscalImpressora> imp = no(outra, "cmbImpressora");
		esperar(() -> !imp.getItems().isEmpty());
		// Choosing the printer alone is enough for the saved services to show in the second pass.
		robot.interact(() -> imp.setValue(imp.getItems().get(0)));
		ListSelectionView<String> salvos = no(outra, "listSeletionImpressora");
		esperar(() -> !salvos.getTargetItems().isEmpty());
		// A saved row reads as service number, line and route, then the departure time.
		assertEquals("1001 | Linha: 100 - SAO PAULO x UBERABA | Hora saída: 08:00", salvos.getTargetItems().get(0));
		clicar(outra, "btnCancelar");
	}
}

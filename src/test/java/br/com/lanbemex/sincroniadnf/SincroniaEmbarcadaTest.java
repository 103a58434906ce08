/*
 * Registers service 2003 for printer 1 through the web service, then uses the sync screen to pick
 * the first price and check every service. It syncs and checks what the device received and the
 * document printed as COO + 1. A second sync on the same screen is refused, and the DIVs are
 * closed at both ends so other tests start with none open.
 */
package br.com.lanbemex.sincroniadnf;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.Fiscal;
import br.com.lanbemex.fx.fields.RJComboBox;
import br.com.lanbemex.server.rest.dto.EmbarcadaAbstractDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTOList;
import br.com.lanbemex.server.rest.dto.PrecoVigenteDTO;

import java.util.Date;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Stage;

import org.controlsfx.control.CheckListView;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.android.DispositivoAndroid;

/**
 * A sync sends the services enabled for this printer to the device and prints the
 * trip-opening document (DIV); a second sync while that DIV is open is refused.
 */
class SincroniaEmbarcadaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void sincroniaEnviaServicosEImprimeDIV() throws Exception {
		// An open DIV from an earlier test would make the first sync fail as the second one does
		// below.
		Fiscal.encerrarDivs();
		EmbarcadaServicoDTO s = new EmbarcadaServicoDTO();
		s.setCodigoServico("2003");
		s.setCodigoLinha(200);
		s.setHoraSaida(new Date());
		s.setDescricaoOrigem("RIO DE JANEIRO");
		s.setDescricaoDestino("SAO PAULO");
		EmbarcadaServicoDTOList l = new EmbarcadaServicoDTOList(List.of(s));
		// Printer code 1 is the one whose services the sync screen lists.
		l.setCodImpressora(1L);
		bean(EmbarcadaWS.class).salvarEmbarcadasServicosList(l);

		menu("Embarcada", "Sincronia");
		Stage tela = janela("Login"); // the screen reuses the login title
		CheckListView<EmbarcadaAbstractDTO> lista = no(tela, "chkListServicos");
		RJComboBox<PrecoVigenteDTO> preco = no(tela, "cmbPrecoVigente");
		// Both lists load after the window shows; checking them any earlier would find them empty.
		esperar(() -> !lista.getItems().isEmpty() && !preco.getItems().isEmpty());
		robot.interact(() -> {
			preco.setValue(preco.getItems().get(0));
			lista.getCheckModel().checkAll();
		});
		// The COO read before the sync: the DIV it prints is the next document, coo + 1.
		int coo = Fiscal.coo();
		clicar(tela, "buttonSincronizar");
		assertEquals("Dados sincronizados com sucesso", responder(janela("Mensagem"), ButtonType.OK));
		assertTrue(DispositivoAndroid.getDados("servicos").contains("\"codigoServico\":\"2003\""));
		String div = Fiscal.impresso(coo + 1);
		assertTrue(div.contains("DOCUMENTO DE INICIO DE VIAGEM") && div.contains("SERVICO: 2003") && div.contains("DISPOSITIVO: " + DispositivoAndroid.CODIGO), div);

		clicar(tela, "buttonSincronizar");
		// The DIV opened by the first sync is still open, so the second press is refused with this
		// message.
		assertEquals("Há vendas em aberto", responder(janela("Erro"), ButtonType.OK));
		fx(() -> {
			tela.close();
			return null;
		});
		Fiscal.encerrarDivs();
	}
}

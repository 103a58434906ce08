package br.com.lanbemex.abrirviagem;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.Vendas;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;

import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * From the trip manifest with "open the trip" checked, the trip opens in the first
 * driver's name.
 */
class AbrirViagemTest {

	@BeforeAll
	static void iniciar() throws Exception {
		// Uses the shared program, with SUPER logged in.
		Programa.logado();
	}

	@Test
	void abrirViagemAbreEmNomeDoMotorista() throws Exception {
		clicar(principal(), "menuItemMapaDeViagem");
		Stage mapa = janela("Mapa de Viagem");
		// Service 1002 on Vendas.DIA with driver M001. The lookup of the trip further down uses
		// the same values.
		escrever(mapa, "tfServico", "1002");
		robot.interact(() -> ((DatePicker) no(mapa, "dpData")).setValue(Vendas.DIA));
		escolher(mapa, "combMotorista1", "M001");
		// The screen keeps this box disabled; it is checked here as the code's other path needs.
		robot.interact(() -> ((CheckBox) no(mapa, "ckbAbrirViagemDigitacao")).setSelected(true));
		clicar(mapa, "btConfirma");
		Stage tela = janela("Abrir Viagem");
		TextField usuario = no(tela, "tfUsuario");
		assertEquals("M001", usuario.getText());
		// The user is taken from the first driver and cannot be edited.
		assertTrue(usuario.isDisabled());
		escrever(tela, "tfNumero", "88");
		escrever(tela, "tfObservacao", "SAIDA TESTE");
		clicar(tela, "btConfirma");
		Stage rel = relatorio("Mapa de Viagem");
		// The two spaces are part of the report line.
		assertTrue(linhas(rel).get(0).startsWith("ABERTURA DE VIAGEM 88  USUARIO M001"), linhas(rel).get(0));
		assertTrue(linhas(rel).contains("VIAGEM ABERTA POR M001 SAIDA TESTE"));
		// The host data must now record this trip as open.
		HostData.Viagem v = AS400Comm.getInstance().getDados().viagens.stream().filter(x -> x.servico == 1002 && x.data.equals(Vendas.DIA)).findFirst().get();
		assertTrue(v.aberta);
		// The screen closes itself after the report, once the report is closed.
		clicar(rel, "buttonSair");
		// The screen closes itself, so the test only waits for it.
		esperar(() -> !tela.isShowing());
		clicar(mapa, "btSaida");
		esperar(() -> !mapa.isShowing());
	}
}

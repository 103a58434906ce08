package br.com.lanbemex.mapaviagem;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.Vendas;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;

import java.util.List;

import javafx.scene.control.DatePicker;
import javafx.scene.input.MouseButton;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The trip manifest keeps the bus and crew on the host's trip and lists the sold seats.
 */
class MapaDeViagemTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void mapaGuardaCarroETripulantesEListaOsPassageiros() throws Exception {
		// Sells seat 25 first so the manifest has a passenger to list.
		String bilhete = Vendas.vender("25", "PASSAGEIRO MAPA");
		clicar(principal(), "menuItemMapaDeViagem");
		Stage tela = janela("Mapa de Viagem");
		// The day is set again before each update because updating the bus or crew puts it back to
		// today.
		servico(tela, "1001");
		escolher(tela, "combCarro", "1002");
		// Saves the bus on the host's trip.
		clicar(tela, "miOnibus");
		servico(tela, "1001");
		escolher(tela, "combMotorista1", "M002");
		escolher(tela, "combCobrador1", "C002");
		clicar(tela, "miTripulantes");
		// The host's trip for service 1001 on the sale day keeps the bus and crew just saved.
		HostData.Viagem v = AS400Comm.getInstance().getDados().viagens.stream().filter(x -> x.servico == 1001 && x.data.equals(Vendas.DIA)).findFirst().get();
		assertEquals("1002", v.onibus);
		assertEquals("M002", v.motorista1);
		assertEquals("C002", v.cobrador1);

		// Set again because the crew update put the day back to today.
		servico(tela, "1001");
		clicar(tela, "btConfirma");
		Stage rel = relatorio("Mapa de Viagem");
		List<String> l = linhas(rel);
		assertTrue(l.get(0).startsWith("MAPA DE VIAGEM  SERVICO 1001  DATA "), l.get(0));
		assertTrue(l.contains("CARRO 1002 VOLVO B340 44 LUGARES"), String.join("\n", l));
		assertTrue(l.stream().anyMatch(s -> s.startsWith("MOTORISTAS M002 ")) && l.stream().anyMatch(s -> s.startsWith("COBRADORES C002 ")));
		// Passenger row: seat, ticket number, origin, destination, name, separated by spaces.
		assertTrue(l.stream().anyMatch(s -> s.matches("25 +" + bilhete + " +SAO PAULO +UBERABA +PASSAGEIRO MAPA .*")), String.join("\n", l));
		clicar(rel, "buttonSair");
		// A service and a day typed, with no Enter, count when confirmed from the menu.
		robot.doubleClickOn(ponto(no(tela, "tfServico"))).write("1002");
		assertTrue(confirmar(tela).startsWith("MAPA DE VIAGEM  SERVICO 1002  DATA "));
		DatePicker dia = no(tela, "dpData");
		// Formatted by the picker's own converter so the typed text parses back to the next day.
		String data = dia.getConverter().toString(Vendas.DIA.plusDays(1));
		robot.doubleClickOn(ponto(dia)).clickOn(MouseButton.PRIMARY).write(data);
		assertTrue(confirmar(tela).contains("SERVICO 1002  DATA " + data));
		clicar(tela, "btSaida");
		esperar(() -> !tela.isShowing());
	}

	/**
	 * The first line of the report that Opções, Confirmar gives.
	 */
	private static String confirmar(Stage tela) {
		menu(tela, "Opções", "Confirmar");
		Stage rel = relatorio("Mapa de Viagem");
		// The first line is the report's heading, with the service and the day.
		String linha = linhas(rel).get(0);
		clicar(rel, "buttonSair");
		return linha;
	}

	/**
	 * The service and travel day (updating the bus or crew puts the day back to today).
	 */
	private static void servico(Stage tela, String servico) {
		escrever(tela, "tfServico", servico);
		robot.interact(() -> ((DatePicker) no(tela, "dpData")).setValue(Vendas.DIA));
	}
}

/*
 * Drives the services list opened from the main window with no service typed, on Balcao.DIA. It
 * steps the day forward and back, opens the itinerary, then presses Regresso and checks that the
 * return search belongs to the list. Confirming that search opens the list of the return day with
 * origin UBERABA, and picking a service there opens its sale screen. limpar after each test clears
 * the service field that entrar may have filled.
 */
package br.com.lanbemex.servicosgerados;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.vendapassagens.Balcao.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.servicosembarcada.view.ServicosEmbarcadaView;
import br.com.lanbemex.servicosgerados.data.ServicosGeradosTableViewBean;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The list of the services of the day, its day back and forward, the itinerary,
 * the return search and the choice of a service for sale.
 */
class ServicosGeradosTest {

	/**
	 * Format of the day in the list's title, e.g. "Serviços - 05/03/2025".
	 */
	private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void depois() {
		limpar();
	}

	/**
	 * Waits until the table has rows, then returns their service codes in table order.
	 */
	private static List<Integer> servicos(Stage lista) {
		TableView<ServicosGeradosTableViewBean> t = no(lista, "tableViewServicos");
		// Reads the items through fx so the table is read on the JavaFX thread while it may still
		// be changing.
		esperar(() -> fx(() -> !t.getItems().isEmpty()));
		return fx(() -> t.getItems().stream().map(ServicosGeradosTableViewBean::getServico).collect(Collectors.toList()));
	}

	@Test
	void listaOsServicosDoDiaTrocaDeDiaMostraOItinerarioEBuscaORegresso() {
		// A null service leaves the field empty, so Entrar opens the list of every service of the
		// day instead of a sale screen.
		Stage lista = entrar(null);
		assertEquals("Serviços - " + DIA.format(DMY), lista.getTitle());
		assertEquals(List.of(1001, 1002), servicos(lista));

		clicar(lista, "buttonUmDiaMais");
		esperar(() -> ("Serviços - " + DIA.plusDays(1).format(DMY)).equals(lista.getTitle()));
		// Moving the list's day also moves the main window's date picker.
		assertEquals(DIA.plusDays(1), ((DatePicker) no(principal(), "dpData")).getValue());
		clicar(lista, "buttonUmDiaMenos");
		esperar(() -> ("Serviços - " + DIA.format(DMY)).equals(lista.getTitle()));

		Stage itinerario = nova(() -> clicar(lista, "buttonItinerario"));
		String paradas = String.join("\n", linhas(itinerario));
		assertTrue(paradas.contains("SAO PAULO") && paradas.contains("CAMPINAS") && paradas.contains("UBERABA"), paradas);
		fechar(itinerario);

		// The button is found by its text "Regresso".
		javafx.scene.control.Button botao = robot.from(lista.getScene().getRoot()).lookup((javafx.scene.control.Button b) -> "Regresso".equals(b.getText())).query();
		// Fired through apertar, which returns at once, because the handler opens the return
		// search and waits for it.
		Stage regresso = nova(() -> apertar(botao));
		// in front of the list, which waits for it to close: the onboard services screen, not open,
		// leaves the itinerary and the return search to the list
		assertSame(lista, regresso.getOwner());
		assertTrue(lista.isShowing());
		BeanManager bm = CDI.current().getBeanManager();
		// No ServicosEmbarcadaView instance exists in the scene scope, so the onboard services
		// screen was never opened along the way.
		assertNull(bm.getContext(RJSceneScope.class).get(bm.resolve(bm.getBeans(ServicosEmbarcadaView.class))));
		robot.interact(() -> ((DatePicker) no(regresso, "dpData")).setValue(DIA.plusDays(2)));
		clicar(regresso, "buttonConfirma");
		Stage volta = janela("Serviços - " + DIA.plusDays(2).format(DMY));
		// After confirming, the main window's origin is place 4, the destination of the outbound
		// trip.
		assertEquals(4, ((ComboBox<Localidade>) no(principal(), "cmbLocalidadeDe")).getValue().getCodigo());
		// On the return day and stretch only service 1003 is listed.
		assertEquals(List.of(1003), servicos(volta));

		Stage venda = nova(() -> clicar(volta, "buttonServico"));
		// Waits until the sale screen has loaded service 1003 before reading its origin.
		esperar(() -> "1003".equals(texto(venda, "txtServicio")));
		assertEquals("UBERABA", texto(venda, "txtDeLugar"));
		fechar(venda);
	}
}

package br.com.lanbemex.vendapassagens;

import static br.com.lanbemex.Programa.*;

import br.com.lanbemex.fx.components.RJTimeBox;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The way into the sale screens from the main window: SAO PAULO (1) to UBERABA (4) on
 * today+2, in the modalidade picked in the menu.
 */
public final class TelaVenda {

	/**
	 * Computed once, when the class loads, so every test in a run uses the same day, even across
	 * midnight.
	 */
	public static final LocalDate DIA = LocalDate.now().plusDays(2);

	private TelaVenda() {
	}

	/**
	 * Picks the modalidade and the trip, types the service (none when null) with no line and class,
	 * presses Entrar and gives back the window that opens.
	 */
	public static Stage abrir(String modalidade, Integer servico) {
		Stage p = principal();
		// The modalidade is the id of the menu node: "V", "S" or "A" in these tests.
		clicar(p, modalidade);
		// Line and class are cleared so that values left by an earlier test do not narrow the
		// search.
		escrever(p, "txtLinha", "");
		escrever(p, "txtClasse", "");
		// Combo, date and time are set on the FX thread; interact waits until they are set.
		robot.interact(() -> {
			// A code missing from the combo's items makes get() throw NoSuchElementException.
			local(no(p, "cmbLocalidadeDe"), 1);
			local(no(p, "cmbLocalidadePara"), 4);
			((DatePicker) no(p, "dpData")).setValue(DIA);
			((RJTimeBox) no(p, "tbHorario")).setValue(LocalTime.MIDNIGHT);
		});
		escrever(p, "txtServico", servico == null ? "" : servico.toString());
		return nova(() -> clicar(p, "buttonEntrarVenda"));
	}

	private static void local(ComboBox<Localidade> combo, int codigo) {
		combo.setValue(combo.getItems().stream().filter(l -> l.getCodigo() == codigo).findFirst().get());
	}

	/**
	 * Runs the action and gives back the window that it opens.
	 */
	public static Stage nova(Runnable acao) {
		// These are the windows already showing. The window returned is one that shows after the
		// action and is not in this list.
		List<Window> antes = robot.listTargetWindows().stream().filter(Window::isShowing).collect(Collectors.toList());
		acao.run();
		esperar(() -> robot.listTargetWindows().stream().anyMatch(w -> w.isShowing() && !antes.contains(w)));
		// If several new windows show, the first in the robot's list wins. A new window that is
		// not a Stage fails the cast.
		return (Stage) robot.listTargetWindows().stream().filter(w -> w.isShowing() && !antes.contains(w)).findFirst().get();
	}

	/**
	 * Selects the table's row and double-clicks the table, as choosing a row does.
	 */
	public static void escolher(javafx.scene.control.TableView<?> tabela, int linha) {
		clicarLinha(tabela, linha, 2);
	}

	/**
	 * Selects the table's row and clicks the table the given number of times.
	 */
	public static void clicarLinha(javafx.scene.control.TableView<?> tabela, int linha, int cliques) {
		robot.interact(() -> {
			// The row is selected before the click, so a click handler reads the chosen row.
			tabela.getSelectionModel().clearAndSelect(linha);
			// The event goes to the table itself at 0,0 rather than to a row cell. The click count
			// is taken from cliques and the primary button is down.
			javafx.event.Event.fireEvent(tabela, new javafx.scene.input.MouseEvent(javafx.scene.input.MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
					javafx.scene.input.MouseButton.PRIMARY, cliques, false, false, false, false, true, false, false, false, false, false, null));
		});
	}

	/**
	 * Asks the window to close, as its close box does.
	 */
	public static void fechar(Window janela) {
		// A close request runs the window's close handlers, unlike hide(). If a handler consumes
		// it, the window stays and the wait fails.
		robot.interact(() -> janela.fireEvent(new javafx.stage.WindowEvent(janela, javafx.stage.WindowEvent.WINDOW_CLOSE_REQUEST)));
		esperar(() -> !janela.isShowing());
	}

	/**
	 * Back to Venda normal, the modalidade the other tests expect, with only the main window open
	 * (what a failed test left open is closed).
	 */
	public static void normal() {
		// hide() skips the close handlers, so leftovers close without asking anything.
		robot.listTargetWindows().stream().filter(w -> w.isShowing() && w != principal()).forEach(w -> robot.interact(w::hide));
		clicar(principal(), "V");
		// Waits until only the main window is showing.
		esperar(() -> robot.listTargetWindows().stream().noneMatch(w -> w.isShowing() && w != principal()));
	}

	/**
	 * Types the text into the field as a user does: focus in, type, focus on to the name.
	 */
	public static void campo(Stage venda, String id, String texto) {
		robot.interact(() -> ((javafx.scene.Node) no(venda, id)).requestFocus());
		escrever(venda, id, texto);
		robot.interact(() -> ((javafx.scene.Node) no(venda, "txtNome")).requestFocus());
	}

	/**
	 * Types the passenger on the sale screen and clicks the seat on its seat map.
	 */
	public static void poltrona(Stage venda, String poltrona, String nome, String documento) {
		escrever(venda, "txtNome", nome);
		escrever(venda, "txtTipoDocumento", "RG");
		escrever(venda, "txtDocumento", documento);
		// The seat is the first button whose text equals the number, so no other button on the
		// screen may carry that text.
		Button b = robot.from(venda.getScene().getRoot()).lookup((Button x) -> poltrona.equals(x.getText())).query();
		// fire() acts as a click without moving the mouse.
		robot.interact(b::fire);
	}
}

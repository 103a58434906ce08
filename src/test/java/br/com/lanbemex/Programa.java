package br.com.lanbemex;

import br.com.lanbemex.main.Main;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.AnnotationLiteral;

import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import standin.server.ServidorStandIn;

/**
 * Starts the program once per test run as the README does (Main, with a fresh copy of app/ as
 * appHome and the server stand-in on a free loopback port) and helps tests drive its windows.
 */
public final class Programa {

	/**
	 * A single robot shared by every test.
	 */
	public static final FxRobot robot = new FxRobot();

	/**
	 * Guarded by the synchronized iniciar. All test classes in the JVM share one running program
	 * and its state.
	 */
	private static boolean iniciado;

	private Programa() {
	}

	public static synchronized void iniciar() throws Exception {
		if (iniciado) {
			return;
		}
		// Each run gets a new temporary home, so the files under app/ are never written to.
		Path home = Files.createTempDirectory("appHome");
		Path app = Paths.get("app");
		try (Stream<Path> files = Files.walk(app)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path destino = home.resolve(app.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(destino);
				} else if (!p.toString().contains("db") && !p.toString().contains("logs")) {
					Files.copy(p, destino, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// Must be set before CacheDB and Main are created below, so both use the copy.
		System.setProperty("appHome", home.toString());
		int porta;
		// Port 0 picks a free port. The socket is closed before ServidorStandIn binds that port.
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		ServidorStandIn.start(porta);
		// The configuration kept in the local database names the server's port and shows the Embarcada
		// menu, as Configuração would have saved it before this start.
		br.com.lanbemex.util.cache.db.CacheDB db = new br.com.lanbemex.util.cache.db.CacheDB();
		// MERGE with KEY inserts or replaces by (GRUPO, CHAVE), so writing a key again leaves one
		// row.
		String gravar = "MERGE INTO PROPRIEDADE (GRUPO, CHAVE, VALOR) KEY (GRUPO, CHAVE) VALUES ('CONFIG', ?, ?)";
		db.executar(gravar, "portaA", String.valueOf(porta));
		db.executar(gravar, "vendaEmbarcada", "true");
		// Registered before setupApplication, so Main starts on the stage that principal()
		// returns.
		FxToolkit.registerPrimaryStage();
		FxToolkit.setupApplication(Main.class);
		Stage principal = FxToolkit.toolkitContext().getRegisteredStage();
		WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, principal::isShowing);
		// Conectar is enabled once the host has answered.
		WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, () -> fx(() -> principal.isShowing() && !principal.getScene().lookup("#btnConectar").isDisabled()));
		// The session's configuration gets the same port as the one written to the database.
		sessao().getConfiguracaoVO().setPortaA(porta);
		// Set only once every step has succeeded. After an exception the next call starts over
		// with a new home and a new port.
		iniciado = true;
	}

	/**
	 * Logs the user in through the main window's Conectar, unless he is the one logged in.
	 */
	public static void entrar(String usuario, String senha) {
		// Users are compared by code. A different logged-in user is replaced by logging in again.
		if (sessao().getUsuarioSessao() != null && usuario.equals(sessao().getUsuarioSessao().getCodigo())) {
			return;
		}
		clicar(principal(), "menuItemConectar");
		Stage login = janela("Login");
		escrever(login, "txtUsuario", usuario);
		escrever(login, "txtPassword", senha);
		clicar(login, "btnConfirma");
		// A rejected password never meets this condition, so the wait fails after 30 s.
		esperar(() -> !login.isShowing() && sessao().getUsuarioSessao() != null && usuario.equals(sessao().getUsuarioSessao().getCodigo()));
	}

	/**
	 * The supervisor, who may use every menu, is logged in.
	 */
	public static void logado() throws Exception {
		iniciar();
		entrar("SUPER", "super1");
	}

	public static Stage principal() {
		return FxToolkit.toolkitContext().getRegisteredStage();
	}

	public static DadosSessao sessao() {
		// The anonymous subclass is an instance of the qualifier annotation for the CDI lookup.
		return bean(DadosSessao.class, new AnnotationLiteral<RJDadosSessao>() {
			private static final long serialVersionUID = 1L;
		});
	}

	public static <T> T bean(Class<T> type, Annotation... qualifiers) {
		return CDI.current().select(type, qualifiers).get();
	}

	/**
	 * Fires a CDI event on the FX thread, as the screens do.
	 */
	public static void fire(Object event, Annotation... qualifiers) {
		fx(() -> {
			CDI.current().getBeanManager().fireEvent(event, qualifiers);
			return null;
		});
	}

	public static <T> T fx(Callable<T> c) {
		try {
			// Waits up to 30 s. A timeout or an exception thrown by c becomes an
			// IllegalStateException carrying the cause.
			return WaitForAsyncUtils.asyncFx(c).get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits until the condition holds, letting the FX thread and the tasks run.
	 */
	public static void esperar(Callable<Boolean> condicao) {
		try {
			WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, condicao);
		} catch (java.util.concurrent.TimeoutException e) {
			throw new AssertionError("condition not reached in 30 s", e);
		}
		// Afterwards lets pending FX events run, so whatever the condition set off has settled.
		WaitForAsyncUtils.waitForFxEvents();
	}

	/**
	 * The showing window whose title starts with the text.
	 */
	public static Stage janela(String titulo) {
		try {
			// Titles match by prefix, and the first matching window wins (see janela(titulo, id)
			// for shared titles).
			WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> robot.listTargetWindows().stream().anyMatch(w -> titulo(w).startsWith(titulo)));
		} catch (java.util.concurrent.TimeoutException e) {
			throw new AssertionError("no window '" + titulo + "' among " + robot.listTargetWindows().stream().map(Programa::titulo).collect(java.util.stream.Collectors.toList()));
		}
		return (Stage) robot.listTargetWindows().stream().filter(w -> titulo(w).startsWith(titulo)).findFirst().get();
	}

	public static boolean aberta(String titulo) {
		WaitForAsyncUtils.waitForFxEvents();
		return robot.listTargetWindows().stream().anyMatch(w -> titulo(w).startsWith(titulo));
	}

	private static String titulo(Window w) {
		// Popups and hidden windows count as untitled. An empty prefix matches every window.
		return w instanceof Stage && w.isShowing() && ((Stage) w).getTitle() != null ? ((Stage) w).getTitle() : "";
	}

	/**
	 * The node with the fx:id in the window.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Node> T no(Window janela, String id) {
		return (T) robot.from(janela.getScene().getRoot()).lookup("#" + id).query();
	}

	/**
	 * Fires the button or menu item with the fx:id, as a click does.
	 */
	public static void clicar(Window janela, String id) {
		// A scene lookup does not find menu items, which are not nodes, so those are searched in
		// the menu bar's menus at any depth.
		Object alvo = fx(() -> janela.getScene().lookup("#" + id));
		if (alvo == null) {
			alvo = itens(((javafx.scene.control.MenuBar) janela.getScene().lookup(".menu-bar")).getMenus()).stream().filter(i -> id.equals(i.getId())).findFirst().orElseThrow(() -> new AssertionError("no #" + id));
		}
		Object item = alvo;
		// Not interact: a handler that opens a dialog with showAndWait would block the test.
		javafx.application.Platform.runLater(() -> {
			// fire() only sends the action, while a click would also select a radio item, so the
			// item is selected first.
			if (item instanceof javafx.scene.control.RadioMenuItem) {
				((javafx.scene.control.RadioMenuItem) item).setSelected(true);
			}
			if (item instanceof javafx.scene.control.ButtonBase) {
				((javafx.scene.control.ButtonBase) item).fire();
			} else {
				((javafx.scene.control.MenuItem) item).fire();
			}
		});
		// Waits for the handler to run, but not for any dialog it opened.
		WaitForAsyncUtils.waitForFxEvents();
		falhaNoFx();
	}

	/**
	 * Clicks with the mouse, as a user does, the menu on the main window's menu bar, then its item.
	 */
	public static void menu(String menu, String item) {
		menu(principal(), menu, item);
	}

	/**
	 * The same on the window's menu bar. xvfb-run has no window manager, so on a framed window the
	 * menu bar would take the robot's click for one outside it (JavaFX reckons it a title bar
	 * lower): the menu gets the mouse press as the mouse gives it.
	 */
	public static void menu(Window janela, String menu, String item) {
		Node botao = robot.from(janela.getScene().lookup(".menu-bar")).lookup((javafx.scene.control.MenuButton b) -> menu.equals(b.getText()) && b.isVisible()).tryQuery()
				.orElseThrow(() -> new AssertionError("no menu " + menu + " on the menu bar"));
		// The main window gets a real click. Other windows get a synthetic press at the button's
		// centre, with click count 1 and the primary button down.
		if (janela == principal()) {
			robot.clickOn(botao);
		} else {
			javafx.geometry.Bounds b = botao.localToScene(botao.getLayoutBounds());
			robot.interact(() -> botao.fireEvent(new javafx.scene.input.MouseEvent(javafx.scene.input.MouseEvent.MOUSE_PRESSED, b.getCenterX(), b.getCenterY(), 0, 0,
					javafx.scene.input.MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null)));
		}
		// The opened menu shows as a ContextMenu window, and the first one showing is used.
		esperar(() -> robot.listTargetWindows().stream().anyMatch(w -> w instanceof javafx.scene.control.ContextMenu && w.isShowing()));
		Window popup = robot.listTargetWindows().stream().filter(w -> w instanceof javafx.scene.control.ContextMenu && w.isShowing()).findFirst().get();
		robot.clickOn(robot.from(popup.getScene().getRoot()).lookup((javafx.scene.control.Label l) -> item.equals(l.getText())).tryQuery()
				.orElseThrow(() -> new AssertionError("no item " + item + " in the menu " + menu)));
		WaitForAsyncUtils.waitForFxEvents();
		falhaNoFx();
	}

	/**
	 * Where the node is on the screen, for the robot's clicks, its window raised and taking what the
	 * robot types: xvfb-run has no window manager, so a framed window's scene starts at its corner,
	 * not below the title bar that JavaFX reckons with.
	 */
	public static org.testfx.service.query.PointQuery ponto(Node no) {
		Stage janela = (Stage) robot.targetWindow(no.getScene().getWindow()).targetWindow();
		robot.interact(janela::toFront);
		// Moves the point back by the scene's offset in its window: a scene at (0, 30) moves the
		// point 30 px up.
		return robot.point(no).atOffset(new javafx.geometry.Point2D(-no.getScene().getX(), -no.getScene().getY()));
	}

	private static java.util.List<javafx.scene.control.MenuItem> itens(java.util.List<? extends javafx.scene.control.MenuItem> menus) {
		// The result holds the menus themselves as well as their items at every depth.
		java.util.List<javafx.scene.control.MenuItem> todos = new java.util.ArrayList<>(menus);
		for (javafx.scene.control.MenuItem m : menus) {
			if (m instanceof javafx.scene.control.Menu) {
				todos.addAll(itens(((javafx.scene.control.Menu) m).getItems()));
			}
		}
		return todos;
	}

	/**
	 * Rethrows here what an event handler threw on the FX thread.
	 */
	private static void falhaNoFx() {
		try {
			// Turns an exception recorded on the FX thread into an AssertionError here, so the
			// test fails at this call.
			WaitForAsyncUtils.checkException();
		} catch (Throwable e) {
			throw new AssertionError("failed on the FX thread", e);
		}
	}

	/**
	 * Answers the dialog of the window with the button, and gives back its message.
	 */
	public static String responder(Window dialogo, javafx.scene.control.ButtonType botao) {
		javafx.scene.control.DialogPane painel = (javafx.scene.control.DialogPane) dialogo.getScene().getRoot();
		// Read before the click, while the dialog is still there.
		String texto = painel.getContentText();
		robot.interact(() -> ((javafx.scene.control.Button) painel.lookupButton(botao)).fire());
		return texto;
	}

	/**
	 * Sets the text of the text field with the fx:id.
	 */
	public static void escrever(Window janela, String id, String texto) {
		robot.interact(() -> ((javafx.scene.control.TextInputControl) janela.getScene().lookup("#" + id)).setText(texto));
	}

	/**
	 * Picks, in the combo box with the fx:id, the item with the code (once the items are there).
	 */
	@SuppressWarnings("unchecked")
	public static void escolher(Window janela, String id, Object codigo) {
		javafx.scene.control.ComboBox<br.com.lanbemex.rjfx.model.IHasCodeAndDescription<?>> combo = no(janela, id);
		// The items may arrive later, hence the wait. codigo is compared with equals, so its type
		// must match the items' codes ("M001" is not a number).
		esperar(() -> combo.getItems().stream().anyMatch(i -> codigo.equals(i.getCodigo())));
		robot.interact(() -> combo.setValue(combo.getItems().stream().filter(i -> codigo.equals(i.getCodigo())).findFirst().get()));
	}

	/**
	 * Closes the window as its title bar's close button does, and waits until it is gone.
	 */
	public static void fechar(Stage janela) {
		// A handler that consumes this event keeps the window open, and the wait then fails after
		// 30 s.
		robot.interact(() -> janela.fireEvent(new javafx.stage.WindowEvent(janela, javafx.stage.WindowEvent.WINDOW_CLOSE_REQUEST)));
		esperar(() -> !janela.isShowing());
	}

	/**
	 * The showing report window (RelatorioView) whose title starts with the text.
	 */
	public static Stage relatorio(String titulo) {
		return janela(titulo, "listRelatorio");
	}

	/**
	 * The showing window whose title starts with the text and that holds the node with the fx:id
	 * (for windows that share a title).
	 */
	public static Stage janela(String titulo, String id) {
		try {
			WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> robot.listTargetWindows().stream().anyMatch(w -> titulo(w).startsWith(titulo) && w.getScene().lookup("#" + id) != null));
		} catch (java.util.concurrent.TimeoutException e) {
			// The failure message also lists each dialog's text, so an error dialog that opened
			// instead shows up.
			throw new AssertionError("no window '" + titulo + "' with #" + id + " among " + robot.listTargetWindows().stream()
					.map(w -> titulo(w) + (w.getScene() != null && w.getScene().getRoot() instanceof javafx.scene.control.DialogPane ? ": " + ((javafx.scene.control.DialogPane) w.getScene().getRoot()).getContentText() : ""))
					.collect(java.util.stream.Collectors.toList()));
		}
		return (Stage) robot.listTargetWindows().stream().filter(w -> titulo(w).startsWith(titulo) && w.getScene().lookup("#" + id) != null).findFirst().get();
	}

	/**
	 * Double-clicks the node with the fx:id (a table or list whose row is selected).
	 */
	public static void duploClique(Window janela, String id) {
		Node alvo = no(janela, id);
		// A click count of 2 at (0, 0) acts on the selected row, not on whatever row is at that
		// point.
		javafx.application.Platform.runLater(() -> alvo.fireEvent(new javafx.scene.input.MouseEvent(javafx.scene.input.MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
				javafx.scene.input.MouseButton.PRIMARY, 2, false, false, false, false, true, false, false, true, false, false, null)));
		WaitForAsyncUtils.waitForFxEvents();
		falhaNoFx();
	}

	/**
	 * The lines that the report window (RelatorioView) shows, each row's cells joined by a space.
	 */
	public static java.util.List<String> linhas(Window relatorio) {
		javafx.scene.control.ListView<java.util.List<String>> lista = no(relatorio, "listRelatorio");
		// The items are read on the FX thread.
		return fx(() -> lista.getItems().stream().map(l -> String.join(" ", l)).collect(java.util.stream.Collectors.toList()));
	}

	static void apagar(Path dir) throws IOException {
		try (Stream<Path> files = Files.walk(dir)) {
			// Reverse order puts children before their parents, so each directory is empty when it
			// is deleted. Failed deletes are ignored.
			files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}
}

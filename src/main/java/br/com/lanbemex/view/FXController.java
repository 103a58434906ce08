package br.com.lanbemex.view;

import br.com.lanbemex.cdi.scope.RJKillEvent;
import br.com.lanbemex.messages.MessageControl;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ObservableValue;
import javafx.fxml.Initializable;
import javafx.print.PrinterJob;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Control;
import javafx.scene.control.Dialog;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextInputDialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.annotation.PostConstruct;
import javax.enterprise.event.ObserverException;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.tools.ValueExtractor;
import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

/**
 * Base of the screen controllers. CDI creates the controller (then cdiPostConstruct), the
 * FXMLLoader fills the @FXML fields and calls initialize, which runs initializeFX and then
 * initBusinessLogic. cleanUp runs when the window closes. The message and close methods may be
 * called from any thread.
 */
public abstract class FXController implements Initializable {

	/**
	 * Key in a node's properties marking a button already passed to buttonFocusProperty, so focus
	 * coming back does not call it again.
	 */
	private static final String FOCUS_SEEN = "rj.buttonFocus";

	@Inject
	private MessageControl messageControl;

	private final Logger logger = LogManager.getLogger(getClass());
	/**
	 * Tried in insertion order and the first visible, enabled match fires; putting an existing key
	 * again swaps its supplier but keeps its place.
	 */
	private final Map<KeyCombination, Supplier<Button>> atalhos = new LinkedHashMap<>();
	private ValidationSupport validationSupport;
	/**
	 * Only controls whose value ControlsFX can extract are kept here; the others are covered
	 * through invalidProperty in bindingDisableCamposObrigatorios.
	 */
	private final Map<Control, ObservableValue<?>> obrigatorios = new LinkedHashMap<>();

	/**
	 * The root of the screen's FXML.
	 */
	protected abstract Pane getRoot();

	/**
	 * The exit button, or null when the screen has none.
	 */
	protected abstract Button getSairButton();

	protected abstract MenuBar getMenuBar();

	/**
	 * The button that F1 fires, or null.
	 */
	protected Button getOkButton() {
		return null;
	}

	@PostConstruct
	private void postConstruct() {
		cdiPostConstruct();
	}

	/**
	 * Runs as soon as CDI has injected the controller, before the FXML is loaded.
	 */
	protected void cdiPostConstruct() {
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		Pane root = getRoot();
		if (root != null) {
			// A handler, not a filter: keys come up from any child, a control that consumes a key
			// first keeps it, and only a fired shortcut is consumed.
			root.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
				if (handleShortcuts(event)) {
					event.consume();
				}
			});
			// Each button is handed to buttonFocusProperty the first time it takes focus.
			root.sceneProperty().addListener((observable, oldScene, scene) -> {
				if (scene != null) {
					scene.focusOwnerProperty().addListener((focus, oldNode, node) -> {
						// putIfAbsent returns null only the first time for each button.
						if (node instanceof Button && node.getProperties().putIfAbsent(FOCUS_SEEN, Boolean.TRUE) == null) {
							buttonFocusProperty((Button) node);
						}
					});
				}
			});
		}
		initializeFX(url, resourceBundle);
		// An exit button that the screen leaves without an action closes the window.
		Button sair = getSairButton();
		// Checked after initializeFX so an action the screen sets there is kept.
		if (sair != null && sair.getOnAction() == null) {
			sair.setOnAction(event -> closeWindow());
		}
		initBusinessLogic();
	}

	/**
	 * Runs after the @FXML fields are injected.
	 */
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
	}

	/**
	 * Runs after initializeFX.
	 */
	protected void initBusinessLogic() {
	}

	protected void postInitBusinessLogic() {
	}

	/**
	 * Runs when the screen's window closes.
	 */
	protected void cleanUp() {
	}

	/**
	 * Fires the shortcut button matching the key, if it is visible and enabled.
	 */
	protected boolean handleShortcuts(KeyEvent event) {
		for (Map.Entry<KeyCombination, Supplier<Button>> atalho : atalhos.entrySet()) {
			Button button = atalho.getValue().get();
			// The supplier is read on each press, so a button that appears later counts; a null
			// button is skipped.
			if (button != null && atalho.getKey().match(event) && button.isVisible() && !button.isDisabled()) {
				button.fire();
				return true;
			}
		}
		return false;
	}

	/**
	 * Called once for each button when it first takes focus, for a screen to add its own keys;
	 * ENTER fires a focused button already (JavaFX).
	 */
	protected void buttonFocusProperty(Button button) {
	}

	/**
	 * For keys added in buttonFocusProperty: consuming keeps the key from also reaching the
	 * shortcuts and other handlers.
	 */
	protected void buttonFired(KeyEvent event, Button button) {
		button.fire();
		event.consume();
	}

	/**
	 * F1 fires getOkButton() and ESCAPE the exit button.
	 */
	protected void initializeAtalhos() {
		// F1 goes in before ESCAPE, so it is tried first.
		changeOKButton();
		atalhos.put(new KeyCodeCombination(KeyCode.ESCAPE), this::getSairButton);
	}

	/**
	 * Points F1 at getOkButton() again, read each time the key is pressed.
	 */
	protected void changeOKButton() {
		atalhos.put(new KeyCodeCombination(KeyCode.F1), this::getOkButton);
	}

	protected void addShurtcutButton(KeyCode keyCode, Button button) {
		addShurtcutButton(new KeyCodeCombination(keyCode), button);
	}

	protected void addShurtcutButton(KeyCombination keyCombination, Button button) {
		// Fixed to this button, unlike F1 and ESCAPE, which read their getter on each press.
		atalhos.put(keyCombination, () -> button);
	}

	/**
	 * Also shows the key in the button's text, as in "F1 - Confirmar".
	 */
	protected void addShurtcutButtonWithLabel(KeyCode keyCode, Button button) {
		addShurtcutButton(keyCode, button);
		// Prefixes the current text, so a second call prefixes again; for F2 and "Salvar" the text
		// becomes "F2 - Salvar".
		button.setText(keyCode.getName() + " - " + button.getText());
	}

	/**
	 * Makes the controls required; they get ControlsFX's required decoration.
	 */
	protected void registraCamposObrigatorios(Control... controls) {
		for (Control control : controls) {
			getValidationSupport().registerValidator(control, true,
					Validator.createEmptyValidator(getMessageControl().getString("gen.obrigatorio")));
			// The value observable is kept so the disable binding can follow it without waiting
			// for the validator.
			ValueExtractor.getObservableValueExtractor(control).ifPresent(e -> obrigatorios.put(control, e.call(control)));
		}
	}

	/**
	 * True while a registered required field is unfilled. It follows the values at once (ControlsFX
	 * validates later, on the FX queue), so a handler that fills the fields and then fires the
	 * button finds it enabled; other validators on the support still count once they have run.
	 */
	protected ObservableValue<Boolean> bindingDisableCamposObrigatorios() {
		// Taken when called: controls registered afterwards are not watched, so register the
		// required fields first.
		ObservableValue<?>[] valores = obrigatorios.values().toArray(new ObservableValue<?>[0]);
		BooleanBinding vazio = Bindings.createBooleanBinding(() -> Arrays.stream(valores)
				.map(ObservableValue::getValue).anyMatch(v -> v == null || v instanceof String && ((String) v).trim().isEmpty()), valores);
		return obrigatorios.keySet().containsAll(getValidationSupport().getRegisteredControls()) ? vazio
				: vazio.or(getValidationSupport().invalidProperty());
	}

	protected ValidationSupport getValidationSupport() {
		if (validationSupport == null) {
			validationSupport = new ValidationSupport();
		}
		return validationSupport;
	}

	/**
	 * Logs the failure and shows its message (the cause's, for an ExecutionException or for the
	 * ObserverException in which CDI wraps what an event observer threw).
	 */
	protected void trataExcecao(Throwable throwable) {
		Throwable cause = throwable;
		// Stops at a wrapper without a cause, which is then shown itself.
		while ((cause instanceof ExecutionException || cause instanceof ObserverException) && cause.getCause() != null) {
			cause = cause.getCause();
		}
		logger.error(cause.getMessage(), cause);
		// With no message the toString is shown, so a bare exception still shows its class name.
		showMessageError(cause.getMessage() != null ? cause.getMessage() : cause.toString());
	}

	protected void showMessageError(String message) {
		alert(AlertType.ERROR, message);
	}

	protected void showMessageInfo(String message) {
		alert(AlertType.INFORMATION, message);
	}

	/**
	 * Asks a question with the given buttons (YES and NO when none are given); closing the dialog
	 * answers NO. A message key is shown as the bundle's text.
	 */
	protected Optional<ButtonType> showConfirmationMessage(String message, ButtonType... buttons) {
		return alert(AlertType.CONFIRMATION, getMessageControl().getString(message), buttons.length == 0 ? new ButtonType[] { ButtonType.YES, ButtonType.NO } : buttons);
	}

	/**
	 * The text typed, or null when the dialog is cancelled.
	 */
	protected String showInputDialog(String prompt) {
		// Goes through fx, so a worker thread may call it and blocks until the user answers.
		return fx(() -> {
			TextInputDialog dialog = new TextInputDialog();
			dialog.setHeaderText(null);
			dialog.setContentText(prompt);
			owner(dialog);
			return dialog.showAndWait().orElse(null);
		});
	}

	/**
	 * The chosen file, or null when the user cancels. The map goes from a filter's description
	 * to its patterns, such as "*.cfg".
	 */
	protected File showOpenFileMigrar(String title, Map<String, List<String>> extensionFilters) {
		// Not passed through fx like the message methods; call it on the FX thread.
		FileChooser chooser = new FileChooser();
		chooser.setTitle(title);
		extensionFilters.forEach((description, patterns) -> chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(description, patterns)));
		return chooser.showOpenDialog(getWindow());
	}

	/**
	 * The window of the screen, or null before it is shown.
	 */
	protected Window getWindow() {
		Pane root = getRoot();
		return root == null || root.getScene() == null ? null : root.getScene().getWindow();
	}

	protected MessageControl getMessageControl() {
		return messageControl;
	}

	protected Logger getLogger() {
		return logger;
	}

	/**
	 * Closes the screen's window through an RJKillEvent: its view runs cleanUp and drops the
	 * scene's instances.
	 */
	protected void closeWindow() {
		// No window yet means nothing to close.
		Window window = getWindow();
		if (window != null) {
			runFX(() -> fechar(window));
		}
	}

	/**
	 * A screen that still owns an open window (say the report it has just opened) closes when that
	 * window closes, since hiding it would hide the report too. The main window closes at once.
	 */
	static final String FECHANDO = "fechando";

	private static void fechar(Window window) {
		// The main window has no owner and closes at once; otherwise the first showing Stage this
		// window owns is looked for.
		Window filho = ((Stage) window).getOwner() == null ? null
				: Window.getWindows().stream().filter(w -> w instanceof Stage && w.isShowing() && ((Stage) w).getOwner() == window).findFirst().orElse(null);
		if (filho != null) {
			// Lets open() close this window at once if the same screen is asked for again
			// meanwhile.
			window.getProperties().put(FECHANDO, Boolean.TRUE);
			// Checked again after the child hides (queued, so the hide finishes first); another
			// owned window makes it wait again.
			filho.addEventHandler(WindowEvent.WINDOW_HIDDEN, event -> Platform.runLater(() -> fechar(window)));
		} else if (window.isShowing()) {
			// A window already hidden is not killed twice.
			kill(window);
		}
	}

	/**
	 * Closes every open screen except the main window.
	 */
	protected void closeAll() {
		// Copied because kill and hide change the window list while it is walked.
		runFX(() -> new ArrayList<>(Window.getWindows()).stream().filter(w -> w instanceof Stage && ((Stage) w).getOwner() != null)
				.forEach(w -> {
					kill(w);
					// Also closes owned windows whose view did not take the RJKillEvent.
					w.hide();
				}));
	}

	protected void print(Node node) {
		PrinterJob job = PrinterJob.createPrinterJob();
		// No printer gives a null job; a cancelled dialog or failed page skips endJob.
		if (job != null && job.showPrintDialog(getWindow()) && job.printPage(node)) {
			job.endJob();
		}
	}

	private static void kill(Window window) {
		CDI.current().getBeanManager().getEvent().fire(new RJKillEvent(window));
	}

	private Optional<ButtonType> alert(AlertType type, String message, ButtonType... buttons) {
		return fx(() -> {
			Alert alert = new Alert(type, message, buttons);
			alert.setHeaderText(null);
			owner(alert);
			return alert.showAndWait();
		});
	}

	private void owner(Dialog<?> dialog) {
		Window window = getWindow();
		// An owner that is not showing is left out, and the dialog opens on its own.
		if (window != null && window.isShowing()) {
			dialog.initOwner(window);
		}
	}

	/**
	 * Off the FX thread the runnable is queued and the caller does not wait.
	 */
	static void runFX(Runnable runnable) {
		if (Platform.isFxApplicationThread()) {
			runnable.run();
		} else {
			Platform.runLater(runnable);
		}
	}

	/**
	 * Runs on the FX thread and waits for the result (at once when already on it).
	 */
	static <T> T fx(Callable<T> callable) {
		// On the FX thread the task runs inline, so get returns at once; elsewhere it blocks until
		// the FX thread runs it.
		FutureTask<T> task = new FutureTask<>(callable);
		runFX(task);
		try {
			return task.get();
		} catch (InterruptedException | ExecutionException e) {
			// A failure in the callable comes back unchecked, wrapping its cause.
			throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
		}
	}
}

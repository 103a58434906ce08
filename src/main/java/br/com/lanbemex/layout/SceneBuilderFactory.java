package br.com.lanbemex.layout;

import br.com.lanbemex.fx.fields.ValueTextField;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.DatePicker;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

/**
 * Builds the scenes of the program's windows with its stylesheet.
 */
public final class SceneBuilderFactory {

	private static final SceneBuilderFactory INSTANCE = new SceneBuilderFactory();

	private SceneBuilderFactory() {
	}

	public static SceneBuilderFactory getInstance() {
		return INSTANCE;
	}

	public Scene getScene(Parent root) {
		Scene scene = new Scene(root);
		// getResource gives null when the stylesheet is not on the classpath, and then
		// toExternalForm throws.
		scene.getStylesheets().add(SceneBuilderFactory.class.getResource("/css/application.css").toExternalForm());
		// A shortcut key (F1 Confirmar...) or a click that would leave the focus in the field (a menu,
		// a button that takes no focus) first leaves the field, as Tab does: what is typed there and
		// the screen's own focus-loss handlers count before the key or the click acts.
		scene.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			// Function keys and Alt combinations are the shortcuts; other keys keep typing in the
			// field.
			if (event.getCode().isFunctionKey() || event.isAltDown()) {
				terminarEdicao(scene.getFocusOwner());
			}
		});
		scene.addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
			Node campo = scene.getFocusOwner();
			// A click inside the focused node is left alone, so clicking in the field keeps the
			// edit going.
			if (campo != null && !campo.localToScene(campo.getLayoutBounds()).contains(event.getSceneX(), event.getSceneY())) {
				terminarEdicao(campo);
			}
		});
		return scene;
	}

	private static void terminarEdicao(Node campo) {
		if (campo instanceof ValueTextField || campo instanceof DatePicker) {
			// both commit what was typed when they lose the focus; the parent keeps the screen's keys
			campo.getParent().requestFocus();
		}
	}
}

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
		scene.getStylesheets().add(SceneBuilderFactory.class.getResource("/css/application.css").toExternalForm());
		// What is typed in the focused field counts before a shortcut key (F1 Confirmar...) or a click
		// that leaves the focus there (a menu, a button that takes no focus) acts, as when the field
		// is left.
		scene.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			if (event.getCode().isFunctionKey() || event.isAltDown()) {
				terminarEdicao(scene.getFocusOwner());
			}
		});
		scene.addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
			Node campo = scene.getFocusOwner();
			if (campo != null && !campo.localToScene(campo.getLayoutBounds()).contains(event.getSceneX(), event.getSceneY())) {
				terminarEdicao(campo);
			}
		});
		return scene;
	}

	private static void terminarEdicao(Node campo) {
		if (campo instanceof ValueTextField) {
			((ValueTextField<?>) campo).commitEdit();
		} else if (campo instanceof DatePicker) {
			((DatePicker) campo).commitValue();
		}
	}
}

package br.com.lanbemex.layout;

import javafx.scene.Parent;
import javafx.scene.Scene;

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
		return scene;
	}
}

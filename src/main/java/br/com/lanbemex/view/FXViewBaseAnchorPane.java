package br.com.lanbemex.view;

import br.com.lanbemex.cdi.scope.RJKillEvent;
import br.com.lanbemex.cdi.scope.RJSceneScopeContext;
import br.com.lanbemex.defaults.CreateResourceBundle;
import br.com.lanbemex.layout.SceneBuilderFactory;
import br.com.lanbemex.messages.MessageControl;
import br.com.lanbemex.model.cdi.event.ParameterView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the screens. A view is a CDI bean; when it is first put in a scene or asked for its
 * controller, it loads /<its package>/<its simple name>.fxml with the message bundle, taking the
 * controller named by fx:controller from CDI, and holds the loaded root (so the main window's
 * controls are set up after its start-up has initialized the session). showView and its variants
 * open other views in their own windows; a view closes on an RJKillEvent for its window, which
 * runs the controller's cleanUp and drops the scene-scoped instances, so the next showView gets
 * fresh ones.
 */
public abstract class FXViewBaseAnchorPane<C extends FXController> extends AnchorPane {

	/**
	 * The window showing this view.
	 */
	protected final ObjectProperty<Stage> stage = new SimpleObjectProperty<>(this, "stage");

	@Inject
	private MessageControl messageControl;

	private final Logger logger = LogManager.getLogger(getClass());
	private C controller;
	/**
	 * Set before loading, so a scene change during the load, or a load that failed, does not load
	 * again.
	 */
	private boolean carregado;
	/**
	 * Both the RJKillEvent path and onHidden reach dispose; this keeps cleanUp to one run.
	 */
	private boolean disposed;

	public abstract String getTitulo();

	@PostConstruct
	private void loadFXMLWhenShown() {
		sceneProperty().addListener((observable, oldScene, scene) -> loadFXML());
	}

	private void loadFXML() {
		if (carregado) {
			return;
		}
		carregado = true;
		Class<?> type = getClass();
		// Container-generated subclasses carry "$$" in their names; the real class is needed to
		// find the FXML beside it, e.g. class X in package p loads p/X.fxml.
		while (type.getName().contains("$$")) {
			type = type.getSuperclass();
		}
		URL fxml = type.getResource(type.getSimpleName() + ".fxml");
		if (fxml == null) {
			throw new IllegalStateException("FXML not found for " + type.getName());
		}
		FXMLLoader loader = new FXMLLoader(fxml, CreateResourceBundle.getInstance().getResourceBundle());
		// Controllers come from CDI, so their injections and cdiPostConstruct are done before the
		// @FXML fields are filled.
		loader.setControllerFactory(controllerType -> CDI.current().select(controllerType).get());
		try {
			Node root = loader.load();
			// Zero anchors on all sides make the FXML root fill the view.
			AnchorPane.setTopAnchor(root, 0.0);
			AnchorPane.setRightAnchor(root, 0.0);
			AnchorPane.setBottomAnchor(root, 0.0);
			AnchorPane.setLeftAnchor(root, 0.0);
			getChildren().add(root);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Null when the FXML names no fx:controller.
		controller = loader.getController();
	}

	/**
	 * The controller the FXML was loaded with.
	 */
	protected C getController() {
		// Loads the FXML even when the view is not in a scene yet.
		loadFXML();
		return controller;
	}

	protected MessageControl getMessageControl() {
		return messageControl;
	}

	protected Logger getLogger() {
		return logger;
	}

	/**
	 * Puts getTitulo() on the window.
	 */
	protected void refreshTitle() {
		if (stage.get() != null) {
			stage.get().setTitle(getTitulo());
		}
	}

	/**
	 * Opens the view in a window modal to this view's window.
	 */
	protected <V> V showView(Class<V> view) {
		return open(view, window(), null, Modality.WINDOW_MODAL, false);
	}

	protected <V> V showView(Class<V> view, Window owner) {
		return open(view, owner, null, Modality.WINDOW_MODAL, false);
	}

	/**
	 * The function gives the parameter passed to the view's initializeParameter before it is
	 * shown.
	 */
	protected <V, P> V showView(Class<V> view, Function<V, P> parameter) {
		return open(view, window(), parameter, Modality.WINDOW_MODAL, false);
	}

	protected <V, P> V showView(Class<V> view, Window owner, Function<V, P> parameter) {
		return open(view, owner, parameter, Modality.WINDOW_MODAL, false);
	}

	/**
	 * Returns only when the view's window has closed.
	 */
	protected <V, P> V showViewAndWait(Class<V> view, Window owner, Function<V, P> parameter) {
		return open(view, owner, parameter, Modality.WINDOW_MODAL, true);
	}

	/**
	 * Returns only when the view's window has closed; the owner window stays open.
	 */
	protected <V, P> V showViewAndWaitNoClose(Class<V> view, Window owner, Function<V, P> parameter) {
		return open(view, owner, parameter, Modality.WINDOW_MODAL, true);
	}

	/**
	 * Opens the view without blocking this view's window.
	 */
	protected <V, P> V showViewNoModal(Class<V> view, Function<V, P> parameter) {
		return open(view, window(), parameter, Modality.NONE, false);
	}

	/**
	 * Shows this view in a new window modal to the owner, unless it is already shown.
	 */
	public void showView(Window owner) {
		show(owner, Modality.WINDOW_MODAL, false);
	}

	/**
	 * Asks the controller to close the window (the controller may refuse).
	 */
	protected void closeWindowEvent() {
		controller.closeWindow();
	}

	/**
	 * Closes the window of the event, runs the controller's cleanUp and drops the scene's
	 * instances.
	 */
	protected void closeWindowFire(RJKillEvent event) {
		// Hiding also fires onHidden, whose dispose then does nothing.
		event.getWindow().hide();
		dispose();
	}

	/**
	 * IF_EXISTS keeps the event from creating a view; only the view showing that window closes.
	 */
	private void kill(@Observes(notifyObserver = Reception.IF_EXISTS) RJKillEvent event) {
		if (getScene() != null && getScene().getWindow() == event.getWindow()) {
			closeWindowFire(event);
		}
	}

	private void dispose() {
		if (!disposed) {
			disposed = true;
			// cleanUp runs before the scene scope is destroyed, while the controller's scoped
			// beans still exist.
			controller.cleanUp();
			RJSceneScopeContext.destroyScene(this);
			RJSceneScopeContext.destroyScene(controller);
		}
	}

	private Window window() {
		return getScene() == null ? null : getScene().getWindow();
	}

	private <V, P> V open(Class<V> type, Window owner, Function<V, P> parameter, Modality modality, boolean wait) {
		// From a worker this blocks until the window is shown, or until it closes when waiting.
		return FXController.fx(() -> {
			V view = CDI.current().select(type).get();
			Window aberta = ((FXViewBaseAnchorPane<?>) view).window();
			if (aberta != null && aberta.getProperties().containsKey(FXController.FECHANDO)) {
				// the screen is asked again while its window waits to close: that one closes now
				((FXViewBaseAnchorPane<?>) view).closeWindowFire(new RJKillEvent(aberta));
				// The scope was just destroyed, so this gives a fresh view.
				view = CDI.current().select(type).get();
			}
			FXViewBaseAnchorPane<?> base = (FXViewBaseAnchorPane<?>) view;
			if (parameter != null) {
				// Given even to a view already shown, whose show below then does nothing.
				base.initialize(parameter.apply(view));
			}
			base.show(owner, modality, wait);
			return view;
		});
	}

	/**
	 * A ParameterView goes to the BiInitializerView method that takes it; any other parameter to
	 * initializeParameter(T). Views without one ignore it.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initialize(Object parameter) {
		// A null parameter goes to initializeParameter(T).
		if (this instanceof BiInitializerView && parameter instanceof ParameterView) {
			((BiInitializerView) this).initializeParameter((ParameterView) parameter);
		} else if (this instanceof InitializerView) {
			((InitializerView) this).initializeParameter(parameter);
		}
	}

	private void show(Window owner, Modality modality, boolean wait) {
		// A view already in a scene never gets a second window.
		if (getScene() != null) {
			return;
		}
		Stage window = new Stage();
		window.initModality(modality);
		window.initOwner(owner);
		window.setTitle(getTitulo());
		window.setScene(SceneBuilderFactory.getInstance().getScene(this));
		window.setOnCloseRequest(event -> {
			// The close request is consumed so the window stays until the controller closes it
			// through closeWindow.
			event.consume();
			closeWindowEvent();
		});
		window.setOnHidden(event -> dispose());
		// Set before showing, so refreshTitle works while a waiting window is open.
		stage.set(window);
		if (wait) {
			window.showAndWait();
		} else {
			window.show();
		}
	}
}

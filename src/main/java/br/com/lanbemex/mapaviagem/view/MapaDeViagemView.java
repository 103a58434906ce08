/*
 * The trip-map screen's view, which passes its initial service and date to the controller and
 * opens the trip-opening screen. When the controller fires the AbrirViagem-qualified event,
 * visualizarAbrirViagem takes an AbrirViagemView from the injected Instance, hands it the event's
 * trip-map value object and shows it on the JavaFX thread, owned by this view's window.
 */
package br.com.lanbemex.mapaviagem.view;

import br.com.lanbemex.abrirviagem.event.AbrirViagemActionEvent;
import br.com.lanbemex.abrirviagem.view.AbrirViagem;
import br.com.lanbemex.abrirviagem.view.AbrirViagemView;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.mapaviagem.event.MapaViagemEvent;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import java.lang.annotation.Annotation;

import javafx.application.Platform;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * Classe da view do mapa de viagem.
 */
@RJSceneScope
public class MapaDeViagemView extends FXViewBaseAnchorPane<MapaDeViagemViewController> implements InitializerView<MapaViagemEvent> {

	@Inject
	private Instance<Object> instance;

	public String getTitulo() {
		return getMessageControl().getString("mapaViagem.titulo");
	}

	/**
	 * Tratamento do evento do CDI, para abrir a tela de abertura de viagem.
	 * 
	 * @param event
	 *            {@link AbrirViagemActionEvent}
	 */
	public void visualizarAbrirViagem(@Observes @AbrirViagem AbrirViagemActionEvent event) {
		// An empty annotation array selects AbrirViagemView with no extra qualifiers.
		Instance<AbrirViagemView> intances = instance.select(AbrirViagemView.class, new Annotation[0]);
		AbrirViagemView abrirViagemView = intances.get();
		abrirViagemView.initializeParameter(event.getMapaDeViagemVO());

		// Showing is deferred to the JavaFX thread and skipped when the view already has a scene.
		Platform.runLater(() -> {
			if (abrirViagemView.getScene() == null) {
				abrirViagemView.showView(getScene().getWindow());
			}
		});
	}

	@Override
	public void initializeParameter(MapaViagemEvent mapaViagemEvent) {
		getController().initializeParameter(mapaViagemEvent);
	}

}

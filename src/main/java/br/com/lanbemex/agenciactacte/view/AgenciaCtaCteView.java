/*
 * Agency current-account window. initializeParameter passes the Integer agency code to the
 * controller. The view also observes RelatorioLoop events and opens a looping report window for
 * each one.
 */
package br.com.lanbemex.agenciactacte.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.principal.view.event.RelatorioActionParameterCallbackEvent;
import br.com.lanbemex.relatorioloop.view.RelatorioLoop;
import br.com.lanbemex.relatorioloop.view.RelatorioLoopParameter;
import br.com.lanbemex.relatorioloop.view.RelatorioLoopView;
import br.com.lanbemex.rjfx.model.converter.StringConverterReadOnly;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.returns.transporte.RelatorioItemPadrao;

import java.util.Map;

import javafx.util.Callback;

import javax.enterprise.event.Observes;

/**
 * View class of Conta Corrente at Form
 *
 */
@RJSceneScope
public class AgenciaCtaCteView extends FXViewBaseAnchorPane<AgenciaCtaCteViewController> implements InitializerView<Integer>{

	@Override
	public String getTitulo() {
		return getMessageControl().getString("agenciaCtaCte.titulo");
	}
	
	@Override
	public void initializeParameter(Integer parameter) {
		getController().setCodAgencia(parameter);
	}

	/**
	 * CDI calls this for each fired RelatorioLoop event; it pairs the event's data with a display
	 * converter and opens RelatorioLoopView over the event's parent window.
	 */
	private void showViewRelatorioLoop(
			@Observes @RelatorioLoop RelatorioActionParameterCallbackEvent<Map<Integer, RelatorioItemPadrao>, RelatorioItemPadrao, Map<Integer, RelatorioItemPadrao>> rjEventRelatorio) {
		// Read-only converter that renders each report item as its getData() text.
		StringConverterReadOnly<RelatorioItemPadrao> stringConverterReadOnly = new StringConverterReadOnly<RelatorioItemPadrao>() {
			@Override
			public String toString(RelatorioItemPadrao relatorioItemPadrao) {
				return relatorioItemPadrao.getData();
			}
		};
		Callback<RelatorioItemPadrao, Map<Integer, RelatorioItemPadrao>> callbackParameter = rjEventRelatorio.getCallbackParameter();

		// The factory builds the parameter from the event's title, its parameter as a raw Map, its
		// callback, the converter, this view's own window and the screen type.
		RelatorioLoopView relatorioLoopView = showView(RelatorioLoopView.class, rjEventRelatorio.getParentWindow(),
				relatorioLoopViewP -> new RelatorioLoopParameter(
						rjEventRelatorio.getTitulo(),
						(Map) rjEventRelatorio.getParameter(),
						callbackParameter,
						stringConverterReadOnly,
						getScene().getWindow(), 
						rjEventRelatorio.getTypeScreen()
				 ));
		
	}
}

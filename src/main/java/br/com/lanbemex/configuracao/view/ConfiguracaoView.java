/*
 * Configuration screen whose title comes from the message bundle and which opens the TEF
 * configuration window when a TEF event arrives.
 */
package br.com.lanbemex.configuracao.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.configuracao.tef.ConfiguracaoTef;
import br.com.lanbemex.configuracao.tef.ConfiguracaoTefView;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;

@RJSceneScope
public class ConfiguracaoView extends
		FXViewBaseAnchorPane<ConfiguracaoViewController> {

	public String getTitulo() {
		return getMessageControl().getString("configuracao.titulo");
	}
	

	/**
	 * IF_EXISTS means the event reaches only an existing instance of this view; the new view opens
	 * over this window and receives the event's Boolean parameter.
	 */
	private void handleConfiguracaoTef(
			@Observes(notifyObserver = Reception.IF_EXISTS) @ConfiguracaoTef RJParameterEvent<Boolean> event) {
		
		showView(ConfiguracaoTefView.class, getScene().getWindow(),
				configuracaoTefView -> {
					
					
					return event.getParameter();
				});
	}
}

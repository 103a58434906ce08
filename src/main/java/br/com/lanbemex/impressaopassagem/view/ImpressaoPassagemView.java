/*
 * Scene-scoped view for the ticket printing screen that hands its work to
 * ImpressaoPassagemViewController.
 */
package br.com.lanbemex.impressaopassagem.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.impressaopassagem.event.ImpressaoPassagemEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import javax.inject.Inject;

@RJSceneScope
public class ImpressaoPassagemView extends FXViewBaseAnchorPane<ImpressaoPassagemViewController> implements InitializerView<ImpressaoPassagemEvent> {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;
	
	/**
	 * The title comes from the session's Modalidade, not the event's, and is looked up as a
	 * message key through the message control.
	 */
	public String getTitulo() {
		return getMessageControl().getString(dadosSessao.getModalidade().getLabelDisplay());
	}

	/**
	 * Receiving the event starts the reservation search in the controller.
	 */
	@Override
	public void initializeParameter(final ImpressaoPassagemEvent parameter) {
		getController().setTipoTela(parameter);
	}

}

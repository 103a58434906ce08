/*
 * Titles the reservation scene from the session's modality, then passes the ReservaParameter to
 * ReservaViewController. The title is empty until initializeParameter runs and is pushed to the
 * window by refreshTitle.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.service.domain.vo.ReservaParameter;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.enums.Modalidade;

import javax.inject.Inject;

/**
 * Exibe os dados da reserva ou o comprovante de venda
 * 
 * 
 */
@RJSceneScope
public class ReservaView extends FXViewBaseAnchorPane<ReservaViewController>
		implements InitializerView<ReservaParameter> {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	private String titulo = "";

	/**
	 * @return the titulo
	 */
	public String getTitulo() {
		return titulo;
	}

	@Override
	public void initializeParameter(ReservaParameter parameter) {
		// The title depends on the injected session modality, not on the parameter, so the same
		// parameter can show either title.
		if (dadosSessao.getModalidade().equals(Modalidade.Reserva)){
			titulo = "Dados da Reserva";
		} else {
			titulo = "Comprovante de Venda";
		}
		
		refreshTitle();
		getController().initialize(parameter);
	}
	
}

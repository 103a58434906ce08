/*
 * Sets the scene title from the return type before handing the parameter to
 * DevolucaoViewController. The title is empty until initializeParameter runs.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.service.domain.vo.AnularDevolverParameter;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.enums.TipoDevolucao;

/**
 * Ciasse de Devolucao de passagens
 * 
 * 
 */
@RJSceneScope
public class DevolucaoView extends FXViewBaseAnchorPane<DevolucaoViewController> implements InitializerView<AnularDevolverParameter> {

	private String titulo = "";

	public String getTitulo() {
		return titulo;
	}

	@Override
	public void initializeParameter(AnularDevolverParameter parameter) {
		// Only TipoDevolucao.Anulada gives "Anulação"; every other type falls through to
		// "Devolução".
		if (parameter.getTipoDevolucao().equals(TipoDevolucao.Anulada)) {
			titulo = "Anulação";
		} else {
			titulo = "Devolução";
		}
		refreshTitle();
		getController().initialize(parameter);
	}

}

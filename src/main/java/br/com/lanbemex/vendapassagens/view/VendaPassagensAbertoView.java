/*
 * View for the open-return sale screen, backed by VendaPassagensAbertoViewController. Both
 * initializeParameter overloads, one taking a PrincipalVO and one a VendaPassagemParameter, do the
 * same steps. Each sets the title from the message bundle, using the label key of the session's
 * modalidade, and calls refreshTitle. Only then does it hand the argument to the controller's
 * matching overload.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.view.BiInitializerView;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

@RJSceneScope
public class VendaPassagensAbertoView extends FXViewBaseAnchorPane<VendaPassagensAbertoViewController>
		implements BiInitializerView<PrincipalVO, VendaPassagemParameter> {

	/**
	 * Named JavaFX property owned by this view, exposed read-only through getTitulo.
	 */
	private final StringProperty titulo = new SimpleStringProperty(this, "titulo");

	@Inject @RJDadosSessao private DadosSessao dadosSessao;

	public String getTitulo() {
		return this.titulo.get();
	}

	@Override public void initializeParameter(final PrincipalVO principalVO) {
		this.titulo.set(getMessageControl().getString(this.dadosSessao.getModalidade().getLabelDisplay()));
		refreshTitle();
		getController().initializeParameter(principalVO);
	}

	@Override public void initializeParameter(final VendaPassagemParameter param) {
		this.titulo.set(getMessageControl().getString(this.dadosSessao.getModalidade().getLabelDisplay()));
		refreshTitle();
		getController().initializeParameter(param);
	}

}

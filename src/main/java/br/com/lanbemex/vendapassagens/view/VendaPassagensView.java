/*
 * View for the main ticket-sale screen, backed by VendaPassagensViewController. As in the
 * open-return view, each initializeParameter overload loads the title from the session's
 * modalidade label, refreshes it and passes its argument to the controller. The view also observes
 * @VendaPassagens events carrying an AproveitamentoParameter and opens the occupancy chart view
 * with that parameter.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.graficoaproveitamento.view.AproveitamentoParameter;
import br.com.lanbemex.graficoaproveitamento.view.GraficoAproveitamentoView;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.relatorio.view.RelatorioView;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.view.BiInitializerView;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@RJSceneScope
public class VendaPassagensView extends FXViewBaseAnchorPane<VendaPassagensViewController>
		implements BiInitializerView<PrincipalVO, VendaPassagemParameter> {
	@Inject private Instance<RelatorioView> relatorioInstance;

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

	/**
	 * CDI observer method. The container calls it when a matching event fires, even though it is
	 * private and never called here.
	 */
	private void visualizarAgenciaCtaCle(
			@Observes @VendaPassagens final RJParameterEvent<AproveitamentoParameter> parameter) {
		// The lambda ignores the view it receives and returns the event's parameter to showView.
		showView(GraficoAproveitamentoView.class, graficoAproveitamentoView -> parameter.getParameter());
	}

}

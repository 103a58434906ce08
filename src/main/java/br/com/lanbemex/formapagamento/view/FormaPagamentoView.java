/*
 * Shows the payment-method screen as a JavaFX pane and hands its work to
 * FormaPagamentoViewController. It also reacts to CDI events raised while the screen is open.
 * initializeParameter forwards the screen's parameter to the controller. Three observers open the
 * ticket exchange screen, cancel it through the controller, and show the receipt print dialog.
 */
package br.com.lanbemex.formapagamento.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.formapagamento.FormaPagamentoParameter;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.event.SairEvent;
import br.com.lanbemex.pagotarjeta.sitef.ImpressaoReciboDialogView;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.trocapassagens.bean.TrocaPassagemParameter;
import br.com.lanbemex.trocapassagens.view.TrocaPassagem;
import br.com.lanbemex.trocapassagens.view.TrocaPassagensView;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import javafx.beans.property.StringProperty;

import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;

@RJSceneScope
public class FormaPagamentoView extends FXViewBaseAnchorPane<FormaPagamentoViewController> implements InitializerView<FormaPagamentoParameter> {

	public String getTitulo() {

		return getMessageControl().getString("formapagamento.forma_pag_titulo");
	}

	@Override
	public void initializeParameter(final FormaPagamentoParameter formaPagamentoParameter) {
		getController().initializeFormaPagamento(formaPagamentoParameter);
	}

	/**
	 * Exibe tela de troca de passagens
	 *
	 */
	private void visualizarTrocaPassagem(@Observes(notifyObserver = Reception.IF_EXISTS) @TrocaPassagem final RJParameterEvent<TrocaPassagemParameter> trocaPassagem) {
		// Reception.IF_EXISTS makes this observer run only when an instance of this view already
		// exists in its scope, so CDI never creates the view just to deliver the event. The lambda
		// ignores the opened view and returns the event's parameter for it.
		showView(TrocaPassagensView.class, this.getScene().getWindow(),trocaPassagemView -> trocaPassagem.getParameter());
	}

	/**
	 * Cancela tela de troca de passagem
	 * 
	 */
	private void cancelaTrocaPassagem(@Observes(notifyObserver = Reception.IF_EXISTS) @TrocaPassagem final SairEvent sairEvent) {
		// The same IF_EXISTS rule applies: a SairEvent qualified with @TrocaPassagem reaches the
		// controller only through a view instance that already exists.
		getController().cancelaTrocaPassagens();
	}

	/**
	 * Exibe a tela de impressão do recibo
	 *
	 */
	private void visualizarTelaRecibo(@Observes @ReciboCartao final ParameterWindowEvent<StringProperty> event) {
		// This observer has no IF_EXISTS, so CDI may create the view to deliver the event. The
		// dialog is parented to the window carried by the event, not to this view's own window.
		showViewAndWait(ImpressaoReciboDialogView.class, event.getWindowParent(),view->event.getTypeParameter());
	}
}

/*
 * Edits the passage numbers and series of one printer item and submits the change to
 * PreImpressoService. The form fields are bound bidirectionally to a PreImpressoVOBean.
 * initializeParameter fills the fields by loading the item into the bean, and handleAceitar reads
 * the edited values back out of the bean. On success the returned ConfiguracaoVenda is stored in
 * the session data and the window closes.
 */
package br.com.lanbemex.preimpresso.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.preimpresso.data.PreImpressoVOBean;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.trocapassagem.service.PreImpressoService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.ConfiguracaoVenda;
import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

@RJSceneScope
public class EditPreImpressoViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private IntegerValueTextField tfPxPassagem;
	@FXML
	private IntegerValueTextField tfUltimaPassagem;
	@FXML
	private TextField tfSerie;
	@FXML
	private TextField tfSubSerie;
	@FXML
	private Button btAceitar;
	@FXML
	private Button btSaida;

	@Override
	protected void initializeFX(URL location, ResourceBundle resources) {
		super.initializeFX(location, resources);
		// With bidirectional binding, typing in a field updates the bean, and setting the bean, as
		// initializeParameter does, updates the field. The bean is a field initializer, so it
		// exists before this runs.
		tfPxPassagem.valueProperty().bindBidirectional(preImpressoVOBean.tfPxPassagemProperty());
		tfUltimaPassagem.valueProperty().bindBidirectional(preImpressoVOBean.tfUltimaPassagemProperty());
		tfSerie.textProperty().bindBidirectional(preImpressoVOBean.tfSerieProperty());
		tfSubSerie.textProperty().bindBidirectional(preImpressoVOBean.tfSubSerieProperty());
	}

	@Override
	protected MenuBar getMenuBar() {
		return null;
	}

	@Override
	protected Pane getRoot() {
		return root;
	}

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private PreImpressoService preImpressoService;

	@Override
	protected void initBusinessLogic() {
		super.initBusinessLogic();
		initializeAtalhos();
	}

	@FXML
	void handleAceitar(ActionEvent event) {

		RJTask<Future<ConfiguracaoVenda>> taskImpressoras = new RJTask<Future<ConfiguracaoVenda>>() {
			@Override
			protected Future<ConfiguracaoVenda> call() throws Exception {
				// getImpressorasItem copies the bound values into the item first, so the service
				// receives what is on screen, with empty passage numbers sent as "0".
				return new AsyncFutureResult<ConfiguracaoVenda>(
						preImpressoService.trocaNumeroPreImpresso(preImpressoVOBean.getImpressorasItem()));
			}

			@Override
			protected void executedWithSuccess(Future<ConfiguracaoVenda> result) throws Exception {
				// The window closes only after a successful call; on failure it stays open and
				// trataExcecao handles the error.
				dadosSessao.setConfiguracaoVenda(result.get());
				closeWindow();
			}

			@Override
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};

		RJExecuterService.submit(taskImpressoras, getRoot());
	}

	@Override
	protected Button getOkButton() {
		return btAceitar;
	}

	@FXML
	void handleSaida(ActionEvent event) {
		closeWindow();
	}

	@Override
	protected Button getSairButton() {
		return btSaida;
	}

	private final PreImpressoVOBean preImpressoVOBean = new PreImpressoVOBean();

	public void initializeParameter(ImpressorasItem parameter) {
		preImpressoVOBean.setImpressorasItem(parameter);
		// When the session has a sale configuration with a positive control value, the last
		// passage is recomputed as controle + first passage - 1, overriding the value read from
		// the item; for example controle 3 and first passage 150 give 152.
		if (dadosSessao.getGlobal().getConfiguracaoVenda() != null
				&& dadosSessao.getGlobal().getConfiguracaoVenda().getControle() > 0
				&& preImpressoVOBean.getTfPxPassagem() != null) {
			// Skipped when the item's passage number could not be parsed.
			preImpressoVOBean.setTfUltimaPassagem(dadosSessao.getGlobal().getConfiguracaoVenda().getControle()
					+ preImpressoVOBean.getTfPxPassagem() - 1);
		}
	}
}

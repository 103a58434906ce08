/*
 * Binds each check box and the seat field two ways to the injected bean, so the form and the bean
 * share one set of values. initBusinessLogic registers the shortcuts and then loads the stored
 * parameters in a background task; its success callback writes them into the bean, and the
 * bindings carry them into the controls. Saving builds a new value object from the bean, passes it
 * to the service and closes the window. Any exception from saving or loading goes to the inherited
 * trataExcecao.
 */
package br.com.lanbemex.parametrosdnf.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.parametrosembarcada.data.ParametrosEmbarcadaVOBean;
import br.com.lanbemex.parametrosembarcada.service.ParametrosEmbarcadaService;
import br.com.lanbemex.service.domain.vo.ParametrosEmbarcadaVO;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

@RJSceneScope
public class ParametrosEmbarcadaViewController extends FXController {

	@FXML
	private GridPane gpParametros;
	@FXML
	private Button buttonSalvar;
	@FXML
	private CheckBox chkTaxaEmbarque;
	@FXML
	private CheckBox chkCPF;
	@FXML
	private CheckBox chkRG;
	@FXML
	private CheckBox chkNome;
	@FXML
	private CheckBox chkSeguro;
	@FXML
	private CheckBox chkCelular;
	@FXML
	private CheckBox chkBloqueiaDispositivo;
	@FXML
	private CheckBox chkIntegraMoniitrip;
	@FXML
	private IntegerValueTextField txtPoltrona;
	
	
	@Inject
	private ParametrosEmbarcadaVOBean parametrosEmbarcadaVOBean;

	@Inject
	private ParametrosEmbarcadaService parametrosEmbarcadaService;

	@Override
	protected void initializeFX(URL location, ResourceBundle resources) {
		
		txtPoltrona.setMax(2);
		
		chkIntegraMoniitrip.selectedProperty().bindBidirectional(parametrosEmbarcadaVOBean.integraMoniitrip());
		chkBloqueiaDispositivo.selectedProperty().bindBidirectional(parametrosEmbarcadaVOBean.bloqueiaDispositivo());
		chkTaxaEmbarque.selectedProperty().bindBidirectional(parametrosEmbarcadaVOBean.cobraTaxaEmbarque());
		chkSeguro.selectedProperty().bindBidirectional(parametrosEmbarcadaVOBean.exibeSeguroOpcional());
		chkCPF.selectedProperty().bindBidirectional(parametrosEmbarcadaVOBean.exigeCPF());
		chkRG.selectedProperty().bindBidirectional(parametrosEmbarcadaVOBean.exigeRG());
		chkNome.selectedProperty().bindBidirectional(parametrosEmbarcadaVOBean.exigeNome());
		chkCelular.selectedProperty().bindBidirectional(parametrosEmbarcadaVOBean.exigeCelular());
		txtPoltrona.valueProperty().bindBidirectional(parametrosEmbarcadaVOBean.poltronaFixa());

		// Selects the seat on focus and pads it with leading zeros to two digits on focus loss
		txtPoltrona.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Gaining focus selects the whole field, so typing replaces the seat from scratch.
				if (newValue) {
					// runLater defers the selection until the focus change has finished being
					// processed.
					Platform.runLater(() -> txtPoltrona.selectAll());
				} else {
					Platform.runLater(() -> {
						String s = txtPoltrona.getText();
						// The listener removes itself around the write and adds itself back
						// afterwards, so a focus change raised during the write does not run this
						// handler again.
						txtPoltrona.focusedProperty().removeListener(this);
						// Example: text "7" becomes "07", an empty field becomes "00", and text of
						// two or more characters is left unchanged.
						while(s.length() < 2) {
							s = "0" + s;
						}
						txtPoltrona.setText(s.trim());	
						txtPoltrona.focusedProperty().addListener(this);
					});
				}
			}
		});

	}

	@FXML
	private void handleSalvar() {

		try {
			// The value object is built from the bean's current values. The window closes only if
			// the save call returns without throwing.
			parametrosEmbarcadaService.salvarParametrosEmbarcada(parametrosEmbarcadaVOBean.getParametrosEmbarcadaVO());
			closeWindow();
		} catch (Exception e) {
			super.trataExcecao(e);
		}

	}

	public void initializeValues() {

		// The service returns a Future, so the task's result type is that Future, and the success
		// callback resolves it.
		RJTask<Future<ParametrosEmbarcadaVO>> taskInit = new RJTask<Future<ParametrosEmbarcadaVO>>() {

			@Override
			protected Future<ParametrosEmbarcadaVO> call() throws Exception {

				return parametrosEmbarcadaService.getParametrosEmbarcada();
			}

			@Override
			protected void executedWithSuccess(Future<ParametrosEmbarcadaVO> result) throws Exception {

				// get() waits for the service's value if it is not yet available.
				ParametrosEmbarcadaVO parametrosEmbarcadaVO = result.get();

				// Writing into the bean updates every bound control, which relies on initializeFX
				// having set up the bindings first.
				parametrosEmbarcadaVOBean.setParametrosEmbarcadaVO(parametrosEmbarcadaVO);
			}
			
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}

		};
		
		// The task is submitted with the parameters grid as its root node.
		RJExecuterService.submit(taskInit, getRoot());
		
	}

	@Override
	public void initBusinessLogic() {
		// Shortcuts are registered before the values start loading.
		initializeAtalhos();
		initializeValues();
	}

	public Pane getRoot() {
		return gpParametros;
	}

	/**
	 * This screen provides no exit button and no menu bar.
	 */
	protected Button getSairButton() {
		return null;
	}

	protected MenuBar getMenuBar() {
		return null;
	}
}

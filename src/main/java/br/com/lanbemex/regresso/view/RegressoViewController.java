/*
 * Controller for a small form with a date picker and an open check box, both bound two-way to a
 * form-state bean. The confirm button stays disabled while validation reports errors or has not
 * produced a result. On confirm, the bean's current values are fired as an event to observers with
 * the Regresso qualifier, and then the window closes. A caller can pre-fill the date through
 * initializeRegresso.
 */
package br.com.lanbemex.regresso.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.regresso.data.RegresoVOBean;
import br.com.lanbemex.regresso.data.RegressoVOEvent;
import br.com.lanbemex.view.FXController;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class RegressoViewController extends FXController {
	
	@FXML
    private CheckBox chkAberto;
	
	@FXML
	private Button buttonSair;
	
	@FXML
	private DatePicker dpData;
	
	@FXML
	private Button buttonConfirma;
	
	@FXML
    private VBox vboxRoot;
	
	@FXML
    private MenuBar menuBarOpcoes;
	
	@Inject
	@Regresso
	private Event<RegressoVOEvent> eventServicos;
	
	/**
	 * Created in the constructor, before FXML injection, so it already exists when initializeFX
	 * binds the controls to it.
	 */
	private final RegresoVOBean regresoVOBean;
	

	public RegressoViewController() {
		super();
		regresoVOBean = new RegresoVOBean();
	}
	
	@Override
	protected void initializeFX(URL location, ResourceBundle resources) {
		//data
		Bindings.bindBidirectional(regresoVOBean.dataProperty(), dpData.valueProperty());
		//Regresso Aberto
		Bindings.bindBidirectional(regresoVOBean.regressoAbertoProperty(), chkAberto.selectedProperty());
		//Validacoes
		registraCamposObrigatorios(new Control[]{dpData});
		//Controle dos botoes
		buttonConfirma.disableProperty().bind(Bindings.createBooleanBinding(() ->{
			// A null result counts as invalid, so the button starts disabled until validation
			// first produces a result.
			return getValidationSupport().validationResultProperty().get() == null ||
					      !getValidationSupport().validationResultProperty().get().getErrors().isEmpty();
		}, getValidationSupport().validationResultProperty()));

	}
	
	@FXML
	private void handleConfirma() {
		// The event holds a snapshot, so closing the window afterwards does not change what
		// observers receive.
		eventServicos.fire(regresoVOBean.getRegressoVO());
		closeWindow();
	}

	public Pane getRoot() {
		return vboxRoot;
	}

	protected Button getSairButton() {		
		return buttonSair;
	}

	public void initializeRegresso(final LocalDate typeParameter) {
		// Through the bidirectional binding this also sets the bean's date, so confirming without
		// edits sends this value.
		dpData.setValue(typeParameter);
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}
	
}

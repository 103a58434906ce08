/*
 * Form controller that opens a trip for a MapaDeViagemVO. initializeFX binds the four input
 * controls bidirectionally to a single AbrirViagemVOBean. initBusinessLogic then stores the trip
 * map and seeds the bean, and the bindings carry those values into the controls. On confirm, the
 * bean is turned into an AbrirViagem and sent with the trip map to AbrirViagemService. The
 * returned lines are fired as a report event, and the window closes; Sair only closes the window.
 */
package br.com.lanbemex.abrirviagem.view;

import br.com.lanbemex.abrirviagem.data.AbrirViagemVOBean;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.AbrirViagemService;
import br.com.lanbemex.view.FXController;

import com.lanbemex.srvp.comm.returns.transporte.MapaDeViagemVO;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

/**
 * Controller class of Abrir Viagem Form .fxml
 * 
 *
 */
@RJSceneScope
public class AbrirViagemViewController extends FXController {

	// Components FXML
	@FXML
	private VBox rootAbrirViagem;
	@FXML
	private DatePicker dpData;
	@FXML
	private TextField tfUsuario;
	@FXML
	private TextField tfNumero;
	@FXML
	private TextField tfObservacao;
	@FXML
	private Button btSair;
	@FXML
	private MenuBar menuBarOpcoes;
	// others attributes
	@Inject
	@Relatorio
	private Event<RelatorioActionEvent> eventAction;
	@Inject
	private AbrirViagemService viagemService;
	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rjTimeUtils;
	// Data Objects
	private final AbrirViagemVOBean abrirViagemVOBean = new AbrirViagemVOBean();
	/**
	 * Set by initBusinessLogic; handleConfirma dereferences it, so confirm must not fire before
	 * that call.
	 */
	private MapaDeViagemVO mapaDeViagemVO;

	/**
	 * @see FXController#initializeFX(URL, ResourceBundle)
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		initializeBindingProperties();
	}

	/**
	 * <p>This method initializes business logic in View for the first time.</p>
	 * 
	 * @param mapaDeViagemVO object to open trip.
	 */
	public void initBusinessLogic(MapaDeViagemVO mapaDeViagemVO) {
		this.mapaDeViagemVO = mapaDeViagemVO;

		// Converts the trip's Calendar date to a LocalDate, which reaches the picker through the
		// binding.
		abrirViagemVOBean.setDpData(rjTimeUtils.toLocalDate(mapaDeViagemVO.getDpData()));
		// With a first driver present, its code fills the user field and the field is locked;
		// without one the field is re-enabled but keeps whatever text it already held.
		if (mapaDeViagemVO.getCombMotorista1() != null) {
			// The driver code must be a String at runtime, or this cast throws ClassCastException.
			abrirViagemVOBean.setTfUsuario((String) mapaDeViagemVO.getCombMotorista1().getCodigo());
			tfUsuario.setDisable(true);
		} else {
			tfUsuario.setDisable(false);
		}
	}

	/**
	 * Initialize the bindings bidirectionals properties in components of View.
	 */
	private void initializeBindingProperties() {
		dpData.valueProperty().bindBidirectional(abrirViagemVOBean.dpDataProperty());
		tfUsuario.textProperty().bindBidirectional(abrirViagemVOBean.tfUsuarioProperty());
		tfNumero.textProperty().bindBidirectional(abrirViagemVOBean.tfNumeroProperty());
		tfObservacao.textProperty().bindBidirectional(abrirViagemVOBean.tfObservacaoProperty());
	}

	/******************************* Actions *********************************/
	// to do after component fired.

	/**
	 * Handle Method to button Confirmar.
	 *
	 * @param event
	 *            of action
	 */
	@FXML
	void handleConfirma(ActionEvent event) {
		try {
			// The date sent comes from mapaDeViagemVO, not from the picker; user, number and
			// observation come from the bound bean.
			Map<Integer, String> retornoRel = viagemService.abrirViagemMapaDeViagem(
					abrirViagemVOBean.getAbrirViagem(mapaDeViagemVO.getDpData()), mapaDeViagemVO);
			List<String> toRelatorio = new ArrayList<>(0);
			// List.add(index, e) needs the index to be no greater than the current size, so keys
			// must arrive as 0, 1, 2 and so on in keySet order; with the map {0:"A", 1:"B"} the
			// list becomes [A, B].
			for (Integer lineNumber : retornoRel.keySet()) {
				toRelatorio.add(lineNumber, retornoRel.get(lineNumber));
			}
			eventAction.fire(new RelatorioActionEvent("mapaViagem.relatorio", getWindow(), toRelatorio));
		} catch (ComunicacaoAS400Exception e) {
			trataExcecao(e);
		}
		// Runs both after success and after a handled ComunicacaoAS400Exception, so the form
		// closes either way.
		super.closeWindow();
	}

	/**
	 * Method Handle to Sair button
	 * 
	 * @param event
	 *            Event
	 */
	@FXML
	void handleSair(ActionEvent event) {
		super.closeWindow();
	}

	/**
	 * @see FXController#getRoot()
	 */
	@Override
	public Pane getRoot() {
		return rootAbrirViagem;
	}

	/**
	 * @see FXController#getSairButton()
	 */
	@Override
	protected Button getSairButton() {
		return btSair;
	}

	/**
	 * @see FXController#getMenuBar()
	 */
	@Override
	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

}

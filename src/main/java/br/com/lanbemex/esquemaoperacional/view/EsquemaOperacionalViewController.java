/*
 * Lets the user pick an origin and a destination location and, on confirm, asks the service for a
 * report and fires it as an event. Setup runs in two stages. initializeFX binds the combos to the
 * value bean, installs code formatting and ties the confirm button to the required fields.
 * initializeParameter then loads the locations in the background, clears both selections and
 * stores the screen type that handleConfirma later relies on.
 */
package br.com.lanbemex.esquemaoperacional.view;

import br.com.lanbemex.esquemaoperacional.data.EsquemaOperacionalVOBean;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.service.services.EsquemaOperacionaLinhaTrecholService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.enterprise.event.Event;
import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Inject;

/**
 * Controller da Tela de Esquema Operacional
 */
public class EsquemaOperacionalViewController extends FXController {

	// ======================================================================
	// Variables
	// ======================================================================
	/**
	 * {@link EsquemaOperacionalVOBean}
	 */
	private final EsquemaOperacionalVOBean esquemaOperacionalVOBean = new EsquemaOperacionalVOBean();
	/**
	 * {@link EsquemaOperacionalEnum}
	 */
	private EsquemaOperacionalEnum tipoTela;

	// ===================================================================
	// CDI
	// ===================================================================
	@Inject
	private EsquemaOperacionaLinhaTrecholService esquemaOperacionaLinhaTrecholService;
	@Inject
	@Relatorio
	private Event<RelatorioActionEvent> eventAction;

	// ==================================================================
	// JavaFX
	// ===================================================================
	@FXML
	private VBox rootEsquemaOperacional;
	@FXML
	private RJAutoCompleteBox<Localidade> cmbLocalidadeDe;
	@FXML
	private RJAutoCompleteBox<Localidade> cmbLocalidadeAte;
	@FXML
	private Button btConfirma;
	@FXML
	private MenuBar menuBarOpcoes;

	@Override
	protected void initializeFX(final URL location, final ResourceBundle resources) {

		initializeBindingProperties();

		// Normalizes a typed code by parsing it as an integer, so "007" becomes "7"; text that
		// fails to parse, such as "A1", is returned unchanged.
		final Callback<String, String> callbackCodigo = codigo -> {
			try {
				return Integer.valueOf(codigo).toString();
			} catch (final Exception e) {
				return codigo;
			}
		};

		final Callback<String, String> callbackCodigo2 = codigo -> {
			try {
				return Integer.valueOf(codigo).toString();
			} catch (final Exception e) {
				return codigo;
			}
		};

		this.cmbLocalidadeDe.setCallbackCodigoValue(callbackCodigo);
		this.cmbLocalidadeAte.setCallbackCodigoValue(callbackCodigo2);

		registraCamposObrigatorios(new Control[] { this.cmbLocalidadeDe, this.cmbLocalidadeAte });

		// The confirm button's disabled state is bound to the inherited helper's binding over the
		// required fields registered just above.
		this.btConfirma.disableProperty().bind((ObservableValue) bindingDisableCamposObrigatorios());
	}

	/**
	 * Must run before handleConfirma, which dereferences tipoTela. Clearing the combo values also
	 * clears the bean properties through the bidirectional binding.
	 */
	public void initializeParameter(final EsquemaOperacionalEnum tipoTela) {
		initializeCombos();
		this.cmbLocalidadeDe.setValue(null);
		this.cmbLocalidadeAte.setValue(null);
		this.tipoTela = tipoTela;
	}

	private void initializeCombos() {

		// call asks the service for a Future of locations; executedWithSuccess waits on it with
		// get(), and executedWithException hands the error to trataExcecao.
		final RJTask<Future<List<Localidade>>> lugarVOTask = new RJTask<Future<List<Localidade>>>() {
			@Override
			public void executedWithSuccess(final Future<List<Localidade>> lugares)
					throws InterruptedException, ExecutionException {
				final List<Localidade> lugarVOs = lugares.get();
				// The result is copied into a new ArrayList and wrapped once, and both combos get
				// that same observable list, so they always offer identical items.
				final ObservableList<Localidade> observableList = FXCollections
						.observableList(new ArrayList<Localidade>(lugarVOs));
				EsquemaOperacionalViewController.this.cmbLocalidadeDe.setItems(observableList);
				EsquemaOperacionalViewController.this.cmbLocalidadeAte.setItems(observableList);
			}

			public void executedWithException(final Throwable e) {
				EsquemaOperacionalViewController.this.trataExcecao(e);
			}

			@Override
			public Future<List<Localidade>> call() throws Exception {
				return EsquemaOperacionalViewController.this.esquemaOperacionaLinhaTrecholService
						.carregarLocalidade();
			}

		};

		RJExecuterService.submit(lugarVOTask, getRoot());
	}

	/**
	 * Método que inicializa as propriedades utilizando BIND
	 */
	private void initializeBindingProperties() {

		// The bidirectional binding keeps each combo value and its bean property equal, so a
		// change to either updates the other.
		this.cmbLocalidadeDe.valueProperty()
				.bindBidirectional(this.esquemaOperacionalVOBean.cmbLocalidadeDeProperty());

		this.cmbLocalidadeAte.valueProperty()
				.bindBidirectional(this.esquemaOperacionalVOBean.cmbLocalidadeAteProperty());
	}

	// ==================================================================
	// JavaFX Action
	// ===================================================================
	@FXML
	void handleConfirma(final ActionEvent event) {
		try {
			// Sends both selected locations and the screen type id as text; the returned map is
			// keyed by report line number.
			final Map<Integer, String> retornoRel = this.esquemaOperacionaLinhaTrecholService.obterRelatorio(
					this.cmbLocalidadeDe.getValue(), this.cmbLocalidadeAte.getValue(), this.tipoTela.getId() + "");

			final List<String> toRelatorio = new ArrayList<>(0);

			// Each value goes to the index given by its key, so keys 0, 1, 2 give lines in that
			// order. The list grows from empty, so each key must be no larger than the count of
			// lines already added.
			for (final Integer lineNumber : retornoRel.keySet()) {
				toRelatorio.add(lineNumber.intValue(), retornoRel.get(lineNumber));
			}

			new AnnotationLiteral<Relatorio>() {
				private static final long serialVersionUID = 1L;
			};

			// The event carries the type's description as title, the current window and the
			// assembled lines; a communication failure skips it and goes to trataExcecao.
			this.eventAction.fire(new RelatorioActionEvent(this.tipoTela.getDescricao(), getWindow(), toRelatorio));
		} catch (final ComunicacaoAS400Exception e) {
			trataExcecao(e);
		}
	}

	@FXML
	void handleSair(final ActionEvent event) {
		closeWindow();
	}

	// ==================================================================
	// Getter Setter
	// ===================================================================
	/**
	 * @return the rootEsquemaOperacional
	 */
	public Pane getRoot() {
		return this.rootEsquemaOperacional;
	}

	protected Button getSairButton() {
		return null;
	}

	protected MenuBar getMenuBar() {
		return this.menuBarOpcoes;
	}
}

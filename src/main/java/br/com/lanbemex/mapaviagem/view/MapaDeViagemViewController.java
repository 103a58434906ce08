/*
 * Controls the trip-map form: every control is bound two-way to one MapaDeViagemVOBean, so setting
 * the bean fills the screen and user edits fill the bean. initBusinessLogic loads localities, crew
 * and buses in three background tasks, and only the localities task then calls initializeValues,
 * which applies session defaults and any date stored by initializeParameter. Confirming either
 * asks the service for report lines and fires a report event, or fires the trip-opening event when
 * that checkbox is selected. The bus and crew menu actions send the form to the service and then
 * reload every combo.
 */
package br.com.lanbemex.mapaviagem.view;

import br.com.lanbemex.abrirviagem.event.AbrirViagemActionEvent;
import br.com.lanbemex.abrirviagem.view.AbrirViagem;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.mapaviagem.data.MapaDeViagemVOBean;
import br.com.lanbemex.mapaviagem.event.MapaViagemEvent;
import br.com.lanbemex.messages.MessageControl;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import org.controlsfx.tools.Borders;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.MapaDeViagemService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.MapaDeViagemVO;
import com.lanbemex.srvp.comm.returns.transporte.Onibus;
import com.lanbemex.srvp.comm.returns.transporte.Usuario;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

/**
 * Classe controller da view do mapa de viagem.
 */
public class MapaDeViagemViewController extends FXController {

	@FXML
	private MenuItem miConfirma;

	@FXML
	private MenuItem miSaida;

	@FXML
	private MenuItem miOnibus;

	@FXML
	private MenuItem miTripulantes;

	@FXML
	private IntegerValueTextField tfServico;

	@FXML
	private DatePicker dpData;

	@FXML
	private CheckBox ckbImpUmPoltronaLinha;

	@FXML
	private CheckBox ckbAbrirViagemDigitacao;

	@FXML
	private CheckBox ckbSegundaFolhaInfPreco;

	@FXML
	private CheckBox ckbExcecoesPreco;

	@FXML
	private CheckBox ckbImpSinonimoLocalidade;

	@FXML
	private CheckBox ckbOrdenarLocalidade;

	@FXML
	private RJAutoCompleteBox<Localidade> combBloquearVendaLocalidade;

	@FXML
	private RJAutoCompleteBox<Localidade> combSoImpTrechosOrigem;

	@FXML
	private CheckBox ckbInserirInfAdicional;

	@FXML
	private CheckBox ckbSemNomeCliente;

	@FXML
	private RJAutoCompleteBox<Onibus> combCarro;

	@FXML
	private RJAutoCompleteBox<Usuario> combMotorista1;

	@FXML
	private RJAutoCompleteBox<Usuario> combMotorista2;

	@FXML
	private RJAutoCompleteBox<Usuario> combCobrador1;

	@FXML
	private RJAutoCompleteBox<Usuario> combCobrador2;

	@FXML
	private TextField tfComentario;

	@FXML
	private Button btConfirma;

	@FXML
	private Button btSaida;

	@FXML
	private RJAutoCompleteBox<Localidade> combEmitidoEm;

	@FXML
	private VBox rootMapaViagem;

	@FXML
	private AnchorPane apAddInfo;

	@FXML
	private GridPane gpAddInfo;

	@FXML
	private MenuBar menuBarOpcoes;

	/**
	 * Session data read by initializeValues for a permission and for the default states of two
	 * checkboxes.
	 */
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rjTimeUtils;

	/**
	 * The single bean that every binding targets; its getMapaDeViagemVO result is what the service
	 * and the events receive.
	 */
	private final MapaDeViagemVOBean mapaDeViagemVOBean = new MapaDeViagemVOBean();

	/**
	 * Holds the event from initializeParameter until initializeValues has reset the form, so its
	 * date can be applied after the reset instead of being overwritten.
	 */
	private MapaViagemEvent mapaViagemEventInicial;

	@Inject
	private MapaDeViagemService mapaDeViagemService;

	@Inject
	@Relatorio
	private Event<RelatorioActionEvent> relatorioEventAction;

	@Inject
	@AbrirViagem
	private Event<AbrirViagemActionEvent> abrirViagemEventAction;

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		initializeBindingProperties();
	}

	@Override
	public void initBusinessLogic() {
		initializeAtalhos();
		initializeCombos();
	}

	/**
	 * With two-way bindings, bean setters such as setDpData and setTfServico update the controls,
	 * and user input updates the bean.
	 */
	private void initializeBindingProperties() {
		Bindings.bindBidirectional(tfServico.valueProperty(), mapaDeViagemVOBean.tfServicoProperty());

		dpData.valueProperty().bindBidirectional(mapaDeViagemVOBean.dpDataProperty());
		ckbImpUmPoltronaLinha.selectedProperty().bindBidirectional(mapaDeViagemVOBean.ckbImpUmPoltronaLinhaProperty());
		ckbAbrirViagemDigitacao.selectedProperty().bindBidirectional(mapaDeViagemVOBean.ckbAbrirViagemDigitacaoProperty());
		ckbSegundaFolhaInfPreco.selectedProperty().bindBidirectional(mapaDeViagemVOBean.ckbSegundaFolhaInfPrecoProperty());
		ckbExcecoesPreco.selectedProperty().bindBidirectional(mapaDeViagemVOBean.ckbExcecoesPrecoProperty());

		ckbImpSinonimoLocalidade.selectedProperty().bindBidirectional(mapaDeViagemVOBean.ckbImpSinonimoLocalidadeProperty());
		ckbOrdenarLocalidade.selectedProperty().bindBidirectional(mapaDeViagemVOBean.ckbOrdenarLocalidadeProperty());
		combBloquearVendaLocalidade.valueProperty().bindBidirectional(mapaDeViagemVOBean.combBloquearVendaLocalidadeProperty());
		combSoImpTrechosOrigem.valueProperty().bindBidirectional(mapaDeViagemVOBean.combSoImpTrechosOrigemProperty());
		ckbInserirInfAdicional.selectedProperty().bindBidirectional(mapaDeViagemVOBean.ckbInserirInfAdicionalProperty());

		ckbSemNomeCliente.selectedProperty().bindBidirectional(mapaDeViagemVOBean.ckbSemNomeClienteProperty());

		combCarro.valueProperty().bindBidirectional(mapaDeViagemVOBean.combCarroProperty());
		combMotorista1.valueProperty().bindBidirectional(mapaDeViagemVOBean.combMotorista1Property());
		combMotorista2.valueProperty().bindBidirectional(mapaDeViagemVOBean.combMotorista2Property());
		combCobrador1.valueProperty().bindBidirectional(mapaDeViagemVOBean.combCobrador1Property());
		combCobrador2.valueProperty().bindBidirectional(mapaDeViagemVOBean.combCobrador2Property());

		tfComentario.textProperty().bindBidirectional(mapaDeViagemVOBean.tfComentarioProperty());

		combEmitidoEm.valueProperty().bindBidirectional(mapaDeViagemVOBean.combEmitidoEmProperty());

		MessageControl messageControl = getMessageControl();

		// Replaces the first child of apAddInfo with gpAddInfo wrapped in an etched border titled
		// from the message bundle plus an empty border with zero padding; remove(0) throws
		// IndexOutOfBoundsException if apAddInfo has no children.
		apAddInfo.getChildren().remove(0);
		Node wrappedButton1 = Borders.wrap(gpAddInfo).etchedBorder().title(messageControl.getString("mapaViagem.infAdcional")).build().emptyBorder().padding(0.0).build().build();
		apAddInfo.getChildren().add(wrappedButton1);

		// completa o serviço com zeros à esquerda até 4 dígitos
		tfServico.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Runs on every focus change, both gaining and losing focus; the listener is
				// detached while the text is padded and attached again afterwards. Example: "12"
				// becomes "0012", while "12345" is left unchanged.
				tfServico.focusedProperty().removeListener(this);
				while (tfServico.getText().length() < 4) {
					tfServico.setText("0" + tfServico.getText());
				}
				tfServico.focusedProperty().addListener(this);
			}
		});
	}

	public void initializeValues() {
		// The event argument is not read, so null works here; this syncs the additional-info
		// controls' editability with the bean's checkbox state.
		handleInfAdicional(null);

		UsuarioSessao usuarioSessao = dadosSessao.getUsuarioSessao();

		// The locality sales-block combo can be edited only when the session grants that
		// permission.
		combBloquearVendaLocalidade.setEditable(usuarioSessao.getPermissaoBilheteiro19());

		// The user cannot change this box, but handleConfirma still reads its state to choose
		// between the report and trip opening.
		ckbAbrirViagemDigitacao.setDisable(true);

		// Each flag is checked only against "S"; any other value leaves the box unchecked, and a
		// null flag throws NullPointerException.
		ckbImpSinonimoLocalidade.setSelected(usuarioSessao.getD2D33().equals("S"));
		ckbOrdenarLocalidade.setSelected(usuarioSessao.getD2D128().equals("S"));

		// Resets the bean from today's date first; only afterwards is a date from the stored event
		// applied, so the reset cannot overwrite it.
		mapaDeViagemVOBean.setMapaDeViagemVO(LocalDate.now());

		if (mapaViagemEventInicial != null && mapaViagemEventInicial.getDataServico() != null) {
			mapaDeViagemVOBean.setDpData(mapaViagemEventInicial.getDataServico());
		}
		// Cleared after one use, so later runs, such as after handleOnibus reloads the combos,
		// fall back to today's date.
		mapaViagemEventInicial = null;

		// The price-exceptions box is checked after every reset.
		mapaDeViagemVOBean.setCkbExcecoesPreco(Boolean.TRUE);

		// Called after the localities task has set the items, so the first locality becomes the
		// default issue place; with an empty list, nothing is selected.
		if (combEmitidoEm.getItems() != null && !combEmitidoEm.getItems().isEmpty()) {
			combEmitidoEm.setValue(combEmitidoEm.getItems().get(0));
		}
	}

	private void initializeCombos() {
		// Only this task calls initializeValues, so the form is reset each time the localities
		// finish loading, whether or not the crew and bus tasks have finished.
		RJTask<Future<List<Localidade>>> lugarVOTask = new RJTask<Future<List<Localidade>>>() {

			@Override
			public void executedWithSuccess(Future<List<Localidade>> lugares) throws InterruptedException, ExecutionException {
				// The task result is itself a Future from the service and is unwrapped here; its
				// InterruptedException and ExecutionException are declared by this method.
				List<Localidade> lugarVOs = lugares.get();
				// The items are copied into a new list, and the same observable list is shared by
				// all three locality combos.
				ObservableList<Localidade> observableList = FXCollections.observableList(new ArrayList<Localidade>(lugarVOs));
				combBloquearVendaLocalidade.setItems(observableList);
				combSoImpTrechosOrigem.setItems(observableList);
				combEmitidoEm.setItems(observableList);

				initializeValues();
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<List<Localidade>> call() throws Exception {
				return mapaDeViagemService.carregarLocalidade();
			}
		};
		RJExecuterService.submit(lugarVOTask, getRoot());

		RJTask<Future<List<Usuario>>> pessoaVOTask = new RJTask<Future<List<Usuario>>>() {

			@Override
			public void executedWithSuccess(Future<List<Usuario>> pessoas) throws InterruptedException, ExecutionException {
				List<Usuario> pessoaVOs = pessoas.get();
				// All four crew combos share this single observable list.
				ObservableList<Usuario> observableList = FXCollections.observableList(new ArrayList<Usuario>(pessoaVOs));
				combMotorista1.setItems(observableList);
				combMotorista2.setItems(observableList);
				combCobrador1.setItems(observableList);
				combCobrador2.setItems(observableList);
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<List<Usuario>> call() throws Exception {
				return mapaDeViagemService.carregarTripulantes();
			}
		};
		RJExecuterService.submit(pessoaVOTask, getRoot());

		RJTask<Future<List<Onibus>>> carroVOTask = new RJTask<Future<List<Onibus>>>() {

			@Override
			public void executedWithSuccess(Future<List<Onibus>> carros) throws InterruptedException, ExecutionException {
				List<Onibus> carroVOs = carros.get();
				ObservableList<Onibus> observableList = FXCollections.observableList(new ArrayList<Onibus>(carroVOs));
				combCarro.setItems(observableList);
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<List<Onibus>> call() throws Exception {
				return mapaDeViagemService.carregarCarros();
			}
		};
		RJExecuterService.submit(carroVOTask, getRoot());
	}

	@FXML
	void handleOnibus(ActionEvent event) {
		try {
			// The date picker value is converted to a Calendar before the bean builds the value
			// object; any failure, including from the service, goes to trataExcecao.
			mapaDeViagemService.atualizarOnibus(mapaDeViagemVOBean.getMapaDeViagemVO(rjTimeUtils.toCalendar(dpData.getValue())));

			// Reloading reruns all three tasks, and the localities task resets the form through
			// initializeValues.
			initializeCombos();
		} catch (Exception exception) {
			trataExcecao(exception);
		}
	}

	@FXML
	void handleTripulantes(ActionEvent event) {
		try {
			// Same flow as handleOnibus, but the form is sent to the crew update service instead.
			mapaDeViagemService.atualizarTribulante(mapaDeViagemVOBean.getMapaDeViagemVO(rjTimeUtils.toCalendar(dpData.getValue())));

			initializeCombos();
		} catch (Exception exception) {
			trataExcecao(exception);
		}
	}

	@FXML
	void handleInfAdicional(ActionEvent event) {
		// Read from the bean, which is bound to ckbInserirInfAdicional, so it matches the
		// checkbox.
		boolean e = mapaDeViagemVOBean.isCkbInserirInfAdicional();

		combCarro.setEditable(e);
		combMotorista1.setEditable(e);
		combMotorista2.setEditable(e);
		combCobrador1.setEditable(e);
		combCobrador2.setEditable(e);

		tfComentario.setEditable(e);

		combEmitidoEm.setEditable(e);
	}

	@FXML
	void handleConfirma(ActionEvent event) {
		try {
			// Unchecked gives the report, and checked opens the trip-opening screen.
			if (!ckbAbrirViagemDigitacao.isSelected()) {
				chamaRelatorio(mapaDeViagemVOBean.getMapaDeViagemVO(rjTimeUtils.toCalendar(dpData.getValue())));
			} else {
				chamaAbrirViagem();
			}
		} catch (Exception exception) {
			trataExcecao(exception);
		}
	}

	/**
	 * Chama a tela do gerador de relatório.
	 * 
	 * @param mapaDeViagemVO
	 *            {@link MapaDeViagemVO}
	 * @throws ComunicacaoAS400Exception
	 */
	public void chamaRelatorio(MapaDeViagemVO mapaDeViagemVO) throws ComunicacaoAS400Exception {
		// The service returns report lines keyed by line number.
		Map<Integer, String> retornoRel = mapaDeViagemService.confirmarMapaViagem(mapaDeViagemVO);

		List<String> toRelatorio = new ArrayList<String>(0);

		// Each key is used as a list insertion index, so keys must arrive no larger than the
		// current size: 0, 1, 2 gives three lines in order, while 0 then 2 throws
		// IndexOutOfBoundsException.
		for (Integer lineNumber : retornoRel.keySet()) {
			toRelatorio.add(lineNumber, retornoRel.get(lineNumber));
		}

		// The message key, the owner window and the ordered lines go to the report screen through
		// the Relatorio-qualified event.
		relatorioEventAction.fire(new RelatorioActionEvent("mapaViagem.relatorio", getWindow(), toRelatorio));
	}

	/**
	 * Chama a tela de controle de abertura de viagens.
	 */
	private void chamaAbrirViagem() {
		// This event is observed by MapaDeViagemView.visualizarAbrirViagem, which opens the
		// trip-opening view with this value object.
		abrirViagemEventAction.fire(new AbrirViagemActionEvent(mapaDeViagemVOBean.getMapaDeViagemVO(rjTimeUtils.toCalendar(dpData.getValue()))));
	}

	@FXML
	void handleSaida(ActionEvent event) {
		closeWindow();
	}

	/**
	 * This pane is also passed to RJExecuterService with each combo-loading task.
	 */
	public Pane getRoot() {
		return rootMapaViagem;
	}

	protected Button getSairButton() {
		return btSaida;
	}

	/**
	 * Inicializa o valor do serviço e data da tela.
	 * 
	 * @param mapaViagemEvent
	 *            {@link MapaViagemEvent}
	 */
	public void initializeParameter(MapaViagemEvent mapaViagemEvent) {
		// A null service number makes the whole event be ignored, including its date.
		if (mapaViagemEvent.getServico() != null) {

			// Runs on the JavaFX thread; the event is kept so that initializeValues can apply the
			// date again after it resets the form.
			Platform.runLater(() -> {
				mapaViagemEventInicial = mapaViagemEvent;
				mapaDeViagemVOBean.setTfServico(mapaViagemEvent.getServico());
				mapaDeViagemVOBean.setDpData(mapaViagemEvent.getDataServico());
			});

		}
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

}

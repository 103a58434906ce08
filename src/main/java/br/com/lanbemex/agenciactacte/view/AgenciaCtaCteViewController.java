/*
 * Drives a JavaFX screen that lists an agency's current-account entries for a date range and an
 * optional company. initializeFX builds the table columns and ties the consult button to the
 * required date fields, and initBusinessLogic resets the form, loads companies from the session in
 * a background task and locks the agency field for users without permission. handleConsulta
 * fetches entries in a background task and fills the table and totals. A double-click on a row, or
 * the total-period action, fires a report event whose callback fetches deeper detail levels. The
 * agency lookup modal sends its chosen code back through an observed CDI event.
 */
package br.com.lanbemex.agenciactacte.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultaagencia.view.ConsultaAgencia;
import br.com.lanbemex.consultaagencia.view.ConsultaAgenciaView;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.model.basic.AgenciaCtaCteTabelColsEnum;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.data.ModalEvent;
import br.com.lanbemex.principal.view.event.ModalActionEvent;
import br.com.lanbemex.principal.view.event.RelatorioActionParameterCallbackEvent;
import br.com.lanbemex.relatorioloop.view.RelatorioLoop;
import br.com.lanbemex.relatorioloop.view.RelatorioLoopTypeScreen;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.AgenciaCtaCteService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.enums.RelatorioItemPadraoKey;
import com.lanbemex.srvp.comm.enums.TipoAgenciaCtaCte;
import com.lanbemex.srvp.comm.returns.transporte.AgenciaCtaCte;
import com.lanbemex.srvp.comm.returns.transporte.CabecalhoAgenciaCtaCte;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;
import com.lanbemex.srvp.comm.returns.transporte.RelatorioItemPadrao;

import java.net.URL;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

@RJSceneScope
public class AgenciaCtaCteViewController extends FXController {

	@FXML
	private VBox root;
	@FXML
	private IntegerValueTextField tfAgencia;
	@FXML
	private Button btConsultar;
	@FXML
	private Button btAgencias;
	@FXML
	private Button btBoletoBancario;
	@FXML
	private DatePicker dpDataDe;
	@FXML
	private DatePicker dpDataAte;
	@FXML
	private RJAutoCompleteBox<Empresa> cmbEmpresa;
	@FXML
	private Label lbDescricaoAgencia;
	@FXML
	private TableView<AgenciaCtaCte> tvResultado;
	@FXML
	private TextField tfTotalDebito;
	@FXML
	private TextField tfTotalCredido;
	@FXML
	private TextField tfTotalPago;
	@FXML
	private TextField tfSaldo;
	@FXML
	private MenuBar menuBarOpcoes;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rjTimeUtils;

	/**
	 * Fired by hanbleCallTelaConsultaAgencia to open the agency lookup modal; the chosen agency
	 * comes back through recebeRetorno, not through this event.
	 */
	@Inject
	@ModalEvent
	private Event<RJEvent> modalEventAction;

	/**
	 * Carries the first report level together with a callback, so the report screen can ask this
	 * controller for each deeper level on demand.
	 */
	@Inject
	@RelatorioLoop
	private Event<RelatorioActionParameterCallbackEvent<Map<Integer, RelatorioItemPadrao>, RelatorioItemPadrao, Map<Integer, RelatorioItemPadrao>>> relatorioEventAction;

	// ************************************** Services
	@Inject
	private AgenciaCtaCteService agenciaCtaCteService;

	// tipo usado para identificar a consulta do total do período
	private final String totalKey = "-XX-";

	/**
	 * Columns are added only here, once per controller, while clear and initBusinessLogic may
	 * reset values more than once. Both date pickers are registered as required before the disable
	 * binding for btConsultar is built from them.
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);
		clear();
		montarTable();
		registraCamposObrigatorios(dpDataDe, dpDataAte);

		btConsultar.disableProperty().bind(bindingDisableCamposObrigatorios());
	}

	/**
	 * Sets the default period from the first day of the current month up to today; if today is the
	 * 17th, the range is the 1st through the 17th of that month.
	 */
	private void clear() {
		tfAgencia.setText(null);
		LocalDate de = LocalDate.now();
		de = de.withDayOfMonth(1);
		LocalDate ate = LocalDate.now();
		dpDataDe.setValue(de);
		dpDataAte.setValue(ate);
		cmbEmpresa.setValue(null);
		tfTotalDebito.setText(null);
		tfTotalCredido.setText(null);
		tfTotalPago.setText(null);
		tfSaldo.setText(null);
		// Null items empty the table until the next query sets a list.
		tvResultado.setItems(null);
	}

	/**
	 * Runs clear again so a reused screen starts from the default period and blank totals.
	 */
	@Override
	protected void initBusinessLogic() {
		super.initBusinessLogic();
		clear();
		initializeCombos();
		btAgencias.setDisable(!dadosSessao.getUsuarioSessao().getPermissaoBilheteiro37());
		// Users without permission 37 are pinned to their session agency: the field is disabled
		// and holds that agency, and btAgencias is disabled so the lookup cannot change it.
		if (!dadosSessao.getUsuarioSessao().getPermissaoBilheteiro37()) {
			tfAgencia.setDisable(!dadosSessao.getUsuarioSessao().getPermissaoBilheteiro37());
			tfAgencia.setValue(dadosSessao.getUsuarioSessao().getAgencia());

		}
		// The boleto button shows only when the session value is exactly "S".
		btBoletoBancario.setVisible(dadosSessao.getUsuarioSessao().getD2D119().equals("S"));
	}

	/**
	 * Adds one column per enum constant, in enum order: the header comes from the message bundle,
	 * the cell value from the bean property named by getCampoBean, and the enum's alignment value
	 * is added as a CSS class.
	 */
	private void montarTable() {
		for (AgenciaCtaCteTabelColsEnum e : AgenciaCtaCteTabelColsEnum.values()) {
			TableColumn<AgenciaCtaCte, String> tc = new TableColumn<>(getMessageControl().getString(e.getCampoLabel()));
			tc.setCellValueFactory(new PropertyValueFactory<>(e.getCampoBean()));
			tc.setPrefWidth(e.getSize());
			tc.getStyleClass().add(e.getAlinhamento());// para setar o CSS
			tvResultado.getColumns().add(tc);
		}

		// Rows mark fully settled entries with the "tableview_cor_igual" CSS class.
		tvResultado.setRowFactory(new Callback<TableView<AgenciaCtaCte>, TableRow<AgenciaCtaCte>>() {
			@Override
			public TableRow<AgenciaCtaCte> call(TableView<AgenciaCtaCte> param) {
				return new TableRowRightFormat();
			}

			// Estilo de Cada Linha Referente as cores
			class TableRowRightFormat extends TableRow<AgenciaCtaCte> {
				@Override
				protected void updateItem(AgenciaCtaCte o, boolean b) {
					super.updateItem(o, b);
					if (o == null) {
						return;
					}
					// Rows are reused for other items while scrolling, so the class is removed
					// first; otherwise the highlight would stay on a row now showing an unsettled
					// entry.
					getStyleClass().remove("tableview_cor_igual");
					// LQ and ND entries count as settled when debit equals paid, PG and NC entries
					// when credit equals paid; other types are never highlighted.
					if (TipoAgenciaCtaCte.LQ.name().equals(o.getTipo()) || TipoAgenciaCtaCte.ND.name().equals(o.getTipo())) {
						if (o.getDebito().equals(o.getPago())) {
							getStyleClass().add("tableview_cor_igual");
						}
					} else if ((TipoAgenciaCtaCte.PG.name().equals(o.getTipo()) || TipoAgenciaCtaCte.NC.name().equals(o.getTipo()))) {
						if (o.getCredito().equals(o.getPago())) {
							getStyleClass().add("tableview_cor_igual");

						}

					}
				}

			}
		});

	}

	/**
	 * Companies come from the session map, not a service call; the values are copied into a new
	 * ArrayList so the combo's list does not wrap the session's own collection view.
	 */
	private void initializeCombos() {
		RJTask<Future<Collection<Empresa>>> taskEmpresa = new RJTask<Future<Collection<Empresa>>>() {
			@Override
			protected Future<Collection<Empresa>> call() throws Exception {
				return new AsyncFutureResult<>(dadosSessao.getEmpresas().values());
			}

			@Override
			protected void executedWithSuccess(Future<Collection<Empresa>> result) throws Exception {
				ObservableList<Empresa> list = FXCollections.observableList(new ArrayList<>(result.get()));
				cmbEmpresa.setItems(list);
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskEmpresa, getRoot());

	}

	// ********************************************************************************************************** Life cicly FXML
	@FXML
	private void onTableClicked(MouseEvent ev) {
		// Only a double-click with a selected row opens detail; single clicks just select.
		if (ev.getClickCount() > 1 && !tvResultado.getSelectionModel().isEmpty()) {
			AgenciaCtaCte item = tvResultado.getSelectionModel().getSelectedItem();
			abrirTelaDadosConsulta(item);
		}
	}

	/**
	 * Only the total-period item (tipo totalKey) and LQ entries open the report; any other type is
	 * ignored. The first level is loaded by a service call on the calling thread before the event
	 * is fired.
	 */
	private void abrirTelaDadosConsulta(AgenciaCtaCte item) {
		if (totalKey.equals(item.getTipo()) || item.getTipo().equals(TipoAgenciaCtaCte.LQ.name())) {
			try {
				Map<Integer, RelatorioItemPadrao> retornoRel = agenciaCtaCteService.chamarItemContaCorrente(item);
				Callback<RelatorioItemPadrao, Map<Integer, RelatorioItemPadrao>> relatorioLoopCallback = (param) -> {

					try {
						// Drill-down keys that don't belong to this report show an info message
						// and yield an empty map, and so does any exception thrown while loading a
						// level.
						if (RelatorioItemPadraoKey.isChavePertenceRelAgenciaCtaCte(param.getChave())) {
							return agenciaCtaCteService.chamarItemContaCorrente(param);
						} else {
							showMessageInfo(getMessageControl().getString("agenciaCtaCte.messagem.erro.relatorio.detalhamento"));
						}
					} catch (Exception e) {
					}
					return new HashMap<>();

				};
				relatorioEventAction.fire(
						new RelatorioActionParameterCallbackEvent<>("consultaBilheteiro.relatorio.referencia", getWindow(), retornoRel, relatorioLoopCallback, RelatorioLoopTypeScreen.AGENCIA_CTA_CTE));
			} catch (ComunicacaoAS400Exception e) {
				trataExcecao(e);
			}
		}
	}

	/**
	 * The service returns a map keyed by header; only its first key is read, and its entry list
	 * feeds both the table and the totals.
	 */
	@FXML
	private void handleConsulta(ActionEvent event) {
		RJTask<Future<Map<CabecalhoAgenciaCtaCte, List<AgenciaCtaCte>>>> taskConsulta = new RJTask<Future<Map<CabecalhoAgenciaCtaCte, List<AgenciaCtaCte>>>>() {
			@Override
			protected Future<Map<CabecalhoAgenciaCtaCte, List<AgenciaCtaCte>>> call() throws Exception {
				return new AsyncFutureResult<>(agenciaCtaCteService.listarContaCorrente(tfAgencia.getText(), rjTimeUtils.toCalendar(dpDataDe.getValue()).getTime(),
						rjTimeUtils.toCalendar(dpDataAte.getValue()).getTime(), cmbEmpresa.getValue()));
			                                                     }

			@Override
			protected void executedWithSuccess(Future<Map<CabecalhoAgenciaCtaCte, List<AgenciaCtaCte>>> result) throws Exception {
				Map<CabecalhoAgenciaCtaCte, List<AgenciaCtaCte>> map = result.get();
				// With an empty map, get(0) throws IndexOutOfBoundsException and nothing on the
				// screen is updated.
				CabecalhoAgenciaCtaCte key = new ArrayList<>(map.keySet()).get(0);

				ObservableList<AgenciaCtaCte> list = FXCollections.observableList(map.get(key));

				double totalDebito = 0d;
				double totalCredito = 0d;
				double totalPago = 0d;
				double Saldo = 0d;
				// The balance is taken as reported in the header, not derived from the listed
				// entries.
				Saldo = key.getSaldoDouble();
				for (AgenciaCtaCte current : list) {
					totalDebito += current.getDebitoDouble() != null ? current.getDebitoDouble() : 0d;
					totalCredito += current.getCreditoDouble() != null ? current.getCreditoDouble() : 0d;
					// Null amounts count as zero, and PG and NC entries (matched
					// case-insensitively) are left out of the paid total. For LQ debit 100 paid 40
					// plus PG credit 40 paid 40, the totals are debit 100, credit 40, paid 40.
					if (!current.getTipo().equalsIgnoreCase(TipoAgenciaCtaCte.PG.name()) && !current.getTipo().equalsIgnoreCase(TipoAgenciaCtaCte.NC.name())) {
						totalPago += current.getPagoDouble() != null ? current.getPagoDouble() : 0d;
					}
				}

				// Always two decimals and at least one integer digit, with no grouping: 1234.5
				// becomes "1234.50" and 0.5 becomes "0.50".
				DecimalFormat df = new DecimalFormat("##0.00");

				lbDescricaoAgencia.setText(key.getAgenciaDescricao().trim());
				tfTotalDebito.setText(df.format(totalDebito).trim());
				tfTotalCredido.setText(df.format(totalCredito).trim());
				tfTotalPago.setText(df.format(totalPago).trim());
				tfSaldo.setText(df.format(Saldo).trim());
				tvResultado.setItems(list);
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};

		RJExecuterService.submit(taskConsulta, getRoot());

	}

	@FXML
	private void handleAgencia(ActionEvent event) {
		hanbleCallTelaConsultaAgencia(event);
	}

	@FXML
	private void handleBoletoBancario(ActionEvent event) {
	}

	@FXML
	private void handleImprimir(ActionEvent event) {
	}

	@FXML
	private void handleInfPag(ActionEvent event) {
	}

	@FXML
	private void handleReemissaoBoletoBancario(ActionEvent event) {
	}

	/**
	 * Builds a placeholder entry from the current filters so the total-period report goes through
	 * the same path as a clicked row.
	 */
	@FXML
	private void handleTotalPeriodo(ActionEvent event) {
		AgenciaCtaCte agenciaCtaCte = new AgenciaCtaCte();
		agenciaCtaCte.setAgencia(tfAgencia.getText());
		agenciaCtaCte.setData1Date(rjTimeUtils.toCalendar(dpDataDe.getValue()).getTime());
		agenciaCtaCte.setDataAteDate(rjTimeUtils.toCalendar(dpDataAte.getValue()).getTime());
		try {
			// With no company selected, getValue returns null and the NullPointerException is
			// swallowed, so the entry is sent without a company.
			agenciaCtaCte.setEmpresa(cmbEmpresa.getValue().getCodigo());
		} catch (Exception e) {
		}
		// This marker type is what makes abrirTelaDadosConsulta accept the placeholder.
		agenciaCtaCte.setTipo(totalKey);
		abrirTelaDadosConsulta(agenciaCtaCte);

	}

	@FXML
	private void hanbleCallTelaConsultaAgencia(ActionEvent event) {
		modalEventAction.fire(new ModalActionEvent(ConsultaAgenciaView.class, getWindow()));

	}

	// ********************************************************************************************************** Gets

	protected Button getOkButton() {
		return btConsultar;
	}

	protected Button getSairButton() {
		return null;
	};

	protected Pane getRoot() {
		return root;
	}

	// ********************************************************************************************************** Sets

	public void setCodAgencia(Integer codAgencia) {
		// runLater queues the change on the JavaFX application thread, since the CDI observer that
		// calls this may run on another thread.
		Platform.runLater(() -> tfAgencia.setValue(codAgencia));
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

	// ********************************************************************************************************** Events
	private void recebeRetorno(@Observes(notifyObserver = Reception.IF_EXISTS) @ConsultaAgencia RJParameterEvent<ItemConsultaAgencia> param) {
		// IF_EXISTS delivers the event only to a controller instance that already exists in its
		// scope; no new instance is created just to receive a lookup result.
		setCodAgencia(param.getParameter().getCodigo());

	}

}

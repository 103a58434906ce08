/*
 * Drives a JavaFX screen that records, lists, cancels and deletes expense and revenue entries
 * (DespesaReceita) through DespesasReceitasService. Form controls are bound two-way to one
 * DespesasReceitasVOBean, which yields the entity sent on confirmation. Combos are filled from
 * DadosSessao caches and the table from carregaGrid, each through an RJTask whose success callback
 * sets the items. A completed confirm, cancel or delete, and every clear, ends with resetView
 * reloading the grid. A retain flag toggled by resetRetener decides whether confirmed entries are
 * kept in listaCesta, which cleanUp turns into CestaVOBean events. When the session
 * configuration's fiscal-printer flag is on, confirm, cancel and delete first check the printer
 * and afterwards print through imprimeFiscal.
 */
package br.com.lanbemex.despesasreceitas.view;

import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.despesasreceitas.data.DespesasReceitasTableViewVOBean;
import br.com.lanbemex.despesasreceitas.data.DespesasReceitasVOBean;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.exception.CampoVazioException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.fields.BigDecimalValueField;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.fx.fields.converters.CurrencyUnaryOperator;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.poltronasseguradas.bean.PoltronasSeguradas;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.server.rest.dto.FiscalTotnaofiscalDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.DocumentoVOBean;
import br.com.lanbemex.service.services.DespesasReceitasService;
import br.com.lanbemex.utils.UtileriasFiscal;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;
import br.com.lanbemex.view.validator.ValidatorUtils;

import com.google.common.base.Strings;
import com.lanbemex.srvp.comm.enums.Modo;
import com.lanbemex.srvp.comm.enums.TipoMovimentoFinanceiro;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;
import com.lanbemex.srvp.comm.returns.transporte.DespesaReceita;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.MovimentoFinanceiro;
import com.lanbemex.srvp.comm.returns.transporte.MovimentoFinanceiroAgencia;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.controlsfx.validation.ValidationResult;

@RJSceneScope
public class DespesasReceitasViewController extends FXController {

	/**
	 * Compared with the piece Utilerias.Mid(info, 4, 1) cuts from the description's agency field
	 * in imprimeFiscal. It shares the value "1" with TIPO_SUPRIMENTO_SANGRIA, but the two are
	 * tested against different pieces.
	 */
	private final String TIPO_W2i = "1";
	/**
	 * Compared with that same fourth piece in imprimeFiscal, and with the selected description's
	 * MCTESP, where a match makes número, its DV and comentário required.
	 */
	private final String TIPO_ACERTO_COBRADOR = "2";
	/**
	 * Matched against the Mid(info, 1, 1) piece. When equal, imprimeFiscal prints through
	 * imprimirSuprimento or imprimirSangria, and the non-fiscal totalizer lookup is skipped.
	 */
	private final String TIPO_SUPRIMENTO_SANGRIA = "1";
	@FXML
	private VBox rootDespesasReceitas;

	@FXML
	private RJAutoCompleteBox<Empresa> cmbEmpresa;

	@FXML
	private RJAutoCompleteBox<MovimentoFinanceiro> cmbDescricao;

	@FXML
	private RJAutoCompleteBox<TipoMovimentoFinanceiro> cmbTipo;

	@FXML
	private RJAutoCompleteBox<FormaPagamento> cmbFormaPag;

	@FXML
	private BigDecimalValueField tfValor;

	@FXML
	private TextField tfComentario;

	@FXML
	private TextField tfSerie;

	@FXML
	private TextField tfSerieDv;

	@FXML
	private TextField tfSub;

	@FXML
	private TextField tfNumero;

	@FXML
	private TextField tfNumeroDv;

	@FXML
	private CheckBox ckbCaixaFechada;

	@FXML
	private IntegerValueTextField tfSessao;

	@FXML
	private DatePicker dpData;

	@FXML
	private TableView<DespesasReceitasTableViewVOBean> tbvConteudo;

	@FXML
	private TableColumn<DespesasReceitasTableViewVOBean, String> tbCol1;

	@FXML
	private TableColumn<DespesasReceitasTableViewVOBean, String> tbCol2;

	@FXML
	private TableColumn<DespesasReceitasTableViewVOBean, String> tbCol3;

	@FXML
	private TableColumn<DespesasReceitasTableViewVOBean, String> tbCol4;

	@FXML
	private TableColumn<DespesasReceitasTableViewVOBean, String> tbCol5;

	@FXML
	private TableColumn<DespesasReceitasTableViewVOBean, String> tbCol6;

	@FXML
	private TableColumn<DespesasReceitasTableViewVOBean, String> tbCol7;

	@FXML
	private TableColumn<DespesasReceitasTableViewVOBean, String> tbCol8;

	@FXML
	private Button btEliminar;

	@FXML
	private Button btAnular;

	@FXML
	private Button btLimpar;

	@FXML
	private Button btSaida;

	@FXML
	private Button btConfirmacao;

	@FXML
	private Button btnCestaCompras;

	@FXML
	private MenuBar menuBarOpcoes;

	@Inject
	private DespesasReceitasService despesasReceitasService;

	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rjTimeUtils;

	@Inject
	@RJNumberFormat
	private NumberFormat numberFormat;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private UtileriasFiscal utileriasFiscal;

	@Inject
	@PoltronasSeguradas
	private Event<RJParameterEvent<CestaVOBean>> eventCestaCompras;
  
	@Inject
	private CtrlImpressaoFiscal ctrlImpressaoFiscal;
  
	/**
	 * Single form model. Every input control is bound two-way to it, so setDespessReceita in
	 * resetView clears the whole form, and getDespesaReceita in handleConfirmacao reads it back as
	 * the entity to send.
	 */
	private final DespesasReceitasVOBean despesasReceitasVOBean = new DespesasReceitasVOBean();

	/**
	 * Retain flag, written only from resetRetener's return value. When true, handleConfirmacao
	 * sends Modo.VALIDAR and keeps the confirmed entry in listaCesta.
	 */
	private boolean retieneAsiento = false;

	/**
	 * Reused buffer for the confirmation text; getQuestionMessagem truncates it to zero length
	 * before each build.
	 */
	private final StringBuilder sbMessagens = new StringBuilder();

	/**
	 * Entries confirmed in retain mode. initializeValues hides grid rows equal to any of them, and
	 * cleanUp drains the list into basket events.
	 */
	private final List<DespesaReceita> listaCesta = new ArrayList<>(0);

	/**
	 * Static wiring: controls are bound to the form bean and table columns to row properties. Then
	 * required-field validators are registered and the confirm button's disabled state is tied to
	 * them.
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle rb) {
		initializeBindingProperties();
		configDisableButtonEntrarCamposObrigatorios();
	}

	/**
	 * Loads combo data, resets the form and grid, sets the starting retain state and maps F1 to
	 * the confirm button.
	 */
	@Override
	public void initBusinessLogic() {

		initializeAtalhos();
		initializeCombos();
		resetView();
		// Starting from false with load true, a user type other than "A" ends with false (normal
		// mode); the basket button is enabled only with getPermissaoBilheteiro14. Type "A" falls
		// through to the retain branch and starts with true, with the basket button disabled.
		retieneAsiento = resetRetener(retieneAsiento, true);
		this.addShurtcutButtonWithLabel(KeyCode.F1, this.getOkButton());
		
	}

	/**
	 * Turns each retained entry into a CestaVOBean and fires it on eventCestaCompras, then clears
	 * the list so a repeated call fires nothing. The bean gets a two-space seat, service "M.C.",
	 * no date and an origin of type code, hyphen and type description. Its name is the description
	 * code, a space and the description text, its price is the entry's value, and its document
	 * fields are empty. The DespesaReceita itself goes in as the last argument.
	 */
	@Override
	protected void cleanUp() {
		if (!listaCesta.isEmpty()) {
			
			for (DespesaReceita dr : listaCesta) {
			
				CestaVOBean cesta = new CestaVOBean();
				String poltrona = Strings.repeat(" ", 2);
				String servico = "M.C.";
				LocalDate data = null;
				String localidadeOrigem = dr
						.getTipo()
						.getCodigo() + "-" + dr.getTipo().getDescription();
				String localidadeDestino = "";
				BigDecimal preco = dr.getValor(); 
				String embarque = "";
				String nome = (String) dr
						.getDescricao()
						.getCodigo() + " " + dr.getDescricao().getDescription();
				DocumentoVOBean documento = new DocumentoVOBean("", "", "");
				boolean impressaoPosterior = false;
				String tipo2 = "";
				String doc2 = "";
			
				cesta = new CestaVOBean(poltrona, servico, data, localidadeOrigem, localidadeDestino, preco, embarque,
						nome, documento, impressaoPosterior, tipo2, doc2, null, null, dr);
				eventCestaCompras.fire(new RJParameterEvent<CestaVOBean>(cesta));
			}
			listaCesta.clear();
		}
	}

	/**
	 * Reloads the grid. call fetches entries through carregaGrid, and the success callback
	 * converts each into a row bean, deriving its date and type, before replacing the table items
	 * and refreshing button states.
	 */
	private void initializeValues() {
		RJTask<Future<List<DespesaReceita>>> taskRetornoConsulta = new RJTask<Future<List<DespesaReceita>>>() {

			@Override
			protected Future<List<DespesaReceita>> call() throws Exception {

				return despesasReceitasService.carregaGrid();
			}
			@Override
			protected void executedWithSuccess(Future<List<DespesaReceita>> result) throws Exception {
				ObservableList<DespesasReceitasTableViewVOBean> list = FXCollections
						.observableList(new ArrayList<DespesasReceitasTableViewVOBean>());

				try {
					for (DespesaReceita d : result.get()) {
						// Matching relies on DespesaReceita.equals; entries already retained for
						// the basket are left out of the grid.
						if (listaCesta.contains(d)) {
							continue;
						}
						DespesasReceitasTableViewVOBean tableViewVOBean = new DespesasReceitasTableViewVOBean();
						Calendar cal = null;
						LocalDate localDate = null;
						// A null date stays null and is passed as such to setDespessReceita.
						if (d.getData() != null) {
							cal = Calendar.getInstance();
							cal.setTime(d.getData());
							localDate = rjTimeUtils.toLocalDate(cal);

						}
						// Type follows the description's credit/debit letter. A letter equal
						// (ignoring case) to the RECEITAS letter gives RECEITAS, and any other
						// letter gives DESPESAS. A null letter keeps whatever type came back from
						// the service.
						if (d.getDescricao().getTipoCreditoDebito() != null) {
							if (d.getDescricao().getTipoCreditoDebito()
									.equalsIgnoreCase(TipoMovimentoFinanceiro.RECEITAS.getIdLetra())) {
								d.setTipo(TipoMovimentoFinanceiro.RECEITAS);
							} else {
								d.setTipo(TipoMovimentoFinanceiro.DESPESAS);
							}
						}
						tableViewVOBean.setDespessReceita(d, localDate);
						list.add(tableViewVOBean);
					}
				} catch (Exception e) {

				}

				// Runs before setItems, so the selection-based buttons are evaluated on the table
				// resetView just cleared, which leaves cancel and delete disabled.
				handleEscolher();
				tbvConteudo.setItems(list);
				tbvConteudo
						.getSelectionModel()
						.setSelectionMode(SelectionMode.SINGLE);

				// Recomputed here because handleEscolher ran before the new items were set; an
				// empty result keeps the clear button disabled.
				btLimpar.setDisable(tbvConteudo.getItems().isEmpty());
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskRetornoConsulta, getRoot());

	}

	/**
	 * Fills three combos with separate tasks whose call only wraps session-cached values in an
	 * AsyncFutureResult. The items are set in each success callback, and failures go to
	 * trataExcecao.
	 */
	private void initializeCombos() {
		RJTask<Future<List<FormaPagamento>>> taskFormaPagamento = new RJTask<Future<List<FormaPagamento>>>() {

			@Override
			protected Future<List<FormaPagamento>> call() throws Exception {

				return new AsyncFutureResult<List<FormaPagamento>>(
						new ArrayList<FormaPagamento>(dadosSessao
								.getFormasPagamento()
								.values()));
			}
			@Override
			protected void executedWithSuccess(Future<List<FormaPagamento>> result) throws Exception {
				List<FormaPagamento> filtrada = result.get()
						.stream()
						.filter(formaPagamento -> {
							// Keeps a payment form unless its code starts with "S" and the
							// session's SoftExpress flag is also on. With the flag off, a code
							// such as "S1" is kept; with it on, that code is dropped.
							return !formaPagamento
									.getCodigo()
									.startsWith("S")
									|| !dadosSessao
											.getConfiguracaoVO()
											.getSoftExpress();
						})
						.collect(Collectors.toList());
				ObservableList<FormaPagamento> list = FXCollections.observableList(filtrada);
				cmbFormaPag.setItems(list);
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskFormaPagamento, getRoot());

		RJTask<Future<List<Empresa>>> taskEmpresa = new RJTask<Future<List<Empresa>>>() {

			@Override
			protected Future<List<Empresa>> call() throws Exception {

				return new AsyncFutureResult<List<Empresa>>(
						new ArrayList<Empresa>(dadosSessao.getEmpresas().values()));
			}
			@Override
			protected void executedWithSuccess(Future<List<Empresa>> result) throws Exception {
				ObservableList<Empresa> list = FXCollections.observableList(result.get());
				cmbEmpresa.setItems(list);
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskEmpresa, getRoot());

		
		RJTask<Future<List<TipoMovimentoFinanceiro>>> taskTipoMovimentoFinanceiro = new RJTask<Future<List<TipoMovimentoFinanceiro>>>() {

			@Override
			protected Future<List<TipoMovimentoFinanceiro>> call() throws Exception {

				// Offers every TipoMovimentoFinanceiro constant, in declaration order.
				return new AsyncFutureResult<List<TipoMovimentoFinanceiro>>(
						Arrays.asList(TipoMovimentoFinanceiro.values()));
			}
			@Override
			protected void executedWithSuccess(Future<List<TipoMovimentoFinanceiro>> result) throws Exception {
				ObservableList<TipoMovimentoFinanceiro> list = FXCollections.observableList(result.get());
				cmbTipo.setItems(list);
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskTipoMovimentoFinanceiro, getRoot());

	}

	private void initializeBindingProperties() {

		// One converter serves tfValor's display and parsing. The unary operator wraps it, with
		// ',' as its character argument.
		CurrencyStringConverter numberStringConverter = new CurrencyStringConverter(numberFormat);
		CurrencyUnaryOperator currencyUnaryOperator = new CurrencyUnaryOperator(numberStringConverter, ',');

		cmbEmpresa.valueProperty()
				.bindBidirectional(despesasReceitasVOBean.cmbEmpresaProperty());
		cmbDescricao.valueProperty()
				.bindBidirectional(despesasReceitasVOBean.cmbDescricaoProperty());
		cmbTipo.valueProperty()
				.bindBidirectional(despesasReceitasVOBean.cmbTipoProperty());
		cmbFormaPag.valueProperty()
				.bindBidirectional(despesasReceitasVOBean.cmbFormaPagProperty());
		// tfValor is set up with the converter and operator before its value is bound to the form
		// bean.
		tfValor.initValueTextField(numberStringConverter, currencyUnaryOperator);
		tfValor.valueProperty()
				.bindBidirectional(despesasReceitasVOBean.tfValorProperty());
		tfComentario.textProperty()
				.bindBidirectional(despesasReceitasVOBean.tfComentarioProperty());
		tfSerie.textProperty()
				.bindBidirectional(despesasReceitasVOBean.tfSerieProperty());
		tfSerieDv.textProperty()
				.bindBidirectional(despesasReceitasVOBean.tfSerieDvProperty());
		tfSub.textProperty()
				.bindBidirectional(despesasReceitasVOBean.tfSubProperty());
		tfNumero.textProperty()
				.bindBidirectional(despesasReceitasVOBean.tfNumeroProperty());
		tfNumeroDv.textProperty()
				.bindBidirectional(despesasReceitasVOBean.tfNumeroDvProperty());

		ckbCaixaFechada.selectedProperty()
				.bindBidirectional(despesasReceitasVOBean.ckbCaixaFechadaProperty());
		tfSessao.valueProperty()
				.bindBidirectional(despesasReceitasVOBean.tfSessaoProperty());
		dpData.valueProperty()
				.bindBidirectional(despesasReceitasVOBean.dpDataProperty());

		// Columns read string properties of each row bean, not the form bean; row beans are filled
		// by setDespessReceita in initializeValues.
		tbCol1.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().cmbEmpresaProperty());
		tbCol2.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().cmbTipoProperty());
		tbCol3.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().cmbDescricaoProperty());
		tbCol4.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().cmbFormaPagProperty());
		tbCol5.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tfValorProperty());
		tbCol6.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tfComentarioProperty());
		tbCol7.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tfSerieProperty());
		tbCol8.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tfNumeroProperty());

	}

	/**
	 * Resets the form bean to a new DespesaReceita with today's LocalDate, clears the table and
	 * submits a fresh grid load. The table stays empty until that task succeeds.
	 */
	private void resetView() {

		despesasReceitasVOBean.setDespessReceita(new DespesaReceita(), LocalDate.now());
		tbvConteudo.getItems().clear();
		initializeValues();
	}

	/**
	 * Reloads the description combo on every company change, then sets DV field visibility. The
	 * fields are hidden when the chosen company code equals the user's D2D74 (ignoring case), and
	 * otherwise shown when D2D69 is "S". With neither condition, including a cleared company when
	 * D2D69 is not "S", visibility stays as it was.
	 */
	@FXML
	public void handleEmpresaOnChange(ActionEvent event) {

		loadComboDescricao();

		if (cmbEmpresa.getValue() != null
				&& dadosSessao
						.getUsuarioSessao()
						.getD2D74()
						.equalsIgnoreCase(cmbEmpresa.getValue()
						.getCodigo())) {
			tfSerieDv.setVisible(Boolean.FALSE);
			tfNumeroDv.setVisible(Boolean.FALSE);
		} else if (dadosSessao
				.getUsuarioSessao()
				.getD2D69()
				.equalsIgnoreCase("S")) {
			tfSerieDv.setVisible(Boolean.TRUE);
			tfNumeroDv.setVisible(Boolean.TRUE);
		}
	}

	/**
	 * Description list comes from session movements filtered by agency restrictions and sorted by
	 * code. It is set with the current value cleared, and an empty result disables the combo.
	 */
	private void loadComboDescricao() {

		RJTask<Future<List<MovimentoFinanceiro>>> taskDescricao = new RJTask<Future<List<MovimentoFinanceiro>>>() {

			@Override
			protected Future<List<MovimentoFinanceiro>> call() throws Exception {

				return new AsyncFutureResult<List<MovimentoFinanceiro>>(
						new ArrayList<MovimentoFinanceiro>(dadosSessao.getMovimentosFinanceiros().values()));
			}

			@Override
			protected void executedWithSuccess(Future<List<MovimentoFinanceiro>> result) throws Exception {
				// Agency is left-padded with zeros to five characters, so 42 becomes "00042" and
				// null becomes "00000"; longer values are left untouched.
				String agencia = (dadosSessao
						.getUsuarioSessao()
						.getAgencia() == null) ? "0"
								: dadosSessao
										.getUsuarioSessao()
										.getAgencia()
										.toString();

				while (agencia.length() < 5) {
					agencia = "0" + agencia;
				}
				// Two views of the same restrictions: code joined with description for exact
				// matches, and code alone to tell whether a movement is restricted at all.
				final List<String> restricoesEventoAgencia = new ArrayList<String>();
				final List<String> restricoesEvento = new ArrayList<String>();
				for (MovimentoFinanceiroAgencia ca : dadosSessao
						.getMovimentosFinanceirosAgencia()
						.values()) {
					restricoesEventoAgencia.add(ca.getCodigo() + ca.getDescription());
					restricoesEvento.add(ca.getCodigo());
				}
				List<MovimentoFinanceiro> moviRetorno = new ArrayList<MovimentoFinanceiro>();
				boolean permitido = false;
				boolean encontrado = false;
				for (MovimentoFinanceiro mf : result.get()) {
					permitido = false;
					encontrado = false;
					// Each movement is allowed if its code plus the padded agency is listed.
					// Otherwise it is excluded if its code appears in any restriction, and allowed
					// as unrestricted if not. E.g. with a restriction "07"+"00042", movement "07"
					// shows at agency 42 but is hidden at agency 13, and "08" shows everywhere.
					final String key = mf.getCodigo() + agencia;

					if (restricoesEventoAgencia.contains(key)) {
						permitido = true;
					} else if (restricoesEvento.contains(mf.getCodigo())) {
						encontrado = true;
					}
					if (!permitido && !encontrado) {
						permitido = true;
					}
					if (permitido) {
						moviRetorno.add(mf);
					}
				}
				ObservableList<MovimentoFinanceiro> list = FXCollections.observableArrayList(moviRetorno);
				FXCollections.sort(list, (o1, o2) -> {
					return o1.getCodigo()
					.compareTo(o2.getCodigo());
				});

				cmbDescricao.setDisable(list.isEmpty());

				// Value is cleared before the items change, so a description from the previous
				// company never stays selected.
				cmbDescricao.setValue(null);
				cmbDescricao.setItems(list);
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskDescricao, getRoot());

	}

	/**
	 * Sets the type from the chosen description: letter "C" (any case) gives RECEITAS, and any
	 * other non-null letter gives DESPESAS. No description, or no letter, leaves the type
	 * unchanged.
	 */
	@FXML
	public void handleDescricaoOnChange(ActionEvent event) {

		MovimentoFinanceiro movimentoFinanceiro = cmbDescricao.getValue();
		if (movimentoFinanceiro != null && movimentoFinanceiro.getTipoCreditoDebito() != null) {
			if (movimentoFinanceiro
					.getTipoCreditoDebito()
					.equalsIgnoreCase("C")) {
				cmbTipo.setValue(TipoMovimentoFinanceiro.RECEITAS);
			} else {
				cmbTipo.setValue(TipoMovimentoFinanceiro.DESPESAS);
			}

		}
	}

	/**
	 * Session and date inputs are enabled only while closed cash is checked. Unchecking also
	 * clears the session, while the date keeps its value.
	 */
	@FXML
	public void handleCaixaFechada(ActionEvent event) {

		tfSessao.setDisable(!ckbCaixaFechada.isSelected());
		dpData.setDisable(!ckbCaixaFechada.isSelected());
		if (!ckbCaixaFechada.isSelected()) {
			tfSessao.setValue(null);
		}

	}

	/**
	 * Cancel and delete need a selected row; clear needs a non-empty table.
	 */
	@FXML
	public void handleEscolher() {

		DespesasReceitasTableViewVOBean bean = tbvConteudo.getSelectionModel().getSelectedItem();
		btAnular.setDisable(bean == null);
		btLimpar.setDisable(tbvConteudo.getItems().isEmpty());
		btEliminar.setDisable(bean == null);
	}

	/**
	 * Cancels the selected entry. With the fiscal-printer flag on, the printer is checked first;
	 * then Modo.ANULAR goes through anuluar, a reversal print follows and the view resets. Any
	 * exception goes to trataExcecao and skips the reset.
	 */
	@FXML
	public void handleAnular(ActionEvent event) {

		try {
			DespesasReceitasTableViewVOBean bean = tbvConteudo.getSelectionModel().getSelectedItem();
			if (bean == null) {
				return;
			}
      
        if (dadosSessao
        		.getConfiguracaoVO()
        		.getUsaImpFiscalBematech()) {
          // A non-empty message from validarImpressora stops the action; a RestServiceException is
          // reported and the action continues.
          try {
            String msg = ctrlImpressaoFiscal.validarImpressora();
            if (!msg.isEmpty()) {
              showMessageError(msg);
              return;
            }
          }
          catch (RestServiceException e) {
        	  trataExcecao(e);
          } 
        } 
        
			// Needs a selected row; without one the button does nothing.
			DespesaReceita despesaReceita = bean.getDespesaReceita();
			despesaReceita.setModo(Modo.ANULAR);

			despesasReceitasService.anuluar(despesaReceita);
      
        if (dadosSessao
        		.getConfiguracaoVO()
        		.getUsaImpFiscalBematech()) {
          // false marks a reversal, so for TIPO_SUPRIMENTO_SANGRIA entries imprimeFiscal prints
          // the opposite movement.
          imprimeFiscal(despesaReceita, false);
        } 

			resetView();
		} catch (Exception cre) {
			trataExcecao(cre);
		}
	}

	/**
	 * Toggles retain mode with load false. For a user type other than "A", the flag flips and the
	 * basket button is enabled; for type "A", the flag also flips but the button stays disabled.
	 */
	@FXML
	public void handleCestaCompra(ActionEvent event) {

		retieneAsiento = resetRetener(retieneAsiento, false);
	}

	/**
	 * Validates the form, asks for confirmation and sends the entry. In retain mode the entry goes
	 * with Modo.VALIDAR and is also kept for the basket; otherwise the mode is null.
	 */
	@FXML
	public void handleConfirmacao(ActionEvent event) {

		Modo modo = null;

		if (this.retieneAsiento) {

			modo = Modo.VALIDAR;
		}
		try {

			// Raised as AS400MensagemException so the missing type is shown through
			// showMessageInfo by the first catch.
			if (despesasReceitasVOBean.getCmbTipo() == null)
				throw new AS400MensagemException("Deve informar o Tipo");
      
        if (dadosSessao
        		.getConfiguracaoVO()
        		.getUsaImpFiscalBematech()) {
          try {
            String msg = ctrlImpressaoFiscal.validarImpressora();
            if (!msg.isEmpty()) {
              showMessageError(msg);
              return;
            }
          }
          catch (RestServiceException e) {
            trataExcecao(e);
          } 
        } 

			// The date is optional; without it, a null Calendar goes to getDespesaReceita.
			LocalDate date = dpData.getValue();
			Calendar cal = null;
			if (date != null) {
				cal = rjTimeUtils.toCalendar(date);
			}
			DespesaReceita despesaReceita = despesasReceitasVOBean.getDespesaReceita(cal);
			despesaReceita.setModo(modo);
			if (modo != null && !modo.equals(Modo.VALIDAR)) {
				despesaReceita.setCodigoFormaPagamento("@-");
			}
        if (dadosSessao
        		.getConfiguracaoVO()
        		.getUsaImpFiscalBematech()) {
          // Entries whose first Mid piece differs from TIPO_SUPRIMENTO_SANGRIA need their Mid(2,2)
          // totalizer code to exist on the printer. Otherwise the action stops with an info
          // message naming that code.
          if (!this.validarTotalizadorNaoFiscalCadastrado(despesaReceita)) {
            showMessageInfo("Totalizador fiscal " + 
                Utilerias.Mid(despesaReceita.getDescricao().getAgencia(), 2, 2) + 
                " não encontrado na impressora.");
            return;
          } 
        } 
			// Only an explicit NO cancels; YES, or a dialog closed without a result, proceeds.
			Optional<ButtonType> buttonType = showConfirmationMessage(getQuestionMessagem(despesaReceita),
					new ButtonType[] { ButtonType.YES, ButtonType.NO });
			if (buttonType.isPresent() && ButtonType.NO.equals(buttonType.get())) {
				return;
			}
			// The service call comes before the basket and print steps, so a failure here leaves
			// no basket entry and prints nothing.
			despesasReceitasService.confirmacao(despesaReceita);
			if (this.retieneAsiento) {
				adicionarItemCesta(despesaReceita);
			}
        if (dadosSessao
        		.getConfiguracaoVO()
        		.getUsaImpFiscalBematech()) {
          // true keeps the entry's own direction for TIPO_SUPRIMENTO_SANGRIA prints.
          imprimeFiscal(despesaReceita, true);
        } 
			resetView();
		} catch (AS400MensagemException msgex) {
			showMessageInfo(msgex.getMessage());
		} catch (AS400Exception | AS400TimeOutException | SQLException | ComunicacaoAS400Exception
				| CampoVazioException e) {
			trataExcecao(e);
		}
	}
  
  /**
   * Entries whose Mid(info, 1, 1) piece equals TIPO_SUPRIMENTO_SANGRIA pass without a lookup.
   * Others pass only if some totalizer from getTotalizadoresNaoFiscaisECF has a code equal to the
   * Mid(info, 2, 2) piece. E.g. piece "05" against codes "03" and "05" returns true; against "03"
   * alone it returns false.
   */
  private boolean validarTotalizadorNaoFiscalCadastrado(DespesaReceita dr) {
    String info = dr.getDescricao().getAgencia();
    String tipoNormal = Utilerias.Mid(info, 1, 1);
    String totalizador = Utilerias.Mid(info, 2, 2);
    if (tipoNormal.equals(this.TIPO_SUPRIMENTO_SANGRIA))
      return true; 
    boolean retorno = false;
    for (FiscalTotnaofiscalDTO dto : this.ctrlImpressaoFiscal.getTotalizadoresNaoFiscaisECF()) {
      if (dto.getCodigo().equals(totalizador)) {
        retorno = true;
        break;
      } 
    } 
    return retorno;
  }
  
  /**
   * Prints the fiscal counterpart of an entry, taking every decision from pieces of the
   * description's agency field. The payment label is "Dinheiro" without a payment form, its
   * description otherwise, and "Tot.Cartao" for codes starting with "S". TIPO_SUPRIMENTO_SANGRIA
   * entries call imprimirSuprimento (with label) for the RECEITAS letter and imprimirSangria
   * (value only) for any other letter. All other entries print a non-fiscal receipt on the
   * Mid(2,2) totalizer. RestServiceException is reported, not rethrown, so callers still reset.
   */
  private void imprimeFiscal(DespesaReceita dr, boolean validaEspecial) {
	    String info = dr.getDescricao().getAgencia();
	    String tipoEspecial = Utilerias.Mid(info, 4, 1);
	    String tipoNormal = Utilerias.Mid(info, 1, 1);
	    String totalizador = Utilerias.Mid(info, 2, 2);

	    if (validaEspecial) {
	      if (tipoEspecial.equals(this.TIPO_W2i)) {
	      }
	      if (tipoEspecial.equals(this.TIPO_ACERTO_COBRADOR)) {
	      }
	    } 
	    String valor = this.utileriasFiscal.formataDecimal(dr.getValor()
	        .toString());
	    String forma = (dr.getFormaPagamento() == null) ? "Dinheiro" : 
	      dr.getFormaPagamento().getDescription();
	    if (dr.getFormaPagamento() != null && 
	      dr.getFormaPagamento().getCodigo() != null && 
	      ((String) dr.getFormaPagamento().getCodigo()).startsWith("S"))
	      forma = "Tot.Cartao"; 
	    try {
	      if (tipoNormal.equals(this.TIPO_SUPRIMENTO_SANGRIA)) {
	        String letra = dr.getTipo().getIdLetra();
	        // Reversals (validaEspecial false) swap the letter. Cancelling or deleting a RECEITAS
	        // entry therefore calls imprimirSangria, and any other type calls imprimirSuprimento.
	        if (!validaEspecial)
	          if (dr
	            .getTipo()
	            .getIdLetra()
	            .equalsIgnoreCase(TipoMovimentoFinanceiro.RECEITAS.getIdLetra())) {
	            letra = TipoMovimentoFinanceiro.DESPESAS.getIdLetra();
	          } else {
	            letra = TipoMovimentoFinanceiro.RECEITAS.getIdLetra();
	          }  
	        if (letra
	          .equalsIgnoreCase(TipoMovimentoFinanceiro.RECEITAS.getIdLetra())) {
	          this.ctrlImpressaoFiscal.imprimirSuprimento(valor, forma);
	        } else {
	          this.ctrlImpressaoFiscal.imprimirSangria(valor);
	        } 
	        return;
	      } 
	      this.ctrlImpressaoFiscal.imprimeRecebimentoNaoFiscal(totalizador, valor, forma);
	    } catch (RestServiceException e) {
	      trataExcecao((Throwable)e);
	    } 
	  }
	  
	  /**
	   * Held until cleanUp turns it into a basket event.
	   */
	  private void adicionarItemCesta(DespesaReceita despesaReceita) {
	    this.listaCesta.add(despesaReceita);
	  }

	
  /**
   * Builds the confirmation text, one labelled line per field, with labels from the message
   * bundle. Company, type and description are dereferenced, so they must be non-null. Payment
   * form, comment, series, DV and number print blank when null. Series and its DV are joined by "
   * - ", and a blank line comes before the question.
   */
  private String getQuestionMessagem(DespesaReceita despesaReceita) throws CampoVazioException {

		// Value uses pattern ###,##0.00 with the default locale's symbols, with "R$ " in front. So
		// 1234.5 gives "R$ 1.234,50" under a Brazilian locale and "R$ 1,234.50" under an English
		// one.
		final NumberFormat nf = (NumberFormat) new DecimalFormat("###,##0.00");
		String formatado = nf.format(despesaReceita.getValor());
		formatado = "R$ " + formatado;
		sbMessagens.setLength(0);
		sbMessagens	.append(getMessageControl()
				.getString("despesaReceita.empresa"))
				.append(": ")
				.append(despesaReceita.getEmpresa().getDescription())
				.append("\n");
		sbMessagens	.append(getMessageControl()
				.getString("despesaReceita.tipo"))
				.append(": ")
				.append(despesaReceita.getTipo().getDescription())
				.append("\n");
		sbMessagens	.append(getMessageControl().getString("despesaReceita.descricao"))
					.append(": ")
					.append(despesaReceita
								.getDescricao()
								.getDescription())
					.append("\n");
		sbMessagens	.append(getMessageControl().getString("despesaReceita.formapag"))
					.append(": ")
					.append((despesaReceita.getFormaPagamento() != null) ? despesaReceita
							.getFormaPagamento()
							.getDescription() : "")
					.append("\n");
		sbMessagens	.append(getMessageControl().getString("despesaReceita.valor"))
					.append(": ")
					.append(formatado)
					.append("\n");
		sbMessagens	.append(getMessageControl().getString("despesaReceita.comentario"))
					.append(": ")
					.append(stringNullBlank(despesaReceita.getComentario()))
					.append("\n");
		sbMessagens	.append(getMessageControl().getString("despesaReceita.seriesub"))
					.append(": ")
					.append(stringNullBlank(despesaReceita.getSerie()))
					.append(" - ");
		sbMessagens	.append(stringNullBlank(despesaReceita.getSerieDv()))
					.append("\n");
		sbMessagens	.append(getMessageControl().getString("despesaReceita.numero"))
					.append(": ")
					.append(stringNullBlank(despesaReceita.getNumero()))
					.append("\n\n");
		sbMessagens	.append(getMessageControl().getString("despesaReceita.perguntaConfirmacao"))
					.append("\n");
		return sbMessagens.toString();
	}

	/**
	 * Maps null to an empty string so the confirmation text never shows "null".
	 */
	private String stringNullBlank(String value) {

		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Company, description and value are always required. Session and date are required only while
	 * closed cash is checked. Number, its DV and comment are required when the selected
	 * description's MCTESP equals TIPO_ACERTO_COBRADOR. The confirm button's disabled state is
	 * bound to the outcome.
	 */
	@SuppressWarnings("unchecked")
	private void configDisableButtonEntrarCamposObrigatorios() {

		registraCamposObrigatorios(new Control[] { cmbEmpresa, cmbDescricao, tfValor });

		String texto1 = getMessageControl()
				.getString("despesaReceita.sessao") + " " + getMessageControl().getString("gen.obrigatoria");
		String texto2 = getMessageControl()
				.getString("despesaReceita.data") + " " + getMessageControl().getString("gen.obrigatoria");
		String texto3 = getMessageControl()
				.getString("despesaReceita.comentario") + " " + getMessageControl().getString("gen.obrigatorio");
		String texto4 = getMessageControl()
				.getString("despesaReceita.numero") + " " + getMessageControl().getString("gen.obrigatorio");

		try {
			// The lambda itself also checks the checkbox, so an empty session is an error only
			// while closed cash is selected.
			ValidatorUtils.registerValidator(this.getValidationSupport(), this.ckbCaixaFechada.selectedProperty(),
					this.tfSessao, (control, newValue) -> ValidationResult.fromErrorIf(control, texto1,
							this.ckbCaixaFechada.isSelected() && ((String) newValue).isEmpty()),
					getLogger());
		} catch (IllegalAccessException e) {
			trataExcecao(e);
		}

		try {
			ValidatorUtils.registerValidator(this.getValidationSupport(), this.ckbCaixaFechada.selectedProperty(),
					this.dpData, (control, newValue) -> ValidationResult.fromErrorIf(control, texto2,
							this.ckbCaixaFechada.isSelected() && (LocalDate) newValue == null),
					getLogger());
		} catch (IllegalAccessException e) {
			trataExcecao(e);
		}

		// Recomputed whenever the description changes. It is true only for a non-null description
		// whose MCTESP equals TIPO_ACERTO_COBRADOR.
		BooleanExpression booleanPropertyNumero = Bindings
				.createBooleanBinding(
						() -> (this.cmbDescricao.getValue() != null && this.cmbDescricao.getValue().getMCTESP() != null
								&& this.cmbDescricao.getValue().getMCTESP().equals(TIPO_ACERTO_COBRADOR)),
						this.cmbDescricao.valueProperty());
		try {
			// These three lambdas test only emptiness; booleanPropertyNumero is the condition
			// handed to ValidatorUtils with them.
			ValidatorUtils.registerValidator(this.getValidationSupport(), booleanPropertyNumero, this.tfNumero,
					(control, newValue) -> ValidationResult.fromErrorIf(control, texto4,
							Strings.isNullOrEmpty((String) newValue)),
					getLogger());
		} catch (IllegalAccessException e) {
			trataExcecao(e);
		}
		try {
			ValidatorUtils.registerValidator(this.getValidationSupport(), booleanPropertyNumero, this.tfNumeroDv,
					(control, newValue) -> ValidationResult.fromErrorIf(control, texto4,
							Strings.isNullOrEmpty((String) newValue)),
					getLogger());
		} catch (IllegalAccessException e) {
			trataExcecao(e);
		}
		try {
			ValidatorUtils.registerValidator(this.getValidationSupport(), booleanPropertyNumero, this.tfComentario,
					(control, newValue) -> ValidationResult.fromErrorIf(control, texto3,
							Strings.isNullOrEmpty((String) newValue)),
					getLogger());
		} catch (IllegalAccessException e) {
			trataExcecao(e);
		}

		// Bound rather than set, so calling setDisable on btConfirmacao elsewhere would throw; its
		// state comes only from the base-class binding.
		this.btConfirmacao.disableProperty().bind(this.bindingDisableCamposObrigatorios());
	}

	/**
	 * Deletes the selected entry. The printer is checked before the selection is read; then
	 * Modo.ELIMINAR goes through eliminar, a reversal print follows and the view resets. Service
	 * messages show as information, other listed exceptions go to trataExcecao, and neither case
	 * resets the view.
	 */
	@FXML
	public void handleEliminar(ActionEvent event) {
    
        if (dadosSessao
        		.getConfiguracaoVO()
        		.getUsaImpFiscalBematech()) {
          try {
            String msg = ctrlImpressaoFiscal.validarImpressora();
            if (!msg.isEmpty()) {
              showMessageError(msg);
              return;
            }
          }
          catch (RestServiceException e) {
            trataExcecao((Throwable)e);
          } 
        } 

		try {
			final DespesasReceitasTableViewVOBean bean = tbvConteudo.getSelectionModel().getSelectedItem();
			if (bean == null) {
				return;
			}
			final DespesaReceita despesaReceita = bean.getDespesaReceita();
			despesaReceita.setModo(Modo.ELIMINAR);
			despesasReceitasService.eliminar(despesaReceita);
			if (dadosSessao
					.getConfiguracaoVO()
					.getUsaImpFiscalBematech()) {
				imprimeFiscal(despesaReceita, false);
			}
			resetView();
		} catch (AS400MensagemException msgex) {
			showMessageInfo(msgex.getMessage());
		} catch (AS400Exception | AS400TimeOutException | SQLException | ComunicacaoAS400Exception e) {
			trataExcecao(e);
		}
	}

	@FXML
	public void handleImprimirTela(ActionEvent event) {

	}

	/**
	 * Erases the local history through the service. The finally block resets and reloads the grid
	 * whether or not that call succeeded.
	 */
	@FXML
	public void handleLimpar(ActionEvent event) {

		try {
			despesasReceitasService.apagarHistoricoLocal();
		} catch (Exception exception) {
			trataExcecao(exception);
		} finally {
			resetView();
		}
	}

	@FXML
	public void handleSaida(ActionEvent event) {

		super.closeWindow();
	}

	/**
	 * Root pane handed to RJExecuterService.submit with each background task in this class.
	 */
	public Pane getRoot() {
		return rootDespesasReceitas;
	}

	protected Button getSairButton() {
		return btSaida;
	}

	/**
	 * Used for the F1 shortcut registered in initBusinessLogic.
	 */
	protected Button getOkButton() {
		return btConfirmacao;
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

	/**
	 * Computes the next retain state from the current one and from whether this is the initial
	 * load, and sets the controls to match. The basket button starts disabled and is enabled only
	 * for user types other than "A". The final branch inverts the intermediate value: false enters
	 * retain mode and returns true, and true leaves it and returns false.
	 */
	private boolean resetRetener(final boolean aRetieneAsiento, final boolean load) {

		boolean retiene = aRetieneAsiento;

		disableControl(btnCestaCompras, Boolean.TRUE);
		final String lcrad = dadosSessao.getUsuarioSessao().getCodigoTipoUsuario();
			if (!lcrad.equals("A")) {
				if (load) {
					// With permission, the input is flipped here and flipped back below, so the
					// call returns the input unchanged. Without permission, the call returns
					// false.
					if (dadosSessao
							.getUsuarioSessao()
							.getPermissaoBilheteiro14()) {
						disableControl(btnCestaCompras, Boolean.FALSE);
						if (!retiene) {
							retiene = Boolean.TRUE;
						} else {
							retiene = Boolean.FALSE;
						}
					} else {
						retiene = Boolean.TRUE;
					}
				} else {
					disableControl(this.btnCestaCompras, Boolean.FALSE);
				}
			}
			// Entering retain mode disables payment form, closed cash, session, date, cancel and
			// delete. It also clears closed cash, payment form and session, and gives the basket
			// button the selected style.
			if (!retiene) {
				retiene = Boolean.TRUE;
				disableControl(cmbFormaPag, Boolean.TRUE);
				disableControl(ckbCaixaFechada, Boolean.TRUE);
				disableControl(tfSessao, Boolean.TRUE);
				disableControl(dpData, Boolean.TRUE);
				disableControl(btAnular, Boolean.TRUE);
				disableControl(btEliminar, Boolean.TRUE);
				despesasReceitasVOBean.setCkbCaixaFechada(false);
				cmbFormaPag.setValue(null);
				tfSessao.setValue(null);
				// Guarded because a style class list accepts duplicates.
				if (!btnCestaCompras.getStyleClass().contains("button_formapagamento_selecionada"))
					btnCestaCompras.getStyleClass().add("button_formapagamento_selecionada");
			} else {
				// Leaving retain mode re-enables the same controls except the date and removes the
				// selected style. The last call makes the session field follow the checkbox.
				retiene = Boolean.FALSE;
				disableControl(cmbFormaPag, Boolean.FALSE);
				disableControl(ckbCaixaFechada, Boolean.FALSE);
				disableControl(tfSessao, Boolean.FALSE);
				disableControl(btAnular, Boolean.FALSE);
				disableControl(btEliminar, Boolean.FALSE);
				if (btnCestaCompras.getStyleClass().contains("button_formapagamento_selecionada")) {
					btnCestaCompras.getStyleClass().remove("button_formapagamento_selecionada");
				}

				disableControl(tfSessao, !ckbCaixaFechada.isSelected());
			}
		
		return retiene;
	}

	/**
	 * setDisable is routed through RJExecuterService.executeFutureFXNoReturn; any exception from
	 * that call is passed to trataExcecao instead of propagating.
	 */
	private void disableControl(Node node, Boolean disable) {
		try {
			RJExecuterService.executeFutureFXNoReturn(() -> {
				node.setDisable(disable);
				return null;
			});
		} catch (Exception e) {
			trataExcecao(e);
		}
	}
}

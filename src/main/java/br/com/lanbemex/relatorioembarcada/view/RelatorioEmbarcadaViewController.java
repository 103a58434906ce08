/*
 * Drives a JavaFX screen that downloads the onboard ticket sales for the session's fiscal printer
 * serial and agency, shows them in a table with a balance, lets the user narrow the table with
 * eight filter fields, and runs the closing (encerramento) of those sales. On initialization the
 * printer serial is resolved, then a background task fetches the sales, drops cancelled ones and
 * stores the rest in colPassagemEbarcadaVO, which feeds the table and the filter choice boxes.
 * Each filter field's listener writes into the shared filtro object and reruns aplicaFiltro, which
 * rebuilds the shown rows from the stored full collection. Closing and report printing both use
 * that full collection, not the filtered view, and a closing rejected with
 * SincronizadoOutroECFException offers a substitute closing.
 */
package br.com.lanbemex.relatorioembarcada.view;

import br.com.lanbemex.androidconnect.VendasNaoImpressas;
import br.com.lanbemex.androidconnect.service.AndroidService;
import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.centralemissao.transporte.ImpressoraFiscalCE;
import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;
import br.com.lanbemex.encerramentoembarcada.bs.EncerramentoEmbarcadaBS;
import br.com.lanbemex.exception.SincronizadoOutroECFException;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.fields.BigDecimalValueField;
import br.com.lanbemex.fx.fields.RJDatePicker;
import br.com.lanbemex.model.basic.DIVEmbarcadaVO;
import br.com.lanbemex.model.basic.LinhaEmbarcadaVO;
import br.com.lanbemex.model.basic.LocalidadeEmbarcadaVO;
import br.com.lanbemex.model.basic.OperadorEmbarcavaVO;
import br.com.lanbemex.model.basic.ServicoEmbarcadaVO;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.relatorioembarcada.data.ItemPassavemEmbarcadaTableViewVOBean;
import br.com.lanbemex.relatorioembarcada.data.ItemRelatorioEmbarcadaVOBean;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.vendafiscal.service.CentralEmissaoService;
import br.com.lanbemex.vendapassagens.view.ReservaViewController;
import br.com.lanbemex.vendapassagens.view.SelecionarServicoEmbarcada;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import java.math.BigDecimal;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

/**
 * Fields marked FXML come from the scene layout and the others from CDI injection; initializeFX is
 * where both are available and the screen gets wired together.
 */
@RJSceneScope
public class RelatorioEmbarcadaViewController extends FXController {

	@Inject
	@CDILogger
	private Logger log;

	@FXML
	private VBox root;

	@FXML
	private MenuBar menuBarOpcoes;

	@FXML
	private Button btConfirma;

	@FXML
	private TableView<ItemPassavemEmbarcadaTableViewVOBean> tvResultado;

	@FXML
	private TextField tfSaldo;

	@FXML
	private RJAutoCompleteBox<OperadorEmbarcavaVO> cmbOperador;

	@FXML
	private RJAutoCompleteBox<DIVEmbarcadaVO> cmbDiv;

	@FXML
	private RJAutoCompleteBox<ServicoEmbarcadaVO> cmbServico;

	@FXML
	private RJAutoCompleteBox<LocalidadeEmbarcadaVO> cmbOrigem;

	@FXML
	private RJAutoCompleteBox<LocalidadeEmbarcadaVO> cmbDestino;

	@FXML
	private RJAutoCompleteBox<LinhaEmbarcadaVO> cmbLinha;

	@FXML
	private RJDatePicker dtpVenda;

	@FXML
	private BigDecimalValueField dvfValor;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	@SelecionarServicoEmbarcada
	private Event<ParameterWindowEvent<Collection<PassagemEmbarcadaVO>>> eventServicoEmbarcada;

	@Inject
	@VendasNaoImpressas
	private Event<Collection<PassagemEmbarcadaVO>> eventVendasNaoImpressas;

	@Inject
	private EncerramentoEmbarcadaBS encerramentoService;

	@Inject
	private AndroidService androidSync;

	@Inject
	private Instance<ImpressaoBematechFiscal> impressaoBematechFiscal;

	@FXML
	private TableColumn<ItemPassavemEmbarcadaTableViewVOBean, String> tcOperador;

	@FXML
	private TableColumn<ItemPassavemEmbarcadaTableViewVOBean, String> tcDiv;

	@FXML
	private TableColumn<ItemPassavemEmbarcadaTableViewVOBean, String> tcServico;

	@FXML
	private TableColumn<ItemPassavemEmbarcadaTableViewVOBean, String> tcOrigem;

	@FXML
	private TableColumn<ItemPassavemEmbarcadaTableViewVOBean, String> tcDestino;

	@FXML
	private TableColumn<ItemPassavemEmbarcadaTableViewVOBean, String> tcLinha;

	@FXML
	private TableColumn<ItemPassavemEmbarcadaTableViewVOBean, String> tcDataVenda;

	@FXML
	private TableColumn<ItemPassavemEmbarcadaTableViewVOBean, String> tcValorTotal;

	/**
	 * Full downloaded list with cancelled sales already removed; null until the download task in
	 * preencheTable succeeds. It is the single source for filtering, closing and the printed
	 * report.
	 */
	private Collection<PassagemEmbarcadaVO> colPassagemEbarcadaVO;

	@Inject
	private CentralEmissaoService centralEmissaoService;

	/**
	 * Read by the download task's call, so it must be set before preencheTable submits that task;
	 * it stays null when the central emission lookup throws, because that exception is only
	 * printed.
	 */
	private String serieImpressora;

	/**
	 * Holds the current filter criteria in a PassagemEmbarcadaVO; every non-null field restricts
	 * the table and a null field means no restriction on it. Created in initializeFX before any
	 * listener that writes to it is attached.
	 */
	private PassagemEmbarcadaVO filtro;

	/**
	 * Holds the rows currently shown and supplies both the table items and the balance text; the
	 * combo builders also read the passages from it, so they must run after atualizaLista has
	 * loaded it.
	 */
	final ItemRelatorioEmbarcadaVOBean itemPassagemEmbarcadaVOBean = new ItemRelatorioEmbarcadaVOBean(FXCollections.observableArrayList());

	private final javafx.beans.value.ChangeListener<OperadorEmbarcavaVO> changeListenerOperador = (observable, oldValue, newValue) -> {
		if (newValue == null) {
			filtro.setOperador(null);
			filtro.setOperadorDescricao(null);
		} else {
			filtro.setOperador((Integer)newValue.getCodigo());
			filtro.setOperadorDescricao(newValue.getDescription());
		}
		aplicaFiltro();
	};

	/**
	 * Only the code is kept for DIV, since aplicaFiltro compares codes alone.
	 */
	private final javafx.beans.value.ChangeListener<DIVEmbarcadaVO> changeListenerDiv = (observable, oldValue, newValue) -> {
		if (newValue == null) {
			filtro.setDiv(null);
		} else {
			filtro.setDiv((Integer)newValue.getCodigo());
		}
		aplicaFiltro();
	};

	/**
	 * The chosen service's code is matched against each sale's codigoHorario.
	 */
	private final javafx.beans.value.ChangeListener<ServicoEmbarcadaVO> changeListenerServico = (observable, oldValue, newValue) -> {
		if (newValue == null) {
			filtro.setCodigoHorario(null);
		} else {
			filtro.setCodigoHorario((Integer) newValue.getCodigo());
		}
		aplicaFiltro();
	};

	private final javafx.beans.value.ChangeListener<LocalidadeEmbarcadaVO> changeListenerOrigem = (observable, oldValue, newValue) -> {
		if (newValue == null) {
			filtro.setOrigem(null);
			filtro.setDescricaoOrigem(null);
		} else {
			filtro.setOrigem((Integer) newValue.getCodigo());
			filtro.setDescricaoOrigem(newValue.getDescription());
		}
		aplicaFiltro();
	};

	private final javafx.beans.value.ChangeListener<LocalidadeEmbarcadaVO> changeListenerDestino = (observable, oldValue, newValue) -> {
		if (newValue == null) {
			filtro.setDestino(null);
			filtro.setDescricaoDestino(null);
		} else {
			filtro.setDestino((Integer) newValue.getCodigo());
			filtro.setDescricaoDestino(newValue.getDescription());
		}
		aplicaFiltro();
	};

	private final javafx.beans.value.ChangeListener<LinhaEmbarcadaVO> changeListenerLinha = (observable, oldValue, newValue) -> {
		if (newValue == null) {
			filtro.setLinha(null);
			filtro.setDescricaoLinha(null);
		} else {
			filtro.setLinha((Integer) newValue.getCodigo());
			filtro.setDescricaoLinha(newValue.getDescription());
		}
		aplicaFiltro();
	};

	/**
	 * The picked day becomes a java.util.Date at midnight in the system default zone; aplicaFiltro
	 * then compares it with each sale's date by string form.
	 */
	private final javafx.beans.value.ChangeListener<LocalDate> changeListenerDataVenda = (observable, oldValue, newValue) -> {
		if (newValue == null) {
			filtro.setDataAberturaVenda(null);
		} else {
			filtro.setDataAberturaVenda(Date.from(newValue.atStartOfDay(ZoneId.systemDefault()).toInstant()));
		}
		aplicaFiltro();
	};

	private final javafx.beans.value.ChangeListener<BigDecimal> changeListenerValorTotal = (observable, oldValue, newValue) -> {
		if (newValue == null) {
			filtro.setValorTotalBilhete(null);
		} else {
			filtro.setValorTotalBilhete(newValue);
		}
		aplicaFiltro();
	};

	/**
	 * Shows a notice that every passage is closed regardless of any filter, then starts the
	 * closing on the full stored collection.
	 */
	@FXML
	void handleConfirma(ActionEvent event) {
		showMessageInfo("Será realizado o encerramento de TODAS as passagens desconsiderando qualquer filtro");

		chamaEncerramento();
	}

	/**
	 * Prints the report "relatorioVendaEmbarcada" from the full stored collection, so active
	 * filters do not affect it.
	 */
	@FXML
    void handleImprimir(ActionEvent event) {
    	exibeRelatorio(colPassagemEbarcadaVO, "relatorioVendaEmbarcada");
    }

	/**
	 * The order matters: the serial must be known before preencheTable submits the download, and
	 * filtro must exist before the listeners that write to it are attached. The download runs in
	 * the background, so the table and combos fill only when it finishes.
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);

		// The session configuration chooses the printer source: the central emission service's
		// serial, or the locally injected fiscal printer obtained through Instance.get().
		if(dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
			try {
				ImpressoraFiscalCE impressoraFiscalCE = centralEmissaoService.getImpressoraFiscalCE();
				serieImpressora = impressoraFiscalCE.getNumSerie20();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			serieImpressora = impressaoBematechFiscal.get().getImpressoraFiscal().getSerieImpressora();
		}

		preencheTable();

		filtro = new PassagemEmbarcadaVO();

		cmbOperador.valueProperty().addListener(changeListenerOperador);
		cmbDiv.valueProperty().addListener(changeListenerDiv);
		cmbServico.valueProperty().addListener(changeListenerServico);
		cmbOrigem.valueProperty().addListener(changeListenerOrigem);
		cmbDestino.valueProperty().addListener(changeListenerDestino);
		cmbLinha.valueProperty().addListener(changeListenerLinha);
		dtpVenda.valueProperty().addListener(changeListenerDataVenda);
		dvfValor.valueProperty().addListener(changeListenerValorTotal);

		// Each column reads its text from the matching string property of the row bean, so cells
		// follow later changes to those properties.
		tcOperador.setCellValueFactory(cellDataFeatures -> cellDataFeatures
				.getValue().tcOpeadorProperty());

		tcDiv.setCellValueFactory(cellDataFeatures -> cellDataFeatures
				.getValue().tcDivProperty());

		tcServico.setCellValueFactory(cellDataFeatures -> cellDataFeatures
				.getValue().tcServicoProperty());

		tcOrigem.setCellValueFactory(cellDataFeatures -> cellDataFeatures
				.getValue().tcOrigemProperty());

		tcDestino.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcDestinoProperty());

		tcLinha.setCellValueFactory(cellDataFeatures -> cellDataFeatures
				.getValue().tcLinhaProperty());

		tcDataVenda.setCellValueFactory(cellDataFeatures -> cellDataFeatures
				.getValue().tcDataVendaProperty());

		tcValorTotal.setCellValueFactory(cellDataFeatures -> cellDataFeatures
				.getValue().tcValorTotalProperty());
	}

	@Override
	protected void initBusinessLogic() {
	}

	/**
	 * Called once after each successful download; the date and value fields are free input and get
	 * no list.
	 */
	private void preencheCombos() {
		preencheComboOperador();
		preencheComboDiv();
		preencheComboServico();
		preencheComboOrigem();
		preencheComboDestino();
		preencheComboLinha();

	}

	/**
	 * Builds distinct operators in first-seen order, using list.contains and so the VO's equals;
	 * sales with operators 1, 2, 1 give the items 1 and 2. With no rows the combo keeps whatever
	 * items it had.
	 */
	private void preencheComboOperador() {

		if (!itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO().isEmpty()) {
			final List<OperadorEmbarcavaVO> listOperador = new ArrayList<>();
			for (final PassagemEmbarcadaVO passagemEmbarcadaVO : itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO()) {
				final OperadorEmbarcavaVO vo = new OperadorEmbarcavaVO(passagemEmbarcadaVO.getOperador(), passagemEmbarcadaVO.getOperadorDescricao());
				if (!listOperador.contains(vo)) {
					listOperador.add(vo);
				}
			}
			cmbOperador.setItems(FXCollections.observableList(listOperador));
		}
	}

	private void preencheComboDiv() {

		if (!itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO().isEmpty()) {
			final List<DIVEmbarcadaVO> listDIV = new ArrayList<>();
			for (final PassagemEmbarcadaVO passagemEmbarcadaVO : itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO()) {
				// Each sale needs a non-null DIV here, since its text form serves as the label.
				final DIVEmbarcadaVO vo = new DIVEmbarcadaVO(passagemEmbarcadaVO.getDiv(), passagemEmbarcadaVO.getDiv().toString());
				if (!listDIV.contains(vo)) {
					listDIV.add(vo);
				}
			}
			cmbDiv.setItems(FXCollections.observableList(listDIV));
		}
	}

	private void preencheComboServico() {

		if (!itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO().isEmpty()) {
			final List<ServicoEmbarcadaVO> listServico = new ArrayList<>();
			for (final PassagemEmbarcadaVO passagemEmbarcadaVO : itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO()) {
				// Each sale needs a non-null codigoHorario here, since its text form serves as the
				// label.
				final ServicoEmbarcadaVO vo = new ServicoEmbarcadaVO(passagemEmbarcadaVO.getCodigoHorario(), passagemEmbarcadaVO.getCodigoHorario().toString());
				if (!listServico.contains(vo)) {
					listServico.add(vo);
				}
			}
			cmbServico.setItems(FXCollections.observableList(listServico));
		}
	}

	private void preencheComboOrigem() {

		if (!itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO().isEmpty()) {
			final List<LocalidadeEmbarcadaVO> listOrigem = new ArrayList<>();
			for (final PassagemEmbarcadaVO passagemEmbarcadaVO : itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO()) {
				final LocalidadeEmbarcadaVO vo = new LocalidadeEmbarcadaVO(passagemEmbarcadaVO.getOrigem(), passagemEmbarcadaVO.getDescricaoOrigem());
				if (!listOrigem.contains(vo)) {
					listOrigem.add(vo);
				}
			}
			cmbOrigem.setItems(FXCollections.observableList(listOrigem));
		}
	}

	private void preencheComboDestino() {

		if (!itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO().isEmpty()) {
			final List<LocalidadeEmbarcadaVO> listDestino = new ArrayList<>();
			for (final PassagemEmbarcadaVO passagemEmbarcadaVO : itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO()) {
				final LocalidadeEmbarcadaVO vo = new LocalidadeEmbarcadaVO(passagemEmbarcadaVO.getDestino(), passagemEmbarcadaVO.getDescricaoDestino());
				if (!listDestino.contains(vo)) {
					listDestino.add(vo);
				}
			}
			cmbDestino.setItems(FXCollections.observableList(listDestino));
		}
	}

	private void preencheComboLinha() {

		if (!itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO().isEmpty()) {
			final List<LinhaEmbarcadaVO> listLinha = new ArrayList<>();
			for (final PassagemEmbarcadaVO passagemEmbarcadaVO : itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaVO()) {
				final LinhaEmbarcadaVO vo = new LinhaEmbarcadaVO(passagemEmbarcadaVO.getLinha(), passagemEmbarcadaVO.getDescricaoLinha());
				if (!listLinha.contains(vo)) {
					listLinha.add(vo);
				}
			}
			cmbLinha.setItems(FXCollections.observableList(listLinha));
		}
	}

	/**
	 * Asks whether to generate a substitute DIV; only the first button ("Gerar") starts
	 * chamaEncerramentoDivSubstituitiva, any other choice does nothing.
	 */
	private void showDialogDivSubstituitiva() {
		final ButtonType[] opcoesImprimir = new ButtonType[] { new ButtonType("Gerar"),
				new ButtonType("Cancelar") };
		final Optional<ButtonType> resultImprimir = showConfirmationMessage(
				"Dispositivo com DIV gerado em outro ECF. Gerar DIV subistituto?", opcoesImprimir);
		if (opcoesImprimir[0].equals(resultImprimir.get())) {
			chamaEncerramentoDivSubstituitiva();
		}
	}

	/**
	 * The call step wraps the downloaded sales in an AsyncFutureResult; executedWithSuccess
	 * unwraps them, removes cancelled sales, stores the list, then loads the table and the combos.
	 * Failures go to trataExcecao.
	 */
	private void preencheTable() {
		final RJTask<Future<Collection<PassagemEmbarcadaVO>>> baixaVendas = new RJTask<Future<Collection<PassagemEmbarcadaVO>>>() {

			@Override
			protected void executedWithSuccess(
					final Future<Collection<PassagemEmbarcadaVO>> result)
							throws Exception {
				final Collection<PassagemEmbarcadaVO> colVendas = result.get();

				Iterator<PassagemEmbarcadaVO> it = colVendas.iterator();
				while (it.hasNext()) {
					final PassagemEmbarcadaVO vo = it.next();
					// A null cancelled flag counts as not cancelled; removal goes through the
					// iterator, so the returned collection must support remove.
					if (vo.getVendaCancelada() != null && vo.getVendaCancelada()) {
						it.remove();
					}
				}

				// Stored before the table and combos are filled, because later filtering, closing
				// and printing all read this field.
				colPassagemEbarcadaVO = colVendas;

				// atualizaLista must come first: the combo builders read the passages that it
				// places in itemPassagemEmbarcadaVOBean.
				atualizaLista(colPassagemEbarcadaVO);
				preencheCombos();
			}

			protected void executedWithException(final Throwable e) {
				trataExcecao(e);
			}

			@Override
			protected Future<Collection<PassagemEmbarcadaVO>> call()
					throws Exception {
				return new AsyncFutureResult<Collection<PassagemEmbarcadaVO>>(
						androidSync.baixaVendas(serieImpressora, dadosSessao.getUsuarioSessao().getAgencia()));
			}
		};
		RJExecuterService.submit(baixaVendas, getRoot());
	}

	/**
	 * Closes the full stored collection in the background, passing the window to the closing
	 * service. On success the screen closes; a SincronizadoOutroECFException turns into the
	 * substitute DIV question, any other error into trataExcecao.
	 */
	private void chamaEncerramento() {
		final RJTask<Future<Void>> taskEmiteVendas = new RJTask<Future<Void>>() {

			@Override
			protected void executedWithSuccess(final Future<Void> result)
					throws Exception {
				final Collection<PassagemEmbarcadaVO> passagensNaoImpressas = new ArrayList<>();
				// Observers of the VendasNaoImpressas event receive an empty collection after a
				// successful closing.
				eventVendasNaoImpressas.fire(passagensNaoImpressas);
				showMessageInfo("Vendas impressas com sucesso");
				closeWindow();
			}

			protected void executedWithException(final Throwable e) {
				if (e instanceof SincronizadoOutroECFException) {
					showDialogDivSubstituitiva();
				} else {
					trataExcecao(e);
				}
			}

			@Override
			protected Future<Void> call() throws Exception {
				encerramentoService.realizaEncerramento(colPassagemEbarcadaVO,getWindow());
				return null;
			}
		};
		RJExecuterService.submit(taskEmiteVendas, getRoot());
	}

	/**
	 * Runs the substitute DIV closing in the background; unlike chamaEncerramento, success only
	 * shows a message, with no event and no window close.
	 */
	private void chamaEncerramentoDivSubstituitiva() {

		final RJTask<Future<Void>> taskDivSubstitutiva = new RJTask<Future<Void>>() {

			@Override
			protected void executedWithSuccess(final Future<Void> result)
					throws Exception {
				showMessageInfo("Vendas impressas com sucesso");
			}

			protected void executedWithException(final Throwable e) {
				trataExcecao(e);
			}

			@Override
			protected Future<Void> call() throws Exception {
				// The substitute closing, like the normal closing, uses the full unfiltered
				// downloaded list.
				encerramentoService.realizarEncerramentoDivSubstituitiva(colPassagemEbarcadaVO, getWindow());
				return null;
			}
		};
		RJExecuterService.submit(taskDivSubstitutiva, getRoot());
	}

	/**
	 * Replaces the bean's rows with a fresh observable copy of the given passages, hands its table
	 * beans to the table and then reads the balance text, so the balance is taken after the rows
	 * change.
	 */
	private void atualizaLista(final Collection<PassagemEmbarcadaVO> passagens) {
		itemPassagemEmbarcadaVOBean.setItemPassageEmbarcadaTableViewVOBeans(FXCollections.observableArrayList(passagens));
        tvResultado.setItems(itemPassagemEmbarcadaVOBean.getItemPassagemEmbarcadaTableViewVOBeans());
        tfSaldo.setText(itemPassagemEmbarcadaVOBean.getTfSaldoGeral());
	}

	private void aplicaFiltro() {
		Collection<PassagemEmbarcadaVO> colFiltro = new ArrayList<PassagemEmbarcadaVO>();

		colFiltro.addAll(colPassagemEbarcadaVO);

		if(filtro.getOperador() != null) {
			colFiltro = colFiltro.stream()
					.filter(item -> item.getOperador().equals(filtro.getOperador()))
					.collect(Collectors.toList());
		}
		if(filtro.getDiv() != null) {
			colFiltro = colFiltro.stream()
					.filter(item -> item.getDiv().equals(filtro.getDiv()))
					.collect(Collectors.toList());
		}
		if(filtro.getCodigoHorario() != null) {
			colFiltro = colFiltro.stream()
					.filter(item -> item.getCodigoHorario().equals(filtro.getCodigoHorario()))
					.collect(Collectors.toList());
		}
		if(filtro.getOrigem() != null) {
			colFiltro = colFiltro.stream()
					.filter(item -> item.getOrigem().equals(filtro.getOrigem()))
					.collect(Collectors.toList());
		}
		if(filtro.getDestino() != null) {
			colFiltro = colFiltro.stream()
					.filter(item -> item.getDestino().equals(filtro.getDestino()))
					.collect(Collectors.toList());
		}
		if(filtro.getLinha() != null) {
			colFiltro = colFiltro.stream()
					.filter(item -> item.getLinha().equals(filtro.getLinha()))
					.collect(Collectors.toList());
		}
		// Two dates match only when their toString texts agree, which includes the time, so a sale
		// matches only if its stored date also falls exactly at midnight in the default zone.
		if(filtro.getDataAberturaVenda() != null) {
			colFiltro = colFiltro.stream()
					.filter(item -> item.getDataAberturaVenda().toString().equals(filtro.getDataAberturaVenda().toString()))
					.collect(Collectors.toList());
		}
		// BigDecimal.equals also compares scale, so a typed 10.0 does not match a stored 10.00.
		if(filtro.getValorTotalBilhete() != null) {
			colFiltro = colFiltro.stream()
					.filter(item -> item.getValorTotalBilhete().equals(filtro.getValorTotalBilhete()))
					.collect(Collectors.toList());
		}
		atualizaLista(colFiltro);
	}

	/**
	 * These hooks return null, so the base class gets no exit button and no menu bar from this
	 * screen.
	 */
	protected Button getSairButton() {
		return null;
	}

	protected MenuBar getMenuBar() {
		return null;
	}

	/**
	 * The root VBox is the owner passed to RJExecuterService.submit by every background task here.
	 */
	protected Pane getRoot() {
		return root;
	}

	/**
	 * Fills the compiled report /reports/<relatorio>.jasper, looked up from the classpath root
	 * through ReservaViewController's class, with no parameters and the passages as bean data
	 * source, then opens a preview. A JRException is only logged, so the user sees no preview and
	 * no message.
	 */
	private void exibeRelatorio(final Collection<PassagemEmbarcadaVO> list, final String relatorio) {
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = JasperFillManager.fillReport(ReservaViewController.class.getResourceAsStream("/reports/" + relatorio + ".jasper"), null,
					new JRBeanCollectionDataSource(list));
			final JRPrintPreview printPreview = new JRPrintPreview(jasperPrint);
			printPreview.show();
		} catch (final JRException e) {
			getLogger().error(e.getMessage(), e);
		}
	}
}

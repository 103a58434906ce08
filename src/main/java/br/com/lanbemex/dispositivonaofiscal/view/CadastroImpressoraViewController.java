/*
 * Screen that links services to a fiscal printer, with origin, destination, date, agency and
 * printer pickers around a two-sided selection list. initBusinessLogic starts a chain of
 * background tasks: agencies load first, then on success the localities for origin and
 * destination, then the printer list, so a failure at any step stops the later ones. Choosing an
 * agency narrows the printers, and choosing a printer reloads the target side with the services
 * already stored for it. A search built from principalVOBean fills the source side and hmLinha,
 * and saving sends the target side with lines taken from hmLinha.
 */
package br.com.lanbemex.dispositivonaofiscal.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.impl.ImpressaoWSImpl;
import br.com.lanbemex.ecf.vo.FiscalImpressora;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.fields.RJDatePicker;
import br.com.lanbemex.login.view.bean.LoginVOBean;
import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.data.PrincipalVOBean;
import br.com.lanbemex.principal.event.ParameterEvent;
import br.com.lanbemex.principal.model.consulta.xml.RetornoConsulta;
import br.com.lanbemex.principal.service.PrincipalService;
import br.com.lanbemex.principal.view.event.Status;
import br.com.lanbemex.principal.view.event.Status2;
import br.com.lanbemex.principal.view.event.StatusEvent;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTOList;
import br.com.lanbemex.server.rest.dto.FiscalImpressoraDTO;
import br.com.lanbemex.servicosembarcada.event.AtualizarLista;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Agencia;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.Servicos;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.controlsfx.control.ListSelectionView;

@RJSceneScope
public class CadastroImpressoraViewController extends FXController {

	// Painel de Root usado para referenciar os campo alocados no painel
	@FXML
	private GridPane gpLogin;

	/**
	 * Source side holds service codes from the last search; target side holds the codes enabled
	 * for the chosen printer, and handleSalvar sends exactly the target side.
	 */
	@FXML
	private ListSelectionView<Integer> listSeletionImpressora;

	// Campo RJAutoCompleteBox para informar o ponto de Origem.
	@FXML
	private RJAutoCompleteBox<Localidade> cmbOrigem;

	// Campo RJAutoCompleteBox para informar o ponto de Destino.
	@FXML
	private RJAutoCompleteBox<Localidade> cmbDestino;
	// Campo RJDatePicker para informar a data cujos os servicos sejam validos
	// para esta data referenciada
	@FXML
	private RJDatePicker dtServico;
	// Combo Impressora
	@FXML
	private RJAutoCompleteBox<FiscalImpressora> cmbImpressora;
	// Combo Agencia
	@FXML
	private RJAutoCompleteBox<Agencia> cmbAgencia;

	// Botao para processar a atualizacao dos servicos
	@FXML
	private Button buttonEnter;

	// Classe inquiridora de credenciais
	@Inject
	private LoginVOBean loginVOBean;
	// Evento para atualizar o status da tela.
	@Inject
	@Status
	private Event<StatusEvent> statusEvent;
	// Evento para atualizar o status da tela.
	@Inject
	@Status2
	private Event<StatusEvent> statusEvent2;
	// Dados da sessao
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;
	// Service
	@Inject
	private CtrlImpressaoFiscal ctrlImpressaoFiscal;

	/**
	 * Supplies the fiscal printer list as DTOs, which are converted by fromDTO.
	 */
	@Inject
	private ImpressaoWSImpl ws;

	/**
	 * Reads the services stored for a printer and saves the edited list for it.
	 */
	@Inject
	private EmbarcadaWS serviceEmbarcada;

	/**
	 * Every printer from the last atualizaComboImpressora run; the agency listener filters this
	 * full list rather than the combo items, so one agency filter does not narrow the next.
	 */
	private List<FiscalImpressora> listaImpressoras;

	private ObservableList<FiscalImpressora> observableListImpressoras;

	@Inject
	@AtualizarLista
	private Event<ParameterEvent<Boolean>> parameterEvent;

	@Inject
	private PrincipalService principalService;

	/**
	 * Service code to line code from the last search; it is replaced by a new map on every search,
	 * so a save uses lines from the latest search only.
	 */
	private HashMap<Integer, Integer> hmLinha = new HashMap<>();

	/**
	 * Holds origin, destination, date and group through the bindings made in initializeFX; its
	 * getPrincipalVO is the query sent by atualizaServicos.
	 */
	private final PrincipalVOBean principalVOBean = new PrincipalVOBean();

	/**
	 * Funcao centralizada para inicializacao de objetos, beans e layouts.
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		// Bidirectional, so a pick in the combo lands in the bean that atualizaServicos reads,
		// with origin going to destinoDe and destination to destinoPara.
		cmbOrigem.valueProperty().bindBidirectional(principalVOBean.destinoDeProperty());
		cmbDestino.valueProperty().bindBidirectional(principalVOBean.destinoParaProperty());

		dtServico.valueProperty().bindBidirectional(principalVOBean.dataViagemProperty());

		// The session user's group value fills both constructor arguments of Grupo.
		Grupo grupo = new Grupo(dadosSessao.getUsuarioSessao().getGrupo(), dadosSessao.getUsuarioSessao().getGrupo());

		principalVOBean.setGrupo(grupo);
		// The bean gets the group before this binding; JavaFX bidirectional binding first copies
		// the argument's value into the calling property, so the session property starts out
		// holding this group.
		dadosSessao.grupoProperty().bindBidirectional(principalVOBean.grupoProperty());

		initializeCamposObrigatorios();
	}

	private void initializeImpressora() {
		RJTask<Future<Collection<FiscalImpressora>>> ImpressoraTask = new RJTask<Future<Collection<FiscalImpressora>>>() {

			@Override

			public void executedWithSuccess(Future<Collection<FiscalImpressora>> futureListImpressora)
					throws InterruptedException, ExecutionException {

				Collection<FiscalImpressora> listImpressora = futureListImpressora.get();

				ObservableList<FiscalImpressora> observableList = FXCollections.observableArrayList(listImpressora);

				cmbImpressora.setItems(observableList);
			}

			public void executedWithException(Throwable e) {

				trataExcecao(e);

			}

			@Override
			public Future<Collection<FiscalImpressora>> call() throws Exception {
				return new AsyncFutureResult<Collection<FiscalImpressora>>(
						ws.buscarImpressorasFiscais().getList().stream().map(p -> fromDTO(p))
								.collect(Collectors.toList()));
			}
		};

		RJExecuterService.submit(ImpressoraTask, getRoot());

	}

	private void inicializaComboOrigem() {
		RJTask<Future<Collection<Localidade>>> LocalidadeTask = new RJTask<Future<Collection<Localidade>>>() {

			@Override

			public void executedWithSuccess(Future<Collection<Localidade>> futureListLocalidade)
					throws InterruptedException, ExecutionException {

				Collection<Localidade> listLocalidade = futureListLocalidade.get();

				ObservableList<Localidade> observableList = FXCollections.observableArrayList(listLocalidade);

				// Origin and destination share one list object, so a change to it shows in both
				// combos.
				cmbOrigem.setItems(observableList);
				cmbDestino.setItems(observableList);

				// Printers load only after localities succeed, as the last link of the chain.
				atualizaComboImpressora();
			}

			public void executedWithException(Throwable e) {

				trataExcecao(e);

			}

			@Override
			public Future<Collection<Localidade>> call() throws Exception {
				return new AsyncFutureResult<Collection<Localidade>>(dadosSessao.getLocalidades().values());
			}
		};

		RJExecuterService.submit(LocalidadeTask, getRoot());
	}

	private void inicializaComboAgencia() {
		RJTask<Future<Collection<Agencia>>> LocalidadeTask = new RJTask<Future<Collection<Agencia>>>() {

			@Override

			public void executedWithSuccess(Future<Collection<Agencia>> futureListAgencia)
					throws InterruptedException, ExecutionException {

				Collection<Agencia> listAgencia = futureListAgencia.get();

				ObservableList<Agencia> observableList = FXCollections.observableArrayList(listAgencia);

				cmbAgencia.setItems(observableList);

				// Next link of the chain started by initBusinessLogic; it runs only when the
				// agencies loaded.
				inicializaComboOrigem();
			}

			public void executedWithException(Throwable e) {

				trataExcecao(e);

			}

			@Override
			public Future<Collection<Agencia>> call() throws Exception {
				return new AsyncFutureResult<Collection<Agencia>>(dadosSessao.getAgencias().values());
			}
		};

		RJExecuterService.submit(LocalidadeTask, getRoot());
	}

	private void atualizaComboImpressora() {
		RJTask<Future<Collection<FiscalImpressoraDTO>>> LocalidadeTask = new RJTask<Future<Collection<FiscalImpressoraDTO>>>() {

			@Override

			public void executedWithSuccess(Future<Collection<FiscalImpressoraDTO>> futureListAgencia)
					throws InterruptedException, ExecutionException {

				Collection<FiscalImpressoraDTO> listAgencia = futureListAgencia.get();

				// Conversion happens here, and the full list is kept in listaImpressoras for the
				// agency filter.
				listaImpressoras = listAgencia.stream().map(dto -> fromDTO(dto)).collect(Collectors.toList());

				observableListImpressoras = FXCollections.observableArrayList(listaImpressoras);

				cmbImpressora.setItems(observableListImpressoras);
			}

			public void executedWithException(Throwable e) {

				trataExcecao(e);

			}

			@Override
			public Future<Collection<FiscalImpressoraDTO>> call() throws Exception {
				return new AsyncFutureResult<Collection<FiscalImpressoraDTO>>(
						ws.buscarImpressorasFiscais().getList());
			}
		};

		RJExecuterService.submit(LocalidadeTask, getRoot());
	}

	private void atualizaServicos() {
		RJTask<Future<RetornoConsulta>> LocalidadeTask = new RJTask<Future<RetornoConsulta>>() {

			@Override
			public void executedWithSuccess(Future<RetornoConsulta> retornoConsulta)
					throws InterruptedException, ExecutionException {

				preencheListSelection(retornoConsulta.get().getServicos());

			}

			public void executedWithException(Throwable e) {

				trataExcecao(e);

			}

			@Override
			public Future<RetornoConsulta> call() throws Exception {
				// The service already returns a Future, so no AsyncFutureResult wrapper is used
				// here.
				return principalService.getConsulta(principalVOBean.getPrincipalVO());
			}

		};

		RJExecuterService.submit(LocalidadeTask, getRoot());

	}

	private void atualizaListTarget(Long codImpressora) {
		RJTask<Future<Collection<EmbarcadaServicoDTO>>> LocalidadeTask = new RJTask<Future<Collection<EmbarcadaServicoDTO>>>() {

			@Override

			public void executedWithSuccess(Future<Collection<EmbarcadaServicoDTO>> retornoConsulta)
					throws InterruptedException, ExecutionException {
				Collection<EmbarcadaServicoDTO> list = retornoConsulta.get();
				// Integer.parseInt throws NumberFormatException on a code that is not a whole
				// decimal number.
				List<Integer> lsServicos = list.stream().map(dto -> Integer.parseInt(dto.getCodigoServico()))
						.collect(Collectors.toList());
				// Example: stored codes "30", "5" and "12" become 5, 12, 30 in the target list.
				Collections.sort(lsServicos);
				// Adds to the target items rather than replacing them;
				// changeListenerFiscalImpressora clears them before calling this.
				listSeletionImpressora.getTargetItems().addAll(lsServicos);
			}

			public void executedWithException(Throwable e) {

				trataExcecao(e);

			}

			@Override
			public Future<Collection<EmbarcadaServicoDTO>> call() throws Exception {
				return new AsyncFutureResult<Collection<EmbarcadaServicoDTO>>(
						serviceEmbarcada.buscaEmbarcadaServico(codImpressora));
			}

		};

		RJExecuterService.submit(LocalidadeTask, getRoot());
	}

	private void preencheListSelection(Servicos servicos) {

		// Mapeia cada servico para a sua linha
		hmLinha = new HashMap<>();
		// The map step runs for its put side effect; collect forces it to run on every item, and a
		// repeated service code keeps the line of its last item.
		servicos.getLista().stream().map(serv -> hmLinha.put(serv.getServico(), serv.getLinha()))
				.collect(Collectors.toList());
		List<Integer> lsServicos = servicos.getLista().stream().map((serv) -> serv.getServico())
				.collect(Collectors.toList());
		// Sorted ascending, so services 30, 10, 20 show as 10, 20, 30.
		Collections.sort(lsServicos);
		// Source is replaced on each search while the target side is left as it is.
		listSeletionImpressora.getSourceItems().clear();
		listSeletionImpressora.getSourceItems().addAll(lsServicos);

	}

	/**
	 * Inicializacao de campos obrigatorios
	 */
	private void initializeCamposObrigatorios() {

		// Agency and date are not registered, so the button depends only on origin, destination
		// and printer being filled.
		registraCamposObrigatorios(new Control[] { cmbOrigem, cmbDestino, cmbImpressora });
		buttonEnter.disableProperty().bind(bindingDisableCamposObrigatorios());

	}

	/**
	 * Funcao centralizada para inicializar teclas de atalho, controle de
	 * evento e regras de negocio.
	 */
	@Override
	public void initBusinessLogic() {

		// Listeners are added before the combos are loaded.
		cmbAgencia.valueProperty().addListener(changeListenerAgencia);

		cmbImpressora.valueProperty().addListener(changeListenerFiscalImpressora);

		initializeAtalhos();

		// Starts the chain of agencies, then localities, then printers.
		inicializaComboAgencia();

	}

	private final ChangeListener<Agencia> changeListenerAgencia = (observable, oldValue, newValue) -> {

		// A cleared agency (null) leaves the printer items as they are.
		if (newValue != null) {
			cmbImpressora.getItems().clear();

			// Keeps the printers whose getCodigo matches the chosen agency's getCodigo.
			observableListImpressoras = FXCollections.observableArrayList(listaImpressoras.stream()
					.filter(item -> item.getCodigo() == newValue.getCodigo()).collect(Collectors.toList()));

			cmbImpressora.getItems().addAll(observableListImpressoras);

		}

	};

	private final ChangeListener<FiscalImpressora> changeListenerFiscalImpressora = (observable, oldValue, newValue) -> {

		if (newValue != null) {
			// Target is emptied first because atualizaListTarget appends; a cleared printer leaves
			// the target untouched.
			listSeletionImpressora.getTargetItems().clear();
			atualizaListTarget(newValue.getImpressoraId());

		}

	};

	/**
	 * Container principal da tela.
	 */
	public Pane getRoot() {
		// Also the node passed with every task to RJExecuterService.submit.
		return gpLogin;
	}

	/**
	 * Nao utilizado.
	 */
	protected Button getSairButton() {
		return null;
	}

	private FiscalImpressora fromDTO(FiscalImpressoraDTO impressoraDTO) {

		// Only serial number, agency code and id are copied; other FiscalImpressora fields keep
		// their defaults.
		FiscalImpressora fiscalImpressora = new FiscalImpressora();
		fiscalImpressora.setNumeroSerie(impressoraDTO.getNumeroSerie());
		fiscalImpressora.setCodAgencia(impressoraDTO.getCodAgencia());
		fiscalImpressora.setImpressoraId(impressoraDTO.getFiscalImpressoraId());

		return fiscalImpressora;
	}

	@FXML
	void handleCancelar() {
		closeWindow();

	}

	/**
	 * Builds one DTO per target service and sends the whole list for the selected printer in a
	 * background task; without a printer selected it does nothing. Lines come from hmLinha, filled by a search
	 * (handleEnter). A service with no mapped line gets a null codigoLinha.
	 */
	@FXML
	void handleSalvar() {
		if (cmbImpressora.getValue() == null) {
			return;
		}
		List<EmbarcadaServicoDTO> listDto = new ArrayList<>();

		// Target items include both the services loaded for the printer and any the user moved
		// over, so stored ones are sent again along with new ones.
		for (Integer servico : listSeletionImpressora.getTargetItems()) {
			EmbarcadaServicoDTO dto = new EmbarcadaServicoDTO();
			dto.setCodigoServico(servico.toString());
			dto.setCodigoUsuario(dadosSessao.getUsuarioSessao().getCodigo());
			// Each DTO gets its own new Date at build time.
			dto.setDataCadastro(new Date());
			dto.setEmbarcadaServicoId(0);
			dto.setAtivo(1);
			dto.setFiscalImpressoraId(cmbImpressora.getValue().getImpressoraId());
			dto.setCodigoLinha(hmLinha.get(servico));

			listDto.add(dto);
		}

		EmbarcadaServicoDTOList embarcadaServicoDTOList = new EmbarcadaServicoDTOList(listDto);
		// The printer id is set on the list as well as on each DTO, so an empty target still
		// carries the printer id.
		embarcadaServicoDTOList.setCodImpressora(cmbImpressora.getValue().getImpressoraId());

		RJTask<Void> taskSalvar = new RJTask<Void>() {

			@Override
			protected Void call() throws Exception {
				// The DTO list is built before the task, so later edits to the target side do not
				// change what this save sends.
				serviceEmbarcada.salvarEmbarcadasServicosList(embarcadaServicoDTOList);

				return null;
			}

			@Override
			protected void executedWithSuccess(Void result) throws Exception {
				showMessageInfo("Servicos Habilitados");

			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);

			}
		};

		RJExecuterService.submit(taskSalvar, getRoot());

	}

	@FXML
	void handleEnter() {
		// Searches with the origin, destination, date and group currently held in principalVOBean.
		atualizaServicos();

	}

	/**
	 * Returns null, as do getSairButton and getMenuBar.
	 */
	protected Button getOkButton() {
		return null;
	}

	protected MenuBar getMenuBar() {
		return null;
	}

}

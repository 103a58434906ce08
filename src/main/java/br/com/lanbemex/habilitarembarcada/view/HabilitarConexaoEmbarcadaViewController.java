/*
 * Lets the user pick a fiscal printer and choose which connection services are enabled for it,
 * then saves that choice. Startup runs three background tasks in a chain: agencies, then
 * localities, then printers, each started from the previous task's success handler. Choosing an
 * agency narrows the printer combo. Choosing a printer loads its saved connections into the target
 * side of the selection list and into hmServicosSalvos. Enter queries services for the bound route
 * and date, and the connection services fill the source side. Save turns each target line back
 * into a DTO through its leading service number and sends the list for the printer.
 */
package br.com.lanbemex.habilitarembarcada.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.impl.ImpressaoWSImpl;
import br.com.lanbemex.ecf.vo.FiscalImpressora;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.fields.RJDatePicker;
import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.cdi.qualifiers.DateFormatEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.data.PrincipalVOBean;
import br.com.lanbemex.principal.event.ParameterEvent;
import br.com.lanbemex.principal.model.consulta.xml.RetornoConsulta;
import br.com.lanbemex.principal.service.PrincipalService;
import br.com.lanbemex.principal.view.event.Status;
import br.com.lanbemex.principal.view.event.Status2;
import br.com.lanbemex.principal.view.event.StatusEvent;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTOList;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDetalheDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.FiscalImpressoraDTO;
import br.com.lanbemex.servicosembarcada.event.AtualizarLista;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Agencia;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.Servico;
import com.lanbemex.srvp.comm.returns.transporte.Servicos;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.net.URL;
import java.text.DateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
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
public class HabilitarConexaoEmbarcadaViewController extends FXController {

	@FXML
	private GridPane gpLogin;
	/**
	 * Both sides hold formatted strings, not objects. The source side holds connection services
	 * from the last query, and the target side holds the connections enabled for the selected
	 * printer. Every entry starts with its service number, which handleSalvar parses back.
	 */
	@FXML
	private ListSelectionView<String> listSeletionImpressora;
	@FXML
	private RJAutoCompleteBox<Localidade> cmbOrigem;
	@FXML
	private RJAutoCompleteBox<Localidade> cmbDestino;
	@FXML
	private RJDatePicker dtServico;
	@FXML
	private RJAutoCompleteBox<FiscalImpressora> cmbImpressora;
	@FXML
	private RJAutoCompleteBox<Agencia> cmbAgencia;
	@FXML
	private Button buttonEnter;
	@Inject
	@Status
	private Event<StatusEvent> statusEvent;
	@Inject
	@Status2
	private Event<StatusEvent> statusEvent2;
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;
	@Inject
	private ImpressaoWSImpl ws;
	@Inject
	private EmbarcadaWS serviceEmbarcada;
	@Inject
	@RJDateFormat(DateFormatEnum.PADRAO_HORA_HM)
	private DateFormat horaFormat;
	/**
	 * Holds the full printer list from the last load, which the agency listener filters. It is set
	 * only when the third task of the startup chain succeeds.
	 */
	private List<FiscalImpressora> listaImpressoras;
	private ObservableList<FiscalImpressora> observableListImpressoras;
	@Inject
	@AtualizarLista
	private Event<ParameterEvent<Boolean>> parameterEvent;
	@Inject
	private PrincipalService principalService;
	/**
	 * Maps each service number to the service seen in any query. It is created once and never
	 * cleared, so a later query replaces entries that have the same number.
	 */
	private HashMap<Integer, Servico> hmServicosDisponiveis;
	/**
	 * Maps the first service number of each saved connection to that connection, for the current
	 * printer only. The printer listener swaps in an empty map on each change.
	 */
	private HashMap<Integer, EmbarcadaConexaoDTO> hmServicosSalvos;
	/**
	 * Maps each service number to the origin and destination selected when it was queried. Index 0
	 * is the origin and index 1 the destination, and criaServico and criaConexao read both.
	 */
	private final HashMap<Integer, Localidade[]> hmRotasDisponiveis = new HashMap<>();
	/**
	 * The origin, destination and date controls are bound to this bean, and its getPrincipalVO is
	 * what atualizaConexaos sends to the query.
	 */
	private final PrincipalVOBean principalVOBean = new PrincipalVOBean();

	/**
	 * Replaces the printer choices with those whose getCodigo equals the new agency's. A null
	 * agency leaves the current items untouched.
	 */
	private final ChangeListener<Agencia> changeListenerAgencia = (observable, oldValue, newValue) -> {
		if (newValue != null) {
			cmbImpressora.getItems().clear();
			observableListImpressoras = FXCollections
					.observableArrayList(listaImpressoras.stream().filter(item -> item.getCodigo() == newValue.getCodigo())
							.collect(Collectors.toList()));
			cmbImpressora.getItems().addAll(observableListImpressoras);
		}
	};
	/**
	 * The target list and saved map are emptied before the new printer's connections are
	 * requested, so lines from the previous printer do not remain.
	 */
	private final ChangeListener<FiscalImpressora> changeListenerFiscalImpressora = (observable, oldValue, newValue) -> {
		if (newValue != null) {
			listSeletionImpressora.getTargetItems().clear();
			hmServicosSalvos = new HashMap<>();
			atualizaListTarget(newValue.getImpressoraId());
		}
	};

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		// The bindings are bidirectional, so values typed into the controls reach the bean used by
		// the query, and values set on the bean appear in the controls.
		this.cmbOrigem.valueProperty().bindBidirectional(this.principalVOBean.destinoDeProperty());
		this.cmbDestino.valueProperty().bindBidirectional(this.principalVOBean.destinoParaProperty());
		this.dtServico.valueProperty().bindBidirectional(this.principalVOBean.dataViagemProperty());
		// Both constructor arguments take the session user's group.
		Grupo grupo = new Grupo(dadosSessao.getUsuarioSessao().getGrupo(), dadosSessao.getUsuarioSessao().getGrupo());
		principalVOBean.setGrupo(grupo);
		// With JavaFX bindBidirectional, the session's group property first takes the bean's value
		// and then follows it.
		dadosSessao.grupoProperty().bindBidirectional(principalVOBean.grupoProperty());
		initializeCamposObrigatorios();
		initializeValores();
	}

	private void initializeValores() {
		// Through the binding on dtServico, this also sets the bean's travel date, so a query run
		// without touching the picker uses today.
		this.dtServico.setValue(LocalDate.now());
	}

	/**
	 * Second stage of the startup chain. Origin and destination share one ObservableList, so both
	 * offer the same localities, and success starts the printer load.
	 */
	private void inicializaComboOrigem() {
		RJTask<Future<Collection<Localidade>>> LocalidadeTask = new RJTask<Future<Collection<Localidade>>>() {

			@Override
			public void executedWithSuccess(Future<Collection<Localidade>> futureListLocalidade) throws InterruptedException, ExecutionException {
				Collection<Localidade> listLocalidade = futureListLocalidade.get();

				ObservableList<Localidade> observableList = FXCollections.observableArrayList(listLocalidade);
				cmbOrigem.setItems(observableList);
				cmbDestino.setItems(observableList);

				atualizaComboImpressora();
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<Collection<Localidade>> call() throws Exception {
				// The session's localities are wrapped in AsyncFutureResult, and the success
				// handler reads them back with get().
				return new AsyncFutureResult<>(dadosSessao.getLocalidades().values());
			}
		};

		RJExecuterService.submit(LocalidadeTask, getRoot());
	}

	/**
	 * First stage of the startup chain, started from initBusinessLogic. It fills the agency combo
	 * and then starts the locality load.
	 */
	private void inicializaComboAgencia() {
		RJTask<Future<Collection<Agencia>>> LocalidadeTask = new RJTask<Future<Collection<Agencia>>>() {

			@Override
			public void executedWithSuccess(Future<Collection<Agencia>> futureListAgencia) throws InterruptedException, ExecutionException {
				Collection<Agencia> listAgencia = futureListAgencia.get();

				ObservableList<Agencia> observableList = FXCollections.observableArrayList(listAgencia);
				cmbAgencia.setItems(observableList);

				inicializaComboOrigem();
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<Collection<Agencia>> call() throws Exception {
				return new AsyncFutureResult<>(dadosSessao.getAgencias().values());
			}
		};

		RJExecuterService.submit(LocalidadeTask, getRoot());
	}

	/**
	 * Final stage of the startup chain. It converts every printer DTO with fromDTO, keeps the full
	 * list for the agency filter, and gives the combo a new list holding all printers.
	 */
	private void atualizaComboImpressora() {
		RJTask<Future<Collection<FiscalImpressoraDTO>>> LocalidadeTask = new RJTask<Future<Collection<FiscalImpressoraDTO>>>() {

			@Override
			public void executedWithSuccess(Future<Collection<FiscalImpressoraDTO>> futureListAgencia)
					throws InterruptedException, ExecutionException {
				Collection<FiscalImpressoraDTO> listAgencia = futureListAgencia.get();
				listaImpressoras = listAgencia.stream().map(dto -> fromDTO(dto)).collect(Collectors.toList());
				observableListImpressoras = FXCollections.observableArrayList(listaImpressoras);
				cmbImpressora.setItems(observableListImpressoras);
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<Collection<FiscalImpressoraDTO>> call() throws Exception {
				return new AsyncFutureResult<>(ws.buscarImpressorasFiscais().getList());
			}
		};

		RJExecuterService.submit(LocalidadeTask, getRoot());
	}

	/**
	 * Runs the service query for the bean's current route, date and group, then hands the returned
	 * services to preencheListSelection.
	 */
	private void atualizaConexaos() {
		RJTask<Future<RetornoConsulta>> localidadeTask = new RJTask<Future<RetornoConsulta>>() {

			@Override
			public void executedWithSuccess(Future<RetornoConsulta> retornoConsulta) throws InterruptedException, ExecutionException {
				preencheListSelection(retornoConsulta.get().getServicos());
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<RetornoConsulta> call() throws Exception {
				return principalService.getConsulta(principalVOBean.getPrincipalVO());
			}
		};

		RJExecuterService.submit(localidadeTask, getRoot());
	}

	/**
	 * Loads the given printer's saved connections, records each one under its first service
	 * number, and appends its formatted line to the target side.
	 */
	private void atualizaListTarget(Long codImpressora) {
		RJTask<Future<Collection<EmbarcadaConexaoDTO>>> LocalidadeTask = new RJTask<Future<Collection<EmbarcadaConexaoDTO>>>() {

			@Override
			public void executedWithSuccess(Future<Collection<EmbarcadaConexaoDTO>> retornoConsulta)
					throws InterruptedException, ExecutionException {
				ArrayList<EmbarcadaConexaoDTO> list = new ArrayList<EmbarcadaConexaoDTO>(retornoConsulta.get());
				List<String> listaFormatada = new ArrayList<>();
				// The printer listener already creates this map before calling; this guard only
				// covers the case where it is null.
				if (hmServicosSalvos == null) {
					hmServicosSalvos = new HashMap<>();
				}

				for (EmbarcadaConexaoDTO dto : list) {
					// Connections sharing a first service number overwrite each other here; the
					// map is reset whenever the printer changes.
					hmServicosSalvos.put(getPrimeiroServico(dto), dto);
					listaFormatada.add(formataConexao(dto));
				}
				// Lines are appended rather than replacing the target items; the clear happens in
				// the printer listener.
				listSeletionImpressora.getTargetItems().addAll(listaFormatada);
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<Collection<EmbarcadaConexaoDTO>> call() throws Exception {
				return new AsyncFutureResult<>(serviceEmbarcada.buscarEmbarcadaConexao(codImpressora));
			}
		};

		RJExecuterService.submit(LocalidadeTask, getRoot());
	}

	/**
	 * Records every returned service and its route, then rebuilds the source side with only the
	 * connection services, sorted by service number. Example: services 12 ("CNX A") and 7
	 * ("Normal") give one source line, for 12.
	 */
	private void preencheListSelection(Servicos servicos) {
		if (hmServicosDisponiveis == null)
			hmServicosDisponiveis = new HashMap<>();
		// One array holds the combo selections at query time and is shared by every service of
		// this result, so later combo changes do not alter recorded routes.
		Localidade[] rota = { this.cmbOrigem.getSelectionModel().getSelectedItem(), this.cmbDestino.getSelectionModel().getSelectedItem() };
		for (Servico servico : servicos.getLista()) {
			hmServicosDisponiveis.put(servico.getServico(), servico);
			hmRotasDisponiveis.put(servico.getServico(), rota);
		}
		List<Servico> lsServico = servicos.getLista();
		// This sorts, in place, the list that getLista returns.
		Collections.sort(lsServico, new Comparator<Servico>() {

			@Override
			public int compare(Servico o1, Servico o2) {
				return o1.getServico().compareTo(o2.getServico());
			}
		});
		List<String> lsFormatado = new ArrayList<>();
		for (Servico servico : lsServico) {
			if (isConexao(servico)) {
				String valor = formataConexao(servico);
				// Two services that format to the same text appear only once.
				if (!lsFormatado.contains(valor)) {
					lsFormatado.add(valor);
				}
			}
		}
		// Only the source side is replaced; lines already moved to the target stay there.
		listSeletionImpressora.getSourceItems().clear();
		listSeletionImpressora.getSourceItems().addAll(lsFormatado);
	}

	private void initializeCamposObrigatorios() {
		// Origin, destination and printer are registered; agency and date are not in this set.
		registraCamposObrigatorios(new Control[] { this.cmbOrigem, this.cmbDestino, this.cmbImpressora });
		this.buttonEnter.disableProperty().bind((ObservableValue) bindingDisableCamposObrigatorios());
	}

	@Override
	public void initBusinessLogic() {
		// The listeners are attached before the load chain starts, so a selection made after the
		// combos fill is handled.
		this.cmbAgencia.valueProperty().addListener(changeListenerAgencia);
		this.cmbImpressora.valueProperty().addListener(changeListenerFiscalImpressora);
		initializeAtalhos();

		inicializaComboAgencia();

	}

	/**
	 * Every background task here is submitted against this grid pane.
	 */
	public Pane getRoot() {
		return this.gpLogin;
	}

	/**
	 * Returns null, so this controller supplies no exit button to the base class; getOkButton and
	 * getMenuBar do the same.
	 */
	protected Button getSairButton() {
		return null;
	}

	/**
	 * Copies only the serial number, agency code and printer id; every other field keeps its
	 * default.
	 */
	private FiscalImpressora fromDTO(FiscalImpressoraDTO impressoraDTO) {
		FiscalImpressora fiscalImpressora = new FiscalImpressora();
		fiscalImpressora.setNumeroSerie(impressoraDTO.getNumeroSerie());
		fiscalImpressora.setCodAgencia(impressoraDTO.getCodAgencia());
		fiscalImpressora.setImpressoraId(impressoraDTO.getFiscalImpressoraId());
		return fiscalImpressora;
	}

	@FXML
	void handleCancelar() {
		// Closes the window without saving anything.
		closeWindow();
	}

	@FXML
	void handleSalvar() {

		// Does nothing when no printer is chosen, because every DTO built below needs its id.
		if (cmbImpressora.getValue() == null) {
			return;
		}
		List<EmbarcadaConexaoDTO> listDto = new ArrayList<>();

		for (String descricao : listSeletionImpressora.getTargetItems()) {
			// the service number is the first field of the formatted line
			Integer servico = Integer.parseInt(descricao.split("\\|")[0].trim());
			// hmServicosSalvos is created once a printer has been selected.
			if (hmServicosSalvos.get(servico) == null) {
				// A line moved over from the source side has no saved connection. Its service from
				// the last queries is turned into a new connection.
				Servico servicoVO = hmServicosDisponiveis.get(servico);
				listDto.add(criaConexao(servicoVO));
			} else {
				listDto.add(hmServicosSalvos.get(servico));
			}
		}

		EmbarcadaConexaoDTOList embarcadaConexaoDTOList = new EmbarcadaConexaoDTOList(listDto);
		// The whole target list is sent together with the printer id in a single call.
		embarcadaConexaoDTOList.setCodImpressora(cmbImpressora.getValue().getImpressoraId());

		RJTask<Void> taskSalvar = new RJTask<Void>() {

			@Override
			protected Void call() throws Exception {
				serviceEmbarcada.salvarEmbarcadasConexaoList(embarcadaConexaoDTOList);
				return null;
			}

			@Override
			protected void executedWithSuccess(Void result) throws Exception {
				// On success, shows a message and closes the window. On failure, trataExcecao
				// handles the error and the window stays open.
				showMessageInfo("Servicos Habilitados");
				closeWindow();
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskSalvar, getRoot());
	}

	@FXML
	void handleEnter() {
		atualizaConexaos();
	}

	protected Button getOkButton() {
		return null;
	}

	protected MenuBar getMenuBar() {
		return null;
	}

	/**
	 * Produces "<number> | <origin> x <destination> | Hora saída: <time> (<comment>)". The route
	 * labels are read from the combos at call time and the time comes from horaFormat.
	 */
	private String formataConexao(Servico servico) {
		String servicoFormatado = Utilerias.formatLeftInteger(servico.getServico(), 4);
		String horaSaidaFormatada = "Hora saída: " + horaFormat.format(servico.getHoraSaida().getTime());
		String origem = this.cmbOrigem.getSelectionModel().getSelectedItem().getDescription();
		String destino = this.cmbDestino.getSelectionModel().getSelectedItem().getDescription();
		String comentario = servico.getComentario();

		return servicoFormatado + " | " + origem + " x " + destino + " | " + horaSaidaFormatada + " (" + comentario + ")";
	}

	/**
	 * Uses the same layout as the overload above. The number is the first service, the route comes
	 * from the DTO's stored descriptions, and the fallback text is used when no detail is found.
	 */
	private String formataConexao(EmbarcadaConexaoDTO dto) {
		String servicoFormatado = Utilerias.formatLeftCaracter(getPrimeiroServico(dto).toString(), 4, "0");
		String horaSaidaFormatada = "'Sem informacao'";
		String comentario = dto.getComentario();

		// The time comes from whichever detail findAny returns, which need not be the detail the
		// number was taken from.
		Optional<EmbarcadaConexaoDetalheDTO> opt = dto.getListEmbarcadaConexaoDetalheDTO().stream().findAny();
		if (opt.isPresent()) {
			horaSaidaFormatada = "Hora saída: " + horaFormat.format(opt.get().getServico().getHoraSaida().getTime());
		}

		return servicoFormatado + " | " + dto.getDescricaoOrigem() + " x " + dto.getDescricaoDestino() + " | " + horaSaidaFormatada + " ("
				+ comentario + ")";
	}

	/**
	 * Builds a new active service record with id 0 and ativo 1, stamped with the current user and
	 * time and the chosen printer. The route comes from hmRotasDisponiveis, so the service must
	 * have appeared in a query.
	 */
	private EmbarcadaServicoDTO criaServico(Servico servicoVO) {

		EmbarcadaServicoDTO dto = new EmbarcadaServicoDTO();

		// The code is stored as text; getPrimeiroServico later parses it back with parseInt.
		dto.setCodigoServico(servicoVO.getServico().toString());
		dto.setCodigoUsuario(dadosSessao.getUsuarioSessao().getCodigo());
		dto.setDataCadastro(new Date());
		dto.setId(0);
		dto.setAtivo(1);
		dto.setFiscalImpressoraId(cmbImpressora.getValue().getImpressoraId());
		dto.setCodigoLinha(servicoVO.getLinha());
		dto.setHoraSaida(servicoVO.getHoraSaida().getTime());
		Localidade[] rota = hmRotasDisponiveis.get(servicoVO.getServico());
		dto.setDescricaoOrigem(rota[0].getDescription());
		dto.setDescricaoDestino(rota[1].getDescription());

		return dto;

	}

	private EmbarcadaConexaoDetalheDTO criaConexaoDetalhe(Servico servicoVO) {

		EmbarcadaConexaoDetalheDTO dto = new EmbarcadaConexaoDetalheDTO();
		dto.setServico(criaServico(servicoVO));
		return dto;

	}

	/**
	 * Builds a new active connection holding a single detail for the given service, tied to the
	 * route it was queried for and the chosen printer.
	 */
	private EmbarcadaConexaoDTO criaConexao(Servico servicoVO) {

		EmbarcadaConexaoDTO dto = new EmbarcadaConexaoDTO();
		// Reads the origin from rota[0] and the destination from rota[1], as stored by
		// preencheListSelection.
		Localidade[] rota = hmRotasDisponiveis.get(servicoVO.getServico());
		dto.setCodigoOrigem(rota[0].getCodigo());
		dto.setDescricaoOrigem(rota[0].getDescription());
		dto.setDescricaoDestino(rota[1].getDescription());
		dto.setCodigoDestino(rota[1].getCodigo());
		dto.setAtivo(1);
		dto.setFiscalImpressoraId(cmbImpressora.getValue().getImpressoraId());
		dto.setComentario(servicoVO.getComentario());
		List<EmbarcadaConexaoDetalheDTO> listDetalhe = new ArrayList<>();
		listDetalhe.add(criaConexaoDetalhe(servicoVO));
		dto.setListEmbarcadaConexaoDetalheDTO(listDetalhe);

		return dto;

	}

	// a connection service is marked by a comment starting with "CNX"
	private boolean isConexao(Servico servico) {
		String comentario = servico.getComentario();
		// Trimming only decides emptiness. A null comment throws here, and a blank one is
		// rejected.
		comentario = comentario.trim();
		if (comentario.isEmpty())
			return false;
		// The split uses the untrimmed comment, and the match ignores case. Example: "cnx 7" gives
		// "cnx", which counts. " CNX 7" gives an empty first token, which does not.
		return servico.getComentario().split(" ")[0].trim().equalsIgnoreCase("CNX");
	}

	/**
	 * Takes the detail with the smallest id and parses its service code. Example: details with id
	 * 5/"120" and id 3/"45" give 45. With no details, get() throws NoSuchElementException, and a
	 * non-numeric code throws NumberFormatException.
	 */
	private Integer getPrimeiroServico(EmbarcadaConexaoDTO embarcadaConexaoDTO) {
		return Integer.parseInt(embarcadaConexaoDTO.getListEmbarcadaConexaoDetalheDTO().stream()
				.min((dto1, dto2) -> Integer.compare(dto1.getId(), dto2.getId())).get().getServico().getCodigoServico());
	}

}

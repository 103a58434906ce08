/*
 * Drives a JavaFX screen that links services to a fiscal printer. The user picks an agency and one
 * of its printers, searches services for an origin, destination and date, and moves service labels
 * between the two sides of a selection list before saving. initBusinessLogic starts a chain of
 * tasks: agencies load first, then localities, then printers, and each step is started from the
 * previous one's success handler. Choosing a printer loads its saved services into the target
 * side, and pressing enter fills the source side from a search. Labels are the only link back to
 * the data: saving parses each label's leading code and looks it up in the maps of saved and
 * searched services.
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
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTOList;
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

/**
 * Scene-scoped controller whose three HashMaps share service numbers as keys, which is how a
 * label's leading number is turned back into a Servico, a route or a saved DTO.
 */
@RJSceneScope
public class HabilitarServicoEmbarcadaViewController extends FXController {
	
	@FXML
	private GridPane gpLogin;
	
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
	
	@Inject @Status
	private Event<StatusEvent> statusEvent;
	
	@Inject @Status2
	private Event<StatusEvent> statusEvent2;
	
	@Inject @RJDadosSessao
	private DadosSessao dadosSessao;
	
	@Inject
	private ImpressaoWSImpl ws;
	
	@Inject
	private EmbarcadaWS serviceEmbarcada;
	
	@Inject @RJDateFormat(DateFormatEnum.PADRAO_HORA_HM)
	private DateFormat horaFormat;
	
	/**
	 * Every printer returned by the printer web service, converted by fromDTO; the agency listener
	 * filters this list and never changes it.
	 */
	private List<FiscalImpressora> listaImpressoras;
	
	/**
	 * Printers currently offered in cmbImpressora; replaced when printers load and again on each
	 * agency change.
	 */
	private ObservableList<FiscalImpressora> observableListImpressoras;
	
	@Inject @AtualizarLista
	private Event<ParameterEvent<Boolean>> parameterEvent;
	
	@Inject
	private PrincipalService principalService; 
	
	/**
	 * Services found by searches, keyed by service number; created on the first search and never
	 * cleared, so results of earlier searches stay available to handleSalvar.
	 */
	private HashMap<Integer, Servico> hmServicosDisponiveis;
	
	/**
	 * Origin and destination recorded per service number when its search result is processed; a
	 * later search that returns the same number overwrites the entry.
	 */
	private final HashMap<Integer, Localidade[]> hmRotasDisponiveis = new HashMap<>();
	
	/**
	 * Services already saved for the selected printer, keyed by the parsed code string; cleared
	 * and refilled on each printer change.
	 */
	private HashMap<Integer, EmbarcadaServicoDTO> hmServicosSalvos;
	
	/**
	 * Search bean: the combos and date picker are bound to it, and atualizaServicos passes its
	 * PrincipalVO to the query.
	 */
	private final PrincipalVOBean principalVOBean = new PrincipalVOBean();
	
	
	/**
	 * On agency change, offers only the printers whose codigo matches the agency's; a null new
	 * value (cleared selection) leaves the printer list as it is.
	 */
	private final ChangeListener<Agencia> changeListenerAgencia = (observable, oldValue, newValue) -> {
		if(newValue != null) {
			cmbImpressora.getItems().clear();
			observableListImpressoras = FXCollections.observableArrayList(listaImpressoras.stream().filter(item -> item.getCodigo() == newValue.getCodigo()).collect(Collectors.toList()));
			cmbImpressora.getItems().addAll(observableListImpressoras);
		}
	};
	
	
	/**
	 * Empties the target side before the asynchronous load in atualizaListTarget appends to it, so
	 * labels of two printers are not mixed.
	 */
	private final ChangeListener<FiscalImpressora> changeListenerFiscalImpressora = (observable, oldValue, newValue) -> {
		if (newValue != null) {
			listSeletionImpressora.getTargetItems().clear();
			atualizaListTarget(newValue.getImpressoraId());
		} 
	};

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		// Each combo first takes the bean's current value, and later picks flow into the bean that
		// the search reads.
		cmbOrigem.valueProperty().bindBidirectional(principalVOBean.destinoDeProperty());
		cmbDestino.valueProperty().bindBidirectional(principalVOBean.destinoParaProperty());
		dtServico.valueProperty().bindBidirectional(principalVOBean.dataViagemProperty());
		// The session user's group is passed as both constructor arguments.
		Grupo grupo = new Grupo(dadosSessao.getUsuarioSessao().getGrupo(), dadosSessao.getUsuarioSessao().getGrupo());
		principalVOBean.setGrupo(grupo);
		// bindBidirectional first copies the bean's group into the session property, so the
		// session group becomes the one just built.
		dadosSessao.grupoProperty().bindBidirectional(principalVOBean.grupoProperty());
		initializeCamposObrigatorios();
		// Runs after the bindings, so today's date set on the picker is also written into the
		// bean's travel date.
		initializeValores();
	}

	
	private void initializeValores() {
		dtServico.setValue(LocalDate.now());
	}

	
	/**
	 * Second link of the load chain. Origin and destination share one ObservableList built from
	 * the session's localities, and the printer load starts only after both are filled.
	 */
	private void inicializaComboOrigem() {
		RJTask<Future<Collection<Localidade>>> taskLocalidades = new RJTask<Future<Collection<Localidade>>>() {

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
				// The localities are already held in the session, so AsyncFutureResult just wraps
				// them in a Future for the task API.
				return new AsyncFutureResult<Collection<Localidade>>(dadosSessao.getLocalidades().values());
			}
			
		};
		RJExecuterService.submit(taskLocalidades, getRoot());
	}
	
	/**
	 * First link of the chain started by initBusinessLogic: fills agencies from the session, then
	 * triggers the locality load.
	 */
	private void inicializaComboAgencia() {
		RJTask<Future<Collection<Agencia>>> taskAgencias = new RJTask<Future<Collection<Agencia>>>() {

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
				return new AsyncFutureResult<Collection<Agencia>>(dadosSessao.getAgencias().values());
			}
			
		};
		RJExecuterService.submit(taskAgencias, getRoot());
	}

	/**
	 * Last link of the chain: fetches printers from the web service, converts each DTO with
	 * fromDTO and keeps the full list for the agency filter.
	 */
	private void atualizaComboImpressora() {
		RJTask<Future<Collection<FiscalImpressoraDTO>>> taskImpressoras = new RJTask<Future<Collection<FiscalImpressoraDTO>>>() {
			@Override
			public void executedWithSuccess(Future<Collection<FiscalImpressoraDTO>> futureListImpressoras) throws InterruptedException, ExecutionException {
				Collection<FiscalImpressoraDTO> listImpressoras = futureListImpressoras.get();
				
				listaImpressoras = listImpressoras.stream().map(dto -> fromDTO(dto)).collect(Collectors.toList());
				
				observableListImpressoras = FXCollections.observableArrayList(listaImpressoras);
				cmbImpressora.setItems(observableListImpressoras);
			}
			
			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}
			
			@Override
			public Future<Collection<FiscalImpressoraDTO>> call() throws Exception {
				return new AsyncFutureResult<Collection<FiscalImpressoraDTO>>(ws.buscarImpressorasFiscais().getList());
			}
		};
		RJExecuterService.submit(taskImpressoras, getRoot());
	}
	
	
	private void atualizaServicos() {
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
                // principalService already returns a Future, so it is returned as is; the query
                // uses the bean's current origin, destination, date and group.
                return principalService.getConsulta(principalVOBean.getPrincipalVO());
			}
		};
		RJExecuterService.submit(localidadeTask, getRoot());
	}
	
	/**
	 * Loads the services saved for a printer, sorts them and appends their labels to the target
	 * side.
	 */
	private void atualizaListTarget(Long codImpressora) {
		RJTask<Future<Collection<EmbarcadaServicoDTO>>> taskListTarget = new RJTask<Future<Collection<EmbarcadaServicoDTO>>>() {

			@Override
			public void executedWithSuccess(Future<Collection<EmbarcadaServicoDTO>> futureServicos) throws InterruptedException, ExecutionException {
				ArrayList<EmbarcadaServicoDTO> list = new ArrayList<EmbarcadaServicoDTO>(futureServicos.get());
				Collections.sort(list, new Comparator<EmbarcadaServicoDTO>() {
					
					@Override
					public int compare(EmbarcadaServicoDTO o1, EmbarcadaServicoDTO o2) {
						// The codes are compared as strings, so ordering is lexicographic: "10"
						// sorts before "9".
						return o1.getCodigoServico().compareTo(o2.getCodigoServico());
					}
				});
				
				List<String> listaFormatada = new ArrayList<String>();
				
				// Reset for each printer so that handleSalvar never reuses a DTO saved for a
				// previously selected printer.
				if(hmServicosSalvos == null) {
					hmServicosSalvos = new HashMap<>();
				} else {
					hmServicosSalvos.clear();
				}
								
				for(EmbarcadaServicoDTO dto : list) {
					hmServicosSalvos.put(Integer.parseInt(dto.getCodigoServico()), dto);
					listaFormatada.add(formataServico(dto));
				}
				listSeletionImpressora.getTargetItems().addAll(listaFormatada);
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<Collection<EmbarcadaServicoDTO>> call() throws Exception {
				return new AsyncFutureResult<Collection<EmbarcadaServicoDTO>>(serviceEmbarcada.buscaEmbarcadaServico(codImpressora));
			}
		};
		RJExecuterService.submit(taskListTarget, getRoot());
	}
	
	
	/**
	 * Records each found service together with the route selected in the combos, then replaces the
	 * source side with sorted labels.
	 */
	private void preencheListSelection(Servicos servicos) {
		
		if(hmServicosDisponiveis == null) {
			hmServicosDisponiveis = new HashMap<Integer, Servico>();
		}
		
		Localidade[] rota = { this.cmbOrigem.getSelectionModel().getSelectedItem(), this.cmbDestino.getSelectionModel().getSelectedItem() };
		for(Servico servico : servicos.getLista()) {
			hmServicosDisponiveis.put(servico.getServico(), servico);
			hmRotasDisponiveis.put(servico.getServico(), rota);
		}
		
		List<Servico> lsServico = servicos.getLista();
		// Comparing Integer service numbers gives numeric order: 9 sorts before 10.
		Collections.sort(lsServico, new Comparator<Servico>() {

			@Override
			public int compare(Servico o1, Servico o2) {
				return o1.getServico().compareTo(o2.getServico());
			}
		});
		
		List<String> lsFormatado = new ArrayList<String>();
		
		for(Servico servico : lsServico) {
			lsFormatado.add(formataServico(servico));
		}
		
		listSeletionImpressora.getSourceItems().clear();
		listSeletionImpressora.getSourceItems().addAll(lsFormatado);
	}
	
	private void initializeCamposObrigatorios() {
		// Origin, destination and printer are registered as required, and the enter button's
		// disable state is bound to the binding built from them.
		registraCamposObrigatorios(new Control[] { cmbOrigem, cmbDestino, cmbImpressora });
		buttonEnter.disableProperty().bind(bindingDisableCamposObrigatorios());
	}
	
	@Override
	public void initBusinessLogic() {
		// Listeners are attached before the load chain starts; when printers finish loading, the
		// printer combo lists all of them until an agency change narrows it.
		cmbAgencia.valueProperty().addListener(changeListenerAgencia);
		cmbImpressora.valueProperty().addListener(changeListenerFiscalImpressora);
		initializeAtalhos();
		inicializaComboAgencia();
	}
	

	/**
	 * Root pane, which is also passed to RJExecuterService.submit with every task.
	 */
	public Pane getRoot() {
		return gpLogin;
	}

	protected Button getSairButton() {
		return null;
	}

	
	/**
	 * Copies only the serial number, agency code and printer id; other FiscalImpressora fields
	 * keep their defaults.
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
		closeWindow();
	}

	
	/**
	 * Rebuilds the full service set of the selected printer from the target labels. A saved
	 * service reuses its DTO; any other gets a new DTO with id 0 and ativo 1, filled from the
	 * search maps. The whole list is sent in one call along with the printer id.
	 */
	@FXML
	void handleSalvar() {
		
		if (cmbImpressora.getValue() == null) {
			return;
		}
		List<EmbarcadaServicoDTO> listDto = new ArrayList<>();
		
		for(String descricao : listSeletionImpressora.getTargetItems()) {
			// The code is the text before the first '|': a label starting "0012 | Linha: ..."
			// gives 12, matching the Integer keys of the maps.
			Integer servico = Integer.parseInt(descricao.split("\\|")[0].trim());
			
			if(hmServicosSalvos.get(servico) == null) {
				EmbarcadaServicoDTO dto = new EmbarcadaServicoDTO();
				
				Servico servicoVO = hmServicosDisponiveis.get(servico);

				dto.setCodigoServico(servico.toString());
				dto.setCodigoUsuario(dadosSessao.getUsuarioSessao().getCodigo());
				dto.setDataCadastro(new Date());
				dto.setId(0);
				dto.setAtivo(1);
				dto.setFiscalImpressoraId(cmbImpressora.getValue().getImpressoraId());
				dto.setCodigoLinha(servicoVO.getLinha());
				dto.setHoraSaida(servicoVO.getHoraSaida().getTime());
				// Stored as 1 for a connection, 0 otherwise.
				dto.setConexao(isConexao(servicoVO) ? 1 : 0);
				// Origin and destination are those of the search that produced the service.
				Localidade[] rota = hmRotasDisponiveis.get(servico);
				dto.setDescricaoOrigem(rota[0].getDescription());
				dto.setDescricaoDestino(rota[1].getDescription());
				listDto.add(dto);
			} else {
				listDto.add(hmServicosSalvos.get(servico));
			}
		}
		
		EmbarcadaServicoDTOList embarcadaServicoDTOList = new EmbarcadaServicoDTOList(listDto);
		embarcadaServicoDTOList.setCodImpressora(cmbImpressora.getValue().getImpressoraId());
		
		// Success shows a message and closes the window; a failure goes to trataExcecao and the
		// window stays open.
		RJTask<Void> taskSalvar = new RJTask<Void>() {

			@Override
			protected Void call() throws Exception  {
				serviceEmbarcada.salvarEmbarcadasServicosList(embarcadaServicoDTOList);
				return null;
			}

			@Override
			protected void executedWithSuccess(Void result) throws Exception {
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
		// Starts the search; its labels replace the source side when the result arrives.
		atualizaServicos();
	}

	protected Button getOkButton() {
		return null;
	}

	protected MenuBar getMenuBar() {
		return null;
	}


	/**
	 * Label for a found service. Origin and destination come from the combos' current selection,
	 * not from the service, so it must run while the searched route is still selected.
	 */
	private String formataServico(Servico servico) {
		String servicoFormatado = Utilerias.formatLeftInteger(servico.getServico(), 4);
		String linhaFormatada = "Linha: " + servico.getLinha();
		String horaSaidaFormatada = "Hora saída: "+ horaFormat.format(servico.getHoraSaida().getTime());
		String origem = cmbOrigem.getSelectionModel().getSelectedItem().getDescription();
		String destino = cmbDestino.getSelectionModel().getSelectedItem().getDescription();
		
		return servicoFormatado + " | " + linhaFormatada  + " - " + origem + " x " + destino + " | " + horaSaidaFormatada;
	}
	
	/**
	 * Label for a saved service; origin and destination come from the DTO, and a missing departure
	 * time shows a placeholder instead.
	 */
	private String formataServico(EmbarcadaServicoDTO dto) {
		String servicoFormatado = Utilerias.formatLeftCaracter(dto.getCodigoServico(), 4, "0");
		String linhaFormatada = "Linha: " + dto.getCodigoLinha();
		String horaSaidaFormatada = "'Sem informacao'";
		if(dto.getHoraSaida() != null) {
			horaSaidaFormatada = "Hora saída: "+ horaFormat.format(dto.getHoraSaida().getTime());
		}
		
		return servicoFormatado + " | " + linhaFormatada  + " - " + dto.getDescricaoOrigem() + " x " + dto.getDescricaoDestino() + " | " + horaSaidaFormatada;
	}

	
	/**
	 * A service counts as a connection when the first space-separated word of its comment is CNX
	 * in any letter case: "cnx 123" gives true. An empty or all-blank comment gives false.
	 */
	private boolean isConexao(Servico servico) {
		String comentario = servico.getComentario();
		
		comentario = comentario.trim();
		
		if(comentario.isEmpty()){
			return false;
		}
		return servico.getComentario().split(" ")[0].trim().equalsIgnoreCase("CNX");
	}
}

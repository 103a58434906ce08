/*
 * Drives a screen that sends selected services and connections, together with a chosen current
 * price, to a sincronia business call. At initialization it reads the fiscal printer serial, and
 * also the MD5 when not using central emission, then shows the serial. It then binds the sync
 * button to the required fields, installs the list cell factory and submits two background tasks.
 * One task loads the embarcada parameters into the shared bean and fills the price combo. The
 * other loads the services and connections for the printer serial into the check list.
 * handleSincronizar later reads the checked items, the serial, the MD5 and the bean's flags, so it
 * depends on values set by these earlier steps.
 */
package br.com.lanbemex.sincroniadnf.view;

import br.com.lanbemex.androidconnect.VendasNaoImpressas;
import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.centralemissao.transporte.ImpressoraFiscalCE;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;
import br.com.lanbemex.fx.fields.RJComboBox;
import br.com.lanbemex.model.cdi.qualifiers.DateFormatEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.parametrosembarcada.data.ParametrosEmbarcadaVOBean;
import br.com.lanbemex.parametrosembarcada.service.ParametrosEmbarcadaService;
import br.com.lanbemex.principal.event.ParameterEvent;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.principal.view.event.Status;
import br.com.lanbemex.principal.view.event.Status2;
import br.com.lanbemex.principal.view.event.StatusEvent;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.server.rest.dto.EmbarcadaAbstractDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDetalheDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.PrecoVigenteDTO;
import br.com.lanbemex.service.domain.vo.ParametrosEmbarcadaVO;
import br.com.lanbemex.servicosembarcada.event.AtualizarLista;
import br.com.lanbemex.sincroniadnf.bs.SincroniaEmbarcadaBS;
import br.com.lanbemex.vendafiscal.service.CentralEmissaoService;
import br.com.lanbemex.vendapassagens.view.SelecionarServicoEmbarcada;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.net.URL;
import java.text.DateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.controlsfx.control.CheckListView;

@RJSceneScope
public class SincroniaEmbarcadaViewController extends FXController {
	
	@FXML
	private GridPane gpLogin;
	
	@FXML
	private Button buttonSincronizar;
	
	@FXML
	private CheckListView<EmbarcadaAbstractDTO> chkListServicos;
	
	@FXML
	private TextField txtImpressora;
	
	@FXML
	private RJComboBox<PrecoVigenteDTO> cmbPrecoVigente;
	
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
	@RJDateFormat(DateFormatEnum.PADRAO_HORA_HM)
	private DateFormat horaFormat;
	
	@Inject
	@AtualizarLista
	private Event<ParameterEvent<Boolean>> parameterEvent;
	
	@Inject
	private EmbarcadaWS embarcadaService;
	
	@Inject
	private ImpressaoBematechFiscal impressaoBematechFiscal;
	
	/**
	 * Task que busca o preco vigente
	 */
	private RJTask<Future<Collection<PrecoVigenteDTO>>> precoVigenteTask;
	
	/**
	 * Collection de EmbarcadaAbstractDTO para ser preenchida na view
	 */
	private ObservableList<EmbarcadaAbstractDTO> obsLista;
	
	/**
	 * Filled by the price task before prices are fetched; handleSincronizar reads its flags when
	 * building the sync call.
	 */
	@Inject
	private ParametrosEmbarcadaVOBean parametrosEmbarcadaBeanVO;
	
	@Inject
	private ParametrosEmbarcadaService parametrosEmbarcadaService;
	
	@Inject
	@SelecionarServicoEmbarcada
	private Event<ParameterWindowEvent<Collection<PassagemEmbarcadaVO>>> eventServicoEmbarcada;
	
	@Inject
	@VendasNaoImpressas
	private Event<Collection<PassagemEmbarcadaVO>> eventVendasNaoImpressas;

	@Inject
	private SincroniaEmbarcadaBS sincroniaServiceBS;

	@Inject
	private CentralEmissaoService centralEmissaoService;
	
	/**
	 * Set once in initializeFX. It is the key for buscarServicos and is also passed to
	 * realizaSincronia.
	 */
	private String serieImpressora;
	/**
	 * Only assigned in the Bematech branch, so it stays null when central emission is used.
	 */
	private String md5;
	
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		
		// Central emission reads the serial from the central service. Otherwise both the serial
		// and the MD5 come from the Bematech printer.
		if(dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
			try {
				ImpressoraFiscalCE impressoraFiscalCE = centralEmissaoService.getImpressoraFiscalCE();
				serieImpressora = impressoraFiscalCE.getNumSerie20();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			serieImpressora = impressaoBematechFiscal.getImpressoraFiscal().getSerieImpressora();
			md5 = impressaoBematechFiscal.getMD5();
		}
		
		txtImpressora.setText(serieImpressora);
		
		// Must exist before inicializaLista runs, because that task's success handler adds to this
		// list.
		obsLista = FXCollections.observableArrayList();
		
		// Required fields are registered and the cell factory is installed before either task is
		// submitted, so loaded items are drawn with ServicoListCell.
		initializeCamposObrigatorios();
		initializeCampos();
		inicializaLista();
	}
	
	/**
	 * Traz os serviços para preencher a lista de serviços disponíveis.
	 */
	private void inicializaLista() {
		
		// call fetches the DTOs for serieImpressora and wraps them in a Future.
		// executedWithSuccess unwraps them with get() and appends them to obsLista, and failures
		// go to trataExcecao.
		RJTask<Future<Collection<EmbarcadaAbstractDTO>>> taskLista = new RJTask<Future<Collection<EmbarcadaAbstractDTO>>>() {
			
			@Override
			protected Future<Collection<EmbarcadaAbstractDTO>> call() throws Exception {
				return new AsyncFutureResult<>(sincroniaServiceBS.buscarServicos(serieImpressora));
			}
			
			@Override
			protected void executedWithSuccess(Future<Collection<EmbarcadaAbstractDTO>> result) throws Exception {
				obsLista.addAll(result.get());
				// Items are appended to obsLista first and then the same list is set on the view.
				chkListServicos.setItems(obsLista);
			}
			
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			};
		};
		
		RJExecuterService.submit(taskLista, getRoot());
	}
	
	private void inicializaComboPreco() {
		
		precoVigenteTask = new RJTask<Future<Collection<PrecoVigenteDTO>>>() {
			
			@Override
			protected void executedWithSuccess(Future<Collection<PrecoVigenteDTO>> result) throws Exception {
				ObservableList<PrecoVigenteDTO> listDTO = FXCollections.observableArrayList();
				listDTO.addAll(result.get());
				cmbPrecoVigente.setItems(listDTO);
			}
			
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			};
			
			@Override
			protected Future<Collection<PrecoVigenteDTO>> call() throws Exception {
				
				// The parameters are stored in the shared bean before the price lookup, so they
				// are present whenever the prices load successfully.
				ParametrosEmbarcadaVO parametrosEmbarcadaVO = parametrosEmbarcadaService.getParametrosEmbarcada().get();
				
				parametrosEmbarcadaBeanVO.setParametrosEmbarcadaVO(parametrosEmbarcadaVO);
				
				return new AsyncFutureResult<>(embarcadaService.buscarPrecoVigente());
			}
		};
		
		RJExecuterService.submit(precoVigenteTask, getRoot());
	}

	private void initializeCampos() {
		atribuiRenders();
		inicializaComboPreco();
	}

	private void atribuiRenders() {
		
		// Each cell's checkbox is tied to the CheckListView's own BooleanProperty for its item.
		// Ticking a row therefore updates the check model that handleSincronizar reads.
		chkListServicos.setCellFactory(lv -> {
	        
	        return new ServicoListCell(this, (item) -> {
	        	return chkListServicos.getItemBooleanProperty((EmbarcadaAbstractDTO) item);
	        });
	    });
	}
	
	private void initializeCamposObrigatorios() {
		registraCamposObrigatorios(new Control[]{buttonSincronizar, txtImpressora, chkListServicos, cmbPrecoVigente});
		// The button stays disabled for as long as the registered required-field binding reports a
		// missing value.
		buttonSincronizar.disableProperty().bind(bindingDisableCamposObrigatorios());
	}

	@Override
	public void initBusinessLogic() {
		initializeAtalhos();
	}

	public Pane getRoot() {
		return gpLogin;
	}

	protected Button getOkButton() {
		return null;
	}

	protected Button getSairButton() {
		return null;
	}

	@FXML
	private void handleSincronizar() {
		
		// The task returns the result of realizaSincronia. Success shows an info message and any
		// exception is passed to trataExcecao.
		RJTask<Boolean> rjTask = new RJTask<Boolean>() {
			
			@Override
			protected Boolean call() throws Exception {
				
				@SuppressWarnings("rawtypes")
				List<EmbarcadaServicoDTO> listServico = (List) chkListServicos.getCheckModel().getCheckedItems().stream()
						.filter(dto -> dto instanceof EmbarcadaServicoDTO)
						.map(dto -> (EmbarcadaServicoDTO)dto)
						.collect(Collectors.toList());
				
				@SuppressWarnings("rawtypes")
				List<EmbarcadaConexaoDTO> listConexao = (List) chkListServicos.getCheckModel().getCheckedItems().stream()
						.filter(dto -> dto instanceof EmbarcadaConexaoDTO)
						.map(dto -> (EmbarcadaConexaoDTO) dto)
						.collect(Collectors.toList());

				// The arguments are positional, so their order must match realizaSincronia. Each
				// flag is the current getValue() of the corresponding bean property.
				return sincroniaServiceBS.realizaSincronia(
						listServico, listConexao,
						cmbPrecoVigente.getValue(),
						parametrosEmbarcadaBeanVO.cobraTaxaEmbarque().getValue(),
						md5, serieImpressora,
						parametrosEmbarcadaBeanVO.exigeCPF().getValue(),
						parametrosEmbarcadaBeanVO.exigeRG().getValue(),
						parametrosEmbarcadaBeanVO.exigeNome().getValue(),
						parametrosEmbarcadaBeanVO.bloqueiaDispositivo().getValue(),
						parametrosEmbarcadaBeanVO.poltronaFixa().getValue(),
						dadosSessao.getUsuarioSessao().getAgencia(),
						dadosSessao.getUsuarioSessao().getGrupo(),
			            parametrosEmbarcadaBeanVO.exibeSeguroOpcional().getValue(),
			            parametrosEmbarcadaBeanVO.integraMoniitrip().getValue(),
			            parametrosEmbarcadaBeanVO.exigeCelular().getValue());
			}

			@Override
			protected void executedWithSuccess(Boolean result) throws Exception {
				showMessageInfo("Dados sincronizados com sucesso");
			}
			
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			};
		
		};
		
		RJExecuterService.submit(rjTask, getRoot());
	}
	
	/**
	 * Produces the label "code | Linha: line - origin x destination | Hora saída: time". The code
	 * goes through formatLeftCaracter with width 4 and fill "0", and the time is formatted by
	 * horaFormat.
	 */
	final String formataServico(EmbarcadaServicoDTO dto) {
		
		String servicoFormatado = Utilerias.formatLeftCaracter(dto.getCodigoServico(), 4, "0");
		String linhaFormatada = "Linha: "+dto.getCodigoLinha();
		// Used as the label's last segment when the service has no departure time.
		String horaSaidaFormatada = "'Sem informacao'";
		
		if(dto.getHoraSaida() != null) {
			horaSaidaFormatada = "Hora saída: "+horaFormat.format(dto.getHoraSaida().getTime());
		}
		
		return servicoFormatado+" | "+linhaFormatada+" - "+dto.getDescricaoOrigem()+" x "+dto.getDescricaoDestino()+" | "+horaSaidaFormatada;
	}
	
	/**
	 * Uses the same layout as formataServico but without the line segment, and appends the comment
	 * in parentheses. The code comes from the detail with the lowest id, while the time comes from
	 * whichever detail findAny returns.
	 */
	final String formataConexao(EmbarcadaConexaoDTO dto) {
		
		String servicoFormatado = Utilerias.formatLeftCaracter(getPrimeiroSerico(dto), 4, "0");
		String horaSaidaFormatada = "'Sem informacao'";
		String comentario = dto.getComentario();
		// With an empty detail list the time keeps its 'Sem informacao' default, but
		// getPrimeiroSerico has already been called at this point.
		Optional<EmbarcadaConexaoDetalheDTO> opt = dto.getListEmbarcadaConexaoDetalheDTO().stream().findAny();
		if(opt.isPresent()) {
			horaSaidaFormatada = "Hora saída: "+horaFormat.format(opt.get().getServico().getHoraSaida().getTime());
		}
		
		return servicoFormatado+" | "+dto.getDescricaoOrigem()+" x "+dto.getDescricaoDestino()+" | "+horaSaidaFormatada +" ("+comentario+")";
	}

	private String getPrimeiroSerico(EmbarcadaConexaoDTO embarcadaConexaoDTO) {

		// Picks the detail with the smallest id. On an empty detail list, Optional.get throws
		// NoSuchElementException.
		return embarcadaConexaoDTO.getListEmbarcadaConexaoDetalheDTO().stream().min((dto1, dto2) ->  Integer.compare(dto1.getId(), dto2.getId())).get().getServico().getCodigoServico();
	}

	protected MenuBar getMenuBar() {
		return null;
	}
}

/*
 * The main application window reacts to CDI events and opens the screen tied to each one. Each
 * observer is selected by an event qualifier together with a payload type. Most observers call one
 * of the showView helpers, passing the view class and sometimes a parent window. They may also
 * pass a function that receives the view and returns the data for it; a few handlers pass the
 * event to the controller instead. showTelaInicialView runs when the CDI startup scene arrives: it
 * fires the initialization event, builds the scene, installs the close handling and stores the
 * stage, which the Modalidade title handler reads later. Shared state is limited to the title
 * suffix in newTitle and the countWait counter, which keeps the wait cursor up while any wait
 * request is still open.
 */
package br.com.lanbemex.principal.view;

import br.com.lanbemex.agenciactacte.event.ContaCorrenteActionEvent;
import br.com.lanbemex.agenciactacte.view.AgenciaCtaCte;
import br.com.lanbemex.agenciactacte.view.AgenciaCtaCteView;
import br.com.lanbemex.caixa.event.CaixaEventParameter;
import br.com.lanbemex.caixa.view.CaixaTipoEnum;
import br.com.lanbemex.caixa.view.ConsultaFechamentoDeCaixa;
import br.com.lanbemex.caixa.view.ConsultaFechamentoDeCaixaView;
import br.com.lanbemex.caixa.view.RecuperacaoDoFechamentoDeCaixa;
import br.com.lanbemex.caixa.view.RecuperacaoDoFechamentoDeCaixaView;
import br.com.lanbemex.caixa.view.TipoTelaCaixa;
import br.com.lanbemex.cdi.scope.RJKillEvent;
import br.com.lanbemex.centralemissao.event.CentralEmissaoEvent;
import br.com.lanbemex.centralemissao.view.CentralEmissao;
import br.com.lanbemex.centralemissao.view.CentralEmissaoView;
import br.com.lanbemex.configuracao.view.Configuracao;
import br.com.lanbemex.configuracao.view.ConfiguracaoView;
import br.com.lanbemex.consultabilheteiro.event.BilheteiroModalActionEvent;
import br.com.lanbemex.consultabilheteiro.view.ConsultaBilheteiro;
import br.com.lanbemex.consultabilheteiro.view.ConsultaBilheteiroView;
import br.com.lanbemex.consultacliente.event.ClienteModalActionEvent;
import br.com.lanbemex.consultacliente.view.ConsultaCliente;
import br.com.lanbemex.consultacliente.view.ConsultaClienteView;
import br.com.lanbemex.consultapassagens.event.DadosPassagemActionEvent;
import br.com.lanbemex.consultapassagens.view.ConsultaPassagem;
import br.com.lanbemex.consultapassagens.view.ConsultaPassagemView;
import br.com.lanbemex.consultapassagens.view.DadosPassagem;
import br.com.lanbemex.consultapassagens.view.DadosPassagemView;
import br.com.lanbemex.consultaprodutos.view.ConsultaProdutosView;
import br.com.lanbemex.despesasreceitas.view.DespesasReceitas;
import br.com.lanbemex.despesasreceitas.view.DespesasReceitasView;
import br.com.lanbemex.detalhesessao.view.DetaheSessaoView;
import br.com.lanbemex.detalhesessao.view.DetalheSessao;
import br.com.lanbemex.ecf.arqac.view.ArqAc;
import br.com.lanbemex.ecf.arqac.view.ArqAcView;
import br.com.lanbemex.ecf.atocotepe.view.AtoCotep;
import br.com.lanbemex.ecf.atocotepe.view.AtoCotepParameter;
import br.com.lanbemex.ecf.atocotepe.view.AtoCotepView;
import br.com.lanbemex.ecf.cupomembarque.view.CupomEmbarque;
import br.com.lanbemex.ecf.cupomembarque.view.CupomEmbarqueParameter;
import br.com.lanbemex.ecf.cupomembarque.view.CupomEmbarqueView;
import br.com.lanbemex.ecf.espelhomfd.view.EspelhoMfd;
import br.com.lanbemex.ecf.espelhomfd.view.EspelhoMfdView;
import br.com.lanbemex.ecf.impressora.view.ConfiguracaoECFView;
import br.com.lanbemex.ecf.impressora.view.ConfigurcaoECF;
import br.com.lanbemex.ecf.lmf.view.Lmf;
import br.com.lanbemex.ecf.lmf.view.LmfParameter;
import br.com.lanbemex.ecf.lmf.view.LmfView;
import br.com.lanbemex.ecf.manifestofiscal.view.ManifestoFiscal;
import br.com.lanbemex.ecf.manifestofiscal.view.ManifestoFiscalParameter;
import br.com.lanbemex.ecf.manifestofiscal.view.ManifestoFiscalView;
import br.com.lanbemex.ecf.registrospacecf.view.GerarRegistroPacEcf;
import br.com.lanbemex.ecf.registrospacecf.view.GerarRegistroPacEcfView;
import br.com.lanbemex.ecf.vendasidentificadas.view.FiscalVendasIdentificadas;
import br.com.lanbemex.ecf.vendasidentificadas.view.FiscalVendasIdentificadasView;
import br.com.lanbemex.ecf.vendasperiodo.view.VendasPeriodo;
import br.com.lanbemex.ecf.vendasperiodo.view.VendasPeriodoParameter;
import br.com.lanbemex.ecf.vendasperiodo.view.VendasPeriodoView;
import br.com.lanbemex.encerramentohorario.event.EncerramentoHorarioEvent;
import br.com.lanbemex.encerramentohorario.view.EncerramentoHorario;
import br.com.lanbemex.encerramentohorario.view.EncerramentoHorarioView;
import br.com.lanbemex.esquemaoperacional.view.EsquemaOperacional;
import br.com.lanbemex.esquemaoperacional.view.EsquemaOperacionalEnum;
import br.com.lanbemex.esquemaoperacional.view.EsquemaOperacionalView;
import br.com.lanbemex.formapagamento.FormaPagamentoParameter;
import br.com.lanbemex.formapagamento.view.FormaPagamento;
import br.com.lanbemex.formapagamento.view.FormaPagamentoView;
import br.com.lanbemex.habilitarembarcada.event.HabilitarConexaoEmbarcadaEvent;
import br.com.lanbemex.habilitarembarcada.event.HabilitarServicoEmbarcadaEvent;
import br.com.lanbemex.habilitarembarcada.view.HabilitarConexaoEmbarcada;
import br.com.lanbemex.habilitarembarcada.view.HabilitarConexaoEmbarcadaView;
import br.com.lanbemex.habilitarembarcada.view.HabilitarServicoEmbarcada;
import br.com.lanbemex.habilitarembarcada.view.HabilitarServicoEmbarcadaView;
import br.com.lanbemex.impressaopassagem.event.ImpressaoPassagemEvent;
import br.com.lanbemex.impressaopassagem.view.ImpressaoPassagem;
import br.com.lanbemex.impressaopassagem.view.ImpressaoPassagemView;
import br.com.lanbemex.layout.SceneBuilderFactory;
import br.com.lanbemex.login.view.Login;
import br.com.lanbemex.login.view.LoginView;
import br.com.lanbemex.mapaviagem.event.MapaViagemEvent;
import br.com.lanbemex.mapaviagem.view.MapaDeViagem;
import br.com.lanbemex.mapaviagem.view.MapaDeViagemView;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.event.RJParameterObjectEvent;
import br.com.lanbemex.parametrosdnf.event.ParametrosEmbarcadaEvent;
import br.com.lanbemex.parametrosdnf.view.ParametrosEmbarcada;
import br.com.lanbemex.parametrosdnf.view.ParametrosEmbarcadaView;
import br.com.lanbemex.poltronasseguradas.PoltronasSeguradasView;
import br.com.lanbemex.poltronasseguradas.bean.PoltronasSeguradas;
import br.com.lanbemex.preimpresso.view.ConsultaPreImpresso;
import br.com.lanbemex.preimpresso.view.ConsultaPreImpressoView;
import br.com.lanbemex.preimpresso.view.EditPreImpressoView;
import br.com.lanbemex.principal.data.ModalEvent;
import br.com.lanbemex.principal.event.ParameterEvent;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.principal.view.event.ModalActionEvent;
import br.com.lanbemex.principal.view.event.PrincipalActionEvent;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.principal.view.event.Status;
import br.com.lanbemex.principal.view.event.Status2;
import br.com.lanbemex.principal.view.event.StatusEvent;
import br.com.lanbemex.regresso.data.RegressoVOEvent;
import br.com.lanbemex.regresso.view.Regresso;
import br.com.lanbemex.relatorio.RelatorioEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.relatorio.view.RelatorioParameter;
import br.com.lanbemex.relatorio.view.RelatorioView;
import br.com.lanbemex.relatorioembarcada.event.RelatorioEmbarcadaEvent;
import br.com.lanbemex.relatorioembarcada.view.RelatorioEmbarcada;
import br.com.lanbemex.relatorioembarcada.view.RelatorioEmbarcadaView;
import br.com.lanbemex.relatorioloop.view.RelatorioLoop;
import br.com.lanbemex.relatorioloop.view.RelatorioLoopParameter;
import br.com.lanbemex.relatorioloop.view.RelatorioLoopView;
import br.com.lanbemex.reltaxaembarque.view.RelatorioTaxaEmbarque;
import br.com.lanbemex.reltaxaembarque.view.RelatorioTaxaEmbarqueView;
import br.com.lanbemex.seguroopcional.view.SeguroOpcional;
import br.com.lanbemex.seguroopcional.view.SeguroOpcionalEventParameter;
import br.com.lanbemex.service.domain.vo.AnularDevolverParameter;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.ReservaParameter;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.servico.event.TipoTelaServico;
import br.com.lanbemex.servico.view.ListagemServicoView;
import br.com.lanbemex.servico.view.PesquisarServico;
import br.com.lanbemex.servico.view.PesquisarServicoView;
import br.com.lanbemex.servicosgerados.view.ServicosGerados;
import br.com.lanbemex.servicosgerados.view.ServicosGeradosView;
import br.com.lanbemex.sevico.view.ListagemServico;
import br.com.lanbemex.sincroniadnf.event.SincroniaEmbarcadaEvent;
import br.com.lanbemex.sincroniadnf.view.SincroniaEmbarcada;
import br.com.lanbemex.sincroniadnf.view.SincroniaEmbarcadaView;
import br.com.lanbemex.trocasenha.view.TrocaSenha;
import br.com.lanbemex.trocasenha.view.TrocaSenhaView;
import br.com.lanbemex.troco.bean.TrocoParameter;
import br.com.lanbemex.troco.view.Troco;
import br.com.lanbemex.troco.view.TrocoView;
import br.com.lanbemex.trovaagenciabilheteiro.view.TrocaAgenciaBilheteiro;
import br.com.lanbemex.trovaagenciabilheteiro.view.TrocaAgenciaBilheteiroView;
import br.com.lanbemex.util.cache.event.RJDBInitialize;
import br.com.lanbemex.vendapassagens.event.RelatorioPassagemEvent;
import br.com.lanbemex.vendapassagens.layout.ItemLayout;
import br.com.lanbemex.vendapassagens.util.vo.VendaPassagem;
import br.com.lanbemex.vendapassagens.view.AnularDevolverPassagem;
import br.com.lanbemex.vendapassagens.view.DevolucaoView;
import br.com.lanbemex.vendapassagens.view.Modalidade;
import br.com.lanbemex.vendapassagens.view.RelatorioPassagem;
import br.com.lanbemex.vendapassagens.view.Reserva;
import br.com.lanbemex.vendapassagens.view.ReservaView;
import br.com.lanbemex.vendapassagens.view.RetornoVendaPassagens;
import br.com.lanbemex.vendapassagens.view.RetornoVendaPassagensView;
import br.com.lanbemex.vendapassagens.view.VendaPassagemParameter;
import br.com.lanbemex.vendapassagens.view.VendaPassagens;
import br.com.lanbemex.vendapassagens.view.VendaPassagensAberto;
import br.com.lanbemex.vendapassagens.view.VendaPassagensAbertoView;
import br.com.lanbemex.vendapassagens.view.VendaPassagensView;
import br.com.lanbemex.view.CloseWaitEvent;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.WaitEvent;
import br.com.rjconsutores.consultaproduto.ConsultaProduto;

import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.rapidpm.commons.cdi.fx.CDIStartupScene;

@Singleton
public class TelaInicialView extends FXViewBaseAnchorPane<TelaInicialViewController> {
	/**
	 * Classpath resource for the window icon, added to the stage in showTelaInicialView.
	 */
	private static final String CSS_IMG_SRVP_PNG = "/css/img/SRVP.png";
	/**
	 * Suffix appended to the base title by getTitulo; null means the base title is shown alone.
	 */
	private String newTitle = null;
	
	/**
	 * Fired once in showTelaInicialView with the default Locale, before the title and scene are
	 * built.
	 */
	@Inject
	@RJDBInitialize
	private Event<RJParameterEvent<Locale>> eventInitialize;
	
	/**
	 * Count of WaitEvents not yet matched by a CloseWaitEvent; the cursor stays at WAIT while it
	 * is above zero.
	 */
	private final IntegerProperty countWait = new SimpleIntegerProperty();
	
	/**
	 * Stores the suffix before calling refreshTitle, so getTitulo includes it from then on.
	 */
	private void mudarTitulo(@Observes @IncrementDate String parameter) {
		newTitle = parameter;
		refreshTitle();
	}
	
	/**
	 * This is the first of three observers named visualizarServicosGerados. CDI picks among them
	 * by payload type and qualifier, not by name, so renaming one does not change which events it
	 * receives.
	 */
	private void visualizarServicosGerados(@Observes @ServicosGerados PrincipalActionEvent event) {
		// The PrincipalVO is read once and captured, and the lambda hands that same object to the
		// view.
		PrincipalVO principalVO = event.getPrincipalVO();
		showView(ServicosGeradosView.class, (ServicosGeradosView servicosGeradosView) -> {
			return principalVO;
		});
	}
	
	/**
	 * Sale parameters take one of two routes. For an ABERTO sale screen the controller handles the
	 * return and no view opens. Any other screen type stores the parameter on the controller and
	 * opens ServicosGeradosView.
	 */
	private void visualizarServicosGerados(@Observes @ServicosGerados RJParameterEvent<VendaPassagemParameter> event) {
		// equals is called on getTipoTelaVenda(), so the parameter, its PrincipalVOBean and the
		// screen type must all be non-null here.
		if (event.getParameter().getPrincipalVOBean()
				.getTipoTelaVenda().equals(VendaPassagem.ABERTO)) {
			getController().retornoVendaAberto(event.getParameter());
		} else {
			// Set before showView, so the controller already holds the parameter by the time the
			// view is opened.
			getController().setVendaPassagemParameter(event.getParameter());
			showView(ServicosGeradosView.class, (ServicosGeradosView servicosGeradosView) -> {
				return event.getParameter();
			});			
		}
	}
	
	/**
	 * Despite its name, this overload opens no view; the whole Regresso event is handed to
	 * processaRegresso.
	 */
	private void visualizarServicosGerados(@Observes @Regresso RegressoVOEvent event) {
		getController().processaRegresso(event);
	}
		
	/**
	 * The PrincipalActionEvent overload passes only the PrincipalVO to the sale view.
	 */
	private void visualizarVendaPassagens(@Observes @VendaPassagens PrincipalActionEvent event) {
		PrincipalVO principalVO = event.getPrincipalVO();
		showView(VendaPassagensView.class, (VendaPassagensView vendaPassagensView) -> {
			return principalVO;
		});
	}
	
	/**
	 * The overload taking a ready VendaPassagemParameter passes it through unchanged.
	 */
	private void visualizarVendaPassagens(@Observes @VendaPassagens VendaPassagemParameter event) {
		showView(VendaPassagensView.class, (VendaPassagensView vendaPassagensView) -> {
			return event;
		});
	}

	private void visualizarRetornoVendaPassagens(@Observes @RetornoVendaPassagens VendaPassagemParameter event) {
		showView(RetornoVendaPassagensView.class, (RetornoVendaPassagensView retornoVendaPassagensView) -> {
			return event;
		});
	}
	
	/**
	 * The event only triggers the screen; none of its data reaches ConfiguracaoView.
	 */
	private void visualizarConfiguracao(@Observes @Configuracao PrincipalActionEvent event) {
		showView(ConfiguracaoView.class);
	}
	
	/**
	 * The event supplies the parent window, and the whole event is also the data handed to the map
	 * view.
	 */
	private void visualizarMapaDeViagem(@Observes @MapaDeViagem MapaViagemEvent event) {
		showView(MapaDeViagemView.class,
				event.getParentWindow(),
				(MapaDeViagemView mapaDeViagemView) -> {
					return event;
				});		
	}
	
	private void visualizarRelatorioTaxaEmbarque(@Observes @RelatorioTaxaEmbarque PrincipalActionEvent event) {
		showView(RelatorioTaxaEmbarqueView.class);
	}
	
	private void visualizarDespesasReceitas(@Observes @DespesasReceitas PrincipalActionEvent event) {
		showView(DespesasReceitasView.class);
	}
	
	private void visualizarConsultaPassagem(@Observes @ConsultaPassagem PrincipalActionEvent event) {
		showView(ConsultaPassagemView.class);
	}
	
	/**
	 * Only the screen type from the cash event goes to the recovery view.
	 */
	private void visualizarRecuperacaoDoFechamentoDeCaixa(@Observes @RecuperacaoDoFechamentoDeCaixa CaixaEventParameter event) {
		showView(RecuperacaoDoFechamentoDeCaixaView.class, 
				(RecuperacaoDoFechamentoDeCaixaView telaView) -> {
			return event.getTipoTela(); 
		});
	}
	
	/**
	 * This overload shares its name with the one above but opens ConsultaFechamentoDeCaixaView,
	 * without passing data.
	 */
	private void visualizarRecuperacaoDoFechamentoDeCaixa(@Observes @ConsultaFechamentoDeCaixa PrincipalActionEvent event) {
		showView(ConsultaFechamentoDeCaixaView.class);
	}
	
	/**
	 * The screen type from the event is what the operational-scheme view receives.
	 */
	private void visualizarEsquemaOperacionalLinhaPrecoTrecho(@Observes @EsquemaOperacional PrincipalActionEvent event) {
		showView(EsquemaOperacionalView.class, 
				(EsquemaOperacionalView esquemaOperacionalView) -> {
				return event.getTipoTela();
		});
	}
	
	/**
	 * Passes the service screen type from the event to the search view.
	 */
	private void visualizarAlterarServico(@Observes @PesquisarServico ServicoActionEvent event) {
		showView(PesquisarServicoView.class, (PesquisarServicoView tipoTela) -> {
			return event.getTipoTela();
		});
	} 
	
	/**
	 * Only the agency code from the event reaches the account view.
	 */
	private void visualizarAgenciaCtaCle(@Observes @AgenciaCtaCte ContaCorrenteActionEvent event){
		showView(AgenciaCtaCteView.class, (AgenciaCtaCteView veiw) ->{
			return event.getCodAgencia();
		});
	}
	
	private void visualizarImpressaoPassagem(@Observes @ImpressaoPassagem ImpressaoPassagemEvent event) {
		showView(ImpressaoPassagemView.class, (ImpressaoPassagemView param) -> {
			return event;
		});
	}
	
	/**
	 * Public, unlike most observers here. The parent window comes from the event, and the whole
	 * event is the data returned to the view.
	 */
	public void visualizarDadosPassagem(@Observes @DadosPassagem DadosPassagemActionEvent event) {
		showView(DadosPassagemView.class, 
				 event.getParentWindow(), 
				 (DadosPassagemView param) -> {
			return event;
		});
	}
	
	private void visualizarLogin(@Observes @Login PrincipalActionEvent event) {
		showView(LoginView.class);
	}
	
	private void visualizarTrocaSenha(@Observes @TrocaSenha PrincipalActionEvent event) {
		showView(TrocaSenhaView.class);
	}
	
	/**
	 * The non-modal variant is used here, with the event's PrincipalVO as the data.
	 */
	private void visualizarDetalheSessao(@Observes @DetalheSessao PrincipalActionEvent event) {
		showViewNoModal(DetaheSessaoView.class, (DetaheSessaoView param) -> {
			return event.getPrincipalVO();
		});
	}
	
	private void visualizarAgenciaBilheteiro(@Observes @TrocaAgenciaBilheteiro PrincipalActionEvent event) {
		showView(TrocaAgenciaBilheteiroView.class);
	}
	
	/**
	 * ParameterWindowEvent carries both the parent window and the typed parameter. The parent goes
	 * to showView and the parameter is returned to the view.
	 */
	private void visualizarFormaPagamento(@Observes @FormaPagamento ParameterWindowEvent<FormaPagamentoParameter> event) {
		showView(FormaPagamentoView.class, event.getWindowParent(),
				(FormaPagamentoView formaPagamentoView) -> {
			return event.getTypeParameter();
		});
	}
	
	/**
	 * The AnularDevolverPassagem qualifier opens DevolucaoView with the cancel/return parameter.
	 */
	private void visualizarAnularDevolver(@Observes @AnularDevolverPassagem ParameterWindowEvent<AnularDevolverParameter> event) {
		showView(DevolucaoView.class, event.getWindowParent(),
				(DevolucaoView view) -> {
			return event.getTypeParameter();
		});
	}		
		
	/**
	 * The list of strings from the event is the data for the product search view.
	 */
	private void visualizarConsultaProduto(@Observes @ConsultaProduto RJParameterEvent<List<String>> event) {
		showView(ConsultaProdutosView.class, (ConsultaProdutosView view) -> {
			return event.getParameter();
		});
	}
	
	/**
	 * Uses the AndWait variant of showView, with the event's window as parent.
	 */
	private void visualizarReserva(@Observes @Reserva ParameterWindowEvent<ReservaParameter> event) {
		showViewAndWait(ReservaView.class, event.getWindowParent(),
				(ReservaView view) -> {
			return event.getTypeParameter();
		});
	}
	
	/**
	 * Because of Reception.IF_EXISTS, CDI delivers this event only to an existing instance of the
	 * bean and never creates one just to notify it.
	 */
	private void visualizarTroco(@Observes(notifyObserver = Reception.IF_EXISTS) @Troco ParameterWindowEvent<TrocoParameter> event) {
		showViewAndWaitNoClose(TrocoView.class, event.getWindowParent(),
				(TrocoView trocoView) -> {
					return event.getTypeParameter();
				});
	}
	
	/**
	 * Events with the Status qualifier update the first status message through the controller.
	 */
	private void atualizarStatusMessage(@Observes @Status StatusEvent statusEvent) {
		StatusEvent.StatusEnum status = statusEvent.getStatus();
		getController().atualizarStatusMessage(status, statusEvent.getParameters());
	}
	
	/**
	 * Events with the Status2 qualifier go to a separate controller method,
	 * atualizarStatusMessage2.
	 */
	private void atualizarStatusMessage2(@Observes @Status2 StatusEvent statusEvent) {
		StatusEvent.StatusEnum status = statusEvent.getStatus();
		getController().atualizarStatusMessage2(status, statusEvent.getParameters());
	}
	
	/**
	 * Shares the ConsultaPreImpresso qualifier with the next observer; a plain
	 * PrincipalActionEvent opens the list view.
	 */
	private void visualizarPreImpresso(@Observes @ConsultaPreImpresso PrincipalActionEvent event) {
		showView(ConsultaPreImpressoView.class);
	}
	
	/**
	 * An RJParameterEvent carrying an ImpressorasItem opens the edit view for that item.
	 */
	private void visualizarEditPreImpresso(@Observes @ConsultaPreImpresso RJParameterEvent<ImpressorasItem> event) {
		showView(EditPreImpressoView.class, (EditPreImpressoView view) -> {
			return event.getParameter();
		});
	}
	
	/**
	 * This is the first of three report observers told apart by payload type. The title is used
	 * twice: as a message key for the translated heading, and as a value compared with the
	 * FECHAMENTO description. The boolean is true only on an exact match. For example, a titulo
	 * equal to CaixaTipoEnum.FECHAMENTO.getDescricao() gives true, and any other title gives
	 * false.
	 */
	private void visualizarRelatorio(@Observes @Relatorio RelatorioActionEvent relEvent) {
		Function<RelatorioView, RelatorioParameter<List<String>>> functionRelatorioInit = (RelatorioView relatorioView) -> {
			return new RelatorioParameter<List<String>>(getMessageControl().getString(relEvent.getTitulo()), 
														relEvent.getRelatorio(),
														relEvent.getTitulo().equals(CaixaTipoEnum.FECHAMENTO.getDescricao()));
		};
		showView(RelatorioView.class, relEvent.getParentWindow(), functionRelatorioInit);
	}
	
	/**
	 * Builds the report parameter from five fields of the event's parameter, translating only the
	 * title. No parent window is passed here, unlike the overload above.
	 */
	private void visualizarRelatorio(@Observes @Relatorio RelatorioEvent relEvent) {
		Function<RelatorioView, RelatorioParameter> functionRelatorioInit = (RelatorioView relatorioView) -> {
			return new RelatorioParameter(getMessageControl().getString(relEvent.getParameter().getTitulo()),
										  relEvent.getParameter().getParameter(),
										  relEvent.getParameter().getIsResizable(),
										  relEvent.getParameter().getCallbackSelect(),
										  relEvent.getParameter().getPrefSize());
		};
		showView(RelatorioView.class, functionRelatorioInit);
	}
	
	/**
	 * A parameter that is already built is passed to the view as it is.
	 */
	private void visualizarRelatorio(@Observes @Relatorio RelatorioParameter<List<String>> relParameter) {
		showView(RelatorioView.class, (RelatorioView relatorioView) -> {
			return relParameter;
		});
	}
	
	/**
	 * A null retorno means a fresh open sale, so the view gets the PrincipalVO. Otherwise the view
	 * gets the retorno object instead.
	 */
	private void visualizarVendaAberto(@Observes @VendaPassagensAberto PrincipalActionEvent relEvent) {
		if (relEvent.getRetorno() == null) {
			showView(VendaPassagensAbertoView.class, 
					(VendaPassagensAbertoView param) -> {
				return relEvent.getPrincipalVO();
			});
		} else {
			showView(VendaPassagensAbertoView.class, 
					(VendaPassagensAbertoView param) -> {
				return relEvent.getRetorno();
			});
		}
	}
	
	/**
	 * Opens the held-seats view without modality, passing the CestaVOBean from the event.
	 */
	private void visualizarPoltronasSeguradas(@Observes @PoltronasSeguradas RJParameterEvent<CestaVOBean> parameter) {
		showViewNoModal(PoltronasSeguradasView.class, 
					(PoltronasSeguradasView poltronasSeguradasView) -> {
			return parameter.getParameter();
		});
	}
	
	/**
	 * Generic modal: the event supplies both the view class and the parent window, and no data is
	 * passed.
	 */
	private void visualizaModal(@Observes @ModalEvent ModalActionEvent event) {
		showView(event.getClazzModal(), event.getWindowParent());
	}
	
	
	/**
	 * Also generic. The class and parent come from the event, the whole event is the data, and the
	 * view is opened with the AndWait NoClose variant.
	 */
	private void visualizaSeguroOpcional(@Observes @SeguroOpcional SeguroOpcionalEventParameter event) {
		showViewAndWaitNoClose(event.getClazzModal(), event.getWindowParent(), param -> event);
	}
	
	
	/**
	 * Only the search parameter from the event reaches the ticket-agent lookup.
	 */
	private void visualizarTelaConsultaBilheteiro(@Observes @ConsultaBilheteiro BilheteiroModalActionEvent event) {
		showView(ConsultaBilheteiroView.class, event.getWindowParent(), view -> {return event.getParam();});
	}
	
	/**
	 * Only the name parameter from the event reaches the customer lookup.
	 */
	private void visualizarTelaConsultaCliente(@Observes @ConsultaCliente ClienteModalActionEvent event) {
		showView(ConsultaClienteView.class, event.getWindowParent(), view -> {return event.getNomeParam();});
	}
	
	/**
	 * The whole service event is the data for the listing, with the event's parent window as
	 * owner.
	 */
	private void visualizarConsultarAlterarServico(@Observes @ListagemServico ServicoActionEvent event) {
		showView(ListagemServicoView.class, event.getParentWindow(), view -> {return event;});
	}
	
	/**
	 * The LmfParameter payload is not read; the event only opens the view.
	 */
	private void visualizarLmf(@Observes @Lmf RJParameterEvent<LmfParameter> lmfParameter) {
		showView(LmfView.class);
	}
	
	/**
	 * As with Lmf, the payload only triggers the view and is not passed on.
	 */
	private void visualizarManifestoFiscal(@Observes @ManifestoFiscal RJParameterEvent<ManifestoFiscalParameter> manifestoFiscalParameter) {
		showView(ManifestoFiscalView.class);
	}
	
	/**
	 * Unlike the two above, the CupomEmbarqueParameter is passed to the view.
	 */
	private void visualizarCupomEmbarque(@Observes @CupomEmbarque RJParameterEvent<CupomEmbarqueParameter> cupomEmbarqueParameter) {
		showView(CupomEmbarqueView.class, (CupomEmbarqueView cupomEmbarqueView) -> {
			return cupomEmbarqueParameter.getParameter();
		});
	}
	
	/**
	 * Passes the period parameter from the event to the sales-by-period view.
	 */
	private void visualizarVendasPeriodo(@Observes @VendasPeriodo RJParameterEvent<VendasPeriodoParameter> vendasPeriodoParameter) {
		showView(VendasPeriodoView.class, (VendasPeriodoView vendasPeriodoView) -> {
			return vendasPeriodoParameter.getParameter();
		});
	}
	
	/**
	 * Passes the AtoCotepParameter from the event to its view.
	 */
	private void visualizarAtoCotep(@Observes @AtoCotep RJParameterEvent<AtoCotepParameter> atoCotepParameter) {
		showView(AtoCotepView.class, (AtoCotepView atoCotepView) -> {
			return atoCotepParameter.getParameter();
		});		
	}
	
	/**
	 * The Boolean from the event is the only data the view receives.
	 */
	private void visualizarGerarRegistroPacEcf(@Observes @GerarRegistroPacEcf RJParameterEvent<Boolean> registroPacEcf) {
		showView(GerarRegistroPacEcfView.class, (GerarRegistroPacEcfView gerarRegistroPacEcfView) -> {
			return registroPacEcf.getParameter();
		});		
	}	
	
	/**
	 * The Boolean payload is ignored; the event only opens the view.
	 */
	private void visualizarArqAc(@Observes @ArqAc RJParameterEvent<Boolean> arqAc) {
		showView(ArqAcView.class);
	}
	
	/**
	 * The payload is ignored here too.
	 */
	private void visualizarFiscalVendasIdentificadas(@Observes @FiscalVendasIdentificadas RJParameterEvent<Boolean> vendasIdentificadas) {
		showView(FiscalVendasIdentificadasView.class);
	}
	
	/**
	 * The payload is ignored; only the view class matters.
	 */
	private void visualizarEspelhoMfd(@Observes @EspelhoMfd RJParameterEvent<Boolean> espelhoMfd) {
		showView(EspelhoMfdView.class);
	}
	
	/**
	 * This observer and the ones below, down to visualizarHabilitarConexaoEmbarcada, only open
	 * their view and use no event data.
	 */
	private void visualizarSincroniaEmbarcada(@Observes @SincroniaEmbarcada SincroniaEmbarcadaEvent event) {
		showView(SincroniaEmbarcadaView.class);
	}
	
	private void visualizarEncerramentoHorario(@Observes @EncerramentoHorario EncerramentoHorarioEvent event) {
		showView(EncerramentoHorarioView.class);
	}
	
	private void visualizarRelatorioEmbarcada(@Observes @RelatorioEmbarcada RelatorioEmbarcadaEvent event) {
		showView(RelatorioEmbarcadaView.class);
	}
	
	private void visualizarParametroEmbarcada(@Observes @ParametrosEmbarcada ParametrosEmbarcadaEvent event) {
		showView(ParametrosEmbarcadaView.class);
	}

	private void visualizarCentralEmissao(@Observes @CentralEmissao CentralEmissaoEvent event) {
		showView(CentralEmissaoView.class);
	}	
	
	private void visualizarHabilitarServicoEmbarcada(@Observes @HabilitarServicoEmbarcada HabilitarServicoEmbarcadaEvent cadastroImpressora) {
		showView(HabilitarServicoEmbarcadaView.class);
	}
		
	private void visualizarHabilitarConexaoEmbarcada(@Observes @HabilitarConexaoEmbarcada HabilitarConexaoEmbarcadaEvent cadastroImpressora) {
		showView(HabilitarConexaoEmbarcadaView.class);
	}
	
	/**
	 * Builds a fixed-layout preview window directly instead of through showView. Each ItemLayout
	 * becomes a Label showing its code at its own position.
	 */
	public void visualizarRelatorioPassagem(@Observes @RelatorioPassagem RelatorioPassagemEvent event) {
		Pane pane = new Pane();
		for (ItemLayout item : event.getItens()) {
			Label info = null;
			info = new Label(item.getCodigo());
			// intValue drops the fractional part for the standard numeric types, so an x of 12.7
			// lays the label out at 12.
			info.setLayoutX(item.getPosicaoX().intValue());
			info.setLayoutY(item.getPosicaoY().intValue());
			pane.getChildren().add(info);
		}
		
		// The absolutely positioned Pane is wrapped in a StackPane, which becomes the scene root.
		StackPane secondaryLayout = new StackPane();
		secondaryLayout.getChildren().add(pane);
		// The scene size comes from the event's width and height.
		Scene scene = new Scene(secondaryLayout, event.getWidth().doubleValue(), event.getHeight().doubleValue());
        Stage relatorioView = new Stage();
        relatorioView.setTitle("Relatório");
        relatorioView.setScene(scene);
        // Left and top from the event set the window's screen position.
        relatorioView.setX(event.getLeft());
        relatorioView.setY(event.getTop());
        relatorioView.setResizable(Boolean.FALSE);
        // JavaFX allows the style, modality and owner to be set only before the stage is first
        // shown, so these calls must stay ahead of showAndWait.
        relatorioView.initStyle(StageStyle.DECORATED);
        // With WINDOW_MODAL and this view's window as owner, input is blocked only for the owner
        // chain and not for other top-level windows.
        relatorioView.initModality(Modality.WINDOW_MODAL);
        relatorioView.initOwner(getScene().getWindow());        
        // An event filter on the scene sees Escape before any child node can consume it, so Escape
        // always closes the preview.
        scene.addEventFilter(KeyEvent.KEY_PRESSED, (KeyEvent evt) -> {
        	if (evt.getCode().equals(KeyCode.ESCAPE)){
        		relatorioView.close();
        	}
        });
        
        // showAndWait blocks until the preview closes. A synchronous CDI fire of this event
        // therefore returns only after the window is closed.
        relatorioView.showAndWait();
	}
	
	/**
	 * Observes a plain String qualified with ConfigurcaoECF; the string itself is not used.
	 */
	private void visualizarMenuImpressoaraConfigECF (@Observes @ConfigurcaoECF String event) {
		showView(ConfiguracaoECFView.class);
	}
	
	/**
	 * Title is the translated telaInicial.titulo, plus " - " and the suffix when newTitle is set.
	 * For example, a base of "A" with newTitle "B" gives "A - B".
	 */
	public String getTitulo() {
		if (newTitle == null) {
			return getMessageControl().getString("telaInicial.titulo");
		}
		return getMessageControl().getString("telaInicial.titulo") + " - " + newTitle;
	}

	/**
	 * Startup entry point, receiving the primary stage from the CDI startup scene. The
	 * initialization event is fired first, before the title lookup and the scene build.
	 */
	public void showTelaInicialView(@Observes @CDIStartupScene Stage stage) {
		getLogger().debug("Tela " + FXViewBaseAnchorPane.class.getName() + " iniciada!");
		eventInitialize.fire(new RJParameterEvent<Locale>(Locale.getDefault()));
		stage.setTitle(getTitulo());
		stage.setScene(SceneBuilderFactory.getInstance().getScene(this));
		// The close request is consumed so the window does not close by default. closeWindowEvent
		// decides what happens instead.
		stage.setOnCloseRequest((WindowEvent event) -> {
			event.consume();
			closeWindowEvent();
		});
		// Keeps the stage in the inherited holder; mudarTitulo for Modalidade reads it back with
		// stage.get().
		this.stage.set(stage);
		stage.setResizable(Boolean.FALSE);
		stage.getIcons().add(new Image(CSS_IMG_SRVP_PNG));
		stage.show();
	}
	
	/**
	 * The window comes from the loop parameter, and the parameter itself is the data for the view.
	 */
	private void showRelatorioLoop (@Observes @RelatorioLoop RelatorioLoopParameter<Object> relatorioLoop) {
		showView(RelatorioLoopView.class, relatorioLoop.getWindow(), (RelatorioLoopView relatorioLoopView) -> {
			return relatorioLoop;
		});
	}
	
	/**
	 * Replaces the whole stage title with the translated "modalidade." plus the enum's toString.
	 * newTitle and getTitulo are bypassed. A null modalidade fails at toString.
	 */
	private void mudarTitulo (@Observes @Modalidade ParameterEvent<com.lanbemex.srvp.comm.enums.Modalidade> parameterEvent) {
		com.lanbemex.srvp.comm.enums.Modalidade modalidade =  parameterEvent.getTypeParameter();
		stage.get().setTitle(getMessageControl().getString("modalidade." + modalidade.toString()));
	}

	@Override
	protected void closeWindowFire(RJKillEvent rjKillEvent) {
		// Base close handling runs first, and then Platform.exit ends the JavaFX application.
		super.closeWindowFire(rjKillEvent);
		Platform.exit();
	}
	
	/**
	 * Each WaitEvent raises the count and sets the wait cursor. The count lets overlapping waits
	 * share one cursor.
	 */
	private void initWait(@Observes @WaitEvent RJParameterObjectEvent rjParameter) {
		getScene().setCursor(Cursor.WAIT);
		countWait.set(countWait.get() + 1);
	}
	
	/**
	 * The count goes down but never below zero, and the default cursor returns only at zero. For
	 * example, two WaitEvents followed by one CloseWaitEvent leave 1 and the cursor stays WAIT;
	 * the second close brings it to 0 and restores it. An extra close at 0 keeps 0 and sets the
	 * default again.
	 */
	private void stopWait(@Observes @CloseWaitEvent RJParameterObjectEvent rjParameter) {
		if (countWait.get() > 0) {
			countWait.set(countWait.get() - 1);
		}
		// isEqualTo builds a binding that is read at once with get(), so it behaves like comparing
		// countWait.get() with 0.
		if (countWait.isEqualTo(0).get()) {
			getScene().setCursor(Cursor.DEFAULT);
		}
	}
	
}

/*
 * Backs the local configuration screen. On load it fetches the printer list and the stored
 * configuration in background tasks, and hands that configuration to both the session and one
 * property bean that every field is bidirectionally bound to. Most fields stay locked until the
 * unlock button, usable only with a session user, is pressed. Fiscal printer entries are mirrored
 * between the bean's observable list and rows in vboxImprFiscal by two listeners, each detaching
 * the other while it rebuilds. Confirm saves and reloads the configuration; other handlers pick a
 * colour, clear cached tables, trigger TEF setup or migrate from a .cfg file.
 */
package br.com.lanbemex.configuracao.view;

import bemajava.Bematech;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.configuracao.data.ConfiguracaoVOBean;
import br.com.lanbemex.configuracao.service.ConfiguracaoService;
import br.com.lanbemex.configuracao.tef.ConfiguracaoTef;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.components.panels.FieldSetPanel;
import br.com.lanbemex.fx.fields.IPAddressValueTextField;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.RJLabelField;
import br.com.lanbemex.model.basic.Impressora;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.event.RJParameterObjectEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.printer.service.PrinterService;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.ImpressoraFiscalConfig;
import br.com.lanbemex.util.cache.event.RJCacheClear;
import br.com.lanbemex.utils.files.SystemFileUtils;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.IniciaImpressao;
import br.com.lanbemex.view.LoginEfetuado;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Classe;
import com.lanbemex.srvp.comm.returns.transporte.Linha;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.beans.binding.Bindings;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

/**
 * Controller for the configuration scene. FXML fields are filled by the loader and services,
 * events and session data by CDI injection; initializeFX wires bindings and initBusinessLogic
 * loads data.
 */
@RJSceneScope
public class ConfiguracaoViewController extends FXController {

	// Painel Host Remoto
	@FXML
	private IPAddressValueTextField hostRemoto;
	@FXML
	private IntegerValueTextField portaA;
	@FXML
	private IntegerValueTextField portaB;

	// Painel Codigo PV
	@FXML
	private TextField codPV;
	@FXML
	private TextField nroAutorizacao;

	// Painel Geral
	@FXML
	private TextField separacaoDecimal;
	@FXML
	private CheckBox impTermoRecusa;
	@FXML
	private CheckBox preImpressoInicial;
	@FXML
	private CheckBox consultaServicoNova;
	@FXML
	private CheckBox guardarUltimoPassageiro;
	@FXML
	private CheckBox limparDadosPassageiroVenda;
	@FXML
	private CheckBox defaultGuardarCliente;
	@FXML
	private CheckBox defaultSeguroOpcional;
	@FXML
	private CheckBox comprovanteImpressaoPost;
	@FXML
	private CheckBox comprovanteDevImpPost;
	@FXML
	private CheckBox voucherImpressaoAntigo;
	@FXML
	private CheckBox leitorCodigoBarras;
	@FXML
	private CheckBox imp40Cols;
	@FXML
	private CheckBox scope;
	@FXML
	private CheckBox transData;
	@FXML
	private CheckBox rioCard;

	// Painel Pagamentos
	@FXML
	private CheckBox payPal;
	@FXML
	private CheckBox impCupomPassagem;
	@FXML
	private CheckBox calculoTrocoAuto;
	@FXML
	private CheckBox softExpress;
	@FXML
	private CheckBox proData;

	// Painel Cores
	@FXML
	private Button cor1;
	@FXML
	private Button cor2;
	@FXML
	private Button cor3;
	@FXML
	private Button cor4;
	@FXML
	private Button corDefault;

	// Painel Impressoras
	@FXML
	private RJAutoCompleteBox<Impressora> impRelatorio;
	@FXML
	private RJAutoCompleteBox<Impressora> impPassageiro;
	@FXML
	private RJAutoCompleteBox<Impressora> impSiTef;
	@FXML
	private CheckBox impPassagemVendidas;
	@FXML
	private CheckBox usaImpFiscalBematech;
	@FXML
	private CheckBox usaImpFiscalDaruma;
	@FXML
	private CheckBox verVendasTelefonica;

	// Painel Impressoras Fiscais
	@FXML
	private RJAutoCompleteBox<Impressora> selectImpressora;
	@FXML
	private TextField impSeguroPortaCom;

	// Painel Por Empresa
	@FXML
	private RJAutoCompleteBox<Impressora> remarcacaoIdoso;
	@FXML
	private RJAutoCompleteBox<Impressora> passagem;

	// Painel Quiosques
	@FXML
	private TextField formatacaoCE;
	@FXML
	private CheckBox imp40Cols2;
	@FXML
	private TextField grupo;
	@FXML
	private CheckBox impCupomAdicional;
	@FXML
	private CheckBox impCupomCartao;

	// Botoes
	@FXML
	private Button btConfirma;
	@FXML
	private Button btDesbloqueia;
	@FXML
	private Button btSaida;

	@FXML
	private AnchorPane tpcIp;
	@FXML
	private GridPane gridPanelIP;
	@FXML
	private AnchorPane codigoPv;
	@FXML
	private GridPane gridPanelCodPV;
	@FXML
	private AnchorPane geral;
	@FXML
	private GridPane gridPanelGeral;
	@FXML
	private AnchorPane pagamentos;
	@FXML
	private GridPane gridPanelPagamentos;
	@FXML
	private AnchorPane cores;
	@FXML
	private GridPane gridPanelCores;
	@FXML
	private AnchorPane impressoras;
	@FXML
	private GridPane gridPanelImpressoras;
	@FXML
	private AnchorPane impressorasFiscal;
	@FXML
	private GridPane gridPanelImpressorasFiscal;
	@FXML
	private AnchorPane porEmpresa;
	@FXML
	private GridPane gridPanelPorEmpresa;
	@FXML
	private AnchorPane quiosques;
	@FXML
	private GridPane gridPanelQuiosques;
	@FXML
	private VBox rootConfiguracao;

	@FXML
	private Button btnClasse;
	@FXML
	private Button btnLinha;
	@FXML
	private Button btnLocalidades;

	@FXML
	private Hyperlink linkConfigurarTef;

	@FXML
	private MenuBar menuBarOpcoes;
	
	@FXML
	private VBox vboxImprFiscal;
	
	@FXML
	private Button btnDesbloqueia;
	
	@FXML
	private Button btnMigrar;
	
	@FXML
	private FieldSetPanel fieldSetImpFiscais;

	@FXML
	private CheckBox ckbExibirCentralEmissao;

	@FXML
	private CheckBox ckbExibirEmbarcada;

	/**
	 * Final, so the bindings made once in initializeBindingProperties stay attached for the
	 * controller's life. Loaded configurations are pushed in with setConfiguracaoVO, and
	 * handleConfirma reads the result back with getConfiguracaoVO.
	 */
	private final ConfiguracaoVOBean configuracaoVOBean = new ConfiguracaoVOBean();

	@Inject
	private ConfiguracaoService configuracaoService;

	@Inject
	private PrinterService printerService;

	/**
	 * Fired by handleClearTabelasLocales with the class whose locally cached table is to be
	 * cleared.
	 */
	@Inject
	@RJCacheClear
	private Event<RJParameterObjectEvent> eventCacheClear;

	/**
	 * Fired by handleConfigurarSoftExpress with the current softExpress tick state.
	 */
	@Inject
	@ConfiguracaoTef
	private Event<RJParameterEvent<Boolean>> eventConfigTef;

	/**
	 * Added as the first child of vboxImprFiscal; both mirror listeners treat index 0 as this view
	 * and every later child as a printer row.
	 */
	@Inject
	private ConfiguracaoPortaImpressoraFiscalView configuracaoPortaImpressoraFiscalView;
	
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	/**
	 * Fired after a printer model is chosen; erroConfiguraImpressoraBematech observes Boolean
	 * events under the same qualifier.
	 */
	@Inject
	@IniciaImpressao
	private Event<ParameterWindowEvent<Boolean>> eventInicializaImpressao;

	@Inject
	@LoginEfetuado
	private Event<Boolean> eventLoginEfetuado;
	
	@Inject
	private Bematech bematech;
	
	@Inject
	private SystemFileUtils systemFileUtils;

	/**
	 * Also passed as the owner node to every RJExecuterService.submit call in this controller.
	 */
	public Pane getRoot() {
		return rootConfiguracao;
	}

	/**
	 * Returns null, so no exit button is handed to the base controller.
	 */
	protected Button getSairButton() {
		return null;
	}

	/**
	 * Only control-to-bean bindings and the list mirrors are set up here; data loading waits for
	 * initBusinessLogic.
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		initializeBindingProperties();
	}

	@Override
	public void initBusinessLogic() {
		// Both this and initializeValues submit background tasks; their results fill the combos
		// and the bean whenever each task finishes.
		initializeCombos();
		initializeValues();
		// The unlock button stays disabled for as long as the session has no user, re-evaluated
		// automatically through the binding.
		btnDesbloqueia.disableProperty().bind(dadosSessao.usuarioSessaoProperty().isNull());
		// Starts locked; handleDesbloqueia is the only caller that passes false.
		desabilitaComponentes(true);
		initializeOpcoesFiscais();
		initializeGrupo();
	}

	private void initializeGrupo() {
		// The field keeps whatever the FXML gave it when the session has no group; it was already
		// disabled by initializeOpcoesFiscais.
		if (dadosSessao.grupoProperty().isNotNull().get()) {
			grupo.setText(dadosSessao.getGrupo().getDescription());
		}
	}

	private void initializeOpcoesFiscais() {
		grupo.setDisable(true);

		// Fires on every toggle in either direction and copies into the session list only the
		// bean entries it does not already hold.
		usaImpFiscalBematech.selectedProperty().addListener((observable, oldValue, newValue) -> {
			ConfiguracaoVO configuracaoVO = dadosSessao.getConfiguracaoVO();
			for (ImpressoraFiscalConfig config : configuracaoVOBean.getListImpressoraFiscalConfig()) {
				if (!configuracaoVO.getListImpressoraFiscalConfig().contains(config)) {
					configuracaoVO.getListImpressoraFiscalConfig().add(config);
				}
			}
		});

		// Because nodeChangeListenerVboxImprFiscal is already attached, this add rebuilds the bean
		// list from children after index 0; with only this view present the bean list ends up
		// empty.
		vboxImprFiscal.getChildren().add(configuracaoPortaImpressoraFiscalView);
		// Hands the port view the full child list after every change, including the row rebuilds
		// done by changeListenerImprFiscal.
		vboxImprFiscal.getChildren()
				.addListener((ListChangeListener<Node>) c -> configuracaoPortaImpressoraFiscalView.listChanged(c.getList()));
		
		// The callback builds a row for the given config; that row add passes through
		// nodeChangeListenerVboxImprFiscal, which then puts the config into the bean list.
		configuracaoPortaImpressoraFiscalView.initializeParameter(param -> createHboxEmpresaImp(param));
	}

	/**
	 * Asks which fiscal printer setup to use and writes the answer to both the bean and the
	 * session configuration. Cancel or closing the dialog sets the bean flag to false, and through
	 * the binding this unticks usaImpFiscalBematech; the tick listener ignores false, so the
	 * dialog does not reopen.
	 */
	private void iniciaImpressaoFiscal() {

		ButtonType buttonTypeMP4000THFI = new ButtonType(getMessageControl().getString("configuracao.mp4000THFI"));
		ButtonType buttonTypeMP4200THFII = new ButtonType(getMessageControl().getString("configuracao.mp4200THFII"));
		ButtonType buttonTypeCentralEmissao = new ButtonType(getMessageControl().getString("configuracao.centralEmissao"));

		Optional<ButtonType> impressoraUtilizada = showConfirmationMessage(
				getMessageControl().getString("configuracao.impressoraBematechUtilizada"),
				new ButtonType[] { buttonTypeMP4000THFI, buttonTypeMP4200THFII, buttonTypeCentralEmissao,
						ButtonType.CANCEL });

		if (!impressoraUtilizada.isPresent() || ButtonType.CANCEL.equals(impressoraUtilizada.get())) {
			configuracaoVOBean.setUsaImpFiscalBematech(false);
		} else {
			configuracaoVOBean.setUsaImpFiscalBematech(true);
			dadosSessao.getConfiguracaoVO().setUsaImpFiscalBematech(Boolean.TRUE);
			// The first two buttons are printer models and differ only in the bematechBlindada
			// value: true for the second choice, false for the first. Each then asks where tax
			// rates live, fires the print start event and ticks impPassagemVendidas.
			if (buttonTypeMP4200THFII.equals(impressoraUtilizada.get())) {
				configuracaoVOBean.setBematechBlindada(Boolean.TRUE);
				dadosSessao.getConfiguracaoVO().setBematechBlindada(Boolean.TRUE);
				aliquotaLocal();
				fireEventIniciaImpressaoFiscal();
				impPassagemVendidas.setSelected(Boolean.TRUE);
			} else if (buttonTypeMP4000THFI.equals(impressoraUtilizada.get())) {
				configuracaoVOBean.setBematechBlindada(Boolean.FALSE);
				dadosSessao.getConfiguracaoVO().setBematechBlindada(Boolean.FALSE);
				aliquotaLocal();
				fireEventIniciaImpressaoFiscal();
				impPassagemVendidas.setSelected(Boolean.TRUE);
			} else {
				// Central emission: clearing the bean flag unticks the fiscal checkbox, and then
				// the URL and state are requested.
				configuracaoVOBean.setUsaImpFiscalBematech(Boolean.FALSE);
				configuracaoVOBean.setBematechBlindada(Boolean.FALSE);
				configuracaoVOBean.setUsaCentralEmissao(Boolean.TRUE);
				dadosSessao.getConfiguracaoVO().setBematechBlindada(Boolean.FALSE);
				dadosSessao.getConfiguracaoVO().setUsaCentralEmissao(Boolean.TRUE);
				
				String url = showInputDialog(getMessageControl().getString("configuracao.urlEmissaro"));
				String estadoEmissao = showInputDialog(getMessageControl().getString("configuracao.estadoEmissor"));
				
				// A null or blank answer to either prompt turns central emission off in the
				// session only; the bean flag stays true and both answers are still stored as
				// given.
				if (url == null  || url.trim().equals("")|| estadoEmissao == null || estadoEmissao.trim().equals("") ) {					
					dadosSessao.getConfiguracaoVO().setUsaCentralEmissao(false);
				}
				
				configuracaoVOBean.setIpServidorEmissao(url);
				configuracaoVOBean.setEstadoEmissao(estadoEmissao);
				
				dadosSessao.getConfiguracaoVO().setIpServidorEmissao(url);
				dadosSessao.getConfiguracaoVO().setEstadoEmissao(estadoEmissao);
			}
		}
	}

	/**
	 * Only the LOCAL button switches to manual tax rates; the other button or closing the dialog
	 * stores false in both the session and the bean.
	 */
	private void aliquotaLocal() {
		ButtonType sim = new ButtonType("AS400");
		ButtonType nao = new ButtonType("LOCAL");

		Optional<ButtonType> impressoraUtilizada = showConfirmationMessage(
				"Selecione onde está cadastrado as Aliquotas de ICMS.\n"
				+ "(LOCAL: o arquivo aliquota.properties deve estar contido na pasta CONFIGURACOES)",
				new ButtonType[] { sim, nao });

		if (impressoraUtilizada.isPresent() && nao.equals(impressoraUtilizada.get())) {
			dadosSessao.getConfiguracaoVO().setUsaAliquotaManual(Boolean.TRUE);
			configuracaoVOBean.setUsaAliquotaLocal(Boolean.TRUE);
			
			// If loading the local rates fails, the flags already set to true stay set; the error
			// is wrapped and shown through trataExcecao.
			try {
				bematech.carregarAliquotasLocais();
			} catch (Exception e) {
				trataExcecao(new ExecutionException("Erro ao carregar Aliquotas Manuais.", e ));
			}
		} else {
			dadosSessao.getConfiguracaoVO().setUsaAliquotaManual(Boolean.FALSE);
			configuracaoVOBean.setUsaAliquotaLocal(Boolean.FALSE);
		}
	}

	private void fireEventIniciaImpressaoFiscal() {
		// Passes true together with the current window so the receiver can own any dialogs it
		// opens.
		eventInicializaImpressao.fire(new ParameterWindowEvent<>(true, getWindow()));
	}

	/**
	 * With IF_EXISTS the event reaches only an existing controller instance and never creates one.
	 * The Boolean payload is not read; any such event unticks the checkbox, which through the
	 * binding also clears the bean flag.
	 */
	private void erroConfiguraImpressoraBematech(
			@Observes(notifyObserver = Reception.IF_EXISTS) @IniciaImpressao Boolean erroAoExecutar) {
		usaImpFiscalBematech.setSelected(false);
	}
	
	/**
	 * Rebuilds the bean's fiscal list from the rows on screen. Example: children [port view, row
	 * A, row B] and B's "-" pressed gives a bean list of [A].
	 */
	private final ListChangeListener<Node> nodeChangeListenerVboxImprFiscal = c -> {		
		
		// Detached first so that clearing and refilling the bean list does not trigger
		// changeListenerImprFiscal, which would rebuild the rows and loop back here.
		configuracaoVOBean.getListImpressoraFiscalConfig().removeListener(this.changeListenerImprFiscal);		
		configuracaoVOBean.getListImpressoraFiscalConfig().clear();
		
		// o primeiro filho e a view de configuracao da porta; os demais sao as impressoras adicionadas
		for (int i = 1; i < c.getList().size(); i++) {
			// Every child after index 0 has to be a row built by createHboxEmpresaImp, with its
			// label first; any other node here throws ClassCastException.
			HBox hboxImpFiscal = (HBox)c.getList().get(i);
			@SuppressWarnings("unchecked")
			RJLabelField<ImpressoraFiscalConfig> labelImpressoraFiscalConfig = (RJLabelField<ImpressoraFiscalConfig>)hboxImpFiscal.getChildren().get(0);
			configuracaoVOBean.getListImpressoraFiscalConfig().add(labelImpressoraFiscalConfig.getValue());	
		}
		
		configuracaoVOBean.getListImpressoraFiscalConfig().addListener(this.changeListenerImprFiscal);		
	};
	
	/**
	 * Rebuilds the rows from the bean list, for example after a new configuration is loaded.
	 * Example: a bean list of [A, B] gives children [port view, row A, row B].
	 */
	private final ListChangeListener<ImpressoraFiscalConfig> changeListenerImprFiscal = c ->{
		
		// Detached so that clearing and re-adding rows does not rewrite the bean list while it is
		// being read.
		vboxImprFiscal.getChildren().removeListener(nodeChangeListenerVboxImprFiscal);
		
		
		// Keeps the port view at index 0; if there are no children at all, the rows are appended
		// from index 0.
		if(!vboxImprFiscal.getChildren().isEmpty()) {
			Node nodeVboxConfig0 = vboxImprFiscal.getChildren().get(0);
			vboxImprFiscal.getChildren().clear();
			vboxImprFiscal.getChildren().add(nodeVboxConfig0);
		}		
		
		for (int i = 0; i < configuracaoVOBean.getListImpressoraFiscalConfig().size(); i++) {
			ImpressoraFiscalConfig impressoraFiscalConfig = configuracaoVOBean.getListImpressoraFiscalConfig().get(i);				
			createHboxEmpresaImp(impressoraFiscalConfig);
		}
		
		vboxImprFiscal.getChildren().addListener(nodeChangeListenerVboxImprFiscal);
	};

	/**
	 * Builds one row: the label holding the config at index 0, as the node listener requires, then
	 * a "-" button. Removing the row through that button makes the node listener drop the config
	 * from the bean list. The row is added directly to vboxImprFiscal, and the live child list is
	 * returned.
	 */
	private ObservableList<Node> createHboxEmpresaImp(ImpressoraFiscalConfig impressoraFiscalConfig) {
		HBox hboxEmpresa = new HBox();
		hboxEmpresa.setSpacing(10);
		hboxEmpresa.setAlignment(Pos.CENTER_LEFT);
		
		RJLabelField<ImpressoraFiscalConfig> lblEmpresa = new RJLabelField<>();
		lblEmpresa.setValue(impressoraFiscalConfig);
		
		Button buttonRemove = new Button("-");
		
		buttonRemove.setOnAction(event ->vboxImprFiscal.getChildren().remove(hboxEmpresa));
		
		hboxEmpresa.getChildren().add(lblEmpresa);
		hboxEmpresa.getChildren().add(buttonRemove);
		
		vboxImprFiscal.getChildren().add(hboxEmpresa);

		return vboxImprFiscal.getChildren();
	}

	private void initializeBindingProperties() {
		// Painel Host Remoto
		hostRemoto.textProperty().bindBidirectional(configuracaoVOBean.hostRemotoProperty());
		// The numeric fields expose value properties, so the static Bindings helper is used
		// instead of text bindings.
		Bindings.bindBidirectional(portaA.valueProperty(), configuracaoVOBean.portaAProperty());
		Bindings.bindBidirectional(portaB.valueProperty(), configuracaoVOBean.portaBProperty());

		// Painel Codigo PV
		codPV.textProperty().bindBidirectional(configuracaoVOBean.codPVProperty());
		nroAutorizacao.textProperty().bindBidirectional(configuracaoVOBean.nroAutorizacaoProperty());

		// Painel Geral
		separacaoDecimal.textProperty().bindBidirectional(configuracaoVOBean.separacaoDecimalProperty());
		impTermoRecusa.selectedProperty().bindBidirectional(configuracaoVOBean.impTermoRecusaProperty());
		preImpressoInicial.selectedProperty().bindBidirectional(configuracaoVOBean.preImpressoInicialProperty());
		consultaServicoNova.selectedProperty().bindBidirectional(configuracaoVOBean.consultaServicoNovaProperty());
		guardarUltimoPassageiro.selectedProperty()
				.bindBidirectional(configuracaoVOBean.guardarUltimoPassageiroProperty());
		limparDadosPassageiroVenda.selectedProperty()
				.bindBidirectional(configuracaoVOBean.limparDadosPassageiroVendaProperty());
		defaultGuardarCliente.selectedProperty().bindBidirectional(configuracaoVOBean.defaultGuardarClienteProperty());
		defaultSeguroOpcional.selectedProperty().bindBidirectional(configuracaoVOBean.defaultSeguroOpcionalProperty());
		comprovanteImpressaoPost.selectedProperty()
				.bindBidirectional(configuracaoVOBean.comprovanteImpressaoPostProperty());
		comprovanteDevImpPost.selectedProperty().bindBidirectional(configuracaoVOBean.comprovanteDevImpPostProperty());
		voucherImpressaoAntigo.selectedProperty().bindBidirectional(configuracaoVOBean.voucherImpressaoAntigoProperty());
		leitorCodigoBarras.selectedProperty().bindBidirectional(configuracaoVOBean.leitorCodigoBarrasProperty());
		imp40Cols.selectedProperty().bindBidirectional(configuracaoVOBean.imp40ColsProperty());
		scope.selectedProperty().bindBidirectional(configuracaoVOBean.scopeProperty());
		transData.selectedProperty().bindBidirectional(configuracaoVOBean.transDataProperty());
		rioCard.selectedProperty().bindBidirectional(configuracaoVOBean.rioCardProperty());

		// Painel Pagamentos
		payPal.selectedProperty().bindBidirectional(configuracaoVOBean.payPalProperty());
		impCupomPassagem.selectedProperty().bindBidirectional(configuracaoVOBean.impCupomPassagemProperty());
		calculoTrocoAuto.selectedProperty().bindBidirectional(configuracaoVOBean.calculoTrocoAutoProperty());
		softExpress.selectedProperty().bindBidirectional(configuracaoVOBean.softExpressProperty());
		proData.selectedProperty().bindBidirectional(configuracaoVOBean.proDataProperty());

		// Painel Impressoras
		impRelatorio.valueProperty().bindBidirectional(configuracaoVOBean.impRelatorioProperty());
		impPassageiro.valueProperty().bindBidirectional(configuracaoVOBean.impPassageiroProperty());
		impSiTef.valueProperty().bindBidirectional(configuracaoVOBean.impSiTefProperty());
		impPassagemVendidas.selectedProperty().bindBidirectional(configuracaoVOBean.impPassagemVendidasProperty());
		usaImpFiscalBematech.selectedProperty().bindBidirectional(configuracaoVOBean.usaImpFiscalBematechProperty());
		usaImpFiscalDaruma.selectedProperty().bindBidirectional(configuracaoVOBean.usaImpFiscalDarumaProperty());
		verVendasTelefonica.selectedProperty().bindBidirectional(configuracaoVOBean.verVendasTelefonicaProperty());

		// Painel Impressoras Fiscal
		selectImpressora.valueProperty().bindBidirectional(configuracaoVOBean.selectImpressoraProperty());
		impSeguroPortaCom.textProperty().bindBidirectional(configuracaoVOBean.impSeguroPortaComProperty());

		// Painel Por Empresa
		remarcacaoIdoso.valueProperty().bindBidirectional(configuracaoVOBean.remarcacaoIdosoProperty());
		passagem.valueProperty().bindBidirectional(configuracaoVOBean.passagemProperty());

		// Painel Quiosques
		formatacaoCE.textProperty().bindBidirectional(configuracaoVOBean.formatacaoCEProperty());
		imp40Cols2.selectedProperty().bindBidirectional(configuracaoVOBean.imp40Cols2Property());
		impCupomAdicional.selectedProperty().bindBidirectional(configuracaoVOBean.impCupomAdicionalProperty());
		impCupomCartao.selectedProperty().bindBidirectional(configuracaoVOBean.impCupomCartaoProperty());
		
		ckbExibirCentralEmissao.selectedProperty().bindBidirectional(configuracaoVOBean.exibirCentralEmissaoProperty());
		ckbExibirEmbarcada.selectedProperty().bindBidirectional(configuracaoVOBean.exibirEmbarcadaProperty());
		
		// The TEF link is enabled only while softExpress is ticked.
		linkConfigurarTef.disableProperty().bind(softExpress.selectedProperty().not());
		
		// Both mirror listeners are attached last, once the bean and the box exist; each of them
		// later detaches and reattaches the other around its own rebuild.
		configuracaoVOBean.getListImpressoraFiscalConfig().addListener(changeListenerImprFiscal);
		vboxImprFiscal.getChildren().addListener(nodeChangeListenerVboxImprFiscal);
	}

	/**
	 * b true locks and b false unlocks most controls. The host, port, PV and display checkboxes
	 * ignore b and are disabled whenever a session user exists.
	 */
	private void desabilitaComponentes(boolean b) {
		// Painel Host Remoto
		hostRemoto.setDisable(dadosSessao.getUsuarioSessao() != null);
		hostRemoto.setDisable(dadosSessao.getUsuarioSessao() != null);
		portaA.setDisable(dadosSessao.getUsuarioSessao() != null);
		portaB.setDisable(dadosSessao.getUsuarioSessao() != null);

		// Painel Codigo PV
		codPV.setDisable(dadosSessao.getUsuarioSessao() != null);
		nroAutorizacao.setDisable(dadosSessao.getUsuarioSessao() != null);

		// Painel Geral
		separacaoDecimal.setDisable(b);
		impTermoRecusa.setDisable(b);
		preImpressoInicial.setDisable(b);
		consultaServicoNova.setDisable(b);
		guardarUltimoPassageiro.setDisable(b);
		limparDadosPassageiroVenda.setDisable(b);
		defaultGuardarCliente.setDisable(b);
		defaultSeguroOpcional.setDisable(b);
		comprovanteImpressaoPost.setDisable(b);
		comprovanteDevImpPost.setDisable(b);
		voucherImpressaoAntigo.setDisable(b);
		leitorCodigoBarras.setDisable(b);
		imp40Cols.setDisable(b);
		scope.setDisable(b);
		transData.setDisable(b);
		rioCard.setDisable(b);

		// Painel Pagamentos
		payPal.setDisable(b);
		impCupomPassagem.setDisable(b);
		calculoTrocoAuto.setDisable(b);
		softExpress.setDisable(b);
		proData.setDisable(b);

		// Painel Cores
		cor1.setDisable(b);
		cor2.setDisable(b);
		cor3.setDisable(b);
		cor4.setDisable(b);
		corDefault.setDisable(b);

		// Painel Impressoras
		impRelatorio.setDisable(b);
		impPassageiro.setDisable(b);
		impSiTef.setDisable(b);
		impPassagemVendidas.setDisable(b);
		// The fiscal checkbox's disabled state changes only while it is unticked and central
		// emission is off; otherwise it keeps its earlier state, such as the lock applied by
		// verificaImpFiscal.
		if(!usaImpFiscalBematech.isSelected() && !configuracaoVOBean.isUsaCentralEmissao()) {
			usaImpFiscalBematech.setDisable(b);
		}
		
		
		usaImpFiscalDaruma.setDisable(b);
		verVendasTelefonica.setDisable(b);

		// Painel Impressoras Fiscal
		selectImpressora.setDisable(true);
		impSeguroPortaCom.setDisable(b);

		// Painel Por Empresa
		remarcacaoIdoso.setDisable(b);
		passagem.setDisable(b);

		// Painel Quiosques
		formatacaoCE.setDisable(b);
		imp40Cols2.setDisable(b);

		impCupomAdicional.setDisable(b);
		impCupomCartao.setDisable(b);
		
		
		configuracaoPortaImpressoraFiscalView.setDisable(b);
		
		ckbExibirCentralEmissao.setDisable(dadosSessao.getUsuarioSessao() != null);
		ckbExibirEmbarcada.setDisable(dadosSessao.getUsuarioSessao() != null);
		vboxImprFiscal.setDisable(b);
	}

	/**
	 * Carrega a configuração local e a aplica na sessão e na tela.
	 */
	public void initializeValues() {
		RJTask<Future<ConfiguracaoVO>> taskRetornoConsulta = new RJTask<Future<ConfiguracaoVO>>() {

			@Override
			protected Future<ConfiguracaoVO> call() throws Exception {
				return configuracaoService.getConfiguracaoLocal();
			}

			@Override
			protected void executedWithSuccess(Future<ConfiguracaoVO> result) throws Exception {
				// The same ConfiguracaoVO object is given to both the session and the bean.
				ConfiguracaoVO configuracaoVO = result.get();

				dadosSessao.setConfiguracaoVO(configuracaoVO);
				configuracaoVOBean.setConfiguracaoVO(configuracaoVO);
				
				// Must run after the bean is filled, because it reads the loaded flags from the
				// bean's configuration.
				verificaImpFiscal();
			}
			
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			};

		};

		RJExecuterService.submit(taskRetornoConsulta, getRoot());
	}

	/**
	 * When the stored configuration uses neither the fiscal printer nor central emission, ticking
	 * the checkbox opens the setup dialogs. Otherwise the checkbox is locked and the fiscal
	 * printer set is hidden. The migrate button is hidden in both branches.
	 */
	private void verificaImpFiscal() {
		if (!configuracaoVOBean.getConfiguracaoVO().getUsaImpFiscalBematech() && !configuracaoVOBean.getConfiguracaoVO().getUsaCentralEmissao()) {
			usaImpFiscalBematech.selectedProperty()
					.addListener((observable, oldValue, newValue) -> {
						if (newValue) {
							iniciaImpressaoFiscal();
						}						
					});
			
			btnMigrar.setVisible(false);
		} else {
			usaImpFiscalBematech.setDisable(true);
			fieldSetImpFiscais.setVisible(false);
			btnMigrar.setVisible(false);
		}
	}

	private void initializeCombos() {

		RJTask<Future<List<Impressora>>> impressoraVOTask = new RJTask<Future<List<Impressora>>>() {
			@Override
			public void executedWithSuccess(Future<List<Impressora>> impressoras)
					throws InterruptedException, ExecutionException {
				List<Impressora> impressoraVO = impressoras.get();
				ObservableList<Impressora> observableList = FXCollections
						.observableList(new ArrayList<Impressora>(impressoraVO));
				impRelatorio.setItems(observableList);
				impPassageiro.setItems(observableList);
				impSiTef.setItems(observableList);
				remarcacaoIdoso.setItems(observableList);
				passagem.setItems(observableList);
			}

			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<List<Impressora>> call() throws Exception {
				return printerService.getPrintersList();
			}
		};

		RJExecuterService.submit(impressoraVOTask, getRoot());
	}

	private void controlaCores(int cor) {
		// The handlers pass 1 to 4 for the colour buttons and 0 for the default.
		configuracaoVOBean.setCor(cor);
	}

	@FXML
	private void handleConfirma() {
		try {
			// Saving and then reloading leaves the session holding what was actually stored. The
			// window closes only if both steps succeed; on an error it stays open and the error
			// goes to trataExcecao.
			configuracaoService.salvarConfiguracaoLocal(configuracaoVOBean.getConfiguracaoVO());
			
			dadosSessao.setConfiguracaoVO(configuracaoService.getConfiguracaoLocal().get());
			
			closeWindow();
		} catch (Exception e) {
			trataExcecao(e);
		}
	}

	@FXML
	private void handleDesbloqueia() {
		desabilitaComponentes(false);
	}
	
	@FXML
	private void handleMigrar() {
		// Only an explicit YES continues; NO or closing the dialog does nothing.
		Optional<ButtonType> buttonType = showConfirmationMessage(getMessageControl().getString("configuracao.mensagem.migracao"), new ButtonType[] {ButtonType.YES, ButtonType.NO} );
		if(buttonType.isPresent() && ButtonType.YES.equals(buttonType.get())) {
			List<String> exts = new ArrayList<>();		
			exts.add("*.cfg");
			Map<String, List<String>> filtro = new HashMap<>();
			filtro.put(getMessageControl().getString("gen.ext.cfg"), exts);
					
			File file = super.showOpenFileMigrar(getMessageControl().getString("configuracao.titulo.abrirarquivo"), filtro);
			
			// The file chooser was cancelled.
			if(file == null)
				return;

			RJTask<Future<Boolean>> taskRetornoConsulta = new RJTask<Future<Boolean>>() {

				@Override
				protected Future<Boolean> call() throws Exception {
					// Any failure here reaches executedWithException; otherwise the result is
					// always TRUE.
					configuracaoService.migrarDoVB(file);
					
					return new AsyncFutureResult<>(Boolean.TRUE);
				}
				
				@Override
				protected void executedWithSuccess(Future<Boolean> result) throws Exception {
					
					if(result.get()) {
						// Reloads the migrated configuration into the session and the bean in a
						// fresh background task.
						initializeValues();
					}
										
				}
				
				protected void executedWithException(Throwable e) {
					trataExcecao(e);
				}

			};

			RJExecuterService.submit(taskRetornoConsulta, getRoot());
		}
	}

	@FXML
	private void handleCor1() {
		controlaCores(1);
	}

	@FXML
	private void handleCor2() {
		controlaCores(2);
	}

	@FXML
	private void handleCor3() {
		controlaCores(3);
	}

	@FXML
	private void handleCor4() {
		controlaCores(4);
	}

	@FXML
	private void handleCorDefault() {
		controlaCores(0);
	}

	@FXML
	private void handleSaida() {
		// The login event is fired with true after the window has been closed.
		closeWindow();
		eventLoginEfetuado.fire(true);
	}

	@FXML
	private void handImprimir() {
	}
	
	@FXML
	private void handleClearTabelasLocales(ActionEvent e) {
		// One handler serves the three clear buttons, and the source has to be a Button. Any other
		// source maps to no class and fires nothing.
		Button btnSource = (Button) e.getSource();
		
		RJParameterObjectEvent rjParameterEvent = null;
		
		if(btnSource.equals(btnClasse)) {
			rjParameterEvent = new RJParameterObjectEvent(Classe.class);
		} else if(btnSource.equals(btnLinha)) {
			rjParameterEvent = new RJParameterObjectEvent(Linha.class);
		} else if(btnSource.equals(btnLocalidades)) {
			rjParameterEvent = new RJParameterObjectEvent(Localidade.class);
		}
		
		if(rjParameterEvent != null) {
			eventCacheClear.fire(rjParameterEvent);
		}
		
	}	

	@FXML
	private void handleConfigurarSoftExpress() {
		// Sends the tick state as it is at click time; the link is disabled while the box is
		// unticked.
		eventConfigTef.fire(new RJParameterEvent<Boolean>(softExpress.isSelected()));
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}
	
	@Override
	protected void cleanUp() {
		super.cleanUp();
	}
}

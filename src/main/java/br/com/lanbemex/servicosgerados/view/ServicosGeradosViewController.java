/*
 * Drives a JavaFX screen that lists the services returned by a route query and lets the user pick
 * one to continue a ticket sale. initializeFX and initBusinessLogic wire the table columns: the
 * hour, class and line columns read from lookup maps and formatters, and the class and line maps
 * are bound to the session. initializeParameter runs the query on a background RJTask, then fills
 * the table, replaces the session's list of service codes and selects the first row.
 * handleServico, or a double click, turns the selected row into a PrincipalVO and fires one of two
 * CDI events, chosen by whether a VendaPassagemParameter was supplied. The other handlers fire
 * events for a one-day date shift, the travel map, the itinerary and returns.
 */
package br.com.lanbemex.servicosgerados.view;

import br.com.rj.org.rapidpm.commons.bindings.RJBindings;
import br.com.rj.org.rapidpm.commons.fx.cell.CurrencyTableCellFactory;
import br.com.lanbemex.cdi.event.InitialExceptionEvent;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.driver.AS400Connector;
import br.com.lanbemex.mapaviagem.event.MapaViagemEvent;
import br.com.lanbemex.mapaviagem.view.MapaDeViagem;
import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.cdi.qualifiers.DateFormatEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.event.ParameterEvent;
import br.com.lanbemex.principal.model.consulta.xml.RetornoConsulta;
import br.com.lanbemex.principal.service.PrincipalService;
import br.com.lanbemex.principal.view.IncrementDate;
import br.com.lanbemex.printer.service.PrinterService;
import br.com.lanbemex.regresso.view.Regresso;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.domain.vo.ConexaoVO;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.servicosgerados.data.ServicosGeradosBean;
import br.com.lanbemex.servicosgerados.data.ServicosGeradosTableViewBean;
import br.com.lanbemex.vendapassagens.view.VendaPassagemParameter;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.returns.transporte.Classe;
import com.lanbemex.srvp.comm.returns.transporte.Linha;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.MapProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.print.Printer;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.rapidpm.commons.cdi.fx.CDIContainerSingleton;

/**
 * Scene-scoped controller whose state is the table, the two lookup maps and the optional sale
 * parameter. Together these decide how each row is rendered and which event carries the chosen
 * service.
 */
@RJSceneScope
public class ServicosGeradosViewController extends FXController{
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnIda;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnServico;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnTipo;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableCollumnTip;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnPoltronasLivres;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnChegada;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnEmpresa;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnGrupo;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnCampo1;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnCampo2;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnCampo3;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnCampo4;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, BigDecimal>         tableColumnPreco;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, BigDecimal>         tableColumnPrecoVolta;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnDetalheLinha;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, Integer>            tableColumnKmts;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnDescricaoLinha;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, String>             tableColumnComentario;
    @FXML
    private TableColumn<ServicosGeradosTableViewBean, Integer>            tableColumnDiferencaDiasSaida;
    @FXML
    private TableView<ServicosGeradosTableViewBean>                       tableViewServicos;
    @FXML
    private Button                                                        buttonItinerario;
    @FXML
    private Button                                                        buttonServico;
    @FXML
    private Button                                                        buttonUmDiaMais;
    @FXML
    private Button                                                        buttonUmDiaMenos;
    @FXML
    private VBox                                                          rootServicos;
    @FXML
    private Button                                                        buttonImprimir;
    @FXML
    private Button                                                        buttonGrupo;
    @FXML
    private Button                                                        buttonMapaViagem;
    @FXML
    private MenuBar                                                       menuBarOpcoes;
    
    /**
     * Fired with -1 or +1 by the day buttons, so that an observer can shift the query date by that
     * many days.
     */
    @Inject
    @IncrementDate
    private Event<ParameterEvent<Integer>>                                parameterEvent;
    @Inject
    @InitialExceptionEvent
    private Event<Throwable>                                              eventExceptionLoad;
    /**
     * Carries the chosen PrincipalVO when the screen was opened without a VendaPassagemParameter.
     */
    @Inject
    @ServicosGerados
    private Event<PrincipalVO>                                            eventServico;
    
    /**
     * Carries the updated VendaPassagemParameter back when the screen was opened from a sale.
     */
    @ServicosGerados
    @Inject
    private Event<VendaPassagemParameter>                                 retornoEventServico;
    @Inject
    private PrincipalService                                              principalService;   
    
    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils                                                   rJTimeUtils;
    /**
     * Formats the departure and arrival times in the ida and chegada columns.
     */
    @Inject
    @RJDateFormat(DateFormatEnum.PADRAO_HORA_HM)
    private DateFormat                                                    hourFormat;
    @Inject
    @RJDadosSessao
    private DadosSessao                                                   dadosSessao;
    @AS400Connector
    @Inject
    private AS400Comm                                                     aS400Comm;
    @Inject
    private CurrencyTableCellFactory<ServicosGeradosTableViewBean>        currencyTableCellFactory;
    @MapaDeViagem
    @Inject
    private Event<MapaViagemEvent>                                        mapaViagemEvent;
    
    @Relatorio
    @Inject
    private Event<ParameterEvent<Map<Integer, List<String>>>>             itinerarioEvent;  
    
    @Regresso
    @Inject
    private Event<ParameterEvent<LocalDate>>                              regressoEvent;   
    
    @Inject
    private PrinterService                                                printerService;
    /**
     * Service classes keyed by the first character of a row's tipo. Until initBusinessLogic binds
     * this to the session it is empty, and the tipo columns render "".
     */
    private final MapProperty<Character, Classe>                          classe           = new SimpleMapProperty<>();
    /**
     * Line data keyed by line code. It backs the line description and line detail columns and is
     * bound to the session in initBusinessLogic.
     */
    private final MapProperty<Integer, Linha>                             linha            = new SimpleMapProperty<>();
    /**
     * A null value means the selection is returned through eventServico; otherwise it goes through
     * retornoEventServico inside this parameter.
     */
    private VendaPassagemParameter                                        vendaPassagemParameter = null;
    
    /**
     * Sets the cell value factories that need only the injected formatters, and ties three buttons
     * to the table selection.
     */
    @Override
    protected void initializeFX(URL url, ResourceBundle resourceBundle) {
        // Turns the ida time into text with hourFormat through an RJBindings string binding.
        tableColumnIda.setCellValueFactory(cellDataFeatures -> RJBindings.createStringBinding(cellDataFeatures.getValue().idaProperty(), hourFormat));
        // Pads the service number to four digits, so 7 shows as "0007".
        tableColumnServico.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().servicoProperty().asString("%04d"));
        tableColumnChegada.setCellValueFactory(cellDataFeatures -> RJBindings.createStringBinding(cellDataFeatures.getValue().chegadaProperty(), hourFormat));
        // the first character of the tipo is the key of the class in the session
        final Callback<TableColumn.CellDataFeatures<ServicosGeradosTableViewBean, String>, ObservableValue<String>> cellValueFactoryTipo =
                        cellDataFeatures -> Bindings.createStringBinding(() -> {
                            StringProperty tipoProperty = cellDataFeatures.getValue().tipoProperty();
                            // An empty tipo has no first character, so the cell shows "" instead
                            // of failing on charAt(0).
                            if(tipoProperty.isNotEmpty().get()){
                                final char stringTipo = tipoProperty.get().charAt(0);
                                Classe classe = this.classe.get(stringTipo);
                                
                                // A tipo whose first character has no entry in the map also
                                // renders "".
                                if(classe != null){
                                    // One factory serves both columns, and the requesting column
                                    // is told apart by identity. tableColumnTipo shows the class
                                    // description and tableCollumnTip shows the service type. The
                                    // binding depends only on tipoProperty, so it is recomputed
                                    // when the tipo changes, not when the map changes.
                                    if(tableColumnTipo.equals(cellDataFeatures.getTableColumn())){
                                        return classe.getDescription();
                                    }else{
                                        return classe.getTipoServico();
                                    }
                                }
                            }
                            return "";
                        }, cellDataFeatures.getValue().tipoProperty());
        
        tableColumnTipo.setCellValueFactory(cellValueFactoryTipo);
        tableCollumnTip.setCellValueFactory(cellValueFactoryTipo);
        
        tableColumnEmpresa.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().empresaProperty());
        tableColumnGrupo.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().grupoProperty());
        // Seat availability is numeric, so asString converts it for this String column.
        tableColumnPoltronasLivres.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().poltronasLivresProperty().asString());
        tableColumnDiferencaDiasSaida.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().diferencaDiasSaidaProperty());
        tableColumnCampo1.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().campo1Property());
        tableColumnCampo2.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().campo2Property());
        tableColumnCampo3.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().campo3Property());
        tableColumnCampo4.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().campo4Property());
        tableColumnKmts.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().kilometrosProperty());
        tableColumnComentario.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().comentarioProperty());
        // The service, travel map and itinerary buttons stay disabled while no row is selected, so
        // their handlers are not reached through these buttons with a null selectedItem.
        buttonServico.disableProperty().bind(tableViewServicos.selectionModelProperty().get().selectedItemProperty().isNull());
        buttonMapaViagem.disableProperty().bind(tableViewServicos.selectionModelProperty().get().selectedItemProperty().isNull());
        buttonItinerario.disableProperty().bind(tableViewServicos.selectionModelProperty().get().selectedItemProperty().isNull());
        
    }
    
    /**
     * Installs the currency cells for both price columns, the line-based columns and the comment
     * cell factory, and binds the class and line maps to the session data.
     */
    @Override
    public void initBusinessLogic() {
        tableColumnPreco.setCellFactory(currencyTableCellFactory);
        tableColumnPreco.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().precoProperty());
        tableColumnPrecoVolta.setCellFactory(currencyTableCellFactory);
        tableColumnPrecoVolta.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().precoVoltaProperty());
        
        final Callback<TableColumn.CellDataFeatures<ServicosGeradosTableViewBean, String>, ObservableValue<String>> cellValueFactoryLinha =
                        cellDataFeatures -> Bindings.createStringBinding(() -> {
            // A row without a line code, or with a code missing from the line map, renders "". For
            // example, code 12 when the map holds only 10 and 11 gives "".
            Integer codLinha = cellDataFeatures.getValue().getLinha();
            if((codLinha == null) || !linha.containsKey(codLinha)){
                return "";
            }
            Linha linhaObj = linha.get(codLinha);
            // As with the tipo factory, the column identity chooses the field:
            // tableColumnDetalheLinha gets the line detail and tableColumnDescricaoLinha gets the
            // description.
            if(tableColumnDetalheLinha.equals(cellDataFeatures.getTableColumn())){
                return linhaObj.getDetalheLinha();
            }else{
                return linhaObj.getDescription();
            }
        }, cellDataFeatures.getValue().linhaProperty());
        
        tableColumnDescricaoLinha.setCellValueFactory(cellValueFactoryLinha);
        tableColumnDetalheLinha.setCellValueFactory(cellValueFactoryLinha);
        // The comment cell factory is fetched from the CDI container singleton instead of through
        // an injected field.
        tableColumnComentario.setCellFactory(CDIContainerSingleton
                        .getCdiContainerSingleton().getBean(TableCellFactoryComentario.class));
        // With a JavaFX bidirectional binding, the local maps first take the session's current
        // values, and later changes on either side propagate to the other.
        Bindings.bindBidirectional(classe, dadosSessao.classeProperty());
        Bindings.bindBidirectional(linha, dadosSessao.linhaProperty());
        
        
    }
    
    /**
     * Besides the base focus behaviour, ESC or F3 pressed on any button given here closes the
     * window.
     */
    @Override
    protected void buttonFocusProperty(Button button) {
        super.buttonFocusProperty(button);
        button.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            if(KeyCode.ESCAPE.equals(event.getCode()) || KeyCode.F3.equals(event.getCode())){
                closeWindow();
            }
        });  
    }
    
    /**
     * ENTER acts as if the service button were pressed, and ESC or F3 close the window.
     */
    @FXML
    private void handleKeyPressed(KeyEvent keyEvent) {
        if(KeyCode.ENTER.equals(keyEvent.getCode())){
            buttonFired(keyEvent, buttonServico);
        }else if(KeyCode.ESCAPE.equals(keyEvent.getCode()) || KeyCode.F3.equals(keyEvent.getCode())){
            closeWindow();
        }
    }
    
    /**
     * Consumes the release of the same keys that the press handler acts on, so the release does
     * not reach other handlers after the window has already reacted.
     */
    @FXML
    private void handleKeyReleased(KeyEvent keyEvent) {
        if(KeyCode.ENTER.equals(keyEvent.getCode()) || KeyCode.ESCAPE.equals(keyEvent.getCode()) || KeyCode.F3.equals(keyEvent.getCode())){
            keyEvent.consume();
        }
    }
    
    /**
     * Order matters here. The PrincipalVO overload resets vendaPassagemParameter to null, so the
     * field must be assigned after that call or the selection would go out through eventServico.
     */
    public void initializeParameter(VendaPassagemParameter vendaPassagemParameter) {
        initializeParameter(vendaPassagemParameter.getPrincipalVOBean().getPrincipalVO());
        this.vendaPassagemParameter = vendaPassagemParameter;
        
    }
    
    public void initializeParameter(final PrincipalVO principalVO) {
        // A call without a sale parameter clears any earlier one, so the result is returned
        // through eventServico.
        vendaPassagemParameter = null;
        // The query runs off the FX thread through RJExecuterService, tied to this window's root
        // pane. The success and exception callbacks then update the screen.
        RJTask<Future<RetornoConsulta>> taskRetornoConsulta = new RJTask<Future<RetornoConsulta>>() {
            
            @Override
            public Future<RetornoConsulta> call() throws Exception {
                // getConsulta returns a Future, and executeWithSuccess blocks on result.get()
                // until the consultation is available.
                return principalService.getConsulta(principalVO);
            }
            
            @Override
            public void executedWithSuccess(Future<RetornoConsulta> result) throws Exception {
                 executeWithSuccess(principalVO, result);
            }
            
            private void executeWithSuccess(final PrincipalVO principalVO, final Future<RetornoConsulta> result)
                            throws InterruptedException, ExecutionException {
                // The bean converts the raw consultation plus the original query into table rows
                // and into the headers of the four generic columns.
                ServicosGeradosBean servicosGeradosBean = new ServicosGeradosBean(result.get(), principalVO);
                // The four generic columns have no fixed titles; their headers come from the query
                // result.
                tableColumnCampo1.setText(servicosGeradosBean.getCampo1Descricao());
                tableColumnCampo2.setText(servicosGeradosBean.getCampo2Descricao());
                tableColumnCampo3.setText(servicosGeradosBean.getCampo3Descricao());
                tableColumnCampo4.setText(servicosGeradosBean.getCampo4Descricao());
                tableViewServicos.setItems(servicosGeradosBean.getServicosGeradosTableViewBeans());
                
                // A fresh list replaces the session's service codes on each load, so codes from a
                // previous query do not accumulate. It is then filled with each row's ServicoVO in
                // table order.
                dadosSessao.getGlobal().setListaCodigoServico(FXCollections.observableArrayList());
                for(ServicosGeradosTableViewBean sgtv : servicosGeradosBean.getServicosGeradosTableViewBeans()){
                    dadosSessao.getGlobal().getListaCodigoServico().add(sgtv.getServicoVO());                    
                }
                
                tableViewServicos.requestFocus();
                // Selecting the first row enables the selection-bound buttons and gives ENTER a
                // target. On an empty result nothing is selected and those buttons stay disabled.
                tableViewServicos.getSelectionModel().selectFirst();
            }
            
            // On a failed query the window is closed first, and then the error goes out through
            // the initial-exception event.
            public void executedWithException(Throwable e) {
                ServicosGeradosViewController.super.closeWindow();
                eventExceptionLoad.fire(e);
            }
            
        };
        RJExecuterService.submit(taskRetornoConsulta, getRoot());
    }
    
    @FXML
    private void handleMenosUmDia(){
        // The event is fired in a later FX pulse, after the key or button handler has returned.
        Platform.runLater(() -> parameterEvent.fire(new ParameterEvent<>(-1)));
    }
    
    @FXML
    private void handleMaisUmDia(){
        Platform.runLater(() -> parameterEvent.fire(new ParameterEvent<>(+1)));
        
    }
    
    public Pane getRoot() {
        return rootServicos;
    }
    
    /**
     * Builds a PrincipalVO from the selected row, using its origin and destination, its departure
     * date and time, a Grupo built with the row's grupo value as both constructor arguments, and
     * its service number. It expects a non-null selection.
     */
    @FXML
    private void handleServico() {     
        
        ServicosGeradosTableViewBean selectedItem = tableViewServicos.getSelectionModel().getSelectedItem();

        // The ConexaoVO is derived from the service number, the row comment and the origin and
        // destination codes.
        PrincipalVO principalVO =
                        new PrincipalVO(selectedItem.getOrigem(), selectedItem.getDestino(), 
                                        rJTimeUtils.toLocalDate(selectedItem.getDataIda()), 
                                        rJTimeUtils.toLocalTime(selectedItem.getIda()),
                                        new Grupo(selectedItem.getGrupo(),selectedItem.getGrupo()),
                                        selectedItem.getServico(),
                                        ConexaoVO.createInstanceFromComentarioServico(
                                                        selectedItem.getServico(), 
                                                        selectedItem.getComentario(),
                                                        selectedItem.getOrigem().getCodigo(),
                                                        selectedItem.getDestino().getCodigo()));
			// Attaches the row's ServicoVO with the same departure date and time used above.
			principalVO.setServicoVO(selectedItem.getServicoVO(), rJTimeUtils.toLocalDate(selectedItem.getDataIda()),
					rJTimeUtils.toLocalTime(selectedItem.getIda()));

			// When the screen was opened from a sale, the new PrincipalVO is placed into that
			// sale's bean and the whole parameter is returned. Otherwise only the PrincipalVO is
			// fired.
			if (vendaPassagemParameter != null) {
				vendaPassagemParameter.getPrincipalVOBean().setPrincipalVO(principalVO);
				retornoEventServico.fire(vendaPassagemParameter);
			} else {
				eventServico.fire(principalVO);
			}
			closeWindow();
    }
    
    /**
     * CDI observer for shortcut events. It rebuilds the received PrincipalVO in place from its own
     * fields, deriving the connection from its ServicoVO's comment, and then returns it the same
     * way handleServico does. Unlike handleServico, it leaves the window open.
     */
    private void atualizarTelaDeVendaAtalho(@Observes @EventoAtalhoTelaVenda PrincipalVO principalVO){
        principalVO.atualizar(
                        principalVO.getDestinoDe(), 
                        principalVO.getDestinoPara(), 
                        principalVO.getDataViagem(), 
                        principalVO.getHorarioViagem(), 
                        principalVO.getGrupo(), 
                        principalVO.getServicoVO(), 
                        ConexaoVO.createInstanceFromComentarioServico(
                        principalVO.getServico(), 
                        principalVO.getServicoVO().getComentario(), 
                        principalVO.getDestinoDe().getCodigo(), 
                        principalVO.getDestinoPara().getCodigo()));
		if (vendaPassagemParameter != null) {
			vendaPassagemParameter.getPrincipalVOBean().setPrincipalVO(principalVO);
			retornoEventServico.fire(vendaPassagemParameter);
		} else {
			eventServico.fire(principalVO);
		}
    }
    
    @FXML
    private void onTableClicked(MouseEvent ev){
        // Only a double click with a row selected opens the service, so a double click on empty
        // space does nothing.
        if (ev.getClickCount() > 1 && !tableViewServicos.getSelectionModel().isEmpty()) {
            handleServico();
        }
    }

    protected Button getSairButton() {
        return null;
    }

    /**
     * Sends the whole service table to the base print routine.
     */
    @FXML
    protected void handleImprimir() {
        print(tableViewServicos);
    }
    
    /**
     * Fires a travel-map request with this window as owner, plus the selected service number and
     * its departure date converted to LocalDate. It expects a non-null selection.
     */
    @FXML
    private void handleMapaDeViagem(){
        ServicosGeradosTableViewBean selectedItem = tableViewServicos.getSelectionModel().getSelectedItem();
        final Integer servico = selectedItem.getServico();
        final LocalDate dataIda = rJTimeUtils.toLocalDate(selectedItem.getDataIda());
        mapaViagemEvent.fire(new MapaViagemEvent(getWindow(), servico, dataIda));    
    }
    
    @FXML
    private void handleItinerario(){
        // The row values are read on the FX thread before the task starts, so call() never touches
        // the table.
        ServicosGeradosTableViewBean selectedItem = tableViewServicos.getSelectionModel().getSelectedItem();
        final Integer servico = selectedItem.getServico();
        final Calendar dataIda = selectedItem.getDataIda();
        final Integer localidade = selectedItem.getOrigem().getCodigo();
        
        // Queries the itinerary in the background. The service, departure date, origin code and
        // session group code go to AS400Comm, and the resulting map is forwarded in a
        // ParameterEvent.
        RJTask<Map<Integer, List<String>>> taskRunner     = new RJTask<Map<Integer, List<String>>>() {
            @Override
            protected void executedWithSuccess(Map<Integer, List<String>> result) throws Exception {
                itinerarioEvent.fire(new ParameterEvent<Map<Integer, List<String>>>(result));
            }
            
            // Failures go to trataExcecao and the window stays open, unlike a failed initial
            // query.
            protected void executedWithException(Throwable e) {
                trataExcecao(e);
            }
            
            @Override
            protected Map<Integer, List<String>> call() throws Exception {
                return aS400Comm.consultarItinerario(servico, dataIda, 
                                localidade, dadosSessao.getGrupo().getCodigo());
            }
        };
        RJExecuterService.submit(taskRunner, getRoot());
    }
    
    /**
     * Requests the returns screen for today's date, then closes this window.
     */
    @FXML
    private void handleRegressos(){
        regressoEvent.fire(new ParameterEvent<LocalDate>(LocalDate.now()));
        closeWindow();
    }
    
    /**
     * Blocks until the printer service resolves the report printer named in the session
     * configuration. Interruption or a failed lookup propagates to the caller.
     */
    protected Printer getPrinter() throws InterruptedException, ExecutionException {
        ConfiguracaoVO configuracaoVO = dadosSessao.getConfiguracaoVO();
        Future<Printer> future = printerService.getPrint(configuracaoVO.getImpRelatorio());
        return future.get();
    }

    /**
     * Exposes the options menu bar to the base controller.
     */
    protected MenuBar getMenuBar() {
        return menuBarOpcoes;
    }

    public void setIda(Integer qtdeRetorno) {
        
    }    

}

/*
 * Drives the ticket search screen: the user picks a date range, a search kind and a search text,
 * and the query runs through ConsultaPassagemService in an RJTask whose result fills the table.
 * initializeFX registers the required fields and builds the columns. initBusinessLogic then sets
 * the shortcuts and default values and loads the combo items asynchronously. Double-clicking a
 * result row fires a DadosPassagemActionEvent qualified with @DadosPassagem, carrying that row.
 */
package br.com.lanbemex.consultapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultapassagens.constante.TipoTelaDadosConsulta;
import br.com.lanbemex.consultapassagens.event.DadosPassagemActionEvent;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.model.basic.ConsultaPassagemTabelColsEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.ConsultaPassagemService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.enums.TipoConsultaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;

import java.net.URL;
import java.time.LocalDate;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class ConsultaPassagemViewController extends FXController {

    @FXML
    private VBox rootConsultaPassagem;

    @FXML
    private DatePicker dpDataDe;

    @FXML
    private DatePicker dpDataAte;

    /**
     * TIPO DE PROCURA: A - Nº AUTOR. das V.F.PAG — (ENTER) B - PASSAGEM DO
     * SISTEMA — (ENTER) N - INÍCIO DA PAL. QUE INICIE PELO NOME — (ENTER) D -
     * NÚMERO DO DOCUMENTO — (ENTER) P - N.º DE PASSAGENS PRE-IMPRESSAS —
     * (ENTER)
     */
    @FXML
    private RJAutoCompleteBox<ConsultaPassagemTipoConsultaEnum> cmbTipoProcura;

    @FXML
    private TextField tfConsulta;

    @FXML
    private Button btConsultar;

    @FXML
    private TableView<ConsultaPassagemVO> tvResultado;
    
    @FXML
    private MenuBar menuBarOpcoes;

    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils rjTimeUtils;

    @Inject
    @DadosPassagem
    private Event<DadosPassagemActionEvent> eventAction;

    @Inject
    private ConsultaPassagemService consultaPassagemService;
    
    @Override
    protected void initializeFX(URL url, ResourceBundle resourceBundle) {

        super.initializeFX(url, resourceBundle);

        // Registers the date range, search kind and text as required; btConsultar is then bound to
        // stay disabled while the required-field binding reports true.
        registraCamposObrigatorios(new Control[]{
            dpDataDe,
            dpDataAte,
            cmbTipoProcura,
            tfConsulta
        });

        btConsultar.disableProperty().bind(bindingDisableCamposObrigatorios());

        montarTable();

    }

    @Override
    public void initBusinessLogic() {
        super.initBusinessLogic();

        initializeAtalhos();
        // The combo gets its default value here, while its items arrive later from the task
        // submitted in initializeCombos.
        clearScreen();
        initializeCombos();
    
    }
    
    /**
     * Resets the form to today for both ends of the range, search by document, empty text and no
     * results; the clear button reuses it.
     */
    private void clearScreen(){
    	dpDataDe.setValue(LocalDate.now()) ;
    	dpDataAte.setValue(LocalDate.now()) ;
        cmbTipoProcura.setValue(ConsultaPassagemTipoConsultaEnum.DOCUMENTO_PASSAGEIRO);
    	tfConsulta.setText(null);
    	tvResultado.setItems(null);
    }
    
    public void initializeCombos() {

        // Submitted through RJExecuterService with the root pane. On success the returned list is
        // wrapped in an ObservableList and set as the combo items; any failure goes to
        // trataExcecao.
        RJTask<Future<List<ConsultaPassagemTipoConsultaEnum>>> taskEmpresa = new RJTask<Future<List<ConsultaPassagemTipoConsultaEnum>>>() {

            @Override
            protected Future<List<ConsultaPassagemTipoConsultaEnum>> call() throws Exception {
                return new AsyncFutureResult<>(ConsultaPassagemTipoConsultaEnum.getList(getMessageControl()));
            }

            @Override
            protected void executedWithSuccess(Future<List<ConsultaPassagemTipoConsultaEnum>> result) throws Exception {
                ObservableList<ConsultaPassagemTipoConsultaEnum> list = FXCollections.observableList(result.get());
                cmbTipoProcura.setItems(list);
            }

            protected void executedWithException(Throwable e) {
                trataExcecao(e);
            }
        };

        RJExecuterService.submit(taskEmpresa, getRoot());

    }

    
    /**
     * Adds one String column per ConsultaPassagemTabelColsEnum constant, in declaration order.
     * Each header comes from a message key, and each cell reads, by reflection, the
     * ConsultaPassagemVO property named by getCampoBean, so a name with no matching getter shows
     * an empty cell.
     */
    private void montarTable(){
    	
    	for (ConsultaPassagemTabelColsEnum e : ConsultaPassagemTabelColsEnum.values()){
            TableColumn<ConsultaPassagemVO, String> tc = new TableColumn<>(getMessageControl().getString(e.getCampoLabel()));
            tc.setCellValueFactory(new PropertyValueFactory<>(e.getCampoBean()));
            tvResultado.getColumns().add(tc);
    	}
    	
    }

    @FXML
    private void onTableClicked(MouseEvent ev) {

        // Only a double or later click with a selected row opens the details; a single click just
        // selects the row.
        if (ev.getClickCount() > 1) {

            if (!tvResultado.getSelectionModel().isEmpty()) {

                ConsultaPassagemVO item = tvResultado.getSelectionModel().getSelectedItem();
                // Marks the row object itself as a normal query before it travels in the event, so
                // the table's item changes too.
                item.setTipoConsultaPassagem(TipoConsultaPassagem.NORMAL);
                abrirTelaDadosConsulta(item);
            }
        }

    }

    @FXML
    void handleConsultar(ActionEvent event) {

        try {
            // In call, the task converts both dates from LocalDate to Date through rjTimeUtils,
            // takes the one-letter code of the chosen kind and the typed text, and passes them to
            // the service. On success the returned list replaces any earlier results in the table.
            RJTask<Future<List<ConsultaPassagemVO>>> task = new RJTask<Future<List<ConsultaPassagemVO>>>() {

                @Override
                protected Future<List<ConsultaPassagemVO>> call() throws Exception {
                    return new AsyncFutureResult<>(
                            consultaPassagemService.getResultadoConsulta(

                                    rjTimeUtils.toCalendar(dpDataDe.getValue()).getTime(),
                                    rjTimeUtils.toCalendar(dpDataAte.getValue()).getTime(),
                                    cmbTipoProcura.getValue().getCodigo(),
                                    tfConsulta.getText()
                            )
                    );
                }

                @Override
                protected void executedWithSuccess(Future<List<ConsultaPassagemVO>> result) throws Exception {

                    ObservableList<ConsultaPassagemVO> list = FXCollections.observableList(result.get());
                    tvResultado.setItems(list);

                }

                protected void executedWithException(Throwable e) {
                    trataExcecao(e);
                }
            };

            RJExecuterService.submit(task, getRoot());
        } catch (Exception e) {
            // Catches failures while building or submitting the task; errors raised inside the
            // task reach executedWithException instead.
            trataExcecao(e);
        }

    }

    void abrirTelaDadosConsulta(ConsultaPassagemVO item) {
        // Fires a CONSULTA-type event with this screen's window as parent and the chosen row, for
        // the CDI observers of @DadosPassagem-qualified events.
        eventAction.fire(new DadosPassagemActionEvent(getWindow(), TipoTelaDadosConsulta.CONSULTA, item));
    }

    @FXML
    void handleImprimir(ActionEvent event) {

    }

    @FXML
    void handleLimparConsulta(ActionEvent event) {
    	clearScreen();
    }

    @FXML
    void handleOpcoes(ActionEvent event) {

    }

	/**
	 * This screen has no exit button, so null is returned.
	 */
	protected Button getSairButton() {
		return null;
	}

	/**
	 * The search button serves as this screen's OK button.
	 */
	protected Button getOkButton() {
		return this.btConsultar;
	}

	public Pane getRoot() {
		return this.rootConsultaPassagem;
	}

	protected MenuBar getMenuBar() {
		return this.menuBarOpcoes;
	}

}

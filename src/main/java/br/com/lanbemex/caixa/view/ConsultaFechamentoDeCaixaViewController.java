/*
 * Controller for the cash closing query form. It fills the company list and agency field from the
 * session, lets the user pick an agency in a modal lookup, validates the filters and sends them to
 * CaixaService, then opens the returned lines as a report. The agency lookup has two steps:
 * handleConsultarAgencia fires a modal event, and recebeAgenciaRetorno later receives the chosen
 * item as a CDI event. handleConfirmar is the only path to the service, and every validation
 * failure shows a message and returns before any call.
 */
package br.com.lanbemex.caixa.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultaagencia.view.ConsultaAgencia;
import br.com.lanbemex.consultaagencia.view.ConsultaAgenciaView;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.data.ModalEvent;
import br.com.lanbemex.principal.view.event.ModalActionEvent;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.CaixaService;
import br.com.lanbemex.view.FXController;

import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

@RJSceneScope
public class ConsultaFechamentoDeCaixaViewController extends FXController {

    @FXML
    private VBox root;
    @FXML
    private MenuBar menuBarOpcoes;
    @FXML
    private DatePicker dpDataDe;
    @FXML
    private DatePicker dpDataAte;
    @FXML
    private TextField tfAgencia;
    @FXML
    private CheckBox ckAgenciaTodas;
    @FXML
    private TextField tfBilheteiro;
    @FXML
    private CheckBox ckBilheteiroTodas;
    @FXML
    private ComboBox<String> cbEmpresa;
    @FXML
    private CheckBox ckEmpresaTodas;
    @FXML
    private CheckBox ckSomenteResumo;
    @FXML
    private Button btConfirmar;

    @FXML
    private Button btSair;

    @Inject
    @ModalEvent
    private Event<RJEvent> eventSelectAgencia;

    @Inject
    @Relatorio
    private Event<RelatorioActionEvent> eventAction;

    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;

    @Inject
    private CaixaService caixaService;

    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils timeUtils;

    @Override
    protected void initializeFX(URL url, ResourceBundle resourceBundle) {
        super.initializeFX(url, resourceBundle);
    }

    @Override
    protected void initBusinessLogic() {
        ObservableList<String> emps = FXCollections.observableArrayList();
        for (Empresa emp : dadosSessao.getEmpresas().values()) {
            emps.add(emp.getCodigo() + " - " + emp.getDescription());
        }
        cbEmpresa.setItems(emps);

        if (!dadosSessao.getUsuarioSessao().getPermissaoBilheteiro37()) {
            tfAgencia.setText(dadosSessao.getUsuarioSessao().getAgencia().toString());
            tfAgencia.setDisable(true);
            ckAgenciaTodas.setSelected(false);
            ckAgenciaTodas.setDisable(true);
        } else {
            tfAgencia.setText(dadosSessao.getUsuarioSessao().getAgencia().toString());
            tfAgencia.setDisable(false);
            ckAgenciaTodas.setSelected(false);
            ckAgenciaTodas.setDisable(false);
        }
    }

    /**
     * Chamada da tela consultar Agencia
     * 
     * @param actionEvent
     */
    @FXML
    private void handleConsultarAgencia(ActionEvent actionEvent) {
        // Opens ConsultaAgenciaView as a modal over this window; the chosen agency does not come
        // back here but arrives through recebeAgenciaRetorno.
        eventSelectAgencia.fire(new ModalActionEvent(ConsultaAgenciaView.class, getWindow()));
    }

    /**
     * CDI observer for the agency chosen in the lookup. With Reception.IF_EXISTS it is called only
     * when an instance of this controller already exists, so no controller is created just to
     * receive it. The text is set inside Platform.runLater because JavaFX controls must be changed
     * on the application thread.
     */
    private void recebeAgenciaRetorno(
            @Observes(notifyObserver = Reception.IF_EXISTS) @ConsultaAgencia RJParameterEvent<ItemConsultaAgencia> param) {

        Platform.runLater(() -> {
            tfAgencia.setText(param.getParameter().getCodigo().toString());
        });
    }

    @FXML
    void handleCancelar(ActionEvent event) {
        this.closeWindow();
    }

    @FXML
    void handleConfirmar(final ActionEvent event) {
        String agencia = tfAgencia.getText();
        String bilheteiro = tfBilheteiro.getText();
        String empresa = cbEmpresa.getValue();
        boolean resumo = ckSomenteResumo.isSelected();

        if (!ckAgenciaTodas.isSelected() && (agencia == null || agencia.isEmpty())) {
            showMessageError("Favor informar um agencia ou marca a opção TODOS.");
            return;
        }
        // Valores fixos enviados ao serviço para indicar "todos"
        if (ckAgenciaTodas.isSelected()) {
            agencia = "0000";
        }

        if (!ckBilheteiroTodas.isSelected() && (bilheteiro == null || bilheteiro.isEmpty())) {
            showMessageError("Favor informar um bilheteiro ou marca a opção TODOS.");
            return;
        }
        if (ckBilheteiroTodas.isSelected()) {
            bilheteiro = "    ";
        }

        if (ckEmpresaTodas.isSelected()) {
            empresa = " ";
        }

        Calendar de = null;
        Calendar ate = null;

        // Any exception from converting the picker value is reported as the field being unfilled,
        // and focus moves to that picker so the user can correct it.
        try {
            de = timeUtils.toCalendar(dpDataDe.getValue());
        } catch (Exception e) {
            showMessageError("Favor informar o Campo 'Desde a data:'.");
            dpDataDe.requestFocus();
            return;
        }
        try {
            ate = timeUtils.toCalendar(dpDataAte.getValue());

        } catch (Exception e) {
            showMessageError("Favor informar o Campo 'Até a data:'.");
            dpDataAte.requestFocus();
            return;
        }

        // Only a start strictly after the end is rejected, so equal start and end dates pass.
        if (de.after(ate)) {
            showMessageError("Favor informar o Campo 'Desde a data:' com data anterior ao campo 'Até a data:'.");
            dpDataDe.requestFocus();
            return;
        }

        Map<Integer, String> retornoRel;
        try {
            // Each map key is used as a list index for its line, so each add succeeds only while
            // keys arrive as 0, 1, 2, ... with no gap. For example, keys 0, 1, 2 give a three-line
            // report in that order. Any exception, from the service or from the loop, is shown
            // with its message, and no report opens.
            retornoRel = caixaService.consultarFechamentoCaixa(de, ate, agencia, bilheteiro, empresa, resumo);
            List<String> toRelatorio = new ArrayList<>(0);
            for (Integer lineNumber : retornoRel.keySet()) {
                toRelatorio.add(lineNumber, retornoRel.get(lineNumber));
            }
            eventAction.fire(new RelatorioActionEvent("relatorio.caixa.consultafechamentocaixa", getWindow(), toRelatorio));
        } catch (Exception e) {
            showMessageError(e.getMessage());
        }

    }

    @FXML
    void handleSair(ActionEvent event) {
       
    }
    
    public Button getBtConfirmar() {
        return btConfirmar;
    }

    @Override
    protected Button getSairButton() {
        return btSair;
    }

    @Override
    protected MenuBar getMenuBar() {
        return menuBarOpcoes;
    }

    @Override
    protected Pane getRoot() {
        return root;
    }

}

/*
 * Drives a screen where the logged-in user swaps the session's current Agencia for one chosen in
 * cmbAgencia. initializeFX makes cmbAgencia a required field that gates btnAceita and maps F1 to
 * that button. initBusinessLogic labels the current agency and fills cmbAgencia from the map
 * cached in DadosSessao, or fetches that map in an RJTask when the cache is empty. handleAceita
 * sends the current and chosen agency codes to SenhaService in a second RJTask.
 */
package br.com.lanbemex.trovaagenciabilheteiro.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.service.SenhaService;
import br.com.lanbemex.service.services.AgenciaService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Agencia;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import java.net.URL;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.MapProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

@RJSceneScope
public class TrocaAgenciaBilheteiroViewController extends FXController {

    // FXML
    @FXML
    private GridPane gpTrocaSenhaBilheteiro;
    @FXML
    private Label lblAgenciaAtual;
    @FXML
    private Button btnAceita;
    @FXML
    private Button btnSaida;
    @FXML
    private MenuBar menuBarOpcoes;
    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;
    @Inject
    private AgenciaService agenciaService;
    @FXML
    private RJAutoCompleteBox<Agencia> cmbAgencia;
    @Inject
    private SenhaService senhaService;

    // Atributos

    private final MapProperty<Integer, Agencia> agenciasProperty = new SimpleMapProperty<>(this, "agenciasProperty");

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initializeFX(URL location, ResourceBundle resources) {

        this.initializeCamposObrigatorios();

        // Camps F1 ok por padrao.
        this.addShurtcutButton(KeyCode.F1, getOkButton());

    }

    /**
     * Metodo para inicializar campos obrigatorios
     */
    private void initializeCamposObrigatorios() {
        // Binding btnAceita's disable state to the required-field binding is what handleAceita
        // relies on when it reads getValue().getCodigo() from cmbAgencia.
        this.registraCamposObrigatorios(cmbAgencia);
        btnAceita.disableProperty().bind(bindingDisableCamposObrigatorios());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initBusinessLogic() {

        initializeAtalhos();

        UsuarioSessao usuarioSessao = dadosSessao.getUsuarioSessao();

        // The current agency from the session's UsuarioSessao is passed as the argument of the
        // bundle text.
        lblAgenciaAtual.setText(
                getMessageControl()
                        .getString("trocaagenciabilheteiro.lbl_agencia", usuarioSessao.getAgencia()));
        // Once bound, agenciasProperty reflects the session map, so a map already loaded into the
        // session skips the service call below.
        agenciasProperty.bind(dadosSessao.agenciasUsuarioLogadoProperty());

        if (agenciasProperty.isEmpty()) {
            RJTask<Map<Integer, Agencia>> rjTask = new RJTask<Map<Integer, Agencia>>() {

                @Override
                protected void executedWithSuccess(Map<Integer, Agencia> result) throws Exception {
                    // A non-empty result is stored in the session, listed in cmbAgencia and its
                    // first entry preselected; "first" follows the iteration order of the returned
                    // map's values.
                    if (!result.isEmpty()) {
                        dadosSessao.setAgenciasUsuarioLogado(FXCollections.observableMap(result));
                        cmbAgencia.setItems(FXCollections.observableArrayList(result.values()));
                        final Optional<Agencia> firstAgencia = cmbAgencia.getItems().stream().findFirst();
                        if (firstAgencia.isPresent()) {
                            cmbAgencia.setValue(firstAgencia.get());
                        }
                    } else {
                        // With an empty map there is nothing to choose, so the error is shown and
                        // the window closed rather than left with an empty box.
                        showMessageError(
                                getMessageControl().getString(
                                        "trocaagenciabilheteiro.sem_permissao"));
                        closeWindow();
                    }
                }

                protected void executedWithException(Throwable e) {
                    trataExcecao(e);
                }

                @Override
                protected Map<Integer, Agencia> call() throws Exception {
                    // Runs as the task's work; the map it returns is what executedWithSuccess
                    // receives.
                    return agenciaService.getAgenciasUsuarioLogado();
                }
            };
            RJExecuterService.submit(rjTask, this.getRoot());
        } else {
            // Cached path: the box is filled from the session map but, unlike the fetch path,
            // nothing is preselected, so the user must pick an entry before accepting.
            cmbAgencia.setItems(FXCollections.observableArrayList(agenciasProperty.values()));
        }

    }

    @FXML
    private void handleAceita() {

        final RJTask<Boolean> rjTask = new RJTask<Boolean>() {

            @Override
            protected void executedWithSuccess(Boolean result) throws Exception {
                showMessageInfo(getMessageControl().getString(
                        "trocaagenciabilheteiro.sucesso"));
                closeAll();
            }

            protected void executedWithException(Throwable e) {
                trataExcecao(e);
            }

            @Override
            protected Boolean call() throws Exception {
                // Passes the session's current agency first and the selected codigo second;
                // cmbAgencia.getValue() is read inside call(), when the task runs.
                return senhaService.alterarAgencia(
                        dadosSessao.getUsuarioSessao().getAgencia(),
                        cmbAgencia.getValue().getCodigo());
            }
        };
        RJExecuterService.submit(rjTask, this.getRoot());

    }

    /**
     * This grid pane is the controller's root and is also the node given to
     * RJExecuterService.submit with both tasks.
     */
    public Pane getRoot() {
        return gpTrocaSenhaBilheteiro;
    }

    /**
     * Returns btnAceita, the button F1 is mapped to in initializeFX.
     */
    protected Button getOkButton() {
        return this.btnAceita;
    }

    protected Button getSairButton() {
        return this.btnSaida;
    }

    protected MenuBar getMenuBar() {
        return menuBarOpcoes;
    }
}

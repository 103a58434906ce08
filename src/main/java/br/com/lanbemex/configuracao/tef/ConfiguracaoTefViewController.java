/*
 * Screen logic for looking up and saving a TEF configuration keyed by an upper-cased group code.
 * Typing a group of at least five characters locks that field, fills the company combo from the
 * session and selects its first entry. That selection triggers taskConfiguracaoTef, which fetches
 * any stored configuration and copies it into the fields. configuracaoTefVO holds the last
 * configuration loaded or saved, and handleSalvar uses it to choose between an insert and an
 * update. The view must call initializerTefView before the group is typed, because the listener
 * unboxes softExpress to decide whether the coupon, pinpad and server IP controls are enabled.
 */
package br.com.lanbemex.configuracao.tef;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.configuracao.service.ConfiguracaoTefService;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.rjfx.model.converter.StringConverterReadOnly;
import br.com.lanbemex.service.domain.vo.ConfiguracaoTEFVO;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Empresa;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.beans.property.MapProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

@RJSceneScope
public class ConfiguracaoTefViewController extends FXController {

    /*
     * ************************************************************************************************* * Campos de
     * bind
     * *************************************************************************************************
     */
    @FXML
    private VBox root;
    @FXML
    private HBox hboxGrupo;
    /**
     * Its text, upper-cased, is the key for both the lookup and the save.
     */
    @FXML
    private StringValueTextField txtGrupo;
    @FXML
    private HBox hboxEmpresa;
    /**
     * Lists the session companies; every change of its value resubmits the lookup task.
     */
    @FXML
    private ComboBox<Empresa> txtEmpresa;
    @FXML
    private HBox hboxEmpresaTEF;
    @FXML
    private IntegerValueTextField txtTef;
    @FXML
    private HBox hboxFilial;
    @FXML
    private IntegerValueTextField txtFilial;
    @FXML
    private Button btnSalvar;
    @FXML
    private HBox hboxPDV;
    @FXML
    private IntegerValueTextField txtPDV;
    @FXML
    private Button btnSair;
    @FXML
    private HBox hboxCupom;
    /**
     * These three controls are enabled only in SoftExpress mode, but handleSalvar reads their
     * current values in either mode.
     */
    @FXML
    private CheckBox chkImprimiCupom;
    @FXML
    private CheckBox chkPinpad;
    @FXML
    private HBox hboxIP;
    @FXML
    private TextField txtIPServidorTef;
    @FXML
    private Label lblTitulo;
    @FXML
    private MenuBar menuBarOpcoes;

    /*
     * ************************************************************************************************* * Injeções *
     * *************************************************************************************************
     */

    /** Dados de sessão do contexto */
    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;

    /** Serviço de configuração TEF */
    @Inject
    private ConfiguracaoTefService configuracaoTefService;

    /*
     * ************************************************************************************************* * Properties *
     * *************************************************************************************************
     */
    private final MapProperty<String, Empresa> empresas = new SimpleMapProperty<String, Empresa>(this, "empresas");

    /** Guarda e mantem o obj de configuracao TEF */
    private final ObjectProperty<ConfiguracaoTEFVO> configuracaoTefVO = new SimpleObjectProperty<ConfiguracaoTEFVO>(
            this, "configuracaoTefVO");

    /** Indica configuração SoftExpress; habilita cupom, pinpad e IP do servidor. */
    private Boolean softExpress;

    /** Task sob demanda para buscar a configuração TEF. */
    private final RJTask<ConfiguracaoTEFVO> taskConfiguracaoTef = new RJTask<ConfiguracaoTEFVO>() {

        // Looks up the configuration by the current group text, upper-cased; the selected company
        // is not part of the key. It waits on the service's Future and returns its value, which
        // may be null.
        @Override
        protected ConfiguracaoTEFVO call() throws Exception {
            final Future<ConfiguracaoTEFVO> configuracaoTef = configuracaoTefService
                    .getConfiguracaoTef(txtGrupo.getText().toUpperCase());

            return configuracaoTef.get();
        }

        // A null result leaves configuracaoTefVO and the fields as they were. A configuration
        // loaded earlier therefore still makes the next save an update.
        @Override
        protected void executedWithSuccess(final ConfiguracaoTEFVO result) throws Exception {
            // Somente quando existe configuração de TEF cadastrada.
            if (result != null) {
                // Guarda a configuração TEF encontrada.
                configuracaoTefVO.set(result);

                // Atualiza os campos com os dados  encontrados na configuração de TEF.
                txtTef.setValue(result.getEmpresaTef());
                txtFilial.setValue(result.getFilial());
                txtPDV.setValue(result.getPdv());
                chkImprimiCupom.setSelected(result.getImprimeCupom());
                chkPinpad.setSelected(result.getPinpad());
                txtIPServidorTef.setText(result.getServidorIP());
            }
        }

        // Lookup failures go to trataExcecao; neither the fields nor the stored configuration
        // change.
        protected void executedWithException(final Throwable e) {
            trataExcecao(e);
        }

    };

    /*
     * ************************************************************************************************* * Inicialização
     * * *************************************************************************************************
     */
    @Override
    protected void initializeFX(final URL url, final ResourceBundle rb) {
        // Shows each company as its code, a space and its description; code 3 with description ABC
        // displays "3 ABC".
        txtEmpresa.setConverter(new StringConverterReadOnly<Empresa>() {
            @Override
            public String toString(final Empresa empresa) {
                return empresa.getCodigo() + " " + empresa.getDescription();
            }
        });
    }

    /**
     * Executado assim que as dependências do contexto forem injetadas.
     */
    protected void cdiPostConstruct() {
        // The binding keeps empresas in step with the session. The group listener reads it, so
        // this must run before the user types.
        empresas.bind(dadosSessao.empresasProperty());
    }

    /*
     * ************************************************************************************************* * Implementação
     * * *************************************************************************************************
     */

    @Override
    protected void initBusinessLogic() {
        initializeAtalhos();

        // Ajusta o texto do título.
        lblTitulo.setText(getMessageControl().getString("configuracaotec.config_soft_express"));

        // The title and both of these rows are set the same way whatever softExpress holds; only
        // whether the controls can be edited depends on it.
        hboxCupom.setVisible(true);
        hboxIP.setVisible(true);

        // Change Listener.
        txtGrupo.textProperty().addListener((observable, oldValue, newValue) -> {

            // Acts once the group has five or more characters; shorter text does nothing. With no
            // session companies, only a message appears and the group stays editable.
            if (newValue.length() >= 5) {
                if (empresas.isEmpty()) {
                    showMessageInfo(getMessageControl().getString("configuracaotec.grupo_nao_informado"));
                } else {
                    // Locking the group keeps the lookup and save key fixed once the companies are
                    // loaded.
                    txtGrupo.setDisable(true);

                    txtEmpresa
                            .setItems(FXCollections.observableArrayList(empresas.get().values()));
                    // Selecting the first company is deferred to the FX queue. The value change
                    // then fires the company listener below, which starts the first lookup.
                    Platform.runLater(() -> txtEmpresa.setValue(txtEmpresa.getItems().get(0)));
                    txtEmpresa.setDisable(false);
                    txtTef.setDisable(false);
                    txtFilial.setDisable(false);
                    txtPDV.setDisable(false);

                    // softExpress is unboxed here, so initializerTefView must have set it by now.
                    if (softExpress) {
                        chkImprimiCupom.setDisable(false);
                        chkPinpad.setDisable(false);
                        txtIPServidorTef.setDisable(false);
                    }
                }
            }
        });

        // Ao trocar a empresa, busca a configuração TEF.
        txtEmpresa.valueProperty().addListener((observable, oldValue, newValue) -> {
            // The same task instance is submitted on each company change, together with the root
            // pane.
            RJExecuterService.submit(taskConfiguracaoTef, getRoot());
        });
    }

    /**
     * These accessors expose the exit and save buttons.
     */
    protected Button getSairButton() {
        return btnSair;
    }

    protected Button getOkButton() {
        return btnSalvar;
    }

    /*
     * ************************************************************************************************* * Ouvintes *
     * *************************************************************************************************
     */

    @FXML
    private void handleSalvar() {
        // If nothing has been loaded or saved yet, the form is inserted; otherwise it is updated.
        // Both tasks build the VO from the current fields and store it on success, so a second
        // save after an insert becomes an update.
        RJTask<ConfiguracaoTEFVO> task;

        // Não existe a configuração.
        if (configuracaoTefVO.isNull().get()) {
            task = new RJTask<ConfiguracaoTEFVO>() {

                @Override
                protected void executedWithSuccess(final ConfiguracaoTEFVO result) throws Exception {
                    configuracaoTefVO.set(result);
                }

                protected void executedWithException(final Throwable e) {
                    trataExcecao(e);
                }

                @Override
                protected ConfiguracaoTEFVO call() throws Exception {
                    // The group is upper-cased as in the lookup, and the company code comes from
                    // the combo's current value.
                    final ConfiguracaoTEFVO configuracaoTEFVO = new ConfiguracaoTEFVO(txtGrupo.getText().toUpperCase(),
                            txtEmpresa.getValue().getCodigo(), txtTef.getValue(), txtFilial.getValue(),
                            txtPDV.getValue(), chkImprimiCupom.isSelected(), chkPinpad.isSelected(),
                            txtIPServidorTef.getText());
                    // The value stored on success is the VO built here, not one read back from the
                    // service.
                    configuracaoTefService.salvarConfiguracaoTef(configuracaoTEFVO);

                    return configuracaoTEFVO;
                }
            };

        } else {
            // Existe a configuração.
            task = new RJTask<ConfiguracaoTEFVO>() {

                @Override
                protected void executedWithSuccess(final ConfiguracaoTEFVO result) throws Exception {
                    configuracaoTefVO.set(result);
                }

                protected void executedWithException(final Throwable e) {
                    trataExcecao(e);
                }

                @Override
                protected ConfiguracaoTEFVO call() throws Exception {
                    final ConfiguracaoTEFVO configuracaoTEFVO = new ConfiguracaoTEFVO(txtGrupo.getText().toUpperCase(),
                            txtEmpresa.getValue().getCodigo(), txtTef.getValue(), txtFilial.getValue(),
                            txtPDV.getValue(), chkImprimiCupom.isSelected(), chkPinpad.isSelected(),
                            txtIPServidorTef.getText());
                    // Sends the same values as the insert branch, but as an update.
                    configuracaoTefService.atualizarConfiguracaoTef(configuracaoTEFVO);

                    return configuracaoTEFVO;
                }
            };
        }

        // Either task is submitted with the root pane, like the lookup task.
        RJExecuterService.submit(task, getRoot());
    }

    /*
     * ************************************************************************************************* * Getter/Setter
     * * *************************************************************************************************
     */

    protected Pane getRoot() {
        // The root VBox is the pane passed along with every submitted task.
        return root;
    }

    /*
     * ************************************************************************************************* * Outros *
     * *************************************************************************************************
     */

    /**
     * Chamado pela {@link ConfiguracaoTefView}, atualiza o atributo {@link ConfiguracaoTefViewController#softExpress}.
     */
    public void initializerTefView(final Boolean softExpress) {
        // The group listener unboxes this flag, so it has to be set before the group reaches five
        // characters.
        this.softExpress = softExpress;
    }

    protected MenuBar getMenuBar() {
        // Exposes the options menu bar.
        return menuBarOpcoes;
    }

}

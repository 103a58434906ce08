/*
 * Searches for a service by code and travel date and hands the result to a listing screen. Both
 * fields are registered as required, and that registration drives the confirm button's disabled
 * state. Confirming submits an RJTask whose call() queries AlterarServicoService and wraps the
 * list in an AsyncFutureResult. On success the list goes to callTelaConsulta, which either shows
 * an error or fires a ServicoActionEvent. tipoTela is carried into that event, so it stays null
 * unless initParameter runs before a confirmation. A @PesquisarServico event with true repeats the
 * same search.
 */
package br.com.lanbemex.servico.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.services.AlterarServicoService;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.servico.event.TipoTelaServico;
import br.com.lanbemex.sevico.view.ListagemServico;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;

import java.net.URL;
import java.time.LocalDate;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

@RJSceneScope
public class PesquisarServicoViewController extends FXController {
    @FXML
    private VBox root;

    @FXML
    private IntegerValueTextField tfServico;

    @FXML
    private DatePicker dpData;

    @FXML
    private Button btConfirma;

    @FXML
    private Button btSair;

    @FXML
    private MenuBar menuBarOpcoes;

    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils    rjTimeUtils;

    @Inject
    @ListagemServico
    private Event<ServicoActionEvent> eventoTelaConsulta;

    @Inject
    private AlterarServicoService     alterarServicoService;

    @Override
    protected void initializeFX(URL url, ResourceBundle resourceBundle) {
        super.initializeFX(url, resourceBundle);
        registraCamposObrigatorios(new Control[] { tfServico, dpData });
        // This binding is built after registraCamposObrigatorios, so it covers the fields
        // registered on the line above.
        btConfirma.disableProperty().bind(bindingDisableCamposObrigatorios());
        tfServico.focusedProperty().addListener(new ChangeListener<Boolean>() {

            // Pads the service code with leading zeros up to 4 digits
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // The listener detaches itself while it rewrites the text and then re-attaches.
                // newValue is never checked, so the padding runs both when the field gains focus
                // and when it loses it.
                tfServico.focusedProperty().removeListener(this);
                String valor = tfServico.getText();
                // A null text is skipped and left null. Otherwise zeros are prepended until the
                // length reaches 4, so "7" becomes "0007", empty text becomes "0000", and "12345"
                // is left unchanged.
                while (valor != null && valor.length() < 4) {
                    valor = "0" + valor;
                }
                tfServico.setText(valor);
                tfServico.focusedProperty().addListener(this);
            }
        });
    }

    @Override
    public void initBusinessLogic() {
        super.initBusinessLogic();
        initializeAtalhos();
        // Runs after the shortcuts are set up and leaves the service code empty and the date at
        // today, which is the state every new search starts from.
        clearScreen();
    }

    private void clearScreen() {
        tfServico.setText(null);
        dpData.setValue(LocalDate.now());
    }

    @FXML
    void handleConfirmar(ActionEvent event) {
        RJTask<Future<List<ItemAlterarServico>>> taskEmpresa = new RJTask<Future<List<ItemAlterarServico>>>() {

            @Override
            protected Future<List<ItemAlterarServico>> call() throws Exception {
                // The picker's LocalDate is turned into a Date through
                // rjTimeUtils.toCalendar(...).getTime() before being sent with the integer service
                // code.
                return new AsyncFutureResult<>(alterarServicoService.consultarServico(tfServico.getValue(), rjTimeUtils.toCalendar(dpData.getValue()).getTime()));
            }

            @Override
            protected void executedWithSuccess(Future<List<ItemAlterarServico>> result) throws Exception {
                // result.get() unwraps the list that call() wrapped. Failures from the query are
                // routed to trataExcecao.
                callTelaConsulta(result.get());
            }

            protected void executedWithException(Throwable e) {
                trataExcecao(e);
            };

        };
        RJExecuterService.submit(taskEmpresa, getRoot());
    }

    private void callTelaConsulta(List<ItemAlterarServico> consultarServico) {
        // An empty result only shows the "no result" message and opens nothing. A non-empty one
        // builds a PrincipalVO from the current date and code and fires it together with the list.
        if (consultarServico.isEmpty()) {
            showMessageError(getMessageControl().getString("pesquisarServico.mensagem.erro.semresultado"));
        } else {
            PrincipalVO principalVO = new PrincipalVO(null, null, dpData.getValue(), null, null, tfServico.getValue(), true);
            eventoTelaConsulta.fire(new ServicoActionEvent(principalVO, tipoTela, getWindow(), consultarServico));
        }
    }

    /**
     * Screen type forwarded in every ServicoActionEvent, and set only through initParameter.
     */
    private TipoTelaServico tipoTela;

    public void initParameter(TipoTelaServico tipoTela) {
        this.tipoTela = tipoTela;
    }

    
    /**
     * Passes null as the ActionEvent, which handleConfirmar never reads, so a true event reruns
     * the search with whatever the fields currently hold.
     */
    public void handleConfirmarObserver(@Observes @PesquisarServico Boolean recarregar) {
        if (recarregar) {
            handleConfirmar(null);
        }
     }
    
    @FXML
    void handleSair(ActionEvent event) {
        super.closeWindow();
    }


    protected Button getOkButton() {
        return btConfirma;
    }

    protected Button getSairButton() {
        return btSair;
    }

    public Pane getRoot() {
        return root;
    }

    protected MenuBar getMenuBar() {
        return menuBarOpcoes;
    }
}

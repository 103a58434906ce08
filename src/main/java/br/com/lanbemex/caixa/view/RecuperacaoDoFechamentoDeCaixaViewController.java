/*
 * Controller for the cash closing recovery screen and its two variants, chosen by the
 * TipoTelaCaixa passed to initializeParameter. The bilheteiro, session and date controls are bound
 * both ways to a RecuperacaoDoFechamentoDeCaixaVoBean, so resetting the bean resets the form. On
 * confirm, the bean becomes a RecuperacaoFechamentoCaixa, the CaixaService method for the variant
 * returns numbered lines, and those lines go out as a report event. initializeParameter must run
 * before confirm, since chamaRelatorio calls equals on tipoTela.
 */
package br.com.lanbemex.caixa.view;

import br.com.lanbemex.caixa.data.RecuperacaoDoFechamentoDeCaixaVoBean;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.RJDatePicker;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.CaixaService;
import br.com.lanbemex.view.FXController;

import com.lanbemex.srvp.comm.returns.transporte.RecuperacaoFechamentoCaixa;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class RecuperacaoDoFechamentoDeCaixaViewController extends FXController {

    @FXML
    private VBox root;
    @FXML
    private TextField tpBilheteiro;

    @FXML
    private IntegerValueTextField tpSessao;

    @FXML
    private RJDatePicker dpData;

    @FXML
    private Button btConfirmar;
    @FXML
    private Button btSair;
    @FXML
    private MenuBar menuBarOpcoes;
    @Inject
    private CaixaService caixaService;
    @Inject
    @Relatorio
    private Event<RelatorioActionEvent> eventAction;
    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils rjTimeUtils;
    @Inject
    @RJLocalDateFormat
    private DateTimeFormatter dateTimeFormatter;

    private final RecuperacaoDoFechamentoDeCaixaVoBean bean = new RecuperacaoDoFechamentoDeCaixaVoBean();

    private TipoTelaCaixa tipoTela;

    @Override
    protected void initializeFX(URL url, ResourceBundle rb) {
        initializeBindingProperties();
        initializeSelecaoData();
    }

    private void initializeSelecaoData() {
        dpData.setDateTimeFormatter(dateTimeFormatter);
    }

    /**
     * Sets today's date and clears bilheteiro and session; through the bidirectional bindings the
     * controls show these values too.
     */
    @Override
    public void initBusinessLogic() {
        bean.setDpData(LocalDate.now());
        bean.setTpBilheteiro(null);
        bean.setTpSessao(null);

    }

    /**
     * Because these bindings run both ways, what the user types lands in the bean that
     * handleConfirmar reads, and bean resets reach the controls.
     */
    private void initializeBindingProperties() {
        dpData.valueProperty().bindBidirectional(bean.dpDataProperty());
        tpBilheteiro.textProperty().bindBidirectional(bean.tpBilheteiroProperty());
        Bindings.bindBidirectional(tpSessao.valueProperty(), bean.tpSessaoProperty());
    }

    /**
     * The date reaches the transport as a Calendar only when the picker holds a value; otherwise
     * the transport is built without a date. Only ComunicacaoAS400Exception is caught here, and it
     * is passed to trataExcecao.
     */
    @FXML
    void handleConfirmar(ActionEvent event) {
        try {
            if (dpData.getValue() != null) {
                chamaRelatorio(bean.getRecuperacaoFechamentoCaixa(rjTimeUtils.toCalendar(dpData.getValue())));
            } else {
                chamaRelatorio(bean.getRecuperacaoFechamentoCaixa(null));
            }

        } catch (ComunicacaoAS400Exception e) {
            trataExcecao(e);
        }
    }

    /**
     * One service call is made for the current variant, and its result is copied into a HashMap.
     * Each key is then used as a list index, so keys must come out as 0, 1, 2, ... in iteration
     * order for every add to succeed.
     */
    private void chamaRelatorio(RecuperacaoFechamentoCaixa recuperacaoFechamentoCaixaVO) throws ComunicacaoAS400Exception {
        Map<Integer, String> retornoRel = new HashMap<>();
        if (tipoTela.equals(TipoTelaCaixa.RECUPERACAO_CAIXA)) {
            retornoRel.putAll(caixaService.recuperacaoFechamentoCaixa(recuperacaoFechamentoCaixaVO));
        } else if (tipoTela.equals(TipoTelaCaixa.CAIXA_OUTROS)) {
            retornoRel.putAll(caixaService.fechamentoCaixaOutros(recuperacaoFechamentoCaixaVO));
        } else if (tipoTela.equals(TipoTelaCaixa.CONFERIR_OUTROS)) {
            retornoRel.putAll(caixaService.conferirCaixaOutros(recuperacaoFechamentoCaixaVO));

        }
        List<String> toRelatorio = new ArrayList<>(0);
        for (Integer lineNumber : retornoRel.keySet()) {
            toRelatorio.add(lineNumber, retornoRel.get(lineNumber));
        }

        // The report title key depends on the variant. RECUPERACAO_CAIXA uses
        // "recuperacaoFechamentoCaixa.relatorio", CONFERIR_OUTROS reuses its screen title, and
        // CAIXA_OUTROS falls through to CaixaTipoEnum.FECHAMENTO_OUTRO's description.
        String titulo = tipoTela.equals(TipoTelaCaixa.RECUPERACAO_CAIXA) ? "recuperacaoFechamentoCaixa.relatorio"
                : (tipoTela.equals(TipoTelaCaixa.CONFERIR_OUTROS) ? TipoTelaCaixa.CONFERIR_OUTROS.getTitulo() : CaixaTipoEnum.FECHAMENTO_OUTRO.getDescricao());
        eventAction.fire(new RelatorioActionEvent(titulo, getWindow(), toRelatorio));
    }

    @FXML
    void handleSair(ActionEvent event) {
        closeWindow();
    }

    @Override
    public Pane getRoot() {
        return root;
    }

    @Override
    protected Button getSairButton() {
        return btSair;
    }

    @Override
    protected Button getOkButton() {
        return btConfirmar;
    }

    @Override
    protected MenuBar getMenuBar() {
        return menuBarOpcoes;
    }

    /**
     * CAIXA_OUTROS disables the session field. The field stays bound, so the bean still sends
     * whatever session it holds, which is null after initBusinessLogic.
     */
    public void initializeParameter(TipoTelaCaixa tipoTela) {
        this.tipoTela = tipoTela;

        tpSessao.setDisable(this.tipoTela.equals(TipoTelaCaixa.CAIXA_OUTROS));
    }

}

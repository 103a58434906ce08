/*
 * Scene-scoped JavaFX view that shows generated services for one trip date and hands its start
 * parameter to ServicosGeradosViewController. Either entry point, a PrincipalVO or a
 * VendaPassagemParameter, first rebuilds the title from a message key and the trip date, then
 * passes the parameter on to the controller. The view also observes two CDI events. One qualified
 * @Relatorio opens RelatorioView with an itinerary map. One qualified @Regresso opens RegressoView
 * with a date.
 */
package br.com.lanbemex.servicosgerados.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.principal.event.ParameterEvent;
import br.com.lanbemex.regresso.view.Regresso;
import br.com.lanbemex.regresso.view.RegressoView;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.relatorio.view.RelatorioParameter;
import br.com.lanbemex.relatorio.view.RelatorioView;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.vendapassagens.view.VendaPassagemParameter;
import br.com.lanbemex.view.BiInitializerView;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

@RJSceneScope
public class ServicosGeradosView
        extends FXViewBaseAnchorPane<ServicosGeradosViewController>
        implements BiInitializerView<PrincipalVO, VendaPassagemParameter> {

    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils rjTimeUtils;

    /**
     * Two-digit day and month and a four-digit year, separated by slashes; used only for the date
     * shown in the title.
     */
    private final DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

    private final StringProperty titulo;

    public ServicosGeradosView() {
        titulo = new SimpleStringProperty();
    }

    public String getTitulo() {
        return titulo.get();
    }

    public void visualizarRelatorio(
            @Observes @Relatorio final ParameterEvent<Map<Integer, List<String>>> itinerarioEvent) {
        // The RelatorioView argument is ignored, so the parameter depends only on the itinerary
        // message text and the event's map payload, with the flag fixed at false.
        final Function<RelatorioView, RelatorioParameter<Map<Integer, List<String>>>> functionInitializerParameter =
                relatorioView ->
                        new RelatorioParameter<>(
                                getMessageControl().getString("relatorio.itinerario"),
                                itinerarioEvent.getTypeParameter(), false);
        showView(RelatorioView.class, functionInitializerParameter);
    }

    public void visualizarRegresso(
            @Observes @Regresso final ParameterEvent<LocalDate> regresoEvent) {
        // The cast gives the lambda a concrete Function type, so showView receives the event's
        // LocalDate as the RegressoView parameter.
        showView(RegressoView.class,
                (Function<RegressoView, LocalDate>) regressoView -> regresoEvent.getTypeParameter());
    }

    @Override
    public void initializeParameter(final PrincipalVO principalVO) {
        refreshTitle(principalVO);
        // Both overloads keep the same order: the title is rebuilt first, then the controller
        // receives the parameter.
        getController().initializeParameter(principalVO);
    }

    @Override
    public void initializeParameter(final VendaPassagemParameter vendaPassagemParameter) {
        // The PrincipalVO is reached through getPrincipalVOBean, so a null bean or VO fails here,
        // before the controller is called.
        refreshTitle(vendaPassagemParameter.getPrincipalVOBean().getPrincipalVO());
        getController().initializeParameter(vendaPassagemParameter);
    }

    private void refreshTitle(PrincipalVO principalVO) {
        // rjTimeUtils.toDate converts the trip date into a value DateFormat accepts, giving a
        // title of the form "<servicoGerado.titulo text> - dd/MM/yyyy".
        titulo.set(getMessageControl().getString("servicoGerado.titulo") + " - " +
                df.format(rjTimeUtils.toDate(principalVO.getDataViagem())));
        // Runs after titulo.set, so getTitulo already returns the new text when the base refresh
        // is called.
        super.refreshTitle();
    }

}

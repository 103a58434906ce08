/*
 * Manages the embedded-services window, keeping a title built from a localized label and the
 * travel date. Both initializeParameter overloads rebuild the title from a PrincipalVO, and the
 * VendaPassagemParameter one also forwards the whole parameter to the controller. The two observer
 * methods open the report and return views, passing along the payload of the event they receive.
 */
package br.com.lanbemex.servicosembarcada.view;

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
import javax.enterprise.event.Reception;
import javax.inject.Inject;

/**
 * Window for embedded services; the title includes the travel date. Its itinerary and return
 * observers act only while it is open, since the services list (ServicosGeradosView) answers the
 * same events.
 */
@RJSceneScope
public class ServicosEmbarcadaView extends FXViewBaseAnchorPane<ServicosEmbarcadaViewController>
        implements BiInitializerView<PrincipalVO, VendaPassagemParameter> {

    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils              rjTimeUtils;

    /**
     * Pattern giving day/month/four-digit-year, applied only to the travel date in the title.
     */
    private final DateFormat  df                = new SimpleDateFormat("dd/MM/yyyy");

    private final StringProperty titulo          = new SimpleStringProperty();

    public String getTitulo() {
        return titulo.get();
    }

    public void visualizarRelatorio(@Observes(notifyObserver = Reception.IF_EXISTS) @Relatorio ParameterEvent<Map<Integer, List<String>>> itinerarioEvent) {
        // The lambda ignores its RelatorioView argument. It builds the parameter from the
        // localized itinerary title, the event's map of lists and false.
        Function<RelatorioView, RelatorioParameter<Map<Integer, List<String>>>> functionInitializerParameter = (r) -> new RelatorioParameter<>(getMessageControl().getString("relatorio.itinerario"), itinerarioEvent.getTypeParameter(), false);
        showView(RelatorioView.class, functionInitializerParameter);
    }

    public void visualizarRegresso(@Observes(notifyObserver = Reception.IF_EXISTS) @Regresso ParameterEvent<LocalDate> regresoEvent) {
        // The cast gives the lambda its Function<RegressoView, LocalDate> type, and it returns the
        // event's date unchanged.
        showView(RegressoView.class, (Function<RegressoView, LocalDate>) (r) -> regresoEvent.getTypeParameter());
    }
    
    @Override
    public void initializeParameter(PrincipalVO principalVO) {
        refreshTitle(principalVO);
    }

    @Override
    public void initializeParameter(VendaPassagemParameter vendaPassagemParameter) {
        refreshTitle(vendaPassagemParameter.getPrincipalVOBean().getPrincipalVO());
        getController().initializeParameter(vendaPassagemParameter);
    }

    private void refreshTitle(PrincipalVO principalVO) {
        // The travel date is a LocalDate, so it is converted to a Date through rjTimeUtils before
        // DateFormat can format it. The parent refresh runs only after titulo holds the new text.
        titulo.set(getMessageControl().getString("servicoGerado.titulo") + " - " + df.format(rjTimeUtils.toDate(principalVO.getDataViagem())));
        super.refreshTitle();
    }
}

/*
 * Shell for the service-listing screen. It passes the incoming ServicoActionEvent to its
 * controller and builds the window title from the screen mode. It also opens the follow-up dialogs
 * when the controller fires its qualified events.
 */
package br.com.lanbemex.servico.view;

import br.com.lanbemex.alterarservico.view.ItemAlterarServicoView;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.servico.event.TipoTelaServico;
import br.com.lanbemex.transferirpoltrona.view.TransferirPoltrona;
import br.com.lanbemex.transferirpoltrona.view.TransferirPoltronaView;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;

import java.text.SimpleDateFormat;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

@RJSceneScope
public class ListagemServicoView extends FXViewBaseAnchorPane<ListagemServicoViewController> implements
        InitializerView<ServicoActionEvent>
{
    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils rjTimeUtils;

    private final StringProperty titulo = new SimpleStringProperty();

    public String getTitulo()
    {
        return titulo.get();
    }

    /**
     * The controller is initialized before the title is built. In TRANSFERIR_POLTRONA mode the
     * title reads getPrincipalVO, so that mode needs an event whose PrincipalVO is already set.
     */
    @Override
    public void initializeParameter(ServicoActionEvent parameter)
    {
        getController().initParameter(parameter);

        if (parameter.getTipoTela().equals(TipoTelaServico.ALTERAR_SERVICO))
        {
            titulo.set(getMessageControl().getString("listagemServico.titulo"));
        } else
        {
            // The travel date is converted to a Date through rjTimeUtils and formatted as
            // day/month/four-digit year for the message text.
            titulo.set(getMessageControl().getString("tranferirPoltrona.listagem.titulo",
                    parameter.getPrincipalVO().getServico().toString(),
                    new SimpleDateFormat("dd/MM/yyyy").format(rjTimeUtils.toDate(parameter.getPrincipalVO().getDataViagem()))));
        }
        super.refreshTitle();
    }

    /**
     * Fired by the controller on a double-click in ALTERAR_SERVICO mode. The lambda ignores its
     * argument and hands the clicked row to ItemAlterarServicoView, which opens over this scene's
     * window.
     */
    public void visualizarItemAlterarServico(@Observes @br.com.lanbemex.alterarservico.view.ItemAlterarServico RJParameterEvent<ItemAlterarServico> event)
    {
        showView(ItemAlterarServicoView.class, getScene().getWindow(), (param) -> {
            return event.getParameter();
        });
    }

    /**
     * Same pattern for a transfer: TransferirPoltronaView receives the ServicoActionEvent instance
     * the controller has just filled.
     */
    public void visualizarTransferirPoltrona(@Observes @TransferirPoltrona RJParameterEvent<ServicoActionEvent> event)
    {
        showView(TransferirPoltronaView.class, getScene().getWindow(), (param) -> {
            return event.getParameter();
        });
    }
}

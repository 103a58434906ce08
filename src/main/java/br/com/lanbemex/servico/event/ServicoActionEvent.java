/*
 * Carries the parameters for the service-listing screens: the screen mode, the window that new
 * dialogs open over, and the rows to show. The mode, window and list are fixed at construction.
 * principalVO and poltronasReservadas stay mutable because the listing controller fills them on
 * this same instance just before passing it on to the seat-transfer screen.
 */
package br.com.lanbemex.servico.event;

import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.service.domain.vo.PrincipalVO;

import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;

import java.util.List;
import java.util.Set;

import javafx.stage.Window;

public class ServicoActionEvent extends RJEvent
{
    private final List<ItemAlterarServico> itemAlterarServicos;
    private final Window parentWindow;
    private final TipoTelaServico tipoTela;
    /**
     * Null unless the four-argument constructor or the setter supplied it. ListagemServicoView
     * reads it when the mode is TRANSFERIR_POLTRONA.
     */
    private PrincipalVO principalVO;
    private Set<Integer> poltronasReservadas;

    public ServicoActionEvent(TipoTelaServico tipoTela, Window parentWindow, List<ItemAlterarServico> lista)
    {
        super();
        this.itemAlterarServicos = lista;
        this.parentWindow = parentWindow;
        this.tipoTela = tipoTela;
    }

    public ServicoActionEvent(PrincipalVO principalVO, TipoTelaServico tipoTela, Window parentWindow,
            List<ItemAlterarServico> lista)
    {
        this(tipoTela, parentWindow, lista);
        this.principalVO = principalVO;
    }

    public List<ItemAlterarServico> getItemAlterarServicos() { return itemAlterarServicos; }

    public Window getParentWindow() { return parentWindow; }

    public TipoTelaServico getTipoTela() { return tipoTela; }

    public PrincipalVO getPrincipalVO() { return principalVO; }

    public void setPrincipalVO(PrincipalVO principalVO) { this.principalVO = principalVO; }

    public Set<Integer> getPoltronasReservadas() { return poltronasReservadas; }

    public void setPoltronasReservadas(Set<Integer> poltronasReservadas) { this.poltronasReservadas = poltronasReservadas; }
}

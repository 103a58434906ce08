/*
 * Shell for the service search screen. It titles the window according to the screen mode and then
 * hands the mode to its controller.
 */
package br.com.lanbemex.servico.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.principal.view.event.PrincipalActionEvent;
import br.com.lanbemex.servico.event.TipoTelaServico;
import br.com.lanbemex.sevico.view.ListagemServico;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.enterprise.event.Observes;

@RJSceneScope
public class PesquisarServicoView extends FXViewBaseAnchorPane<PesquisarServicoViewController> implements
        InitializerView<TipoTelaServico>
{
    private final StringProperty titulo = new SimpleStringProperty();

    public String getTitulo()
    {
        return titulo.get();
    }

    /**
     * Observes PrincipalActionEvent with the ListagemServico qualifier and calls the controller's
     * confirm handler with a null ActionEvent, so that handler must accept a null event.
     */
    public void visualizarConsultarAlterarServico(@Observes @ListagemServico PrincipalActionEvent actionEvent)
    {
        this.getController().handleConfirmar(null);
    }

    /**
     * The title is set and refreshed before the controller receives the mode.
     */
    @Override
    public void initializeParameter(TipoTelaServico parameter)
    {
        // montar titulo
        if (parameter.equals(TipoTelaServico.ALTERAR_SERVICO))
        {
            titulo.set(getMessageControl().getString("pesquisarServico.titulo"));
        } else
        {
            titulo.set(getMessageControl().getString("tranferirPoltrona.pesquisa.titulo"));
        }
        super.refreshTitle();

        getController().initParameter(parameter);
    }
}

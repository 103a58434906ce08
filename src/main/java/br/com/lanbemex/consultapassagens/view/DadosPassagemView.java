/*
 * Scene-scoped ticket detail screen opened with a DadosPassagemActionEvent. It keeps the chosen
 * row, builds its title from the session's modalidade label and the ticket number, then hands the
 * event to DadosPassagemViewController.
 */
package br.com.lanbemex.consultapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultapassagens.event.DadosPassagemActionEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

@RJSceneScope
public class DadosPassagemView extends FXViewBaseAnchorPane<DadosPassagemViewController> implements InitializerView<DadosPassagemActionEvent> {

    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;

    /**
     * Observable title, empty until initializeParameter sets it.
     */
    private final StringProperty titulo = new SimpleStringProperty(this, "titulo"); 
    private ConsultaPassagemVO consutaPassagemVO ;
    
    public String getTitulo() {
        return titulo.get();
    }

    @Override
    public void initializeParameter(DadosPassagemActionEvent event) {
    	this.consutaPassagemVO = event.getConsultaPassagemVO() ;
        // The title is the translated label of the session modalidade, a colon and the ticket
        // number, as in label : 12345. refreshTitle then updates the shown title, and only after
        // that does the controller set up the screen.
        titulo.set(getMessageControl().getString(dadosSessao.getModalidade().getLabelDisplay()) + " : " + consutaPassagemVO.getNumpassagem() );
        super.refreshTitle();
        getController().initializeTela(event);
    }

}

/*
 * Carries the selected ticket row, the kind of detail screen to open and the window that opened
 * it, all in final fields; ConsultaPassagemViewController fires it on a double click and
 * DadosPassagemView.initializeParameter reads the row to build its title and start its controller.
 */
package br.com.lanbemex.consultapassagens.event;

import br.com.lanbemex.consultapassagens.constante.TipoTelaDadosConsulta;
import br.com.lanbemex.model.cdi.event.RJEvent;

import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;

import javafx.stage.Window;

/**
 * Evento disparado para abrir a tela de dados da passagem a partir de uma
 * tela de consulta
 *
 */
public class DadosPassagemActionEvent extends RJEvent {

    private final ConsultaPassagemVO consultaPassagemVO;
    private final TipoTelaDadosConsulta tipoTela;
    /**
     * Window of the screen that fired the event, kept as the parent for the screen being opened.
     */
    private final Window parentWindow;

    public DadosPassagemActionEvent(Window parentWindow, TipoTelaDadosConsulta tipoTela, ConsultaPassagemVO consutaPassagemVO) {
        this.parentWindow = parentWindow ;
        this.consultaPassagemVO = consutaPassagemVO;
        this.tipoTela = tipoTela;
    }

    public ConsultaPassagemVO getConsultaPassagemVO() {
        return consultaPassagemVO;
    }

    public TipoTelaDadosConsulta getTipoTela() {
        return tipoTela;
    }

	public Window getParentWindow() {
		return parentWindow;
	}

}

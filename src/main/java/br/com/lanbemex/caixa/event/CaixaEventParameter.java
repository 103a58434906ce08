/*
 * Event payload naming which cash screen variant (TipoTelaCaixa) is involved; the value is fixed
 * at construction and is not null-checked.
 */
package br.com.lanbemex.caixa.event;

import br.com.lanbemex.caixa.view.TipoTelaCaixa;
import br.com.lanbemex.model.cdi.event.RJEvent;

public class CaixaEventParameter extends RJEvent {

	private final TipoTelaCaixa tipoTela;
	
	public CaixaEventParameter(TipoTelaCaixa tipoTela) {
	    
	    this.tipoTela = tipoTela;
	    
    }
	
	public TipoTelaCaixa getTipoTela() {
        return tipoTela;
    }
}

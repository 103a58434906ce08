/*
 * Carries the principal bean and a return count between sale screens. Both fields are final,
 * although the return dialog changes the bean itself in place.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.model.cdi.event.ParameterView;
import br.com.lanbemex.principal.data.PrincipalVOBean;

public class VendaPassagemParameter implements ParameterView {
	private final Integer qtdeRetorno;
	private final PrincipalVOBean principalVOBean;

	public VendaPassagemParameter(final PrincipalVOBean principalVOBean, final Integer qtdeRetorno) {
		this.principalVOBean = principalVOBean;
		this.qtdeRetorno = qtdeRetorno;
	}

	public Integer getQtdeRetorno() {
		return this.qtdeRetorno;
	}

	public PrincipalVOBean getPrincipalVOBean() {
		return principalVOBean;
	}

}
